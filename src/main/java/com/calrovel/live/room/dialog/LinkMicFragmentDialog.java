/*
 * A bottom-anchored dialog that lets the viewer start a mic link by tapping an icon; the tap
 * updates the dialog's own views and then notifies an optional listener that the host sets through
 * setOnStartLinkMicListener.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class LinkMicFragmentDialog extends BaseDialogFragment {
    ImageView ivVideoLinkmic;
    TextView tvLinkTip;
    private OnStartLinkMicListener linkMicListener;

    @Override
    public void init() {
        ivVideoLinkmic = getView().findViewById(R.id.iv_video_linkmic);
        tvLinkTip = getView().findViewById(R.id.tvLinkTip);

        // One tap locks the icon by disabling it, so startLinkMic fires at most once per dialog
        // view; nothing here turns it back on.
        ivVideoLinkmic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvLinkTip.setText("正在连麦中…");
                ivVideoLinkmic.setImageResource(R.drawable.linking_mic);
                ivVideoLinkmic.setEnabled(false);
                if (linkMicListener != null) {
                    linkMicListener.startLinkMic();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
        applyCancelable(true);
        //去掉背景变暗
        Window window = getDialog().getWindow();
        // setAttributes pushes the edited dimAmount back to the window; the dialog's window exists
        // at this point because super.onStart has already run.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_dialog_linkmic_select;
    }

    public void setOnStartLinkMicListener(OnStartLinkMicListener listener) {
        this.linkMicListener = listener;
    }

    public interface OnStartLinkMicListener {
        void startLinkMic();
    }
}
