/*
 * Covers two screens. Connect polls the device in AudioRecThread passes and shows the unlink hand
 * with an animation until a frame is heard. It then shows the link hand, stops the animation and
 * finishes into MenuActivity. ConnectActivity is checked only for its layout, its info, history
 * and return buttons, and the back key. The static link, battery and reader values are reset first
 * because other screens share them.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import probe.ThermometerProbe;

/** Jobs 12 and 13: the connect screen and the pressure page's wait page. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	@Test
	public void connectBlinksUntilTheDeviceIsReadyThenOpensTheMenu() throws Exception {
		ThermometerProbe probe = Host.setUp();
		DmActivity.DeviceLink = false;
		Connect.LowBatteryFlag = false;
		AudioRecThread.status = 0;
		AudioRecThread.type = 0;
		ActivityController<Connect> connect = Robolectric.buildActivity(Connect.class).setup();
		Connect activity = connect.get();
		try {
			ImageView hand = activity.findViewById(R.id.imageViewhand);
			assertTrue(Host.waitFor(() -> activity.data_in_thread != null, 1000));
			// The first pass is kept so the check can wait for it to end with no frame heard; only
			// then is the unlinked state checked and no screen opened.
			AudioRecThread firstPass = activity.data_in_thread;
			assertTrue(Host.waitFor(() -> !firstPass.isAlive(), 3000));
			assertEquals(R.drawable.unlink, Host.imageOf(hand));
			assertNotNull(hand.getAnimation());
			assertNull(shadowOf(activity).getNextStartedActivity());

			// After this frame the hand turns to link, its animation is cleared, and the screen
			// finishes into MenuActivity.
			probe.send(8, 0, 0, 1);
			assertTrue(Host.waitFor(() -> Host.imageOf(hand) == R.drawable.link, 4000));
			assertNull(hand.getAnimation());
			assertTrue(Host.waitFor(activity::isFinishing, 2000));
			assertEquals(MenuActivity.class.getName(), Host.started(activity));
		} finally {
			// Quiets the probe and waits for the activity's thread fields to end, so its polling
			// loop does not run on into the next test.
			Host.pause(connect);
		}
	}

	@Test
	public void waitPageOpensAndItsButtonsWork() throws Exception {
		Host.setUp();
		ActivityController<ConnectActivity> page = Robolectric.buildActivity(ConnectActivity.class).setup();
		ConnectActivity activity = page.get();
		assertNotNull(activity.findViewById(R.id.imageViewhand));
		activity.findViewById(R.id.imageButtonInfomationPage).performClick();
		// getNextStartedActivity takes the info intent off the list, so the history check that
		// follows reads its own start.
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.imageButtonHistory).performClick();
		assertEquals(DataList.class.getName(), Host.started(activity));
		activity.findViewById(R.id.imageButtonReturn).performClick();
		assertTrue(activity.isFinishing());

		// A fresh page is built because the first one is already finishing; the back key on key-up
		// must finish it too.
		page = Robolectric.buildActivity(ConnectActivity.class).setup();
		page.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.get().isFinishing());
	}
}
