/*
 * Lists the current user's comments. Each row shows the commenter name, the publish date, an
 * avatar, an optional quoted parent comment, the comment text and the title of the commented
 * content. Views are built once per recycled row and cached in a tag ViewHolder, and each field is
 * shown or hidden on every bind, so a reused row never keeps stale visibility. Tapping the content
 * title opens that content through Go2Util. The bean's mod_uniqueid selects both the target module
 * and whether cmid or contentid is passed as the id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

public class ModUserCenterDefaultMyCommentAdapter extends DataListAdapter {
	private Context mContext;
	private String sign;
	/**
	 * Caches the child views of one inflated row so rebinding avoids repeated findViewById calls.
	 */
	class ViewHolder{
		LinearLayout mycomment_item_root_ll;
		View mycomment_item_bottom_line;
		TextView mycomment_item_name;
		TextView mycomment_item_time;
		TextView mycomment_item_pre;
		TextView mycomment_item_mycomment;
		TextView mycomment_item_orcontant;
		CircleImageView mycomment_avatar;
	}
	/**
	 * The sign is stored here but is not read anywhere in this adapter.
	 */
	public ModUserCenterDefaultMyCommentAdapter(Context mContext,String sign) {
		this.mContext=mContext;
		this.sign=sign;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// New rows are inflated and configured once. The background and the visible bottom line
		// are set only here because they do not change per item.
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.mycomment_item, null);
			holder.mycomment_item_root_ll=(LinearLayout) convertView.findViewById(R.id.mycomment_root_ll);
			holder.mycomment_item_bottom_line=convertView.findViewById(R.id.mycomment_bottom_line);
			holder.mycomment_item_root_ll.setBackgroundResource(R.drawable.list_item_selected_bg);
			holder.mycomment_item_bottom_line.setVisibility(View.VISIBLE);
			holder.mycomment_avatar=(CircleImageView) convertView.findViewById(R.id.mycomment_avatar);
			holder.mycomment_item_name=(TextView) convertView.findViewById(R.id.mycomment_item_name);
			holder.mycomment_item_time=(TextView) convertView.findViewById(R.id.mycomment_item_time);
			holder.mycomment_item_pre=(TextView) convertView.findViewById(R.id.mycomment_item_pre);
			holder.mycomment_item_mycomment=(TextView) convertView.findViewById(R.id.mycomment_item_mycomment);
			holder.mycomment_item_orcontant=(TextView) convertView.findViewById(R.id.mycomment_item_orcontant);
		    convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final MyCommentBean bean = (MyCommentBean) items.get(position);
		// A null item leaves the recycled row showing whatever it displayed before.
		if(bean!=null){
			holder.mycomment_item_name.setText(bean.getUsername());
			// The publish timestamp is converted to a long and rendered with the "yyyy-MM-dd"
			// pattern through DataConvertUtil.
			holder.mycomment_item_time.setText(DataConvertUtil.getRefrshTime(DataConvertUtil.timestampToLong(bean.getPub_time()), "yyyy-MM-dd"));
			// The avatar is sized at 10.67% of the screen width; on a 1080-pixel-wide screen that
			// is (int) 115.236, or 115 px square.
			int avatar_w=(int) (Variable.WIDTH*0.1067);
			// The image loads only when both the member info and its avatar are present, with a
			// default placeholder drawable.
			if(bean.getMember_info()!=null&&bean.getMember_info().getAvatar()!=null){
				ImageLoaderUtil.loadingImg(mContext, bean.getMember_info().getAvatar().getUrl(), holder.mycomment_avatar, R.drawable.user_icon_info_avatar_default, avatar_w, avatar_w);
			}
			// The quote line appears only when the original comment has content; the original
			// username alone does not make it visible.
			if(TextUtils.isEmpty(bean.getOri_content())){
				holder.mycomment_item_pre.setVisibility(View.GONE);
			}else{
				holder.mycomment_item_pre.setVisibility(View.VISIBLE);
				setPreCommentText(holder.mycomment_item_pre, bean.getOri_username(), bean.getOri_content());
			}
		
			if(TextUtils.isEmpty(bean.getContent())){
				holder.mycomment_item_mycomment.setVisibility(View.GONE);
			}else{
				holder.mycomment_item_mycomment.setVisibility(View.VISIBLE);
				holder.mycomment_item_mycomment.setText(bean.getContent());
			}
			// The content title doubles as the link to the commented item, so a click listener is
			// attached only when a title exists.
			if(TextUtils.isEmpty(bean.getContent_title())){
				holder.mycomment_item_orcontant.setVisibility(View.GONE);
			}else{
				holder.mycomment_item_orcontant.setVisibility(View.VISIBLE);
				holder.mycomment_item_orcontant.setText(bean.getContent_title());
				holder.mycomment_item_orcontant.setOnClickListener(new OnClickEffectiveListener(){

					@Override
					public void onClickEffective(View v) {
						// Without a module id there is no destination to build, so the click is
						// ignored.
						if(bean==null||bean.getMod_uniqueid()==null){
							return;
						}
						Map<String,String> map = new HashMap<String, String>();
						// The modules "vod", "news" and "tuji" are opened by cmid; every other
						// module is opened by contentid. In both cases the id goes into the map
						// that Go2Util.join turns into the target.
						if(!TextUtils.equals("vod", bean.getMod_uniqueid())&&
								!TextUtils.equals("news", bean.getMod_uniqueid())&&
								!TextUtils.equals("tuji", bean.getMod_uniqueid())){
							map.put("id", bean.getContentid());
							Go2Util.goTo(mContext, Go2Util.join(bean.getMod_uniqueid(), "", map), "", "", null);
						}else{
							map.put("id", bean.getCmid());
							Go2Util.goTo(mContext, Go2Util.join(bean.getMod_uniqueid(), "", map), "", "", null);
						}
					}
				});
			}
		}
		return convertView;
	}
	/**
	 * 设置评论引用样式文字
	 */
	private void setPreCommentText(TextView textview,String name,String contant){
		
		// With no name the ternary always yields "", so the line shows only the quoted content,
		// unstyled.
		if(Util.isEmpty(name)){
				textview.setText((Util.isEmpty(name) ? "" : name + ":")+contant);
		}else{
			// The text becomes "name:content", and the bold span covers the name plus the colon.
			// For "Tom" and "hi", the text is "Tom:hi" and characters 0 to 4 are bold.
			SpannableString mSpannableString = new SpannableString(name + ":" + contant);
			mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, Util.isEmpty(name) ? 0 : name.length() + 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			textview.setText(mSpannableString);
			// LinkMovementMethod makes any clickable spans in the text respond to taps.
			textview.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
