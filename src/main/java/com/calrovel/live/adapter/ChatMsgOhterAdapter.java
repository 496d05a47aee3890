/*
 * Renders each chat-room line of a live room as styled rich text in a RecyclerView, choosing a
 * layout by the line's userAction code. convert decodes the line's msg JSON into a MsgModel and
 * toggles the announcement, tips and rich-text views. For chat lines it builds an HTML string of
 * badge images, nickname and message in bindMessageText, then parses it with an image getter.
 * replaceImageSpans swaps the resulting placeholder images for centred, VIP or rank-bitmap spans
 * from createRankSpan. The fields medalImg, viceAgent and userIdText are shared across rows and
 * rewritten on every convert, so bindMessageText always sees the values from the most recent bind.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.utils.CenterAlignImageSpan;
import com.calrovel.live.utils.CustomImageSpan;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.GlideImageGeter;
import com.calrovel.live.view.RankLevelView;
import com.calrovel.live.view.RichText;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgOhterAdapter extends CommonAdapter<ChatLineModel> {

    private static final String LEVEL_IMAGE_KEY = "tem_level";//等级
    private static final String VIP_ICON_KEY_1 = "icon_vip_1";//VIP
    private static final String VIP_ICON_KEY_2 = "icon_vip_2";//VIP
    private static final String VIP_ICON_KEY_3 = "icon_vip_3";//VIP
    private static final String VIP_ICON_KEY_4 = "icon_vip_4";//VIP
    private static final String VIP_ICON_KEY_5 = "icon_vip_5";//VIP
    /**
     * Placeholder image names handed to GlideImageGeter; the same strings are matched again in
     * replaceImageSpans, so any change must be made in both places.
     */
    private List<String> imageKeys = new ArrayList<>();
    /**
     * Per-bind scratch state shared by all rows: medalImg is written in convert and read in
     * bindMessageText, and targetUserId is rewritten by each click before it is passed on.
     */
    private String userIdText, medalImg, targetUserId;
    private boolean viceAgent;

    private AdapterCallBack adapterCallBack;

    /**
     * The callback may be null; the click handler then does nothing.
     */
    public ChatMsgOhterAdapter(Context context, int layoutId, List list, AdapterCallBack adapterCallBack) {
        super(context, layoutId, list);
        this.adapterCallBack = adapterCallBack;
        imageKeys.add(LEVEL_IMAGE_KEY);
        imageKeys.add(VIP_ICON_KEY_1);
        imageKeys.add(VIP_ICON_KEY_2);
        imageKeys.add(VIP_ICON_KEY_3);
        imageKeys.add(VIP_ICON_KEY_4);
        imageKeys.add(VIP_ICON_KEY_5);
    }

    /**
     * userAction 255 skips JSON parsing entirely, so chatMessageCellVo stays null on that path and
     * only nickName is used; every other code needs msg to parse with a non-null level, or the row
     * is left unbound.
     */
    @Override
    protected void convert(final ViewHolder holder, final ChatLineModel mCell,int orderType) {
        RichText tv_content_msg_img = holder.getView(R.id.tv_content_msg_img);

        //添加背景
        tv_content_msg_img.setBackgroundResource(R.drawable.room_item_bg);
        String nickName = mCell.nickName;
        String vipLevel = mCell.vipLevel;
        String userId = String.valueOf(mCell.userId);
        int goodnumType = mCell.goodnum_type;
        int isPotential = mCell.isPotential;
        int userAction = mCell.userAction;
        int isGoddessLabel = mCell.isgoddesslabel;
        int levelValue = mCell.newLabel;
        int topPK = mCell.topPK;
        int topPKUser = mCell.topPK_user;
        // A null boxed flag is treated as false, so the later isNewVipLabel checks never unbox a
        // null.
        boolean isNewVipLabel = mCell.isnewviplabel == null ? false : mCell.isnewviplabel;
        int fansName = mCell.fans_level;
        String fansOfName = mCell.fans_name;

        String level = null;
        String nickMsg = null;
        MsgModel chatMessageCellVo = null;
        if (userAction != 255) {
            String msg = mCell.msg;
            chatMessageCellVo = JsonUtil.getInstance().fromJson(msg, MsgModel.class);
            // An unparsable msg or one without level returns early, leaving the recycled view
            // showing whatever it held before.
            if (chatMessageCellVo != null && chatMessageCellVo.level != null) {
                // A vipLevel on the line itself takes priority; the JSON value is only a fallback
                // when the line's is null or empty.
                if (TextUtils.isEmpty(vipLevel))
                    vipLevel = chatMessageCellVo.vipLevel;
                String levelTmp = chatMessageCellVo.level;
                if (TextUtils.isEmpty(levelTmp))
                    level = chatMessageCellVo.level;
                else
                    level = levelTmp;

                nickMsg = chatMessageCellVo.normal_Msg;
                userIdText = String.valueOf(mCell.userId);
                // Lines without a nickname fall back to the numeric user id as the shown name.
                if (TextUtils.isEmpty(nickName))
                    nickName = userIdText;
                medalImg = chatMessageCellVo.medalImg;
                viceAgent = chatMessageCellVo.is_viceAgent;
            } else {
                return;
            }
        }

        // Each branch must set all three views (tv_content_msg_img, tipsLayout, strAnnounce)
        // because the holder is recycled and may still show another type's layout.
        switch (userAction) {
            case 10://公告
                holder.b(R.id.tv_content_msg_img, false);
                holder.b(R.id.tipsLayout, false);
                holder.b(R.id.strAnnounce, true);
                holder.b(R.id.tv_content_msg_img, false);

                holder.setText(R.id.strAnnounce, nickMsg);
                holder.b(R.id.strAnnounce, R.drawable.room_item_bg);
                // announceType 1 and 2 get their own text colour, and 2 also its own background;
                // any other value gets the default colour with room_item_bg.
                int announceType = mCell.announceType;
                if (announceType == 1) {
                    holder.f(R.id.strAnnounce, Color.parseColor("#EF40FF"));
                } else if (announceType == 2) {
                    holder.f(R.id.strAnnounce, Color.parseColor("#ffffff"));
                    holder.b(R.id.strAnnounce, R.drawable.room_item_bg_14);
                } else
                    holder.f(R.id.strAnnounce, Color.parseColor("#86fcf9"));
                break;
            // Login notices build HTML directly, so the nickname is escaped here before being
            // embedded in the font tag.
            case 256://QQ登录
                holder.b(R.id.tv_content_msg_img, false);
                holder.b(R.id.tipsLayout, true);
                holder.b(R.id.strAnnounce, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeHtml(nickName) + " </font> 从QQ进来了"));
                holder.c(R.id.icon, R.drawable.login_qq_2);
                break;
            case 257://新浪微博登录
                holder.b(R.id.tv_content_msg_img, false);
                holder.b(R.id.tipsLayout, true);
                holder.b(R.id.strAnnounce, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeHtml(nickName) + " </font> 从新浪微博进来了"));
                holder.c(R.id.icon, R.drawable.login_sina_2);
                break;
            case 255://微信登录
                holder.b(R.id.tv_content_msg_img, false);
                holder.b(R.id.tipsLayout, true);
                holder.b(R.id.strAnnounce, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeHtml(nickName) + " </font> 从微信进来了"));
                holder.c(R.id.icon, R.drawable.login_wechat_2);
                break;
            case 260://聊天
                String word = chatMessageCellVo.atString;
                // Private messages: only the sender or the recipient sees the line; for anyone
                // else all three views are hidden.
                if (chatMessageCellVo.whisper_cmd.equals("1")) {
                    if (chatMessageCellVo.whisperToId.equals(UserInfoManager.INSTANCE.getUserIdtoString()) ||userId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                        // The tag is read back in bindMessageText for userAction 0: 1 means the
                        // current user received the whisper, 0 means they sent it.
                        holder.setTag(R.id.tv_content_msg_img, UserInfoManager.INSTANCE.getUserIdtoString().equals(chatMessageCellVo.whisperToId) ? 1 : 0);
                        if (chatMessageCellVo.sendToName != null) {
                            // When the current user is the sender, the shown name becomes the
                            // recipient's, so the line reads as sent to that person.
                            if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(chatMessageCellVo.whisperToId)) {
                                holder.setTag(R.id.tv_content_msg_img, 0);
                                nickName = chatMessageCellVo.sendToName;
                            }
                            // A match on the current user's name forces the received form even
                            // after the id check, so either id or name can mark the current user
                            // as recipient.
                            if (UserInfoManager.INSTANCE.getUserName().equals(chatMessageCellVo.sendToName))
                                holder.setTag(R.id.tv_content_msg_img, 1);
                        }
                        holder.b(R.id.tipsLayout, false);
                        holder.b(R.id.strAnnounce, false);
                        holder.b(R.id.tv_content_msg_img, true);
                        tv_content_msg_img.setBackgroundResource(R.drawable.room_item_bg9);
                        // Passing 0 as userAction selects the whisper rendering, which omits every
                        // badge image.
                        bindMessageText(tv_content_msg_img, holder, nickName, level, nickMsg, vipLevel, goodnumType, isPotential, 0, isNewVipLabel, isGoddessLabel, fansName, fansOfName, levelValue, topPK, topPKUser);
                        break;
                    } else {
                        holder.b(R.id.tipsLayout, false);
                        holder.b(R.id.strAnnounce, false);
                        holder.b(R.id.tv_content_msg_img, false);
                    }
                } else {

                    // Builds the speaker prefix from atString. With the current user "Ann":
                    // nickName "Bob", word "Ann" gives "Bob对我:"; nickName "Ann", word "Cid" gives
                    // "我对Cid:"; nickName "Bob", word "Cid" gives "Bob对Cid:". An empty word gives
                    // "Bob:", and a null word leaves the name unchanged.
                    if (word != null)
                        if (!word.equals("")) {
                            if (UserInfoManager.INSTANCE.getUserName().equals(word))
                                nickName += "对我:";
                            else if (UserInfoManager.INSTANCE.getUserName().equals(nickName))
                                nickName = "我对" + word + ":";
                            else if (!UserInfoManager.INSTANCE.getUserName().equals(word) && !UserInfoManager.INSTANCE.getUserName().equals(nickName))
                                nickName += "对" + word + ":";
                        } else/*atstring == ""*/
                            nickName += ":";

                    // speak_type picks the outline: 1 and 2 have their own drawables and any other
                    // value uses outline_normal.
                    int type = mCell.speak_type;
                    if(type == 1)
                    holder.b(R.id.tv_content_msg_img,R.drawable.outline_low);
                    else if(type == 2)
                    holder.b(R.id.tv_content_msg_img,R.drawable.outline_hight);
                    else
                        holder.b(R.id.tv_content_msg_img,R.drawable.outline_normal);

                    holder.b(R.id.tipsLayout, false);
                    holder.b(R.id.strAnnounce, false);
                    holder.b(R.id.tv_content_msg_img, true);
                    // Passes 1 so the message body is HTML-escaped and the name uses the
                    // normal-chat colour.
                    bindMessageText(tv_content_msg_img, holder, nickName, level, nickMsg, vipLevel, goodnumType, isPotential, 1, isNewVipLabel, isGoddessLabel, fansName, fansOfName, levelValue, topPK, topPKUser);
                }

                break;
            case 261:
            case 262:
                holder.b(R.id.tv_content_msg_img, true);
                holder.b(R.id.tipsLayout, false);
                holder.b(R.id.strAnnounce, false);
                // 261 and 262 pass their own code through, so bindMessageText gives them distinct
                // colours and inserts nickMsg without escaping.
                bindMessageText(tv_content_msg_img, holder, nickName, level, nickMsg, vipLevel, goodnumType, isPotential, userAction, isNewVipLabel, isGoddessLabel, fansName, fansOfName, levelValue, topPK, topPKUser);
                break;
            default:
                holder.b(R.id.tv_content_msg_img, true);
                holder.b(R.id.tipsLayout, false);
                holder.b(R.id.strAnnounce, false);
                // Every other code is passed as 2, which renders like normal chat but leaves
                // nickMsg unescaped.
                bindMessageText(tv_content_msg_img, holder, nickName, level, nickMsg, vipLevel, goodnumType, isPotential, 2, isNewVipLabel, isGoddessLabel, fansName, fansOfName, levelValue, topPK, topPKUser);
                break;
        }
        // Only a default: the click handler recomputes targetUserId from the clicked row before
        // using it.
        targetUserId = userId;

        tv_content_msg_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The enter and exit instrumentation calls bracket the handler and must stay
                // paired on every path through it.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (adapterCallBack != null) {
                    // getAdapterPosition is negative while the row has no bound position (for
                    // example during removal), and getDatas().get would then fail.
                    if (holder.getAdapterPosition() >= 0) {
                        //getPosition可能会被修改 使用getAdapterPosition获取
                        ChatLineModel clickedCell = getDatas().get(holder.getAdapterPosition());
                        MsgModel chatMessageCellVo = JsonUtil.getInstance().fromJson(clickedCell.msg, MsgModel.class);
                        // For a whisper the current user sent, the target is the recipient; in
                        // every other case it is the sending user's id.
                        if (chatMessageCellVo.whisper_cmd.equals("1")) {
                            if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(chatMessageCellVo.whisperToId)) {
                                targetUserId = chatMessageCellVo.whisperToId;
                            } else {
                                targetUserId = String.valueOf(mCell.userId);
                            }
                        } else {
                            targetUserId = String.valueOf(mCell.userId);
                        }
                        adapterCallBack.onClickImage(targetUserId);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Builds one HTML string of badges, name and message, parses it with the image getter, then
     * post-processes image spans. userAction here is a mode: 0 whisper, 1 normal chat, 261/262
     * special colouring, anything else default.
     */
    private void bindMessageText(TextView tv_content_msg_img, ViewHolder holder, String nickName, String level, String nickMsg, String vipLevel, int goodnumType, int isPotential, int userAction
    , boolean isNewVipLabel, int isgoddesslabel,  int fansName,String fansOfName, int levelValue,  int topPK, int topPKUser)
    {

        // The name is escaped once here, so callers pass it raw; the suffixes added in convert are
        // escaped along with it.
        nickName = escapeHtml(nickName);
        StringBuilder builder = new StringBuilder();
        // Every badge block is gated on userAction != 0, so whisper lines never show badges.
        if(userAction != 0
         && isNewVipLabel//新贵族标签
        )
            builder.append("<img src='file:///android_asset/level/grade_img_upstart_n.png'>  ");

        if(userAction != 0
                && levelValue == 1//NEW 标签
                )
            builder.append("<img src='file:///android_asset/level/label_img_new_n.png'>  ");

        if(userAction != 0
                && goodnumType != 0
                )
        {
            // goodnumType 1 to 4 select a top badge; any other non-zero value adds nothing.
            if(goodnumType == 1)
                builder.append("<img src='file:///android_asset/level/grade_img_top1.png'>  ");
            else if(goodnumType == 2)
                builder.append("<img src='file:///android_asset/level/grade_img_top2.png'>  ");
            else if(goodnumType == 3)
                builder.append("<img src='file:///android_asset/level/grade_img_top3.png'>  ");
            else if(goodnumType == 4)
                builder.append("<img src='file:///android_asset/level/grade_img_top4.png'>  ");
        }

        if(userAction != 0
                && isgoddesslabel == 1//是否显示女神标签
                )
            builder.append("<img src='file:///android_asset/level/goddess_icon.png'>  ");

        if(userAction != 0) {
            // img starts as a single space, so the length check below always passes and a space is
            // appended even without a VIP level.
            String img = " ";
            // Only vipLevel "1" to "5" add an icon; each points to a placeholder name that
            // replaceImageSpans turns into the matching vip_img_small drawable.
            if (vipLevel != null)
                if (vipLevel.equals("1"))
                    img = "<img src='file:///" + VIP_ICON_KEY_1 + ".png'>   ";
                else if (vipLevel.equals("2"))
                    img = "<img src='file:///" + VIP_ICON_KEY_2 + ".png'>   ";
                else if (vipLevel.equals("3"))
                    img = "<img src='file:///" + VIP_ICON_KEY_3 + ".png'>   ";
                else if (vipLevel.equals("4"))
                    img = "<img src='file:///" + VIP_ICON_KEY_4 + ".png'>   ";
                else if (vipLevel.equals("5"))
                    img = "<img src='file:///" + VIP_ICON_KEY_5 + ".png'>   ";


            if (img.length() >= 1)
                builder.append(img);

            // Always adds the level placeholder for non-whisper lines; replaceImageSpans swaps it
            // for the rank bitmap from createRankSpan.
            builder.append("<img src='file:///" + LEVEL_IMAGE_KEY + ".png'>   ");
            if (isPotential == 1)
                builder.append("<img src='file:///android_asset/level/77777.png'>  ");

            // medalImg comes from the shared field set in convert, and its URL is escaped because
            // it sits inside a quoted attribute.
            if (!TextUtils.isEmpty(medalImg))
                builder.append("<img src='" + escapeHtml(medalImg) + "'>  ");//勋章
        }

        if(userAction != 0
         && topPK != 0//PK排行
            )
        {
            // topPK 1 to 3 select a rank badge; other non-zero values add nothing.
            if (topPK == 1)
                builder.append("<img src='file:///android_asset/level/pk_top1_img_n.png'>  ");
            else if (topPK == 2)
                builder.append("<img src='file:///android_asset/level/pk_top2_img_n.png'>  ");
            else if (topPK == 3)
                builder.append("<img src='file:///android_asset/level/pk_top3_img_n.png'>  ");
        }

        if(userAction != 0
            && topPKUser != 0
            && topPKUser == 1
            )
            builder.append("<img src='file:///android_asset/level/pk_user_img_n.png'>  ");

        if (userAction == 0) {

            // Casting the tag to int needs the whisper path in convert to have set it on this view
            // first; 0 renders the sent form and anything else the received form.
            if((int)holder.getView(R.id.tv_content_msg_img).getTag() == 0) {//发出私信
                builder.append("<font color='#FFFFFF'>");
                builder.append("你悄悄对");
                builder.append("</font>");
                builder.append("<font color='#FFFFFF'>");
                builder.append(" " + nickName + " ");
                builder.append("</font>");

                builder.append("<font color='#FFFFFF'>");
                builder.append("说: " );
                builder.append("</font>");
            }
            else {//接收私信
                builder.append("<font color='#FFFFFF'>");
                builder.append(nickName + " " );
                builder.append("</font>");

                builder.append("<font color='#FFFFFF'>");
                builder.append("悄悄对你说: ");
                builder.append("</font>");
            }

        }
        else if(userAction == 1){//普通聊天信息
            // Normal chat and the default case share the same name colour; only 262 and 261 lines
            // containing "真爱粉" differ.
            builder.append("<font color='#FFE500'>");
            builder.append(nickName);
            builder.append("</font> ");
        }
        else if(userAction == 262){
            builder.append("<font color='#FFCFB6'>");
            builder.append(nickName);
            builder.append("</font> ");
        }
        else if(userAction == 261 && nickMsg.contains("真爱粉")){//真爱粉信息
            // The 261 colour applies only when nickMsg contains "真爱粉"; other 261 lines fall to the
            // default colour.
            builder.append("<font color='#FF5B91'>");
            builder.append(nickName);
            builder.append("</font> ");
        }
        else{
            builder.append("<font color='#FFE500'>");
            builder.append(nickName);
            builder.append("</font> ");
        }


        // The message colour follows the same rules as the name colour above, so the two branches
        // must be changed together.
        if(userAction == 262){
            builder.append("<font color='#FFCFB6'>");
            builder.append(nickMsg);
            builder.append("</font>");
        }
        else if(userAction == 261 && nickMsg.contains("真爱粉")){//真爱粉信息
            builder.append("<font color='#FF5B91'>");
            builder.append(nickMsg);
            builder.append("</font>");
        }
        else{
            builder.append("<font color='#eaeaea'>");
            // Only whisper and normal chat escape nickMsg; all other modes insert it raw, so any
            // HTML it carries is rendered.
            builder.append(userAction == 0 || userAction == 1 ? escapeHtml(nickMsg) : nickMsg);
            builder.append("</font>");
        }

        String newMsg = builder.toString();
        // The rank span is built before parsing so the same instance can replace every level
        // placeholder found.
        CustomImageSpan customImageSpan = createRankSpan(level/*等级*/,fansName,fansOfName);
        Html.ImageGetter imageGetter = new GlideImageGeter(mContext,tv_content_msg_img,imageKeys);
        // No tag handler is supplied, so only the tags Html.fromHtml supports itself take effect.
        Spanned spanned = Html.fromHtml(newMsg, imageGetter, null);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                spanned);
        // This must run on the parsed spans before setText, since it replaces the getter's image
        // spans in place.
        replaceImageSpans(spannableStringBuilder,customImageSpan);
        tv_content_msg_img.setText(spannableStringBuilder);
    }

    /**
     * Null passes through unchanged; otherwise the characters HTML treats specially are encoded.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Replaces each ImageSpan from Html.fromHtml with a span aligned for the text: the level
     * placeholder becomes the rank bitmap, VIP placeholders become drawable icons, and any other
     * image is wrapped in a centred span using its own drawable.
     */
    private void replaceImageSpans(SpannableStringBuilder ssb,CustomImageSpan customImageSpan)
    {
        // 得到所有的图片
        ImageSpan[] spans = ssb
                .getSpans(0, ssb.length(), ImageSpan.class);
        // getSpans returns an array taken before the loop, so adding and removing spans inside it
        // does not disturb the iteration.
        for (ImageSpan span : spans)
        {
            // 得到图片
            Drawable drawable = span.getDrawable();
            // 对图片进行处理操作
            CenterAlignImageSpan centerspan = new CenterAlignImageSpan(
                    drawable, 1);

            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);

            // Clickable spans over an image's range are removed so that tapping the badge goes to
            // the row's click listener instead.
            ClickableSpan[] spans1 = ssb.getSpans(start, end, ClickableSpan.class);
            if (spans1 != null && spans1.length != 0) {
                for (ClickableSpan span1: spans1)
                    ssb.removeSpan(span1);
            }

            // Matching uses substring tests on the image source, checked in this order, and the
            // level key is tested first.
            if(span.getSource().contains("tem_level"))
                ssb.setSpan(customImageSpan,start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            else if(span.getSource().contains(VIP_ICON_KEY_1))
                ssb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_1, CustomImageSpan.ALIGN_VERTICAL),start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            else if(span.getSource().contains(VIP_ICON_KEY_2))
                ssb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_2, CustomImageSpan.ALIGN_VERTICAL),start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            else if(span.getSource().contains(VIP_ICON_KEY_3))
                ssb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_3, CustomImageSpan.ALIGN_VERTICAL),start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            else if(span.getSource().contains(VIP_ICON_KEY_4))
                ssb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_4, CustomImageSpan.ALIGN_VERTICAL),start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            else if(span.getSource().contains(VIP_ICON_KEY_5))
                ssb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_5, CustomImageSpan.ALIGN_VERTICAL),start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            else
                // 添加图片到指定的位置
                ssb.setSpan(centerspan, start, end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The original span is removed after its replacement is set, leaving one image span
            // per range.
            ssb.removeSpan(span);
        }

    }

    /**
     * Renders the rank level, and the fans badge when fansName is non-zero, into a bitmap-backed
     * span. A fresh view is inflated each call, so no state carries over between rows.
     */
    private CustomImageSpan createRankSpan(String level, int fansName,String fansOfName)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_charm_view,
                null, false);
        RankLevelView credViewRank = (RankLevelView) view
                .findViewById(R.id.rankView);
        TextView mFansLV =  (TextView)view.findViewById(R.id.tvFansLevel);
        credViewRank.setLevel(level);
        // A zero fans level hides the fans label with GONE, so it takes no width in the bitmap.
        if (fansName != 0) {
            mFansLV.setVisibility(View.VISIBLE);
            mFansLV.setBackgroundResource(DrawableUtility.getFansLevelBackground(fansName));
            mFansLV.setText(fansOfName);//给自定义Span去渲染
        } else {
            mFansLV.setVisibility(View.GONE);
        }
        // The detached view must be measured and laid out before it can be drawn, which
        // viewToBitmap does.
        Bitmap bitmap = viewToBitmap(view);
        return new CustomImageSpan(mContext, bitmap, CustomImageSpan.ALIGN_VERTICAL);
    }

    /**
     * Measures with AT_MOST at the largest spec size so the view takes its wrapped size, lays it
     * out at the origin, then draws it through the drawing cache.
     */
    private Bitmap viewToBitmap(View view) {
        //首先测量view的尺寸
        view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        //接着布局view
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //测量完了之后，把view转换成位图，
        view.buildDrawingCache();
        // The returned bitmap is the view's drawing cache.
        return view.getDrawingCache();
    }
}
