/*
 * Fragment base that creates a presenter from its generic parameter in initData and hands it the
 * saved state. The saved state arrives as extras on a fresh Intent, not the activity's intent,
 * before the presenter is attached to this fragment. onDestroy detaches the presenter before the
 * superclass runs. Unlike the activity base, the one-argument attachPresenter attaches
 * immediately.
 */
package com.quararen.frame.mvp;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quararen.frame.FinalFragment;
import com.quararen.frame.IActivityHandler;
import com.quararen.logger.LogUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * mvp模式fragment基类
 */
public abstract class FinalMvpFragment<P extends FinalMvpPresenter> extends FinalFragment implements IBaseView {
    protected P presenter;

    @Override
    public IBasePresenter getBasePresenter() {
        return getPresenter();
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (null != presenter) {
            if (null != savedInstanceState) {
                // The parseIntent result is ignored here, so a failed check does not stop the
                // fragment from attaching the presenter.
                presenter.parseIntent(new Intent().putExtras(savedInstanceState));

            } else {
                presenter.parseIntent(new Intent());
            }
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * P的泛型必须为第一个
     */
    protected P createPresenter() {
        if (presenter == null) {
            Class pClass = MvpTypeUtil.getPresenterClass(getClass());
            // Logs the resolved class, null when no presenter type was found.
            LogUtil.tag("createPresenter").debug("cls:" + pClass);
            if (null != pClass) {
                try {
                    presenter = (P) pClass.getConstructor().newInstance();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return presenter;
    }

    /**
     * Defaults to attaching immediately.
     */
    public void attachPresenter(P p) {
        attachPresenter(p, true);
    }

    /**
     * 设置p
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
