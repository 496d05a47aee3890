/*
 * A bottom-anchored dialog for picking a PK opponent. It has two tabbed pages of opponent lists
 * and a search mode that replaces them. init() finds the views, builds one PKListFragment per tab
 * and binds the tab indicator to the pager. It also wires the search box so the IME search action
 * calls viewModel.getPKList("ss", key). The live-data observer refills pkDatas and switches to
 * search mode. mListener is handed to the fragments and the adapter inside init, so
 * setOnPKRoomListener must be called before init runs; onDismiss drops the listener and the page
 * list.
 */
package com.calrovel.live.room.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.room.viewmodel.PKRoomViewModel;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.pk.PKListBean;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.utils.Utility;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PKSelectListDialog extends BaseDialogFragment {

    private ViewPager pkListViewPage;
    private MagicIndicator magicIndicator;
    private RecyclerView searchRecycle;
    private EditText etSearch;
    private TextView tvCancel;
    private ImageView ivClean;
    /**
     * The titles label the pages in fragmentList by index, and getCount returns this array's
     * length, so a new title needs a matching fragment added in init.
     */
    private String[] pagesTittle = {"在线热门主播", "已关注主播"};
    private ArrayList<Fragment> fragmentList;
    private PKListFragment pkListFragment1;
    private PKListFragment pkListFragment2;
    private PKRoomViewModel viewModel;

    /**
     * The search results list is shared by reference with pkListAdapter. The observer clears and
     * refills it in place so the adapter sees the change; assigning a new list would cut the
     * adapter off.
     */
    private ArrayList<PKListBean> pkDatas;
    private PKListAdapter pkListAdapter;
    /**
     * The value is copied into both fragments and the adapter during init, so a listener set after
     * init never reaches them.
     */
    private OnPKRoomListener mListener;
    private LinearLayout llEmptysView;

    /**
     * Builds the tab strip with one title per entry in pagesTittle. Adjust mode spreads the titles
     * across the width. Tapping a title moves the pager to that index, and ViewPagerHelper.bind
     * keeps the indicator in step when the user swipes. It must run after pkListViewPage has been
     * found and given its adapter.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagesTittle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(pagesTittle[i]);
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 16dp. Unselected titles
                // use translucent white and the selected one uses solid white.
                scaleTransitionPagerTitleView.setTextSize(1, 16.0F);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#B3FFFFFF"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        pkListViewPage.setCurrentItem(i);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 16dp width set below rather than
                // at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 16.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setColors(Color.parseColor("#ffffff"));
                indicator.setPadding(0,0,580,0);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, pkListViewPage);
    }

    // true:搜索 false:PK列表
    private void setShowView(boolean visiable) {
        // Hides all three views first, so only the chosen mode is visible afterwards. Only the
        // list path hides the empty view; on the search path the observer decides its visibility.
        searchRecycle.setVisibility(View.GONE);
        magicIndicator.setVisibility(View.GONE);
        pkListViewPage.setVisibility(View.GONE);
        if (visiable) {
            searchRecycle.setVisibility(View.VISIBLE);
        } else {
            pkListViewPage.setVisibility(View.VISIBLE);
            magicIndicator.setVisibility(View.VISIBLE);
            llEmptysView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_pk_select_list;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The view model is scoped to this dialog, and its factory receives the application and
        // the dialog's arguments.
        viewModel = ViewModelProviders.of(this
                , new ViewModelFactory(App.getInstance(),getArguments())).get(PKRoomViewModel.class);
        viewModel.getPkListLiveData().observe(this, new Observer<CommonListResult<PKListBean>>() {
            @Override
            public void onChanged(CommonListResult<PKListBean> pkListBeanResult) {
                // Only code 200 is handled; any other result leaves the list and the current mode
                // unchanged. For example, a 200 result with no items leaves size 0, so the empty
                // view shows in search mode.
                if (pkListBeanResult.code == 200){
                    pkDatas.clear();
                    pkDatas.addAll(pkListBeanResult.data);
                    pkListAdapter.notifyDataSetChanged();
                    setShowView(true);
                    if (pkDatas.size()==0){
                        llEmptysView.setVisibility(View.VISIBLE);
                    }else{
                        llEmptysView.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    @Override
    public void init() {
        magicIndicator = getView().findViewById(R.id.magicIndicator);
        pkListViewPage = getView().findViewById(R.id.pkListViewPage);
        searchRecycle = getView().findViewById(R.id.searchRecycle);
        etSearch = getView().findViewById(R.id.etSearch);
        tvCancel = getView().findViewById(R.id.tvCancel);
        ivClean = getView().findViewById(R.id.ivClean);
        // This id comes from another module's R class (com.galmeto.im.R), not from this module's
        // R.
        llEmptysView=(LinearLayout)getView().findViewById(com.galmeto.im.R.id.llEmptysView);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        searchRecycle.setLayoutManager(manager);

        // Both tabs use the same fragment class and differ only in the first argument, "rm" or
        // "gz", which is passed with an empty second argument.
        pkListFragment1 = new PKListFragment();
        pkListFragment2 = new PKListFragment();
        pkListFragment1.setData("rm", "",mListener);
        pkListFragment2.setData("gz", "",mListener);
        fragmentList = new ArrayList<>();
        fragmentList.add(pkListFragment1);
        fragmentList.add(pkListFragment2);

        pkListViewPage.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        initMagicIndicator();

        pkDatas = new ArrayList<>();
        // The adapter reads pkDatas directly, so the observer's in-place refill plus
        // notifyDataSetChanged is enough to refresh it.
        pkListAdapter = new PKListAdapter(R.layout.pk_list_item, pkDatas,mListener);
        searchRecycle.setAdapter(pkListAdapter);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action sends a request, and returning true consumes it;
                // other actions return false and fall through. The key is trimmed, so " abc " is
                // sent as "abc", and an empty key is still sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = etSearch.getText().toString().trim();
                    viewModel.getPKList("ss", searchKey);
                    return true;
                } else {
                    return false;
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text. Clearing the text from code
                // also fires this, so the icon hides too.
                if (TextUtils.isEmpty(s.toString())) {
                    ivClean.setVisibility(View.GONE);
                } else {
                    ivClean.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes the keyboard, empties the box (which hides the clear icon through the
                // watcher), then returns to the tab lists. The old results stay in pkDatas until
                // the next search.
                Utility.closeKeybord(etSearch, getContext());
                etSearch.setText("");
                setShowView(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the text is cleared here; the dialog stays in whichever mode it was in.
                etSearch.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOnPKRoomListener(OnPKRoomListener listener) {
        mListener = listener;
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismiss. The fragments and adapter still hold the listener they were given
        // in init.
        fragmentList.clear();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the dialog is re-anchored to the bottom each time it becomes
        // visible.
        applyGravityStyle(GravityEnum.Bottom);
    }
}
