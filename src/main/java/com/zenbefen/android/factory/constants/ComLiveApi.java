/*
 * Holds the request names and settings paths for live interaction, plus two mutable static fields
 * for the live notice state. PROGRAM and CHANNEL_DETAIL carry the same strings as the constants of
 * the same names in ModMixMediaBaseApi, so values from either class compare equal. Unlike the
 * final constants, LIVE_NOTICE_SHOW and LIVE_NOTICE_NUM can be changed by any caller, and every
 * reader sees the change.
 */
package com.zenbefen.android.factory.constants;

public class ComLiveApi {

    public static final String PROGRAM = "program";   //查询供直播节目单使用（直播互动新接口）
    public static final String CHANNEL_DETAIL = "channel_detail";//直播频道内容信息
    public static final String LIVE_PRAISE = "live_praise";          //点赞操作
    public static final String CHANNEL_CUR_TOPIC = "channel_curr_topic";//直播频道内容
    public static final String REPLAY_MESSAGE = "replay_message";    //回放标记
    public static final String GET_CHATROOM_MESSAGE = "get_chatroom_messages";   //拿聊天记录（掌沃云）
    public static final String GET_CHATROOM_MESSAGE_NEW = "get_chatroom_messages_new";   //拿聊天记录（非掌沃云）
    public static final String ComLiveInteractiveStyle1 = "ComLiveInteractiveStyle1";
    public static final String ComLiveInteractiveStyle2 = "ComLiveInteractiveStyle2";
    /**
     * ColumnContent is the only value here with the "attrs/CompLiveInteractive/" prefix. The
     * others are flat names.
     */
    public static final String ColumnContent = "attrs/CompLiveInteractive/liveInteractiveColumnContent";   //专栏内容显示
    /**
     * Both notice constants have values identical to their field names.
     */
    public static final String LIVE_IINTERACTIVE_NOTICE_CLICK = "LIVE_IINTERACTIVE_NOTICE_CLICK";
    public static final String LIVE_IINTERACTIVE_NOTICE_NUM = "LIVE_IINTERACTIVE_NOTICE_NUM";

    public static final String live_interactive_new_count = "live_interactive_new_count";
    public static final String live_interactive_new_notice = "live_interactive_new_notice";


    /**
     * These two are not final. They start as false and 0 and stay at those values until some code
     * assigns them.
     */
    public static boolean LIVE_NOTICE_SHOW = false;  // 直播小喇叭列表是否弹起
    public static int LIVE_NOTICE_NUM = 0;     // 直播小喇叭未读数
}
