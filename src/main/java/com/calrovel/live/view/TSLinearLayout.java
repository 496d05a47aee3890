/*
 * Row of nine TsNumberView children that shows a whole number of at most nine digits. setNumber
 * trims the input, cuts off any fractional part, splits it into digits and left-pads them with
 * zeros to nine. startScrollAnimation then gives one digit to each child, starting from the
 * rightmost, one per posted step.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class TSLinearLayout extends LinearLayout {
    Context context;

    /**
     * Digits still to hand out; startScrollAnimation consumes them from the end.
     */
    List<Integer> digits = new ArrayList<>();

    public TSLinearLayout(Context context) {
        super(context);
        initDigitViews(context);
    }

    public TSLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDigitViews(context);
    }

    public TSLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDigitViews(context);
    }

    private void initDigitViews(Context context) {
        this.context = context;
        // The nine children match the nine-digit limit in setNumber, so a padded digit's index is
        // also its child's index.
        for (int i = 0; i < 9; i++) {
            TsNumberView giftNumberView = new TsNumberView(context);
            addView(giftNumberView);
        }
    }

    private void startScrollAnimation() {
        // The chain stops once all digits are used or the view is no longer shown; a hidden view
        // leaves the remaining digits unapplied.
        if (digits.isEmpty() || !isShown()) {
            return;
        }
        // Example: "42" becomes [0,0,0,0,0,0,0,4,2]; the first step gives 2 to child 8, the next
        // gives 4 to child 7, and then zeros go down to child 0.
        int index = digits.size() - 1;
        LogUtil.verbose("startScrollAni 数字view在父布局中的index，要规避小数点--->" + index);
        int digit = digits.remove(digits.size() - 1);//这里的remove方法是按照index的方式去移除的
        TsNumberView giftNumberView = (TsNumberView) getChildAt(index);
        giftNumberView.postDigit(digit);

        // Each remaining digit is handled in a later step posted through MainThreadHelper.
        MainThreadHelper.post(() -> startScrollAnimation());
    }

    public void stopAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TsNumberView) {
                ((TsNumberView) getChildAt(i)).resetDigits();
            }
        }
    }

    public void destroy() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TsNumberView) {
                TsNumberView gfnv = (TsNumberView) getChildAt(i);
                gfnv.resetDigits();
                gfnv.destroy();
                LogUtil.verbose("destroy GiftNumberView1");

            }
        }
    }

    public void setNumber(String currentNumb) {
        // Hidden views ignore the number, so nothing is queued.
        if (TextUtils.isEmpty(currentNumb) || !isShown()) {
            return;
        }
        //先去空格和小数点
        currentNumb = currentNumb.trim();
        // The fractional part is cut off, not rounded: "12.9" becomes "12".
        if (currentNumb.contains(".")) {
            currentNumb = currentNumb.substring(0, currentNumb.indexOf("."));
        }
        //禁止超过9位的数字
        if (currentNumb.length() > 9) {
            LogUtil.verbose("不支持超过9位的数字");
            return;
        }

        // Digits still pending from an earlier call are dropped.
        digits.clear();
        char[] charArray = String.valueOf(currentNumb).toCharArray();
        LogUtil.verbose("setNumber--->" + new String(charArray));
        String result = null;
        for (int i = 0; i < charArray.length; i++) {
            result = String.valueOf(charArray[i]);
            if (!result.isEmpty()) {
                // Any non-digit character, such as "-" or ",", throws NumberFormatException here.
                digits.add(Integer.valueOf(result));
            }
        }

        while (digits.size() < 9) {
            digits.add(0, 0);
        }

        startScrollAnimation();
    }

}
