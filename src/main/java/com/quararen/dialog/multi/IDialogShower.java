/*
 * A single-method interface, so a lambda can act as the shower.
 */
package com.quararen.dialog.multi;

/**
 * Shows the dialog of one {@link DialogItem}.
 */
public interface IDialogShower {
    void show();
}
