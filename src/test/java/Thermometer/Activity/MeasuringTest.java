/*
 * Checks MenuActivity, the measuring screen. Probe frames become digit images, probe and status
 * images, and the Measure button's look. History leaves only once no reading is shown. A re-check
 * thread must end when the screen is left and be replaced when it comes back. A peak-hold frame
 * must save one row to resultdata, speak seven clips in order and flash the digits. Unit,
 * thresholds and reader statics are reset before each test because they outlive each screen.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import probe.ThermometerProbe;

/** Jobs 3 and 4: readings, probe and status frames, and peak hold on the measuring screen. */
@RunWith(RobolectricTestRunner.class)
public class MeasuringTest {
	ThermometerProbe probe;
	MenuActivity activity;

	@Before
	public void setUp() throws Exception {
		probe = Host.setUp();
		MainPageActivity.SwitchTemp = false;
		MenuActivity.BodyFeverTemp = 3750;
		MenuActivity.FeverTemp = 3750;
		AudioRecThread.type = 0;
		AudioRecThread.status = 0;
	}

	/**
	 * activity is set by each test before this is called.
	 */
	ImageView view(int id) {
		return activity.findViewById(id);
	}

	@Test
	public void readingsProbesAndStatusesShowAndTheBarOpensOnceThereIsNoReading() throws Exception {
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		activity = menu.get();
		try {
			// This frame shows 36.5 °C across places 2 to 6, with place 1 hidden, and Measure
			// takes the active_m_b image.
			probe.send(0, 3, 6, 5);
			assertTrue(Host.waitFor(() -> Host.reads(activity, 0, R.drawable.t_3, R.drawable.t_6, R.drawable.t_point,
					R.drawable.t_5, R.drawable.t_c), 3000));
			assertEquals(R.drawable.active_m_b, Host.imageOf(view(R.id.imageButtonMeasure)));

			// Each of these frames sets the status image and the third digit place to the images
			// checked, and each replaces the one before.
			probe.send(8, 1, 0, 2);
			assertTrue(Host.waitFor(() -> Host.imageOf(view(R.id.imageViewStatus1)) == R.drawable.milk
					&& Host.imageOf(view(R.id.imageViewNum3)) == R.drawable.t_h, 3000));
			probe.send(8, 2, 0, 1);
			assertTrue(Host.waitFor(() -> Host.imageOf(view(R.id.imageViewStatus1)) == R.drawable.bathtub
					&& Host.imageOf(view(R.id.imageViewNum3)) == R.drawable.t_l, 3000));
			probe.send(8, 0, 0, 1);
			// The status image is seen as b2 first and then as b1, so both waits run in that
			// order.
			assertTrue(Host.waitFor(() -> Host.imageOf(view(R.id.imageViewStatus1)) == R.drawable.b2, 3000));
			assertTrue(Host.waitFor(() -> Host.imageOf(view(R.id.imageViewStatus1)) == R.drawable.b1, 3000));

			activity.findViewById(R.id.imageButtonHistory).performClick();
			// While a reading is shown, History does not leave the screen.
			assertFalse(activity.isFinishing());
			// After this frame Measure shows active_m, all digit places show no_temp and the
			// status image is hidden; History then opens DataList and finishes.
			probe.send(8, 0, 0, 3);
			assertTrue(Host.waitFor(() -> Host.imageOf(view(R.id.imageButtonMeasure)) == R.drawable.active_m, 3000));
			assertTrue(Host.reads(activity, R.drawable.no_temp, R.drawable.no_temp, R.drawable.no_temp,
					R.drawable.t_point, R.drawable.no_temp, R.drawable.t_c));
			assertEquals(View.INVISIBLE, view(R.id.imageViewStatus1).getVisibility());

			activity.findViewById(R.id.imageButtonInfo).performClick();
			assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
			activity.findViewById(R.id.imageButtonHistory).performClick();
			assertEquals(DataList.class.getName(), Host.started(activity));
			assertTrue(activity.isFinishing());
			// A frame is queued before Measure is clicked again, so the button returns to
			// active_m_b and the third place shows t_l.
			probe.send(8, 0, 0, 1);
			activity.findViewById(R.id.imageButtonMeasure).performClick();
			assertTrue(Host.waitFor(() -> Host.imageOf(view(R.id.imageButtonMeasure)) == R.drawable.active_m_b
					&& Host.imageOf(view(R.id.imageViewNum3)) == R.drawable.t_l, 4000));
		} finally {
			Host.pause(menu);
		}
	}

	@Test
	public void aReCheckStopsWhileTheScreenIsLeftAndGoesOnWhenItIsBack() throws Exception {
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		activity = menu.get();
		try {
			probe.send(8, 0, 0, 3);
			assertTrue(Host.waitFor(() -> Host.imageOf(view(R.id.imageButtonMeasure)) == R.drawable.active_m, 3000));
			probe.quiet();
			activity.findViewById(R.id.imageButtonMeasure).performClick();
			// The re-check thread started by the click must end on pause and stop, and restart and
			// resume must start a new live one.
			Thread check = activity.timer;
			menu.pause().stop();
			assertTrue(Host.waitFor(() -> !check.isAlive(), 3000));
			menu.restart().resume();
			assertTrue(activity.timer != check && activity.timer.isAlive());
		} finally {
			Host.pause(menu);
		}
	}

	@Test
	public void peakHoldSavesSpeaksAndFlashesOnce() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records each media player as it is created, in order, so the spoken clips can be read
		// back.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		activity = menu.get();
		try {
			probe.send(0, 3, 6, 5);
			assertTrue(Host.waitFor(() -> Host.imageOf(view(R.id.imageViewNum5)) == R.drawable.t_5, 3000));
			// This frame differs from the last one only in its first value and brings the Peak
			// Hold toast.
			probe.send(1, 3, 6, 5);
			assertTrue(Host.waitFor(() -> "Peak Hold".equals(ShadowToast.getTextOfLatestToast()), 3000));
			// The flash drives the fifth digit place's alpha to 0 at least once.
			assertTrue(Host.waitFor(() -> view(R.id.imageViewNum5).getImageAlpha() == 0, 2000));
			// Waiting for the seventh player to reach END lets all seven clips finish before each
			// one's source and state are read.
			assertTrue(Host.waitFor(() -> players.size() >= 7
					&& players.get(6).getState() == ShadowMediaPlayer.State.END, 5000));
			int[] spoken = new int[7];
			for (int i = 0; i < 7; i++) {
				spoken[i] = players.get(i).getSourceResId();
				assertEquals(ShadowMediaPlayer.State.END, players.get(i).getState());
			}
			// 36.5 °C is spoken as the 030, 006, point and 005 clips, then degree and Celsius.
			assertArrayEquals(new int[] { R.raw.english_your_body_temperature_is, R.raw.english_030,
					R.raw.english_006, R.raw.english_point, R.raw.english_005, R.raw.english_degree,
					R.raw.english_celsius }, spoken);

			SQLiteDatabase db = new DBConnection(activity, "result_data_db").getReadableDatabase();
			Cursor rows = db.rawQuery("select TemperatureRam, TemperatureStatus from resultdata", null);
			// Exactly one row despite the flashing, holding 3650 for 36.5 and status 0.
			assertEquals(1, rows.getCount());
			rows.moveToFirst();
			assertEquals(3650, rows.getInt(0));
			assertEquals(0, rows.getInt(1));
			rows.close();
			db.close();
		} finally {
			Host.pause(menu);
		}
	}
}
