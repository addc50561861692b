/*
 * Runs one AudioAdapter sampling session against frames that the probe plays into the microphone.
 * A leftover error flag and zero length from an earlier session must not stop the first frame from
 * being decoded into the static temperature, and temperature_flash must advance. A second frame
 * also sets ImageMode from its last value. After quit the recording thread must be gone, and a
 * frame played later must leave the temperature unchanged.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import probe.ThermometerProbe;

/** Job 14: AudioAdapter decodes the 9-slot frames heard on the microphone until quit. */
@RunWith(RobolectricTestRunner.class)
public class AudioAdapterTest {
	@Test
	public void samplingDecodesFramesUntilQuit() throws Exception {
		ThermometerProbe probe = Host.setUp();
		AudioAdapter.temperature = 0;
		// As an earlier sampling left it when it stopped inside a frame.
		AudioAdapter.rec_error = true;
		AudioAdapter.rec_length = 0;
		AudioAdapter adapter = new AudioAdapter();
		probe.sendAdapterFrame(1, 1, new int[] { 3, 6, 5, 2 }, 0);
		adapter.startSampling();
		int flashes = AudioAdapter.temperature_flash;
		assertTrue(Host.waitFor(() -> AudioAdapter.temperature == 13652, 2000));
		assertTrue(AudioAdapter.temperature_flash > flashes);

		probe.sendAdapterFrame(3, 0, new int[] { 9, 8, 7, 6 }, 7);
		assertTrue(Host.waitFor(() -> AudioAdapter.temperature == 9876, 2000));
		// The frame's last argument, 7, comes out as ImageMode.
		assertEquals(7, adapter.ImageMode);

		Field thread = AudioAdapter.class.getDeclaredField("recordingThread");
		thread.setAccessible(true);
		// The thread is read by reflection before quit, so its end can be checked right after quit
		// returns without any wait.
		Thread recording = (Thread) thread.get(adapter);
		adapter.quit();
		assertFalse(recording.isAlive());
		// A pause, a new frame, then a longer pause give any reader still running time to decode
		// it; 9876 must stay.
		Host.waitFor(() -> false, 300);
		probe.sendAdapterFrame(1, 2, new int[] { 1, 1, 1, 1 }, 0);
		Host.waitFor(() -> false, 800);
		assertEquals(9876, AudioAdapter.temperature);
	}
}
