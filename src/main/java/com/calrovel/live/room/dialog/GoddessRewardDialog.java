/*
 * Shows a bottom-anchored dialog with a header about the last winner and today's reward, above
 * four swipeable reward-list pages with matching tab buttons. The header comes from the
 * activity-scoped LiveRoomViewModel: init asks for it with getGoddessHeadPage, and the observer
 * registered in createViewModelAndObserveLiveData renders the reply. Each list page is a
 * GoddessRewardListFragment created with type 1 to 4. It reports the user's own adore count and
 * probability back through getMyData, which caches them per type. Tab clicks and page swipes both
 * end in chooseButton, which highlights one tab and shows the cached values for that page. Because
 * init uses viewModel, createViewModelAndObserveLiveData must have run first.
 */
package com.calrovel.live.room.dialog;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.idialog.BaseDialogFragment;
import com.quararen.idialog.gravity.GravityEnum;
import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.fragment.GoddessRewardListFragment;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.GoddessHeadModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.env.WebUrlConfig;

import java.util.ArrayList;

@NBSInstrumented
public class GoddessRewardDialog extends BaseDialogFragment implements View.OnClickListener, GoddessRewardListFragment.OnGoddessRewardFragmentListener, ViewPager.OnPageChangeListener {

    /**
     * Shared with the hosting activity, so header data requested here can also be observed by
     * other screens that use the same scope.
     */
    private LiveRoomViewModel viewModel;
    /**
     * Created once, on the first tap of the history button, then reused for later taps.
     */
    private WebBottomFragmentDialog webCenterFragmentDialog;

    private GoddessRuleDialog goddessRuleDialog;
    private GoddessRewardListFragment charmFragment, luckFragment, talentFragment, goodFragment;
    private ArrayList<Fragment> fragmentList;
    private Button btnRewardHistory, btnCharm, btnLuck, btnTalent, btnGood;
    private TextView tvTodayReward, tvLastNickName, tvLastID, tvLastReward, tvMyAdore, tvMyProbability, tvLastProbability;
    private ViewPager goddessViewpager;
    private ImageView ivGoddessName, ivBuyCardBg, ivRuleImg;
    /**
     * Per-type caches filled by getMyData; each stays null until its page reports, and TextView
     * shows null text as empty.
     */
    private String charmAdoreStr, luckAdoreStr, talentAdoreStr, goodAdoreStr;
    private String charmProbabilityStr, luckProbabilityStr, talentProbabilityStr, goodProbabilityStr;
    private int goddessType = 1;


    @Override
    public void createViewModelAndObserveLiveData() {
        // Scoping to getActivity() returns the activity's existing LiveRoomViewModel instead of
        // creating a new one for this dialog.
        viewModel = ViewModelProviders.of(getActivity()).get(LiveRoomViewModel.class);

        // The dialog is the lifecycle owner, so header updates stop arriving once the dialog is
        // destroyed.
        viewModel.getGoddessHeadLiveData().observe(this, new Observer<CommonParseModel<GoddessHeadModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<GoddessHeadModel> model) {
                // Null models and any code other than 200 are ignored, so the header keeps
                // whatever it showed before.
                if (model != null && model.code == 200) {
                    setGoddessHeaderData(model.data);
                }
            }
        });
    }

    /**
     * Fills the header fields. getUid, getCoin and getGoddess are called with equals, so each must
     * be non-null or this throws.
     */
    private void setGoddessHeaderData(GoddessHeadModel model) {
        tvTodayReward.setText(model.getAward());
        tvLastNickName.setText(model.getNickname());
        // A uid of "0" is shown as a bare "ID：" with an empty span. Any other uid, such as "1024",
        // appears inside the translucent white font span.
        tvLastID.setText(Html.fromHtml("ID：" + "<font color= '#B3ffffff'>" + (model.getUid().equals("0") ? "" : model.getUid()) + "</font>"));
        tvLastReward.setText(model.getCoin().equals("0") ? "" : model.getCoin());
        // Each of the four known names picks its own drawable; any other name leaves the previous
        // background in place.
        if (model.getGoddess().equals("善良")) {
            ivGoddessName.setBackgroundResource(R.drawable.reward_admirer_img1_n);
        } else if (model.getGoddess().equals("魅力")) {
            ivGoddessName.setBackgroundResource(R.drawable.reward_admirer_img2_n);
        } else if (model.getGoddess().equals("幸运")) {
            ivGoddessName.setBackgroundResource(R.drawable.reward_admirer_img3_n);
        } else if (model.getGoddess().equals("才艺")) {
            ivGoddessName.setBackgroundResource(R.drawable.reward_admirer_img4_n);
        }
        tvLastProbability.setText(model.getAdorepro());
        // Only a value of 1 shows the card frame; resource id 0 removes any frame left from an
        // earlier update.
        if (model.getIs_buyCards() == 1) {
            ivBuyCardBg.setBackgroundResource(R.drawable.reward_avatar_bj1_n);
        } else {
            ivBuyCardBg.setBackgroundResource(0);
        }
    }

    /**
     * Called by the list fragments with their own type, where type 1 to 4 maps to page index 0 to
     * 3.
     */
    @Override
    public void getMyData(int type, String adore, String p) {
        if (type == 1) {
            charmAdoreStr = Utility.formatChineseCount(adore);
            charmProbabilityStr = p;
            tvMyAdore.setText(charmAdoreStr);
            tvMyProbability.setText(charmProbabilityStr);
        } else if (type == 2) {
            luckAdoreStr = Utility.formatChineseCount(adore);
            luckProbabilityStr = p;
        } else if (type == 3) {
            talentAdoreStr = Utility.formatChineseCount(adore);
            talentProbabilityStr = p;
        } else if (type == 4) {
            goodAdoreStr = Utility.formatChineseCount(adore);
            goodProbabilityStr = p;
        }
        // Re-renders from the cache for whichever page is visible. A report for a hidden page is
        // stored, but the on-screen values still follow the current page. For example, a type 3
        // report while page 2 is shown displays the talent values at once.
        chooseButton(goddessViewpager.getCurrentItem());
    }


    @Override
    public void init() {

        // createFromAsset throws if the font asset is absent from the APK. The face is applied
        // only to tvTodayReward.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
        ivRuleImg = getView().findViewById(com.kuaimao.video.R.id.ivRuleImg);
        ivBuyCardBg = getView().findViewById(R.id.ivBuyCardBg);
        btnRewardHistory = getView().findViewById(R.id.btnRewardHistory);
        tvTodayReward = getView().findViewById(R.id.tvTodayReward);
        ivGoddessName = getView().findViewById(R.id.ivGoddessName);
        tvLastNickName = getView().findViewById(R.id.tvLastNickName);
        tvLastProbability = getView().findViewById(R.id.tvLastProbability);
        tvLastID = getView().findViewById(R.id.tvLastID);
        tvLastReward = getView().findViewById(R.id.tvLastReward);
        tvMyAdore = getView().findViewById(R.id.tvMyAdore);
        tvMyProbability = getView().findViewById(R.id.tvMyProbability);
        btnCharm = getView().findViewById(R.id.btnCharm);
        btnLuck = getView().findViewById(R.id.btnLuck);
        btnTalent = getView().findViewById(R.id.btnTalent);
        btnGood = getView().findViewById(R.id.btnGood);
        goddessViewpager = getView().findViewById(R.id.goddessViewpager);
        ivRuleImg = getView().findViewById(com.kuaimao.video.R.id.ivRuleImg);


        tvTodayReward.setTypeface(face);
        btnCharm.setOnClickListener(this);
        btnLuck.setOnClickListener(this);
        btnTalent.setOnClickListener(this);
        btnGood.setOnClickListener(this);
        ivRuleImg.setOnClickListener(this);
        btnRewardHistory.setOnClickListener(this);
        goddessViewpager.addOnPageChangeListener(this);

        // Marks the first tab selected to match the ViewPager's default item, page 0.
        btnCharm.setSelected(true);
        // The type passed here is the one each fragment hands back to getMyData, and the add order
        // below makes its page index type minus one.
        charmFragment = GoddessRewardListFragment.newInstance(1);
        luckFragment = GoddessRewardListFragment.newInstance(2);
        talentFragment = GoddessRewardListFragment.newInstance(3);
        goodFragment = GoddessRewardListFragment.newInstance(4);

        // Registering this dialog as the listener is the only route by which getMyData receives
        // values.
        charmFragment.setOnGoddessRewardFragmentListener(this);
        luckFragment.setOnGoddessRewardFragmentListener(this);
        talentFragment.setOnGoddessRewardFragmentListener(this);
        goodFragment.setOnGoddessRewardFragmentListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(charmFragment);
        fragmentList.add(luckFragment);
        fragmentList.add(talentFragment);
        fragmentList.add(goodFragment);

        // The child fragment manager keeps the pages nested inside this dialog's lifecycle rather
        // than the activity's.
        goddessViewpager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));

        // Fires the header request; the result arrives through the observer set up in
        // createViewModelAndObserveLiveData.
        viewModel.getGoddessHeadPage();
    }


    @Override
    public void onClick(View v) {
        // The enter call here and the exit call at the end bracket the whole switch, so new cases
        // belong between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btnCharm:
                // chooseButton is also called directly because setCurrentItem on the page already
                // shown does not raise onPageSelected. When the page does change, onPageSelected
                // repeats the same update.
                chooseButton(0);
                goddessViewpager.setCurrentItem(0);
                break;
            case R.id.btnLuck:
                chooseButton(1);
                goddessViewpager.setCurrentItem(1);
                break;
            case R.id.btnTalent:
                chooseButton(2);
                goddessViewpager.setCurrentItem(2);
                break;
            case R.id.btnGood:
                chooseButton(3);
                goddessViewpager.setCurrentItem(3);
                break;
            case com.kuaimao.video.R.id.ivRuleImg:

                // Created lazily and kept; the isAdded check stops a second tap from showing the
                // same fragment twice.
                if (goddessRuleDialog == null) {
                    goddessRuleDialog = new GoddessRuleDialog();
                }
                if (!goddessRuleDialog.isAdded()) {
                    goddessRuleDialog.show(getChildFragmentManager(), "goddessRuleDialog");
                }
                break;
            case R.id.btnRewardHistory:
                if (webCenterFragmentDialog == null) {
                    webCenterFragmentDialog = new WebBottomFragmentDialog();
                    webCenterFragmentDialog.setLayout(R.layout.dialog_fragment_goddess_reward);
                }
                if (!webCenterFragmentDialog.isAdded()) {
                    // A fresh model with the history URL is set on each show, so the page reloads
                    // the URL current at tap time.
                    WebTransportModel model = new WebTransportModel();
                    model.url = WebUrlConfig.INSTANCE.getGoddessHistory();
                    webCenterFragmentDialog.setWebModel(model);
                    webCenterFragmentDialog.show(getChildFragmentManager(), "webFragmentDialog");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    //Button按钮点击之后的选择状态
    private void chooseButton(int currentItem) {
        // Clearing all four tabs first guarantees only one stays selected. An index outside 0 to 3
        // leaves every tab cleared and the "mine" fields unchanged.
        reSetButton();
        if (currentItem == 0) {
            btnCharm.setSelected(true);
            btnCharm.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvMyAdore.setText(charmAdoreStr);
            tvMyProbability.setText(charmProbabilityStr);
        } else if (currentItem == 1) {
            btnLuck.setSelected(true);
            btnLuck.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvMyAdore.setText(luckAdoreStr);
            tvMyProbability.setText(luckProbabilityStr);
        } else if (currentItem == 2) {
            btnTalent.setSelected(true);
            btnTalent.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvMyAdore.setText(talentAdoreStr);
            tvMyProbability.setText(talentProbabilityStr);
        } else if (currentItem == 3) {
            btnGood.setSelected(true);
            btnGood.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvMyAdore.setText(goodAdoreStr);
            tvMyProbability.setText(goodProbabilityStr);
        }
    }

    //重置
    private void reSetButton() {
        // Unselected tabs get the translucent color; chooseButton then repaints the chosen one
        // white.
        btnCharm.setSelected(false);
        btnLuck.setSelected(false);
        btnTalent.setSelected(false);
        btnGood.setSelected(false);
        btnCharm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_70ffffff));
        btnLuck.setTextColor(ContextCompat.getColor(getContext(), R.color.color_70ffffff));
        btnTalent.setTextColor(ContextCompat.getColor(getContext(), R.color.color_70ffffff));
        btnGood.setTextColor(ContextCompat.getColor(getContext(), R.color.color_70ffffff));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the dialog snaps back to the bottom each time it becomes
        // visible.
        applyGravityStyle(GravityEnum.Bottom);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_goddess_reward;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Swipes reach the tab state only through this callback, keeping the highlighted tab and
        // the "mine" fields in step with the page.
        chooseButton(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
