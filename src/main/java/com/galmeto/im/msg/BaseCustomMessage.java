/*
 * Base for custom-element messages whose payload is JSON text with a userAction number and a
 * nested value object. For sending, buildTimMsg assembles that JSON from getUserAction, packData
 * and packValueJson and adds it as one custom element. For receiving, parseIMMessage keeps the raw
 * text and hands the value part to parseData.
 */
package com.galmeto.im.msg;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCustomMessage extends IMMessage<TIMCustomElem> {

    private int userAction = 0;
    private String valueJson;
    private String dataJson;

    public BaseCustomMessage(TIMMessage msg) {
        super(msg);
    }

    public BaseCustomMessage(int userAction) {
        this.userAction = userAction;
    }

    @Override
    public void save() {

    }

    @Override
    public TIMMessage buildTimMsg() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", getUserAction());
            packData(jsonObject);
            // If packValueJson returns null, org.json drops the "value" key, so the payload holds
            // only userAction and parsing later skips parseData.
            jsonObject.put("value", packValueJson(new JSONObject()));
        } catch (JSONException e) {
            // A JSON failure is only printed, and whatever was put before it is still sent.
            e.printStackTrace();
        }
        //built message entity
        timElem = new TIMCustomElem();
        timElem.setData(jsonObject.toString().getBytes());
        timMessage.addElement(timElem);

        return timMessage;
    }

    protected void packData(JSONObject json) throws JSONException {
    }

    protected abstract JSONObject packValueJson(JSONObject dataJson) throws JSONException;

    @Override
    protected final void parseIMMessage(TIMCustomElem elem) {
        try {
            dataJson = new String(elem.getData());
            JSONObject json = new JSONObject(dataJson);
            fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fromJson(JSONObject json) {
        userAction = json.optInt("userAction");
        // The nested object comes back as its JSON text through optString and is parsed again. An
        // empty result skips parseData.
        valueJson = json.optString("value");
        if (!TextUtils.isEmpty(valueJson)) {
            try {
                parseData(new JSONObject(valueJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    protected abstract void parseData(JSONObject json);

    public int getUserAction() {
        return userAction;
    }

    public String getValueJson() {
        return valueJson;
    }

    public String getDataJson() {
        return dataJson;
    }
}
