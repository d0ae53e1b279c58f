/*
 * Builds a collapsible panel from a tappable header row, which holds a text label and a
 * right-aligned image, and a footer below it that starts hidden. By default a header tap flips the
 * footer between gone and visible and tracks the state in isShow. setListener with a non-null
 * listener replaces that toggle. addHeadView and addFootView swap out the content of the header or
 * the footer.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SpinerView extends RelativeLayout {
	private static final String TAG = "SpinerView";
	private Context mContext;
	/**
	 * Id given to the header so that the footer's BELOW rule can refer to it.
	 */
	private final int HEAD_ID = 16;
	private RelativeLayout headLayout;
	private TextView textView;
	private ImageView pullImage;
	private RelativeLayout footLayout;
	private boolean isShow = false;

	public SpinerView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public SpinerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		headLayout = new RelativeLayout(mContext);
		headLayout.setId(HEAD_ID);
		textView = new TextView(mContext);
		headLayout.addView(textView);
		pullImage = new ImageView(mContext);
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		headLayout.addView(pullImage, params);
		this.addView(headLayout);
		footLayout = new RelativeLayout(mContext);
		LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.BELOW, HEAD_ID);
		this.addView(footLayout, params2);
		footLayout.setVisibility(View.GONE);
		isShow = false;
		// Installs the default show-and-hide toggle on the header.
		setListener(null);
	}

	/**
	 * Null restores the toggle. A custom listener leaves footer visibility to the caller and
	 * leaves isShow unchanged. Returns this so calls can be chained.
	 */
	public SpinerView setListener(OnClickListener clickListener) {
		if (clickListener == null) {
			headLayout.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isShow) {
						footLayout.setVisibility(View.GONE);
					} else {
						footLayout.setVisibility(View.VISIBLE);
					}
					isShow = !isShow;
				}
			});
		} else {
			headLayout.setOnClickListener(clickListener);
		}
		return this;
	}

	/**
	 * Replaces any footer content with v at full width; null changes nothing and just returns the
	 * footer.
	 */
	public ViewGroup addFootView(View v) {
		if (v == null) {
			return footLayout;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footLayout.removeAllViews();
		footLayout.addView(v, params);
		return footLayout;
	}

	/**
	 * Replacing the header content also removes the label and the image, so getTextView and
	 * getImageView then return views that are no longer shown.
	 */
	public ViewGroup addHeadView(View v) {
		if (v == null) {
			return headLayout;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headLayout.removeAllViews();
		headLayout.addView(v, params);
		return headLayout;

	}

	public TextView getTextView() {
		return textView;
	}

	public ImageView getImageView() {
		return pullImage;
	}

}
