/*
 * Stand-in for imsdk's TIMCustomElem (old TIM API): an element of application bytes, with a short
 * description.
 */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public void setDesc(String desc) {
        this.desc = desc == null ? "" : desc;
    }
}
