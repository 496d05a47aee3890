/*
 * Names the class that DialogHandlerImpl instantiates for each dialog kind. It returns classes,
 * not instances, and each class needs a public constructor taking a Context, because instances are
 * built through that constructor by reflection.
 */
package com.quararen.dialog;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;
import com.quararen.dialog.sample.AlertDialogSample;
import com.quararen.dialog.sample.LoadDialogSample;
import com.quararen.dialog.sample.ProgressDialogSample;

public interface IDialogFactory {
    Class<? extends IProgressDialog> getProgressDialogClass();

    Class<? extends ILoadDialog> getLoadDialogClass();

    Class<? extends ICustomDialog> getCustomDialogClass();

    /**
     * Used until DialogHandlerImpl.setDialogFactory replaces it; maps each dialog kind to a sample
     * class.
     */
    public static class DefaultDialogFactory implements IDialogFactory {

        @Override
        public Class<? extends IProgressDialog> getProgressDialogClass() {
            return ProgressDialogSample.class;
        }

        @Override
        public Class<? extends ILoadDialog> getLoadDialogClass() {
            return LoadDialogSample.class;
        }

        @Override
        public Class<? extends ICustomDialog> getCustomDialogClass() {
            return AlertDialogSample.class;
        }

    }
}
