/*
 * Receives private signalling events, one method per event type: partner invitations and replies,
 * LiaoTa requests and replies, a red-point count, PK requests with their accept, reject, cancel
 * and repeat replies, and link-mic requests. Senders are identified by account, anchor or host id.
 * PK replies carry either an alert code or an alert description.
 */
package com.galmeto.im.call;

public interface TCChatPrivateListener {

    public void receiveInvitePartnerMsg(String from, String nickName);
    public void acceptInvitePartnerResponse(String from);
    public void rejectInvitePartnerResponse(String from);
    public void receiveLiaoTaMsg(String from, String nickName, String heroJson);
    public void receiveAcceptLiaoTaResponse(String from);
    public void receiveRejectLiaoTaResponse(String from);
    public void receiveShowGoddessRedPoint(int num);

    public void onReceivePKRequest(String anchorId);

    public void onReceivePKReject(String anchorId, String alertDesc);

    public void onReceivePKAccept(int alertCode);

    public void onReceivePKCancel(int alertCode);

    public void onReceivePKAgain(String anchorId);

    public void onReceivePKAgainAccept(int alertCode);

    public void onReceiveLinkMicRequest(String hostId);

    public void onReceiveLinkMicResponse(String hostId);

    public void onReceiveLinkMicCancel();

    public void onReceiveLinkMicSureToMixFailed();
}
