/*
 * Builds and drives one row of a comment list: it binds child views into a CommentViewHolder,
 * fills them from a CommentBean, and wires taps for voting, replying and reporting. Feature flags
 * come from the global configuration in setModuleData, night mode and the request parameters come
 * from the Bundle passed to setBundle, and votes are recorded through the FinalDb given to init.
 * Voting updates the bean, the local store and the icon at once and then fires a request whose
 * reply is not read. Replying hands the shared bundle to the comment screen; reporting picks a
 * reason from the list passed to setReportList and sends it with the bundle's ids.
 */
package com.zenbefen.android.factory.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base row view; subclasses add their own layout and extra holder fields and call through to these
 * methods.
 */
public class CommentBaseView extends FrameLayout implements CommentBaseViewI{
    /**
     * Set only by init; dialogs, toasts, login and requests all use it, so init must run before
     * any tap is handled.
     */
    protected Context mContext;
    /**
     * Null until setBundle runs; createComment and sendReport then do nothing.
     */
    protected Bundle bundle;
    /**
     * Read from the comment_should_restore flag; when true a row tap goes straight to the reply
     * screen.
     */
    protected boolean isCloseReply = false;
    /** 评论的分享、点赞、评论等图标是否显示; true:显示 */
    protected boolean showZan;
    /**
     * When false a user with no token can vote without being sent to log in first.
     */
    protected boolean zanNeedLogin;
    /**
     * Local store where goZanAction records votes and subclasses look up whether a comment was
     * already voted.
     */
    protected FinalDb fdb;
    /** 头像的大小 */
    protected int headSize;
    /**
     * Passed to login, the vote store and the comment screen to key them to this module.
     */
    protected String sign;
    /**
     * Copied from the bundle in setBundle; switches the menu dialog and the report list to night
     * colours.
     */
    protected boolean isNight;
    /**
     * Icon resources for the not-voted and voted states.
     */
    protected int zan_common = R.drawable.comment_base_like;
    protected int zan_pressed = R.drawable.comment_base_like_active;
    /** 楼层数是否显示 */
    protected boolean showCommentFloor;

    public CommentBaseView(Context context) {
        super(context);
    }
    
    /**
     * Only stores the three values; nothing is inflated or bound here.
     */
    @Override
	public void init(Context mContext,String sign,FinalDb fdb) {
    	this.mContext=mContext;
        this.sign=sign;
        this.fdb=fdb;
	}
    
    @Override
    public void initView(CommentViewHolder holder, View convertView) {
        assignViews(holder, convertView);
    }

    /**
     * Every lookup is cast straight to its widget type, so a layout whose view with one of these
     * ids has another type fails here.
     */
    private void assignViews(CommentViewHolder holder, View view){
        holder.commentItemName = (TextView) view.findViewById(R.id.comment_item_name);
        holder.commentItemTime = (TextView) view.findViewById(R.id.comment_item_time);
        holder.commentContentLayout = (RelativeLayout) view.findViewById(R.id.comment_content_layout);
        holder.commentItemContent = (TextView) view.findViewById(R.id.comment_item_content);
        holder.commentBottomLayout = (LinearLayout) view.findViewById(R.id.comment_bottom_layout);
        holder.commentZanLl = (LinearLayout) view.findViewById(R.id.comment_zan_ll);
        holder.commentZanImg = (ImageView) view.findViewById(R.id.comment_zan_img);
        holder.commentItemLayout = (LinearLayout) view.findViewById(R.id.comment_item_layout);
        holder.commentZanNum = (TextView) view.findViewById(R.id.comment_zan_num);
        holder.commentCommentImg = (ImageView) view.findViewById(R.id.comment_comment_img);
        holder.commentCommentNum = (TextView) view.findViewById(R.id.comment_comment_num);
        holder.commentItemPreArrow = (ImageView) view.findViewById(R.id.comment_item_pre_arrow);
        holder.commentItemPreLl = (LinearLayout) view.findViewById(R.id.comment_item_pre_ll);
        holder.commentItemPreName = (TextView) view.findViewById(R.id.comment_item_pre_name);
        holder.commentItemPreTime = (TextView) view.findViewById(R.id.comment_item_pre_time);
        holder.commentItemPreContent = (TextView) view.findViewById(R.id.comment_item_pre_content);
        holder.comment_item_floor = (TextView) view.findViewById(R.id.comment_item_floor);
        // Reads showCommentFloor as it stands now, so setModuleData has to run before initView for
        // the floor label to appear.
        Util.setVisibility(holder.comment_item_floor, showCommentFloor?View.VISIBLE:View.GONE);
        Util.setVisibility(holder.commentItemLayout,View.GONE);      
    }
    
    @Override
    public void setItemIcons() {

    }

    @Override
    public void setData(CommentViewHolder holder, CommentBean bean, int totalSize,int position) {
        // The nickname is preferred, with the user name as fallback.
        if(!Util.isEmpty(bean.getNickName())){
     	   Util.setText(holder.commentItemName,bean.getNickName());
        }else{
     	   Util.setText(holder.commentItemName,bean.getUserName());
        }
        String time;
        if(Util.isEmpty(bean.getPubTime())){
            time = "";
        }else{
            // Appending "000" multiplies the number by 1000, e.g. "1500000000" becomes
            // 1500000000000, before formatting; a pubTime that is not all digits makes parseLong
            // throw.
            time = DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime()+"000"),"yyyy-MM-dd HH:mm");
        }
        Util.setText(holder.commentItemTime,time);
        Util.setText(holder.commentItemContent,Util.isEmpty(bean.getContent())?"":bean.getContent());
        // A non-empty ori_content shows the quoted comment block and its arrow; the quoted
        // author's name is hidden when empty.
        if(!Util.isEmpty(bean.getOri_content())){
            Util.setText(holder.commentItemPreContent,bean.getOri_content());
            if(!TextUtils.isEmpty(bean.getOri_username())){
                Util.setText(holder.commentItemPreName,bean.getOri_username());
                Util.setVisibility(holder.commentItemPreName,VISIBLE);
            }else{
                Util.setVisibility(holder.commentItemPreName,GONE);
            }
            Util.setVisibility(holder.commentItemPreLl,VISIBLE);
            Util.setVisibility(holder.commentItemPreArrow,VISIBLE);
        }else{
            Util.setVisibility(holder.commentItemPreLl,View.GONE);
            Util.setVisibility(holder.commentItemPreArrow,View.GONE);
        }
        if(holder.comment_item_floor != null){
            // Adds the floor suffix to the number, e.g. floor 3 becomes "3楼"; the label's
            // visibility is set in assignViews.
            holder.comment_item_floor.setText(bean.getFloor()+"楼");
        }
    }

    @Override
    public void setSize() {

    }

    /**
     * All four flags come from ConfigureUtils.config_map with the given defaults; the module_data
     * argument is not read.
     */
    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.showZan = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/comment_should_vote", "1"));// 1
        this.zanNeedLogin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/zanNeedLogin", "1"));// 1
        this.isCloseReply = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/comment_should_restore", "0"));// 0
        this.showCommentFloor = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showCommentFloor", "0"));// 0
    }

    /**
     * The bundle must not be null, since getBoolean is called on it at once.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        this.isNight = bundle.getBoolean("is_night_mode");
    }

    /**
     * Reasons shown in the report dialog; the dialog is skipped when this is null or empty.
     */
    private ArrayList<ReasonBean> report_list;
    public void setReportList(ArrayList<ReasonBean> report_list) {
        this.report_list = report_list;
    }

    @Override
    public void setListener(final CommentViewHolder holder, final CommentBean bean) {
        // Voting asks for login only when there is no token and zanNeedLogin is set; after a
        // successful login the vote is applied.
        if(holder.commentZanLl != null){
            holder.commentZanLl.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && zanNeedLogin) {
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context context) {
                                goZanAction(holder.commentZanImg, bean);
                            }
                        });
                    }else{
                        goZanAction(holder.commentZanImg, bean);
                    }
                }
            });
        }

        // Tapping the whole row opens the reply screen when comment_should_restore is enabled, and
        // the reply/report menu otherwise.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(bean != null && isCloseReply){
                    createComment(bean.getId(), bean.getMemberId());
                }else if(bean != null){
                    onCommentItemClick(bean);
                }
            }
        });
    }

    /**
     * Reason labels, built on the first report dialog and kept for later ones.
     */
    private String[] items = null;
    /**
     * Shows a menu dialog with a reply row and a report row for the tapped comment.
     */
    protected void onCommentItemClick(final CommentBean bean) {
        View childView =LayoutInflater.from(mContext).inflate(R.layout.comment_item_dialog, null);
        LinearLayout commentItemLayout = (LinearLayout) childView.findViewById(R.id.comment_item_layout);
        LinearLayout replay_layout = (LinearLayout) childView.findViewById(R.id.replay_layout);
        LinearLayout report_layout = (LinearLayout) childView.findViewById(R.id.report_layout);
        TextView report_text = (TextView) childView.findViewById(R.id.report_text);
        TextView replay_text = (TextView) childView.findViewById(R.id.replay_text);
        // The dialog is 90% of Variable.WIDTH wide.
        final Dialog dialog = MMAlert.showAlert(mContext, childView,true,(int) (Variable.WIDTH * 0.9),0);
        if(isNight) {
            commentItemLayout.setBackgroundResource(R.color.night_bg_color);
            replay_text.setTextColor(getResources().getColor(R.color.night_text_color));
            report_text.setTextColor(getResources().getColor(R.color.night_text_color));
        }

        // Reply opens the comment screen as a reply to this comment's author and closes the menu.
        replay_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                createComment(bean.getId(), bean.getMemberId());
                dialog.dismiss();
            }
        });

        report_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Reporting needs a token whatever zanNeedLogin says; without one the login screen
                // comes first and the report dialog follows on success.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            showReportDailog(bean.getTablename(), bean.getMemberId(), bean.getId());
                            dialog.dismiss();
                        }
                    });
                } else {
                    showReportDailog(bean.getTablename(), bean.getMemberId(), bean.getId());
                    dialog.dismiss();
                }
            }
        });
    }

    private void showReportDailog(final String tableName, final String userId,final String comment_id) {
        if(report_list == null || report_list.size() == 0){
            return;
        }
        // Labels are copied in order, so index i in the dialog matches report_list.get(i).
        if(items ==null){
            items = new String[report_list.size()];
            int l = report_list.size();
            for(int i=0;i<l;i++){
                items[i] = report_list.get(i).getReason();
            }
        }
        MMAlert.showAlert(mContext, "请选择举报理由", items, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                // Indexes at or past the end of report_list are ignored, so choices other than a
                // listed reason send nothing.
                if(whichButton < report_list.size()){
                    sendReport(tableName, userId,report_list.get(whichButton).getReason_id(), comment_id);
                }
            }
        },null,isNight);
    }

    /**
     * Writes is_reply, uid_reply and fid into the shared bundle before opening the comment screen,
     * so they stay in the bundle for later use of it.
     */
    public void createComment(String fid, String uid_reply) {
        if(bundle != null){
            bundle.putInt("is_reply", 1);
            bundle.putString("uid_reply", uid_reply);
            bundle.putString("fid", fid);
            Go2Util.goToComment(mContext, sign, true, bundle);
        }
    }

    /**
     * Builds the report request from the bundle's content ids plus this comment's table name,
     * author, reason and the user's token.
     */
    private void sendReport(String tableName, String userId,
                            String reason_id,String comment_id) {
        if(bundle != null){
            Map<String, String> sendMaps = new HashMap<String, String>();
            sendMaps.put("cid", bundle.getString("cid"));
            sendMaps.put("contentid", bundle.getString("contentid"));
            sendMaps.put("content_id", bundle.getString("content_id"));
            sendMaps.put("mod_uniqueid", bundle.getString("mod_uniqueid"));
            sendMaps.put("app_uniqueid", bundle.getString("app_uniqueid"));
            // cmid is sent only when the bundle has a non-empty value.
            if (!TextUtils.isEmpty(bundle.getString("cmid"))){
                sendMaps.put("cmid", bundle.getString("cmid"));
            }
            if (!TextUtils.isEmpty(bundle.getString("cid"))){
                sendMaps.put("cid", bundle.getString("cid"));
            }
            sendMaps.put("column_id", bundle.getString("column_id"));
            sendMaps.put("tablename", tableName);
            sendMaps.put("comment_id", comment_id);
            sendMaps.put("user_id", userId);
            sendMaps.put("reason_id", reason_id);
            sendMaps.put("access_token", Variable.SETTING_USER_TOKEN);
            // The parameter map is turned into the comment_report URL from the API configuration.
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_report", sendMaps);
            DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String jsonStr) {
                    // On a valid reply the "result" text from the JSON is shown as a toast; a
                    // parse error shows nothing.
                    if(ValidateHelper.isValidData(mContext, jsonStr)){
                        try {
                            JSONObject jb = new JSONObject(jsonStr);
                            String result = JsonUtil.parseJsonBykey(jb, "result");
                            CustomToast.showToast(mContext, result, 0);
                        } catch (JSONException e) {
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String msg) {
                    // A failed request shows the report-failed toast.
                    CustomToast.showToast(mContext, "举报失败", 0);
                }
            });
        }
    }

    /**
     * Applies a vote locally and then tells the server; nothing happens when the icon or the bean
     * is null.
     */
    protected void goZanAction(ImageView zan, final CommentBean bean) {
        if(zan==null||bean==null)
            return;

        // The icon turns to the voted state and plays the scale animation before any request is
        // made.
        ThemeUtil.setImageResource(mContext, zan, zan_pressed);
        zan.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
        // Without a token the vote is stored as anonymous; otherwise it is stored against
        // Variable.SETTING_USER_ID.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            SupportUtil.saveUnLoginSupportDate(fdb, sign, bean.getId());
        } else {
            SupportUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
        }
        // 没有点赞数时按 0 计
        int count = Util.isEmpty(bean.getUseful()) ? 0 : Integer.parseInt(bean.getUseful());
        // The count is raised by one in the bean, e.g. "7" becomes "8" and an empty count becomes
        // "1"; a non-numeric count makes parseInt throw.
        bean.setUseful((count + 1) + "");
        if(listener!=null){
        	listener.onPraiseAction();
        }
        // The vote URL gets the bean's app, module, content, comment and cmid ids appended as
        // query parameters.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url")
                + "&app_uniqueid=" + bean.getApp_uniqueid() + "&mod_uniqueid=" + bean.getMod_uniqueid()
                + "&content_id=" + bean.getContentID() + "&id=" +bean.getId() + "&cmid=" + bean.getCmid();
        // Passes no listeners, so the reply is ignored and the local count and store stay changed
        // even if the request fails.
        DataRequestUtil.getInstance(mContext).request(url, null, null);
    }
    
    /**
     * Optional callback; in this class only onPraiseAction is called, after each vote.
     */
    private ICommentItemClickListener listener;
    
    public interface ICommentItemClickListener{
    	public void onPraiseAction();
    	public void onReportAction();
    	public void onReplyAction();
    }
    
    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setCommentItemListner(ICommentItemClickListener listener){
    	this.listener=listener;
    }
}
