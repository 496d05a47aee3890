/*
 * Collects a feedback title and body and sends them through SettingViewModel, then closes the host
 * activity when the view model publishes a response. submitFeedback is public, and nothing in this
 * class calls it.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.calrovel.live.R;
import com.calrovel.live.activity.viewModel.SettingViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.common.CommonParseModel;

public class FeedbackFragment extends com.galmeto.base.BaseFragment<SettingViewModel> {

    EditText editTitle;
    EditText editContent;

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void setViewData(Bundle saveInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        editTitle = (EditText) view.findViewById(R.id.editText);
        editContent = (EditText) view.findViewById(R.id.editSign);
    }

    public void submitFeedback() {
        String title = editTitle.getText().toString();
        String content = editContent.getText().toString();
        // The title is checked first, so an empty title returns before the content is checked.
        // isEmpty does not trim, which means a title of only spaces passes.
        if (title.isEmpty()) {
            ToastUtils.show(getContext(),getString(R.string.tips_link_no_isempty));
            return;
        }
        if (content.isEmpty()) {
            ToastUtils.show(getContext(),getString(R.string.tips_content_is_noempty));
            return;
        }

        // Reached only when both fields are non-empty; the result arrives through
        // getFeedBackLiveData.
        viewModel.sendFeedback(title, content);
    }

    @Override
    protected void observeLiveData() {
       ((SettingViewModel)viewModel).getFeedBackLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<Object> data) {
                // Any emission counts as success, null included; its contents are not inspected
                // before the toast and finish.
                ToastUtils.show(getContext(),getString(R.string.tips_submit_successful));
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
