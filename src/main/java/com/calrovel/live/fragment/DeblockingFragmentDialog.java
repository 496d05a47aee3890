/*
 * Asks for a six-character room password, mirrors each typed character into six separate boxes,
 * and sends the password to TabMenuViewModel for checking when the confirm button is tapped. The
 * caller supplies the type and room id through setDeblockingInfo, and a listener through
 * setDialogListener is needed for a successful check to have any effect. When the view model
 * reports code 200, the entered password is kept in App.secretPsd, the listener gets the type and
 * room id, and the dialog closes. A failure message is shown as a toast instead, and cancelling
 * the dialog calls the listener's onCancel2.
 */
package com.calrovel.live.fragment;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.outroom.viewmodel.TabMenuViewModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

@NBSInstrumented
public class DeblockingFragmentDialog extends BaseDialogFragment implements View.OnClickListener{
    /**
     * Passed back unchanged to the listener on success; it is set with setDeblockingInfo.
     */
    private int dialogType;
    private EditText psdInput;
    private TextView codeView1,codeView2,codeView3,codeView4,codeView5,codeView6;
    private Button affirmButton;
    private String roomId;

    private DeblockingDialogListener dialogListener;

    private TabMenuViewModel tabMenuViewModel;

    /**
     * Holds the trimmed text last submitted. The success observer reads it, so it must match the
     * password sent to checkPwdRoom.
     */
    private String inputPsd;


    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_deblocking_fragment;
    }

    private void initView(View v) {
        psdInput =  v.findViewById(R.id.tv_import_deblocking_psd);
        affirmButton =  v.findViewById(R.id.btn_affirm_deblocking);
        codeView1 = v.findViewById(R.id.tvCode1);
        codeView2 = v.findViewById(R.id.tvCode2);
        codeView3 = v.findViewById(R.id.tvCode3);
        codeView4 = v.findViewById(R.id.tvCode4);
        codeView5 = v.findViewById(R.id.tvCode5);
        codeView6 = v.findViewById(R.id.tvCode6);
        psdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                  // Each length fills every box up to its length and clears the boxes
                  // after it. Deleting from 3 to 2 characters
                  // rewrites boxes 1 and 2 and clears 3 to 6. Lengths of 0 or above 6 clear every box.
                  TextView[] codeViews = {codeView1, codeView2, codeView3, codeView4, codeView5, codeView6};
                  // Writes the first min(6, length) characters. For 4 characters, boxes 1 to 4 get
                  // them, and the branch below then rewrites box 4 and clears boxes 5 and 6.
                  for (int i = 0; i < codeViews.length && i < s.length(); i++) {
                      codeViews[i].setText(String.valueOf(s.charAt(i)));
                  }
                  if(s.length() == 1){
                      codeView1.setText(String.valueOf(s.charAt(0)));
                      codeView2.setText("");
                      codeView3.setText("");
                      codeView4.setText("");
                      codeView5.setText("");
                      codeView6.setText("");
                  }else if(s.length() == 2){
                        codeView2.setText(String.valueOf(s.charAt(1)));
                        codeView3.setText("");
                        codeView4.setText("");
                        codeView5.setText("");
                        codeView6.setText("");
                  }else if(s.length() == 3){
                      codeView3.setText(String.valueOf(s.charAt(2)));
                      codeView4.setText("");
                      codeView5.setText("");
                      codeView6.setText("");
                  }else if(s.length() == 4){
                      codeView4.setText(String.valueOf(s.charAt(3)));
                      codeView5.setText("");
                      codeView6.setText("");
                  }else if(s.length() == 5){
                      codeView5.setText(String.valueOf(s.charAt(4)));
                      codeView6.setText("");
                  }else if(s.length() == 6){
                      codeView6.setText(String.valueOf(s.charAt(5)));
                  }else{
                      codeView1.setText("");
                      codeView2.setText("");
                      codeView3.setText("");
                      codeView4.setText("");
                      codeView5.setText("");
                      codeView6.setText("");
                  }

                // Only an exact length of 6 makes the button clickable and swaps its background.
                // Any other length, including 7 or more, disables it again.
                if(s.length() == 6){
                    affirmButton.setClickable(true);
                    affirmButton.setBackgroundResource(R.drawable.selector_home_confirm_short);
                }else{
                    affirmButton.setClickable(false);
                    affirmButton.setBackgroundResource(R.drawable.home_btn_know_s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    private void submitPsd() {
        // Trimming means surrounding spaces are not sent, so a padded entry reaches the check
        // shorter than the six boxes showed.
        inputPsd = psdInput.getText().toString().trim();
        tabMenuViewModel.checkPwdRoom(roomId,inputPsd);
    }

    private void setListener() {
        psdInput.setOnClickListener(this);
        affirmButton.setOnClickListener(this);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The factory receives the application and this dialog's arguments, and ViewModelProviders
        // scopes the view model to this fragment.
        tabMenuViewModel =
                ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments()))
                        .get(TabMenuViewModel.class);

        // Observing with this fragment as the owner stops deliveries once it is destroyed.
        tabMenuViewModel.getCheckpwdroomLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<Object> checkResult) {
                // A null result or any code other than 200 is ignored here. Without a listener,
                // even a success neither stores the password nor dismisses the dialog.
                if(checkResult != null && checkResult.code == 200){
                    if(null != dialogListener){
                        App.secretPsd = inputPsd;
                        dialogListener.onSuccess(dialogType,roomId);
                        dismiss();
                    }
                }
            }
        });

        tabMenuViewModel.getCheckpwdFrailLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                // The failure LiveData carries the message text, which is shown as it is.
                ToastUtil.show(getContext(),value);
            }
        });
    }

    @Override
    public void init() {
        // Relies on getView being non-null, so init must run after the layout from getViewLayoutId
        // has been inflated.
        initView(getView());
        setListener();

        // A back press can cancel the dialog, and that path reaches onCancel below.
        setCancelable(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(null != dialogListener){
            dialogListener.onCancel2();
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the confirm button triggers a check. Taps on the input, which also uses this
        // listener, do nothing beyond the tracing calls.
        if (view.getId() == R.id.btn_affirm_deblocking) {
            submitPsd();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, so the dialog is centered again each time it returns.
        applyGravityStyle(GravityEnum.Center);
    }

    public interface DeblockingDialogListener {
        void onSuccess(int type,String roomId);
        void onCancel2();
    }

    public void setDialogListener(DeblockingDialogListener listener){
        this.dialogListener = listener;
    }

    /**
     * Must be called before the confirm button is tapped, because submitPsd sends roomId as it
     * stands, which is null if this was never called.
     */
    public void setDeblockingInfo(int type,String roomId){
        this.dialogType = type;
        this.roomId = roomId;
    }

}
