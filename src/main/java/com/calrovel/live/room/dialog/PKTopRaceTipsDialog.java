/*
 * A centred tip dialog that shows the text given through setData and can only be closed by its
 * confirm button.
 */
package com.calrovel.live.room.dialog;

import android.widget.Button;
import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class PKTopRaceTipsDialog extends BaseDialogFragment {

    private TextView tvPkRaceTip;
    private Button btnConfirm;
    private String tipStr;

    @Override
    public void init() {
        // Back presses and outside taps are both blocked, so the dismiss on btnConfirm is the one
        // way to close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        tvPkRaceTip = getView().findViewById(R.id.tvPkRaceTip);
        btnConfirm = getView().findViewById(R.id.btnConfirm);

        // tipStr is read only once here, so setData must be called before the view is built; a
        // null value shows an empty label.
        tvPkRaceTip.setText(tipStr);

        btnConfirm.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_pk_top_race_tips;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    public void setData(String pkId, String txt) {
        this.tipStr = txt;
    }
}
