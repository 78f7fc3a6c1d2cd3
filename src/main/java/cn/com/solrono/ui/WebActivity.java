/*
 * Shows a web page, whose URL comes from the "opennewwindow" extra, inside a pull-to-refresh
 * container, and plays full-screen video from it. Setup is deferred to the refresh listener: auto
 * refresh calls onRefresh, which configures the web view and installs a fresh chrome client each
 * time. A broadcast receiver ties refresh state to app-wide events: LOGIN_COMPLETE and
 * NETWORK_FAIL stop the refresh and save its time into a static field shared by all instances, and
 * LOGIN_WEB_SUCCEED starts a new refresh. On destroy the activity unregisters and then itself
 * broadcasts LOGIN_WEB_SUCCEED, so any other open instance reloads.
 */
package cn.com.solrono.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.solrono.app.MyApp;
import cn.com.solrono.utils.HaoReNaoWebView;
import cn.com.solrono.utils.StatusBar;

import com.andview.refreshview.XRefreshView;

public class WebActivity extends Activity implements View.OnClickListener {
    private String url;//链接
    private HaoReNaoWebView webView;//webview
    private ImageButton backimage;//返回按钮
    private ImageButton selectimage;//搜索图片
    private TextView titletext;//标题文本
    private LinearLayout actiontitle;//标题条布局
    private WebChromeClient client;//webchromeclient
    private BroadcastReceiver receiver;//广播接收者
    private FrameLayout video;//视频全屏布局
    private WebChromeClient.CustomViewCallback customViewCallback;//wc退出时使用的回调
    private boolean is_reloadonappear;//登录后是否刷新
    private ActionBar actionBar;//actionbar
    private XRefreshView xRefreshView;//刷新控件
    /**
     * Static, so the last refresh time carries over to the next instance; written by the receiver
     * and restored in onCreate.
     */
    public static long lastRefreshTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        //注册广播接收者
        receiver = new InnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOGIN_COMPLETE");
        filter.addAction("NETWORK_FAIL");
        filter.addAction("LOGIN_WEB_SUCCEED");
        // Registered here and unregistered in onDestroy; the two must stay paired or the receiver
        // leaks.
        registerReceiver(receiver,filter);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            StatusBar.compat(this,getResources().getColor(R.color.holo_blue_light));
        }
        webView = (HaoReNaoWebView) findViewById(R.id.web_haorenao);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefresh_view);
        video = (FrameLayout) findViewById(R.id.video);
        actiontitle = (LinearLayout) findViewById(R.id.action_title);
        backimage = (ImageButton) findViewById(R.id.left_btn);
        titletext = (TextView) findViewById(R.id.title_text);
        selectimage = (ImageButton) findViewById(R.id.right_btn);
        backimage.setOnClickListener(this);
        //获取外部传入值
        Intent intent = getIntent();
        url = intent.getStringExtra("opennewwindow");
        // Copied into the web view on each refresh; defaults to false when the extra is absent.
        is_reloadonappear = intent.getBooleanExtra("cbonappear",false);
        // Lets the view start a refresh on its own, which calls onRefresh; the page is loaded only
        // there, so without this nothing is shown until the user pulls.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.restoreLastRefreshTime(lastRefreshTime);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Runs on every refresh, so the page is set up again and the chrome client
                // replaced, which also resets the title counter below.
                webView.setOnKeyListener(backlistener);
                //配置webview
                webView.SetupView(url,webView);
                webView.is_reloadonappear = is_reloadonappear;
                client = new WebChromeClient(){
                    //重写获取实时标题方法
                    int i = 0;
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        i++;
                        if (i <= 1){
                            titletext.setText(title);
                        }
                    }

                    //重写显示自定义view方法
                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        // Kept so onHideCustomView can tell the web view the custom view is gone.
                        customViewCallback = callback;
                        actiontitle.setVisibility(View.GONE);
                        xRefreshView.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        video.setVisibility(View.VISIBLE);
                        // The video view replaces the title bar, refresh view and web view, then
                        // the screen is forced to landscape and full screen; onHideCustomView
                        // reverses each step.
                        video.addView(view);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        setFullScreen();
                    }

                    //重写关闭自定义view方法
                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        if (customViewCallback != null){
                            customViewCallback.onCustomViewHidden();
                        }
                        // Orientation is handed back to the user setting, and the video frame is
                        // emptied so the next video view can be added cleanly.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        quitFullScreen();
                        video.setVisibility(View.GONE);
                        video.removeAllViews();
                        actiontitle.setVisibility(View.VISIBLE);
                        xRefreshView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                    }
                };
                webView.setWebChromeClient(client);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

    }
    //返回按钮
    @Override
    public void onClick(View v) {
        // Pauses the web view before closing, as the back key listener also does.
        webView.onPause();
        finish();
    }
    //进入全屏
    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //退出全屏
    private void quitFullScreen() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears only the full-screen bit and keeps the others: flags 0x480 (full screen plus
        // keep-screen-on) become 0x080.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

    //处理返回键
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Both back-key branches pause and close, so back never walks the page history here;
            // false is returned, so the key event is not consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
                    webView.onPause();
                    finish();
                }else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()){
                    webView.onPause();
                    finish();
                }
            }
            return false;
        }

    };

    @Override
    protected void onResume() {
        if (webView.is_reloadonappear){
        }
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared static reference to a parent web view is cleared when this screen goes away.
        webView.onPause();
        MyApp.parentWebView = null;
        // Unregistering before the broadcast keeps this instance from receiving its own
        // LOGIN_WEB_SUCCEED; other registered instances get it and start a refresh.
        unregisterReceiver(receiver);
        Intent intent = new Intent("LOGIN_WEB_SUCCEED");
        sendBroadcast(intent);
    }
    private class InnerReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("LOGIN_COMPLETE".equals(action)){
                // Ends the refresh animation and records its time so the next instance can restore
                // it.
                xRefreshView.stopRefresh();
                lastRefreshTime = xRefreshView.getLastRefreshTime();
            }else if ("NETWORK_FAIL".equals(action)){
                xRefreshView.stopRefresh();
                lastRefreshTime = xRefreshView.getLastRefreshTime();
            }else if ("LOGIN_WEB_SUCCEED".equals(action)){
                xRefreshView.startRefresh();
            }
        }
    }

}
