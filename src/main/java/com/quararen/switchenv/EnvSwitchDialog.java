/*
 * Shows a dialog with three buttons for choosing the dev, beta or release environment and passes
 * the choice to the shared SwitchEnvHelper. The button for the current environment is disabled
 * when the dialog is built. Each click calls setEnvType, which stores the value and notifies
 * registered listeners once the helper has been initialized.
 */
package com.quararen.switchenv;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EnvSwitchDialog extends Dialog implements View.OnClickListener {
    private Button devButton;
    private Button betaButton;
    private Button releaseButton;

    public EnvSwitchDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.env_switch_dialog, null);
        devButton = (Button) root.findViewById(R.id.dev_btn);
        betaButton = (Button) root.findViewById(R.id.beta_btn);
        releaseButton = (Button) root.findViewById(R.id.release_btn);
        setContentView(root);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setTitle("切换环境");
        devButton.setOnClickListener(this);
        betaButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);

        // Reads the current environment only once, at construction; the disabled button does not
        // change after a click while the dialog stays open.
        switch (SwitchEnvHelper.getInstance().getEnvType()) {
            case Dev:
                devButton.setEnabled(false);
                break;
            case Beta:
                betaButton.setEnabled(false);
                break;
            // Release and any other value end up here.
            default:
                releaseButton.setEnabled(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The clicked view is matched by identity against the three buttons; any other view
        // changes nothing.
        if (v == devButton) {
            SwitchEnvHelper.getInstance().setEnvType(EnvType.Dev);
        } else if (v == betaButton) {
            SwitchEnvHelper.getInstance().setEnvType(EnvType.Beta);
        } else if (v == releaseButton) {
            SwitchEnvHelper.getInstance().setEnvType(EnvType.Release);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Applied on each start, so the dialog spans the full width of its window while its height
        // follows the content.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);     //设置生效
    }
}
