/*
 * Builds the login page configuration for the ShanYan SDK. buildUiConfig picks a logo, a button
 * background and a gradient end color by type. It then adds two text links and passes everything
 * to ShanYanUIConfig.Builder. The type-dependent values live in static fields, so every call
 * shares them. Taps on the two links are routed to an OtherLoginCallBack, and dpToPx converts the
 * fixed top offset from dp to pixels.
 */
package com.torteren.live.phonelogin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ConfigUtils {
    private boolean initialized = false;
    /**
     * Static, so each buildUiConfig call overwrites these and reads them back; a type outside 1 to
     * 4 keeps the values of the previous call, or 0 and null if no earlier call set them.
     */
    private static int navColor;
    private static int navTitleColor;
    private static String logoPath;
    private static Drawable logoDrawable;
    private static int numberTextColor;
    private static int sloganColor;
    private static String buttonText;
    private static Drawable buttonBackground;
    private static int buttonGradientStart;
    private static int buttonGradientEnd;
    public static ShanYanUIConfig buildUiConfig(Context context,int  type, final OtherLoginCallBack callBack){

        // The four types differ only in logo, button background and gradient end color; type 1 has
        // its own gradient end, and types 2 to 4 share one.
        if (1 == type){
            navColor =  0xffffffff;
            navTitleColor = 0xff000000;


            logoPath = "";
            logoDrawable= context.getResources().getDrawable(R.drawable.defult_crop);
            numberTextColor = 0xff000000;
            sloganColor = 0xffffffff;
            buttonText = "本机号码一键登陆";
            buttonBackground = context.getResources().getDrawable(R.drawable.oauth_login_bg);
            buttonGradientStart = 0xffbababa;
            buttonGradientEnd = 0xff12dce2;
        }else if(2 == type){
            navColor =  0xffffffff;
            navTitleColor = 0xff000000;


            logoPath = "";
            logoDrawable= context.getResources().getDrawable(R.drawable.defult_crop_qiyu);
            numberTextColor = 0xff000000;
            sloganColor = 0xffffffff;
            buttonText = "本机号码一键登陆";
            buttonBackground = context.getResources().getDrawable(R.drawable.oauth_login_bg_qiyu);
            buttonGradientStart = 0xffbababa;
            buttonGradientEnd = 0xffff4444;
        }else if(3 == type){
            navColor =  0xffffffff;
            navTitleColor = 0xff000000;


            logoPath = "";
            logoDrawable= context.getResources().getDrawable(R.drawable.defult_crop_xing);
            numberTextColor = 0xff000000;
            sloganColor = 0xffffffff;
            buttonText = "本机号码一键登陆";
            buttonBackground = context.getResources().getDrawable(R.drawable.oauth_login_bg_xing);
            buttonGradientStart = 0xffbababa;
            buttonGradientEnd = 0xffff4444;
        }else if(4 == type){
            navColor =  0xffffffff;
            navTitleColor = 0xff000000;


            logoPath = "";
            logoDrawable= context.getResources().getDrawable(R.drawable.defult_crop_diamond);
            numberTextColor = 0xff000000;
            sloganColor = 0xffffffff;
            buttonText = "本机号码一键登陆";
            buttonBackground = context.getResources().getDrawable(R.drawable.oauth_login_bg_diamond);
            buttonGradientStart = 0xffbababa;
            buttonGradientEnd = 0xffff4444;
        }
        //账号密码登陆控件
        TextView customText = new TextView(context);
        customText.setText("账户ID登录");
        customText.setTextColor(0xffaaa9a9);
        customText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        // Margins mix units: the horizontal 120 is raw pixels, while the top offset goes through
        // dpToPx, so at density 3 the link sits 870 px down but only 120 px in from the left.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置偏移
        params1.setMargins(120,dpToPx(context,290),0,0);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        customText.setLayoutParams(params1);

        //验证码登陆控件
        TextView customText2 = new TextView(context);
        customText2.setText("手机验证码登录");
        customText2.setTextColor(0xffaaa9a9);
        customText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Mirrors the left link: the same top offset, a 120 px right margin, and alignment to the
        // parent's right edge.
        RelativeLayout.LayoutParams paramsLogin = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置偏移
        paramsLogin.setMargins(0,dpToPx(context,290),120,0);
        paramsLogin.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        customText2.setLayoutParams(paramsLogin);

        // The verification-code link is visible only for type 4; for other types it is still
        // handed to the builder but GONE, so it takes no space and cannot be tapped.
        if (4 == type){
            customText2.setVisibility(View.VISIBLE);
        }else {
            customText2.setVisibility(View.GONE);
        }
        // Every value set earlier in this method is used in this chain, and the closing a() yields
        // the ShanYanUIConfig that is returned.
        return new ShanYanUIConfig.Builder()
                .m(navColor)//标题栏颜色
                .d("免密登录")//标题栏标题
                .s(navTitleColor)
                .e(context.getResources().getDrawable(R.drawable.shanyan_demo_return_bg))//标题栏返回键图片
                .d(logoDrawable)//logo图片
                .l(79)//logo宽dp以内
                .h(79)//logo高dp以内
                .k(50)
                .h(false)
                .z(numberTextColor)//号码颜色；
                .x(140)
                .c("本机号码一键登录")//登录按钮文字
                .e(sloganColor)//品牌栏标记颜色
                .c(buttonBackground)
                .d(220)//按钮宽
                .a(buttonGradientStart,buttonGradientEnd)
                .J(30)
                .W(0xff999999)
                .V(195)


                .a(customText,true, false, new ShanYanCustomInterface() {
                    @Override
                    public void a(Context context, View view) {
                        // callBack may be null, in which case taps on this link do nothing.
                        if (callBack!=null){
                            callBack.onAccountLogin();
                        }
                    }
                })    .a(customText2,true, false, new ShanYanCustomInterface() {
                    @Override
                    public void a(Context context, View view) {
                        // Same null guard as the account link, routing to onPhoneLogin instead.
                        if (callBack!=null){
                            callBack.onPhoneLogin();
                        }

                    }
                })
                .a();
    }

    //其它登陆方式回调
    public interface OtherLoginCallBack{
        void onAccountLogin();
        void onPhoneLogin();
    }








    /**
     * Converts dp to whole pixels by multiplying by the display density and rounding to nearest:
     * 290 dp at density 2.75 gives 797.5 + 0.5 = 798 after truncation. A null context or
     * resources, or any exception, yields 0.
     */
    public static int dpToPx(Context context, float dp) {
        try {
            if (context == null || context.getResources() == null) {
                return 0;
            }

            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
