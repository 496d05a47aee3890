/*
 * Dialog shown before going live that lets the anchor choose a normal or a password room. Either
 * choice resets the stored password, stores the room type, closes the dialog and tells the
 * listener. Cancel only closes it.
 */
package com.calrovel.live.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * Asked before going live: a normal room or a password room. The choice is stored in
 * App.cryptCode (1 = password room, whose password the anchor sets on the start-live screen) and
 * the listener is told; cancelling starts nothing.
 */
@NBSInstrumented
public class SecretFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    private SecretDialogListener dialogListener;

    public void setDialogListener(SecretDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_secret;
    }

    @Override
    public void init() {
        // requireView throws if init is called before the dialog's view exists.
        View view = requireView();
        view.findViewById(R.id.btnNormalLive).setOnClickListener(this);
        view.findViewById(R.id.btnSecretLive).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Paired with onClickEventExit at the end; every branch reaches it.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.btnNormalLive || id == R.id.btnSecretLive) {
            // A password left from an earlier room is dropped; a password room gets a new one.
            App.secretPsd = "";
            // For example, btnSecretLive stores 1 and btnNormalLive stores 0.
            App.cryptCode = id == R.id.btnSecretLive ? 1 : 0;
            dismiss();
            if (dialogListener != null) {
                // With no listener set, the choice is stored but nothing further starts.
                dialogListener.onSecretChosen();
            }
        } else if (id == R.id.btnCancel) {
            // Cancelling leaves App.cryptCode and App.secretPsd as they were.
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface SecretDialogListener {
        /**
         * The room type was chosen and stored in App.cryptCode.
         */
        void onSecretChosen();
    }
}
