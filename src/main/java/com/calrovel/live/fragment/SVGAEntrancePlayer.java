package com.calrovel.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.calrovel.live.R;
import com.galmeto.base.env.SvgaUrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;

/**
 * 进场动效: plays the entrance animations of VIP users one after another. Each entrance message
 * (the VIP entry IM message, userAction 268) names its animation by whichEffect; the user's
 * nickname and id are drawn on the animation's "name" and "ID" layers, the id in gold for a
 * pretty number (goodnum_type above 0). An animation plays once and the next queued one follows.
 */
public class SVGAEntrancePlayer extends Fragment {

    private final ArrayDeque<Entrance> pending = new ArrayDeque<>();
    private SVGAImageView svgaImageView;
    private SVGAParser parser;
    private boolean playing;
    /**
     * Bumped by clearPending, so a parse still running for a cleared entrance is not played.
     */
    private int generation;

    private final SVGACallback callback = new SVGACallback() {
        @Override
        public void onPause() {
        }

        /** Finished or stopped: hide and go on with the queue. */
        @Override
        public void a() {
            if (svgaImageView != null) {
                svgaImageView.setVisibility(View.GONE);
            }
            playing = false;
            playNext();
        }

        /** One run is enough; stopping reports the finish above. */
        @Override
        public void b() {
            svgaImageView.a(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_svga_player, container, false);
        svgaImageView = view.findViewById(R.id.svgaImageView);
        svgaImageView.setCallback(callback);
        return view;
    }

    /**
     * Queues the entrance of the message; messages whose whichEffect has no animation are dropped.
     */
    public void enqueueMessage(String json, int goodnumType) {
        try {
            JSONObject object = new JSONObject(json);
            String url = entranceUrl(object.optInt("whichEffect"));
            if (url == null) {
                return;
            }
            pending.add(new Entrance(url, object.optString("nickName"), object.optString("userId"), goodnumType));
            playNext();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the queued entrances and stops the one playing, e.g. when leaving a room.
     */
    public void clearPending() {
        pending.clear();
        generation++;
        if (svgaImageView != null) {
            svgaImageView.a(true);
            svgaImageView.setVisibility(View.GONE);
        }
        playing = false;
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

    private void playNext() {
        if (playing || svgaImageView == null || pending.isEmpty() || getContext() == null) {
            return;
        }
        final Entrance entrance = pending.poll();
        final int myGeneration = generation;
        playing = true;
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        parser.b(entrance.url, new SVGAParser.ParseCompletion() {
            @Override
            public void a(SVGAVideoEntity videoItem) {
                if (myGeneration != generation || svgaImageView == null) {
                    return;
                }
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                dynamicEntity.a(entrance.nickName, textPaint(22, Color.WHITE), "name");
                dynamicEntity.a("ID:" + entrance.userId,
                        textPaint(20, entrance.goodnumType > 0 ? Color.parseColor("#FFD700") : Color.WHITE), "ID");
                svgaImageView.setVisibility(View.VISIBLE);
                svgaImageView.setImageDrawable(new SVGADrawable(videoItem, dynamicEntity));
                svgaImageView.d();
            }

            @Override
            public void b() {
                // An animation that cannot be loaded is skipped.
                if (myGeneration != generation) {
                    return;
                }
                playing = false;
                playNext();
            }
        });
    }

    private static TextPaint textPaint(float size, int color) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setFakeBoldText(true);
        return paint;
    }

    @Override
    public void onDestroyView() {
        clearPending();
        svgaImageView = null;
        super.onDestroyView();
    }

    private static class Entrance {
        final String url;
        final String nickName;
        final String userId;
        final int goodnumType;

        Entrance(String url, String nickName, String userId, int goodnumType) {
            this.url = url;
            this.nickName = nickName;
            this.userId = userId;
            this.goodnumType = goodnumType;
        }
    }
}
