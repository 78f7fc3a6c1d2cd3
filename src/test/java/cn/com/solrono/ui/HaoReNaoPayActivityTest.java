package cn.com.solrono.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pingplusplus.android.PaymentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HaoReNaoPayActivityTest {
	private static final String CHARGE = "{\"id\":\"ch_1\",\"amount\":100,\"channel\":\"alipay\"}";

	private static HaoReNaoPayActivity open(String charge) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaoReNaoPayActivity.class);
		if (charge != null) {
			intent.putExtra("charge", charge);
		}
		return Robolectric.buildActivity(HaoReNaoPayActivity.class, intent).setup().get();
	}

	private static ShadowActivity.IntentForResult paymentStarted(HaoReNaoPayActivity activity) throws Exception {
		TestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void paymentScreenGetsTheChargeAndUnpaidKeepsTheScreen() throws Exception {
		HaoReNaoPayActivity activity = open(CHARGE);
		ShadowActivity.IntentForResult started = paymentStarted(activity);
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(CHARGE, started.intent.getStringExtra(PaymentActivity.EXTRA_CHARGE));

		Activity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		shadowOf(activity).receiveResult(started.intent, shadowOf(payment).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void paidClosesAfterThreeSecondsAndAnnouncesIt() throws Exception {
		HaoReNaoPayActivity activity = open(CHARGE);
		ShadowActivity.IntentForResult started = paymentStarted(activity);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
		assertTrue(TestSupport.broadcastActions().contains("LOGIN_WEB_SUCCEED"));
	}

	@Test
	public void withoutChargeNothingStarts() {
		HaoReNaoPayActivity activity = open(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(activity.isFinishing());
	}
}
