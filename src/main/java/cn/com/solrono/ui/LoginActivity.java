/*
 * Shows a web page in a pull-to-refresh container. The page URL comes from the intent's
 * opennewwindow extra, and the title bar mirrors the page title. The view auto-refreshes,
 * onRefresh loads the page, and the refresh ends only when a LOGIN_COMPLETE or NETWORK_FAIL
 * broadcast arrives. InnerReceiver is registered in onCreate and unregistered in onDestroy, and it
 * finishes the screen on REGIST_SUCCESS, LOGIN_WEB_SUCCEED or LOGIN_SUCCEED. Both the header
 * button and the device back key walk back through web history before closing.
 */
package cn.com.solrono.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.solrono.utils.HaoReNaoWebView;
import cn.com.solrono.utils.StatusBar;

import com.andview.refreshview.XRefreshView;

public class LoginActivity extends Activity implements View.OnClickListener {
	// 上次刷新时间
	public static long lastRefreshTime;
	private XRefreshView xRefreshView;
	private HaoReNaoWebView webView;
	private BroadcastReceiver receiver;
	private String url;
	private ImageButton backimage;
	private TextView titletext;
	private ImageButton selectimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		StatusBar.compat(this,getResources().getColor(R.color.holo_blue_light));
		receiver = new InnerReceiver();
		IntentFilter filter =new IntentFilter();
		filter.addAction("REGIST_SUCCESS");
		filter.addAction("LOGIN_COMPLETE");
		filter.addAction("NETWORK_FAIL");
		filter.addAction("LOGIN_WEB_SUCCEED");
		filter.addAction("LOGIN_SUCCEED");
		registerReceiver(receiver, filter);
		webView = (HaoReNaoWebView) findViewById(R.id.web_haorenao);
		xRefreshView = (XRefreshView) findViewById(R.id.xRefresh_view);
		backimage = (ImageButton)findViewById(R.id.left_btn);
		titletext = (TextView)findViewById(R.id.title_text);
		selectimage =(ImageButton)findViewById(R.id.right_btn);
		backimage.setOnClickListener(this);
		// Auto refresh fires onRefresh, which is the only place the page is loaded, so the page
		// appears without the user pulling.
		xRefreshView.setAutoRefresh(true);
		// 设置刷新完成以后，headerview固定的时间
		xRefreshView.restoreLastRefreshTime(lastRefreshTime);
		// 设置下拉刷新时的listener
		xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
			}

			@Override
			public void onRefresh() {
				//下拉刷新接口
				Intent intent = LoginActivity.this.getIntent();
				url = intent.getStringExtra("opennewwindow");
				// Each refresh sets the key listener and a new WebChromeClient again; each set
				// replaces the previous one instead of adding another.
				webView.setOnKeyListener(backlistener);//onkey监听按钮
				webView.SetupView(url,webView);
				WebChromeClient wvcc = new WebChromeClient() {
					@Override
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
						titletext.setText(title);
					}
				};
				webView.setWebChromeClient(wvcc);
			}

			@Override
			public void onRelease(float direction) {

			}

			@Override
			public void onLoadMore(boolean isSilence) {
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The header button goes back one page of web history if there is one. Otherwise it pauses
		// the WebView and closes the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			webView.onPause();
			finish();
		}
	}
	// 监听后退按钮
	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK&& webView.canGoBack()) {
					webView.goBack();
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK&& !webView.canGoBack()) {
					webView.onPause();
					finish();
				}
			}
			return false;
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Sent after unregistering, so this instance no longer hears it. Any other registered
		// LoginActivity receives it and finishes.
		Intent reset = new Intent("LOGIN_SUCCEED");
		sendBroadcast(reset);
	}
	private class InnerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action= intent.getAction();
			if("REGIST_SUCCESS".equals(action)){
				finish();
			}else if("LOGIN_COMPLETE".equals(action)){
				// LOGIN_COMPLETE and NETWORK_FAIL are handled the same way: both end the pull
				// animation and store the time for the next instance.
				xRefreshView.stopRefresh();
				lastRefreshTime = xRefreshView.getLastRefreshTime();
			}else if("NETWORK_FAIL".equals(action)){
				xRefreshView.stopRefresh();
				lastRefreshTime = xRefreshView.getLastRefreshTime();
			}else if("LOGIN_WEB_SUCCEED".equals(action)){
				finish();
			}else if("LOGIN_SUCCEED".equals(action)){
				finish();
			}
		}
	}
}
