package cn.com.solrono.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UploadVoiceActivityTest {
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = TestSupport.startBackend("1.0");
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	private static UploadVoiceActivity upload(String loginToken) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("user_message", Context.MODE_PRIVATE).edit()
				.putString("login_token", loginToken).commit();
		File voice = File.createTempFile("voice", ".3gp");
		Files.write(voice.toPath(), new byte[] {1, 2, 3});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadVoiceActivity.class)
				.putExtra("voicepath", voice.getPath());
		return Robolectric.buildActivity(UploadVoiceActivity.class, intent).setup().get();
	}

	@Test
	public void uploadGetsKeyAndTokenThenEndsInTheSdksFailure() throws Exception {
		UploadVoiceActivity activity = upload("secret");
		TestSupport.await(activity::isFinishing);
		assertTrue(ReflectionHelpers.<String>getField(activity, "uploadkey").endsWith(".3gp"));
		assertFalse(ReflectionHelpers.<String>getField(activity, "uploadtoken").isEmpty());
		assertTrue(TestSupport.broadcastActions().contains("VOICE_UPLOAD_FAIL"));
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedTokenRequestShowsTheNetworkToastAndUploadsNothing() throws Exception {
		UploadVoiceActivity activity = upload("");
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取失败，请查看网络连接", ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getField(activity, "uploadkey"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void tokenReplyWithoutKeyStartsNoUpload() throws Exception {
		AtomicInteger served = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "{\"token\":\"t\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			served.incrementAndGet();
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			UploadVoiceActivity activity = upload("secret");
			TestSupport.await(() -> served.get() == 1);
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ReflectionHelpers.getField(activity, "uploadtoken"));
			assertFalse(activity.isFinishing());
			assertFalse(TestSupport.broadcastActions().contains("VOICE_UPLOAD_FAIL"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void cancelClosesTheScreen() throws Exception {
		UploadVoiceActivity activity = upload("secret");
		activity.findViewById(R.id.bt_cancel).performClick();
		assertEquals("已取消上传", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
