/*
 * Checks the DmActivity splash. The probe's frame is queued, and the link and reader statics are
 * cleared first. The splash must send a command through an AudioThread, start a reader, finish
 * into MainPageActivity with "Thermometer" as its content text, and set DeviceLink once the frame
 * is heard.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import probe.ThermometerProbe;

/** Job 1: the splash checks the link and hands over to the main page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void splashChecksTheLinkAndOpensTheMainPage() throws Exception {
		ThermometerProbe probe = Host.setUp();
		probe.send(8, 0, 0, 1);
		DmActivity.DeviceLink = false;
		AudioRecThread.temperature = 0;
		AudioRecThread.type = 0;
		ActivityController<DmActivity> splash = Robolectric.buildActivity(DmActivity.class).setup();
		try {
			DmActivity activity = splash.get();
			AudioThread[] sent = new AudioThread[1];
			// The one-element array lets the lambda keep the thread it saw; only once that thread
			// has terminated is its buffer read.
			assertTrue(Host.waitFor(() -> (sent[0] = activity.data_out_thread) != null
					&& sent[0].getState() == Thread.State.TERMINATED && activity.data_in_thread != null, 3000));
			// The first copy of the sent command decodes to 61 and 70, then nine zeros.
			assertEquals(Arrays.asList(61, 70, 0, 0, 0, 0, 0, 0, 0, 0, 0),
					EncoderTest.values(sent[0].m_out_bytes, (short) -32767).subList(0, 11));

			assertTrue(Host.waitFor(activity::isFinishing, 4000));
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("Thermometer", ((TextView) Host.contentOf(activity)).getText().toString());

			// DeviceLink may turn true after the splash has finished, so it is waited for on its
			// own.
			assertTrue(Host.waitFor(() -> DmActivity.DeviceLink, 5000));
		} finally {
			// Ends the splash's threads even when an assertion fails, so they do not run into
			// later tests.
			Host.pause(splash);
		}
	}
}
