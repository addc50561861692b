/*
 * Checks MainPageActivity. It shows the first user's name. Measure stays dimmed and opens nothing
 * until the probe answers, then brightens and opens MenuActivity. The history, data set, setting,
 * data, info and back buttons each do their own thing. A second test leaves and reopens the screen
 * and expects the first polling thread to end and a new one to be running, so that only one poller
 * is left.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import probe.ThermometerProbe;

/** Job 2: the main page opens Measure only once the device has answered the check. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	@Test
	public void measureWaitsForTheDeviceAndTheOtherButtonsOpenTheirScreens() throws Exception {
		ThermometerProbe probe = Host.setUp();
		AudioRecThread.status = 0;
		AudioRecThread.type = 0;
		ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class).setup();
		try {
			MainPageActivity activity = page.get();
			ImageButton measure = activity.findViewById(R.id.imageButtonMeasure);
			assertEquals("1 UserName", ((TextView) activity.findViewById(R.id.textViewUserName)).getText().toString());

			// 1.5 s with no frame lets the first checks run and hear nothing; Measure stays at
			// alpha 100 and a click starts no screen.
			Host.waitFor(() -> false, 1500);
			measure.performClick();
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertEquals(100, measure.getImageAlpha());

			probe.send(8, 0, 0, 1);
			// Once the probe answers, Measure brightens to alpha 250 and a click opens
			// MenuActivity.
			assertTrue(Host.waitFor(() -> measure.getImageAlpha() == 250, 4000));
			measure.performClick();
			assertEquals(MenuActivity.class.getName(), Host.started(activity));

			activity.findViewById(R.id.imageButtonHistory).performClick();
			assertEquals(DataList.class.getName(), Host.started(activity));
			activity.findViewById(R.id.imageButtonDataSet).performClick();
			assertEquals(DataTransferActivity.class.getName(), Host.started(activity));
			activity.findViewById(R.id.imageButtonSetting).performClick();
			assertEquals(SettingActivity.class.getName(), Host.started(activity));
			activity.findViewById(R.id.imageButtonData).performClick();
			// The data button only shows a toast and starts no screen.
			assertEquals("DataManagement", ShadowToast.getTextOfLatestToast());
			activity.findViewById(R.id.imageButtonInfo).performClick();
			assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
			// Info opens a link without finishing the page; only Back finishes it.
			assertFalse(activity.isFinishing());
			activity.findViewById(R.id.imageButtonBack).performClick();
			assertTrue(activity.isFinishing());
		} finally {
			Host.pause(page);
		}
	}

	@Test
	public void aScreenLeftAndReopenedWithinAPassKeepsOnePoller() throws Exception {
		Host.setUp();
		ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class).setup();
		try {
			// The timer is read before leaving; after pause, stop, restart and resume it must end,
			// while the screen's current timer is alive.
			Thread first = page.get().timer;
			assertTrue(Host.waitFor(() -> page.get().data_in_thread != null, 2000));
			page.pause().stop().restart().resume();
			assertTrue(Host.waitFor(() -> !first.isAlive(), 3000));
			assertTrue(page.get().timer.isAlive());
		} finally {
			Host.pause(page);
		}
	}
}
