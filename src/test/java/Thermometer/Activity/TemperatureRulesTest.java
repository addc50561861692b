/*
 * Checks how temperatures held in hundredths of a degree Celsius are shown. The two list adapters
 * cut the value to tenths rather than rounding, in either unit. The measuring screen is fed probe
 * frames and is expected to show the digit images, switch to the red set once the reading reaches
 * FeverTemp, and save the held reading. The display unit comes from the static SwitchTemp, so each
 * test sets it before every check.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import probe.ThermometerProbe;

/** Hundredths of a degree Celsius shown as whole degrees and tenths, in °C or °F. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureRulesTest {
	/**
	 * Builds the row view for one position under a throwaway FrameLayout parent and returns its
	 * temperature text.
	 */
	static String shown(BaseAdapter adapter, int position) {
		View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		return ((TextView) row.findViewById(R.id.textViewTemp)).getText().toString();
	}

	@Test
	public void listsTruncateToTenthsInEitherUnit() {
		Vector<TestDataBase> readings = new Vector<>();
		// Only the reading matters here: the date is all zeros and the hundredths sit in slot 1 of
		// the second array.
		for (int hundredths : new int[] { 3675, 3700, 3759, 4060 })
			readings.add(new TestDataBase(new int[6], new int[] { 0, hundredths, 0, 0 }));
		BaseAdapter[] adapters = { new DataAdpter(RuntimeEnvironment.getApplication(), readings),
				new DeleteAdpter(RuntimeEnvironment.getApplication(), readings) };
		for (BaseAdapter adapter : adapters) {
			MainPageActivity.SwitchTemp = false;
			// Celsius cuts to tenths: 3675 is 36.7, not 36.8, and 3759 is 37.5.
			assertEquals("36.7 ℃ 37.0 ℃ 37.5 ℃", shown(adapter, 0) + " " + shown(adapter, 1) + " " + shown(adapter, 2));
			MainPageActivity.SwitchTemp = true;
			// Fahrenheit is cut after conversion: 36.75 × 1.8 + 32 = 98.15 shows 98.1, 37.59 gives
			// 99.662 shown 99.6, and 40.6 gives 105.08 shown 105.0.
			assertEquals("98.1 ℉ 98.6 ℉ 99.6 ℉ 105.0 ℉",
					shown(adapter, 0) + " " + shown(adapter, 1) + " " + shown(adapter, 2) + " " + shown(adapter, 3));
		}
	}

	@Test
	public void readingsSplitIntoDigitsAndTurnRedFromTheThresholdOn() throws Exception {
		ThermometerProbe probe = Host.setUp();
		MainPageActivity.SwitchTemp = false;
		// The fever threshold is 3750, that is 37.50 °C.
		MenuActivity.FeverTemp = 3750;
		AudioRecThread.type = 0;
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity activity = menu.get();
		try {
			// Type 0 with digits 3, 7, 4 is 37.4, below the threshold, so white t_ images are
			// expected. The first slot is 0 where the Fahrenheit case below has a hundreds image.
			probe.send(0, 3, 7, 4);
			assertTrue(Host.waitFor(() -> Host.reads(activity, 0, R.drawable.t_3, R.drawable.t_7, R.drawable.t_point,
					R.drawable.t_4, R.drawable.t_c), 3000));
			// 37.5 equals the threshold, and the digits turn to the red r_ set while the unit
			// image stays t_c.
			probe.send(0, 3, 7, 5);
			assertTrue(Host.waitFor(() -> Host.reads(activity, 0, R.drawable.r_3, R.drawable.r_7, R.drawable.r_point,
					R.drawable.r_5, R.drawable.t_c), 3000));
			// A type 1 frame holds the peak and saves it: the first row must hold 3750 with status
			// 1.
			probe.send(1, 3, 7, 5);
			assertTrue(Host.waitFor(() -> MenuActivity.PeakHoldFlag, 3000));
			SQLiteDatabase db = new DBConnection(activity, "result_data_db").getReadableDatabase();
			Cursor row = db.rawQuery("select TemperatureRam, TemperatureStatus from resultdata", null);
			assertTrue(row.moveToFirst());
			assertEquals(3750, row.getInt(0));
			assertEquals(1, row.getInt(1));
			row.close();
			db.close();

			// 38.0 °C shown in Fahrenheit is 100.4, with a hundreds image and the t_f unit. With
			// FeverTemp raised to 4400, the t_ set is expected.
			MainPageActivity.SwitchTemp = true;
			MenuActivity.FeverTemp = 4400;
			probe.send(0, 3, 8, 0);
			assertTrue(Host.waitFor(() -> Host.reads(activity, R.drawable.t_1, R.drawable.t_0, R.drawable.t_0,
					R.drawable.t_point, R.drawable.t_4, R.drawable.t_f), 3000));
		} finally {
			// The menu is paused in finally so a failed wait still stops it.
			Host.pause(menu);
		}
	}
}
