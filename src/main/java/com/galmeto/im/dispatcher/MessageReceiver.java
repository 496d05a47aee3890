/*
 * Receives each batch of incoming TIM messages and routes every message to registered listeners.
 * After init registers the parsers and attaches the singleton to TIMManager, onNewMessages turns
 * each TIMMessage into an IMMessage by trying the registered parsers and then the room parser, and
 * it drops any message that neither stage parses. The conversation type then picks the route:
 * group system notices go to fan-group or general system listeners, group messages go to listeners
 * bound to that group id, and C2C text goes to every private listener. Listener registrations live
 * on the one shared instance, while the parser set is static.
 */
package com.galmeto.im.dispatcher;

import com.quararen.logger.LogUtil;
import com.galmeto.im.call.C2CPrivateListener;
import com.galmeto.im.call.ChatGroupSystemMsgListener;
import com.galmeto.im.call.GroupMsgListener;
import com.galmeto.im.call.GroupSystemMsgListener;
import com.galmeto.im.msg.CustomMessageParser;
import com.galmeto.im.msg.FaceMessage;
import com.galmeto.im.msg.FileMessage;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.PicMessage;
import com.galmeto.im.msg.TextMessage;
import com.galmeto.im.msg.VoiceMessage;
import com.galmeto.im.parse.IMMessageParser;
import com.galmeto.im.parse.RoomMessageParser;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageReceiver implements TIMMessageListener {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance,
     * reached through getInstance.
     */
    private static MessageReceiver messageReceiver = new MessageReceiver();
    /**
     * Stays null until the first registMessageParser call, which init makes; parseTimMessage
     * iterates it directly, so init must run before messages are parsed.
     */
    private static Set<IMMessageParser> msgParserSet = null;
    public static boolean isNeedDefault = false;
    /**
     * The fallback parser, used by onNewMessages only after every registered parser has returned
     * null.
     */
    static RoomMessageParser defaultMessageParser = new RoomMessageParser();
    /**
     * Chooses the message class from the type of the first element only; a null or empty message,
     * or a first element of any type other than these five, yields null so another parser can try.
     */
    private static IMMessageParser internalMessageParser = new IMMessageParser() {
        @Override
        public IMMessage parse(TIMMessage message) {
            if (message != null && message.getElementCount() > 0) {
                TIMElemType type = message.getElement(0).getType();
                switch (type) {
                    case Text:
                        return new TextMessage(message).parseFrom();
                    case Sound:
                        return new VoiceMessage(message).parseFrom();
                    case Image:
                        return new PicMessage(message).parseFrom();
                    case Face:
                        return new FaceMessage(message).parseFrom();
                    case File:
                        return new FileMessage(message).parseFrom();

                }
            }
            return null;
        }
    };
    /**
     * Private-chat listeners; each one receives every C2C text message, with no filtering by
     * sender.
     */
    private HashSet<C2CPrivateListener> c2CPrivateListenerHashSet = new HashSet<>();
    /**
     * Each listener-to-ids map is paired with a set of the same listeners: the add methods use the
     * set to reject repeats and the remove methods clear both, so the map keys match the set.
     */
    private Map<GroupMsgListener, List<String>> groupIdBindListenerMap = new HashMap<>();
    private HashSet<GroupMsgListener> groupMsgListenerHashSet = new HashSet<>();
    private Map<GroupSystemMsgListener, List<String>> groupSystemListenerListHashMap = new HashMap<>();
    private Map<ChatGroupSystemMsgListener, List<String>> chatGroupSystemListenerListHashMap = new HashMap<>();
    private HashSet<GroupSystemMsgListener> groupSystemListenerHashSet = new HashSet<>();
    private HashSet<ChatGroupSystemMsgListener> chatGroupSystemListenerHashSet = new HashSet<>();


    private MessageReceiver() {

    }

    public static MessageReceiver getInstance() {

        return messageReceiver;
    }

    public static IMMessage parseRoomMessage(TIMMessage message) {
        return defaultMessageParser.parse(message);
    }

    /**
     * Tries the parsers in the HashSet's iteration order, which need not match registration order,
     * and returns the first non-null result; null means every parser declined.
     */
    public static IMMessage parseTimMessage(TIMMessage message) {
        IMMessage imMessage = null;
        for (IMMessageParser parser : msgParserSet) {
            imMessage = parser.parse(message);
            if (imMessage != null) {
                break;
            }
        }
        return imMessage;
    }

    public static void registMessageParser(IMMessageParser parser) {
        if (msgParserSet == null) {
            msgParserSet = new HashSet<>();
        }
        msgParserSet.add(parser);
    }

    public void addC2CPrivateListener(C2CPrivateListener listener) {
        c2CPrivateListenerHashSet.add(listener);
    }

    /**
     * 添加群系统消息监听器
     */
    public void addChatGroupSystemListener(ChatGroupSystemMsgListener chatGroupSystemMsgListener, List<String> groupIds) {
        // Set.add returns false for a listener that is already registered, so a second call keeps
        // the first id list; to change the ids, remove the listener and add it again. The list is
        // stored by reference, so later edits by the caller change which groups match.
        if (chatGroupSystemListenerHashSet.add(chatGroupSystemMsgListener)) {
            chatGroupSystemListenerListHashMap.put(chatGroupSystemMsgListener, groupIds);
        }
    }

    /**
     * 添加群消息监听器
     */
    public void addGroupListener(GroupMsgListener groupMsgListener, List<String> groupIds) {
        // The same rule as for system listeners applies: a repeat call with new ids is ignored
        // until removeGroupListener runs.
        if (groupMsgListenerHashSet.add(groupMsgListener)) {
            groupIdBindListenerMap.put(groupMsgListener, groupIds);
        }
    }

    /**
     * 添加群系统消息监听器
     */
    public void addGroupSystemListener(GroupSystemMsgListener groupSystemMsgListener, List<String> groupIds) {
        if (groupSystemListenerHashSet.add(groupSystemMsgListener)) {
            groupSystemListenerListHashMap.put(groupSystemMsgListener, groupIds);
        }

    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        IMMessage imMessage = null;
        // Walks the batch from the last element back to the first, so dispatch order is the
        // reverse of list order.
        for (int i = list.size() - 1; i >= 0; i--) {
            TIMMessage message = list.get(i);
            imMessage = parseTimMessage(message);
            if (imMessage == null) {
                imMessage = parseRoomMessage(message);
                if (imMessage == null) {
                    // Skips this message and goes on with the rest of the list.
                    continue;
                }
            }

            LogUtil.tag("IMLOG:  ").debug("MessageReceiver消息" + imMessage.getConvShowContent());

            // The conversation type decides the route; any type other than System, Group and C2C
            // reaches no listener.
            switch (imMessage.getConvType()) {
                case System:
                    LogUtil.tag("IMLOG:  ").debug("群系统消息 ");
                    // A System message whose element is not a group system element reaches no
                    // listener.
                    if (imMessage.getTimElem() instanceof TIMGroupSystemElem) {
                        String groupId = ((TIMGroupSystemElem) imMessage.getTimElem()).getGroupId();
                        // 粉丝群的系统消息单独分发
                        if (groupId.contains("fans")) {
                            // Matching here is exact: a listener bound to [a_fans] gets a notice
                            // for a_fans but not one for a_fans2, even though both ids contain
                            // fans.
                            for (Map.Entry<ChatGroupSystemMsgListener, List<String>> entry : chatGroupSystemListenerListHashMap.entrySet()) {
                                ChatGroupSystemMsgListener key = entry.getKey();
                                List<String> groupIds = entry.getValue();
                                // The listener is called once for each id in its list that equals
                                // groupId.
                                for (String chatGroupId : groupIds) {
                                    if (groupId.equals(chatGroupId)) {
                                        key.receiveChatGroupSystemMsg(imMessage, groupId);
                                    }
                                }
                            }
                        } else {
                            for (Map.Entry<GroupSystemMsgListener, List<String>> entry : groupSystemListenerListHashMap.entrySet()) {
                                GroupSystemMsgListener key = entry.getKey();
                                // Called once, whatever ids its list holds: IMManager keeps the list
                                // of its first registration and takes every group's notices.
                                key.receiveGroupSystemMsg(imMessage, groupId);
                            }
                        }

                    }
                    break;
                case Group:
                    LogUtil.tag("IMLOG:  ").debug("群消息 ");
                    // The group id is taken from the conversation peer, not from the message
                    // element.
                    String chatGroupId = imMessage.getTimMessage().getConversation().getPeer();
                    for (Map.Entry<GroupMsgListener, List<String>> entry : groupIdBindListenerMap.entrySet()) {
                        GroupMsgListener key = entry.getKey();
                        // HashSet and HashMap both accept a null key, so addGroupListener can
                        // store a null listener; that entry is skipped here.
                        if (key == null) {
                            continue;
                        }
                        List<String> groupIds = entry.getValue();
                        // A listener whose list names the same id twice, such as [g1, g1], is
                        // called twice for one g1 message.
                        for (String groupId : groupIds) {
                            if (chatGroupId.equals(groupId)) {
                                key.receiveGroupMsg(imMessage, chatGroupId);
                            }
                        }
                    }


                    break;

                case C2C:
                    // Text C2C messages go to every private listener as a TextMessage; any other
                    // C2C type falls through to default and reaches no listener.
                    if (imMessage.getMsgType() == TIMElemType.Text) {
                        for (C2CPrivateListener listener : c2CPrivateListenerHashSet) {
                            listener.receivePrivateMsg((TextMessage) imMessage);
                        }
                        break;
                    }

                    if (imMessage.getMsgType() == TIMElemType.Custom) {

                    }
                default:
                    break;

            }
        }


        // Returns false for every batch, whatever was dispatched.
        return false;
    }

    public void removeC2CPrivateListener(C2CPrivateListener listener) {
        c2CPrivateListenerHashSet.remove(listener);
    }

    /**
     * Clears both the set and the id map, so the listener can later be added again with a new id
     * list.
     */
    public void removeChatGroupSystemListener(ChatGroupSystemMsgListener chatGroupSystemMsgListener) {
        chatGroupSystemListenerHashSet.remove(chatGroupSystemMsgListener);
        chatGroupSystemListenerListHashMap.remove(chatGroupSystemMsgListener);
    }

    public void removeGroupListener(GroupMsgListener groupMsgListener) {
        groupMsgListenerHashSet.remove(groupMsgListener);
        groupIdBindListenerMap.remove(groupMsgListener);

    }

    public void removeGroupSystemListener(GroupSystemMsgListener groupSystemMsgListener) {
        groupSystemListenerHashSet.remove(groupSystemMsgListener);
        groupSystemListenerListHashMap.remove(groupSystemMsgListener);
    }

    /**
     * Detaches the singleton from TIMManager but leaves the parsers and listeners in place, so a
     * later init resumes dispatch to the same listeners.
     */
    public void removeMessageListener() {
        TIMManager.getInstance().removeMessageListener(this);

    }

    /**
     * Parsers are registered before the listener is attached, so msgParserSet exists when the
     * first batch arrives; internalMessageParser is one shared instance, so repeated init adds it
     * only once.
     */
    public void init() {
        registMessageParser(new CustomMessageParser());
        registMessageParser(internalMessageParser);
        TIMManager.getInstance().addMessageListener(MessageReceiver.this);
    }
}
