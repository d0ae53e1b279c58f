/*
 * Base activity for editing a signed-in user's profile (nickname, brief, sex, birthday, avatar)
 * and for showing which third-party accounts are bound. Input dialogs and pickers collect a value
 * and check it against userBean. They then call updateNameSexBriefBirthDay, which sends only the
 * non-empty fields as URL parameters. On success it copies them into userBean and calls the
 * subclass hook updateChangedInfo. Avatar changes pass a camera permission check, then go through
 * settingUtil, and userBean is reloaded after the upload. Subclasses supply the layout, the avatar
 * ImageView and the refresh hooks, and the activity listens on the event bus from onCreate to
 * onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BirthDataView;
import com.zenbefen.android.factory.views.SelectSexView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public abstract class ModUserCenterBaseUpdateInfoActivity extends BaseSimpleActivity {

    /**
     * Built in onCreate from the base class's context, database, preferences and sign; handles
     * avatar selection and the returned image file.
     */
    protected UserSettingUtil settingUtil;
    /**
     * Profile shown and edited here, taken from the "bean" extra and may be null; successful
     * updates and avatar reloads write into it.
     */
    protected UserBean userBean;
    /**
     * Progress dialog for the running update request; both the success and error callbacks close
     * it.
     */
    private ProgressDialog mDialog;
    /**
     * These three fields hold the date the birthday picker opens at, defaulting to 1985-1-1 when
     * the user has no birthday, and are overwritten by a stored birthday or a new selection.
     */
    private int current_year = 1985;// 当前选择的年，默认为1985
    private int current_month = 1;// 当前选择的月，默认为1
    private int current_day = 1;// 当前选择的天，默认为1

    /**
     * Registration on the event bus happens here and is undone in onDestroy, so events only reach
     * a live activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        userBean = (UserBean) bundle.getSerializable("bean");
        // The subclass layout is set last, after settingUtil and userBean exist, so subclass code
        // that reads them during setup finds them filled.
        setContentView();
    }

    /**
     * 填写签章
     */
    protected void updateBrief() {
        MMAlert.showInputDialog(mContext, getResources().getString(R.string.user_update_brief), Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

            @Override
            public void onOkListener(String inputString) {
                // An empty input is ignored, so the brief can be changed but never cleared through
                // this dialog.
                if (!TextUtils.isEmpty(inputString)) {
                    updateNameSexBriefBirthDay(null, null, inputString, null);
                }
            }

            @Override
            public void onClickPreListener(EditText et) {
                // Prefills the current brief with the cursor at its end; with no brief only a hint
                // is shown.
                if (userBean != null && !Util.isEmpty(userBean.getBrief())) {
                    et.setText(userBean.getBrief());
                    et.setSelection(userBean.getBrief().length());
                } else {
                    et.setHint(getResources().getString(R.string.user_brief));
                }
            }

            @Override
            public void onCancelListener(EditText et) {

            }
        });
        // Runs right after the dialog is requested so the keyboard opens for its input field.
        showWindowSoft();
    }

    /**
     * 更换头像
     */
    protected void updateHead() {
        // With the camera permission the avatar picker opens at once; otherwise it requests
        // permission with code 0, and onRequestPermissionsResult calls this method again once the
        // permission is granted.
        if (PermissionUtil.Camera(this)) {
            settingUtil.goSelectUserAvatar();
        } else {
            PermissionUtil.CameraPermission(this, 0);
        }
    }

    /**
     * 填写昵称
     */
    protected void updateName() {
        MMAlert.showInputDialog(mContext, getResources().getString(R.string.user_update_nickname), Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

            @Override
            public void onOkListener(String inputString) {
                // The request is skipped when the name fails judgeNickName or equals the current
                // nickname, so an unchanged name costs no network call.
                if (judgeNickName(inputString)) {
                    if (userBean == null || Util.isEmpty(userBean.getNick_name()) || !TextUtils.equals(inputString, userBean.getNick_name())) {
                        updateNameSexBriefBirthDay(inputString, null, null, null);
                    }
                }
            }

            @Override
            public void onClickPreListener(EditText et) {
                if (userBean != null && !Util.isEmpty(userBean.getNick_name())) {
                    et.setText(userBean.getNick_name());
                    et.setSelection(userBean.getNick_name().length());
                } else {
                    et.setHint(getResources().getString(R.string.user_nickname));
                }
            }

            @Override
            public void onCancelListener(EditText et) {

            }
        });
        showWindowSoft();
    }

    /**
     * 服务器对姓名、性别、签章、生日进行更新
     *
     * @param nick_name：昵称
     * @param sex：性别
     * @param breif：签章
     * @param birthday：生日
     */
    protected void updateNameSexBriefBirthDay(final String nick_name, final String sex, final String breif, String birthday) {
        // Without a connection a toast is shown and no dialog or request is started.
        if (!Util.isConnected()) {
            showToast(getResources().getString(R.string.no_connection), 100);
            return;
        }
        mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_updating, false, true, null);
        Map<String, String> params = new HashMap<String, String>();
        String nickname = "";
        if (!Util.isEmpty(nick_name)) {
            // 对昵称进行UrlEncode
            try {
                // The nickname is trimmed and then encoded before it goes into the URL; userBean
                // later stores the raw, untrimmed argument.
                nickname = Util.enCodeUtf8(nick_name.trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("nick_name", nickname);
        }
        if (!Util.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!Util.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(breif)) {
            String brif = breif;
            try {
                brif = Util.enCodeUtf8(brif.trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("brief", brif);
        }
        // The params map becomes the query of the update endpoint URL built from the API map.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", params);
        mDataRequestUtil.request(
                url,
                // 成功回调
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // The progress dialog is closed first, whatever the response holds.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                            mDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                // 判断是否返回错误
                                if (result.contains("ErrorCode") && result.contains("ErrorText")) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String str = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                                    // The error text is replaced by the error code when it is
                                    // empty, starts with "0x" or reads "null", so the toast never
                                    // shows such placeholder text.
                                    if (TextUtils.isEmpty(str) || str.startsWith("0x") || str.equalsIgnoreCase("null")) {
                                        str = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                                    }
                                    showToast(str, 100);
                                } else {
                                    List<UserBean> beans = JsonUtil.getSettingList(result);
                                    UserBean bean = beans.get(0);
                                    // The returned record only confirms success; the new values
                                    // are copied from this method's own arguments into userBean,
                                    // not taken from the response.
                                    if (bean != null) {
                                        if (!TextUtils.isEmpty(nick_name)) {
                                            userBean.setNick_name(nick_name);
                                        }
                                        if (!TextUtils.isEmpty(breif)) {
                                            userBean.setBrief(breif);
                                        }
                                        if (!TextUtils.isEmpty(sex)) {
                                            // Sex code "1" is stored as the localized male string
                                            // and any other code as the female string, the same
                                            // form updateSex compares against.
                                            if (TextUtils.equals("1", sex)) {
                                                userBean.setSex(getResources().getString(R.string.user_male));
                                            } else {
                                                userBean.setSex(getResources().getString(R.string.user_female));
                                            }
                                        }
                                        if (!TextUtils.isEmpty(birthday)) {
                                            userBean.setBirthday(birthday);
                                        }
                                        updateChangedInfo();
                                        showToast(R.string.user_update_success, 102);
                                    } else {
                                        showToast(R.string.user_update_fail, 101);
                                    }
                                    // A credit value on userBean that is not empty, "false" or "0"
                                    // triggers the score animation, e.g. "5" shows it and "0" does
                                    // not.
                                    if (!TextUtils.isEmpty(userBean.getCopywriting_credit()) && !"false".equals(userBean.getCopywriting_credit()) && !"0".equals(userBean.getCopywriting_credit())) {
                                        ShareCallBack.showScoreAnimofCenterText(mContext, userBean.getCopywriting_credit(), "", 0, true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // 错误回调
                , new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                            mDialog.dismiss();
                        }
                        // Checks the connection again to tell a server or request error apart from
                        // a lost connection in the toast.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        } else {
                            showToast(R.string.no_connection, 100);
                        }
                    }
                });

    }

    /**
     * 自动弹起软键盘
     */
    private void showWindowSoft() {
        // A one-shot Timer runs the toggle 100 ms later on the timer's own thread, after the
        // dialog the caller just opened has been requested.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * 判断昵称是否合法且可用
     */

    private boolean judgeNickName(String str) {
        // Only the trimmed text is tested for emptiness; the length count below runs over the
        // untrimmed input.
        String trimName = str.trim();
        if (TextUtils.isEmpty(trimName)) {
            showToast(getResources().getString(R.string.user_nick_empty));
            return false;
        }

        int leng = 0;
        // Characters in the range U+4E00 to U+9FA5 count as 2 and every other character as 1. The
        // total must be 4 to 14: "张三" counts 4 and passes, "abc" counts 3 and fails, and eight
        // such characters count 16 and fail.
        String chinese = "[\u4e00-\u9fa5]";
        for (int i = 0, l = str.length(); i < l; i++) {
            // 获取一个字符
            String temp = str.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                leng += 2;
            } else {
                leng++;
            }
        }
        if (leng < 4 || leng > 14) {
            showToast(R.string.user_name_rule, 0);
            return false;
        }

        return true;
    }

    /**
     * 修改性别
     */
    protected void updateSex() {
        // Nothing opens when there is no profile; the dialog title depends on whether a sex is
        // already set, and the current value is passed in as the preselection.
        if (userBean != null) {
            String str = "";
            String url = "";
            if (!Util.isEmpty(userBean.getSex())) {
                url = getResources().getString(R.string.user_update_sex);
                str = userBean.getSex();
            } else {
                url = getResources().getString(R.string.user_set_sex);
            }
            SelectSexView view = new SelectSexView(mActivity, url, str);
            // The dialog is 75% of the screen width and as tall as its content.
            final Dialog dialog = MMAlert.showAlert(mActivity, view, true, (int) (Variable.WIDTH * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
            view.setOnSexSelectListener(new SelectSexView.OnSexSelectListener() {

                @Override
                public void onSexSelect(String sex) {
                    if (!Util.isEmpty(sex)) {
                        // Only a real change is sent: the localized male string maps to code "1"
                        // and any other choice to "2".
                        if (Util.isEmpty(userBean.getSex()) || !TextUtils.equals(sex, userBean.getSex())) {
                            if (sex.equals(getResources().getString(R.string.user_male))) {
                                updateNameSexBriefBirthDay(null, "1", null, null);
                            } else {
                                updateNameSexBriefBirthDay(null, "2", null, null);
                            }
                        }
                    }

                }

                @Override
                public void goFinish() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 修改生日
     */
    protected void updateBirthDay() {
        if (userBean != null) {
            String url = "";
            // A stored birthday in year-month-day form is split on "-" to set the picker's start
            // date; with fewer than three parts the previous or default date stays.
            if (!Util.isEmpty(userBean.getBirthday())) {
                url = getResources().getString(R.string.user_update_birthday);
                String[] str = userBean.getBirthday().split("-");
                if (str != null && str.length >= 3) {
                    current_year = ConvertUtils.toInt(str[0]);
                    int month = ConvertUtils.toInt(str[1]);
                    current_month = month;
                    int day = ConvertUtils.toInt(str[2]);
                    current_day = day;
                }
            } else {
                url = getResources().getString(R.string.user_set_birthday);
            }
            BirthDataView view = new BirthDataView(mActivity, url);
            // The picker works with zero-based indexes: year offset from START_YEAR, month minus
            // 1, day minus 1. For 1990-5-20 it receives (1990 - START_YEAR, 4, 19).
            view.setTime(current_year - BirthDataView.START_YEAR, current_month - 1, current_day - 1);
            view.setCyclic(true);
            final Dialog dialog = MMAlert.showAlert(mActivity, view, true, (int) (Variable.WIDTH * 0.75), (int) (Variable.WIDTH * 0.8));
            view.setOnDateSelectListener(new BirthDataView.OnDateSelectListener() {

                @Override
                public void onDateSelect(String year, String month, String date) {
                    // The picker returns indexes as strings. A year index that lands after the
                    // current calendar year moves the picker back to the current year and sends
                    // nothing. Otherwise the indexes are turned back into a date, e.g. month index
                    // 4 and day index 19 become "-5-20", and the dialog closes.
                    Calendar c = Calendar.getInstance();
                    int current_y = c.get(Calendar.YEAR);
                    if (Integer.parseInt(year) + BirthDataView.START_YEAR > current_y) {
                        view.setTime(current_y - BirthDataView.START_YEAR, 0, 1);
                    } else {
                        current_year = Integer.parseInt(year) + BirthDataView.START_YEAR;
                        current_month = Integer.parseInt(month) + 1;
                        current_day = Integer.parseInt(date) + 1;
                        updateNameSexBriefBirthDay(null, null, null, current_year + "-" + current_month + "-" + current_day);
                        dialog.dismiss();
                    }
                }

                @Override
                public void goFinish() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Rebuilds the binding icon row from scratch: removeAllViews keeps repeated calls from
     * stacking icons. Three 26dp icons with a 10dp left margin always appear in the order sina,
     * weixin, qq, each in colour when bound and grey when not.
     */
    protected void setBindPlats(LinearLayout update_plat_ll, TextView update_third_platform_tv) {
        Util.setVisibility(update_plat_ll, View.VISIBLE);
        Util.setVisibility(update_third_platform_tv, View.GONE);
        List<BindPlatBean> list = null;
        if (userBean != null) {
            list = userBean.getBindPlats();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
        params.leftMargin = Util.toDip(10);
        update_plat_ll.removeAllViews();

        if (list != null && list.size() > 0) {
            // Binding types are joined with spaces and matched by substring. For types [weixin]
            // the string is "weixin ", which gives grey sina, coloured weixin and grey qq.
            String net_listString = "";
            for (BindPlatBean bindPlatBean : list) {
                net_listString += bindPlatBean.getType() + " ";
            }
            if (net_listString.contains("sina") || net_listString.contains("weixin") || net_listString.contains("qq")) {
                int sina_pic = R.drawable.bind_sina;
                if (net_listString.contains("sina")) {
                    sina_pic = R.drawable.bind_sina;
                } else {
                    sina_pic = R.drawable.bind_sina_gray;
                }
                ImageView imageView = new ImageView(mContext);
                ThemeUtil.setImageResource(mContext, imageView, sina_pic);
                update_plat_ll.addView(imageView, params);

                int weixin_pic = R.drawable.bind_weixin;
                if (net_listString.contains("weixin")) {
                    weixin_pic = R.drawable.bind_weixin;
                } else {
                    weixin_pic = R.drawable.bind_weixin_gray;
                }
                ImageView iv = new ImageView(mContext);
                ThemeUtil.setImageResource(mContext, iv, weixin_pic);
                update_plat_ll.addView(iv, params);

                int qq_pic = R.drawable.bind_qq;
                if (net_listString.contains("qq")) {
                    qq_pic = R.drawable.bind_qq;
                } else {
                    qq_pic = R.drawable.bind_qq_gray;
                }
                ImageView iv1 = new ImageView(mContext);
                ThemeUtil.setImageResource(mContext, iv1, qq_pic);
                update_plat_ll.addView(iv1, params);
            } else {
                setGrayThirdPlate(update_plat_ll);
            }
        } else {
            setGrayThirdPlate(update_plat_ll);
        }
    }

    /**
     * Adds the three grey icons with the same size and margin as setBindPlats; the caller clears
     * the row beforehand.
     */
    private void setGrayThirdPlate(LinearLayout update_plat_ll) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
        params.leftMargin = Util.toDip(10);
        ImageView imageView = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_sina_gray);
        update_plat_ll.addView(imageView, params);
        ImageView iv = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, iv, R.drawable.bind_weixin_gray);
        update_plat_ll.addView(iv, params);
        ImageView iv1 = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, iv1, R.drawable.bind_qq_gray);
        update_plat_ll.addView(iv1, params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the request made by updateHead. One or two results are accepted, all must be
        // granted, and then the avatar flow is retried; any other count is ignored.
        switch (requestCode) {
            case 0:
                if (grantResults.length == 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        updateHead();
                    }
                } else if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        updateHead();
                    }
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(EventBean bean) {
        if (bean == null) {
            return;
        }
        // Only events carrying this activity's sign are handled. An "updatePlat" event replaces
        // the bound platforms with the event's list and asks the subclass to redraw them.
        if (TextUtils.equals(sign, bean.sign)) {
            super.onEventMainThread(bean);
            if (TextUtils.equals(bean.action, "updatePlat")) {
                userBean.setBindPlats((List<BindPlatBean>) bean.object);
                setBindPlats();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to settingUtil with the subclass's avatar view; once an
        // avatar has been uploaded, the profile is fetched again so userBean matches the server.
        settingUtil.goHandelAvatarFile(getImageView(), requestCode, resultCode, data, new UserSettingUtil.UploadUserAvatarListener() {
            @Override
            public void uploadUserAvatar() {
                getUserInfo();
            }
        }, true);
    }

    /**
     * A successful fetch replaces userBean entirely; on error the old profile is kept.
     */
    private void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {

            @Override
            public void success(UserBean bean) {
                userBean = bean;
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Called at the end of onCreate to inflate and bind the subclass layout.
     */
    abstract void setContentView();

    /**
     * Called after an "updatePlat" event has changed userBean's bound platforms.
     */
    abstract void setBindPlats();

    /**
     * Supplies the view that shows the chosen avatar image after selection.
     */
    abstract ImageView getImageView();

    /**
     * Called after a successful update has been copied into userBean, so the subclass can refresh
     * what it shows.
     */
    abstract void updateChangedInfo();
}
