/*
 * Stand-in for imsdk's TIMGroupManager (old TIM API): group operations of the app's own IM client
 * (TIMManager), carried out by the in-process relay (ImRelay).
 */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    /** A group to create: its type ("AVChatRoom", "Public", ...), name and, if chosen, id. */
    public static class CreateGroupParam {
        final String type;
        final String name;
        String groupId;

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public CreateGroupParam setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }
    }

    /** What to change in a group: its notice. */
    public static class ModifyGroupInfoParam {
        final String groupId;
        String notification;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public ModifyGroupInfoParam setNotification(String notification) {
            this.notification = notification;
            return this;
        }
    }

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    private static ImSession session() {
        return TIMManager.getInstance().session();
    }

    /**
     * The reason is ignored in this stub; imsdk sends it with the join request for groups that
     * need approval.
     */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        session().applyJoinGroup(groupId, callback);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        session().quitGroup(groupId, callback);
    }

    /** The callback gets the new group's id. */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callback) {
        session().createGroup(param.type, param.name, param.groupId, callback);
    }

    public void deleteGroup(String groupId, TIMCallBack callback) {
        session().deleteGroup(groupId, callback);
    }

    /** One result per id, in order; an unknown group's has no notice. */
    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callback) {
        session().getGroupInfo(groupIds, callback);
    }

    public void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack callback) {
        session().setGroupNotification(param.groupId, param.notification, callback);
    }
}
