package cn.com.solrono.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bf.cloud.android.playutils.BasePlayer;
import cn.com.solrono.bflive.BFMediaPlayerControllerLive;
import cn.com.solrono.utils.HaoReNaoWebView;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
	private static final String STREAM = "rtmp://live.edu.example/room/42";

	private static ActivityController<LiveRoomActivity> open(String token, String webUrl) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
				.putExtra("liveUrl", STREAM).putExtra("token", token).putExtra("autoPlay", "true")
				.putExtra("webUrl", webUrl);
		return Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
	}

	private static BasePlayer player(LiveRoomActivity activity) {
		return ((BFMediaPlayerControllerLive) activity.findViewById(R.id.vod_media_controller_live)).getPlayer();
	}

	@Test
	public void liveRoomPlaysItsSourceWithTheTokenAndStopsOnPause() {
		String page = "http://edu.example/static/portal/app/live/room.html";
		ActivityController<LiveRoomActivity> controller = open("tk-42", page);
		BasePlayer player = player(controller.get());
		assertEquals(STREAM, player.getDataSource());
		assertEquals("tk-42", player.getToken());
		assertTrue(player.isPlaying());
		assertEquals(page, shadowOf((HaoReNaoWebView) controller.get().findViewById(R.id.web_live)).getLastLoadedUrl());
		controller.pause();
		assertFalse(player.isPlaying());
	}

	@Test
	public void emptyTokenPlaysThePlainSourceAndEmptyWebUrlLoadsNoPage() {
		LiveRoomActivity activity = open("", "").get();
		assertEquals(STREAM, player(activity).getDataSource());
		assertNull(player(activity).getToken());
		assertTrue(player(activity).isPlaying());
		assertNull(shadowOf((HaoReNaoWebView) activity.findViewById(R.id.web_live)).getLastLoadedUrl());
	}
}
