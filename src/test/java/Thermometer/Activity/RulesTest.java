/*
 * Tests rules that need no screen: the language encoders that turn a temperature into a playlist
 * of raw sound ids, the CommandData setters that fill the alarm and clock commands,
 * AudioRecThread's private decoder that builds a reading from pulse counts, and the date and time
 * strings of TestDataBase and AlarmDataBase. Most of these rules read or write static fields
 * shared with the other tests, so each test sets the flags it depends on. SwitchTemp, the alarm
 * switch and the Adjust flags are put back or reset in their tests.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the jobs rest on: spoken playlists, command setters, the receive frame and date strings. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Has the same shape as the LanguageEncoder methods, so each language can be passed as a
	 * method reference.
	 */
	interface Encoder {
		int encode(int headle, int value, int value2, int pos, int[] playlist);
	}

	/**
	 * Encodes from position 0 into a 40-slot buffer and returns only the slots written. It also
	 * checks that the returned end equals MenuActivity.playIdRam, so each encoder must leave that
	 * static at the end of its playlist.
	 */
	static int[] spoken(Encoder language, int value, int value2) {
		int[] playlist = new int[40];
		int end = language.encode(0, value, value2, 0, playlist);
		assertEquals(end, MenuActivity.playIdRam);
		return Arrays.copyOf(playlist, end);
	}

	@Test
	public void eachLanguageSpeaksNumbersItsOwnWay() {
		// False selects Celsius, so each English playlist ends with the celsius clip.
		MainPageActivity.SwitchTemp = false;
		// 36 and 5 tenths in English: the tens clip 030 and the units clip 006, then point 005,
		// degree and celsius.
		assertArrayEquals(new int[] { R.raw.english_your_body_temperature_is, R.raw.english_030, R.raw.english_006,
				R.raw.english_point, R.raw.english_005, R.raw.english_degree, R.raw.english_celsius },
				spoken(LanguageEncoder::en, 36, 5));
		// For 105 with 0 tenths, hundred is joined to 005 by "and", and no point part is spoken.
		assertArrayEquals(new int[] { R.raw.english_your_body_temperature_is, R.raw.english_100, R.raw.english_and,
				R.raw.english_005, R.raw.english_degree, R.raw.english_celsius }, spoken(LanguageEncoder::en, 105, 0));
		// Chinese puts the unit clip first. 112.4 is expected as hundred, ten, two, point, four,
		// then du.
		assertArrayEquals(new int[] { R.raw.chinese_centigrade, R.raw.chinese_100, R.raw.chinese_010,
				R.raw.chinese_002, R.raw.chinese_point, R.raw.chinese_004, R.raw.chinese_du },
				spoken(LanguageEncoder::tw, 112, 4));
		// German says the units before the tens ("six and thirty"), and the decimal clip is komma.
		assertArrayEquals(new int[] { R.raw.deutsch_your_body_temperature_is, R.raw.deutsch_006, R.raw.deutsch_and,
				R.raw.deutsch_030, R.raw.deutsch_komma, R.raw.deutsch_005, R.raw.deutsch_degree },
				spoken(LanguageEncoder::de, 36, 5));
		// French builds 75 as 060 plus 015. The tenths clip 005 follows the degree clip.
		assertArrayEquals(new int[] { R.raw.france_your_body_temperature_is, R.raw.france_060, R.raw.france_015,
				R.raw.france_degree, R.raw.france_005 }, spoken(LanguageEncoder::fr, 75, 5));
		// 99 is expected as 080 plus 019. With 0 tenths, the playlist stops at degree.
		assertArrayEquals(new int[] { R.raw.france_your_body_temperature_is, R.raw.france_080, R.raw.france_019,
				R.raw.france_degree }, spoken(LanguageEncoder::fr, 99, 0));
		// 41 is a single clip, with no tens-and-units split.
		assertArrayEquals(new int[] { R.raw.france_your_body_temperature_is, R.raw.france_041,
				R.raw.france_degree }, spoken(LanguageEncoder::fr, 41, 0));
		// True selects Fahrenheit. For English, slot 6 is reached after the intro, two number
		// clips, point, tenths and degree. Chinese keeps its unit in slot 0.
		MainPageActivity.SwitchTemp = true;
		assertEquals(R.raw.english_fahrenheit, spoken(LanguageEncoder::en, 98, 6)[6]);
		assertEquals(R.raw.chinese_fahrenheit, spoken(LanguageEncoder::tw, 98, 6)[0]);
	}

	@Test
	public void clockAndAlarmSettersFillTheirSlots() {
		// Each setter takes {minute, hour}. The expected array shows 61 first, then the four slots
		// in reverse order: alarm 4 (59, 23) down to alarm 1 (30, 7).
		CommandData.setAlarm1(new int[] { 30, 7 });
		CommandData.setAlarm2(new int[] { 45, 12 });
		CommandData.setAlarm3(new int[] { 5, 18 });
		CommandData.setAlarm4(new int[] { 59, 23 });
		assertArrayEquals(new int[] { 61, 59, 23, 5, 18, 45, 12, 30, 7 }, Arrays.copyOf(CommandData.getSetAlarm(), 9));

		// Switching the alarm on is expected to show as 1 in slot 2 of the clock command. It is
		// switched back off so later tests start with it off.
		CommandData.setAlarmOnOFF(1);
		// The phone time is read just before and just after the call, so a minute or hour rolling
		// over during the call still matches one of the two.
		Date before = new Date();
		int[] clock = CommandData.getSetClockByPhoneClock();
		Date after = new Date();
		// The clock is expected to be the same array getSetClock returns, with 0x50 in slot 1.
		assertTrue(clock == CommandData.getSetClock() && clock[1] == 0x50 && clock[2] == 1);
		CommandData.setAlarmOnOFF(0);
		assertTrue(clock[4] == before.getMinutes() || clock[4] == after.getMinutes());
		assertTrue(clock[5] == before.getHours() || clock[5] == after.getHours());
		assertTrue(clock[6] == before.getDate() || clock[6] == after.getDate());
		// Date months count from 0, and the command holds them from 1, hence the +1.
		assertTrue(clock[7] == before.getMonth() + 1 || clock[7] == after.getMonth() + 1);
	}

	/**
	 * Calls the private recTempData through reflection, once per count, in the order given, as if
	 * each pulse count had just been heard.
	 */
	static void counts(AudioRecThread decoder, int... counts) throws Exception {
		Method decode = AudioRecThread.class.getDeclaredMethod("recTempData", int.class);
		decode.setAccessible(true);
		for (int count : counts)
			decode.invoke(decoder, count);
	}

	@Test
	public void receiveFrameRestartsOnASeparatorAndRecoversFromAnError() throws Exception {
		// The decoder's state is static and lives across tests, so the frame length and error flag
		// are cleared first. The flash counter is read, not reset, and checked by difference.
		AudioRecThread decoder = new AudioRecThread(null);
		AudioRecThread.rec_length = 0;
		AudioRecThread.rec_error = false;
		int flashes = AudioRecThread.temperature_flash;
		// The 3 is a separator (below 5), so the partial 5, 14, 9 before it is dropped. Then
		// header 5, type 7-6=1, digits 9-6=3, 12-6=6, 11-6=5 and trailer 5 give type 1 and 365,
		// counted as one flash.
		counts(decoder, 5, 14, 9, 3, 5, 7, 9, 12, 11, 5);
		assertEquals(1, AudioRecThread.type);
		assertEquals(365, AudioRecThread.temperature);
		assertEquals(flashes + 1, AudioRecThread.temperature_flash);

		// After separator 2, header 5 and type 6, the count 16 is not accepted and sets the error
		// flag.
		counts(decoder, 2, 5, 6, 16);
		assertTrue(AudioRecThread.rec_error);
		// While the error flag is set, further counts leave the last temperature untouched.
		counts(decoder, 9, 9, 9);
		assertEquals(365, AudioRecThread.temperature);
		// A 5 clears the error and resets the frame length to 0 without counting a flash.
		counts(decoder, 5);
		assertFalse(AudioRecThread.rec_error);
		assertEquals(0, AudioRecThread.rec_length);
		assertEquals(flashes + 1, AudioRecThread.temperature_flash);
		// With no separator needed after the recovery, header 5, 14 (type 8) and digits 0, 0, 1
		// give type 8 and temperature 1. This frame counts as a flash too.
		counts(decoder, 5, 14, 6, 6, 7, 5);
		assertEquals(8, AudioRecThread.type);
		assertEquals(1, AudioRecThread.temperature);
		assertEquals(flashes + 2, AudioRecThread.temperature_flash);

		// A second full frame right after the last one's trailer decodes with no separator between
		// them.
		counts(decoder, 5, 7, 9, 12, 11, 5);
		assertEquals(1, AudioRecThread.type);
		assertEquals(365, AudioRecThread.temperature);
		assertEquals(flashes + 3, AudioRecThread.temperature_flash);
	}

	@Test
	public void savedAndListedDatesAndTimesReadAsShown() {
		// Year is counted from 1900 (126 gives 2026), and the month from 0 (2 gives 03). The hour
		// is not padded but the minute is ("9:05"). The second array starts with the id.
		TestDataBase saved = new TestDataBase(new int[] { 126, 2, 7, 9, 5, 3 }, new int[] { 12, 3650, 1, 0 });
		assertEquals("2026/03/07", saved.dateString());
		assertEquals("9:05", saved.timeString());
		assertEquals(12, saved.getId());
		// 125, 10 and 12 give 2025/11/12, and 23:45 keeps both two-digit fields.
		TestDataBase late = new TestDataBase(new int[] { 125, 10, 12, 23, 45, 0 }, new int[4]);
		assertEquals("2025/11/12 23:45", late.dateString() + " " + late.timeString());

		// The drawable chooses the type: the date icon gives type 1 with an unpadded "2026/3/7",
		// and the clock icon gives type 2 with a padded "07:05".
		AlarmDataBase date = new AlarmDataBase(R.drawable.view_list_date, new int[] { 2026, 3, 7 });
		AlarmDataBase time = new AlarmDataBase(R.drawable.view_list_clock, new int[] { 7, 5 });
		assertEquals("2026/3/7 1", date.dateString() + " " + date.getType());
		assertEquals("07:05 2", time.alarmString() + " " + time.getType());
		// With the three-argument constructor and drawable 0, the type is 0.
		AlarmDataBase alarm = new AlarmDataBase(0, new int[] { 12, 30 }, true);
		assertEquals("12:30 0", alarm.alarmString() + " " + alarm.getType());
		// With the Adjust flags on, both strings show the adjust values (08:09 and 100/1/1)
		// instead of their stored fields.
		AlarmDataBase.AdjustTime = true;
		AlarmDataBase.AdjustHour = 8;
		AlarmDataBase.AdjustMinute = 9;
		AlarmDataBase.AdjustDate = true;
		assertEquals("08:09 100/1/1", time.alarmString() + " " + date.dateString());
		// These flags are static, so they are turned off again for later tests.
		AlarmDataBase.AdjustTime = false;
		AlarmDataBase.AdjustDate = false;
	}
}
