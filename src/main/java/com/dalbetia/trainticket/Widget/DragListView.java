/*
 * Adds pull-to-refresh to a list by hiding a header row behind a negative top padding and
 * revealing it as the finger drags down from the first row. onTouchEvent moves a small state
 * machine through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. setState turns each
 * state into header text, spinner visibility and, for DONE and REFRESHING, header position. Once
 * refreshing, touches no longer move the header until the owner calls onRefreshComplete or
 * stopRefresh.
 */
package com.dalbetia.trainticket.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbetia.trainticket.R;

/**
 * ListView with pull-down refresh. Pulling the first row down past the header's height and
 * letting go calls OnRefreshListener.onRefresh and keeps the header showing "正在刷新" until
 * onRefreshComplete or stopRefresh. The showHeader attribute (default true) turns the header on;
 * showFooter (default false) adds a "加载更多" row whose tap calls onLoadMore.
 */
public class DragListView extends ListView {
	/**
	 * Gesture states; setState maps each to header text, and DONE and REFRESHING also to the
	 * header's position.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header moves a third of the finger's distance. */
	private static final int RATIO = 3;

	private OnRefreshListener refreshListener;
	private LinearLayout headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	/**
	 * Measured once when the header is built; minus this value hides the header, and a scaled pull
	 * reaching it arms the refresh.
	 */
	private int headerHeight;
	private int state = DONE;
	/**
	 * True only while the gesture began, or has since arrived, with the first row visible; only
	 * then do moves drag the header.
	 */
	private boolean recording = false;
	private float startY;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attributes decide whether the header and footer exist at all, so they are read
		// before either is added.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragListView);
		boolean showHeader = a.getBoolean(R.styleable.DragListView_showHeader, true);
		boolean showFooter = a.getBoolean(R.styleable.DragListView_showFooter, false);
		a.recycle();
		if (showHeader) {
			addRefreshHeader(context);
		}
		if (showFooter) {
			addLoadMoreFooter(context);
		}
	}

	private void addRefreshHeader(Context context) {
		// 10 dp in pixels, truncated; at density 2.0 this is 20 px.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerView.addView(headerProgress);
		headerText = new TextView(context);
		headerText.setTextColor(Color.DKGRAY);
		headerText.setPadding(padding, padding, padding, padding);
		headerView.addView(headerText);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		headerText.setText("下拉刷新");
		// The header is not laid out yet, so it is measured with unspecified specs to get the
		// height needed for hiding it.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		// Added as not selectable; headerView stays null when showHeader is false, and setState
		// and onTouchEvent check for that.
		addHeaderView(headerView, null, false);
	}

	private void addLoadMoreFooter(Context context) {
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		TextView footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextColor(Color.DKGRAY);
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setText("加载更多");
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refreshListener != null) {
					refreshListener.onLoadMore();
				}
			}
		});
		addFooterView(footerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/** Ends the refreshing state and hides the header again. */
	public void onRefreshComplete() {
		setState(DONE);
	}

	/** Same as onRefreshComplete. */
	public void stopRefresh() {
		onRefreshComplete();
	}

	/**
	 * The header's position is its top padding alone: -headerHeight hides it, 0 shows it fully,
	 * values between show part of it.
	 */
	private void setHeaderTop(int top) {
		headerView.setPadding(0, top, 0, 0);
	}

	/**
	 * The state is stored even without a header; only the view changes are skipped then.
	 */
	private void setState(int newState) {
		state = newState;
		if (headerView == null) {
			return;
		}
		headerProgress.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
		switch (newState) {
		// The two pull states change only the text; onTouchEvent sets the padding itself right
		// after.
		case PULL_TO_REFRESH:
			headerText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			headerText.setText("松开刷新");
			break;
		case REFRESHING:
			headerText.setText("正在刷新...");
			setHeaderTop(0);
			break;
		default:
			headerText.setText("下拉刷新");
			setHeaderTop(-headerHeight);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a header there is nothing to pull, and while refreshing the pull is ignored so a
		// second onRefresh cannot start; both fall back to plain scrolling.
		if (headerView == null || state == REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recording = getFirstVisiblePosition() == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that began scrolled down starts recording when the list reaches the top,
			// measuring from there so the header does not jump.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = ev.getY();
			}
			if (recording) {
				// Example: a 90 px drag gives offset 30; with headerHeight 60 the top padding
				// becomes -30, half shown, and the state stays PULL_TO_REFRESH until the drag
				// reaches 180 px.
				int offset = (int) ((ev.getY() - startY) / RATIO);
				if (offset > 0) {
					setState(offset >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					setHeaderTop(offset - headerHeight);
					setSelection(0);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a lift past the threshold refreshes; a cancel or a short release falls back to
			// DONE.
			recording = false;
			if (state == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRequestStart();
					refreshListener.onRefresh();
				}
			} else if (state != DONE) {
				setState(DONE);
			}
			break;
		default:
			break;
		}
		// The event is always passed on, so scrolling and item clicks keep working alongside the
		// pull.
		return super.onTouchEvent(ev);
	}
}
