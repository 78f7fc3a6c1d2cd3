package cn.com.solrono.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;
import cn.com.solrono.utils.HaoReNaoWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Backend backend;

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Starts the screen the way the launcher does. */
	private MainActivity launch(String latestVersion) throws Exception {
		backend = TestSupport.startBackend(latestVersion);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.com.solrono.ui");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private static ShadowWebView page(MainActivity activity, int position) {
		return shadowOf((HaoReNaoWebView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_pager + ":" + position).getView()
				.findViewById(R.id.web_haorenao));
	}

	@Test
	public void tabClickSwitchesPageTitleAndHeaderButton() throws Exception {
		MainActivity activity = launch("1.0");
		TextView title = activity.findViewById(R.id.title_text);
		View header = activity.findViewById(R.id.right_btn);
		assertEquals("首页", title.getText().toString());
		String[] tabs = {"首页", "课程", "知道", "我"};
		int[] ids = {R.id.rb_tab_home, R.id.rb_tab_course, R.id.rb_tab_know, R.id.rb_tab_me};
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i], ((RadioButton) activity.findViewById(ids[i])).getText().toString());
		}
		header.performClick();
		assertEquals("http://edu.example/static/portal/app/courses/course-list-search.html",
				shadowOf(activity).getNextStartedActivity().getStringExtra("opennewwindow"));

		RadioButton course = activity.findViewById(R.id.rb_tab_course);
		((RadioButton) activity.findViewById(R.id.rb_tab_home)).setChecked(true);
		course.performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_pager)).getCurrentItem());
		assertFalse(((RadioButton) activity.findViewById(R.id.rb_tab_home)).isChecked());
		assertEquals("课程", title.getText().toString());
		header.performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("http://edu.example/static/portal/app/courses/course-category.html",
				search.getStringExtra("opennewwindow"));

		activity.findViewById(R.id.rb_tab_me).performClick();
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_pager)).getCurrentItem());
		assertEquals("我", title.getText().toString());
		assertEquals(View.INVISIBLE, header.getVisibility());
	}

	@Test
	public void tabPagesLoadTheirPageAndReloadOnTheirTab() throws Exception {
		MainActivity activity = launch("1.0");
		assertEquals("http://edu.example/static/portal/app/index.html", page(activity, 0).getLastLoadedUrl());
		assertEquals("http://edu.example/static/portal/app/know/index.html", page(activity, 2).getLastLoadedUrl());
		activity.findViewById(R.id.rb_tab_know).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, page(activity, 2).getReloadInvocations());
		assertEquals(0, page(activity, 0).getReloadInvocations());
	}

	@Test
	public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
		MainActivity activity = launch("1.1");
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("课堂新版本更新", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=cn.com.solrono.ui",
				shadowOf(activity).getNextStartedActivity().getDataString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noDialogWhenUpToDateOrWhenTheCheckFails() throws Exception {
		launch("1.0");
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		backend.stop();
		Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void twoBackPressesLeaveButOneOnlyWarns() throws Exception {
		MainActivity activity = launch("1.0");
		int pid = android.os.Process.myPid();
		activity.onBackPressed();
		assertEquals("真的要走了吗？", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(pid));
		activity.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(pid));
	}
}
