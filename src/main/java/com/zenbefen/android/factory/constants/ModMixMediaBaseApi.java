/*
 * Holds the plain request names for mixed-media data. PROGRAM and CHANNEL_DETAIL equal the values
 * of the same-named constants in ComLiveApi.
 */
package com.zenbefen.android.factory.constants;

public class ModMixMediaBaseApi {

    public static final String PROGRAM = "program";   //查询供直播节目单使用（直播互动新接口）
    public static final String CHANNEL_DETAIL = "channel_detail";

    /**
     * CHANNEL, COLUMN, CCOLUMN, VOD and ITEM are short lower-case names. CCOLUMN differs from
     * COLUMN only by its extra leading "c".
     */
    public static final String CHANNEL = "channel";
    public static final String COLUMN = "column";
    public static final String CCOLUMN = "ccolumn";
    public static final String VOD = "vod";
    public static final String ITEM = "item";
    public static final String related_content="related_content";
    /**
     * The cancel value is "cancle_subscribe", spelled as it stands.
     */
    public static final String SUBSCRIBE="create_subscribe";
    public static final String CANCLE_SUBSCRIBE="cancle_subscribe";

}
