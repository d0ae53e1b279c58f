package com.zenbefen.android.factory.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄、选择等配置常量
 */

public class CameraConfig {

    /**
     * None of these fields is final. Any code can reassign them at run time, and the new value is
     * then seen by every reader of CameraConfig.
     */
    public static String camera_broadcast_action = "com.zenbefen.android.factory.images.camera_broadcast_action";

    public static String camera_show_video = "show_video";
    public static String camera_show_picture = "show_picture";
    public static String camera_show_audio = "show_audio";

    public static String camera_image_max_num = "images_max_num";
    public static String camera_default_selected = "default_selected";
    public static String camera_video_max_time = "video_max_time";
    public static String camera_audio_max_time = "audio_max_time";
    public static String camera_with_filter = "with_filter";
    public static String camera_next_className = "next_class_name";
    public static String camera_only_attachment = "only_attachment";
    public static String camera_only_streamingMedia = "only_streamingMedia";
    public static String camera_is_from_groupbuy = "isFromGroupBuy";
    public static String camera_current_position = "current_position";
    public static String camera_button_color = "button_color";

    public static String video_path = "camera_wx_video_path";
    public static String video_thumbnail = "camera_wx_video_thumbnail";
    public static String picture_path = "camera_wx_picture_path";
    /**
     * A single list instance is shared by all users of this class. cleanContainer empties it in
     * place, so any code holding a reference to this list sees it become empty.
     */
    public static List<String> allPictures = new ArrayList<String>();
    public static String video_url = "";
    public static String audio_url = "";
    /**
     * video_url, audio_url and audio_time start as "", "" and 0, which are the same values
     * cleanContainer writes back.
     */
    public static int audio_time = 0;

    /**
     * Resets the shared media state to its starting values: both URLs become "", audio_time
     * becomes 0, and allPictures is emptied. The size check only skips clear() when the list is
     * already empty, so the end state is the same either way.
     */
    public static void cleanContainer() {
        video_url = "";
        audio_url = "";
        audio_time = 0;
        if (allPictures.size() > 0) {
            allPictures.clear();
        }
    }

}
