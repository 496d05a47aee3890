/*
 * Plays gift animations one at a time from the shared App.giftList, whose head is the gift on
 * screen. enqueueGift records the target views, creates the sound players and video listener when
 * absent, appends the gift and starts playback only if the queue was empty. showNextGift sets and
 * slides in the banner text, arms a fifteen-second timeout and plays the head as MP4 or SVGA. The
 * SVGA finish callback, video statuses 9 and 10, the timeout and SVGA load failures each drop the
 * head and call showNextGift again, and reset stops everything and empties the queue.
 */
package com.calrovel.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrinor.player.PlayerStatusListener;
import com.fenrinor.player.video.transparent.TranspVideoPlayer;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.view.danmu.AnimationHelper;
import com.galmeto.base.bean.GiftAnimationModel;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * 礼物动画工具类
 */
public class NewSceneAnimation {
    /**
     * Constructor context; the sound players are created from it, while enqueueGift's own context
     * argument only feeds the SVGAParser.
     */
    private Context context;
    /**
     * svgaImageView, videoPlayer, giftTextView, giftContainer and targetName are replaced on each
     * enqueueGift call, so the whole queue plays in the views passed last.
     */
    private SVGAImageView svgaImageView;
    private TranspVideoPlayer videoPlayer;
    private TextView giftTextView;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Sound players are created in enqueueGift only while null and nulled by releasePlayers, so
     * after reset the next enqueue builds fresh ones.
     */
    private MediaPlayer kissPlayer;
    private MediaPlayer jianPlayer;
    private MediaPlayer birdPlayer;
    private MediaPlayer qinmingPlayer;
    private MediaPlayer aroundWordPlayer;
    private SVGAParser svgaParser;
    /**
     * Registered on a video player only while null; removeListener unregisters and nulls it so a
     * later enqueueGift registers anew.
     */
    private PlayerStatusListener playerStatusListener;
    private RelativeLayout giftContainer;
    private String targetName;
    /**
     * Message 1 is a fifteen second timeout: if the gift's animation has not ended by then, the
     * SVGA view is hidden, the head of the queue is dropped and the next gift is started.
     */
    private Handler dismissHandler = new Handler(message -> {
        // The handler is bound to the Looper of the thread that constructs this object, so this
        // object must be built on a thread with a Looper, such as the main thread.
        if (message.what == 1) {//超时后隐藏动画并移除当前礼物
            if (App.giftList.size() > 0) {
                if (svgaImageView != null) {
                    svgaImageView.setVisibility(View.GONE);
                }
                App.giftList.remove(0);
                showNextGift();

            }

        }
        return false;
    });


    /**
     * Attached to the SVGA view after each parse completes; a() ends the gift and advances the
     * queue, while b() stops the kiss sound and clears the view's animation but does not advance.
     */
    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onPause() {
        }

        @Override
        public void onStep(int i, double v) {
        }

        @Override
        public void a() {
            // The armed timeout must be cancelled before advancing; left pending it would fire
            // during the next gift and drop that gift early.
            if (dismissHandler != null) {
                dismissHandler.removeMessages(1);
            }
            if (svgaImageView != null) {
                svgaImageView.a(true);
                svgaImageView.clearAnimation();
                svgaImageView.setVisibility(View.GONE);
            }
            // The head is removed before showNextGift, otherwise the finished gift would be shown
            // again.
            removeCurrentGift();
            slideOutAnimation = AnimationHelper.createTranslateAnimationWithDuration(context,
                    0, -ScreenUtils.getScreenWidth(context), 500);
            giftTextView.startAnimation(slideOutAnimation);
            if (giftTextView != null) {
                giftTextView.setVisibility(View.GONE);
            }
            showNextGift();

        }

        @Override
        public void b() {
            if (kissPlayer != null) {
                if (kissPlayer.isPlaying()) {
                    kissPlayer.stop();
                }
            }
            if (svgaImageView != null) {
                svgaImageView.a(true);
                svgaImageView.clearAnimation();
            }
        }
    };

    public NewSceneAnimation(Context context) {
        this.context = context;
    }

    /**
     * Stops and releases each sound player and nulls its field, so later null checks skip it.
     */
    private void releasePlayers() {
        if (kissPlayer != null) {
            kissPlayer.stop();
            kissPlayer.release();
            kissPlayer = null;
        }
        if (jianPlayer != null) {
            jianPlayer.stop();
            jianPlayer.release();
            jianPlayer = null;
        }
        if (birdPlayer != null) {
            birdPlayer.stop();
            birdPlayer.release();
            birdPlayer = null;
        }
        if (qinmingPlayer != null) {
            qinmingPlayer.stop();
            qinmingPlayer.release();
            qinmingPlayer = null;
        }
        if (aroundWordPlayer != null) {
            aroundWordPlayer.stop();
            aroundWordPlayer.release();
            aroundWordPlayer = null;
        }
    }

    private void removeCurrentGift() {
        if (App.giftList.size() > 0) {
            App.giftList.remove(0);
        }
    }

    /**
     * Used when a gift cannot be played: cancels its timeout, drops it and starts the next.
     */
    private void skipCurrentGift() {
        if (dismissHandler != null) {
            dismissHandler.removeMessages(1);
        }
        removeCurrentGift();
        showNextGift();
    }

    @SuppressLint("SetTextI18n")
    private void showNextGift() {
        // With an empty queue or a null head nothing plays and no timeout is armed.
        if (App.giftList.size() > 0 && App.giftList.get(0) != null) {
            if (dismissHandler != null) {
                // Arms one timeout per shown gift; each end path cancels message 1 before calling
                // back here.
                dismissHandler.sendEmptyMessageDelayed(1, 1000 * 15);
            }
            GiftAnimationModel animation = App.giftList.get(0);

            // With no othersName the banner names targetName as recipient; otherwise othersName is
            // used. Names sit in coloured font tags rendered by Html.fromHtml.
            if (TextUtils.isEmpty(animation.getOthersName())) {
                giftTextView.setText(Html.fromHtml("<font color='#ffde22'>" + animation.getUserName() + " " +
                        "</font> 赠送给 <font color='#ffde22'>" + targetName + " " + "</font> 一个" + animation.getName()));
            } else {
                giftTextView.setText(Html.fromHtml("<font color='#ffde22'>" + animation.getUserName() + "</font> 赠送给 <font color='#ffde22'>" + animation.getOthersName() + " " + "</font>一个" + animation.getName()));
            }


            giftTextView.setVisibility(View.VISIBLE);
            slideInAnimation = AnimationHelper.createTranslateAnimationWithDuration(context,
                    ScreenUtils.getScreenWidth(context), 0, 1000);
            giftTextView.startAnimation(slideInAnimation);
            giftContainer.setVisibility(View.VISIBLE);

            // Only an animation URL ending in mp4 goes to the video player; an empty animation or
            // any other suffix falls back to the gift's SVGA URL.
            if (!TextUtils.isEmpty(animation.getAnimation())) {
                if (animation.getAnimation().endsWith("mp4")) {
                    playMp4(animation);
                } else {
                    playSvga(animation);
                }
            } else {
                playSvga(animation);
            }
        }
    }

    private void playSvga(GiftAnimationModel animation) {
        // A missing SVGA URL or one without svga in it drops the gift and starts the next one.
        if (animation.getSvga() != null && !animation.getSvga().isEmpty() && animation.getSvga().contains("svga")) {
            svgaImageView.setVisibility(View.VISIBLE);
            try {
                // new URL throws MalformedURLException on a bad string, which the catch below
                // turns into a skip.
                svgaParser.a_9(new URL(animation.getSvga()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.d();
                        svgaImageView.setCallback(svgaCallback);
                        // Gift ids 24, 63, 67, 90 and 109 each start one preloaded sound; other
                        // ids play silently.
                        if (animation.getId() == 24) {
                            playAudio(qinmingPlayer);
                        } else if (animation.getId() == 63) {
                            playAudio(kissPlayer);
                        } else if (animation.getId() == 67) {
                            playAudio(jianPlayer);
                        } else if (animation.getId() == 90) {
                            playAudio(birdPlayer);
                        } else if (animation.getId() == 109) {
                            playAudio(aroundWordPlayer);
                        }

                    }

                    @Override
                    public void onError() {
                        // Parse errors and bad URLs drop the gift and advance to the next one.
                        skipCurrentGift();
                    }
                });
            } catch (Exception e) {
                System.out.print(true);
                skipCurrentGift();
            }
        } else {
            skipCurrentGift();
        }
    }

    /**
     * Stops the whole queue: cancels the timeout, hides the SVGA and banner views, empties the
     * list, frees the sound players and unregisters the video listener; the next enqueueGift
     * rebuilds the players and the listener.
     */
    public void reset() {
        if (dismissHandler != null) {
            dismissHandler.removeMessages(1);
        }
        if (svgaImageView != null) {
            svgaImageView.a(true);
            svgaImageView.clearAnimation();
            svgaImageView.setVisibility(View.GONE);
        }
        if (giftTextView != null) {
            giftTextView.clearAnimation();
            giftTextView.setVisibility(View.GONE);
        }
        // App.giftList is a static field, so clearing it empties the queue for every user of that
        // list.
        if (App.giftList.size() > 0) {
            App.giftList.clear();
        }
        releasePlayers();
        removeListener();
    }

    /*
     *  targetName 送给主播的名称
     *  animation 礼物消息数据 包含svga 和mp4
     * giftContainer 包含 svga 和mp4 + TextView 三个容器
     *
     */
    public void enqueueGift(String targetName, SVGAImageView svgaImageView, TranspVideoPlayer videoPlayer, TextView giftTextView,
                            GiftAnimationModel animation, RelativeLayout giftContainer, Context context) {
        this.svgaImageView = svgaImageView;
        this.giftContainer = giftContainer;
        this.targetName = targetName;
        this.videoPlayer = videoPlayer;
        this.giftTextView = giftTextView;
        // MediaPlayer.create returns null when creation fails; playAudio and releasePlayers both
        // skip null players.
        if (kissPlayer == null) {
            kissPlayer = MediaPlayer.create(this.context, R.raw.kiss_music);
        }
        if (jianPlayer == null) {
            jianPlayer = MediaPlayer.create(this.context, R.raw.jian20_music);
        }
        if (birdPlayer == null) {
            birdPlayer = MediaPlayer.create(this.context, R.raw.birdfarm_music);
        }

        if (qinmingPlayer == null) {
            qinmingPlayer = MediaPlayer.create(this.context, R.raw.qinming_music);
        }
        if (aroundWordPlayer == null) {
            aroundWordPlayer = MediaPlayer.create(this.context, R.raw.around_word_music);
        }


        // 设置回调监听，用来改变状态
        if (playerStatusListener == null) {
            // Created and registered only while no listener exists, so a later call with another
            // videoPlayer does not register on that player.
            playerStatusListener = new PlayerStatusListener() {
                @Override
                public void onStatusUpdated(int status) {
                    // Statuses 9 and 10 end the MP4 gift just as a() ends an SVGA one; other
                    // statuses are ignored.
                    if (status == 9 || status == 10) {
                        //执行完毕 移到屏幕外
                        if (NewSceneAnimation.this.svgaImageView != null) {
                            NewSceneAnimation.this.svgaImageView.a(true);
                            NewSceneAnimation.this.svgaImageView.clearAnimation();
                            NewSceneAnimation.this.svgaImageView.setVisibility(View.GONE);
                        }
                        slideOutAnimation = AnimationHelper.createTranslateAnimationWithDuration(NewSceneAnimation.this.context,
                                0, -ScreenUtils.getScreenWidth(NewSceneAnimation.this.context), 500);
                        NewSceneAnimation.this.giftTextView.startAnimation(slideOutAnimation);
                        TextView view = NewSceneAnimation.this.giftTextView;
                        if (dismissHandler != null) {
                            dismissHandler.removeMessages(1);
                        }

                        removeCurrentGift();
                        showNextGift();
                    }
                }

                @Override
                public void onStatusChanged(int status) {
                }

            };
            this.videoPlayer.registerListener(playerStatusListener, true);
        }

        this.giftContainer.setVisibility(View.VISIBLE);
        // A new parser is built on every call, from the context argument.
        svgaParser = new SVGAParser(context);
        // Playback starts only when the queue was empty; otherwise the playing gift's end path
        // reaches this one through showNextGift.
        App.giftList.add(animation);
        if (App.giftList.size() == 1) {//表示只有添加 数组 第一次时候才播
            showNextGift();
        }

    }

    /**
     * 播放mp4
     */
    private void playMp4(GiftAnimationModel model) {
        // End of playback arrives through playerStatusListener, which must be registered on this
        // same videoPlayer.
        svgaImageView.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.VISIBLE);
        giftTextView.setVisibility(View.VISIBLE);
        videoPlayer.setUp(Uri.parse(model.getAnimation()), null, false);
        videoPlayer.prepare();
    }

    /**
     * 播放mp3
     */
    private void playAudio(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // start() runs at once because MediaPlayer.create returns an already prepared player;
            // the listener set after it starts the player again only if another prepare completes.
            mediaPlayer.start();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        }
    }


    public void removeListener() {
        // Passing false to registerListener unregisters; nulling the field lets enqueueGift create
        // and register a new listener.
        if (videoPlayer != null && playerStatusListener != null) {
            videoPlayer.registerListener(playerStatusListener, false);
        }
        playerStatusListener = null;
    }
}
