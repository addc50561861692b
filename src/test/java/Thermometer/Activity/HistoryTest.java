/*
 * Stores three readings in the resultdata table of result_data_db before each test and closes that
 * connection, so each screen opens its own. DataList must show them newest first, with date, time,
 * temperature in the chosen unit, a grade bar and headers in the chosen language, and must reopen
 * its database across a pause. DeletePage must leave every row on No and delete only the ticked
 * rows on Yes. remaining() reads back the temperatures left, sorted, so the delete test can
 * compare one string.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 5 and 6: the saved readings, newest first, and deleting the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Before
	public void saveThreeReadings() throws Exception {
		Host.setUp();
		SQLiteDatabase db = new DBConnection(RuntimeEnvironment.getApplication(), "result_data_db")
				.getWritableDatabase();
		// The screen shows year 126 with month 2 and day 8 as "2026/03/08", and year 125 with
		// month 11 and day 31 as "2025/12/31"; status 1 shows a red bar and status 0 a green one.
		int[][] rows = { { 126, 2, 7, 9, 5, 3650, 0 }, { 126, 2, 8, 10, 30, 3800, 1 }, { 125, 11, 31, 23, 59, 3700, 0 } };
		String[] columns = { "year", "month", "day", "hour", "minute", "TemperatureRam", "TemperatureStatus" };
		for (int[] row : rows) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < columns.length; i++)
				values.put(columns[i], row[i]);
			values.put("second", 0);
			db.insert("resultdata", null, values);
		}
		db.close();
	}

	static ListView list(android.app.Activity activity) throws InterruptedException {
		ListView list = activity.findViewById(android.R.id.list);
		// The list may fill after the screen starts, so this waits for rows; a timeout is not
		// reported here, and callers check the count.
		Host.waitFor(() -> list.getChildCount() > 0, 2000);
		return list;
	}

	@Test
	public void historyListsTheReadingsNewestFirstInTheChosenUnitAndLanguage() throws Exception {
		// Fahrenheit, and language 1, which gives the header text checked below.
		MainPageActivity.SwitchTemp = true;
		SettingActivity.whichLanguageBeSelect = 1;
		ActivityController<DataList> history = Robolectric.buildActivity(DataList.class).setup();
		DataList activity = history.get();
		ListView list = list(activity);
		assertEquals(3, list.getChildCount());
		View newest = list.getChildAt(0);
		// 2026/03/08 10:30 comes before 2026/03/08 9:05 and 2025/12/31 23:59, newest first.
		assertEquals("2026/03/08", Host.text(newest, R.id.textViewDate));
		assertEquals("10:30", Host.text(newest, R.id.textViewTime));
		// 3800 is shown as 38.0 °C converted: 38 × 1.8 + 32 = 100.4.
		assertEquals("100.4 ℉", Host.text(newest, R.id.textViewTemp));
		assertEquals(R.drawable.bar_red, Host.imageOf(newest.findViewById(R.id.imageViewGrade)));
		View second = list.getChildAt(1);
		// Minutes are padded to two digits, hours are not: 9 and 5 become "9:05".
		assertEquals("9:05", Host.text(second, R.id.textViewTime));
		assertEquals(R.drawable.bar_green, Host.imageOf(second.findViewById(R.id.imageViewGrade)));
		assertEquals("2025/12/31", Host.text(list.getChildAt(2), R.id.textViewDate));
		assertEquals("日期", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		// The connection shown before the pause must be closed by it, and resume must list all
		// three rows again.
		SQLiteDatabase shown = activity.db;
		history.pause().resume();
		assertFalse(shown.isOpen());
		assertEquals(3, list(activity).getChildCount());

		activity.findViewById(R.id.imageButtonDelete).performClick();
		assertEquals(DeletePage.class.getName(), Host.started(activity));
		activity.findViewById(R.id.imageButtonInfo).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.imageButtonMeasure).performClick();
		assertEquals(MenuActivity.class.getName(), Host.started(activity));
		assertTrue(activity.isFinishing());
		history.pause().stop().destroy();
	}

	String remaining() {
		SQLiteDatabase db = new DBConnection(RuntimeEnvironment.getApplication(), "result_data_db")
				.getReadableDatabase();
		// Ordering by temperature makes the result independent of row order in the table.
		Cursor cursor = db.rawQuery("select TemperatureRam from resultdata order by TemperatureRam", null);
		String left = "";
		while (cursor.moveToNext())
			left += cursor.getInt(0) + " ";
		cursor.close();
		db.close();
		return left.trim();
	}

	@Test
	public void deleteRemovesExactlyTheTickedRowsOnYes() throws Exception {
		MainPageActivity.SwitchTemp = false;
		ActivityController<DeletePage> delete = Robolectric.buildActivity(DeletePage.class).setup();
		DeletePage activity = delete.get();
		ListView list = list(activity);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBoxSelect)).isChecked());
		activity.findViewById(R.id.imageButtonExecute).performClick();
		// No keeps all three rows; the main looper is run so any work the dialog posted is done
		// before the check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("3650 3700 3800", remaining());

		// Row 0 is still ticked from the first attempt; ticking and then unticking the all box
		// must clear it, since after the final delete only the third row, 3700, is gone.
		CheckBox all = activity.findViewById(R.id.checkBoxAll);
		all.setChecked(true);
		assertTrue(((CheckBox) list(activity).getChildAt(2).findViewById(R.id.checkBoxSelect)).isChecked());
		all.setChecked(false);
		list = list(activity);
		list.performItemClick(list.getChildAt(2), 2, 2);
		activity.findViewById(R.id.imageButtonExecute).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yes deletes the ticked row and finishes the page.
		assertTrue(Host.waitFor(activity::isFinishing, 1000));
		assertEquals("3650 3800", remaining());
		delete.pause().stop().destroy();
	}
}
