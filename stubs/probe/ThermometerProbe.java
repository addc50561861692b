/*
 * Stand-in for the thermometer probe on the headset jack (a device, not rebuilt here). It is not
 * the probe's firmware: it only lets the app's own decoders run in Robolectric.
 */
package probe;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Plugged into Robolectric's microphone, it keeps sending the frame it was last told, as the pulse
 * runs that AudioRecThread and AudioAdapter read: a count N is N long runs (alternately full-scale
 * high and low) closed by one short run. Each frame starts with a separator count below 5, which
 * restarts the decoders' frame. Every listening thread hears the signal without gaps, from the start
 * of the frame last told; reads are paced at 44100 samples a second; it is silent when told
 * nothing. It does not answer the app's commands by itself: the caller says what it sends.
 */
public class ThermometerProbe implements ShadowAudioRecord.AudioRecordSource {
	private static final int SAMPLE_RATE = 44100;
	private static final int LONG_RUN = 64; // over 55 samples
	private static final int SHORT_RUN = 12; // under 25 samples
	private static final int SEPARATOR = 2;

	private volatile short[] frame = new short[0];
	private volatile int told = 0;
	/** Each listening thread's place in the signal: which frame it hears, and where. */
	private final ThreadLocal<int[]> place = ThreadLocal.withInitial(() -> new int[] { -1, 0 });

	public static ThermometerProbe plugIn() {
		ThermometerProbe probe = new ThermometerProbe();
		ShadowAudioRecord.setSource(probe);
		return probe;
	}

	/**
	 * AudioRecThread's frame: header 5, then type, probe, user and status each plus 6, then a
	 * trailer of 5. Readings (types 0 and 1) carry their three digits in the last three slots.
	 */
	public void send(int type, int probe, int user, int status) {
		play(SEPARATOR, 5, type + 6, probe + 6, user + 6, status + 6, 5);
	}

	/**
	 * AudioAdapter's frame: header 0, head type, sim type, four digits, image mode and trailer 0,
	 * each plus 5.
	 */
	public void sendAdapterFrame(int headType, int simType, int[] digits, int imageMode) {
		play(SEPARATOR, 5, headType + 5, simType + 5, digits[0] + 5, digits[1] + 5,
				digits[2] + 5, digits[3] + 5, imageMode + 5, 5);
	}

	public void quiet() {
		frame = new short[0];
		told++;
	}

	private void play(int... counts) {
		int runs = 0;
		for (int count : counts)
			runs += count + 1;
		// An odd number of runs would join the last and first run of the next copy, so such a
		// frame is held twice.
		int copies = runs % 2 == 0 ? 1 : 2;
		int[] lengths = new int[runs * copies];
		int n = 0, size = 0;
		for (int copy = 0; copy < copies; copy++)
			for (int count : counts) {
				for (int i = 0; i < count; i++)
					lengths[n++] = LONG_RUN;
				lengths[n++] = SHORT_RUN;
			}
		for (int length : lengths)
			size += length;
		short[] samples = new short[size];
		int at = 0;
		for (int i = 0; i < lengths.length; i++)
			for (int j = 0; j < lengths[i]; j++)
				samples[at++] = i % 2 == 0 ? Short.MAX_VALUE : -Short.MAX_VALUE;
		frame = samples;
		told++;
	}

	@Override
	public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts,
			boolean isBlocking) {
		int[] at = place.get();
		if (at[0] != told) {
			at[0] = told;
			at[1] = 0;
		}
		short[] current = frame;
		for (int i = 0; i < sizeInShorts; i++)
			audioData[offsetInShorts + i] = current.length == 0 ? 0 : current[at[1]++ % current.length];
		at[1] %= Math.max(1, current.length);
		if (isBlocking) {
			try {
				Thread.sleep(sizeInShorts * 1000L / SAMPLE_RATE);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return sizeInShorts;
	}
}
