/*
 * Read-only body of a site-wide group message: it has no setters, so its values come only from the
 * message it is built from, and because it is Serializable it can be put into an Intent or Bundle
 * as is.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Body of the site-wide danmaku (normal_broadcast) and VIP opening (normal_viphonor) group
 * messages. agent_id is the anchor in whose room the VIP was opened and shell the anchor's reward.
 */
public class AllDanmuModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private String contents;
    private String agent_id;
    /**
     * Kept as text, like level, so a reader who needs a number must parse it and handle an empty
     * or missing value.
     */
    private String shell;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getContents() {
        return contents;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getShell() {
        return shell;
    }
}
