/*
 * The backend replacement's IM side: what the server sends through Tencent IM (its REST API in
 * production) goes to the IM stand-in's in-process relay (com.tencent.imsdk.ImRelay), in the
 * formats the app reads. A user's IM id is the IM prefix plus the uid and a room's group is the
 * prefix plus its chat room id, as the host config's zsimPrefix and zsimBigGroupID say (StartApi).
 */
package server;

import com.google.gson.Gson;
import com.tencent.imsdk.ImRelay;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ImPush {
    public static final String PREFIX = "live_";
    /** The group every logged-in app joins for server-wide notices. */
    public static final String BIG_GROUP = "@TGS#bigroom";

    private static final Gson GSON = new Gson();

    private ImPush() {
    }

    /** The IM id of a uid or chat room id. */
    public static String imId(String id) {
        return id.startsWith(PREFIX) ? id : PREFIX + id;
    }

    /** Makes the big group; nothing happens when it is there already. Call it when the server starts. */
    public static void openBigGroup() {
        ImRelay.getInstance().createGroup(BIG_GROUP, ImRelay.AV_CHAT_ROOM, "big group", null);
    }

    /** Opens a live room's group with its anchor as owner and member; false if it is open. */
    public static boolean openRoom(String chatRoomId, String anchorUid) {
        return ImRelay.getInstance().createGroup(imId(chatRoomId), ImRelay.AV_CHAT_ROOM, chatRoomId, imId(anchorUid));
    }

    /** Dissolves a room's group; its members are told (the viewers' rooms show the anchor gone). */
    public static boolean closeRoom(String chatRoomId) {
        return ImRelay.getInstance().deleteGroup(imId(chatRoomId));
    }

    /**
     * A server notice to an IM group, as the app reads it: Base64 of {"type": type, "msgBody": body}
     * in a group system message. The body is a JSON object (a Map or bean) or a JSON string.
     */
    public static boolean notice(String groupId, String type, Object msgBody) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("type", type);
        notice.put("msgBody", msgBody);
        byte[] json = GSON.toJson(notice).getBytes(StandardCharsets.UTF_8);
        return ImRelay.getInstance().sendGroupSystemNotice(groupId,
                Base64.getEncoder().encodeToString(json).getBytes(StandardCharsets.UTF_8));
    }

    /** A notice to a room's members (normal_endLive, normal_setnospeaking, ...). */
    public static boolean roomNotice(String chatRoomId, String type, Object msgBody) {
        return notice(imId(chatRoomId), type, msgBody);
    }

    /** A notice to every logged-in app (normal_broadcast, normal_forceOffline, ...). */
    public static boolean broadcast(String type, Object msgBody) {
        return notice(BIG_GROUP, type, msgBody);
    }

    /**
     * A room message from the server in the members' custom format {"userAction", "actionParam"}:
     * the room gets actionParam as the message body (PK 900xx, link mic 910xx, fans 400xx, ...).
     * Returns 0 or the relay's error code.
     */
    public static int roomAction(String chatRoomId, int userAction, Object actionParam) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userAction", userAction);
        body.put("actionParam", actionParam instanceof String ? actionParam : GSON.toJson(actionParam));
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return ImRelay.getInstance().sendGroupMessage(imId(chatRoomId), ImRelay.ADMIN, message);
    }

    /**
     * A private signal from the server to one user, as text JSON {"userAction": ..., fields...}
     * (PK 90003/90004/..., link mic 91001/..., with their data under "msg"). Returns 0 or the
     * relay's error code.
     */
    public static int signal(String uid, int userAction, Map<String, Object> fields) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userAction", userAction);
        if (fields != null) {
            body.putAll(fields);
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(GSON.toJson(body));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return ImRelay.getInstance().sendC2CMessage(ImRelay.ADMIN, imId(uid), message);
    }

    /** Kicks a user's IM client offline (the app broadcasts EXIT_APP). */
    public static boolean kick(String uid) {
        return ImRelay.getInstance().forceOffline(imId(uid));
    }
}
