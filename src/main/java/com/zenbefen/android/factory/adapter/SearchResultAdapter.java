/*
 * Shows search results. Each row has an optional thumbnail, a title with highlighted terms and the
 * column name. The thumbnail size starts at 86×70 dip and can be replaced by ratios from the
 * module's "_listStyleSet" or, when that is absent, from the global list style. The title is
 * coloured in two passes: first the server's "em" labels, then the keyword set through setKeyWord.
 * Tapping a row navigates through Go2Util using the module id, id, content_fromid, outlink and the
 * sign's "NewsSearch" outlink setting.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends DataListAdapter{
    private Context mContext;
    /**
     * Default thumbnail size in pixels; the constructor may override both values.
     */
    private int picWidth = Util.toDip(86);
    private int picHeight = Util.toDip(70);
    private RelativeLayout.LayoutParams indexpicpar;
    private String keyword;
    private String sign;
    private Map<String, String> list_data;
    /**
     * The value built from 0xfff44336 drops the two alpha hex digits, giving "#f44336", which is
     * used for keyword highlighting.
     */
    private String columnCheckColor;

    public void setKeyWord(String keyword){
        this.keyword = keyword;
    }

    public SearchResultAdapter(Context context, String sign, Map<String, String> module_data) {
        this.mContext = context;
        this.sign = sign;
        columnCheckColor = "#" + Integer.toHexString(0xfff44336).substring(2);
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        String imgWidthRadio = getConfigData("imageWidthAsScreenRatio","");
        String imgHeightRadio = getConfigData("imageHeightAsWidthRatio","");
        // The width is a fraction of the screen width. With a ratio of 0.25 and a screen width of
        // 1080 the width is 270.
        if (!TextUtils.isEmpty(imgWidthRadio))
            picWidth = (int) (ConvertUtils.toFloat(imgWidthRadio)*Variable.WIDTH);
        // The height is the width divided by the ratio. With 270 and a ratio of 1.5 the height is
        // 180; a ratio of 0 would divide by zero.
        if (!TextUtils.isEmpty(imgHeightRadio))
            picHeight = (int) (picWidth/ConvertUtils.toFloat(imgHeightRadio));
    }
    /**
     * 读取列表样式配置，模块未配置时取全局列表样式
     */
    public String getConfigData(String listStyleName,String defaultValue) {
        // An empty module value falls through to the global list style map, and only there does
        // the given default apply.
        String data = ConfigureUtils.getSingleValue(list_data,listStyleName,"");
        if (TextUtils.isEmpty(data)){
            data = ConfigureUtils.getSingleValue(ConfigureUtils.list_style_map,listStyleName,defaultValue);
        }
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_result_list_item, null);
            holder.search_result_image = (ImageView) convertView.findViewById(R.id.search_result_image);
            holder.search_result_title_tv = (TextView) convertView.findViewById(R.id.search_result_title_tv);
            holder.search_result_brief_tv = (TextView) convertView.findViewById(R.id.search_result_brief_tv);
            holder.search_result_topline = convertView.findViewById(R.id.search_result_topline);
            holder.search_result_text = (RelativeLayout) convertView.findViewById(R.id.search_result_text);
            // The text block is set to the thumbnail height so both share one row height.
            if (holder.search_result_text.getLayoutParams() != null)
                holder.search_result_text.getLayoutParams().height = picHeight;
            // The field is overwritten for each newly created row; each assignment changes that
            // row's image layout params in place.
            indexpicpar = (RelativeLayout.LayoutParams) holder.search_result_image
                    .getLayoutParams();
            indexpicpar.width = picWidth;
            indexpicpar.height = picHeight;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The top line is visible only for the first row; recycled rows are reset either way.
        if (position == 0) {
            Util.setVisibility(holder.search_result_topline, View.VISIBLE);
        } else {
            Util.setVisibility(holder.search_result_topline, View.GONE);
        }
        final SearchResultBean bean = (SearchResultBean) items.get(position);
        if(bean!=null){
            // Rows without an image URL hide the image view, so the text takes its space.
            if(!Util.isEmpty(bean.getImg_url())){
                holder.search_result_image.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, bean.getImg_url(),holder.search_result_image, picWidth, picHeight);
            }else{
                holder.search_result_image.setVisibility(View.GONE);
            }
            // getTitle must be non-null here. The first setText is replaced two lines below, so
            // only the keyword-coloured HTML is shown.
            String title = SearchParseJson.setWordColorByLabel(bean.getTitle().toString(), "em");
            holder.search_result_title_tv.setText(title);
            // A keyword that was never set is passed as null to the second colouring pass.
            title = SearchParseJson.setWordColorByLabel2(title,
                    columnCheckColor, keyword);
            holder.search_result_title_tv.setText(Html.fromHtml(title));
            holder.search_result_brief_tv.setText(bean.getColumn_name());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String _content_fromid = bean.getContent_fromid();
                    String _id = bean.getId();
                    String _module_id = bean.getModule_id();
                    String _outlink = bean.getOutlink();
                    // The id and content_fromid go into the map that Go2Util.join combines with
                    // the module id; the outlink and the configured "NewsSearch" link are passed
                    // separately.
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("id",_id);
                    map.put("content_fromid",_content_fromid);
                    Go2Util.goTo(mContext,
                            Go2Util.join(_module_id, "", map), _outlink, Go2Util.parseConfigOutLink(sign, "NewsSearch", 1), null);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView search_result_image;
        public TextView search_result_title_tv;
        public TextView search_result_brief_tv;
        public View search_result_topline;
        public RelativeLayout search_result_text;
    }
}
