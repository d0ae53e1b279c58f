/*
 * Binds one news-list record (ItemBaseBean) into the widgets of a ListViewHolder, with spacing,
 * colours, sizes and which parts show all driven by configuration maps. The expected order is
 * setCssid, then setModuleData (which picks the style map for that cssid), then initView (finds
 * the child views and wires the row click), then resetView (reads config into the fields), then
 * setData for each item. setData reads the flags and sizes that resetView stored in fields, and it
 * leaves the bound record in itemBaseBean. The click handler uses that record to open the detail
 * page, mark it read and recolour the title.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Base row view for the list. Subclasses reuse its config lookups and setters and can override the
 * empty hooks such as changeOtherColorAfterClick.
 */
@SuppressLint("NewApi")
public class BaseItemView extends FrameLayout implements IBaseList {

	//	边边，顶底
	protected int outSideDistance = 0, outTopDistance = 0, sideDistance = 4, topDistance = 4;
	//控制显示
	protected int showBrief = 0, showClick = 0,showComment = 1,showTime = 1,showAuthor = 1;
	private int showSource = 0;
	/**
	 * A display mode of 1 draws a 13 dp icon instead of a text label.
	 */
	protected int showTujiNum = 1,commentNumDisplayMode = 1,clickNumDisplayMode = 0;
	/**
	 * These defaults are turned into strings and passed as the fallback argument of getConfigData.
	 */
	protected int default_sideDistance = 12, default_topDistance = 10, default_out_topDiatance = Variable.Card_Horizontal_Space,
			default_out_sideDiatance = 0, default_showBrief = 0;

	protected String default_brief_color = "#cccccc";
	/**
	 * Values 1 to 5 place the play icon in a corner or the centre. Any other value hides it. 6
	 * also makes setType show a list video icon instead.
	 */
	protected int cornerPicLocationInt = 6;
	protected String default_title_color = "#222222";
	/**
	 * setModuleData replaces this with the global titleSelectedColor. setData and setListener use
	 * it only while default_title_color is "#222222".
	 */
	protected String readTitleColor = "#858585";
	/**
	 * When "1", the comment count and the special icon go to the left-hand views, and the
	 * right-hand comment views are hidden.
	 */
	protected String sourceLabelIsLeft = "0";
	/**
	 * Line colour used when contentLineColor is empty or "none" and cards have no vertical gap.
	 */
	protected String default_line_color = "#ededed";
	protected int default_showTime = 1, default_showLogoImage = 1, default_spaceBriefToTitle = 4, default_showComment = 1;
	protected int showLogoImage, briefLines = 1;
	/**
	 * textAlign 1 centres the text block vertically and also suppresses the brief. The
	 * spaceBriefToTitle value -1 means use default_spaceBriefToTitle.
	 */
	protected int title_color, brief_color, contentColor, index_pic_width, index_pic_height, textAlign,spaceBriefToTitle = -1;
	/**
	 * placeIndexpic is the placeholder drawable for the image. An indexPicRadian above 0 switches
	 * setData to the rounded image loader.
	 */
	protected int placeIndexpic, changeTimeFormat,playIconWidth,indexPicRadian;
	/**
	 * Width-to-height ratio used for the image when the config gives no usable size.
	 */
	protected float defaultImgWidthRadio;
	protected Context context;
	protected FinalDb fdb;
	/**
	 * Passed to the detail page only when moduleDetailSlide is "1".
	 */
	protected ArrayList items;
	/**
	 * The record last bound by setData. The click handler and the type helpers read it, so it must
	 * be set before any of them runs.
	 */
	protected ItemBaseBean itemBaseBean;
	protected Map<String, String> module_data, listStyle_data;
	protected String cssid, mNowNewsId, clickText;
	protected int position;

	/**
	 * When false, setReaded records the read flag but skips the browse-history entry.
	 */
	protected boolean isSave = true;

	/**
	 * Only this constructor stores context and the placeholder drawable. The others leave both at
	 * their defaults, and setData needs context.
	 */
	public BaseItemView(Context context) {
		super(context);
		this.context = context;
		placeIndexpic = R.drawable.default_logo_50;
	}

	public BaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must be called before the row is clicked to take effect, because setReaded reads the flag at
	 * click time.
	 */
	public void isSaveBrowseHistory(boolean isSave) {
		this.isSave = isSave;
	}


	@Override
	public void setList(ArrayList items) {
		this.items = items;
	}

	@Override
	public void setCssid(String cssid) {
		this.cssid = cssid;
	}

	@Override
	public void setParams(int position) {

	}

	/**
	 * init view
	 *
	 * @param holder
	 * @param convertView
	 */
	@Override
	public void initView(final ListViewHolder holder, View convertView, FinalDb fdb) {
		// Stores the database used for the read flags and history, then caches each child view in
		// the holder. Views missing from the layout stay null, which is why later methods check
		// for null.
		this.fdb = fdb;
		holder.mark_tv = (TextView) convertView.findViewById(R.id.tv_mark);
		holder.mark_ad = (TextView) convertView.findViewById(R.id.mark_ad_tv);
		holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
		holder.brief_tv = (TextView) convertView.findViewById(R.id.brief_tv);
		holder.mark_icon = (ImageView) convertView.findViewById(R.id.mark_icon);
		holder.mark_tuji_icon = (ImageView) convertView.findViewById(R.id.mark_tuji_icon);
		holder.mark_video_icon = (ImageView) convertView.findViewById(R.id.mark_video_icon);
		holder.mark_audio_icon = (ImageView) convertView.findViewById(R.id.mark_audio_icon);
		holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
		holder.source_tv = (TextView) convertView.findViewById(R.id.source_tv);
		holder.author_tv = (TextView) convertView.findViewById(R.id.author_tv);
		holder.comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
		holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
		holder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);
		holder.click_tv = (TextView) convertView.findViewById(R.id.click_tv);
		holder.index_img = (ImageView) convertView.findViewById(R.id.index_img);
		holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
		holder.play_img = (ImageView) convertView.findViewById(R.id.play_img);
		holder.img_type_tv = (TextView) convertView.findViewById(R.id.img_type_tv);
		holder.index_layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
		holder.column_tv = (TextView) convertView.findViewById(R.id.column_tv);
		holder.keywords_tv = (TextView) convertView.findViewById(R.id.keywords_tv);
		holder.list_item_comment_layout = (LinearLayout) convertView.findViewById(R.id.list_item_comment_layout);
		holder.tuji_num = (TextView) convertView.findViewById(R.id.tuji_num);
		holder.video_view = (LinearLayout) convertView.findViewById(R.id.video_view);
		// The listener uses whatever record setData bound last on this object. Rows whose cssid is
		// "37" ignore clicks.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!"37".equals(cssid)) {
					setListener(holder);
				}
			}
		});
	}

	/**
	 * The argument is ignored. The brief comes from the currently bound itemBaseBean, and
	 * subclasses can override this to derive it differently.
	 */
	protected String getBrief(Object data) {

		return itemBaseBean.getBrief();

	}


	/**
	 * Read state is keyed by module id plus item id, so equal ids in different modules stay
	 * separate.
	 */
	protected boolean isReaded() {
		return ReadedUtil.isReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
	}

	/**
	 * Always returns true. The read flag is written first, and the history row follows only when
	 * isSave is set.
	 */
	protected boolean setReaded() {

		ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());

		if (isSave) {
			BrowseHistoryDBUtil.save(fdb, itemBaseBean.getContent_id(), itemBaseBean.getId(), itemBaseBean.getContent_fromid(), itemBaseBean.getImgUrl(),
					itemBaseBean.getOutlink(), itemBaseBean.getModule_id(), itemBaseBean.getTitle(), itemBaseBean.getPublish_time());
		}

		return true;
	}


	// 将文字标签<></>去掉
	public static String setWordColorByLabel(String str, String label) {
		// Despite the name, this only removes the opening and closing tags. For example
		// "a<em>b</em>" with label "em" gives "ab". The label is part of a regex pattern.
		String s = str.replaceAll("<" + label + ">", "");
		String ss = s.replaceAll("</" + label + ">", "");

		return ss;
	}


	/***
	 * 适配器的主要方法
	 *
	 * @param holder
	 * @param data
	 */
	@Override
	public void setData(final ListViewHolder holder, ItemBaseBean data) {

		// Stored first because every helper below reads itemBaseBean rather than the parameter.
		itemBaseBean = data;

		// Computed once and reused so that the title and the secondary texts agree on the read
		// state.
		boolean isReaded = isReaded();

		// 设置类型
		if (holder.img_type_tv != null)
			setTypeInImg(holder);
		else if (holder.mark_icon != null)
			setType(holder);
		// The play icon is only shown for vod modules. resetView has already placed it.
		if (holder.play_img != null)
			setVideoType(holder);
		// 设置标题
		if (holder.title_tv != null) {
			setText(holder.title_tv, itemBaseBean.getTitle());
			// Read titles take the configured read colour only when the default title colour is
			// "#222222". Otherwise they take a fixed resource colour.
			if (isReaded) {
				if (TextUtils.equals("#222222", default_title_color)) {
					changeTextColorOfListener(holder.title_tv, getConfigColor(readTitleColor));
				} else {
					holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
				}
			} else {
				holder.title_tv.setTextColor(title_color);
			}
		}

		// The same condition resetView uses. Items with a blank or whitespace-only brief hide the
		// view so it takes no space.
		if (holder.brief_tv != null && showBrief == 1 && textAlign != 1) {

			String brief = getBrief(data);
			if (!(TextUtils.isEmpty(brief) || TextUtils.isEmpty(brief.trim()))) {
				holder.brief_tv.setText(getBrief(data));
				setViewVisibility(holder.brief_tv, View.VISIBLE);
				changeOtherColorAfterClick(holder.brief_tv, isReaded);
			} else {
				setViewVisibility(holder.brief_tv, View.GONE);
			}
		}

		if (holder.time_tv != null && showTime == 1) {
			setText(holder.time_tv, getFormatTime(itemBaseBean.getPublish_time()));
			changeOtherColorAfterClick(holder.time_tv, isReaded);
		}

		if (holder.author_tv != null && showAuthor == 1) {
			setText(holder.author_tv, itemBaseBean.getCreate_user());
			changeOtherColorAfterClick(holder.author_tv, isReaded);
		}

		if (holder.column_tv != null) {
			setText(holder.column_tv, itemBaseBean.getColumn_name());
			changeOtherColorAfterClick(holder.column_tv, isReaded);
		}
		// 评论
		if (showComment == 1 && !(TextUtils.isEmpty(itemBaseBean.getComment_num())) && !(TextUtils.equals("0", itemBaseBean.getComment_num()))) {
			// In left-label mode the count and the literal suffix share a single view.
			if ("1".equals(sourceLabelIsLeft) && holder.left_comment_num_tv != null) {
				setText(holder.left_comment_num_tv, itemBaseBean.getComment_num() + "评论");
				setViewVisibility(holder.left_comment_num_tv, View.VISIBLE);
			} else {
				setText(holder.comment_num_tv, itemBaseBean.getComment_num());
				setViewVisibility(holder.comment_num_tv, View.VISIBLE);
				setViewVisibility(holder.comment_tv, View.VISIBLE);
			}
		} else {
			setViewVisibility(holder.left_comment_num_tv, View.GONE);
			setViewVisibility(holder.comment_tv, View.GONE);
			setViewVisibility(holder.comment_num_tv, View.GONE);
		}
		//点击数
		if (showClick == 1 && !(TextUtils.isEmpty(itemBaseBean.getClick_num()) )&& !(TextUtils.equals("0",itemBaseBean.getClick_num()))){
			setClickText(holder.click_num_tv, itemBaseBean.getClick_num());
			setViewVisibility(holder.click_num_tv, View.VISIBLE);
			setViewVisibility(holder.click_tv, View.VISIBLE);
		} else {
			setViewVisibility(holder.click_num_tv, View.GONE);
			setViewVisibility(holder.click_tv, View.GONE);
		}


		//来源
		if (showSource == 1 && !TextUtils.isEmpty(itemBaseBean.getSource())) {
			setText(holder.source_tv, itemBaseBean.getSource());
			setViewVisibility(holder.source_tv, View.VISIBLE);
			changeOtherColorAfterClick(holder.source_tv, isReaded);
		} else {
			setViewVisibility(holder.source_tv, View.GONE);
		}


		if (holder.keywords_tv != null) {
			setText(holder.keywords_tv, itemBaseBean.getKeywords());
		}


		//设置图片
		if (holder.index_img != null) {
			// A missing URL falls back to the placeholder drawable, so a recycled view does not
			// keep the last item's image.
			if (!(TextUtils.isEmpty(itemBaseBean.getImgUrl()))) {
				if (indexPicRadian != 0) {
					ImageLoaderUtil.loadingCircleImage(context, itemBaseBean.getImgUrl(), holder.index_img, index_pic_width, index_pic_height, indexPicRadian, placeIndexpic);
				} else {
					ImageLoaderUtil.loadingImg(context, itemBaseBean.getImgUrl(), holder.index_img, placeIndexpic, index_pic_width, index_pic_height);
				}
			} else {
				ThemeUtil.setImageResource(context, holder.index_img, placeIndexpic);
			}
		}
		//组图数量
		if (holder.tuji_num != null) {
			// This overrides resetView's showTujiNum visibility. The badge shows only when the
			// module id is a substring of "tuji": "tuji" shows, "tuji2" does not.
			if ("0".equals(itemBaseBean.getTuji_num())) {
				setViewVisibility(holder.tuji_num, View.GONE);
			} else {
				holder.tuji_num.setText(itemBaseBean.getTuji_num());
				setViewVisibility(holder.tuji_num, "tuji".contains(itemBaseBean.getModule_id()) ? View.VISIBLE : View.GONE);
			}
		}

		//广告
		if (holder.mark_ad != null && itemBaseBean.isAd()) {
			setViewVisibility(holder.time_tv, View.GONE);
			setViewVisibility(holder.mark_ad, View.VISIBLE);
			Util.setText(holder.mark_ad, TextUtils.isEmpty(itemBaseBean.getCard_mark()) ? Util.getString(R.string.video_ad) : itemBaseBean.getCard_mark());
			if (!TextUtils.isEmpty(itemBaseBean.getCard_mark_color())) {
				try {
					setViewBackground(holder.mark_ad, Color.parseColor(itemBaseBean.getCard_mark_color()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			setViewVisibility(holder.mark_ad, View.GONE);
		}

	}


	/***
	 * module_data -> data
	 * list_sytle_data -> data
	 *
	 * @param module_data
	 * @param listStyle_data
	 */
	@Override
	public void setModuleData(Map<String, String> module_data, Map<String, String> listStyle_data) {
		// listStyle_data is reduced to the entry stored under cssid and parsed into its own map,
		// so setCssid must run first. A null map leaves listStyle_data null, and lookups then fall
		// through to the global style map.
		this.module_data = module_data;
		this.listStyle_data = listStyle_data == null ? null : ConfigureUtils.toMap(ConfigureUtils.getMultiValue(listStyle_data, cssid, ""));
		
		// The card background colour is taken from config, with white as the fallback. resetView
		// applies it to the card.
		contentColor = getConfigColor(getConfigData("contentBgColor", "#ffffff"));
		readTitleColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/titleSelectedColor", "#858585");
		sourceLabelIsLeft = getConfigData("sourceLabelIsLeft", "0");
	}


	/**
	 * textSize is parsed as an integer and passed to setTextSize. The holder parameter is not
	 * used.
	 */
	public void initText(ListViewHolder holder, TextView textView, String textSize, int textColor, String textLineDistance, String textLineNum) {
		if (!TextUtils.isEmpty(textSize))
			textView.setTextSize(ConvertUtils.toInt(textSize));
		textView.setTextColor(textColor);

		if (!TextUtils.isEmpty(textLineNum)) {
			textView.setMaxLines(ConvertUtils.toInt(textLineNum));
			// A single-line limit resets the spacing to zero extra, but a non-empty
			// textLineDistance below overrides that again.
			if (1 == ConvertUtils.toInt(textLineNum)) {
				textView.setLineSpacing(0, 1);
			}
		}
		if (!TextUtils.isEmpty(textLineDistance))
			textView.setLineSpacing(Util.parseSize320(ConvertUtils.toInt(textLineDistance)), 1);
	}


	/**
	 * Empty hook. Subclasses override it to recolour secondary texts once an item is read.
	 */
	public void changeOtherColorAfterClick(TextView contentView, boolean readedFlag) {

	}

	/**
	 * Null-safe, so callers can pass views the layout lacks. It only calls setVisibility when the
	 * value actually changes.
	 */
	public void setViewVisibility(View view, int visibility) {
		if (view != null) {
			if (view.getVisibility() != visibility) {
				view.setVisibility(visibility);
			}
		}
	}

	// 设置文字
	public void setText(TextView tvContent, String str) {
		if (tvContent != null) {
			// Null, empty or whitespace text clears the view, so a recycled view does not keep
			// the last item's value.
			if (!((TextUtils.isEmpty(str)) || (TextUtils.isEmpty(str.trim())))) {
				// Tags are stripped only when both the opening and closing tag are present.
				if (str.contains("<em>") && str.contains("</em>")) {
					tvContent.setText(setWordColorByLabel(str, "em"));
				} else {
					tvContent.setText(str);
				}
			} else {
				tvContent.setText("");
			}
		}
	}

	//设置点击
	public void setClickText(TextView tvContent, String str) {
		if (tvContent != null) {
			if (!((TextUtils.isEmpty(str)) || (TextUtils.isEmpty(str.trim())))) {
				if (str.contains("<em>") && str.contains("</em>")) {
					String mNum = setWordColorByLabel(str, "em");
					// Values above 10000 are shown in units of ten thousand with one decimal plus
					// a suffix. For example "12345" becomes 1.2345, rounds to 1.2, and is shown as
					// 1.2 followed by the suffix. 10000 itself is shown unchanged.
					if(ConvertUtils.toInt(mNum) > 10000 ){
						float mAmount = new BigDecimal((float)(ConvertUtils.toFloat(mNum) / 10000)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
						tvContent.setText(mAmount +context.getString(R.string.mix_wan));
					}else {
						tvContent.setText(mNum);
					}
				} else {
					if(ConvertUtils.toInt(str) > 10000 ){
						float mAmount = new BigDecimal((float)(ConvertUtils.toFloat(str) / 10000)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
						tvContent.setText(mAmount +context.getString(R.string.mix_wan));
					}else {
						tvContent.setText(str);
					}

				}
			}
		}
	}

	/**
	 * attr_module is ignored, so the second path never takes part in the lookup.
	 */
	public String getConfigData(String attr_list, String attr_module, String defaultStr) {
		return getConfigData(attr_list,defaultStr);
	}

	/**
	 * Looks in the cssid style map first, then the global list_style_map, then uses defaultStr. An
	 * empty value counts as missing at the first step.
	 */
	public String getConfigData(String attr_list, String defaultStr) {
		String temp = ConfigureUtils.getMultiValue(listStyle_data, attr_list, "");
		if (TextUtils.isEmpty(temp)) {
			temp = ConfigureUtils.getMultiValue(ConfigureUtils.list_style_map, attr_list, defaultStr);
		}
		return temp;
	}

	/**
	 * Any unparsable value, including null, becomes 0. That makes 0 the effective "off" value for
	 * every flag read through here.
	 */
	public int getConfigNum(String num) {
		int num_num = 0;
		try {
			num_num = Integer.parseInt(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return num_num;
	}

	/**
	 * A string that fails to parse gives opaque black rather than throwing.
	 */
	public int getConfigColor(String defaultColor) {
		int color_int = 0xff000000;
		try {
			color_int = Color.parseColor(defaultColor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return color_int;
	}

	/***
	 * 初始化设置 需要首先初始config 里面的信息
	 *
	 * @param holder
	 * @param parentView
	 */
	@Override
	public void resetView(ListViewHolder holder, BaseItemView parentView) {
		// Needs setModuleData to have run, because every lookup reads listStyle_data. Child 0 is
		// treated as the card body, child 1 as the bottom divider and child 2 as the top divider.
		int count = parentView.getChildCount();
		if (count > 0) {
			View contentView = parentView.getChildAt(0);
			//这里设置的是白色-卡片-内容的颜色
			outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", "" + default_out_sideDiatance)));
			outTopDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutTopDistance", "attrs/card_vertical_space", "" + default_out_topDiatance)));
			sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance", "" + default_sideDistance)));
			topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", "" + default_topDistance)));

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);

			contentView.setLayoutParams(lp);

			// cssid "34" uses fixed margins of 8, 15 and 8 dp instead of the configured outer
			// distances.
			if (TextUtils.equals("34", cssid)) {
				lp.setMargins(Util.toDip(8), Util.toDip(15), Util.toDip(8), 0);
			} else {
				lp.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
			}

			contentView.setLayoutParams(lp);

			// Inner distances become padding so that the content sits inside the coloured card.
			contentView.setPadding(sideDistance, topDistance, sideDistance, topDistance);
			//分割线
			if (count > 1) {
				holder.bottom_line = parentView.getChildAt(1);
				// 上分割线
				if (count == 3) {
					holder.top_line = parentView.getChildAt(2);
				}
				//分割线
				if (holder.bottom_line != null) {
					String back_color = getConfigData("contentLineColor", "");
					// With no vertical gap between cards, the bottom line is shown using the
					// configured colour or the default. With a gap, it shows only when a colour is
					// configured.
					if (outTopDistance == 0) {
						if (TextUtils.isEmpty(back_color) || "none".equals(back_color)) {
							if (TextUtils.isEmpty(default_line_color)) {
								setViewVisibility(holder.bottom_line, GONE);
							} else {
								setViewVisibility(holder.bottom_line, VISIBLE);
								if (TextUtils.isEmpty(back_color) || "none".equals(back_color)) {
									back_color = default_line_color;
								}
								// Both empty and "none" are replaced by the non-empty default
								// before Color.parseColor.
								holder.bottom_line.setBackgroundColor(Color.parseColor(back_color));
							}
						} else {
							setViewVisibility(holder.bottom_line, VISIBLE);
							holder.bottom_line.setBackgroundColor(Color.parseColor(back_color));
						}
					} else {
						if (!TextUtils.isEmpty(back_color) & !"none".equals(back_color)) {
							setViewVisibility(holder.bottom_line, VISIBLE);
							holder.bottom_line.setBackgroundColor(Color.parseColor(back_color));
						} else {
							setViewVisibility(holder.bottom_line, GONE);
						}
					}

					// Line width example: with Variable.WIDTH 720, outSideDistance 0 and
					// sideDistance 20 and no gap, the width is 680 with 20 margins on each side.
					// With a gap, only the outer distances are subtracted.
					LayoutParams line_lp = (LayoutParams) holder.bottom_line.getLayoutParams();
					if (line_lp != null) {
						line_lp.height = 1;
						if (outTopDistance > 0) {
							line_lp.width = Variable.WIDTH - outSideDistance * 2;
							line_lp.setMargins(outSideDistance, 0, outSideDistance, 0);
						} else {
							line_lp.width = Variable.WIDTH - sideDistance * 2;
							line_lp.width -= outSideDistance * 2;
							line_lp.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
						}
						line_lp.gravity = Gravity.BOTTOM;
						holder.bottom_line.setLayoutParams(line_lp);
					}
				}
				//上分割线
				if (holder.top_line != null) {
					// The top line appears only when contentTopLineColor is configured. With a
					// card gap, its top margin equals that gap.
					String up_back_color = getConfigData("contentTopLineColor", "");
					if (!TextUtils.isEmpty(up_back_color) && !"none".equals(up_back_color)) {
						holder.top_line.setBackgroundColor(ConfigureUtils.parseColor(up_back_color));
						setViewVisibility(holder.top_line, VISIBLE);
						LayoutParams top_lp = (LayoutParams) holder.top_line.getLayoutParams();
						if (top_lp != null) {
							top_lp.height = 1;
							if (outTopDistance > 0) {
								top_lp.width = Variable.WIDTH - outSideDistance * 2;
								top_lp.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
							} else {
								top_lp.width = Variable.WIDTH - sideDistance * 2;
								top_lp.width -= outSideDistance * 2;
								top_lp.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
							}
							top_lp.gravity = Gravity.TOP;
							holder.top_line.setLayoutParams(top_lp);
						}
					} else {
						setViewVisibility(holder.top_line, View.GONE);
					}
				}
			}
			// Card colour comes from contentColor, which setModuleData sets.
			setViewBackground(contentView, contentColor);
		}
		//标题
		if (holder.title_tv != null) {
			// The title colour is stored in title_color because setData reuses it for unread
			// items.
			title_color = getConfigColor(getConfigData("titleFontColor", "attrs/titleColor", default_title_color));
			initText(holder, holder.title_tv, getConfigData("titleFontSize", "attrs/titleTextSize", ""), title_color,
					getConfigData("titleLineDistance", "attrs/titleTextLeading", ""), getConfigData("titleLineNum", "attrs/titleLines", ""));

			// Titles allowed two or more lines get MARQUEE ellipsizing.
			if (holder.title_tv.getMaxLines() >= 2) {
				holder.title_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			}
		}

		// 标题垂直居中
		if (holder.content_layout != null) {
			// Centred alignment adds CENTER_VERTICAL only when the parent is a RelativeLayout, and
			// it always sets the inner gravity.
			textAlign = getConfigNum(getConfigData("titleAlign", "0"));
			if (textAlign == 1) {
				ViewGroup.LayoutParams layoutParams_index = holder.content_layout.getLayoutParams();
				if (layoutParams_index != null && layoutParams_index instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams_index;
					((RelativeLayout.LayoutParams) layoutParams_index).addRule(RelativeLayout.CENTER_VERTICAL);
					holder.content_layout.setLayoutParams(relativeLayoutParams);
				}
				holder.content_layout.setGravity(Gravity.CENTER_VERTICAL);
			}
		}
		// -1 is the sentinel for "not configured", and the brief then gets
		// default_spaceBriefToTitle dp of top padding.
		spaceBriefToTitle = getConfigNum(getConfigData("spaceBriefToTitle", "-1"));
		if (holder.brief_tv != null) {
			showBrief = getConfigNum(getConfigData("showBrief", "" + default_showBrief));
			if (showBrief == 1 && textAlign != 1) {
				setViewVisibility(holder.brief_tv, View.VISIBLE);
				brief_color = getConfigColor(getConfigData("briefFontColor", "attrs/briefColor", "" + default_brief_color));
				// The fallback is the current briefLines, so a later reset without config keeps
				// the last value.
				briefLines = getConfigNum(getConfigData("briefLineNum", "attrs/briefLines", "" + briefLines));
				initText(null, holder.brief_tv, getConfigData("briefFontSize", "attrs/briefTextSize", "12"), brief_color,
						getConfigData("briefLineDistance", "attrs/briefTextLeading", ""), "" + briefLines);
				if (spaceBriefToTitle != -1) {
					holder.brief_tv.setPadding(0, Util.toDip(spaceBriefToTitle), 0, 0);
				} else {
					holder.brief_tv.setPadding(0, Util.toDip(default_spaceBriefToTitle), 0, 0);
				}
			} else {
				setViewVisibility(holder.brief_tv, View.GONE);
			}

		}
		//设置图片尺寸
		if (holder.index_img != null) {
			// Example: widthRatio 0.3 with Variable.WIDTH 720 gives 216. heightRatio 1.5 then
			// gives 216 / 1.5 = 144. Both sizes persist in fields between calls.
			String widthRatio = getConfigData("imageWidthAsScreenRatio", "");
			String heightRatio = getConfigData("imageHeightAsWidthRatio", "");
			if (!TextUtils.isEmpty(widthRatio)) {
				index_pic_width = (int) (ConvertUtils.toFloat(widthRatio) * Variable.WIDTH);
			}
			if (!TextUtils.isEmpty(heightRatio)) {
				index_pic_height = (int) (index_pic_width / (ConvertUtils.toFloat(heightRatio)));
			}

			// If either size is still 0, the image spans the card's inner width and its height
			// comes from defaultImgWidthRadio.
			if (index_pic_height == 0 || index_pic_width == 0) {
				index_pic_width = Variable.WIDTH - sideDistance * 2;
				index_pic_width -= outSideDistance * 2;
				index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
			}
			ViewGroup.LayoutParams para = holder.index_img.getLayoutParams();
			para.width = index_pic_width;
			para.height = index_pic_height;
			holder.index_img.setLayoutParams(para);
		}
		//视频样式
		if (holder.video_view != null) {
			// The video container takes the same size as the index image, so resetView must size
			// the image first.
			ViewGroup.LayoutParams para = holder.video_view.getLayoutParams();
			para.width = index_pic_width;
			para.height = index_pic_height;
			holder.video_view.setLayoutParams(para);
		}


		// 显示logo图片 0：不显示，1：显示
		showLogoImage = getConfigNum(getConfigData("showLogoImage", "" + default_showLogoImage));

		// 显示播放按钮
		if (holder.play_img != null) {
			// Position comes from config, falling back to the current value, which starts at 6
			// (hidden).
			cornerPicLocationInt = getConfigNum(getConfigData("logoImageAlign", "" + cornerPicLocationInt));
			RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) holder.play_img.getLayoutParams();

			mapParams.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
			// 0 keeps the layout's own icon size. Other values are treated as dp.
			playIconWidth = getConfigNum(getConfigData("playIconWidth", "" + playIconWidth));
			if(playIconWidth != 0) {
				mapParams.width = Util.toDip(playIconWidth);
				mapParams.height = Util.toDip(playIconWidth);
			}
			switch (cornerPicLocationInt) {
				case 1: // 左上
					mapParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					mapParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					holder.play_img.setLayoutParams(mapParams);
					break;
				case 2: // 左下
					mapParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					mapParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					holder.play_img.setLayoutParams(mapParams);
					break;
				case 3: // 居中
					mapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					holder.play_img.setLayoutParams(mapParams);
					break;
				case 4: // 右上
					mapParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					mapParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					holder.play_img.setLayoutParams(mapParams);
					break;
				case 5: // 右下
					mapParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					mapParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					holder.play_img.setLayoutParams(mapParams);
					break;
				default: // 不显示
					setViewVisibility(holder.play_img, View.GONE);
					break;
			}
		}
		//来源--评论--浏览
		if (holder.source_tv != null) {
			showSource = getConfigNum(getConfigData("showSource", "0"));
			setViewVisibility(holder.source_tv, (showSource == 1 ? View.VISIBLE : View.GONE));
		}

		if (holder.time_tv != null) {
			showTime = getConfigNum(getConfigData("showDate", "" + default_showTime));
			setViewVisibility(holder.time_tv, (showTime == 1 ? View.VISIBLE : View.GONE));
		}

		if (holder.comment_num_tv != null) {
			showComment = getConfigNum(getConfigData("showCommentsNum", "" + default_showComment));
			// In left-label mode the right-hand comment views are hidden, because setData writes
			// the count into the left view.
			if (showComment == 1 && !"1".equals(sourceLabelIsLeft)) {
				setViewVisibility(holder.comment_num_tv, View.VISIBLE);
				setViewVisibility(holder.comment_tv, View.VISIBLE);
				commentNumDisplayMode = getConfigNum(getConfigData("commentNumDisplayMode", "" + commentNumDisplayMode));
				//显示为小图标
				if (commentNumDisplayMode == 1) {
					holder.comment_tv.setText("");
					holder.comment_tv.setBackgroundResource(R.drawable.mix_comment);
					LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) holder.comment_tv.getLayoutParams();
					if (null != mapParams) {
						mapParams.width = Util.toDip(13);
						mapParams.height = Util.toDip(13);
						mapParams.rightMargin = Util.toDip(2);
						mapParams.leftMargin = Util.toDip(7);
						holder.comment_tv.setLayoutParams(mapParams);
					}
				} else {
					//显示"评论"
					holder.comment_tv.setText(Util.getString(R.string.comment));
				}
			} else {
				setViewVisibility(holder.comment_num_tv, View.GONE);
				setViewVisibility(holder.comment_tv, GONE);
			}
		}

		if (holder.click_num_tv != null) {
			showClick = getConfigNum(getConfigData("showClickNum", "0"));
			setViewVisibility(holder.click_num_tv, (showClick == 1 ? View.VISIBLE : View.GONE));//浏览数
			setViewVisibility(holder.click_tv, (showClick == 1 ? View.VISIBLE : View.GONE));//浏览数
			// The key read here is showClickImage, and a value of 1 replaces the click label with
			// an icon.
			clickNumDisplayMode = getConfigNum(getConfigData("showClickImage", "" + clickNumDisplayMode));
			//显示为小图标
			if (clickNumDisplayMode == 1) {
				holder.click_tv.setText("");
				holder.click_tv.setBackgroundResource(R.drawable.mix_click_num);
				LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) holder.click_tv.getLayoutParams();
				if (null != mapParams) {
					mapParams.width = Util.toDip(13);
					mapParams.height = Util.toDip(13);
					mapParams.rightMargin = Util.toDip(2);
					holder.click_tv.setLayoutParams(mapParams);
				}
			} else {
				//显示"点击"
				holder.click_tv.setText("点击");
			}
		}

		// Read even when the layout has no count badge, because setType uses it to choose the tuji
		// list icon.
		showTujiNum = getConfigNum(getConfigData("showTujiNum", "0"));
		if (holder.tuji_num != null) {
			setViewVisibility(holder.tuji_num, (showTujiNum == 1 ? View.VISIBLE : View.GONE));
		}


		changeTimeFormat = getConfigNum(getConfigData("changeTimeFormat", "0"));
		// The radius is converted to dp. A result of 0 makes setData use the plain image loader.
		indexPicRadian = Util.toDip(ConvertUtils.toInt(getConfigData("indexPicRadian", "")));
		// A configured clickText replaces the label, but only in text mode, because icon mode
		// clears the text.
		clickText = getConfigData("clickText", "点击");
		if (!(TextUtils.isEmpty(clickText))) {
			if (clickNumDisplayMode != 1) {
				if (holder.click_tv != null) {
					holder.click_tv.setText(clickText);
				}
			}
		}
	}

	/**
	 * 设置视频类型，模块id以vod开头的显示播放按钮
	 */
	private void setVideoType(ListViewHolder holder) {
		// Corner position 6 hides the play overlay here, because setType then shows the small list
		// video icon instead.
		String module_id = itemBaseBean.getModule_id();
		if (!TextUtils.isEmpty(module_id) && (module_id.startsWith("vod")) && cornerPicLocationInt != 6) {
			setViewVisibility(holder.play_img, View.VISIBLE);
		} else {
			setViewVisibility(holder.play_img, View.GONE);
		}
	}

	/**
	 * Builds a shape with all eight corner radii equal to cornerRadius.
	 */
	public Drawable getRoundedDrawable(int cornerRadius) {
		// The eight values are x/y radius pairs for the four corners. No colour or stroke is set
		// here.
		GradientDrawable normal_drawable = new GradientDrawable();
		normal_drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,});
		return normal_drawable;
	}


	/**
	 * 设置类型
	 *
	 * @param holder
	 */
	@Override
	public void setType(ListViewHolder holder) {
		//左下角图标是否可用
		if (showLogoImage == 0) {
			// showLogoImage 0 hides every marker, including the left-side one.
			setViewVisibility(holder.mark_icon, View.GONE);
			setViewVisibility(holder.mark_video_icon, View.GONE);
			setViewVisibility(holder.mark_tuji_icon, View.GONE);
			setViewVisibility(holder.mark_audio_icon, View.GONE);
			setViewVisibility(holder.left_mark_icon, View.GONE);
		} else {
			//根据模块确定图标
			String module_id = itemBaseBean.getModule_id();
			if (TextUtils.isEmpty(module_id)) {
				setViewVisibility(holder.mark_icon, View.GONE);
			} else {
				// News items use separate tuji, video and audio icons, each driven by its own "1"
				// flag, and the generic mark icon stays hidden.
				if (module_id.startsWith("news")) {
					setViewVisibility(holder.mark_icon, View.GONE);
					if (TextUtils.equals("1", itemBaseBean.getIs_have_content_tuji())) {
						setViewVisibility(holder.mark_tuji_icon, View.VISIBLE);
					} else {
						setViewVisibility(holder.mark_tuji_icon, View.GONE);
					}
					if (TextUtils.equals("1", itemBaseBean.getIs_have_content_video())) {
						setViewVisibility(holder.mark_video_icon, View.VISIBLE);
					} else {
						setViewVisibility(holder.mark_video_icon, View.GONE);
					}

					if (TextUtils.equals("1", itemBaseBean.getIs_have_content_audio())) {
						setViewVisibility(holder.mark_audio_icon, View.VISIBLE);
					} else {
						setViewVisibility(holder.mark_audio_icon, View.GONE);
					}
				} else if (module_id.equals("ad")) {
					setViewVisibility(holder.mark_ad, View.VISIBLE);
					setViewVisibility(holder.mark_icon, View.GONE);
					setViewVisibility(holder.mark_video_icon, View.GONE);
					setViewVisibility(holder.mark_tuji_icon, View.GONE);
					setViewVisibility(holder.mark_audio_icon, View.GONE);
					setViewVisibility(holder.time_tv, View.GONE);
				} else {
					setViewVisibility(holder.mark_video_icon, View.GONE);
					setViewVisibility(holder.mark_tuji_icon, View.GONE);
					setViewVisibility(holder.mark_audio_icon, View.GONE);
					//视频
					if (module_id.startsWith("vod") && cornerPicLocationInt == 6) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_video);
					} else if (module_id.startsWith("vote")) {
						setViewVisibility(holder.mark_icon, View.GONE);
					} else if (module_id.startsWith("tuji") && showTujiNum == 0) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_pic);
					} else if (module_id.startsWith("special")) {
						if ("1".equals(sourceLabelIsLeft) && holder.left_mark_icon != null) {
							setViewVisibility(holder.left_mark_icon, View.VISIBLE);
							ThemeUtil.setImageResource(context, holder.left_mark_icon, R.drawable.default_list_special);
							setViewVisibility(holder.time_tv, View.GONE);
						} else {
							setViewVisibility(holder.mark_icon, View.VISIBLE);
							ThemeUtil.setImageResource(context, holder.mark_icon, R.drawable.default_list_special);
						}
					} else {
						setViewVisibility(holder.mark_icon, View.GONE);
					}
				}
			}

		}

	}

	@Override
	public void setOnMoreClickListener(ItemBaseBean from_info) {

	}

	@Override
	public void getNewsId(String newsId) {
		// Only stores the id. Nothing in this class reads mNowNewsId.
		this.mNowNewsId = newsId;
	}

	/**
	 * 设置图片类型
	 *
	 * @param holder
	 */
	private void setTypeInImg(ListViewHolder holder) {
		// A text label over the image for vote, tuji and special modules. Every other module hides
		// it.
		if (showLogoImage == 0) {
			setViewVisibility(holder.img_type_tv, View.GONE);
		} else {
			String module_id = itemBaseBean.getModule_id();
			if (module_id.startsWith("vote")) {
				setViewVisibility(holder.img_type_tv, View.VISIBLE);
				holder.img_type_tv.setText(Util.getString(R.string.vote));
			} else if (module_id.startsWith("tuji")) {
				setViewVisibility(holder.img_type_tv, View.VISIBLE);
				holder.img_type_tv.setText(Util.getString(R.string.tuji));
			} else if (module_id.startsWith("special")) {
				setViewVisibility(holder.img_type_tv, View.VISIBLE);
				holder.img_type_tv.setText(Util.getString(R.string.special));
			} else {
				setViewVisibility(holder.img_type_tv, View.GONE);
			}
		}
	}

	//格式化时间
	protected String getFormatTime(String time) {
		// changeTimeFormat 1 selects the detail-style format. A NumberFormatException returns the
		// input string unchanged.
		try {
			if (changeTimeFormat == 1) {
				time = DataConvertUtil.standard_MixListDetail(time, "yyyy-MM-dd HH:mm:ss");
			} else {
				time = DataConvertUtil.standard_MixList(time, "yyyy-MM-dd HH:mm:ss");
			}
		} catch (NumberFormatException e) {
		}
		return time;
	}

	@Override
	public void setImageSize() {

	}

	@Override
	public void setListener(ListViewHolder holder) {

		// The route is built from the module id plus id, title and content_fromid. The outlink is
		// passed separately to Go2Util.
		Map<String, String> param = new HashMap<String, String>();
		param.put("id", itemBaseBean.getId());
		param.put("title", itemBaseBean.getTitle());
		param.put("content_fromid", itemBaseBean.getContent_fromid());
		Bundle bundle = new Bundle();
		//详情页可滑动切换
		if (ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0").equals("1")) {
			bundle.putParcelableArrayList("list", items);
		}
		// module_data is dereferenced directly here, so setModuleData must have supplied a map
		// before a row is clicked.
		bundle.putString("sign_of_draft", module_data.get("sign"));
		Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", param), itemBaseBean.getOutlink(), "", bundle);

		//设置已读标记
		if (setReaded()) {
			if (holder.title_tv != null) {
				if (TextUtils.equals("#222222", default_title_color)) {
					changeTextColorOfListener(holder.title_tv, getConfigColor(readTitleColor));
				} else {
					changeTextColorOfListener(holder.title_tv, 0xff868686);
				}
			}
		}
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	/*
	 * 点击文字变色
	 */
	@Override
	public void changeTextColorOfListener(TextView textView, int textColor) {
		// Public so that subclasses and callers can recolour a title without going through
		// setData.
		textView.setTextColor(textColor);
	}


	/**
	 * Overridable hook. setData calls it for the ad tint and resetView for the card colour.
	 */
	public void setViewBackground(View view, int color) {
		view.setBackgroundColor(color);
	}

	/**
	 * 获取分享信息
	 *
	 * @param itemBaseBean
	 * @return
	 */
	public Bundle getShareBundle(ItemBaseBean itemBaseBean, String _hgOutLink, boolean show_other_menu) {
		// Returns null when the record is null or has an empty title.
		Bundle bundle = null;
		if (itemBaseBean != null && !TextUtils.isEmpty(itemBaseBean.getTitle())) {
			String share_url = "";
			if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
				// With no default share link, the parameters join the item's URL with "&" if it
				// already has a query, otherwise with "?". For example "a.html?x=1" becomes
				// "a.html?x=1&_hgOutLink=L&id=7".
				if (itemBaseBean.getContent_url().contains("?")) {
					share_url = itemBaseBean.getContent_url() + "&_hgOutLink=" + _hgOutLink + "&id=" + itemBaseBean.getId(); // 在列表中点击分享的时候的分享地址
				} else {
					share_url = itemBaseBean.getContent_url() + "?_hgOutLink=" + _hgOutLink + "&id=" + itemBaseBean.getId(); // 在列表中点击分享的时候的分享地址
				}
			} else {
				share_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + itemBaseBean.getId();
			}
			String imgUrl = itemBaseBean.getImgUrl();
			bundle = new Bundle();
			bundle.putString("content", itemBaseBean.getBrief());
			bundle.putString("content_url", share_url);
			bundle.putString("title", itemBaseBean.getTitle());
			// The picture URL is requested at 640 by 480 dp through Util.getImageUrlByWidthHeight.
			// Night mode is always reported as false.
			bundle.putString("pic_url", Util.getImageUrlByWidthHeight(imgUrl, Util.toDip(640), Util.toDip(480)));
			bundle.putBoolean("is_night_mode", false);

			if (show_other_menu) {
				bundle.putString("show_other_menu", "1");
			}
		}
		return bundle;
	}
}
