/*
 * Fragment that shows a six-second PK countdown, ticking once per second, and notifies an optional
 * listener when it ends. The timer is built in initView only if none exists and is torn down in
 * onDestroyView, so each new view starts a fresh countdown.
 */
package com.calrovel.live.room.pk;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.PKRoomViewModel;
import com.galmeto.base.BaseFragment;

/**
 * * @description PK 倒计时
 */
public class PKCountDownlFragment extends BaseFragment<PKRoomViewModel> {

    private TextView tvCountDown;
    private CountDownTimer countDownTimer;
    private OnPKCountDownListener listener;
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.pk_count_down_fragment;
    }

    @Override
    protected void initView(View view) {
        tvCountDown = view.findViewById(R.id.tvCountDown);
        // Builds a timer only when the field is empty; onFinish and onDestroyView both null it, so
        // the next view gets a new one.
        if (countDownTimer == null)
            countDownTimer = new CountDownTimer(6000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated by integer division: 5400 ms remaining shows
                    // 5.
                    tvCountDown.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // The listener is optional; it must be set through setListener before the six
                    // seconds run out to receive the callback.
                    if(listener!= null){
                        listener.countDownFinish();
                    }
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            };
        countDownTimer.start();
    }

    @Override
    protected void setViewData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    public void setListener(OnPKCountDownListener listener) {
        this.listener = listener;
    }

    public interface OnPKCountDownListener{
        void countDownFinish();
    }
}
