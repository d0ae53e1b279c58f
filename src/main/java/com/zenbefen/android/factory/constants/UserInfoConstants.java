/*
 * Holds public static final String keys, every one prefixed with "userInfo/", and no methods or
 * state; each is copied into callers at compile time. A few names also exist elsewhere with other
 * values: showUserInfo in TemplateConstants, and inviterUserUrl and inviterUserUpdateUrl in
 * UserCenterModuleData. Which class a caller names or imports therefore decides the string it
 * gets.
 */
package com.zenbefen.android.factory.constants;

public class UserInfoConstants {

	public static final String m_login = "userInfo/m_login";
	public static final String m_register = "userInfo/m_register";
	public static final String m_sendcode = "userInfo/m_sendcode";// 注册获取手机验证码&&重设密码获取手机验证码
	public static final String m_mail_sendcode = "userInfo/m_mail_sendcode";// 发送邮箱
	public static final String m_check_verifycode = "userInfo/m_check_verifycode";// 绑定验证码
	public static final String m_harves_verify = "userInfo/m_harves_verify";// 点击下一步
	public static final String m_reset_password = "userInfo/m_reset_password";// 用户重置手机密码
	public static final String m_third_band_modify = "userInfo/m_third_band_modify";// 第三方调用接口
	public static final String m_bind = "userInfo/m_bind";// 第三方绑定
	public static final String m_member = "userInfo/m_member";// 用户信息
	public static final String m_third_unbind = "userInfo/m_third_unbind";// 第三方解绑
	public static final String m_update_pass = "userInfo/m_update_pass";// 更新密码
	public static final String m_check_mobile_bind = "userInfo/m_check_mobile_bind";// 检查某手机号码是否被绑定；
	public static final String m_mobile_sendcode = "userInfo/m_mobile_sendcode";// 发送验证码
	public static final String m_mobile_rebind_retrieve = "userInfo/m_mobile_rebind_retrieve";// 验证码找回
	public static final String m_sendcode_retrieve = "userInfo/m_sendcode_retrieve";// 短信发送找回
	public static final String m_mobile_rebind = "userInfo/m_mobile_rebind";// 短信绑定
	/**
	 * The constant name says "email" but the value says "m_mail_rebind", matching the "mail"
	 * spelling of m_mail_sendcode.
	 */
	public static final String m_email_rebind = "userInfo/m_mail_rebind";// 邮件绑定
	public static final String m_select_verificationmode = "userInfo/m_select_verificationmode";// 验证找回方式
	public static final String m_reset_mobile = "userInfo/m_reset_mobile";// 设置手机绑定延迟到第三方绑定手机界面
	public static final String m_membersign="userInfo/m_membersign";//签到
	/**
	 * m_sign and m_membersign are separate keys with different text.
	 */
	public static final String m_sign = "userInfo/m_sign";
	public static final String m_member_credits="userInfo/m_member_credits";//积分
	public static final String m_reset_forgetpassword = "userInfo/m_reset_forgetpassword";//忘记密码接口
	public static final String m_update_avatar = "userInfo/m_update_avatar";
	public static final String m_update_baseinfo="userInfo/m_update_baseinfo";//得到个人基本信息的不同状态
	//也是修改个人昵称（呢称入库）
	public static final String m_update_name="userInfo/m_update_name";

	public static final String comment="userInfo/comment";//我的评论

	public static final String  m_plant="userInfo/m_plant";//中文用户中心
	public static final String member_task_list = "userInfo/member_task_list";
	public static final String member_task_detail = "userInfo/member_task_detail";
	public static final String about_kan = "userInfo/about_kan";
	/**
	 * The value is "userInfo/aboutplant", without the underscore of about_kan and
	 * about_credits_rules.
	 */
	public static final String about_plant = "userInfo/aboutplant";
	/**
	 * systemMessage and system_message below are different strings, one camelCase and one
	 * snake_case.
	 */
	public static final String systemMessage = "userInfo/systemMessage";
	public static final String m_myDataCreate = "userInfo/m_myDataCreate";
	public static final String m_myDataUpdate = "userInfo/m_myDataUpdate";
	public static final String m_myDataShow = "userInfo/m_myDataShow";
	public static final String m_myDataDelete = "userInfo/m_myDataDelete";
	/**
	 * This value uses "email", while m_email_rebind's value uses "mail".
	 */
	public static final String m_update_email = "userInfo/m_update_email";
	public static final String individualMessage="userInfo/individualMessage";

	public static final String system_message = "userInfo/system_message";
	public static final String system_message_count = "userInfo/system_message_count";

	public static final String about_credits_rules="userInfo/about_credits_rules";
	public static final String m_member_credit_rules_update="userInfo/m_member_credit_rules_update";
	public static final String member_rank="userInfo/member_rank";
	
	
	public static final String member_orderby="userInfo/member_orderby";
	public static final String level_rule="userInfo/level_rule";
	public static final String m_credit_log="userInfo/m_credit_log";//个人积分的积分变更查询
	public static final String my_comment_num="userInfo/my_comment_num";
	public static final String app_user="userInfo/app_user";
	public static final String rmenu="userInfo/rmenu";
	public static final String order_count="userInfo/order_count";
	public static final String about_members_rules="userInfo/about_members_rules";

	/**
	 * TemplateConstants also has showUserInfo, with the bare value "showUserInfo"; with both
	 * imported statically, an unqualified showUserInfo is ambiguous and will not compile.
	 */
	public static final String showUserInfo="userInfo/showUserInfo";
	public static final String invite_url = "userInfo/invite_url";
	public static final String jifen_center_type = "userInfo/jifen_center_type";
	public static final String jifencenter_bg = "userInfo/jifencenter_bg";
	public static final String show_qrcode_need_login = "userInfo/show_qrcode_need_login";
	/**
	 * Differs from UserCenterModuleData.inviterUserUrl, which is "attrs/inviterUserUrl".
	 */
	public static final String inviterUserUrl = "userInfo/inviterUserUrl";
	/**
	 * Differs from UserCenterModuleData.inviterUserUpdateUrl, whose value has no prefix.
	 */
	public static final String inviterUserUpdateUrl = "userInfo/inviterUserUpdateUrl";


}
