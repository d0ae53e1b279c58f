/*
 * Keeps one process-wide instance, set in onCreate, which every other member relies on, since the
 * activity list and the receivers are created there. Three broadcast receivers are registered: one
 * for in-app push, one that closes tracked activities, and one for screen on/off. Lifecycle
 * callbacks add each created activity to a synchronized list and remove it on destroy; three
 * activity types are never added. exitApp asks the user to confirm through either a press-twice
 * toast or a dialog, chosen from configuration. Both routes end in killProcess, which unregisters
 * the receivers, finishes the tracked activities and the current activity, then calls
 * Util.restartApplication.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.floatwindow.PushFloatService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends MultiDexApplication{
    /**
     * Assigned in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    protected static BaseApplication mInstance = null;
    protected Handler mHandler;
    protected Activity mActivity;
    /**
     * Window in milliseconds for the press-twice exit: a second press inside it exits, a later one
     * shows the toast again.
     */
    protected static final long TWO_SECOND = 2000;
    /**
     * Time of the last press that showed the exit toast; it starts at 0, so the first press after
     * launch is always far more than 2000 ms later and only shows the toast.
     */
    protected long preTime;
    protected ScreenBroadcastReceiver mScreenBroadcastReceiver;
    protected BaseApplication.ClearAllSecondActivityReceiver mClearAllSecondActivityReceiver;
    public static BaseApplication getInstance(){
        return mInstance;
    }

    /**
     * Static list of the tracked activities; it is null until onCreate runs, so addActivity,
     * deleteActivity and finishAllSecondActivity need onCreate to have run first.
     */
    private static List<Activity> mActivitys;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The synchronized wrapper makes each single add, remove or clear atomic on its own.
        mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
        // Calls the overridable no-argument method, which registers the three receivers and also
        // the activity lifecycle callbacks.
        registerReceiver();
    }

    public Handler getHandler(){
        // Created lazily on the first call, so the Handler is bound to the Looper of whichever
        // thread calls first.
        if(mHandler == null){
            mHandler = new Handler();
        }
        return mHandler;
    }

    private PushReceiver pushReceiver;

    /**
     * Each receiver is guarded by a null check, so calling this again after unregisterReceiver
     * re-registers only the receivers that were removed; registerActivityListener runs on every
     * call regardless.
     */
    protected void registerReceiver() {
        if(pushReceiver==null) {     //进行app内推送
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("push_in_app");
            pushReceiver = new PushReceiver();
            registerReceiver(pushReceiver, intentFilter);
        }

        if(mClearAllSecondActivityReceiver==null) {//退出二级页面
            IntentFilter i = new IntentFilter();
            i.addAction("com.zenbefen.android.app.clearall");
            mClearAllSecondActivityReceiver = new ClearAllSecondActivityReceiver();
            registerReceiver(mClearAllSecondActivityReceiver, i);
        }

        if(mScreenBroadcastReceiver==null){
            mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(mScreenBroadcastReceiver, filter);
        }

        registerActivityListener();

    }

    /**
     * Returns null if setActivity was never called, and throws ClassCastException if the stored
     * activity is not a FragmentActivity.
     */
    public FragmentActivity getActivity() {
        return ((FragmentActivity) mActivity);
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void exitApp(final Activity mContext, String confirm){
        // The exit style comes from config key attrs/exitType and defaults to other; only the
        // exact value pressTwo selects the double-press path. Example: a press at 10000 ms with
        // preTime 0 shows the toast and sets preTime to 10000; a press at 11500 is 1500 ms later
        // and exits; a press at 12500 instead would be 2500 ms later and would show the toast
        // again.
        String exitType = ConvertUtils.toString(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/exitType","other"),"other");
        if("pressTwo".equals(exitType)){
            long currentTime = new Date().getTime();
            if ((currentTime - preTime) > TWO_SECOND) {
                CustomToast.showToast(mContext,mContext.getString(R.string.exit_app_again), 0, 0);
                preTime = currentTime;
            } else {
                killProcess(mContext);
            }
        }else{
            // Any other exit type shows a dialog titled with confirm; only its exit button leads
            // to killProcess.
            CustomDialog dialog=new CustomDialog(mContext);
            dialog.setTitle(confirm);
            dialog.addButton(mContext.getString(R.string.exit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    killProcess(mContext);
                }
            });
            dialog.addButton(mContext.getString(R.string.cancle), null);
            dialog.show();
        }
    }

    /**
     * Receivers are unregistered first so that no push, clear-all or screen broadcast is handled
     * while activities are being finished. The tracked activities and then the current activity
     * are finished before Util.restartApplication is called with false.
     */
    public void killProcess(Activity mContext){
        unregisterReceiver();
        BaseApplication.getInstance().finishAllSecondActivity();
        if(null != mActivity){mActivity.finish();}
        Util.restartApplication(mContext.getApplicationContext(), false);
        FloatViewUtil.OPENSHOWQUICKENTRY = false;
    }

    public void unregisterReceiver(){
        // Each unregister sits in its own try, so a failure on one receiver (for example one that
        // is not registered) does not stop the others. A field is set to null only after its
        // unregister succeeds, which lets registerReceiver register it again later.
        try {
            if(mClearAllSecondActivityReceiver!=null) {
                unregisterReceiver(mClearAllSecondActivityReceiver);
                mClearAllSecondActivityReceiver = null;
            }
        }catch (Exception e){

        }
        try {
            if(mScreenBroadcastReceiver!=null) {
                unregisterReceiver(mScreenBroadcastReceiver);
                mScreenBroadcastReceiver = null;
            }
        }catch (Exception e){

        }
        try {
            if(pushReceiver!=null) {
                unregisterReceiver(pushReceiver);
                pushReceiver = null;
            }
        }catch (Exception e){

        }
    }
    /**
     * Kept across pushes and reused, so each push overwrites the extras left by the previous one.
     */
    Intent pushFloatIntent;

    public class PushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // notifyId defaults to 101 when the broadcast does not carry it; missing string extras
            // are passed on as null.
            String id = intent.getStringExtra("id");
            String outlink = intent.getStringExtra("outlink");
            String module_id = intent.getStringExtra("module_id");
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            int notifyId = intent.getIntExtra("notifyId", 101);
            // The first push only builds the intent. Later pushes stop the service if it is
            // running and sleep for one second on the receiving thread, then start it again with
            // the new extras.
            if(pushFloatIntent==null) {
                pushFloatIntent = new Intent(mInstance, PushFloatService.class);
            }else {
                // The running-service check uses a class name built from
                // Variable.GENERAL_PACKAGE_NAME plus the float-window service suffix.
                if (Util.isServiceRunning(Variable.GENERAL_PACKAGE_NAME + "views.floatwindow.PushFloatService")) {
                    stopService(pushFloatIntent);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            pushFloatIntent.putExtra("outlink", outlink);
            pushFloatIntent.putExtra("module_id", module_id);
            pushFloatIntent.putExtra("title", title);
            pushFloatIntent.putExtra("content", content);
            pushFloatIntent.putExtra("id", id);
            pushFloatIntent.putExtra("notifyId", notifyId);
            startService(pushFloatIntent);
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {//屏幕熄灭
                // On screen off, each non-null slider in Variable.COMP_SLIDE_LAYOUT_LIST is told
                // to stop; on screen on, each one restarts with the current activity, which may be
                // null if none was set.
                for (SliderImageViewBase mSlideImageView : Variable.COMP_SLIDE_LAYOUT_LIST) {
                    if (mSlideImageView != null) {
                        mSlideImageView.setPageStop();
                    }
                }

            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {//屏幕开启
                for (SliderImageViewBase mSlideImageView : Variable.COMP_SLIDE_LAYOUT_LIST) {
                    if (mSlideImageView != null) {
                        mSlideImageView.setPageStart(mActivity);
                    }
                }
            }
        }
    }

    //监听activity的管理者
    private class ClearAllSecondActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenbefen.android.app.clearall")) {
                // 关闭所有二级界面
                BaseApplication.getInstance().finishAllSecondActivity();
            }
        }
    }

    public void addActivity(Activity activity) {
        // Activities of these three types are never tracked, so finishAllSecondActivity and the
        // clear-all broadcast never close them. The list accepts duplicates, and remove takes out
        // only the first match.
        if(activity instanceof BaseSlidingActivity || activity instanceof ModuleActivity || activity instanceof MainActivity)return;
        mActivitys.add(activity);
    }

    public void deleteActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    public void finishAllSecondActivity() {
        // Activity.finish only schedules destruction, so the onActivityDestroyed callbacks come
        // after clear() and find nothing left to remove.
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        mActivitys.clear();
    }

    private void registerActivityListener(){
        // Activity lifecycle callbacks exist only from API level 14, so on older devices no
        // activity is tracked automatically.
        if(Build.VERSION.SDK_INT>=14){
            //注册监听
            registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            addActivity(activity);
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            // Guards against a destroy callback arriving while the list is empty
                            // or not yet created, and removes only activities that were added.
                            if (null != mActivitys && !mActivitys.isEmpty()) {
                                if(mActivitys.contains(activity)) {  // 从栈中移除该Activity
                                    deleteActivity(activity);
                                }
                            }
                        }
                    });
        }
    }
}
