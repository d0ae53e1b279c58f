/*
 * Adds pull-to-refresh to a web page hosted in the lower container: a vertical layout with a
 * refresh header stacked above a horizontal dataView. dispatchTouchEvent watches drags and grows
 * the header while the attached WebView sits at its top. On release it either starts a refresh,
 * telling the listener, or lets the header shrink away. resetHeaderHeight starts a Scroller
 * animation, and computeScroll applies it frame by frame to the header height. The refresh lasts
 * until stopRefresh is called, and mPullRefreshing blocks a second refresh while one runs.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.views.xlistview.XListViewHeader;

public class WebScrollerView extends LinearLayout {
	/**
	 * Raw screen Y of the previous touch event, used to get each move's delta; -1 means no gesture
	 * is being tracked.
	 */
	public float mLastY = -1; // save event y
	public LinearLayout dataView;
	private DisplayMetrics dm;
	public Scroller mScroller; // used for scroll back
	public AbsListView.OnScrollListener mScrollListener; // user's scroll listener

	// the interface to trigger refresh.
	public IXListViewListener mListViewListener;

	// -- header view
	public XListViewHeader mHeaderView;
	/**
	 * Header height in pixels that a pull must pass to trigger a refresh, and the height kept
	 * showing while refreshing.
	 */
	public int mHeaderViewHeight; // header view's height
	public boolean mEnablePullRefresh = true;
	/**
	 * Set when a refresh starts and cleared only by stopRefresh, so the listener's onRefresh is
	 * not called twice for one refresh.
	 */
	public boolean mPullRefreshing = false; // is refreashing.
	public int mTotalItemCount;
	/**
	 * Last scroll offset sampled by check(), compared on the next poll to see whether scrolling
	 * has stopped.
	 */
	private int y;

	// for mScroller, scroll back from header or footer.
	public int mScrollBack;
	/**
	 * mScrollBack is only ever set to SCROLLBACK_HEADER, and computeScroll acts only on that
	 * value.
	 */
	public final static int SCROLLBACK_HEADER = 0;
	public final static int SCROLLBACK_FOOTER = 1;

	/**
	 * Finger movement is divided by this before it reaches the header: a 90 px drag grows the
	 * header by 50 px.
	 */
	public final static float OFFSET_RADIO = 1.8f; // support iOS like pull
													// feature.
	public static final int PULL_LOAD_MORE_DELTA = 50;

	public WebScrollerView(Context context) {
		super(context);
		initWithContext(context);
	}

	public WebScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context, attrs);
	}

	@SuppressLint("NewApi")
	public WebScrollerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context, attrs);
	}

	private WebView myWebview;

	public void setMyWebView(WebView myWebView) {
		this.myWebview = myWebView;
	}

	private void initWithContext(Context context) {
		initWithContext(context, null);
	}

	/**
	 * The context must be an Activity, since it is cast to read display metrics. The header is
	 * added before dataView, so it sits on top.
	 */
	public void initWithContext(Context context, AttributeSet attrs) {
		mScroller = new Scroller(context, new DecelerateInterpolator());

		// init header view
		mHeaderView = new XListViewHeader(context);
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// 60 dp threshold: at density 2.0 this is 120 px.
		mHeaderViewHeight = (int) (dm.density * 60);
		setOrientation(VERTICAL);
		addView(mHeaderView);
		dataView = new LinearLayout(context);
		dataView.setOrientation(HORIZONTAL);
		dataView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(dataView);

		setFadingEdgeLength(0);

		// init header height
		mHeaderView.setVisiableHeight(0);
	}

	/**
	 * Only hides or shows the header; drags still resize it, but with refresh disabled no state
	 * change or refresh follows.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) { // disable, hide the content
			mHeaderView.setVisibility(View.INVISIBLE);
		} else {
			mHeaderView.setVisibility(View.VISIBLE);
		}
	}

	// header states: 0 normal, 1 ready, 2 refreshing
	public void showRefreshProgress() {
		// Shows the header in the refreshing state without calling the listener, unlike onRefresh
		// below.
		if (!mPullRefreshing) {
			mPullRefreshing = true;
			mHeaderView.setVisiableHeight(mHeaderViewHeight);
			mHeaderView.setState(2);
		}
	}

	public void onRefresh() {
		if (!mPullRefreshing) {
			mPullRefreshing = true;
			mHeaderView.setState(2);
			mHeaderView.setVisiableHeight(mHeaderViewHeight);

			if (mListViewListener != null) {
				mListViewListener.onRefresh();
			}

		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {

		// The flag is cleared before resetHeaderHeight so that it animates to 0 over 500 ms
		// instead of returning early or stopping at the full header height.
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			resetHeaderHeight(500);
			mHeaderView.setState(0);
		}

	}

	public void invokeOnScrolling() {
		// Called every animation frame from computeScroll; only listeners of the extended type are
		// told.
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}

	}

	/**
	 * Delta adds to the current height: 80 px showing plus a 50 px pull gives 130 px, which is
	 * past a 120 px threshold, so the state becomes ready (1).
	 */
	public void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta
				+ mHeaderView.getVisiableHeight());

		if (mEnablePullRefresh && !mPullRefreshing) // 未处于刷新状态，更新箭头
		{
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		// Keeps the layout itself unscrolled, so the pull changes only the header height.
		scrollTo(0, 0);
	}

	public void resetHeaderHeight(int dur) {
		int height = mHeaderView.getVisiableHeight();
		// While refreshing, a header at or below full height is left as it is.
		if (mPullRefreshing == true && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreashing, just scroll back to show all the header.
		if (mPullRefreshing == true && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// Animates from the current height to the target: a 200 px header refreshing with a 120 px
		// threshold gives startScroll(0, 200, 0, -80, dur).
		mScroller.startScroll(0, height, 0, finalHeight - height, dur);
		// trigger computeScroll
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each finger lift starts polling of the scroll position.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			check();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();

			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			if (myWebview != null) {
				// Parsed as (at top and pulling down) or header visible, so once the header shows,
				// upward moves shrink it again.
				if (myWebview.getScrollY() == 0 && deltaY > 0
						|| mHeaderView.getVisiableHeight() > 0) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}
			}
			mLastY = ev.getRawY();

			break;
		// Reached by UP, CANCEL and every other action except DOWN and MOVE; each one ends the
		// pull and settles the header.
		default:
			mLastY = -1; // reset
			if (mEnablePullRefresh) {
				if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mHeaderView.setState(2);
					if (mListViewListener != null && !mPullRefreshing) {
						mListViewListener.onRefresh();
					}
					mPullRefreshing = true;
				}
			}
			// With a 0 duration the header moves to its target height at once instead of
			// animating.
			resetHeaderHeight(0);

			break;
		}
		// Events are still passed on, so the WebView keeps getting its touches.
		return super.dispatchTouchEvent(ev);
	}

	// polls the scroll position every 500 ms until it stops changing
	private void check() {
		// Runs again every 500 ms through checkHandler until two samples match, then calls stop().
		if (y == getScrollY()) {
			stop();
		} else {
			y = getScrollY();
			checkHandler.sendEmptyMessageDelayed(0, 500);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler checkHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			check();
		}

	};

	/**
	 * Does nothing here; subclasses can override it to react when scrolling has settled.
	 */
	protected void stop() {
	}

	@Override
	public void computeScroll() {
		// True while the scroller runs; postInvalidate requests the next frame, so the header
		// keeps updating until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			}

			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * Extends the standard list scroll listener with a per-frame callback for the header's
	 * scroll-back animation.
	 */
	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		public void onXScrolling(View view);
	}

}
