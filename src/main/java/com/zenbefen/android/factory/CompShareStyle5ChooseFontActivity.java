/*
 * Lets the user pick one of four font size levels, 0 to 3. onPostCreate reads the saved level
 * stored under "myFontUrl" through FinalDb and checks the matching radio button. Each change posts
 * "news_font_size" with the level under sign and saves it as a string. Because the listener is
 * attached in InitView, a restore that changes the checked button also posts and saves the stored
 * level.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;

import net.tsz.afinal.db.FinalDb;

public class CompShareStyle5ChooseFontActivity extends HogeActionBarActivity implements RadioGroup.OnCheckedChangeListener {

	protected RadioButton rb_font_01;
	protected RadioButton rb_font_02;
	protected RadioButton rb_font_03;
	protected RadioButton rb_font_04;
	protected RadioGroup rg_font;
	protected DBDetailBean bean;
	protected FinalDb fdb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_comp_style5_choose_font);
		InitActionBar();
		InitView();
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// fdb must be set before any setChecked call below, because the listener saves through it.
		fdb = Util.getFinalDb();
		bean = (DBDetailBean)Util.find(fdb,DBDetailBean.class,"myFontUrl");
		if(bean!=null){
			// "1" or any value other than "0", "2" and "3" selects the second button; with no
			// saved bean, nothing is checked here.
			switch (bean.getData()) {
				case "0":
					rb_font_01.setChecked(true);
					break;
				case "2":
					rb_font_03.setChecked(true);
					break;
				case "3":
					rb_font_04.setChecked(true);
					break;
				default :
					rb_font_02.setChecked(true);
					break;
			}
		}
	}

	public void InitActionBar() {
		actionBar.setTitle(Util.getString(R.string.share_function_font_2));
	}

	protected void InitView() {
		rg_font = (RadioGroup)findViewById(R.id.rg_font);
		rg_font.setOnCheckedChangeListener(this);
		rb_font_01 = (RadioButton)findViewById(R.id.rb_font_01);
		rb_font_02 = (RadioButton)findViewById(R.id.rb_font_02);
		rb_font_03 = (RadioButton)findViewById(R.id.rb_font_03);
		rb_font_04 = (RadioButton)findViewById(R.id.rb_font_04);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// The second button is the standard level 1, matching the default branch above. An unknown
		// id falls back to 4.
		int order = 4;
		if(checkedId == R.id.rb_font_01){
			order = 0;
			Log.i("TAG","" + order);
		}else if (checkedId == R.id.rb_font_02) {
			order = 1;
		}else if (checkedId == R.id.rb_font_03) {
			order = 2;
		}else if (checkedId == R.id.rb_font_04) {
			order = 3;
		}
		// The level is posted first and then stored as text; the third button, for example, saves
		// "2".
		EventUtil.getInstance().post(sign,"news_font_size",order);
		Util.save(fdb, DBDetailBean.class, ""+order, "myFontUrl");
	}
}
