package com.quararen.dialog.inter;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义对话框功能接口
 */
public interface ICustomDialog<T> extends IDialog<T> {

    /**
     * 设置背景drawable
     */
    T setBackground(Drawable drawable);

    /**
     * 设置对话框的内容view
     *
     * @param view 自定义view
     */
    T setCustomView(View view);

    /**
     * 设置对话框的内容view和布局属性
     *
     * @param view   自定义view
     * @param params 布局属性
     */
    T setCustomView(View view, ViewGroup.LayoutParams params);

    /**
     * 设置dialog的宽高
     *
     * @param width 宽度，单位dp
     * @param height 高度，单位dp
     */
    T setSize(int width, int height);

    /**
     * 设置dialog宽度与屏幕宽度的比值
     *
     * @param widthRatio 0.0~1.0
     */
    T setWidthRatio(float widthRatio);

    /**
     * 设置dialog最小宽度
     *
     * @param minWidth 单位dp
     */
    T setMinWidth(int minWidth);

    /**
     * 设置dialog最大宽度
     *
     * @param maxWidth 单位dp
     */
    T setMaxWidth(int maxWidth);

    /**
     * 设置dialog高度与屏幕高度的比值
     *
     * @param heightRatio 0.0~1.0
     */
    T setHeightRatio(float heightRatio);

    /**
     * 设置dialog最大高度
     *
     * @param maxHeight 单位dp
     */
    T setMaxHeight(int maxHeight);

    /**
     * 设置dialog的四个角的圆角半径
     *
     * @param radius 单位dp
     */
    T setCornerRadius(float radius);

    /**
     * 设置dialog的动画
     */
    T setAnimationRes(int res);

    /**
     * 设置dialog弹出位置
     */
    T setGravity(int gravity);

    /**
     * 设置dialog四周边距
     *
     * @param padding 单位dp
     */
    T setPadding(int padding);

    /**
     * 设置dialog水平边距
     *
     * @param mgHorizontal 单位dp
     */
    T setMarginHorizontal(int mgHorizontal);

    /**
     * 设置dialog垂直边距
     *
     * @param mgVertical 单位dp
     */
    T setMarginVertical(int mgVertical);

    /*标题颜色栏*/
    T setTitleColor(ColorStateList colors);

    /**
     * 设置dialog的标题Icon
     *
     * @param drawable Icon
     */
    T setIcon(Drawable drawable);

    /**
     * Takes a string resource id, unlike setTitle, which takes the text itself.
     */
    T setTitleRes(int title);

    /**
     * A second setter that takes the title as text rather than a resource id.
     */
    T setTitle2(String title);

    /*按钮文字颜色*/
    T setButtonTextColor(ColorStateList color);

    /**
     * 设置对话框蒙版暗度
     *
     * @param dimAmount 0->1
     */
    T setDimAmount(float dimAmount);

    /**
     * 设置按钮1(positive)
     *
     * @param title           按钮文字
     * @param positiveListner 按钮点击事件
     */
    T setPositiveButton(String title, int color, DialogInterface.OnClickListener positiveListner);

    /**
     * 设置按钮1(positive)
     *
     * @param title           按钮文字
     * @param positiveListner 按钮点击事件
     */
    T setPositiveButton(String title, DialogInterface.OnClickListener positiveListner);

    /**
     * 设置按钮2(negative)
     *
     * @param title           按钮文字
     * @param negativeListner 按钮点击事件
     */
    T setNegativeButton(String title, int color, DialogInterface.OnClickListener negativeListner);

    /**
     * 设置按钮2(negative)
     *
     * @param title           按钮文字
     * @param negativeListner 按钮点击事件
     */
    T setNegativeButton(String title, DialogInterface.OnClickListener negativeListner);

    /**
     * Unlike the other setters, it returns nothing, so it cannot be chained.
     */
    void attachView(View view);

    /*定义对话框的布局文件*/

    T setLayoutRes(int res);
}
