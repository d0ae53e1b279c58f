/*
 * Hosts a single BaseSimpleFragment for one module. The inherited bundle, when present, goes to
 * gotoChild, which builds the fragment through ConfigureUtils.getFragment and places it in
 * android.R.id.content. Swipe gestures are forwarded to that fragment, and toHome simply calls
 * goBack.
 */
package com.zenbefen.android.factory.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.UmengUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public class ModuleActivity extends BaseActivity implements HomeEvent{
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		getModuleDate();
	}

	private void getModuleDate() {
		if(bundle != null) {
			gotoChild(bundle);
		}
	}

	private BaseSimpleFragment mFragment; 
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
        	Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
			// For the VodTypeSix and ModLiveStyle3 UIs, back in landscape first switches to
			// portrait. Back in portrait leaves. Any other orientation does nothing.
			if("VodTypeSix".equals(ConfigureUtils.getMultiValue(module_data,"native_ui","")) || "ModLiveStyle3".equals(ConfigureUtils.getMultiValue(module_data, "native_ui",""))){
				if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					goBack();
				}
			} else {
				goBack();
			}
        }
        // The method returns false for every key, including back after it has been handled above.
        return false;
    }
	@Override
	public void left2Right() {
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
	    UmengUtil.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPause(this);
    }
    
	@Override
	public void rightClick() {		
	}
	@Override
	public boolean isMenuOpen() {
		return false;
	}

	@Override
	public void toHome() {
		goBack();
	}
	@Override
	public void gotoChild(Bundle bundle) {
		String sign = bundle.getString("sign");		
		if (!TextUtils.isEmpty(sign)) {
			// The fragment built for the sign must be a BaseSimpleFragment, or this cast fails.
			mFragment = (BaseSimpleFragment) ConfigureUtils.getFragment(bundle);
			// An unknown module shows a toast and leaves instead of showing an empty screen.
			if (mFragment == null) {
				this.showToast(Util.getString(R.string.no_module), 101);
				goBack();
			} else {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(android.R.id.content, mFragment);
				// commitAllowingStateLoss lets the replace go through even after the activity's
				// state has been saved.
				ft.commitAllowingStateLoss();
			}
		}
	}
	
}
