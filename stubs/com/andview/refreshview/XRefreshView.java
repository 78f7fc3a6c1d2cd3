// Stand-in for the XRefreshView pull-to-refresh library, which this project cannot fetch: a
// vertical container that starts a refresh when its content is pulled down at its top, or once
// it is laid out when auto refresh is on, and remembers when the last refresh ended.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
	public interface XRefreshViewListener {
		void onRefresh();

		void onLoadMore(boolean isSilence);

		void onRelease(float direction);

		void onHeaderMove(double headerMovePercent, int offsetY);
	}

	private XRefreshViewListener listener;
	private boolean autoRefresh;
	private boolean refreshing;
	private long lastRefreshTime;
	private float downY;
	private final int touchSlop;

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		this.listener = listener;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void restoreLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void startRefresh() {
		refreshing = true;
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		lastRefreshTime = System.currentTimeMillis();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (autoRefresh) {
			autoRefresh = false;
			post(new Runnable() {
				@Override
				public void run() {
					startRefresh();
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
				&& event.getY() - downY > touchSlop && !contentCanScrollUp()) {
			startRefresh();
		}
		return false;
	}

	private boolean contentCanScrollUp() {
		View content = getChildAt(0);
		return content != null && content.canScrollVertically(-1);
	}
}
