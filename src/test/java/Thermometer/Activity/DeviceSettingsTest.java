/*
 * Drives DataTransferActivity's settings list through real row views. There are seven rows, with
 * the unit, probe and fever-threshold controls inside them. The alarm selection stored under
 * "alarm_status" must survive a pause unchanged and seed the selected rows. The transfer button
 * and the user row must open their screens. Unit, probe and body threshold are static, so they are
 * reset before each test.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 7, 8 and 9: the device settings list, the users and the transfer to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
		MainPageActivity.SwitchTemp = false;
		MenuActivity.ProbeBody = true;
		MenuActivity.ProbeBottle = false;
		MenuActivity.ProbeBathtub = false;
		MenuActivity.BodyFeverTemp = 3750;
	}

	@Test
	public void settingsListSwitchesUnitAndProbeAndKeepsTheAlarmSelection() throws Exception {
		// 0x84 is stored before the screen opens; after pause it must still be 0x84, with rows 1
		// and 3 selected and row 2 not.
		SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "alarm_status", 0x84);
		ActivityController<DataTransferActivity> settings = Robolectric.buildActivity(DataTransferActivity.class).setup();
		DataTransferActivity activity = settings.get();
		ListView list = activity.findViewById(android.R.id.list);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("1  UserName", Host.text(Host.row(list, 0), R.id.textViewData));
		assertEquals("Unit:", Host.text(Host.row(list, 3), R.id.textViewLabel));

		// These are the same numeric ids that AlarmRulesTest hands straight to the adapter's
		// listeners, here found inside the rows and clicked.
		Host.row(list, 3).findViewById(31).performClick();
		assertTrue(MainPageActivity.SwitchTemp);
		Host.row(list, 5).findViewById(5).performClick();
		assertTrue(MenuActivity.ProbeBottle && !MenuActivity.ProbeBody);
		Host.row(list, 4).findViewById(41).performClick();
		// With the body threshold at 3750, one press of 41 gives 3800, which the row shows as
		// "38.0".
		assertEquals("38.0", Host.text(Host.row(list, 4), R.id.textViewTempData));

		settings.pause();
		assertEquals(0x84, SharedPrefsUtil.getValue(activity, "alarm_status", 0));
		assertTrue(AlarmAdpter.isSelected.get(1) && AlarmAdpter.isSelected.get(3) && !AlarmAdpter.isSelected.get(2));
		settings.resume();

		activity.findViewById(R.id.imageButtonTransfer).performClick();
		assertEquals(StartTransferAvtivity.class.getName(), Host.started(activity));
		// The user row opens UserActivity and finishes the settings screen.
		list.performItemClick(Host.row(list, 0), 0, 0);
		assertEquals(UserActivity.class.getName(), Host.started(activity));
		assertTrue(activity.isFinishing());
		settings.pause().stop().destroy();
	}
}
