/*
 * Turns each entrance message into a queued clip carrying its animation URL and the user's name,
 * id and number type. When the base player reaches that clip, it fills the parsed animation with
 * those texts. Queueing, one-at-a-time playback and stopping come from SVGAQueuePlayer; this class
 * only chooses the URL and draws the two texts.
 */
package com.calrovel.live.fragment;

import android.graphics.Color;
import android.text.TextPaint;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galmeto.base.env.SvgaUrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进场动效: plays the entrance animations of VIP users one after another. Each entrance message
 * (the VIP entry IM message, userAction 268) names its animation by whichEffect; the user's
 * nickname and id are drawn on the animation's "name" and "ID" layers, the id in gold for a
 * pretty number (goodnum_type above 0). An animation plays once and the next queued one follows.
 */
public class SVGAEntrancePlayer extends SVGAQueuePlayer<SVGAEntrancePlayer.Entrance> {

    /**
     * Queues the entrance of the message; messages whose whichEffect has no animation are dropped.
     */
    public void enqueueMessage(String json, int goodnumType) {
        // A message that is not valid JSON is logged and skipped, and the queue stays unchanged.
        try {
            JSONObject object = new JSONObject(json);
            // optInt returns 0 for a missing or non-numeric whichEffect, and 0 has no animation,
            // so such messages are dropped at the next check.
            String url = entranceUrl(object.optInt("whichEffect"));
            if (url == null) {
                return;
            }
            // optString yields an empty string for a missing field, so a message without a
            // nickname still plays, with blank text. goodnumType comes from the caller, not from
            // the message.
            pending.add(new Entrance(url, object.optString("nickName"), object.optString("userId"), goodnumType));
            // playNext does nothing while another clip is loading or showing, so this clip waits
            // its turn.
            playNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the queued entrances and stops the one playing, e.g. when leaving a room.
     */
    public void clearPending() {
        // stop also bumps the generation, so an animation still loading for the dropped entrance
        // is never shown.
        stop();
    }

    private static String entranceUrl(int whichEffect) {
        SvgaUrlConfig urls = SvgaUrlConfig.INSTANCE;
        switch (whichEffect) {
            case 1:
                return urls.getEntranceVip1Url();
            case 2:
                return urls.getEntranceVip2Url();
            case 3:
                return urls.getEntranceVip3Url();
            case 4:
                return urls.getEntranceVip4Url();
            case 5:
                return urls.getEntranceVip5Url();
            case 6:
                return urls.getEntranceBaishengUrl();
            case 7:
                return urls.getEntranceTaoHuaYunFloatingUrl();
            case 8:
                return urls.getEntranceGoddessMustFloatingUrl();
            default:
                return null;
        }
    }

    @Override
    SVGADrawable drawable(SVGAVideoEntity videoItem, Entrance entrance) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        // The keys "name" and "ID" must match the image keys inside the animation, or the text is
        // not drawn. Text sizes are in pixels of the paint.
        dynamicEntity.a(entrance.nickName, textPaint(22, Color.WHITE), "name");
        dynamicEntity.a("ID:" + entrance.userId,
                textPaint(20, entrance.goodnumType > 0 ? Color.parseColor("#FFD700") : Color.WHITE), "ID");
        return new SVGADrawable(videoItem, dynamicEntity);
    }

    private static TextPaint textPaint(float size, int color) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setFakeBoldText(true);
        return paint;
    }

    /**
     * The fields are fixed when the message is queued and are read only when the clip's animation
     * is built.
     */
    static class Entrance extends Queued {
        final String nickName;
        final String userId;
        final int goodnumType;

        Entrance(String url, String nickName, String userId, int goodnumType) {
            super(url);
            this.nickName = nickName;
            this.userId = userId;
            this.goodnumType = goodnumType;
        }
    }
}
