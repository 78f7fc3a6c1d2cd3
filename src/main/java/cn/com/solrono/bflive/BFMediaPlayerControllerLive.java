package cn.com.solrono.bflive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import bf.cloud.android.playutils.BasePlayer;
import bf.cloud.android.playutils.LivePlayer;

/**
 * The live player's view: it creates and holds the player, with one button that plays or stops it.
 */
public class BFMediaPlayerControllerLive extends FrameLayout {
	private final LivePlayer player = new LivePlayer();

	public BFMediaPlayerControllerLive(Context context, AttributeSet attrs) {
		super(context, attrs);
		Button playButton = new Button(context);
		playButton.setText("播放/停止");
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.stop();
				} else {
					player.start();
				}
			}
		});
		addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.START));
	}

	public BasePlayer getPlayer() {
		return player;
	}

	@Override
	public void finalize() throws Throwable {
		player.stop();
		player.release();
		super.finalize();
	}
}
