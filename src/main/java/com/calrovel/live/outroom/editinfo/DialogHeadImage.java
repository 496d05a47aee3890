/*
 * Builds and shows Android dialogs: bottom-anchored string lists, a two-button camera or album
 * chooser, a sex chooser and a tips panel, each reporting choices through an AdapterItemCallBack
 * or DialogCallback. All show methods share the one dialog field and build only while it is null,
 * so the first call decides which dialog an instance ever shows. Each builds an AlertDialog, calls
 * show(), then sets its own layout on the window, looks up views and attaches listeners.
 * showSexDialog also stores the context, sex and image views in fields for the shared image reset.
 */
package com.calrovel.live.outroom.editinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.DialogCallback;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class DialogHeadImage {

    /**
     * Dismissing never sets this back to null, so once a dialog has been closed, further show
     * calls on the same instance do nothing.
     */
    private AlertDialog dialog = null;
    /**
     * The four image views are assigned only by showSexDialog and read by resetSexImages and the
     * sex click handlers.
     */
    private ImageView maleImage;
    private ImageView maleChooseImage;
    private ImageView femaleImage;
    private ImageView femaleChooseImage;
    /**
     * context and sex are likewise set only by showSexDialog, on the call that builds the dialog.
     */
    private Context context;
    private String sex;

    /**
     * Puts both sex choices into their unselected images; callers run it first and then mark one
     * side, so only one side shows as chosen. It needs context and the four views set, so it works
     * only after showSexDialog has looked them up.
     */
    private void resetSexImages() {
        maleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sex_male_gray));
        femaleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sex_female_gray));
        maleChooseImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_defult));
        femaleChooseImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_defult));
    }

    /**
     * 底部列表选择框，只在首次调用时创建
     */
    public void showSimpleReportDialog(final Context mContext, final AdapterItemCallBack listener, final List<String> showStr) {
        // Later calls on this instance skip everything, including show(), so a second list is
        // never displayed.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // setContentView runs after show() so the custom layout takes the place of the content
            // AlertDialog installs when it is first shown.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setContentView(R.layout.dialog_report1);
            ListView tvRport = (ListView) window.findViewById(R.id.dialogList);
            // Each row binds one string of showStr to R.id.strItem, in list order.
            tvRport.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_dialog1, showStr) {

                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    holder.setText(R.id.strItem, s);
                }
            });
            tvRport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    if (listener != null) {
                        // position indexes the same showStr list the adapter displays, so that
                        // list must not change size while the dialog is open.
                        listener.onItemClick(showStr.get(position));
                        // Dismiss happens only with a listener; with a null listener a tap leaves
                        // the dialog open.
                        dialog.dismiss();
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
    }

    /**
     * Centred chooser with two buttons: btnCamera calls onCamera and btnAlbum calls onAlbum, and
     * either then closes the dialog. Does nothing if this instance already built a dialog.
     */
    public void showCameraDialog(final Context mContext, final DialogCallback listener) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_camera);
            LinearLayout mCamera = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout mPicture = (LinearLayout) window.findViewById(R.id.btnAlbum);
            mCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enter and exit calls bracket each handler body; new handler code belongs
                    // between them so the exit call still runs last.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onCamera();
                    }
                    // Unlike the list dialogs, this one closes even when listener is null.
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onAlbum();
                    }
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
    /**
     * Same flow as showSimpleReportDialog, but with the dialog_report layout and item_dialog rows.
     */
    public void showReportDialog(final Context mContext, final AdapterItemCallBack listener, final List<String> showStr) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setContentView(R.layout.dialog_report);
            ListView tvRport = (ListView) window.findViewById(R.id.dialogList);
            tvRport.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_dialog, showStr) {

                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    holder.setText(R.id.strItem, s);
                }
            });
            tvRport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    if (listener != null) {
                        listener.onItemClick(showStr.get(position));
                        dialog.dismiss();
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
    }

    /**
     * Centred two-choice dialog that shows the current sex and reports each pick. Sex and listener
     * must be non-null, because Sex.equals is called directly and the first callback has no null
     * check.
     */
    public void showSexDialog(final Context mContext, final DialogCallback listener, String Sex) {
        if (dialog == null) {
            // Stored first because resetSexImages and the click handlers read context and the
            // image views through fields, not parameters.
            context = mContext;
            sex = Sex;
            // Built without the NormalDialog style, so it uses the context's default dialog theme.
            dialog = new AlertDialog.Builder(mContext).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_show_sex);
            // In this layout btnCamera is the male choice and btnAlbum the female choice, reusing
            // the camera dialog's ids.
            LinearLayout mCamera = (LinearLayout) window.findViewById(R.id.btnCamera);
            LinearLayout mPicture = (LinearLayout) window.findViewById(R.id.btnAlbum);
            maleImage = window.findViewById(R.id.image_male);
            maleChooseImage = window.findViewById(R.id.image_male_cloose);
            femaleImage = window.findViewById(R.id.image_famale);
            femaleChooseImage = window.findViewById(R.id.image_famale_choose);
            resetSexImages();
            // Only the exact string "1" selects male; any other value falls to female, and the
            // matching callback fires once as the dialog opens.
            if (sex.equals("1")) {
                maleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sex_male));
                maleChooseImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_man));
                listener.onMalF();
            } else {
                femaleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sex_female));
                femaleChooseImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_famale));
                listener.onFamale();
            }
            // Picking a side resets both images, highlights the chosen one and calls the callback;
            // the dialog stays open, so the user can switch back and forth before cancelling it or
            // touching outside.
            mCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With a null listener the tap changes nothing, images included.
                    if (listener != null) {
                        resetSexImages();
                        maleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sex_male));
                        maleChooseImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_man));
                        listener.onMalF();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        resetSexImages();
                        femaleImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sex_female));
                        femaleChooseImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_famale));
                        listener.onFamale();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 直播间的举报框的dialog
     */

    public void showLiveReportDialog(final Context mContext, final AdapterItemCallBack listener, final List<String> showStr) {
        // Bottom list like the others, with item_live_report_dialog rows and an extra cancel view
        // that closes the dialog whatever the listener.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setContentView(R.layout.dialog_live_report);
            ListView tvRport = (ListView) window.findViewById(R.id.dialogList);
            TextView tv_cancel = (TextView) window.findViewById(R.id.tvReportCancel);
            tvRport.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_live_report_dialog, showStr) {

                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    holder.setText(R.id.strItem, s);
                }
            });
            tvRport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    if (listener != null) {
                        listener.onItemClick(showStr.get(position));
                        dialog.dismiss();
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
            // Cancel closes without calling the listener, so no item is reported.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Centred tips dialog with one button that only closes it. upDate swaps the title and shows
     * the two rows; manager shows the same rows and relabels their texts. With both false the rows
     * keep whatever visibility the layout gives them.
     */
    public void showManagerTipsDialog(Context context, boolean upDate, boolean manager) {
        if (dialog == null ) {
            // Like showSexDialog, built with the default theme rather than NormalDialog.
            dialog = new AlertDialog.Builder(context).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_tips_title);
            Button button = window.findViewById(R.id.button);
            LinearLayout goout_houtail = window.findViewById(R.id.layout_go_out);
            LinearLayout massage_houtail = window.findViewById(R.id.layout_message);
            TextView strManager = window.findViewById(R.id.strManager);
            TextView strManagerNew = window.findViewById(R.id.strManagerNew);
            TextView strTitle = window.findViewById(R.id.strTitle);
            // upDate and manager are applied in turn, not either-or, so with both true the new
            // title and the new row texts all appear.
            if (upDate) {
                strTitle.setText("成为贵族将获得以下特权");
                goout_houtail.setVisibility(View.VISIBLE);
                massage_houtail.setVisibility(View.VISIBLE);
            }

            if(manager){
                goout_houtail.setVisibility(View.VISIBLE);
                massage_houtail.setVisibility(View.VISIBLE);
                strManager.setText("防主播踢人");
                strManagerNew.setText("防主播禁言");
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    public void release() {
    }

}
