/*
 * Shows a centred dialog with a ViewPager of three EggyCollectionFragment pages, indexed 0 to 2,
 * and four tab labels that pick them: a day/month pair and a today/yesterday pair. Tab clicks set
 * the labels' selected flags and move the pager. Page changes rewrite the flags to match the new
 * page. selectModel then restyles every label from the flags alone. The selected flags are the
 * only state these paths share, so any new page or tab has to be mapped in both onClick and
 * onPageSelected.
 */
package com.calrovel.live.room.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.room.fragment.EggyCollectionFragment;
import com.calrovel.live.room.viewmodel.EggyGameViewModel;
import com.galmeto.base.bean.CollectionModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import java.util.ArrayList;

@NBSInstrumented
public class EggyCollectionDialog extends BaseDialogFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private ViewPager collectionViewPager;
    private TextView tvToday, tvYesterday;
    private TextView tvDayRank, tvMonthRank;
    private LinearLayout rlDay;
    private EggyGameViewModel viewModel;
    private ImageView closeDialog;
    /**
     * Underline drawable that selectModel places under whichever of today or yesterday is active.
     */
    private Drawable drawablePaddingBottom;
    private ArrayList<CollectionModel> mLists;

    /**
     * Relies on getView() already returning the inflated dialog_fragment_eggy_collection layout,
     * since every view is looked up from it here.
     */
    @Override
    public void init() {
        mLists = new ArrayList<>();
        collectionViewPager = getView().findViewById(R.id.collectionViewPager);
        tvToday = getView().findViewById(R.id.tvToday);
        tvYesterday = getView().findViewById(R.id.tvYesterday);
        tvDayRank = getView().findViewById(R.id.tvDayRank);
        tvMonthRank = getView().findViewById(R.id.tvMonthRank);
        rlDay = getView().findViewById(R.id.rlDay);
        closeDialog = getView().findViewById(R.id.closeDialog);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                EggyCollectionDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        drawablePaddingBottom = getResources().getDrawable(R.drawable.shape_round_ffffff_1radius);
        // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws a drawable with empty bounds as nothing.
        drawablePaddingBottom.setBounds(0, 0, drawablePaddingBottom.getMinimumWidth(), drawablePaddingBottom.getMinimumHeight());
        // The pager opens on page 0 without a page-change callback, so the flags for that page are
        // set here directly.
        tvToday.setSelected(true);
        tvDayRank.setSelected(true);

        // Page order fixes the index mapping used by onClick and onPageSelected: the day and today
        // tabs lead to 0, yesterday to 1, month to 2.
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(EggyCollectionFragment.newInstance(0));
        fragmentArrayList.add(EggyCollectionFragment.newInstance(1));
        fragmentArrayList.add(EggyCollectionFragment.newInstance(2));
        MyFragmentPagerAdapter viewPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentArrayList);
        collectionViewPager.setAdapter(viewPagerAdapter);

        // Listeners are attached only after the adapter is set, so no tab click can move a pager
        // that has no pages.
        collectionViewPager.addOnPageChangeListener(this);
        tvToday.setOnClickListener(this);
        tvYesterday.setOnClickListener(this);
        tvDayRank.setOnClickListener(this);
        tvMonthRank.setOnClickListener(this);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The ViewModel is scoped to this dialog and built by a factory given the application and
        // this dialog's arguments.
        ViewModelFactory factory = new ViewModelFactory(App.getInstance(), getArguments());
        viewModel = ViewModelProviders.of(this, factory).get(EggyGameViewModel.class);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            case R.id.tvDayRank: {
                tvDayRank.setSelected(true);
                tvMonthRank.setSelected(false);
                collectionViewPager.setCurrentItem(0);
                // Called directly as well, because setCurrentItem on the page already shown fires
                // no onPageSelected, and the styling would otherwise stay stale.
                selectModel();
            }
            break;
            case R.id.tvMonthRank: {
                tvMonthRank.setSelected(true);
                tvDayRank.setSelected(false);
                // Example: from page 0, the month tab moves to page 2, and onPageSelected(2) then
                // clears the day tab, keeps today set and clears yesterday.
                collectionViewPager.setCurrentItem(2);
                selectModel();
            }
            break;
            case R.id.tvToday: {
                tvToday.setSelected(true);
                tvYesterday.setSelected(false);
                collectionViewPager.setCurrentItem(0);
                selectModel();
            }
            break;
            case R.id.tvYesterday: {
                tvYesterday.setSelected(true);
                tvToday.setSelected(false);
                collectionViewPager.setCurrentItem(1);
                selectModel();
            }
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_eggy_collection;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (position == 0) {
            tvDayRank.setSelected(true);
            tvToday.setSelected(true);
            tvMonthRank.setSelected(false);
            tvYesterday.setSelected(false);
        } else if (position == 1) {
            tvDayRank.setSelected(true);
            tvToday.setSelected(false);
            tvMonthRank.setSelected(false);
            tvYesterday.setSelected(true);
        } else if (position == 2) {
            tvDayRank.setSelected(false);
            tvToday.setSelected(true);
            tvMonthRank.setSelected(true);
            tvYesterday.setSelected(false);
        }
        selectModel();
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Derives all styling from the flags only. With the day tab selected, it shows rlDay,
     * highlights the day tab and styles today/yesterday. Otherwise it hides rlDay, highlights the
     * month tab and leaves today and yesterday as they were.
     */
    private void selectModel() {

        if (tvDayRank.isSelected()) {
            rlDay.setVisibility(View.VISIBLE);

            tvDayRank.setBackgroundResource(R.drawable.eggy_collection_select);
            tvMonthRank.setBackgroundResource(0);
            // The inactive tab gets partly transparent white text and the active tab opaque white.
            tvMonthRank.setTextColor(Color.parseColor("#B3ffffff"));
            tvDayRank.setTextColor(Color.parseColor("#ffffffff"));
            // The active day label gets the underline, white text and size 15 sp. The other loses
            // its underline and drops to 14 sp with dimmed text.
            if (tvToday.isSelected()) {
                tvToday.setCompoundDrawables(null, null, null, drawablePaddingBottom);
                tvToday.setTextColor(Color.parseColor("#ffffffff"));
                tvToday.setTextSize(15);
                tvYesterday.setCompoundDrawables(null, null, null, null);
                tvYesterday.setTextColor(Color.parseColor("#B3ffffff"));
                tvYesterday.setTextSize(14);
            } else {
                tvYesterday.setCompoundDrawables(null, null, null, drawablePaddingBottom);
                tvYesterday.setTextColor(Color.parseColor("#ffffffff"));
                tvYesterday.setTextSize(15);
                tvToday.setCompoundDrawables(null, null, null, null);
                tvToday.setTextColor(Color.parseColor("#B3ffffff"));
                tvToday.setTextSize(14);
            }

        } else {
            rlDay.setVisibility(View.GONE);
            tvMonthRank.setBackgroundResource(R.drawable.eggy_collection_select);
            tvDayRank.setBackgroundResource(0);
            tvDayRank.setTextColor(Color.parseColor("#B3ffffff"));
            tvMonthRank.setTextColor(Color.parseColor("#ffffffff"));
        }


    }

}
