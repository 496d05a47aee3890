/*
 * Wraps RxBinding streams for view clicks, long clicks and EditText contents. The click helpers
 * subscribe at once and return nothing. The emptiness check instead returns an Observable for the
 * caller to subscribe to.
 */
package com.quararen.lib.rx;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * RxBinding 工具类
 *
 */
public class RxViewUtil {

    private RxViewUtil() {

    }

    /**
     * 控件连续点击
     * 忽略500毫秒内的重复点击
     */
    public static void throttledClick(View view, Consumer consumer) {
        // throttleFirst passes the first click of each 500 ms window and drops the rest, so a tap
        // at 0 ms fires and a second tap at 300 ms is ignored.
        RxView.clicks(view)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(consumer);
    }

    /**
     * 长按事件
     */
    public static void longClick(View view, Consumer consumer) {
        RxView.longClicks(view)
                .subscribe(consumer);
    }



    /**
     * 判断所有的EditText是否不为空
     */
    public static Observable<Boolean> allNotEmpty(EditText... editTexts) {
        if (null != editTexts) {
            List list = new ArrayList<>();
            for (EditText editText : editTexts) {
                list.add(RxTextView.textChanges(editText));
            }
            // combineLatest emits only after every field has produced a value, then again on each
            // change. textChanges supplies the current text on subscription, so the first result
            // reflects the fields' initial state.
            return Observable.combineLatest(list, new Function<Object[], Boolean>() {
                @Override
                public Boolean apply(Object[] objects) throws Exception {
                    for (Object object : objects) {
                        CharSequence temp = (CharSequence) object;
                        // One empty field decides the result: for texts "abc" and "" the stream
                        // emits false.
                        if (TextUtils.isEmpty(temp)) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        }
        // Null varargs give a stream that completes without emitting any value.
        return Observable.empty();
    }
}
