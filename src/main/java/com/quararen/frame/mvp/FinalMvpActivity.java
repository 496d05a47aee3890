/*
 * Activity base that pairs itself with a presenter of the class found from its generic parameter.
 * checkData creates the presenter and lets it validate the intent, so that check happens before
 * the presenter is attached in onActivityCreateStart. onDestroy detaches the presenter before the
 * superclass tears down. With no presenter, the data check passes and no attach or detach happens.
 */
package com.quararen.frame.mvp;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.quararen.frame.FinalActivity;
import com.quararen.frame.IActivityHandler;

import java.lang.reflect.InvocationTargetException;

/**
 * 使用mvp模式的activity
 */
public abstract class FinalMvpActivity<P extends FinalMvpPresenter> extends FinalActivity implements IBaseView {
    protected P presenter;

    @Override
    public IBasePresenter getBasePresenter() {
        return getPresenter();
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * 这里做参数检测
     *
     * @return true 验证通过   false 验证不通过
     */
    @Override
    protected boolean checkData(Bundle savedInstanceState) {
        // createPresenter keeps an existing presenter, so one set earlier through attachPresenter
        // is the one used here.
        presenter = createPresenter();
        if (null == presenter) {
            return true;
        }

        if (null != savedInstanceState) {
            // Saved state is merged into the activity's own intent, so those extras overwrite
            // same-named keys and stay on getIntent afterwards.
            return presenter.parseIntent(getIntent().putExtras(savedInstanceState));
        } else {
            return presenter.parseIntent(getIntent());
        }
    }


    @CallSuper
    @Override
    protected void onActivityCreateStart() {
        super.onActivityCreateStart();
        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // Detaching first clears the presenter's view reference before the activity's own teardown
        // runs.
        if (null != presenter) {
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * 创建presenter实例 可直接使用已经调用{@link MvpTypeUtil}通过泛型创建实例
     */
    protected P createPresenter() {
        // Reflection needs a public no-argument constructor; any failure only prints the stack
        // trace and leaves presenter null, which makes checkData pass.
        if (presenter == null) {
            Class clss = MvpTypeUtil.getPresenterClass(getClass());
            if (null != clss) {
                try {
                    presenter = (P) clss.getConstructor().newInstance();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return presenter;
    }

    /**
     * 设置p
     * 默认不绑定
     */
    public void attachPresenter(P p) {
        attachPresenter(p, false);
    }

    /**
     * With attach false the presenter is only stored, and attaching is left to
     * onActivityCreateStart.
     */
    public void attachPresenter(P p, boolean attach) {
        this.presenter = p;
        if (attach && null != presenter) {
            this.presenter.attachView(this);
        }
    }

    @Override
    public IActivityHandler getActivityHandler() {
        return this;
    }
}
