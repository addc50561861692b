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
	static AlarmAdpter adapter(int status) {
		Vector<AlarmDataBase> rows = new Vector<>();
		for (int i = 0; i < 7; i++)
			rows.add(new AlarmDataBase(R.drawable.user, new int[] { 0, 0 }));
		return new AlarmAdpter(RuntimeEnvironment.getApplication(), rows, status);
	}

	static void press(AlarmAdpter adapter, int id, int times) {
		View button = new View(RuntimeEnvironment.getApplication());
		button.setId(id);
		for (int i = 0; i < times; i++)
			adapter.myOnClickListener.onClick(button);
	}

	@Test
	public void feverThresholdsStepAndStopAtTheirLimits() {
		AlarmAdpter adapter = adapter(0);
		MenuActivity.BodyFeverTemp = 3750;
		press(adapter, 41, 1);
		assertEquals(3800, MenuActivity.BodyFeverTemp, 0);
		assertEquals(3800, MenuActivity.FeverTemp, 0);
		press(adapter, 41, 13);
		assertEquals(4400, MenuActivity.BodyFeverTemp, 0);
		press(adapter, 42, 30);
		assertEquals(3200, MenuActivity.BodyFeverTemp, 0);

		MenuActivity.BottleFeverTemp = 4000;
		press(adapter, 51, 1);
		assertEquals(4500, MenuActivity.BottleFeverTemp, 0);
		assertEquals(4500, MenuActivity.FeverTemp, 0);
		press(adapter, 51, 8);
		assertEquals(8000, MenuActivity.BottleFeverTemp, 0);
		MenuActivity.BathtubFeverTemp = 5000;
		press(adapter, 62, 9);
		assertEquals(1000, MenuActivity.BathtubFeverTemp, 0);
		press(adapter, 61, 1);
		assertEquals(1500, MenuActivity.BathtubFeverTemp, 0);
	}

	@Test
	public void alarmStatusBitsMapToRowsAndBack() {
		int[] rowBits = { 0, 0x80, 0x08, 0x04, 0x02, 0x01 };
		for (int status : new int[] { 0x00, 0x80, 0x08, 0x04, 0x02, 0x01, 0x84, 0x8F }) {
			AlarmAdpter adapter = adapter(status);
			for (int row = 0; row < 6; row++)
				assertEquals(row + " of " + status, rowBits[row] != 0 && (status & rowBits[row]) != 0,
						AlarmAdpter.isSelected.get(row));
			assertEquals(status, adapter.getAlarmSelect());
		}
		assertEquals(0, adapter(0x70).getAlarmSelect());
	}

	@Test
	public void eitherUnitBoxTogglesTheUnitAndAnyProbeBoxPicksItsProbe() {
		AlarmAdpter adapter = adapter(0);
		CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
		MainPageActivity.SwitchTemp = false;
		box.setId(31);
		adapter.myOnCheckedChangeListener.onCheckedChanged(box, true);
		assertTrue(MainPageActivity.SwitchTemp);
		box.setId(32);
		adapter.myOnCheckedChangeListener.onCheckedChanged(box, true);
		assertFalse(MainPageActivity.SwitchTemp);

		box.setId(6);
		adapter.myOnCheckedChangeListener.onCheckedChanged(box, false);
		assertTrue(MenuActivity.ProbeBathtub && !MenuActivity.ProbeBody && !MenuActivity.ProbeBottle);
		box.setId(4);
		adapter.myOnCheckedChangeListener.onCheckedChanged(box, true);
		assertTrue(MenuActivity.ProbeBody && !MenuActivity.ProbeBathtub && !MenuActivity.ProbeBottle);
	}
}
