/*
 * Wraps the text element of a Tencent IM message. It can build an outgoing message from a string
 * or read the text back from a received one. The outgoing constructors create the TIMTextElem and
 * attach it to the inherited timMessage straight away. For received text, parseIMMessage stores
 * the element's text and classifies it with isPrivateChatMsg.
 */
package com.galmeto.im.msg;

import android.text.TextUtils;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TextMessage extends IMMessage<TIMTextElem> {

    private String text;
    private boolean isPrivateMsg = false;

    public TextMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public TextMessage(String text) {
        // A message built from a string alone is flagged private by default, and isPrivateChatMsg
        // is never run on it.
        this(text, true);
    }

    public TextMessage(String text, boolean isPrivateMsg) {
        this.text = text;
        this.isPrivateMsg = isPrivateMsg;
        timElem = new TIMTextElem();
        timElem.setText(text);
        timMessage.addElement(timElem);
    }

    @Override
    public TIMMessage buildTimMsg() {
        //元素已在构造时添加到timMessage中
        return timMessage;
    }

    @Override
    public String getConvShowContent() {
        return text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void save() {

    }

    /**
     * 不能解析为含 userAction、userId、nickName、param 的JSON时，视为私聊
     */
    public static boolean isPrivateChatMsg(String json) {
        if (TextUtils.isEmpty(json))
            return false;
        JSONObject msg = null;
        try {
            msg = (JSONObject) new JSONTokener(json).nextValue();
            // A missing key throws JSONException, and a wrong type throws ClassCastException; both
            // end in the catch and mean private. A JSON null or a quoted number such as "5" counts
            // as a wrong type. Plain text like hi makes nextValue return a String, so the cast
            // above fails too.
            int userAction = (Integer) msg.get("userAction");
            String userId = (String) msg.get("userId");
            String nickName = (String) msg.get("nickName");
            String param = (String) msg.get("param");
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    public boolean isPrivateMsg() {
        return isPrivateMsg;
    }

    @Override
    protected void parseIMMessage(TIMTextElem timElem) {
        text = timElem.getText();
        isPrivateMsg = isPrivateChatMsg(text);
    }
}
