/*
 * Drives the user centre pages end to end under Robolectric against the stub server. Each test
 * seeds or reads that server's data, starts the app to its main activity, opens a page through the
 * routing helpers, then checks both the views and the server-side records. Before each test a
 * fresh user record is appended to the server's users array. After each test that record is
 * removed and the token and page size globals are reset, so every test starts from the same state.
 * Shared helpers open a page and record it, read a TextView's text, collect views of one type
 * recursively and pick a tab's list by its tab tag.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModUserCenterDefaultMyCommentAdapter;
import com.zenbefen.android.factory.adapter.PersonalMessageAdapter;
import com.zenbefen.android.factory.adapter.SystemMessageAdapter;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.tencent.connect.auth.QQAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre from the app's start: the profile, favourites, third-party accounts, the
 * identity certificate upload and the rows of my comments and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Server-side record for the seeded user. The profile assertions read saved values straight
     * from this object, so the server's updates land on it. Teardown removes it by identity.
     */
    private JSONObject user;

    /**
     * Runs before each test. The record's id, 12, also keys the stored avatar upload (avatar:12),
     * and its token is the one set before the profile loads user info.
     */
    @Before
    public void addUser() {
        // a login helper left from an earlier test holds that test's application
        UserAccountTest.signOutPages();
        // Month and day are unpadded, the form the profile label shows and the birthday picker
        // writes back.
        user = JSONObject.parseObject("{\"id\":\"12\",\"name\":\"小李\",\"mobile\":\"13700000012\",\"token\":\"token-12\","
                + "\"nick_name\":\"小李子\",\"sex\":\"男\",\"birthday\":\"1990-3-7\",\"bindPlats\":[{\"type\":\"qq\"}]}");
        ((JSONArray) AppDriver.server().data("users")).add(user);
    }

    /**
     * Clears the token so later tests start signed out. Restores the page size of 20, which the
     * cloud favourites test lowers to 2.
     */
    @After
    public void signOut() {
        ((JSONArray) AppDriver.server().data("users")).remove(user);
        Variable.SETTING_USER_TOKEN = "";
        Variable.DEFAULT_COUNT = 20;
        UserAccountTest.signOutPages();
    }

    /**
     * Opens a detail page by name through the router and waits up to five seconds for the new
     * activity. The page is recorded in the shared list of opened pages that the sign-out helper
     * works through.
     */
    private static Activity open(Activity main, String page, Bundle bundle) {
        Go2Util.startDetailActivity(main, "news", page, null, bundle);
        Activity activity = AppDriver.next(5000);
        UserAccountTest.opened.add(activity);
        return activity;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The most recent dialog of any page. It is used right after a click that opens one, so it is
     * the dialog that click produced.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void waitForToast(String text) {
        UserAccountTest.waitForToast(text);
    }

    /**
     * Loads the user through the real info request, using the seeded record's token, and hands the
     * bean to the profile page as its bean extra. Each field is then edited in turn, and both the
     * label and the server record are checked.
     */
    @Test
    public void theProfileSavesNicknameSexBirthdayAndAvatar() throws Exception {
        Activity main = AppDriver.startToMain();
        Variable.SETTING_USER_TOKEN = "token-12";
        UserBean[] loaded = new UserBean[1];
        Util.getUserInfo(main, new LoadUserInfoListener() {
            public void success(UserBean bean) {
                loaded[0] = bean;
            }

            public void error() {
            }
        });
        // The callback fills the one-element array. Waiting on it keeps the page from opening with
        // a null bean.
        AppDriver.waitFor(() -> loaded[0] != null, 5000);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", loaded[0]);
        Activity page = open(main, "ModUserCenterDefaultUpdateInfo", bundle);
        assertEquals("小李子", text(page, R.id.update_nickname_tv));
        assertEquals("男", text(page, R.id.update_sex_tv));
        assertEquals("1990-3-7", text(page, R.id.update_birthday_tv));
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.update_plat_ll)).getChildCount());

        // nickname weight: a CJK character counts 2, 4 to 14 allowed
        for (String name : new String[]{"王", "王小明"}) {
            page.findViewById(R.id.update_nickname_layout).performClick();
            AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
            AppDriver.find(input.getWindow().getDecorView(), EditText.class).setText(name);
            // 王 weighs 2, below the minimum of 4, so it is refused. 王小明 weighs 6 and is saved. Two
            // confirmations therefore lead to exactly one update request.
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppDriver.waitFor(() -> "王小明".equals(text(page, R.id.update_nickname_tv)), 5000);
        assertEquals("王小明", user.getString("nick_name"));
        // The request count is taken over the whole log, so any extra update caused by the refused
        // name would show up here.
        assertEquals(1, AppDriver.server().requests.stream().filter(r -> r.contains("/user/m_update_baseinfo?")).count());

        page.findViewById(R.id.update_sex_layout).performClick();
        // The sex dialog lists its choices as texts, and tapping one saves it at once without a
        // confirm button.
        AppDriver.text(dialog().getWindow().getDecorView(), "女").performClick();
        AppDriver.waitFor(() -> "女".equals(text(page, R.id.update_sex_tv)), 5000);
        assertEquals("女", user.getString("sex"));

        // the picker starts on the saved birthday
        page.findViewById(R.id.update_birthday_layout).performClick();
        View picker = dialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, NumberPicker.class, wheels);
        // The wheels are found in year, month, day order. The year wheel counts from 1930, so its
        // value is 60. Month and day are zero-based, so the third month reads 2 and the seventh
        // day reads 6.
        assertEquals(1990 - 1930, wheels.get(0).getValue());
        assertEquals(2, wheels.get(1).getValue());
        assertEquals(6, wheels.get(2).getValue());
        // Day index 9 is day 10, so after confirming, only the day part of the label and the
        // record changes.
        wheels.get(2).setValue(9);
        AppDriver.text(picker, "确定").performClick();
        AppDriver.waitFor(() -> "1990-3-10".equals(text(page, R.id.update_birthday_tv)), 5000);
        assertEquals("1990-3-10", user.getString("birthday"));

        // Both permissions are granted before the click, so the click's next started activity is
        // the image picker intent.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.update_avatar_layout).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked picture is a copy of an image from the stub server's files. It is written to
        // the page's cache dir so that a file Uri can point at it.
        File picture = new File(page.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(java.nio.file.Files.readAllBytes(new File("stubs/server/data/files/news.png").toPath()));
        }
        // Delivering the pick result starts the upload. The server stores the uploaded bytes under
        // avatar: plus the user id, and an equal length shows the whole file was sent.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitForToast("头像已更新");
        assertEquals(picture.length(), ((byte[]) AppDriver.server().store.get("avatar:12")).length);
    }

    /**
     * Depth-first search that adds each view of the given type. A matching view is not searched
     * further, so a match nested inside another match is never collected.
     */
    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                collect(((android.view.ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }

    /** The list of tab index; the pager takes far pages out of the view tree. */
    private static ListViewLayout list(Activity page, int index) {
        List<ListViewLayout> lists = new ArrayList<>();
        collect(page.getWindow().getDecorView(), ListViewLayout.class, lists);
        // Tab tags are one-based, hence index + 1. Only lists still in the view tree are found, so
        // a far tab must be shown first, or get throws.
        return lists.stream().filter(l -> Integer.valueOf(index + 1).equals(l.getTab().getTag())).findFirst().get();
    }

    private static List<String> titles(ListViewLayout list) {
        DataListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list.getListView());
            // News-style rows show favor_news_layout and keep their title in favor_news_title_tv.
            // Other rows use the picture layout's title.
            titles.add(((TextView) row.findViewById(row.findViewById(R.id.favor_news_layout).getVisibility() == View.VISIBLE
                    ? R.id.favor_news_title_tv : R.id.favor_pic_title_tv)).getText().toString());
        }
        return titles;
    }

    /**
     * Saves two news favourites and one video favourite straight into the local database, then
     * opens the collect page. Its first tab lists only the news ones, in reverse order of saving.
     */
    @Test
    public void localFavouritesShowEditSelectAllAndDelete() {
        Activity main = AppDriver.startToMain();
        for (String[] f : new String[][]{{"1", "news"}, {"2", "news"}, {"9", "video"}}) {
            FavorBean bean = new FavorBean();
            bean.setContent_id(f[0]);
            bean.setModule_id(f[1]);
            bean.setTitle("收藏" + f[0]);
            Util.getFinalDb().save(bean);
        }
        Go2Util.goTo(main, "news/", "collect", "", null);
        Activity page = AppDriver.next(5000);
        UserAccountTest.opened.add(page);
        AppDriver.waitFor(() -> list(page, 0).getAdapter().getCount() == 2, 5000);
        assertEquals(java.util.Arrays.asList("收藏2", "收藏1"), titles(list(page, 0)));

        // a row opens its item
        View row = list(page, 0).getAdapter().getView(0, null, list(page, 0).getListView());
        // Tapping the row's root starts an activity. Only the fact that an intent was started is
        // checked.
        row.findViewById(R.id.favor_root_ll).performClick();
        assertNotNull(UserAccountTest.nextIntent(2000));

        // Edit, select all and delete act on the news tab only. Both news records leave the
        // database while the video favourite, on another tab, stays.
        AppDriver.text(page.getWindow().getDecorView(), "编辑").performClick();
        AppDriver.text(page.getWindow().getDecorView(), "全选").performClick();
        page.findViewById(R.id.delete).performClick();
        AppDriver.waitFor(() -> list(page, 0).getAdapter().getCount() == 0, 5000);
        List<FavorBean> left = Util.getFinalDb().findAll(FavorBean.class);
        assertEquals(1, left.size());
        assertEquals("video", left.get(0).getModule_id());
        // select all again finds nothing to bring back
        AppDriver.text(page.getWindow().getDecorView(), "全选").performClick();
        assertEquals(0, list(page, 0).getAdapter().getCount());

        // the last video removed elsewhere: the tab shows none once it reloads
        AppDriver.text(page.getWindow().getDecorView(), "完成").performClick();
        View bar = AppDriver.find(page.getWindow().getDecorView(), CompColumnBarBase.class);
        AppDriver.text(bar, "视频").performClick();
        // Tab index 2 is the video tab, tag 3. It must be shown once so its list is attached and
        // loaded before the removal below.
        AppDriver.waitFor(() -> list(page, 2).getAdapter().getCount() == 1, 5000);
        // The removal goes through the utility, not the page. The video tab keeps its old row
        // until leaving it and coming back reloads it.
        FavoriteUtil.removeFavors(Util.getFinalDb(), java.util.Arrays.asList("9"), "video");
        AppDriver.text(bar, "图集").performClick();
        AppDriver.text(bar, "视频").performClick();
        assertEquals(0, list(page, 2).getAdapter().getCount());
    }

    /**
     * Turns on cloud favourites by setting cloudCollection to 1 in the attrs JSON of the loaded
     * configuration. It must run after startToMain has filled config_map and before the collect
     * page opens.
     */
    private static void cloudCollection() {
        JSONObject attrs = JSON.parseObject(ConfigureUtils.config_map.get("attrs"));
        attrs.put("cloudCollection", "1");
        ConfigureUtils.config_map.put("attrs", attrs.toJSONString());
    }

    /**
     * Opened while signed out, the collect page sends the user to login once. Signed in, it pages
     * the server's favourites two at a time, deletes a checked one on the server, and empties when
     * a reload returns nothing.
     */
    @Test
    public void cloudFavouritesAskForLoginOncePageAndDelete() {
        JSONArray favorites = AppDriver.server().data("favorites");
        // A copy of the server's favourites, so the finally block can put back what the test
        // deletes.
        List<Object> stored = new ArrayList<>(favorites);
        Activity main = AppDriver.startToMain();
        cloudCollection();
        Go2Util.goTo(main, "news/", "collect", "", null);
        Activity gated = AppDriver.next(5000);
        UserAccountTest.opened.add(gated);
        // the login page opens once
        Intent login = UserAccountTest.nextIntent(2000);
        assertEquals(CompLoginStyle1Activity.class.getName(), login.getComponent().getClassName());
        // After the main looper idles, no further start is queued, so the gate did not open the
        // login page a second time.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A token the stub server accepts. A page size of 2 makes the three news favourites span
        // two pages.
        Variable.SETTING_USER_TOKEN = "token-1";
        Variable.DEFAULT_COUNT = 2;
        int from = AppDriver.server().requests.size();
        Go2Util.goTo(main, "news/", "collect", "", null);
        Activity page = AppDriver.next(5000);
        UserAccountTest.opened.add(page);
        // the page loads its first tab when created and again when resumed: both replies land first
        AppDriver.waitFor(() -> AppDriver.server().requests.subList(from, AppDriver.server().requests.size()).stream()
                .filter(r -> r.contains("/user/favorite_show?")).count() == 2, 5000);
        // The extra half second lets a late reply from the duplicate load land before counting.
        // The count of 2 therefore comes from the settled list, and load-more appends to that
        // list.
        long settled = System.currentTimeMillis() + 500;
        AppDriver.waitFor(() -> System.currentTimeMillis() > settled && list(page, 0).getAdapter().getCount() == 2, 5000);
        // Load-more asks for offset 2, the size of the first page, and appends the third
        // favourite, for 3 rows.
        list(page, 0).onLoadMore();
        AppDriver.waitFor(() -> list(page, 0).getAdapter().getCount() == 3, 5000);
        assertEquals(java.util.Arrays.asList("市区新增三条公交线路", "本周末天气晴好", "图书馆延长开放时间"), titles(list(page, 0)));
        assertTrue(AppDriver.server().requests.stream().anyMatch(r -> r.contains("/user/favorite_show?") && r.contains("offset=2")));

        // delete the checked one on the server
        AppDriver.text(page.getWindow().getDecorView(), "编辑").performClick();
        ListViewLayout news = list(page, 0);
        // Rows are content ids 1, 2 and 3 in order. Checking row 1 deletes id 2 on the server,
        // which leaves 1 and 3.
        View row = news.getAdapter().getView(1, null, news.getListView());
        ((android.widget.CheckBox) row.findViewById(R.id.favor_checkbox)).setChecked(true);
        page.findViewById(R.id.delete).performClick();
        waitForToast("已取消收藏");
        assertEquals(java.util.Arrays.asList("1", "3"), ((JSONArray) AppDriver.server().data("favorites")).stream()
                .map(o -> (JSONObject) o).filter(o -> "news".equals(o.getString("app_uniqueid")))
                .map(o -> o.getString("content_id")).collect(Collectors.toList()));

        // the rest removed elsewhere: the empty reply of the next load clears the rows
        AppDriver.text(page.getWindow().getDecorView(), "完成").performClick();
        // Changing the shared array changes what the stub serves. Whether or not the wait
        // succeeds, the finally block restores the copy for later tests.
        favorites.removeIf(o -> "news".equals(((JSONObject) o).getString("app_uniqueid")));
        try {
            View bar = AppDriver.find(page.getWindow().getDecorView(), CompColumnBarBase.class);
            AppDriver.text(bar, "图集").performClick();
            AppDriver.text(bar, "文章").performClick();
            AppDriver.waitFor(() -> list(page, 0).getAdapter().getCount() == 0, 5000);
        } finally {
            favorites.clear();
            favorites.addAll(stored);
        }
    }

    /**
     * Each platform's sign-in is driven directly through ThirdPlatUtil with a listener that
     * records the names it receives.
     */
    @Test
    public void thirdPartySignInFailsWithoutKeysAndUnbindingQqEndsItsSession() {
        Activity main = AppDriver.startToMain();
        List<String> answered = new ArrayList<>();
        ThirdPlatUtil.IThirdPlat listener = new ThirdPlatUtil.IThirdPlat() {
            public void callBack(String name, String iconUrl, UserBean bean, String openId, ThirdBean third) {
                answered.add(name);
            }

            public void callBack(String name, String iconUrl, String userId, String openId, ThirdBean third) {
                answered.add(name);
            }
        };
        // With an empty QQ app id, sign-in ends in a failure toast instead of a listener call.
        Variable.TENCENT_ZONE_APP_ID = "";
        new ThirdPlatUtil(main, listener).getQQData();
        waitForToast("验证失败");
        // The Weibo SDK installed with empty credentials fails authorisation the same way, with
        // its own toast.
        com.sina.weibo.sdk.WbSdk.install(main, new com.sina.weibo.sdk.auth.AuthInfo(main, "", "", ""));
        new ThirdPlatUtil(main, listener).getSinaData();
        waitForToast("授权失败");

        assertTrue(answered.isEmpty());
        // With app id 100 the QQ sign-in completes and calls the listener once. A QQAuth for that
        // id then has a valid session until unBindQQ ends it.
        Variable.TENCENT_ZONE_APP_ID = "100";
        ThirdPlatUtil qq = new ThirdPlatUtil(main, listener);
        qq.getQQData();
        AppDriver.waitFor(() -> answered.size() == 1, 5000);
        assertTrue(QQAuth.createInstance("100", main).isSessionValid());
        qq.unBindQQ();
        assertFalse(QQAuth.createInstance("100", main).isSessionValid());
        Variable.TENCENT_ZONE_APP_ID = "";
    }

    @Test
    public void certificatePicturesAreAllUploadedWithProgressAndResult() throws Exception {
        AppDriver.startToMain();
        Application app = RuntimeEnvironment.getApplication();
        // Two image files from the stub server's data, passed by absolute path in the picUrlList
        // extra.
        ArrayList<String> pictures = new ArrayList<>();
        for (String name : new String[]{"news.png", "ad.png"}) {
            pictures.add(new File("stubs/server/data/files/" + name).getAbsolutePath());
        }
        Intent intent = new Intent(app, ModUserCenterAuthenticationService.class);
        intent.putStringArrayListExtra("picUrlList", pictures);
        intent.putExtra("uploadUrl", AppDriver.server().url("/user/certificate"));
        // The service is built and started directly, so the upload runs without any page. The
        // start id is 1 here and 2 for the second run.
        Robolectric.buildService(ModUserCenterAuthenticationService.class, intent).create().startCommand(0, 1);
        waitForToast("已提交2张认证图片");
        // The server records the multipart field names: one indexed real_name_certificate entry
        // per picture, in picture order.
        assertEquals(java.util.Arrays.asList("real_name_certificate[0]", "real_name_certificate[1]"), AppDriver.server().store.get("certificates"));
        // Progress arrives as broadcasts with the UserIdentityVerification_Updata action. Taking
        // distinct upload_state values collapses repeated updates, so the order start, update,
        // success is what is checked.
        List<String> states = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "UserIdentityVerification_Updata".equals(i.getAction()))
                .map(i -> i.getStringExtra("upload_state")).distinct().collect(Collectors.toList());
        assertEquals(java.util.Arrays.asList("start", "update", "success"), states);

        // no address: the fail broadcast and its toast
        intent.putExtra("uploadUrl", "");
        Robolectric.buildService(ModUserCenterAuthenticationService.class, intent).create().startCommand(0, 2);
        waitForToast("上传地址无效");
    }

    /**
     * Builds the adapters directly with beans parsed from JSON and renders row 0 in a detached
     * ListView, so no page needs to load.
     */
    @Test
    public void commentAndMessageRowsShowTheirFieldsAndOpenTheirLinks() {
        Activity main = AppDriver.startToMain();
        String page = AppDriver.server().url("/files/service.html");
        // pub_time is Unix seconds. The row shows it as a year-month-day date in the time field.
        MyCommentBean comment = JsonUtil.getJsonList("[{\"username\":\"小李\",\"pub_time\":\"1700049600\",\"ori_username\":\"老张\","
                + "\"ori_content\":\"说得对\",\"content\":\"同意\",\"content_title\":\"市区新增三条公交线路\",\"mod_uniqueid\":\"news\",\"cmid\":\"1\"}]",
                MyCommentBean.class).get(0);
        ModUserCenterDefaultMyCommentAdapter comments = new ModUserCenterDefaultMyCommentAdapter(main, "news");
        ArrayList<Object> one = new ArrayList<>();
        one.add(comment);
        comments.appendData(one);
        View row = comments.getView(0, null, new ListView(main));
        // The quoted comment joins the original author and the original content with a colon.
        assertEquals("老张:说得对", text(row, R.id.mycomment_item_pre));
        assertEquals("同意", text(row, R.id.mycomment_item_mycomment));
        assertEquals("2023-11-15", text(row, R.id.mycomment_item_time));
        // Tapping the original content opens the commented item of module news. Only the fact that
        // an intent was started is checked.
        row.findViewById(R.id.mycomment_item_orcontant).performClick();
        assertNotNull(UserAccountTest.nextIntent(2000));

        MessageBean message = JsonUtil.getJsonList("[{\"title\":\"系统通知\",\"content\":\"欢迎使用\",\"create_time_show\":\"11-15\","
                + "\"outlink\":\"" + page + "\",\"indexpic\":{\"url\":\"" + AppDriver.server().url("/files/news.png") + "\"}}]", MessageBean.class).get(0);
        ArrayList<Object> messages = new ArrayList<>();
        messages.add(message);
        // Personal and system message adapters render the same bean into the same field ids.
        // Tapping either row opens the bean's outlink, which is carried as url in the extra
        // bundle.
        for (DataListAdapter adapter : new DataListAdapter[]{new PersonalMessageAdapter(main, null), new SystemMessageAdapter(main, null)}) {
            adapter.appendData(messages);
            View item = adapter.getView(0, null, new ListView(main));
            assertEquals("系统通知", text(item, R.id.message_title));
            assertEquals("欢迎使用", text(item, R.id.message_content));
            assertEquals("11-15", text(item, R.id.message_date));
            item.performClick();
            Intent web = UserAccountTest.nextIntent(2000);
            assertEquals(page, web.getBundleExtra("extra").getString("url"));
        }
    }

    /**
     * Same as the activity overload, but searches inside a row view that isn't attached to any
     * activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
