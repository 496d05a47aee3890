/*
 * One-method listener that hands over just the chosen item's text, not its position.
 */
package com.calrovel.live.funaction;

/**
 * Choice of one text item in a list dialog.
 */
public interface AdapterItemCallBack {

    void onItemClick(String text);
}
