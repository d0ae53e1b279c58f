/*
 * Groups references to the text, image and layout views of one list entry into a single object
 * with no logic; outside code assigns and reads its public fields directly.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Each field starts as null, so any view never assigned stays null and calling a method on it
 * throws.
 */
public class ListViewHolder {

    public TextView vodtime_tv;
    public TextView click_tv;
    public TextView time_tv;
	public TextView img_type_tv;
	public TextView title_tv;
	public ImageView index_img;
	public RelativeLayout index_layout;
	public ImageView play_img;
    public ImageView dialog_show_img;
    public LinearLayout item_title_layout;
	public TextView author_tv;
	public TextView column_tv;
	public TextView source_tv;
	public TextView comment_tv;
    public TextView mark_tv;
	public TextView keywords_tv;
	public TextView brief_tv;
    public TextView left_click_num_tv;
    public TextView left_comment_num_tv;
	public ImageView mark_icon;
    public ImageView left_mark_icon;
	public ImageView mark_video_icon;
	public ImageView mark_tuji_icon;
	public ImageView mark_audio_icon;
	public TextView mark_ad ;
	public LinearLayout video_view;
	public TextView click_num_tv;
	public TextView comment_num_tv;
	public ImageView action_more;
	public ImageView action_prise;
	public ImageView pic_1;
	public ImageView pic_2;
	public ImageView pic_3;
	public TextView tuji_num;
	/**
	 * Typed as plain View, so only base View operations such as visibility are reachable without a
	 * cast.
	 */
	public View top_line;
	public View bottom_line;
	public LinearLayout content_layout;
    public LinearLayout list_item_comment_layout;
	public TextView action_prise_num;
    public TextView content_duanzi;
}
