package cn.com.solrono.app;

import android.app.Application;

import cn.com.solrono.utils.HaoReNaoWebView;

public class MyApp extends Application {
	/** The web view that opened the current screen, if any; screens clear it when they close. */
	public static HaoReNaoWebView parentWebView;
}
