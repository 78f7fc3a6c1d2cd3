/*
 * Shows a web page, whose URL comes from the "opennewwindow" extra, loaded at once in onCreate
 * with no pull-to-refresh. The title bar shows only the first page title received, and its button
 * closes the screen. The back key steps back through the web view's history and closes the screen
 * only when no history is left. On destroy it clears the app-wide parent web view reference.
 */
package cn.com.solrono.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.solrono.app.MyApp;
import cn.com.solrono.utils.HaoReNaoWebView;
import cn.com.solrono.utils.StatusBar;

public class WriteSomethingActivity extends Activity implements View.OnClickListener {
    private String url;//链接
    private HaoReNaoWebView webView;//webview
    private ImageButton backimage;//返回按钮
    private ImageButton selectimage;//搜索图片
    private TextView titletext;//标题文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_something);
        webView = (HaoReNaoWebView) findViewById(R.id.write_something_web);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            StatusBar.compat(this,getResources().getColor(R.color.holo_blue_light));
        }
        backimage = (ImageButton) findViewById(R.id.left_btn);
        titletext = (TextView) findViewById(R.id.title_text);
        selectimage = (ImageButton) findViewById(R.id.right_btn);
        backimage.setOnClickListener(this);
        //获取外部传入值
        Intent intent = getIntent();
        url = intent.getStringExtra("opennewwindow");
        // The key listener is installed before the page is set up, so back presses are handled
        // from the first load.
        webView.setOnKeyListener(backlistener);
        //配置webview
        webView.SetupView(url,webView);
        //重写获取实时标题方法
        WebChromeClient client = new WebChromeClient(){
            // Counts titles received; only the first is shown, so later navigations keep the
            // original title.
            int i = 0;
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                i++;
                if (i <= 1){
                    titletext.setText(title);
                }
            }
        };
        webView.setWebChromeClient(client);

    }
    //返回按钮
    @Override
    public void onClick(View v) {
        webView.onPause();
        finish();
    }

    //处理返回键
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                // With history, back pauses, navigates back and resumes, then returns true so the
                // event is consumed; without history it pauses and closes, returning false.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
                    webView.onPause();
                    webView.goBack();
                    webView.onResume();
                    return true;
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static parent web view reference when this screen goes away.
        MyApp.parentWebView = null;
    }
}
