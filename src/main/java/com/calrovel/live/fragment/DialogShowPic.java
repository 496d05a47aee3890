/*
 * Shows an image from a URL in a full-screen dialog over the given activity and closes it when the
 * picture or the img view is tapped. showPic builds a new AlertDialog each time unless the
 * previous one is still showing. It replaces the dialog's window content with the picview layout,
 * sizes the picture as a square as wide as the display, and loads it with Glide.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.utils.ScreenUtils;

/**
 * 展示图片dialog
 * */
public class DialogShowPic {
    /**
     * The dialog is built again on each showPic call unless it is already showing.
     */
    private AlertDialog dialog =null;
    public DialogShowPic() {
    }

    /**
     * 展示
     * */
    public void showPic(Activity activity,String url){
        if (dialog==null || !dialog.isShowing()){
            dialog = new  AlertDialog.Builder(activity,R.style.TranslucentNoTitle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Show is skipped while the activity is finishing, but the window setup below still
            // runs.
            if (!activity.isFinishing()){
                dialog.show();
            }
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Sets the width only: the window takes the display's full pixel width, while its
            // height keeps the dialog's default.
            lp.width= (int) (display.getWidth());
            Window window =dialog.getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(lp);
            // Setting content on the window after show replaces the AlertDialog's own layout with
            // activity_picview.
            window.setContentView(R.layout.activity_picview);
            ImageView imageView=window.findViewById(com.kuaimao.video.R.id.picture_view);
            ViewGroup.LayoutParams lps = imageView.getLayoutParams();
            // Both sides use the display width, so the picture area is square; if getDisplayWidth
            // returns 1080, the area is 1080 by 1080.
            lps.height=ScreenUtils.getDisplayWidth(activity);
            lps.width= ScreenUtils.getDisplayWidth(activity);
            imageView.setLayoutParams(lps);
            Glide.with(imageView.getContext()).load(url).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismissDialog();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            ImageView img=(ImageView)window.findViewById(R.id.img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismissDialog();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }
    /**
     * 通过资源id获取uri
     * */
    private Uri getResourceUri(Context context,int resId){
        Resources resources = context.getResources();
        // Builds an android.resource URI from the package, type and entry names, such as
        // package/drawable/icon for a drawable named icon.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE+
                "://" + resources.getResourcePackageName(resId)
                + "/" + resources.getResourceTypeName(resId)
                + "/" + resources.getResourceEntryName(resId));
    }
    /**
     * 关闭dialogs
     * */
    private void dismissDialog(){
        // Any exception from dismiss is printed and swallowed, so closing never throws into the
        // click handler.
        try {
            if (dialog!=null){
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
