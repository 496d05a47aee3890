/*
 * Holds a replaceable position index, set at construction, paired with an IDialogShower that
 * starts null until setShower is called.
 */
package com.quararen.dialog.multi;

/**
 * 管理单个dialog的item对象
 */
public class DialogItem {

    private IDialogShower shower;

    private int index;

    public DialogItem(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public IDialogShower getShower() {
        return shower;
    }

    public void setShower(IDialogShower shower) {
        this.shower = shower;
    }

}
