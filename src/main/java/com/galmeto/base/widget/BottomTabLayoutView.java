/*
 * Builds tab items in code from arrays of titles and icon ids. initBottomTabData rebuilds
 * everything, each tab's click runs selectItem and then the listener, and showState paints one tab
 * from the icon arrays and colors. Every change to the children ends in updateItemWidths, which
 * gives all children, tabs and extra views alike, the same width.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmeto.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation bar built in code: one item (icon over title) per tab, all of equal width.
 * Extra views such as a center button can be put between the tabs with
 * {@link #addItemView(int, View)}; they take an equal share of the width but are not tabs, so tab
 * indexes (for {@link #selectItem(int)} and the click listener) count the tabs only.
 */
public class BottomTabLayoutView extends LinearLayout {

    private static final int ICON_SIZE_DP = 24;

    /**
     * Tabs only, in tab order; once extra views are added, a tab's position here can differ from
     * its child position in the layout.
     */
    private final List<LinearLayout> tabItems = new ArrayList<>();
    /**
     * Empty arrays rather than null, so showState's length check needs no null test.
     */
    private int[] selectedIcons = new int[0];
    private int[] normalIcons = new int[0];
    private int screenWidth;
    /**
     * -1 means no tab is selected, which is the state after every rebuild.
     */
    private int selectedIndex = -1;
    private OnItemClickListener onItemClickListener;

    public BottomTabLayoutView(Context context) {
        this(context, null);
    }

    public BottomTabLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background set in XML or by style is kept; white is only a default.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Replaces all items with one tab per title. Icons are looked up by the same index; a missing
     * icon leaves the tab without one. No tab is selected until {@link #selectItem(int)}.
     *
     * @param screenWidth width shared by the items; 0 or less lets them share the view's width
     */
    public void initBottomTabData(String[] titles, int[] selectedIcons, int[] normalIcons, int screenWidth,
                                  Context context) {
        // Extra views from addItemView are removed as well and must be added again after a
        // rebuild.
        removeAllViews();
        tabItems.clear();
        selectedIndex = -1;
        this.selectedIcons = selectedIcons != null ? selectedIcons : new int[0];
        this.normalIcons = normalIcons != null ? normalIcons : new int[0];
        this.screenWidth = screenWidth;
        int count = titles != null ? titles.length : 0;
        for (int i = 0; i < count; i++) {
            LinearLayout item = createTabItem(context, titles[i]);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection changes first, so the listener runs with the tab already shown as
                    // selected.
                    selectItem(index);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, (LinearLayout) v);
                    }
                }
            });
            tabItems.add(item);
            addView(item);
            // Every new tab starts in the normal state.
            showState(index, false);
        }
        updateItemWidths();
    }

    /**
     * Puts a non-tab view at the given child position (clamped to the children present), e.g. 1
     * for between the first and second tab. Its clicks are its own.
     */
    public void addItemView(int position, View view) {
        // Examples: position 10 with 5 children appends at the end, and -1 inserts at the front.
        int index = Math.max(0, Math.min(position, getChildCount()));
        addView(view, index);
        // Widths are recomputed so the new view and the tabs share evenly: 4 tabs and one center
        // view with screenWidth 1080 get 216 pixels each.
        updateItemWidths();
    }

    /**
     * Shows the tab at index as selected and all others as normal; an index outside the tabs
     * changes nothing.
     */
    public void selectItem(int index) {
        if (index < 0 || index >= tabItems.size()) {
            return;
        }
        // Skips the reset when nothing is selected yet (-1).
        if (selectedIndex >= 0 && selectedIndex < tabItems.size()) {
            showState(selectedIndex, false);
        }
        selectedIndex = index;
        showState(index, true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private LinearLayout createTabItem(Context context, String title) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        int padding = dp(6);
        item.setPadding(0, padding, 0, padding);

        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.addView(icon, new LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP)));

        TextView text = new TextView(context);
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(2);
        item.addView(text, textParams);
        return item;
    }

    private void showState(int index, boolean selected) {
        LinearLayout item = tabItems.get(index);
        // Relies on the child order from createTabItem: the icon at 0 and the title at 1.
        ImageView icon = (ImageView) item.getChildAt(0);
        TextView text = (TextView) item.getChildAt(1);
        int[] icons = selected ? selectedIcons : normalIcons;
        // Icon arrays shorter than the titles leave those tabs blank: with 3 titles and 2 selected
        // icons, the third tab shows no icon when selected.
        if (index < icons.length) {
            icon.setImageResource(icons[index]);
        } else {
            icon.setImageDrawable(null);
        }
        text.setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.color_902EE8 : R.color.lsq_dubbing_unselected_color));
        // setSelected lets state-list drawables on the item follow the selection.
        item.setSelected(selected);
    }

    private void updateItemWidths() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams params;
            if (screenWidth > 0) {
                // Integer division drops the remainder: 1080 among 7 children gives 154 each, 2
                // pixels short of the total.
                params = new LayoutParams(screenWidth / count, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // Width 0 with weight 1 splits the bar's own width equally.
                params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            child.setLayoutParams(params);
        }
    }

    private int dp(float value) {
        // The cast truncates, so 1.5 pixels becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnItemClickListener {
        void onItemClick(int index, LinearLayout v);
    }
}
