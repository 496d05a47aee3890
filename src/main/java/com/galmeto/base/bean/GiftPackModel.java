/*
 * Wraps a single ArrayList of GiftModel entries, which is returned and replaced by reference with
 * no copying.
 */
package com.galmeto.base.bean;

import java.util.ArrayList;

public class GiftPackModel {
    private ArrayList<GiftModel> prop;

    public ArrayList<GiftModel> getProp() {
        return this.prop;
    }

    public void setProp(ArrayList<GiftModel> arrayList) {
        this.prop = arrayList;
    }
}
