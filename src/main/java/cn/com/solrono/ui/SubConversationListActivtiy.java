/*
 * A FragmentActivity whose onCreate only sets its layout; it adds no logic of its own.
 */
package cn.com.solrono.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SubConversationListActivtiy extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_conversation_list_activtiy);
		
	}


}
