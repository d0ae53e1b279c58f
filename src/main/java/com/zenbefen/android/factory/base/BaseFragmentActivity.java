/*
 * Base activity that wraps its context with Calligraphy when Variable.HAS_NEW_FONT is set and
 * switches the language before the superclass onCreate. It offers a lazily created Handler and
 * shows the float view on every resume. When Variable.IS_MXU_DEBUG is set, it forwards resume,
 * pause and touch events to Bugtags.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.zenbefen.android.factory.ui.theme.base.ThemeBaseFragmentActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseFragmentActivity extends ThemeBaseFragmentActivity {
	protected Context mContext;
	protected Activity mActivity;
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper.wrap(newBase) : newBase);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so whatever it changes is already in place when the base
		// class sets up the activity.
		Util.switchLanguage(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        getHandler();
    }
	
	protected Handler mHandler;
	
	public Handler getHandler(){
		if(mHandler == null){
			mHandler = new Handler();
		}
		return mHandler;
	} 

	@Override
	protected void onResume() {
		super.onResume();
		FloatViewUtil.showFloatView(mContext, null);
		if(Variable.IS_MXU_DEBUG){
			Bugtags.onResume(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler != null){
			// Passing null removes every pending callback and message, so none of them runs after
			// the activity is destroyed; the next getHandler call would create a new Handler.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(Variable.IS_MXU_DEBUG){
			Bugtags.onPause(this);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(Variable.IS_MXU_DEBUG)
			Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}
}
