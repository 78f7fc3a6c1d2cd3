// Stand-in for the live video SDK's player, which this project cannot fetch: it decodes and
// shows nothing, it keeps the source, token and settings it is given and whether it plays.
package bf.cloud.android.playutils;

public class BasePlayer {
	public enum RATIO_TYPE {
		TYPE_16_9
	}

	private DecodeMode decodeMode;
	private RATIO_TYPE ratio;
	private String dataSource;
	private String token;
	private boolean playing;

	public void setDecodeMode(DecodeMode decodeMode) {
		this.decodeMode = decodeMode;
	}

	public void setVideoAspectRatio(RATIO_TYPE ratio) {
		this.ratio = ratio;
	}

	public void setDataSource(String url) {
		setDataSource(url, null);
	}

	public void setDataSource(String url, String token) {
		this.dataSource = url;
		this.token = token;
	}

	public String getDataSource() {
		return dataSource;
	}

	public String getToken() {
		return token;
	}

	public void start() {
		playing = dataSource != null;
	}

	public void stop() {
		playing = false;
	}

	public void release() {
		stop();
		dataSource = null;
		token = null;
	}

	public boolean isPlaying() {
		return playing;
	}
}
