// Stand-in for the live video SDK's live stream player, which this project cannot fetch.
package bf.cloud.android.playutils;

public class LivePlayer extends BasePlayer {
	private boolean lowLatency;

	public void setLowLatency(boolean lowLatency) {
		this.lowLatency = lowLatency;
	}
}
