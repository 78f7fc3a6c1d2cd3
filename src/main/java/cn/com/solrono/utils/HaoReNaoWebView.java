package cn.com.solrono.utils;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: SetupView turns on JavaScript and DOM storage, broadcasts "LOGIN_COMPLETE"
 * when a page finishes and "NETWORK_FAIL" when it fails to load, and loads the page.
 */
public class HaoReNaoWebView extends WebView {
	public boolean is_reloadonappear;

	public HaoReNaoWebView(Context context) {
		super(context);
	}

	public HaoReNaoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetupView(String url, HaoReNaoWebView view) {
		WebSettings settings = view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.getContext().sendBroadcast(new Intent("LOGIN_COMPLETE"));
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.getContext().sendBroadcast(new Intent("NETWORK_FAIL"));
			}
		});
		view.loadUrl(url);
	}
}
