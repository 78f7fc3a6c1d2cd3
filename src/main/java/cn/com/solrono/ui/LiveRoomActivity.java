/*
 * Plays a live stream next to a web page, both set from intent extras. onCreate reads the extras,
 * then init binds the views and takes the LivePlayer from the BFMediaPlayerControllerLive layout
 * view. init then sets decoding, latency and a 16:9 ratio, picks the data source and starts
 * playback. Lifecycle callbacks stop playback in onPause and onDestroy and start it again in
 * onStart.
 */
package cn.com.solrono.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import bf.cloud.android.playutils.BasePlayer;
import bf.cloud.android.playutils.DecodeMode;
import bf.cloud.android.playutils.LivePlayer;

import cn.com.solrono.bflive.BFMediaPlayerControllerLive;
import cn.com.solrono.utils.HaoReNaoWebView;

public class LiveRoomActivity extends Activity {
    /*
     * 直播播放器
     */
    private LivePlayer mLivePlayer = null;

    /*
     *直播播放按钮和进度条的view
     */
    private BFMediaPlayerControllerLive mMediaController = null;

    /* 播放时所用的url */
    private String liveUrl;

    /* 播放时所需的验证码 */
    private String token;
    // 是否自动播放
    private String autoPlay;
    private HaoReNaoWebView webView;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.setContentView(R.layout.activity_live_room);

        Intent intent = getIntent();
        liveUrl = intent.getStringExtra("liveUrl");
        token = intent.getStringExtra("token");
        autoPlay = intent.getStringExtra("autoPlay");
        webUrl = intent.getStringExtra("webUrl");
        init();
    }
    private void init(){
    	webView = (HaoReNaoWebView)findViewById(R.id.web_live);
    	mMediaController = (BFMediaPlayerControllerLive)findViewById(R.id.vod_media_controller_live);
        // The player is taken from the controller view rather than built here, so it exists only
        // after setContentView has inflated the layout.
        mLivePlayer = (LivePlayer)mMediaController.getPlayer();
        mLivePlayer.setDecodeMode(DecodeMode.AUTO);
        mLivePlayer.setLowLatency(false);
        mLivePlayer.setVideoAspectRatio(BasePlayer.RATIO_TYPE.TYPE_16_9);
        // An empty token selects the URL-only data source; any other token is passed along with
        // the URL. equals is called on token and webUrl, so both extras are expected to be
        // present.
        if(token.equals("")){
            // 设置播放地址
        	mLivePlayer.setDataSource(liveUrl);
        }
        else{
            mLivePlayer.setDataSource(liveUrl,token);
        }
        mLivePlayer.start();
        // The web panel loads only when webUrl is non-empty.
        if(!webUrl.equals("")){
        	webView.SetupView(webUrl,webView);
        }
    }

	@Override
	protected void onPause() {
        // 在onPause时停止播放
        mLivePlayer.stop();
	    super.onPause();
	}

	@Override
	protected void onStart() {
		// When the activity becomes visible again after being stopped, this restarts the playback
		// that onPause halted. On first launch it follows init's own start call.
		mLivePlayer.start();
		super.onStart();
	}

    @Override
    protected void onDestroy() {
		// 在onDestroy时停止播放
		mLivePlayer.stop();
		try {
			// finalize is declared to throw Throwable, so the call needs this catch; any error is
			// only printed.
			mMediaController.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

        super.onDestroy();

    }

	/**
	 * Only delegates, so a handled configuration change leaves the player and web view as they
	 * are.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
