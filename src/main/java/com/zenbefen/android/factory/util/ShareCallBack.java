/*
 * Requests the server's credit rule update for a share operation. When the reply is valid, it
 * shows the returned credit text in a centred custom toast. The other static methods build score
 * toasts from layouts and can be called directly. shareCallBack hands a listener to
 * DataRequestUtil; its successResponse parses the first JSON object of the reply and picks one of
 * the showScoreAnimofCenterText overloads. Each toast builder inflates a layout, fills its views,
 * sets duration, gravity and that view on a new Toast, then shows it. The
 * showScoreAnimofCenterText overloads first swap a null or finishing Activity context for the
 * application instance, and they apply CustomToast.setToastAnim before show.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareCallBack {

    public static void shareCallBack(final Context c, final String opration) {
        // The operation query value is the fixed text share, appended after the path that
        // ConfigureUtils resolves from api_map.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,"userInfo/m_member_credit_rules_update")+"&operation="+"share";
        DataRequestUtil mDataRequestUtil = DataRequestUtil.getInstance(BaseApplication.getInstance());
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Parsing happens only when ValidateHelper accepts the reply; otherwise nothing is
                // shown.
                if (ValidateHelper.isHogeValidData(c, response, Util.getString(R.string.get_score_failure), false)) {
                    String imgUrl = "";
                    String copywriting_credit = "";
                    String lasted = "";
                    boolean updatecredit = false;
                    try {
                        // The reply must be a JSON array whose first element carries the fields.
                        // Non-array text or an empty array throws JSONException into the outer
                        // catch, so no toast appears.
                        JSONArray array = new JSONArray(response);
                        JSONObject obj  = array.getJSONObject(0);
                        String id="";
                        int days=0;
                        try {
                             // copywriting_credit and id are read before getBoolean. A missing or
                             // non-boolean updatecredit throws into the catch below, but those two
                             // stay set and the toast can still show.
                             copywriting_credit = JsonUtil.parseJsonBykey(obj, "copywriting_credit");
                            id = JsonUtil.parseJsonBykey(obj, "id");
                            updatecredit = obj.getBoolean("updatecredit");
                            lasted =JsonUtil.parseJsonBykey(obj, "lasted");
                            // A lasted value that ConvertUtils cannot convert leaves days at 0,
                            // and the failure is swallowed.
                            try{
                                days=ConvertUtils.toInt(lasted);
                            }catch (Exception e){}
                            try{
                               // getJSONObject throws when credit_type, credit1 or img is missing;
                               // this nested catch keeps that from discarding the fields already
                               // read.
                               JSONObject credit_obj = obj.getJSONObject("credit_type");
                                if (credit_obj != null) {
                                    JSONObject credit1 = credit_obj.getJSONObject("credit1");
                                    if (credit1 != null) {
                                        String title = BaseJsonUtil.parseJsonBykey(credit1, "title");
                                        JSONObject img_obj = credit1.getJSONObject("img");
                                        if (img_obj != null&&img_obj.has("host")) {
                                            // The image path is the four parts joined in order,
                                            // e.g. h/, d/, p/ and f.jpg give h/d/p/f.jpg.
                                            imgUrl = BaseJsonUtil.parseJsonBykey(img_obj, "host") + BaseJsonUtil.parseJsonBykey(img_obj, "dir")
                                                    + BaseJsonUtil.parseJsonBykey(img_obj, "filepath") + BaseJsonUtil.parseJsonBykey(img_obj, "filename");
                                        }
                                    }
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With updatecredit true, the five-argument overload runs with showImg
                        // true. Otherwise the six-argument overload hides the image view only when
                        // id is exactly suc. Both pass an empty img, so neither loads an image,
                        // and an empty copywriting_credit shows nothing.
                        if (updatecredit == true && !TextUtils.isEmpty(copywriting_credit)) {
                            ShareCallBack.showScoreAnimofCenterText(c, copywriting_credit, "", 0, true);
                        } else if (!TextUtils.isEmpty(copywriting_credit)) {
                            showScoreAnimofCenterText(c, copywriting_credit, "", 0, true, TextUtils.equals("suc", id));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        },null);


    }

    /****
     * 底部居中动画弹窗
     */
    public static void showScoreAnim(Context c, String score, String img, int duration) {
        // The text gets a + prefix and a trailing space, e.g. score 5 shows "+5 ". The image loads
        // only when img is non-empty, and offsets 12 and 40 shift the toast from its bottom-centre
        // anchor.
        View layout1 = LayoutInflater.from(c).inflate(R.layout.score_toast, null);
        ImageView image = (ImageView) layout1.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(img)) {
            ImageLoaderUtil.loadingImg(c, img, image);
        }
        TextView title = (TextView) layout1.findViewById(R.id.score_toast_text);
        title.setText("+" + score + " ");
        Toast toast = new Toast(c);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 12, 40);
        toast.setDuration(duration);
        toast.setView(layout1);
        toast.show();
    }

    /****
     * 屏幕中间弹窗
     */
    public static void showScoreAnimofCenter(Context c, String score, String img, int duration) {
        // Same steps as showScoreAnim, but with the score_toast_center layout and Gravity.CENTER,
        // so the 12 and 40 offsets apply from the screen centre.
        View layout1 = LayoutInflater.from(c).inflate(R.layout.score_toast_center, null);
        ImageView image = (ImageView) layout1.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(img)) {
            ImageLoaderUtil.loadingImg(c, img, image);
        }
        TextView title = (TextView) layout1.findViewById(R.id.score_toast_text);
        title.setText("+" + score + " ");
        Toast toast = new Toast(c);
        toast.setGravity(Gravity.CENTER, 12, 40);
        toast.setDuration(duration);
        toast.setView(layout1);
        toast.show();
    }


    public static void showScoreAnimofCenterText(Context c, String score, String daynum, String img, int duration, boolean showImg) {
        // A null context or a finishing Activity is replaced by the application instance, so
        // inflating and showing the toast does not depend on an Activity that is going away.
        if (c == null) c = BaseApplication.getInstance();
        if (c instanceof Activity && ((Activity) c).isFinishing()) {
            c = BaseApplication.getInstance();
        }
        View layout1 = LayoutInflater.from(c).inflate(R.layout.score_toast_center1, null);
        TextView title = (TextView) layout1.findViewById(R.id.score_toast_text);
        TextView hint = (TextView) layout1.findViewById(R.id.score_toast_hint);
        title.setText(score);
        // daynum picks the hint. A non-empty value other than "0", e.g. "3", gives the consecutive
        // sign-in message with 3 days; empty or "0" gives the plain signed-in-today text.
        if (!Util.isEmpty(daynum)&&!"0".equals(daynum)) {
            hint.setText("已连续签到" + daynum + "天，记得明天再来哦！");
        } else {
            hint.setText("今日已签到，记得明天再来哦!");
        }
        Toast toast = new Toast(c);
        toast.setDuration(duration);
        // Gravity.FILL with zero offsets lets the toast window fill the screen instead of sitting
        // at a fixed spot.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setView(layout1);
        CustomToast.setToastAnim(toast);
        toast.show();
    }

    /***
     * 屏幕中间弹窗，showCore为true时隐藏图片
     */
    public static void showScoreAnimofCenterText(Context c, String score, String img, int duration, boolean showImg, boolean showCore) {
        if (c == null) c = BaseApplication.getInstance();
        if (c instanceof Activity && ((Activity) c).isFinishing()) {
            c = BaseApplication.getInstance();
        }
        // The vertical offset is an eighth of the screen height, e.g. 1920 px gives 240 px from
        // the centre.
        DisplayMetrics dm = c.getApplicationContext().getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        View layout1 = LayoutInflater.from(c).inflate(R.layout.score_toast_center, null);
        ImageView image = (ImageView) layout1.findViewById(R.id.score_toast_img);
        // showCore wins over showImg. When showCore is true, the image view is GONE and img is
        // ignored; otherwise the image loads only when img is non-empty and showImg is true.
        if (showCore) {
            Util.setVisibility(image, View.GONE);
        } else {
            if (!TextUtils.isEmpty(img) && showImg) {
                ImageLoaderUtil.loadingImg(c, img, image);
            }
        }

        TextView title = (TextView) layout1.findViewById(R.id.score_toast_text);
        // Unlike showScoreAnim, there is no + prefix; score is shown as given plus a trailing
        // space.
        title.setText(score + " ");
        Toast toast = new Toast(c);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, height / 8);
        toast.setView(layout1);
        CustomToast.setToastAnim(toast);
        toast.show();
    }


    public static void showScoreAnimofCenterText(Context c, String score, String img, int duration, boolean showImg) {
        // Behaves like the six-argument overload with showCore false: the image view stays visible
        // even when nothing is loaded into it.
        if (c == null) c = BaseApplication.getInstance();
        if (c instanceof Activity && ((Activity) c).isFinishing()) {
            c = BaseApplication.getInstance();
        }
        DisplayMetrics dm = c.getApplicationContext().getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        View layout1 = LayoutInflater.from(c).inflate(R.layout.score_toast_center, null);
        ImageView image = (ImageView) layout1.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(img) && showImg) {
            ImageLoaderUtil.loadingImg(c, img, image);
        }
        TextView title = (TextView) layout1.findViewById(R.id.score_toast_text);
        title.setText(score + " ");
        Toast toast = new Toast(c);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, height / 8);
        toast.setView(layout1);
        CustomToast.setToastAnim(toast);
        toast.show();
    }

}
