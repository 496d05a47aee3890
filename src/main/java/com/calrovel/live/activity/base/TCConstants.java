/*
 * Holds shared constants: extra and bundle keys, fixed Chinese message texts, string flags and
 * several groups of integer codes. The class has no state or methods. Callers pass or compare
 * these values. Several groups reuse the same numbers, so a value's meaning depends on which group
 * the caller reads it from.
 */
package com.calrovel.live.activity.base;

public class TCConstants {
	public static final String LOG_PREFIX = "MAY_LOG------->";
	public static final String APP_NAME_KEY = "qiyu";
	public static final String ACTIVITY_RESULT_KEY = "activity_result";
	/**
	 * String keys for extras and bundle entries. Sender and reader must use the same constant,
	 * since a mistyped literal key just finds nothing; CAMERA_KEY, for example, is the extra
	 * PicViewActivity reads.
	 */
	public static final String FRAGMENT_NAME_KEY = "FRAGMENTNAME";
	public static final String FRAGMENT_TYPE_KEY = "fragmentType";
	public static final String FRAGMENT_DATA_KEY = "fragmentData";
	public static final String FRAGMENT_DATA2_KEY = "fragmentData2";


	public static final String ADMIN_UID_KEY = "adminUid";
	public static final String IS_SHOW_KEY = "isShow";
	public static final String SHOW_DIALOG_KEY = "showDialog";
	public static final String CHAT_ROOM_MSG_KEY = "chatRoomMsg";
	public static final String CHAT_INIT_ROOM_KEY = "chatInitRoom";
	public static final String ROOM_LIST_KEY = "roomList";
	public static final String CHAT_AV_ROOM_ID_KEY = "chatAvRoomId";
	public static final String USER_INFO_KEY = "userinfo";
	public static final String CAMERA_KEY = "camera";
	public static final String MSG_BANNER_KEY = "msgBanner";
	public static final String UPAPK_KEY = "upapk";
	public static final String HTTP_KEY = "http";
	public static final String SYSTEM_MSG_KEY = "systemMsg";
	public static final String CHAT_LIST_KEY = "chatlist";
	public static final String ENTEN_MODEL_KEY = "entenModel";
	public static final String USER_COVER_KEY = "user_cover";
	public static final String INTEGRAL_KEY = "integral";

	/**
	 * Keys for a return value, its message and its data, declared together as one set.
	 */
	public static final String RETURN_VALUE_KEY = "returnValue";
	public static final String RETURN_MSG_KEY = "returnMsg";
	public static final String RETURN_DATA_KEY = "returnData";

	public static final String FILE_WORD_MASK_KEY = "file_word_mask";
	public static final String WORD_MASK_KEY = "word_mask";

	/**
	 * Fixed Chinese message texts; the two ending in "Error:" are prefixes that take an appended
	 * error detail.
	 */
	public static final String MSG_LIVE_ENDED_JOIN_FAILED = "直播已结束，加入失败";
	public static final String MSG_JOIN_ROOM_FAILED = "加入房间失败，Error:";
	public static final String MSG_LIVE_ENDED = "直播已结束";
	public static final String MSG_NOT_TENCENT_CLOUD_URL = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";
	public static final String MSG_PLAY_FAILED = "视频流播放失败，Error:";
	public static final String MSG_CONFIRM_EXIT_LIVE = "当前正在直播，是否退出直播？";
	public static final String MSG_USER_LEFT = "离开了";
	public static final String MSG_USER_LIKED = "点亮了爱心";
	public static final String MSG_USER_ENTERED = "进入了直播间";
	public static final String MSG_USER_FOLLOWED = "关注了主播";
	public static final String MSG_USER_SHARED = "分享了主播";
	public static final String INTENT_DATA_KEY = "intentData";
	public static final String EXIT_APP_KEY = "EXIT_APP";
	/**
	 * String forms of 0 to 3, for comparing against text values without parsing them.
	 */
	public static final String VALUE_0 = "0";
	public static final String VALUE_1 = "1";
	public static final String VALUE_2 = "2";
	public static final String VALUE_3 = "3";


	/**
	 * The hex literals equal their names: 0x102 is 258, 0x104 is 260, 0xff is 255, 0x100 is 256
	 * and 0x101 is 257.
	 */
	public static final int CODE_258 = 0x102;
	public static final int CODE_260 = 0x104;
	public static final int CODE_255 = 0xff;
	public static final int CODE_256 = 0x100;
	public static final int CODE_257 = 0x101;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_12 = 12;

	public static final int CODE_13 = 13;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	/**
	 * The names repeat the values, so changing a value also means renaming its constant to keep
	 * them matching.
	 */
	public static final int CODE_200001 = 200001;
	public static final int CODE_200002 = 200002;
	public static final int CODE_200003 = 200003;
	public static final int CODE_300001 = 300001;
	public static final int CODE_300002 = 300002;
	public static final int CODE_300003 = 300003;
	public static final int CODE_10010 = 10010;
	public static final int CODE_6013 = 6013;
	public static final int CODE_10015 = 10015;
	public static final int CODE_1002 = 1002;
	public static final int CODE_1265 = 1265;

    /**
     * Plain ints rather than an enum, so any int is accepted where one of these states is
     * expected; 999 and 888 stand apart from the 0 to 4 run.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_999 = 999;
    public static final int STATE_888 = 888;

    // base value for the consecutive message codes below
	private static final int MSG_BASE = 259;
	/**
	 * Each MSG_ value is MSG_BASE plus an offset, for example 259 + 1 = 260. The suffix equals the
	 * value only while MSG_BASE stays 259, and changing the base shifts all seventeen.
	 */
	public static final int MSG_260 = MSG_BASE + 1;
	public static final int MSG_261 = MSG_BASE + 2;
	public static final int MSG_262 = MSG_BASE + 3;
	public static final int MSG_263 = MSG_BASE + 4;
    public static final int MSG_264 = MSG_BASE + 5;
    public static final int MSG_265 = MSG_BASE + 6;
    public static final int MSG_266 = MSG_BASE + 7;
    public static final int MSG_267 = MSG_BASE + 8;
    public static final int MSG_268 = MSG_BASE + 9;
    public static final int MSG_269 = MSG_BASE + 10;
    public static final int MSG_270 = MSG_BASE + 11;
    public static final int MSG_271 = MSG_BASE + 12;
    public static final int MSG_272 = MSG_BASE + 13;
    public static final int MSG_273 = MSG_BASE + 14;
    public static final int MSG_274 = MSG_BASE + 15;
    public static final int MSG_275 = MSG_BASE + 16;
    public static final int MSG_276 = MSG_BASE + 17;
	/**
	 * A literal, not based on MSG_BASE, so it does not move if the base changes.
	 */
	public static final int MSG_257 = 257;

	public static final int RESULT_90001 = 90001;
	public static final int RESULT_90002 = 90002;
	public static final int RESULT_90006 = 90006;
	public static final int RESULT_90008 = 90008;
	public static final int RESULT_90011 = 90011;
	public static final int RESULT_90009 = 90009;
	public static final int RESULT_90010 = 90010;
	public static final int RESULT_91006 = 91006;
	public static final int RESULT_91004 = 91004;
	public static final int RESULT_90012 = 90012;
    public static final int RESULT_90018 = 90018;
	public static final int RESULT_50001 = 50001;
	public static final int RESULT_40001 = 40001;
	public static final int RESULT_40002 = 40002;

	/**
	 * Many of these values equal other constants here: SYSTEM_260, MSG_260 and CODE_260 are all
	 * 260. A switch mixing these groups would therefore have duplicate case labels, which does not
	 * compile.
	 */
	public static final int SYSTEM_256 = 256;
	public static final int SYSTEM_257 = 257;
	public static final int SYSTEM_258 = 258;
	public static final int SYSTEM_259 = 259;
	public static final int SYSTEM_260 = 260;
	public static final int SYSTEM_261 = 261;
	public static final int SYSTEM_262 = 262;
	public static final int SYSTEM_263 = 263;
	public static final int SYSTEM_264 = 264;
	public static final int SYSTEM_265 = 265;
	public static final int SYSTEM_266 = 266;
	public static final int SYSTEM_267 = 267;
	public static final int SYSTEM_268 = 268;
	public static final int SYSTEM_269 = 269;
	public static final int SYSTEM_270 = 270;
	public static final int SYSTEM_271 = 271;
	public static final int SYSTEM_272 = 272;
	public static final int SYSTEM_273 = 273;
	public static final int SYSTEM_274 = 274;
	public static final int SYSTEM_275 = 275;
	public static final int SYSTEM_276 = 276;
	public static final int SYSTEM_277 = 277;
	public static final int SYSTEM_278 = 278;
	public static final int SYSTEM_279 = 279;
	public static final int SYSTEM_280 = 280;
	public static final int SYSTEM_281 = 281;
	public static final int SYSTEM_282 = 282;
	public static final int SYSTEM_283 = 283;
	public static final int SYSTEM_284 = 284;
	public static final int SYSTEM_285 = 285;
	public static final int SYSTEM_286 = 286;
	public static final int SYSTEM_287 = 287;
	public static final int SYSTEM_288 = 288;
	public static final int SYSTEM_289 = 289;
	public static final int SYSTEM_290 = 290;
	public static final int SYSTEM_291 = 291;
	public static final int SYSTEM_292 = 292;
	public static final int SYSTEM_293 = 293;
	public static final int SYSTEM_294 = 294;
	public static final int SYSTEM_296 = 296;
	public static final int SYSTEM_297 = 297;
	public static final int SYSTEM_298 = 298;
	public static final int SYSTEM_299 = 299;
	public static final int SYSTEM_300 = 300;
	public static final int SYSTEM_301 = 301;
	public static final int SYSTEM_302 = 302;
	public static final int SYSTEM_303 = 303;
	public static final int SYSTEM_304 = 304;
}
