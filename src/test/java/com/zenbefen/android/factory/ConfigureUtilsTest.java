/*
 * Calls ConfigureUtils directly to check which main.json it reads, where the module list comes
 * from and what getUrl appends to an API address, then launches the app once with a broken config.
 * writeDownloadedMainJson puts a main.json into the directory WriteConfigures.getConfigDir names;
 * init reads that file before the config in the APK. moduleIds reads the ids that initAppData left
 * in ConfigureUtils.mAppList.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the start rests on: where the config is read from, where the module list comes from,
 * and the parameters every API URL gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureUtilsTest {

    private static void writeDownloadedMainJson(String json) throws Exception {
        // mkdirs comes first because the config directory may not exist yet on a fresh run.
        File dir = new File(WriteConfigures.getConfigDir(RuntimeEnvironment.getApplication()));
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "main.json"));
        // Written as UTF-8, so the app name in Chinese reads back exactly as given.
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    private static List<String> moduleIds() {
        List<String> ids = new ArrayList<>();
        for (ModuleBean bean : ConfigureUtils.mAppList) {
            ids.add(bean.getModule_id());
        }
        return ids;
    }

    @Test
    public void downloadedConfigTakesPriorityOverTheApkConfig() throws Exception {
        ConfigureUtils.init();
        assertTrue(Variable.IS_APK_CONFIG);
        assertEquals("掌上新闻", Variable.APP_NAME);

        // Once a downloaded file exists, IS_APK_CONFIG turns false and the file's app_name is
        // used.
        writeDownloadedMainJson("{\"app_id\":\"1\",\"app_name\":\"下载的配置\",\"ui_uniqueid\":\"tabbed\",\"api\":{}}");
        ConfigureUtils.init();
        assertFalse(Variable.IS_APK_CONFIG);
        assertEquals("下载的配置", Variable.APP_NAME);
    }

    @Test
    public void moduleListComesFromTheResponseThenTheStoredCopyThenTheConfig() throws Exception {
        ConfigureUtils.init();
        // A response with a non-empty menu list is used as it is.
        ConfigureUtils.initAppData("{\"menus\":{\"list\":[{\"module_id\":\"a\",\"name\":\"A\"}]}}");
        assertEquals("[a]", moduleIds().toString());

        DBAppBean stored = new DBAppBean();
        stored.setData("{\"menus\":{\"list\":[{\"module_id\":\"b\",\"name\":\"B\"}]}}");
        Util.getFinalDb().save(stored);
        // An empty list in the response falls back to the copy saved in the database.
        ConfigureUtils.initAppData("{\"menus\":{\"list\":[]}}");
        assertEquals("[b]", moduleIds().toString());

        Util.getFinalDb().deleteByWhere(DBAppBean.class, null);
        // With no response and no stored copy, the list comes from the config: news, then video.
        ConfigureUtils.initAppData(null);
        assertEquals("[news, video]", moduleIds().toString());
    }

    @Test
    public void getUrlAddsTheAppKeysOnceTheTokenAndStripsSpaces() throws Exception {
        // no push client id from an earlier test's start
        Variable.GETUI_INSTALLATIONID = "";
        ConfigureUtils.init();
        Map<String, String> api = new HashMap<>();
        api.put("plain", "http://h/list");
        api.put("keyed", "http://h/list?appid=5&q=a b");
        // An address without appid gets the config's appid 100 and appkey, then device_token.
        assertTrue(ConfigureUtils.getUrl(api, "plain").startsWith("http://h/list?appid=100&appkey=factory-appkey&device_token="));
        String keyed = ConfigureUtils.getUrl(api, "keyed");
        assertFalse(keyed.contains("appkey="));
        // An address with its own appid keeps it and gets no appkey, and the space in "a b" is
        // removed.
        assertTrue(keyed.startsWith("http://h/list?appid=5&q=ab&device_token="));
        // A key missing from the map gives an empty string.
        assertEquals("", ConfigureUtils.getUrl(api, "missing"));
        try {
            Variable.SETTING_USER_TOKEN = "t1";
            // A set token is added as access_token between other parameters, and finally clears it
            // again.
            assertTrue(ConfigureUtils.getUrl(api, "plain").contains("&access_token=t1&"));
        } finally {
            Variable.SETTING_USER_TOKEN = "";
        }
    }

    @Test
    public void aBrokenConfigShowsTheConfigErrorDialog() throws Exception {
        // The JSON is cut off before its closing brace, so reading the config fails at launch.
        writeDownloadedMainJson("{\"app_id\":\"1\"");
        AppDriver.grantStartPermissions();
        AppDriver.launch();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title must show the config_error string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.config_error),
                ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getText().toString());
    }
}
