/*
 * showGift fans each room gift out to three consumers: the banner tracks, the listener (a chat
 * line and, for a winning lucky gift, a gift notice), and NewSceneAnimation, which owns the queue
 * of full-screen effects. Banners work as a small scheduler: a send that continues a shown combo
 * updates that track, otherwise it takes an idle track or waits in bannerQueue, and each track
 * drains that queue itself when its slide-out finishes. Entrances keep their own queue in which
 * playingEnter names the entrance in progress; every asynchronous parse and playback callback
 * compares against it, so callbacks left over after reset or a newer start do nothing.
 */
package com.calrovel.live.giftAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.calrovel.live.R;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.NewSceneAnimation;
import com.fenrinor.player.video.transparent.TranspVideoPlayer;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.live.room.giftAnimation.anim.IgiftView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Gift layer of the live room. A room gift shows as a combo banner at the left (two tracks; the
 * same sender sending the same gift again updates the banner's count instead of queueing), its
 * SVGA or mp4 effect plays full screen through {@link NewSceneAnimation}, and a chat line is
 * reported to the listener. A big gift broadcast from another room only plays its effect. A
 * lucky gift that wins a multiple reports a gift notice, and when the user's own gift wins
 * {@link #BIG_WIN_MULTIPLE} times or more, coins fly to the view given in
 * {@link #attachToFragment(Fragment, View)}. Throne entrance effects play one after another on
 * their own layer. Everything stops with {@link #reset()} and when the observed lifecycle ends.
 */
public class GiftAnimView extends FrameLayout implements LifecycleObserver {

    /**
     * Lucky-gift multiple from which the user's own win throws coins to the gift button.
     */
    private static final int BIG_WIN_MULTIPLE = 500;
    /**
     * userAction of the chat line "X 送给 Y 礼物 xN" made here.
     */
    private static final int GIFT_LINE_ACTION = 263;
    /**
     * showGift type of a gift the user sent; 2 is one received from the room.
     */
    private static final int TYPE_SENT_BY_ME = 1;
    /**
     * Two banner rows stacked vertically; gifts beyond what they can hold wait in bannerQueue.
     */
    private static final int TRACK_COUNT = 2;
    /**
     * A banner leaves 3 s after its latest send, because every combo continuation restarts this
     * wait.
     */
    private static final long BANNER_STAY_MILLIS = 3000L;
    private static final long BANNER_MOVE_MILLIS = 300L;

    /**
     * Full-screen effect layer; it is handed to NewSceneAnimation with its svga view, caption and
     * lazily built video player for every effect.
     */
    private final RelativeLayout sceneContainer;
    private final SVGAImageView sceneSvga;
    private final TextView sceneText;
    private TranspVideoPlayer sceneVideo;
    private final NewSceneAnimation sceneAnimation;

    private final SVGAImageView enterSvga;
    /**
     * Waiting entrances in arrival order; playingEnter is the one being parsed or played, and null
     * when idle.
     */
    private final LinkedList<MsgModel> enterQueue = new LinkedList<>();
    private MsgModel playingEnter;
    private SVGAParser enterParser;

    private final Gif500CoinView coinView;
    private final GiftBanner[] tracks = new GiftBanner[TRACK_COUNT];
    /**
     * Gifts waiting for a free track, oldest first; showBanner keeps at most one entry per combo
     * here.
     */
    private final LinkedList<GiftAnimationModel> bannerQueue = new LinkedList<>();

    /**
     * Both are set by attachToFragment: the fragment gates showGift while it is not added, and
     * coinEndView is where big-win coins land.
     */
    private Fragment fragment;
    private View coinEndView;
    private OnGiftAnimNotifyListener listener;

    public GiftAnimView(Context context) {
        this(context, null);
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sceneAnimation = new NewSceneAnimation(context);

        // Children stack in the order added: effect layer at the bottom, then entrances, then
        // banner tracks, with the coin layer last so coins fly over everything.
        sceneContainer = new RelativeLayout(context);
        sceneContainer.setVisibility(GONE);
        addView(sceneContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sceneSvga = new SVGAImageView(context);
        sceneSvga.setVisibility(GONE);
        sceneContainer.addView(sceneSvga, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sceneText = new TextView(context);
        sceneText.setVisibility(GONE);
        sceneText.setTextColor(Color.WHITE);
        sceneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        sceneText.setSingleLine(true);
        sceneText.setBackgroundColor(Color.parseColor("#66000000"));
        // Padding is 8 dp left and right and 4 dp top and bottom; the caption sits 120 dp below
        // the top, centred horizontally.
        int padding = dp(8);
        sceneText.setPadding(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.topMargin = dp(120);
        sceneContainer.addView(sceneText, textParams);

        enterSvga = new SVGAImageView(context);
        enterSvga.setVisibility(GONE);
        addView(enterSvga, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout trackLayout = new LinearLayout(context);
        trackLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams trackParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        addView(trackLayout, trackParams);
        // Each track is 48 dp tall with a 6 dp gap above it, in a column centred vertically at the
        // start edge.
        for (int i = 0; i < TRACK_COUNT; i++) {
            tracks[i] = new GiftBanner(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
            params.topMargin = dp(6);
            trackLayout.addView(tracks[i], params);
        }

        coinView = new Gif500CoinView(context);
        coinView.useCoinDrawable();
        addView(coinView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The room fragment this layer serves, and the view the coins of a big win fly to.
     */
    public void attachToFragment(Fragment fragment, View coinEndView) {
        this.fragment = fragment;
        this.coinEndView = coinEndView;
    }

    public void setOnGiftAnimNotifyListener(OnGiftAnimNotifyListener listener) {
        this.listener = listener;
    }

    /**
     * @param type       1 for a gift the user just sent, 2 for one received from the room
     * @param anchorName name of the receiving anchor, used when the gift names no other receiver
     * @param isWorld    a big gift broadcast from another room: only its effect plays
     */
    public void showGift(GiftAnimationModel model, int type, String anchorName, boolean isWorld) {
        // Gifts are dropped while the attached fragment is not added; with no fragment attached
        // they always pass this check.
        if (model == null || (fragment != null && !fragment.isAdded())) {
            return;
        }
        // A combo send whose running total exceeds its own amount is a repeat: amount 1 with count
        // 3 repeats, while count 1 on the first tap does not.
        boolean comboRepeat = model.isMulti_click() && model.getGiftCount() > model.getGiftAmount();
        // A broadcast gift skips the banner, the chat line and the lucky-win notice.
        if (!isWorld) {
            showBanner(model);
            notifyChatLine(model, anchorName);
            notifyLuckyWin(model, type, anchorName);
        }
        // a combo plays its effect once, on its first send
        if (hasScene(model) && !comboRepeat) {
            // The video player must exist before the effect is queued, because it is passed along
            // with the other scene views.
            ensureSceneVideo();
            sceneAnimation.enqueueGift(anchorName, sceneSvga, sceneVideo, sceneText, model, sceneContainer,
                    getContext());
        }
    }

    /**
     * Throne entrance: the effect named by the model, with the user's number and nickname written
     * into it in the model's colors. Effects arriving while one plays wait their turn.
     */
    public void showEnterEffect(MsgModel model) {
        if (model == null || TextUtils.isEmpty(model.svga)) {
            return;
        }
        // Only an idle layer starts playback; otherwise the entrance waits, and the finish or
        // failure of the current one pulls it from the queue.
        enterQueue.add(model);
        if (playingEnter == null) {
            playNextEnter();
        }
    }

    /**
     * Drops every banner, effect and entrance that is showing or waiting, for example on leaving
     * the room.
     */
    public void reset() {
        // The queue is emptied before the tracks are cleared; a cleared track cancels its
        // slide-out, whose end listener then skips onTrackFree, so nothing is pulled back in.
        bannerQueue.clear();
        for (GiftBanner track : tracks) {
            track.clear();
        }
        sceneAnimation.reset();
        sceneContainer.setVisibility(GONE);
        enterQueue.clear();
        // With playingEnter null, any parse or playback callback still on its way for the old
        // entrance fails its identity check and does nothing.
        playingEnter = null;
        // Detaching the callback first keeps EnterCallback from hearing anything more from this
        // view.
        enterSvga.setCallback(null);
        enterSvga.a(true);
        enterSvga.setVisibility(GONE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Clears every queue and display, then drops the listener and the target view, so no chat
        // lines, notices or coin throws follow.
        reset();
        listener = null;
        fragment = null;
        coinEndView = null;
    }

    private static boolean hasScene(GiftAnimationModel model) {
        // An effect exists when there is an svga address, or an animation address ending in "mp4"
        // (case-sensitive); any other animation address gives no effect.
        return !TextUtils.isEmpty(model.getSvga())
                || (!TextUtils.isEmpty(model.getAnimation()) && model.getAnimation().endsWith("mp4"));
    }

    /**
     * The transparent video player is only built when the first effect arrives.
     */
    private void ensureSceneVideo() {
        if (sceneVideo == null) {
            sceneVideo = new TranspVideoPlayer(getContext());
            sceneVideo.setVisibility(GONE);
            // Inserted at index 0 so the video lies beneath the svga view and the caption inside
            // the effect layer.
            sceneContainer.addView(sceneVideo, 0, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showBanner(GiftAnimationModel model) {
        // A track already showing this combo takes the gift as a count update, before any queueing
        // happens.
        for (GiftBanner track : tracks) {
            if (track.queueGift(model)) {
                return;
            }
        }
        // a waiting banner of the same combo is replaced by the newer count
        for (Iterator<GiftAnimationModel> it = bannerQueue.iterator(); it.hasNext(); ) {
            // While both tracks are busy, sends x1, x2 and x3 of one combo leave only the x3 entry
            // queued, placed at the end as the latest arrival.
            if (sameCombo(it.next(), model)) {
                it.remove();
            }
        }
        // Otherwise the first idle track shows it; a track counts as busy from slide-in until its
        // slide-out finishes.
        for (GiftBanner track : tracks) {
            if (!track.isAnimating()) {
                track.showGift(model);
                return;
            }
        }
        // All tracks are busy, so the gift waits until a track frees itself through onTrackFree.
        bannerQueue.add(model);
    }

    private void onTrackFree(GiftBanner track) {
        // The oldest waiting gift takes the freed track; an empty queue leaves the track hidden.
        GiftAnimationModel next = bannerQueue.poll();
        if (next != null) {
            track.showGift(next);
        }
    }

    private static boolean sameCombo(GiftAnimationModel a, GiftAnimationModel b) {
        // One combo means the same sender, the same gift id and the same receiver; a gift to
        // another receiver gets its own banner.
        return a.getUid() == b.getUid() && a.getId() == b.getId()
                && TextUtils.equals(a.getOtherUserId(), b.getOtherUserId());
    }

    /**
     * The number shown: the combo total, or the amount of a single send.
     */
    private static int shownCount(GiftAnimationModel model) {
        // Combo sends carry a running count and single sends an amount: count 7 with amount 1
        // shows x7, count 0 with amount 10 shows x10.
        return Math.max(model.getGiftCount(), model.getGiftAmount());
    }

    private static String receiverName(GiftAnimationModel model, String anchorName) {
        return TextUtils.isEmpty(model.getOtherName()) ? anchorName : model.getOtherName();
    }

    private void notifyChatLine(GiftAnimationModel model, String anchorName) {
        if (listener == null) {
            return;
        }
        // The line reports this send's amount, at least 1, not the combo total; a third combo tap
        // of amount 1 still reads x1.
        String text = "送给 " + receiverName(model, anchorName) + " " + model.getName() + " x"
                + Math.max(1, model.getGiftAmount());
        // A missing level becomes "0", used both on the line and inside its JSON message.
        String level = model.getLevel() == null ? "0" : model.getLevel();
        ChatLineModel line = new ChatLineModel();
        line.userAction = GIFT_LINE_ACTION;
        line.userId = model.getUid();
        line.nickName = model.getUserName();
        line.headPic = model.getUserIconUrl();
        line.level = level;
        line.vipLevel = model.getVipLevel();
        line.normal_Msg = text;
        // msg carries the same level, vip level and text serialised through MsgModel, next to the
        // plain normal_Msg.
        line.msg = JsonUtil.getInstance().toJson(new MsgModel(level, model.getVipLevel(), text, ""));
        listener.onChatLine(line);
    }

    private void notifyLuckyWin(GiftAnimationModel model, int type, String anchorName) {
        // Only lucky gifts that carry result data continue.
        if (!model.isIs_luck() || model.getData() == null) {
            return;
        }
        // The multiple may arrive as text with decimals: "500.0" parses to 500, while empty or
        // unreadable text gives 0 and stops here.
        int multiple = parseInt(model.getData().getMutil());
        if (multiple <= 0) {
            return;
        }
        if (listener != null) {
            GiftInfoMsgModel info = new GiftInfoMsgModel();
            info.setType(2);
            info.setCid(String.valueOf(model.getCid()));
            info.setSenderName(model.getUserName());
            info.setReceiveName(receiverName(model, anchorName));
            info.setGiftName(model.getName());
            info.setGiftCount(String.valueOf(Math.max(1, model.getGiftAmount())));
            info.setMultiple(String.valueOf(multiple));
            info.setPrice(String.valueOf(model.getPrice()));
            info.setAuid(parseInt(model.getOtherUserId()));
            listener.onGiftInfo(info);
        }
        // The notice goes out for any winning lucky gift in the room, but coins fly only when the
        // user's own send wins 500 times or more.
        if (type == TYPE_SENT_BY_ME && multiple >= BIG_WIN_MULTIPLE) {
            throwCoins();
        }
    }

    private void throwCoins() {
        // Gives up with no target, with a target that is no longer in a window, or before this
        // layer has been laid out.
        if (coinEndView == null || !coinEndView.isAttachedToWindow() || getWidth() == 0) {
            return;
        }
        int[] own = new int[2];
        getLocationOnScreen(own);
        // Coins leave from the centre of this layer and land at the centre of the target, both in
        // screen coordinates, which Gif500CoinView converts itself.
        PointF start = new PointF(own[0] + getWidth() / 2f, own[1] + getHeight() / 2f);
        int[] end = new int[2];
        coinEndView.getLocationOnScreen(end);
        PointF endPoint = new PointF(end[0] + coinEndView.getWidth() / 2f, end[1] + coinEndView.getHeight() / 2f);
        // Every throw uses 15 to 20 coins, replacing the view's default range.
        coinView.setCoinCountRange(15, 20);
        coinView.playCoinAnimation(start, endPoint, null);
    }

    private void playNextEnter() {
        // playingEnter is set before the asynchronous parse so its callbacks can tell whether this
        // entrance is still current; an empty queue sets it back to null and hides the view.
        final MsgModel model = enterQueue.poll();
        playingEnter = model;
        if (model == null) {
            enterSvga.setVisibility(GONE);
            return;
        }
        if (enterParser == null) {
            enterParser = new SVGAParser(getContext());
        }
        enterParser.b(model.svga, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Dropped when a reset or a newer entrance has taken over during parsing.
                if (playingEnter != model) {
                    return;
                }
                SVGADynamicEntity texts = new SVGADynamicEntity();
                // the keys name text layers of the entrance animation
                texts.a(model.uid == null ? "" : model.uid, textPaint(model.numColor, 20), "ID");
                // Null ids and nicknames become empty text; the id is drawn at 20 and the nickname
                // at 22, both raw pixel sizes of the bold TextPaint.
                texts.a(model.nickname == null ? "" : model.nickname, textPaint(model.nameColor, 22), "name");
                enterSvga.setVisibility(VISIBLE);
                enterSvga.setImageDrawable(new SVGADrawable(videoItem, texts));
                enterSvga.setCallback(new EnterCallback(model));
                enterSvga.d();
            }

            @Override
            public void onError() {
                // A failed parse moves on to the next entrance only if this one is still current,
                // so a failure that arrives after reset starts nothing.
                if (playingEnter == model) {
                    playNextEnter();
                }
            }
        });
    }

    /**
     * @param color hex color without '#', e.g. "FFDE22"; white when missing or malformed
     */
    private TextPaint textPaint(String color, float size) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        paint.setFakeBoldText(true);
        int value = Color.WHITE;
        if (!TextUtils.isEmpty(color)) {
            try {
                // "#" is added only when it is missing, so "FFDE22" and "#FFDE22" both work;
                // parseColor rejects anything else with IllegalArgumentException, which leaves
                // white.
                value = Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException ignored) {
                // keeps white
            }
        }
        paint.setColor(value);
        return paint;
    }

    /**
     * An entrance plays once: the end of its first loop stops it, and the stop starts the next.
     */
    private class EnterCallback implements SVGACallback {
        private final MsgModel model;
        /**
         * Set on the first end signal, so a repeated signal cannot start two following entrances.
         */
        private boolean done;

        EnterCallback(MsgModel model) {
            this.model = model;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void a() {
            // Ignored once a reset or another entrance has replaced this model, so stale callbacks
            // never advance the queue.
            if (done || playingEnter != model) {
                return;
            }
            done = true;
            enterSvga.setVisibility(GONE);
            playNextEnter();
        }

        @Override
        public void b() {
            enterSvga.a(true);
        }
    }

    private int dp(float value) {
        // Truncates to whole pixels: 6 dp at density 2.75 is 16.5, giving 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // Parsing as a double accepts decimals and truncates them, so "2.9" gives 2; values
            // beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE through the cast.
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One combo banner track: slides in, stays while the combo goes on (every new send of the
     * same gift by the same sender restarts its stay and bumps the count), then slides out and
     * takes the next waiting gift.
     */
    private class GiftBanner extends FrameLayout implements IgiftView {
        private final View content;
        private final ImageView ivHead;
        private final TextView tvSender;
        private final TextView tvDesc;
        private final ImageView ivGift;
        private final TextView tvCombo;
        /**
         * Non-null while the track is busy, from slide-in until its slide-out ends or clear runs;
         * it is also the combo that queueGift matches against.
         */
        private GiftAnimationModel current;
        /**
         * True during slide-out, so a combo continuation arriving then is refused and goes to
         * another track or the queue instead of reviving a leaving banner.
         */
        private boolean leaving;
        private Animator running;

        /**
         * Posted by stay(), which replaces the earlier post on every send, so it fires only after
         * a full stay with no new sends.
         */
        private final Runnable leave = new Runnable() {
            @Override
            public void run() {
                slideOut();
            }
        };

        GiftBanner(Context context) {
            super(context);
            // Inflated with this as parent for its layout params but added by hand; the track
            // stays invisible until its first gift.
            content = LayoutInflater.from(context).inflate(R.layout.item_gift_anim_banner, this, false);
            addView(content);
            ivHead = content.findViewById(R.id.ivGiftSenderHead);
            tvSender = content.findViewById(R.id.tvGiftSender);
            tvDesc = content.findViewById(R.id.tvGiftDesc);
            ivGift = content.findViewById(R.id.ivGiftIcon);
            tvCombo = content.findViewById(R.id.tvGiftComboNum);
            setVisibility(INVISIBLE);
        }

        @Override
        public void showGift(@NonNull GiftAnimationModel gift) {
            // Any leftover animation is cancelled and the vertical offset reset before the banner
            // slides in again.
            cancelRunning();
            current = gift;
            leaving = false;
            bind(gift);
            setVisibility(VISIBLE);
            // Slide-out leaves the banner transparent, so alpha is restored before showing.
            setAlpha(1f);
            // Starts 260 dp left of its place and slides in over 300 ms; the 3 s stay is counted
            // from this call, not from the end of the slide.
            float from = -dp(260);
            setTranslationX(from);
            ObjectAnimator in = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, from, 0f);
            in.setDuration(BANNER_MOVE_MILLIS);
            running = in;
            in.start();
            stay();
        }

        @Override
        public boolean isAnimating() {
            return current != null;
        }

        /**
         * Takes the gift when it continues the combo on show; false otherwise.
         */
        @Override
        public boolean queueGift(@NonNull GiftAnimationModel gift) {
            // Refused when idle, leaving, or showing another combo; the caller then looks for a
            // free track.
            if (current == null || leaving || !sameCombo(current, gift)) {
                return false;
            }
            // The newest model replaces the shown one so later sends compare against it; the
            // avatar, names and gift image stay as first bound.
            current = gift;
            tvCombo.setText("x" + shownCount(gift));
            // The count pulses from 1.8 times its size back to normal over 200 ms; the banner
            // itself does not move.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvCombo, View.SCALE_X, 1.8f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvCombo, View.SCALE_Y, 1.8f, 1f);
            AnimatorSet pulse = new AnimatorSet();
            pulse.playTogether(scaleX, scaleY);
            pulse.setDuration(200L);
            pulse.start();
            // Restarting the stay keeps a running combo up: sends at 0 s, 2 s and 4 s make it
            // leave about 7 s after the first.
            stay();
            return true;
        }

        @Override
        public void clear() {
            // The pending leave is removed first so a cleared banner is not slid out later; clear
            // never calls onTrackFree.
            removeCallbacks(leave);
            cancelRunning();
            current = null;
            leaving = false;
            setVisibility(INVISIBLE);
        }

        private void bind(GiftAnimationModel gift) {
            GlideHelper.loadAvatar(ivHead, gift.getUserIconUrl());
            tvSender.setText(gift.getUserName());
            tvDesc.setText("送出 " + gift.getName());
            GlideHelper.loadGiftImage(ivGift, gift.getImg());
            tvCombo.setText("x" + shownCount(gift));
        }

        private void stay() {
            removeCallbacks(leave);
            postDelayed(leave, BANNER_STAY_MILLIS);
        }

        private void slideOut() {
            // Nothing to hide when clear already ran before the posted leave fired.
            if (current == null) {
                return;
            }
            leaving = true;
            cancelRunning();
            AnimatorSet out = new AnimatorSet();
            out.playTogether(ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -dp(30)),
                    ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f));
            out.setDuration(BANNER_MOVE_MILLIS);
            out.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The lift is undone even when cancelled, so the next slide-in starts from the
                    // row's own place.
                    setTranslationY(0f);
                    if (cancelled) {
                        return;
                    }
                    // Only a finished slide-out frees the track and hands it the next waiting
                    // gift; a cancelled one comes from a show or clear that has already set the
                    // state.
                    current = null;
                    leaving = false;
                    setVisibility(INVISIBLE);
                    setAlpha(1f);
                    onTrackFree(GiftBanner.this);
                }
            });
            running = out;
            out.start();
        }

        private void cancelRunning() {
            if (running != null) {
                Animator animator = running;
                // The field is emptied before cancel; translationY is reset here because only the
                // slide-out changes it.
                running = null;
                animator.cancel();
            }
            setTranslationY(0f);
        }

        @Override
        protected void onDetachedFromWindow() {
            removeCallbacks(leave);
            super.onDetachedFromWindow();
        }
    }

    /**
     * Both calls come from showGift for gifts that are not broadcasts, and neither is made while
     * no listener is set.
     */
    public interface OnGiftAnimNotifyListener {
        /**
         * A chat line for a gift shown in the room.
         */
        void onChatLine(ChatLineModel chatLineModel);

        /**
         * A gift notice, e.g. a lucky gift that won a multiple.
         */
        void onGiftInfo(GiftInfoMsgModel giftInfoMsgModel);
    }
}
