/*
 * Stacks several danmaku (scrolling banner) channels over a live room: general, site-wide,
 * big-gift, portal, goddess reward, prize pool, red envelope and fan group. init inflates the
 * layout and finds each channel view. initDanmu then creates one manager per channel and links
 * view and manager in both directions. The add methods pass incoming models to the matching
 * manager, and removeDanmu stops and resets the views. Managers stay null until initDanmu runs, so
 * earlier add calls are dropped silently. addTopDanmu also builds a GiftInfoMsgModel for
 * OnDanmuNotifyListener, which must be set before it is used.
 */
package com.calrovel.live.room.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quararen.logger.LogUtil;
import com.calrovel.live.R;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.EggyDanmakuModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManager;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManagercs;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuChannel;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuEggyActionManager;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuEggyReward;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuFansActionManager;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuFansGroup;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuGoddessActionManager;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuGoddessReward;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuQuanzhan;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuQzActionManager;
import com.calrovel.live.view.danmu.DanmuBase.Danmakuchuansong;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.calrovel.live.view.danmu.DanmuBase.RedEnvelopeAnimDanmu;
import com.calrovel.live.view.danmu.DanmuBase.RedEnvelopeDanmakuManager;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyAnimDanmu;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyDanmakuManager;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.helper.UserInfoManager;

public class DanmuAnimView extends RelativeLayout {

    private Context context;
    protected DanmakuChannel danmu;
    protected DanmakuQuanzhan danmuQuanzhan;
    protected TopNotifyAnimDanmu topNotifyAnimDanmu;
    protected Danmakuchuansong danmuChuansongmen;
    protected DanmakuGoddessReward danmakuGoddessReward;
    protected DanmakuEggyReward danmakuEggyReward;
    protected RedEnvelopeAnimDanmu redEnvelopeAnimDanmu;
    protected DanmakuFansGroup fansGroupDanmaku;
    /**
     * Each manager here is null until initDanmu; every add method checks for null before queuing,
     * so nothing is queued earlier.
     */
    private DanmakuActionManager danmakuActionManager;
    private DanmakuActionManagercs danmakuActionManagercs;
    private DanmakuQzActionManager danmakuQzActionManager;
    private TopNotifyDanmakuManager danmakuTopActionManager;
    private DanmakuGoddessActionManager danmakuGoddessActionManager;
    private DanmakuEggyActionManager danmakuEggyActionManager;
    private RedEnvelopeDanmakuManager redEnvelopeDanmakuManager;
    private DanmakuFansActionManager danmakuFansActionManager;
    public DanmuAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }
    public interface OnDanmuNotifyListener {
        void danmuNotify(GiftInfoMsgModel model);
    }

    protected OnDanmuNotifyListener mOnDanmuNotifyListener;
    /**
     * Overwritten on each addGiftInfoMsg call; it holds only the most recent gift notice.
     */
    private GiftInfoMsgModel model;
    private void init(Context context) {
        this.context = context;
        //加载布局视图
        View viewLayout = View.inflate(getContext(), R.layout.live_room_danmuanim, null);
        addView(viewLayout);
        // 通用弹幕布局
        danmu = viewLayout.findViewById(R.id.danmu);
        //全站弹幕
        danmuQuanzhan = viewLayout.findViewById(R.id.danmu_quanzhan);
        //大礼物弹幕
        topNotifyAnimDanmu = viewLayout.findViewById(R.id.danmu_big_gift);
        //传送门弹幕
        danmuChuansongmen = viewLayout.findViewById(R.id.danmu_chuansongmen);
        //女神榜奖励
        danmakuGoddessReward = viewLayout.findViewById(R.id.danmu_goddess_reward);
        //奖池弹幕
        danmakuEggyReward = viewLayout.findViewById(R.id.danmu_eggy_reward);
        redEnvelopeAnimDanmu = viewLayout.findViewById(R.id.danmu_red_envelope);
        fansGroupDanmaku = viewLayout.findViewById(R.id.danmu_fans_group);
    }

    /**
     * 添加弹幕
     */
    public void addDanmu(AllDanmuModel allDanmuModel, DanmakuEntity danmakuEntity, String userIdStr, Activity activity){
        // The entity is always queued on the general channel. The reward dialog appears only when
        // userIdStr is non-null and the current user's id equals the model's agent id, meaning
        // this user is the room's agent.
        LogUtil.tag("IMLOG:  ").debug("开通贵族弹幕==>");
        if (danmakuActionManager!=null) {
            danmakuActionManager.addEntity(danmakuEntity);
        }
        if (userIdStr!=null&& UserInfoManager.INSTANCE.getUserIdtoString().equals(allDanmuModel.getAgent_id())){
            String nameStr = "";
            // A switch on a String throws NullPointerException when getLevel returns null. Levels
            // "1" to "4" map to labels, and any other value leaves the label empty.
            switch (danmakuEntity.getLevel()) {
                case "1":
                    nameStr = "VIP";
                    break;
                case "2":
                    nameStr = "黄金VIP";
                    break;
                case "3":
                    nameStr = "钻石VIP";
                    break;
                case "4":
                    nameStr = "国王VIP";
                    break;
                default:
                    nameStr = "";
                    break;
            }
            // The text combines the buyer's nickname, the VIP label and the shell amount credited
            // to the current user.
            String rewardStr =  allDanmuModel.getNickname()+"用户在您的直播间办理"+nameStr+";"+"你已获得"+allDanmuModel.getShell()+"星光奖励，详情请至个人中心-我的奖励页面查看";
            CommDialog dialog =new CommDialog();
            // The dialog has only a confirm button; onOK closes it, and onCancel does nothing.
            dialog.CommDialog(activity, "提示", rewardStr, true, R.color.main_red, "确定", "", new CommDialog.Callback() {
                @Override
                public void onOK() {
                    dialog.cancelDialog();
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    /**
     * 添加全站弹幕
     */
    public void addQuanzhanDanmu(boolean isHightLimit, DanmakuEntity danmakuEntity) {


        // A true flag sends the entity to the site-wide channel; otherwise a new DanmakuEntity
        // built from it is queued on the general channel.
        if (isHightLimit) {
            LogUtil.tag("IMLOG:  ").debug("全站弹幕==>");
            if (danmakuQzActionManager!=null) {
                danmakuQzActionManager.addEntity(danmakuEntity);
            }
        } else {
            if (danmakuActionManager!=null) {
                LogUtil.tag("IMLOG:  ").debug("普通弹幕==>");
                DanmakuEntity danmakuChannelEntity =new DanmakuEntity(danmakuEntity);
                danmakuActionManager.addEntity(danmakuChannelEntity);
            }
        }
    }

    /**
     * 添加大礼物弹幕和 幸运礼物
     */
    public void addTopDanmu(boolean b, AllWorldModel model) {
        // A big gift uses type 1 and cid 2, and a lucky gift uses type 2 and cid 1. In both cases
        // the same model is then queued on the top-notify channel.
        if (b) {
            LogUtil.tag("IMLOG:  ").debug("大礼物弹幕==>");
            addGiftInfoMsg(model,1, 2);
        } else {
            LogUtil.tag("IMLOG:  ").debug("幸运礼物弹幕==>");
            addGiftInfoMsg(model, 2, 1);
        }

        if (danmakuTopActionManager!=null) {
            danmakuTopActionManager.addEntity(model);
        }
    }
    /**
     * Builds the notice from the model's contents: grab is the gift name, anchor is the receiver,
     * and mutil is the multiple, while the count is always "1". getContents must be non-null.
     */
    public void addGiftInfoMsg(AllWorldModel allWorldModel,int type, int cid) {
        model =new GiftInfoMsgModel();
        model.setSenderName(allWorldModel.getNickname());
        model.setGiftName(allWorldModel.getContents().getGrab());
        model.setReceiveName(allWorldModel.getContents().getAnchor());
        model.setGiftCount(String.valueOf(1));
        model.setCid(String.valueOf(cid));
        model.setMultiple(String.valueOf(allWorldModel.getContents().getMutil()));
        model.setType(type);
        model.setAuid(allWorldModel.getContents().getAuid());
        // Called without a null check, so setOnDanmuNotifyListener has to run first or this throws
        // NullPointerException.
        mOnDanmuNotifyListener.danmuNotify(model);
    }

    /**
     * 添加女神榜奖励
     */
    public void addGoddessRewardDanmu(GoddessDanmakuModel goddessDanmakuModel) {
        if (danmakuGoddessActionManager!=null) {
            danmakuGoddessActionManager.addEntity(goddessDanmakuModel);
        }

    }


    /**
     * 添加奖池弹幕
     */
    public void addEggyRewardDanmu(EggyDanmakuModel eggyInfoModel) {
        if (danmakuEggyActionManager!=null) {
            danmakuEggyActionManager.addEntity(eggyInfoModel);
        }
    }

    /**
     * 添加红包弹幕
     */
    public void addRedEnvelopeDanmu(RedEnvelopeModel redEnvelopeModel) {
        if (redEnvelopeDanmakuManager!=null) {
            redEnvelopeDanmakuManager.addEntity(redEnvelopeModel);
        }
    }
    /**
     * 添加粉丝团弹幕
     */
    public void addOpenFansDanmu(String nickname) {
        if (danmakuFansActionManager!=null) {
            danmakuFansActionManager.addEntity(nickname);
        }
    }


    /**
     * 初始化弹幕
     */
    public void initDanmu(DanmuOnClick anClick) {

        //普通通用弹幕
        danmakuActionManager = new DanmakuActionManager(anClick);
        // Each channel gets its manager through setDanAction, and the manager registers the
        // channel back. Both links are made before any entity is added.
        danmu.setDanAction(danmakuActionManager);
        danmakuActionManager.addChannel(danmu);

        //全站弹幕
        danmakuQzActionManager = new DanmakuQzActionManager();
        danmuQuanzhan.setDanAction(danmakuQzActionManager);
        // The site-wide channel follows the same two-way wiring with its own manager, separate
        // from the general one.
        danmakuQzActionManager.addQuanzhan(danmuQuanzhan);

        //大礼物弹幕和 幸运礼物
        danmakuTopActionManager = new TopNotifyDanmakuManager();
        topNotifyAnimDanmu.setDanAction(danmakuTopActionManager);
        danmakuTopActionManager.addDanmu(topNotifyAnimDanmu);

        //传送门弹幕
        danmakuActionManagercs = new DanmakuActionManagercs(anClick);
        danmuChuansongmen.setDanAction(danmakuActionManagercs);
        danmakuActionManagercs.addChannel(danmuChuansongmen);

        //女神榜弹幕
        danmakuGoddessActionManager = new DanmakuGoddessActionManager();
        danmakuGoddessReward.setDanAction(danmakuGoddessActionManager);
        danmakuGoddessActionManager.addReward(danmakuGoddessReward);

        //奖池弹幕
        danmakuEggyActionManager = new DanmakuEggyActionManager();
        danmakuEggyReward.setDanAction(danmakuEggyActionManager);
        danmakuEggyActionManager.addReward(danmakuEggyReward);

        //红包
        redEnvelopeDanmakuManager = new RedEnvelopeDanmakuManager();
        redEnvelopeAnimDanmu.setDanAction(redEnvelopeDanmakuManager);
        redEnvelopeDanmakuManager.addDanmu(redEnvelopeAnimDanmu);

        //粉丝团弹幕
        danmakuFansActionManager = new DanmakuFansActionManager();
        fansGroupDanmaku.setDanAction(danmakuFansActionManager);
        danmakuFansActionManager.addGroup(fansGroupDanmaku);
    }

    /**
     * Each non-null view is first told to finish and is then reset; the prize pool view instead
     * uses onRewardFinished and clearAnimations. The manager fields are left assigned, so later
     * add calls still reach them.
     */
    public void removeDanmu() {
        if (danmu != null) {
            danmu.onDanmakuFinished();
            danmu.reset();
        }

        if (danmuQuanzhan != null) {
            danmuQuanzhan.onDanmuFinished();
            danmuQuanzhan.reset();
        }
        if (topNotifyAnimDanmu != null) {
            topNotifyAnimDanmu.dismiss();
            topNotifyAnimDanmu.reset();
        }
        if (danmuChuansongmen != null) {//传送门弹幕
            danmuChuansongmen.removeDanmu();
            danmuChuansongmen.reset();
        }
        if (fansGroupDanmaku != null) {//粉丝团弹幕
            fansGroupDanmaku.onDanmuFinished();
            fansGroupDanmaku.reset();
        }
        if (danmakuGoddessReward != null) {//女神榜弹幕
            danmakuGoddessReward.onDanmuFinished();
            danmakuGoddessReward.reset();
        }

        if (danmakuEggyReward != null) {//奖池弹幕
            danmakuEggyReward.onRewardFinished();
            danmakuEggyReward.clearAnimations();
        }
    }
    /**
     * 设置礼物弹幕通知监听
     */
    public void setOnDanmuNotifyListener(OnDanmuNotifyListener listener) {
        // Must be set before addTopDanmu or addGiftInfoMsg runs, because both call it
        // unconditionally.
        mOnDanmuNotifyListener = listener;
    }
}
