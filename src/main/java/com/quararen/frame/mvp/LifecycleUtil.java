/*
 * Resolves the Lifecycle for a view or context. Activities and fragments supply their own, and an
 * Android View uses the Lifecycle of its context's activity. Any other input throws when
 * Constants.DEBUG is set, or is logged and yields null otherwise.
 */
package com.quararen.frame.mvp;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.quararen.logger.LogUtil;
import com.quararen.ut.constans.Constants;

public class LifecycleUtil {

    public static Lifecycle getLifecycle3(Context context) {
        if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context).getLifecycle();
        } else {
            // DEBUG chooses failing fast over returning null to the caller.
            if (Constants.DEBUG) {
                throw new RuntimeException("lifecycle is null, check your Activity or Fragment");
            } else {
                LogUtil.debug("lifecycle is null, check your Activity or Fragment");
                return null;
            }
        }
    }

    public static Lifecycle getLifecycle2(IBaseView iBaseView) {
        if (iBaseView instanceof FragmentActivity) {
            return ((FragmentActivity) iBaseView).getLifecycle();
        } else if (iBaseView instanceof Fragment) {
            return ((Fragment) iBaseView).getLifecycle();
        } else if(iBaseView instanceof View){
            // The view's context must itself be a FragmentActivity; a wrapping context fails the
            // instanceof check and hits the failure branch.
            return getLifecycle3(((View) iBaseView).getContext());
        } else {
            if (Constants.DEBUG) {
                throw new RuntimeException("lifecycle is null, check your Activity or Fragment");
            } else {
                LogUtil.debug("lifecycle is null, check your Activity or Fragment");
                return null;
            }
        }
    }
}
