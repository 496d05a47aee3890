/*
 * Manages the fan group's name: it loads the current name and the monthly change count in
 * setViewData, previews each legal edit in the title as the user types, and submits the trimmed
 * name on save. The typed text is kept in chatNameStr and checked by isLegalStr both while typing
 * and again on save. After a successful update the used-count shown on screen is raised locally
 * rather than reloaded.
 */
package com.calrovel.live.room.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.FansChatNameModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.utils.Utility;

/**
 * 粉丝团管理
 */
@NBSInstrumented
public class FansChatManageFragment extends BaseFragment<ChatFansViewModel> implements View.OnClickListener {
    private TextView tvFansChatName;
    private ImageView ivBack;
    private TextView tvModifyTime;
    private Button btnSave;
    private EditText etFansChatName;
    /**
     * Holds the trimmed input and starts empty, so saving before typing shows the prompt toast
     * instead of sending a request.
     */
    private String chatNameStr = "";
    /**
     * num is the number of changes used this month and allNum the allowed total, both filled from
     * the name response.
     */
    private int allNum, num;


    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_fans_chat_manage;
    }

    @Override
    protected void initView(View rootView) {
        tvFansChatName = rootView.findViewById(R.id.tvFansChatName);
        ivBack = rootView.findViewById(com.kuaimao.video.R.id.ivBack);
        tvModifyTime = rootView.findViewById(R.id.tvModifyTime);
        btnSave = rootView.findViewById(R.id.btnSave);
        etFansChatName = rootView.findViewById(R.id.etFansChatName);
        ivBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        etFansChatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so while the input is illegal each change also shows
                // isLegalStr's toast and the title keeps the last legal value.
                chatNameStr = s.toString().trim();
                if (isLegalStr(chatNameStr)) {
                    tvFansChatName.setText(chatNameStr);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Accepts text that Utility.isChinese accepts with at most 3 characters, or that
     * Utility.isEnglish accepts with at most 5; e.g. "abcdef" fails both, shows a toast and
     * returns false.
     */
    private boolean isLegalStr(String s) {
        if (Utility.isChinese(s) && s.length() <= 3) {
            return true;
        }
        if (Utility.isEnglish(s) && s.length() <= 5) {
            return true;
        }
        ToastUtil.show(getContext(), "只允许使用3个中文或5个英文字母");
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // The name and counts are requested here, and the result arrives through the first
        // observer in observeLiveData.
        viewModel.fansNameManagement();
    }

    @Override
    protected void observeLiveData() {
        viewModel.getFansChatNameLiveData().observe(this, new Observer<CommonParseModel<FansChatNameModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansChatNameModel> model) {
                if (model != null && model.code == 200) {
                    // Only a non-null model with code 200 updates the title and the counters.
                    tvFansChatName.setText(model.data.getFans_name());
                    num = model.data.getNum();
                    allNum = model.data.getAllNum();
                    tvModifyTime.setText(String.format("本月修改次数%s/%s", num, allNum));
                }
            }
        });
        viewModel.getUpdateChatNameLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> model) {
                if (model.code == 200) {
                    ToastUtil.show(getContext(), "修改成功");
                    // The pre-increment raises the stored count before formatting; e.g. "1/3"
                    // becomes "2/3" without asking the server again.
                    tvModifyTime.setText(String.format("本月修改次数%s/%s", ++num, allNum));
                } else {
                    ToastUtil.show(getContext(), model.message);
                }
            }
        });
        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Shows toast text pushed by the view model.
                ToastUtil.show(getContext(), s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The back button's id comes from a different package's R class, and tapping it finishes
        // the host activity.
        if (id == com.kuaimao.video.R.id.ivBack) {
            getActivity().finish();
        } else if (id == R.id.btnSave) {
            // Both emptiness and legality are checked before sending, so an invalid name never
            // reaches updateFansName.
            if (!TextUtils.isEmpty(chatNameStr) && isLegalStr(chatNameStr)) {
                viewModel.updateFansName(chatNameStr);
            } else {
                ToastUtil.show(getContext(), "请输入3个中文或5个英文字母");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
