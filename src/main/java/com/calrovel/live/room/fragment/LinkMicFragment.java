/*
 * Runs a link-mic panel inside a live room. It pushes the local user's camera stream, plays the
 * other side's stream, and shows that user's avatar and a running time label. Callers choose a
 * role through one of four entry methods, and each one records `status`. The close button and
 * `removeListener` then act on that status and on whichever of the two listeners is still
 * attached. In the viewer role, the anchor's stream plays through the room's own player, and an
 * end or failure event switches that player back to the room stream. The audio-only role plays the
 * other side in this fragment's own player view, and the time label advances only when
 * `setLinkTime` is called from outside.
 */
package com.calrovel.live.room.fragment;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.lifcycleliveav.em.PushType;
import com.quararen.lifcycleliveav.pullPalyer.ILivePlayer;
import com.quararen.lifcycleliveav.pullPalyer.IPullPlayController;
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.quararen.lifcycleliveav.pushplayer.IPushPlayer;
import com.quararen.lifcycleliveav.pushplayer.IPushPlayerController;
import com.quararen.lifcycleliveav.pushplayer.LifecycleTXPusher;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.SimpleBaseFragment;
import com.galmeto.base.bean.link.LinkSureMixBean;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.utils.Utility;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps role and session state in fields. Entry methods set `status` and the streams to use, the
 * close button reads `status`, and `removeListener` decides what to stop from which listener is
 * still set.
 */
@NBSInstrumented
public class LinkMicFragment extends SimpleBaseFragment implements View.OnClickListener {


    /**
     * Callback for the status 1 role; only the close button fires it.
     */
    public interface OnLiverLinkMicListener {

        void onCloseLiverLinkMic();
    }

    /**
     * Callback for the status 0 viewer role: push results come from `LinkMicPushListener`, and the
     * close request comes from the close button with true.
     */
    public interface OnViewLinkMicListener {
        void onPushSuccess();

        void onPushFailed();

        void onCloseViewerLinkMic(boolean b);
    }

    private LifecycleTXPusher linkMicPushView;
    private LifcycleTXLivePlayer linkMicPlayView;
    private ImageView closeLinkImg;
    private ImageView linkHeadImg;

    private OnLiverLinkMicListener onLiverLinkMicListener; //主播
    private OnViewLinkMicListener onViewLinkMicListener;  //观众
    private String userPushUrl; //用户推流地址
    private LiveModel mLiveModel;
    private LifcycleTXLivePlayer mTXLivePlayer;
    private IPullPlayController anchorPlayController;
    private TextView tvTime;
    private int status = 0; //当前连麦状态 0：观众连麦 1：主播连麦 2：其他观众连麦
    /**
     * Elapsed link seconds; `setTime` seeds it and `setLinkTime` advances it.
     */
    private int time = 0;

    /**
     * Maps pusher events to the viewer callbacks: 1002 reports success, while -1307, -1301, -1302
     * and 1103 each report failure, with -1301 also showing a camera-permission toast. Any other
     * event is ignored.
     */
    class LinkMicPushListener implements IPushPlayerController {

        @Override
        public void onPlayEvent(int i, @Nullable Bundle result) {
            if (i == 1002) {
                if (onViewLinkMicListener != null) {
                    onViewLinkMicListener.onPushSuccess();
                }
                DebugLogs.debug("LinkMicTCVideoView--------->TXLiveConstants.PUSH_EVT_PUSH_BEGIN");
            } else if (i == -1307) {
                DebugLogs.debug("LinkMicTCVideoView--------->TXLiveConstants.PUSH_ERR_NET_DISCONNECT");
                if (onViewLinkMicListener != null) {
                    onViewLinkMicListener.onPushFailed();
                }
            } else if (i == -1301) {
                ToastUtil.show(getContext(), "开播打开摄像头失败，请检查是否有相应权限！");
                if (onViewLinkMicListener != null) {
                    onViewLinkMicListener.onPushFailed();
                }
            } else if (i == -1302) {
                if (onViewLinkMicListener != null) {
                    onViewLinkMicListener.onPushFailed();
                }
            } else if (i == 1103) {
                DebugLogs.debug("当前机型不支持视频硬编码");
                if (onViewLinkMicListener != null) {
                    onViewLinkMicListener.onPushFailed();
                }
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }

        @Override
        public void onPlayerBound(@NotNull IPushPlayer PushPlayer) {

        }
    }


    /**
     * Installed on the pusher's video view in `initView`; each frame is cleared to opaque white
     * and the viewport follows the surface size.
     */
    static class MyGL20Renderer implements GLSurfaceView.Renderer {
        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    //观众连麦开始推流
    public void onViewerPushLinkMic(LifcycleTXLivePlayer mTXLivePlayer, LiveModel mLiveModel, String userPushUrl) {
        // These three fields are set only here, and later steps depend on them: the anchor stream
        // plays through `mTXLivePlayer`, and `stopViewerLinkMic` restores the room stream from
        // `mLiveModel`.
        this.userPushUrl = userPushUrl;
        this.mLiveModel = mLiveModel;
        this.mTXLivePlayer = mTXLivePlayer;
        status = 0;
        startMultiLinkPush();
    }

    //观众视频连麦
    public void onViewerPlayLinkMic(LinkSureMixBean bean) {
        // `onViewerPushLinkMic` must have run first, because `playMultiAnchorUrl` and its failure
        // path use `mTXLivePlayer` and `mLiveModel`.
        status = 0;
        setLinkViewerData(bean);
        playMultiAnchorUrl(bean);
    }

    //纯语音连麦
    public void onLiverPlayLinkMic(LinkSureMixBean bean) {
        status = 1;
        setLinkViewerData(bean);
        playMultiViewerUrl(bean);
    }

    /**
     * Status 2 only shows the avatar; the close button has no branch for it, so a tap does
     * nothing.
     */
    public void onOtherViewerLinkMic(LinkSureMixBean bean) {
        status = 2;
        setLinkViewerData(bean);
    }

    public void setLinkViewerData(LinkSureMixBean bean) {
        // `bean.getMsg()` must be non-null, since the avatar URL is read from the link message.
        GlideHelper.loadAvatar(linkHeadImg, bean.getMsg().getAvatar());
    }

    public void setOnViewLinkMicListener(OnViewLinkMicListener onViewLinkMicListener) {
        this.onViewLinkMicListener = onViewLinkMicListener;
    }

    public void setOnLiverLinkMicListener(OnLiverLinkMicListener onLiverLinkMicListener) {
        this.onLiverLinkMicListener = onLiverLinkMicListener;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.link_mic_fragment;
    }

    @Override
    protected void initView(View v) {
        linkMicPushView = v.findViewById(R.id.linkMicPushView);
        linkMicPlayView = v.findViewById(R.id.linkMicPlayView);
        closeLinkImg = v.findViewById(R.id.closeLinkImg);
        linkHeadImg = v.findViewById(R.id.linkHeadImg);
        tvTime = v.findViewById(R.id.tvTime);
        linkMicPushView.getVideoView().setRenderer(new LinkMicFragment.MyGL20Renderer());
        // Audio-only pushing is switched on when the view is created; `startMultiLinkPush` later
        // applies the LINKVIDEO push config before pushing.
        linkMicPushView.getMLivePushConfig().enablePureAudioPush(true);

        closeLinkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 1 closes through the anchor callback and status 0 through the viewer
                // callback with true; status 2 matches neither branch.
                if (status == 1) {
                    if (onLiverLinkMicListener != null) {
                        onLiverLinkMicListener.onCloseLiverLinkMic();
                    }
                } else if (status == 0) {
                    if (onViewLinkMicListener != null) {
                        onViewLinkMicListener.onCloseViewerLinkMic(true);
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Does nothing until `initView` has found `tvTime`; after that, each call adds one second. For
     * example, time 59 becomes 60 and the label shows `Utility.secToTime2(60)`.
     */
    public void setLinkTime() { //连麦计时加一秒
        if (tvTime != null) {
            time++;
            tvTime.setText(Utility.secToTime2(time));
        }
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Called only from `onViewerPushLinkMic` after `userPushUrl` is stored; the push listener is
     * attached after `startPush` is issued.
     */
    private void startMultiLinkPush() {
        linkMicPushView.setLivePushConfig(PushType.LINKVIDEO); //推流配置  音频，视频
        linkMicPushView.setMVideoEncodeGop(1);
        linkMicPushView.enableCameraPreview(true);
        linkMicPushView.startPush(userPushUrl);
        linkMicPushView.addController(new LinkMicPushListener());
    }

    private void playMultiAnchorUrl(LinkSureMixBean bean) { //播放主播流
        // Stops the current room playback so the same player can be reconfigured and pointed at
        // the link stream.
        mTXLivePlayer.stopPlay(true);
        mTXLivePlayer.setTXLivePlayConfig(true);
        anchorPlayController = new IPullPlayController() {
            @Override
            public void onPlayEvent(int event, @Nullable Bundle bundle) {
                // `anchorPlayController` is replaced on every call and nulled by
                // `stopViewerLinkMic`, so this identity check makes any older controller ignore
                // events. Only the latest controller can end the link, and only once.
                if (this != anchorPlayController) {
                    return;
                }
                // 2004 is accepted with no action, while -2301 and 2006 end the viewer link and
                // restore the room stream.
                if (event == 2004) {
                } else if (event == -2301) {
                    stopViewerLinkMic();
                } else if (event == 2006) {
                    stopViewerLinkMic();
                }
            }

            @Override
            public void onPlayerBound(@NotNull ILivePlayer player) {

            }

            @Override
            public void onNetStatus(@NotNull Bundle bundle) {

            }
        };
        mTXLivePlayer.addController(anchorPlayController);
        // A non-zero return from `startPlay` counts as failure and tears the link down at once.
        if (mTXLivePlayer.startPlay(bean.getMsg().getUser_playUrl()) != 0) { //播放主播流
            //如果播放失败
            stopViewerLinkMic();
        }
    }

    //观众连线主播只能连音频
    public void playMultiViewerUrl(LinkSureMixBean bean) {
        // Plays in the fragment's own player view rather than the room player. A new controller is
        // added on each call, and -2301 or 2006 from it stops this view.
        linkMicPlayView.stopPlay(true);
        linkMicPlayView.startPlay(bean.getMsg().getAnchor_playUrl());
        linkMicPlayView.addController(new IPullPlayController() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                if (event == 2004) {
                } else if (event == -2301) {
                    stopLiverLinkMic();
                } else if (event == 2006) {
                    stopLiverLinkMic();
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }

            @Override
            public void onPlayerBound(@NotNull ILivePlayer player) {

            }
        });

    }

    /*
     * 停止观众连麦
     * */
    private void stopViewerLinkMic() {
        // Clearing the controller field first means events raised while the player stops and
        // restarts are ignored, instead of re-entering this method.
        anchorPlayController = null;
        linkMicPushView.stopPush();
        mTXLivePlayer.stopPlay(true);
        // Reverses the true config set in `playMultiAnchorUrl`, then plays element 1 of the room
        // model's stream list, which therefore needs at least two entries.
        mTXLivePlayer.setTXLivePlayConfig(false);
        mTXLivePlayer.playUrl((String) mLiveModel.getSteamurl().get(1));
    }

    /*
     * 停止主播连麦（纯音频）
     * */
    public void stopLiverLinkMic() {
        linkMicPlayView.stopPlay(true);
    }

    public void removeListener() {
        // Which links are stopped depends on which listeners are still attached. Both listeners
        // are then cleared so the push and close callbacks fire nothing further. Viewer teardown
        // again needs the fields from `onViewerPushLinkMic`.
        if (onLiverLinkMicListener != null)
            stopLiverLinkMic();
        onLiverLinkMicListener = null;
        if (onViewLinkMicListener != null)
            stopViewerLinkMic();
        onViewLinkMicListener = null;
    }
}
