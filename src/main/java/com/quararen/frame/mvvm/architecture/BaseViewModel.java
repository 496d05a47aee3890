/*
 * View-model base with lazily created LiveData for loading state and toast text. Repositories are
 * looked up through the shared ReposityManager.
 */
package com.quararen.frame.mvvm.architecture;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public abstract class BaseViewModel extends AndroidViewModel {
    private MutableLiveData<Boolean> showLoadingLiveData;
    private MutableLiveData<String> showToastLiveData;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Matches the signature ViewModelFactory looks up; the bundle is not stored here, so a
     * subclass that needs it must keep it itself.
     */
    public BaseViewModel(@NonNull Application application, @Nullable Bundle bundle) {
        super(application);
    }

    /**
     * 获取对应repositor
     */
    protected <T> T getRepo(Class<T> clz) {
        // The manager caches per class, so every view model asking for the same class gets the
        // same instance.
        return ReposityManager.getInstance().getRepository(clz);
    }

    public MutableLiveData<Boolean> getShowLoadingLiveData() {
        // Created on first access, so observers and setters share one instance.
        if (null == showLoadingLiveData) {
            showLoadingLiveData = new MutableLiveData<>();
        }
        return showLoadingLiveData;
    }

    public MutableLiveData<String> getShowToastLiveData() {
        if (null == showToastLiveData) {
            showToastLiveData = new MutableLiveData<>();
        }
        return showToastLiveData;
    }
}
