/*
 * Opens the web page whose URL comes in the intent's "extra" bundle, in a fragment chosen from
 * that URL. getModuleDate reads the bundle on creation and on each new intent. On Android 6.0 and
 * later it first checks the location and phone-state permissions and asks for them when they are
 * missing; gotoChild runs once they are held or granted. gotoChild picks X5OutLInkFragment for
 * URLs ending in "webtype=vr", OutLinkFragment for one fixed host and X5BridgeOutLInkFragment
 * otherwise, and places it over the content area. The back key walks the fragment's web history
 * before leaving.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.WebBaseFragment;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * X5内核module
 *
 */

public class WebActivity extends BaseActivity implements HomeEvent {

    /**
     * Created on the first gotoChild and reused afterwards; later calls only give it new
     * arguments, so its type is fixed by the first URL.
     */
    private BaseSimpleFragment mFragment;
    private String url;
    private String webstyle;
    private Bundle bundle;
    /**
     * Request code that ties the permission request in showContacts to its result in
     * onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getModuleDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which getModuleDate then reads.
        setIntent(intent);
        getModuleDate();
    }

    /**
     * Re-run on onNewIntent, after setIntent, so a new intent's "extra" bundle is read.
     */
    private void getModuleDate() {
        // The global webViewStyle attribute defaults to "web"; only "OutLink" changes the bundle
        // here.
        webstyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/webViewStyle", "web");
        // The intent must carry an "extra" bundle with a "url" entry; gotoChild later parses that
        // url.
        bundle = getIntent().getBundleExtra("extra");
        url = bundle.getString("url");
        if (TextUtils.equals(webstyle, "OutLink")) {
            bundle.putString("sign", "outlink");
        }
        // Runtime permissions exist from Android 6.0 on; older versions open the page directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        } else {
            gotoChild(bundle);
        }
    }

    public void showContacts() {
        // All three permissions must be held to go on; if any one is missing, a toast shows and
        // all three are requested together under the request code above.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            gotoChild(bundle);
        } else {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Only the first result, coarse location, is checked; when it is granted the page
                // opens, and otherwise a toast asks the user to turn it on by hand.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoChild(bundle);
                } else {
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays false on every path except the closing of a custom view, so back is reported as
        // handled only then.
        boolean isTrue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With no fragment yet, for example while permissions are still pending, goBack leaves
            // at once.
            if (mFragment == null) {
                super.goBack();
                return false;
            } else {
                // A full-screen custom view from the shared WebBaseFragment.mWebViewUtil is closed
                // first, and that press does nothing else.
                if (mFragment instanceof WebBaseFragment && WebBaseFragment.mWebViewUtil != null && WebBaseFragment.mWebViewUtil.inCustomView()) {
                    WebBaseFragment.mWebViewUtil.new GeoClient().onHideCustomView();
                    return true;
                }
                // Each fragment type below first steps back in its own web history and calls
                // goBack only when there is no history to step back to.
                if (mFragment instanceof WebBaseFragment) {
                    boolean wentBack = ((WebBaseFragment) mFragment).webGoBack();
                    if (!wentBack)
                        goBack();
                }
                if (mFragment instanceof X5OutLInkFragment) {
                    boolean wentBack = ((X5OutLInkFragment) mFragment).webGoBack();
                    if (!wentBack)
                        goBack();
                }

                if (mFragment instanceof X5BridgeOutLInkFragment) {
                    boolean wentBack = ((X5BridgeOutLInkFragment) mFragment).webGoBack();
                    if (!wentBack)
                        goBack();
                }

            }
        }
        return isTrue;
    }


    @Override
    public void left2Right() {
        // Swipe events go to the current fragment and are dropped when none is shown.
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void toHome() {
        // The home action leaves this activity through goBack.
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // The url field, not the bundle, decides which fragment opens; a URL that does not parse
        // is only printed, and nothing is shown.
        try {
            URL mURL = new URL(url);
            String urlhost = mURL.getHost();
            if (bundle != null) {
                // Puts this activity's sign, and the URL under "outLink", into the bundle for the
                // fragment, replacing any "sign" already there, such as the "outlink" set in
                // getModuleDate.
                bundle.putString("sign", sign);
                bundle.putString("outLink", url);

                // A URL ending in "webtype=vr" opens in X5OutLInkFragment; any other URL is sorted
                // by its host.
                if (url.endsWith("webtype=vr")) {

                    if (mFragment == null) {
                        mFragment = new X5OutLInkFragment();
                    }
                    mFragment.setArguments(bundle);
                } else {
                    String signs = bundle.getString("sign");

                    if (urlhost.equals("kdt.im")) {

                        if (mFragment == null) {
                            mFragment = new OutLinkFragment();
                        }
                        mFragment.setArguments(bundle);
                    } else {
                        Log.i("TAG", "X5BridgeOutLInkFragment" + mURL.toString());
                        if (mFragment == null) {
                            // Only this fragment type also gets the URL through its constructor.
                            mFragment = new X5BridgeOutLInkFragment(url);
                        }
                        mFragment.setArguments(bundle);
                    }

                }

                if (mFragment == null) {
                    CustomToast.showToast(mContext, Util.getString(R.string.no_module), 100);
                    goBack();
                } else {
                    FragmentTransaction ft = getSupportFragmentManager()
                            .beginTransaction();
                    ft.replace(android.R.id.content, mFragment);
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity's state has been saved, as can happen when gotoChild runs from a
                    // permission result.
                    ft.commitAllowingStateLoss();
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void rightClick() {

    }

    @Override
    public boolean isMenuOpen() {
        // No menu belongs to this screen, so it always reports closed.
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change delivered here flips the requested orientation, except while
        // X5BridgeOutLInkFragment is shown.
        if (mFragment == null || !(mFragment instanceof X5BridgeOutLInkFragment)) {
            fullScreen();
        }
    }


    private void fullScreen() {
        // Portrait asks for landscape, and any other orientation asks for portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
