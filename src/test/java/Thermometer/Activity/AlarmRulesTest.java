/*
 * Checks AlarmAdpter's click and check handlers directly, with no activity, by passing them bare
 * views whose ids choose the button or box. Threshold buttons change the static fever thresholds
 * on MenuActivity and FeverTemp. Alarm status bits become the static AlarmAdpter.isSelected list
 * and are read back through getAlarmSelect. Unit and probe boxes set static flags on
 * MainPageActivity and MenuActivity. Because all of this state is static and shared with other
 * tests, each case sets its start values first.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings list's rules: fever threshold steps and limits, alarm bits, unit and probe boxes. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
	/**
	 * Seven rows with the same image and zeroed data; the status passed in seeds
	 * AlarmAdpter.isSelected when the adapter is built.
	 */
	static AlarmAdpter adapter(int status) {
		Vector<AlarmDataBase> rows = new Vector<>();
		for (int i = 0; i < 7; i++)
			rows.add(new AlarmDataBase(R.drawable.user, new int[] { 0, 0 }));
		return new AlarmAdpter(RuntimeEnvironment.getApplication(), rows, status);
	}

	/**
	 * Only the view's id tells the handler which button was pressed, so a plain View with that id
	 * is enough to drive it.
	 */
	static void press(AlarmAdpter adapter, int id, int times) {
		View button = new View(RuntimeEnvironment.getApplication());
		button.setId(id);
		for (int i = 0; i < times; i++)
			adapter.myOnClickListener.onClick(button);
	}

	/**
	 * Picks the threshold a button changes by its tens digit: 4x is body, 5x is bottle, and
	 * anything else is bathtub (62 / 10 = 6 gives bathtub).
	 */
	static float threshold(int button) {
		return button / 10 == 4 ? MenuActivity.BodyFeverTemp
				: button / 10 == 5 ? MenuActivity.BottleFeverTemp : MenuActivity.BathtubFeverTemp;
	}

	@Test
	public void feverThresholdsStepAndStopAtTheirLimits() {
		AlarmAdpter adapter = adapter(0);
		// button, start, presses, then the threshold: body in 0.5 steps within 32.0..44.0, bottle
		// and bathtub in 5.0 steps within 10.0..80.0
		int[][] cases = { { 41, 3750, 1, 3800 }, { 41, 3750, 14, 4400 }, { 42, 4400, 30, 3200 },
				{ 51, 4000, 1, 4500 }, { 51, 4000, 9, 8000 }, { 62, 5000, 9, 1000 }, { 61, 1000, 1, 1500 } };
		for (int[] c : cases) {
			// All three start equal, so the checked threshold starts at c[1] whichever one the
			// button moves; for {41, 3750, 14, 4400}, 3750 + 14 × 50 = 4450, which stops at 4400.
			MenuActivity.BodyFeverTemp = MenuActivity.BottleFeverTemp = MenuActivity.BathtubFeverTemp = c[1];
			press(adapter, c[0], c[2]);
			assertEquals(c[3], threshold(c[0]), 0);
			// FeverTemp must follow whichever threshold was changed last.
			assertEquals(c[3], MenuActivity.FeverTemp, 0);
		}
	}

	@Test
	public void alarmStatusBitsMapToRowsAndBack() {
		// Row index to status bit; row 0 has no bit, so it is expected to be unselected for every
		// status.
		int[] rowBits = { 0, 0x80, 0x08, 0x04, 0x02, 0x01 };
		for (int status : new int[] { 0x00, 0x80, 0x08, 0x04, 0x02, 0x01, 0x84, 0x8F }) {
			AlarmAdpter adapter = adapter(status);
			for (int row = 0; row < 6; row++)
				assertEquals(row + " of " + status, rowBits[row] != 0 && (status & rowBits[row]) != 0,
						AlarmAdpter.isSelected.get(row));
			// Round trip: 0x8F sets rows 1 to 5, and getAlarmSelect rebuilds 0x8F from those rows.
			assertEquals(status, adapter.getAlarmSelect());
		}
		// 0x70 holds only bits that no row maps to, so nothing is selected and 0 comes back.
		assertEquals(0, adapter(0x70).getAlarmSelect());
	}

	@Test
	public void eitherUnitBoxTogglesTheUnitAndAnyProbeBoxPicksItsProbe() {
		AlarmAdpter adapter = adapter(0);
		CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
		MainPageActivity.SwitchTemp = false;
		box.setId(31);
		// Boxes 31 and 32 both flip SwitchTemp rather than set a fixed value, so it goes false,
		// then true, then false.
		adapter.myOnCheckedChangeListener.onCheckedChanged(box, true);
		assertTrue(MainPageActivity.SwitchTemp);
		box.setId(32);
		adapter.myOnCheckedChangeListener.onCheckedChanged(box, true);
		assertFalse(MainPageActivity.SwitchTemp);

		// The checked state passed is ignored here: unticking box 6 still picks the bathtub probe,
		// and each pick clears the other two probe flags.
		box.setId(6);
		adapter.myOnCheckedChangeListener.onCheckedChanged(box, false);
		assertTrue(MenuActivity.ProbeBathtub && !MenuActivity.ProbeBody && !MenuActivity.ProbeBottle);
		box.setId(4);
		adapter.myOnCheckedChangeListener.onCheckedChanged(box, true);
		assertTrue(MenuActivity.ProbeBody && !MenuActivity.ProbeBathtub && !MenuActivity.ProbeBottle);
	}
}
