// Stand-in for the live video SDK's decode mode, which this project cannot fetch.
package bf.cloud.android.playutils;

public enum DecodeMode {
	AUTO
}
