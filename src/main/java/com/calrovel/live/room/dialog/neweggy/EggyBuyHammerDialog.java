/*
 * Runs a dialog where the user picks how many hammers to buy, either with plus and minus buttons
 * or by typing, and shows a cost of count times 2000 in a label. The EditText text is the only
 * store of the count. The buttons rewrite that text, and the text watcher set up in init then
 * clamps it, fixes the caret and refreshes the cost label. On confirm, a non-empty, non-zero count
 * is handed as a string to the registered OnBuyHammerListen and the dialog closes.
 */
package com.calrovel.live.room.dialog.neweggy;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

@NBSInstrumented
public class EggyBuyHammerDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView ivHammerPlus, ivHammerLess, ivCloseDialog;
    private EditText etHammerNum;
    /**
     * Receives the chosen count on confirm. If it is null, confirm does nothing and the dialog
     * stays open.
     */
    public EggyBuyHammerDialog.OnBuyHammerListen mListener;
    private Button btnConfirmBuy;
    private TextView tvCostCoin;
    /**
     * 购买锤子数量的上限值
     */
    private final int MAX_NUM = 999;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_eggy_buy_hammer;
    }

    /**
     * Steps the typed count by one, kept within 1..MAX_NUM. For example, 999 plus stays 999, 1
     * minus stays 1, and 0 plus gives 1. Empty text is left alone. Each setText fires the watcher,
     * which refreshes the cost.
     */
    private void operationHammerNum(boolean isAdd) {
        String num = etHammerNum.getText().toString();
        if (TextUtils.isEmpty(num)) {
            return;
        }
        int i = Integer.parseInt(num);
        if (isAdd) {
            if (i < MAX_NUM) {
                etHammerNum.setText(String.valueOf(i + 1));
            }
        } else {
            if (i > 1) {
                etHammerNum.setText(String.valueOf(i - 1));
            }
        }
    }

    @Override
    public void init() {
        ivHammerPlus = getView().findViewById(R.id.ivHammerPlus);
        ivHammerLess = getView().findViewById(R.id.ivHammerLess);
        etHammerNum = getView().findViewById(R.id.etHammerNum);
        ivCloseDialog = getView().findViewById(R.id.ivCloseDialog);
        btnConfirmBuy = getView().findViewById(R.id.btnConfirmBuy);
        tvCostCoin = getView().findViewById(R.id.tvCostCoin);
        // Puts the caret after the count that the layout pre-fills.
        etHammerNum.setSelection(etHammerNum.getText().length());
        ivHammerPlus.setOnClickListener(this);
        ivHammerLess.setOnClickListener(this);
        ivCloseDialog.setOnClickListener(this);
        btnConfirmBuy.setOnClickListener(this);
        // Sets the first cost from the pre-filled count. The watcher is attached after this line,
        // so it is the only cost update the watcher does not drive.
        tvCostCoin.setText("消耗金币：" + Integer.parseInt(etHammerNum.getText().toString()) * 2000);

        etHammerNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Reads the field rather than charSequence, which holds the same text.
                String num = etHammerNum.getText().toString();
                int editInt = 0;
                if (!TextUtils.isEmpty(num)) {
                    // A digit string too long for an int, such as "99999999999", fails to parse
                    // and is treated as over the limit. The setText call fires this watcher again
                    // with "999", which parses, so the nesting stops there.
                    try {
                        editInt = Integer.parseInt(num);
                    } catch (NumberFormatException e) {
                        ToastUtil.show(getContext(), "最多输入" + MAX_NUM);
                        etHammerNum.setText(String.valueOf(MAX_NUM));
                        editInt = MAX_NUM;
                    }
                }
                // Typing 1500 shows the limit toast, rewrites the field to 999 and sets the cost
                // to 999 × 2000 = 1998000.
                if (editInt > MAX_NUM) {
                    ToastUtil.show(getContext(), "最多输入" + MAX_NUM);
                    etHammerNum.setText(String.valueOf(MAX_NUM));
                    editInt = MAX_NUM;
                }
                //输入为00时重置为0
                if (num.equals("00")) {
                    etHammerNum.setText("0");
                    editInt = 0;
                }
                // A setText above puts the caret back at the start, so it is moved to the end
                // again.
                etHammerNum.setSelection(etHammerNum.getText().length());

                // num still holds the text from before clamping, but editInt has the clamped
                // value. Empty, "0" and "00" all show a cost of 0, and "3" shows 6000.
                if (!TextUtils.isEmpty(num) && !num.equals("00") && editInt != 0) {
                    tvCostCoin.setText("消耗金币：" + editInt * 2000);
                } else {
                    tvCostCoin.setText("消耗金币：0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ivHammerPlus:
                operationHammerNum(true);

                break;
            case R.id.ivHammerLess:
                operationHammerNum(false);

                break;
            case R.id.ivCloseDialog:
                dismiss();
                break;
            case R.id.btnConfirmBuy:
                String num = etHammerNum.getText().toString();
                // Confirming needs at least one hammer. Empty text or a value that parses to 0
                // only shows a toast.
                if (TextUtils.isEmpty(num) || Integer.parseInt(num) == 0) {
                    ToastUtil.show(getContext(), "请至少购买一个锤子");
                    // The early return must close the instrumentation bracket itself, just as the
                    // normal exit below does.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (mListener != null) {
                    // Sends the text as typed, so "05" (which the watcher leaves unchanged)
                    // reaches the listener as "05".
                    mListener.buyHammer(etHammerNum.getText().toString());
                    dismiss();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Blocks only taps outside the dialog. Cancelability is not changed here.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }


    /**
     * Stores the callback used by the confirm button. Passing null turns confirm into a no-op.
     */
    public void setOnSmashEggAgainListen(EggyBuyHammerDialog.OnBuyHammerListen mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback that receives the confirmed hammer count as its decimal text.
     */
    public interface OnBuyHammerListen {
        void buyHammer(String num);
    }
}
