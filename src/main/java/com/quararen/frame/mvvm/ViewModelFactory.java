/*
 * Builds view models, preferring a public constructor taking (Application, Bundle) and passing in
 * the stored application and bundle. A class without that constructor falls back to the standard
 * AndroidViewModelFactory creation. Failures while invoking the found constructor are rethrown as
 * RuntimeException.
 */
package com.quararen.frame.mvvm;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private Application application;
    /**
     * May be null; it is passed to the view model unchanged.
     */
    private Bundle bundle = null;

    public ViewModelFactory(@NonNull Application application, @Nullable Bundle bundle) {
        super(application);
        this.application = application;
        this.bundle = bundle;
    }


    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        ViewModel viewModel = null;
        try {
            // getConstructor finds only public constructors with exactly these parameter types, so
            // a subclass of BaseViewModel must declare its own (Application, Bundle) constructor
            // to receive the bundle.
            Constructor constructor = modelClass.getConstructor(Application.class, Bundle.class);
            try {
                viewModel = (ViewModel) constructor.newInstance(application, bundle);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }

        } catch (NoSuchMethodException e) {
            // No matching constructor is not an error; the superclass handles (Application) or
            // no-argument constructors.
            return super.create(modelClass);
        }

        return (T) viewModel;
    }
}
