package cn.com.solrono.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import cn.com.solrono.utils.HaoReNaoWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
	private static final String PAGE = "http://edu.example/static/portal/app/page.html";

	private static <T extends Activity> T open(Class<T> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("opennewwindow", PAGE);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static ShadowWebView web(Activity activity, int id) {
		return shadowOf((HaoReNaoWebView) activity.findViewById(id));
	}

	private static void titles(Activity activity, int id, String... titles) {
		ShadowWebView web = web(activity, id);
		for (String title : titles) {
			web.getWebChromeClient().onReceivedTitle((HaoReNaoWebView) activity.findViewById(id), title);
		}
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void webScreenLoadsOnAutoRefreshAndKeepsTheFirstTitle() {
		WebActivity.lastRefreshTime = 0;
		WebActivity activity = open(WebActivity.class);
		ShadowWebView web = web(activity, R.id.web_haorenao);
		assertEquals(PAGE, web.getLastLoadedUrl());
		titles(activity, R.id.web_haorenao, "课程列表", "详情");
		assertEquals("课程列表", title(activity));

		web.getWebViewClient().onPageFinished(activity.findViewById(R.id.web_haorenao), PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(0, WebActivity.lastRefreshTime);

		WebChromeClient first = web.getWebChromeClient();
		broadcast("LOGIN_WEB_SUCCEED");
		assertNotSame(first, web.getWebChromeClient());

		activity.findViewById(R.id.left_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void networkFailureEndsTheRefresh() {
		WebActivity.lastRefreshTime = 0;
		WebActivity activity = open(WebActivity.class);
		web(activity, R.id.web_haorenao).getWebViewClient()
				.onReceivedError(activity.findViewById(R.id.web_haorenao), -2, "no network", PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(0, WebActivity.lastRefreshTime);
	}

	@Test
	public void fullScreenVideoComesAndGoes() {
		WebActivity activity = open(WebActivity.class);
		WebChromeClient client = web(activity, R.id.web_haorenao).getWebChromeClient();
		View video = new View(activity);
		boolean[] hidden = {false};
		client.onShowCustomView(video, () -> hidden[0] = true);
		View frame = activity.findViewById(R.id.video);
		assertEquals(View.VISIBLE, frame.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.web_haorenao).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		client.onHideCustomView();
		assertTrue(hidden[0]);
		assertEquals(0, ((ViewGroup) frame).getChildCount());
		assertEquals(View.GONE, frame.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.web_haorenao).getVisibility());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void loginScreenShowsEveryTitleAndBackWalksItsHistory() {
		LoginActivity activity = open(LoginActivity.class);
		ShadowWebView web = web(activity, R.id.web_haorenao);
		assertEquals(PAGE, web.getLastLoadedUrl());
		titles(activity, R.id.web_haorenao, "登录", "注册");
		assertEquals("注册", title(activity));

		web.setCanGoBack(true);
		activity.findViewById(R.id.left_btn).performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		web.setCanGoBack(false);
		activity.findViewById(R.id.left_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loginScreenClosesOnRegistrationOrLogin() {
		for (String action : new String[] {"REGIST_SUCCESS", "LOGIN_WEB_SUCCEED", "LOGIN_SUCCEED"}) {
			LoginActivity activity = open(LoginActivity.class);
			broadcast(action);
			assertTrue(action, activity.isFinishing());
		}
	}

	@Test
	public void writeSomethingLoadsItsPageAndBackStepsBackThenCloses() {
		WriteSomethingActivity activity = open(WriteSomethingActivity.class);
		HaoReNaoWebView view = activity.findViewById(R.id.write_something_web);
		ShadowWebView web = shadowOf(view);
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertEquals(PAGE, web.getLastLoadedUrl());
		titles(activity, R.id.write_something_web, "写点什么", "预览");
		assertEquals("写点什么", title(activity));

		web.setCanGoBack(true);
		assertTrue(keys.onKey(view, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(!web.wasOnPauseCalled() || web.wasOnResumeCalled());
		assertFalse(activity.isFinishing());
		web.setCanGoBack(false);
		keys.onKey(view, KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
