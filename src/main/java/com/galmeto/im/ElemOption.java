/*
 * Collects key-value pairs in one JSON object and turns them into a single IM element when
 * MessageBuilder asks for it. Fields can be added in any order; buildElem serializes whatever has
 * been added at that moment.
 */
package com.galmeto.im;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * One element of an outgoing message: a JSON object of the added fields, carried as text (the
 * default, which receivers of room chat and private signals read as TextMessage) or as custom
 * data (TIMElemType.Custom, read as {"userAction", "actionParam"}). A null value leaves its key
 * out.
 */
public class ElemOption {
    private final TIMElemType elemType;
    /**
     * Stays mutable after a build, so calling buildElem again after more addData gives an element
     * that carries the later fields too.
     */
    private final JSONObject data = new JSONObject();

    public ElemOption() {
        this(TIMElemType.Text);
    }

    public ElemOption(TIMElemType elemType) {
        this.elemType = elemType;
    }

    public ElemOption addData(String key, Object value) {
        try {
            // Putting an existing key replaces its earlier value. A JSONException, for example
            // from a NaN number, is only printed, and that field is left out.
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    TIMElem buildElem() {
        String json = data.toString();
        if (elemType == TIMElemType.Custom) {
            TIMCustomElem elem = new TIMCustomElem();
            // Encoded as UTF-8 bytes, so receivers must decode the custom data with the same
            // charset.
            elem.setData(json.getBytes(StandardCharsets.UTF_8));
            return elem;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(json);
        return elem;
    }
}
