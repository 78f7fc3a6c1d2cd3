package cn.com.solrono.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubConversationListActivtiyTest {
	@Test
	public void showsItsLayout() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubConversationListActivtiy.class);
		SubConversationListActivtiy activity = Robolectric.buildActivity(SubConversationListActivtiy.class, intent)
				.setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
	}
}
