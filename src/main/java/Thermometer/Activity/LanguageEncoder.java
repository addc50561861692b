/*
 * Builds spoken temperature announcements in Chinese, English, German and French by writing raw
 * audio resource IDs into a playlist array that the caller supplies. Each of tw, en, de and fr
 * starts writing at index pos. It splits the whole-number value into hundreds, tens and units and
 * looks each piece up in that language's number-clip table. It then adds the decimal digit and the
 * unit words, stores the next free index in MenuActivity.playIdRam and returns that index. In tw
 * and en the unit clip follows the shared static MainPageActivity.SwitchTemp, and the greeting
 * getters return fixed three-clip sequences.
 */
package Thermometer.Activity;

public class LanguageEncoder {

	private static final int[] langlage = { R.raw.chinese, R.raw.deutsch,
			R.raw.english, R.raw.france, };
	private static final int en_wellcom[] = { R.raw.english_wellcom01,
			R.raw.english_wellcom02, R.raw.english_wellcom03 };
	private static final int tw_wellcom[] = { R.raw.chinese_wellcom01,
			R.raw.chinese_wellcom02, R.raw.chinese_wellcom03 };
	private static final int de_wellcom[] = { R.raw.deutsch_wellcom01,
			R.raw.deutsch_wellcom02, R.raw.deutsch_wellcom03 };
	private static final int fr_wellcom[] = { R.raw.france_wellcom01,
			R.raw.france_wellcom02, R.raw.france_wellcom03 };
	private static final int en_report[] = { R.raw.english_resultinwho,
			R.raw.english_systolic, R.raw.english_diastolic, R.raw.english_pulse };
	/**
	 * The number tables share one layout: indexes 1 to 20 hold the clips named 001 to 020, 21 to
	 * 27 hold the tens 030 to 090, and 28 and 29 hold 100 and 200. So a tens digit t from 2 to 9
	 * sits at t + 18 and a hundreds digit h at h + 27. Index 0 differs by language; here it is the
	 * English "and".
	 */
	private static final int en_reportValue[] = { R.raw.english_and,
			R.raw.english_001, R.raw.english_002, R.raw.english_003,
			R.raw.english_004, R.raw.english_005, R.raw.english_006,
			R.raw.english_007, R.raw.english_008, R.raw.english_009,
			R.raw.english_010, R.raw.english_011, R.raw.english_012,
			R.raw.english_013, R.raw.english_014, R.raw.english_015,
			R.raw.english_016, R.raw.english_017, R.raw.english_018,
			R.raw.english_019, R.raw.english_020, R.raw.english_030,
			R.raw.english_040, R.raw.english_050, R.raw.english_060,
			R.raw.english_070, R.raw.english_080, R.raw.english_090,
			R.raw.english_100, R.raw.english_200 };

	private static final int[] tw_report = { R.raw.chinese_resultinwho,
			R.raw.chinese_systolic, R.raw.chinese_diastolic, R.raw.chinese_pulse };
	/**
	 * Index 0 is the clip named 000, which tw plays as a filler between a hundred and a lone unit
	 * digit.
	 */
	private static final int[] tw_reportValue = { R.raw.chinese_000,
			R.raw.chinese_001, R.raw.chinese_002, R.raw.chinese_003,
			R.raw.chinese_004, R.raw.chinese_005, R.raw.chinese_006,
			R.raw.chinese_007, R.raw.chinese_008, R.raw.chinese_009,
			R.raw.chinese_010, R.raw.chinese_011, R.raw.chinese_012,
			R.raw.chinese_013, R.raw.chinese_014, R.raw.chinese_015,
			R.raw.chinese_016, R.raw.chinese_017, R.raw.chinese_018,
			R.raw.chinese_019, R.raw.chinese_020, R.raw.chinese_030,
			R.raw.chinese_040, R.raw.chinese_050, R.raw.chinese_060,
			R.raw.chinese_070, R.raw.chinese_080, R.raw.chinese_090,
			R.raw.chinese_100, R.raw.chinese_200 };

	private static final int de_report[] = { R.raw.deutsch_resultinwho,
			R.raw.deutsch_systolic, R.raw.deutsch_diastolic, R.raw.deutsch_pulse, };
	/**
	 * Index 0 holds 0, and de never reads it, because every lookup into this table is guarded by a
	 * nonzero check; the same holds for fr_reportValue in fr.
	 */
	private static final int de_reportValue[] = { 0,
			R.raw.deutsch_001, R.raw.deutsch_002, R.raw.deutsch_003,
			R.raw.deutsch_004, R.raw.deutsch_005, R.raw.deutsch_006,
			R.raw.deutsch_007, R.raw.deutsch_008, R.raw.deutsch_009,
			R.raw.deutsch_010, R.raw.deutsch_011, R.raw.deutsch_012,
			R.raw.deutsch_013, R.raw.deutsch_014, R.raw.deutsch_015,
			R.raw.deutsch_016, R.raw.deutsch_017, R.raw.deutsch_018,
			R.raw.deutsch_019, R.raw.deutsch_020, R.raw.deutsch_030,
			R.raw.deutsch_040, R.raw.deutsch_050, R.raw.deutsch_060,
			R.raw.deutsch_070, R.raw.deutsch_080, R.raw.deutsch_090,
			R.raw.deutsch_100, R.raw.deutsch_200 };

	private static final int fr_report[] = { R.raw.france_resultinwho,
			R.raw.france_systolic, R.raw.france_diastolic, R.raw.france_pulse };
	private static final int fr_reportValue[] = { 0,
			R.raw.france_001, R.raw.france_002, R.raw.france_003,
			R.raw.france_004, R.raw.france_005, R.raw.france_006,
			R.raw.france_007, R.raw.france_008, R.raw.france_009,
			R.raw.france_010, R.raw.france_011, R.raw.france_012,
			R.raw.france_013, R.raw.france_014, R.raw.france_015,
			R.raw.france_016, R.raw.france_017, R.raw.france_018,
			R.raw.france_019, R.raw.france_020, R.raw.france_030,
			R.raw.france_040, R.raw.france_050, R.raw.france_060,
			R.raw.france_070, R.raw.france_080, R.raw.france_090,
			R.raw.france_100, R.raw.france_200 };

	/**
	 * Holds dedicated clips for 21, 31, 41, 51, 61 and 71 in that order, so frValue[t - 2] gives
	 * the number with tens digit t and unit 1, and index 5 gives 71.
	 */
	private static final int[] frValue = { R.raw.france_021, R.raw.france_031,
			R.raw.france_041, R.raw.france_051, R.raw.france_061,
			R.raw.france_071 };

	/**
	 * Plays the unit first, then the number, an optional decimal, then chinese_du. value must stay
	 * below 300, because a hundreds digit of 3 would index 30, past the table. value2 is looked up
	 * as a whole number, so 5 plays the clip named 005 and anything above 29 is out of range.
	 */
	public static int tw(int headle_id, int value, int value2, int pos,
			int[] playlist) {
		int i = pos;
		int temp1 = 0, temp2 = 0, temp3 = 0;

		if (MainPageActivity.SwitchTemp) {
			playlist[i] = R.raw.chinese_fahrenheit;
		} else {
			playlist[i] = R.raw.chinese_centigrade;
		}
		i++;

		temp1 = value / 100;
		if (temp1 > 0) {
			playlist[i] = tw_reportValue[(temp1) + 27];
			i++;
		}
		temp2 = value - (temp1 * 100);

		// With hundreds present and a lone unit, the 000 filler goes between them; for example 105
		// gives 100, 000, 005.
		if (temp1 > 0 && temp2 < 10 && temp2 > 0) {
			playlist[i] = tw_reportValue[0];
			i++;
			playlist[i] = tw_reportValue[temp2];
			i++;
		} else {
			// Hundreds plus 11 to 19 play 010 and then the unit, so 115 gives 100, 010, 005; an
			// exact 110 falls through to the last branch and plays 010 alone.
			if (temp1 > 0 && temp2 < 20 && temp2 > 10) {
				playlist[i] = tw_reportValue[10];
				i++;
				playlist[i] = tw_reportValue[temp2 - 10];
				i++;
			} else {
				// For example 37 gives temp3 7 and temp2 3, so index 21 (030) plays and then 007;
				// a round 40 plays only 040, and exactly 20 goes to the else branch as index 20.
				if (temp2 > 20) {
					temp3 = temp2 % 10;
					temp2 = temp2 / 10;
					playlist[i] = tw_reportValue[temp2 + 18];
					i++;
					if (temp3 != 0) {
						playlist[i] = tw_reportValue[temp3];
						i++;
					}
				} else {
					if (temp2 > 0) {
						playlist[i] = tw_reportValue[temp2];
						i++;
					}
				}
			}
		}

		if (value2 != 0) {
			playlist[i] = R.raw.chinese_point;
			i++;
			playlist[i] = tw_reportValue[value2];
			i++;
		}

		playlist[i] = R.raw.chinese_du;
		i++;

		// The shared playIdRam tells the playback side how many entries are filled; it always
		// equals the returned index.
		MenuActivity.playIdRam = i;
		return i;
	}

	/**
	 * Plays the intro clip, the number, an optional "point" and digit, "degree", then Fahrenheit
	 * or Celsius according to SwitchTemp. The value range is the same as in tw.
	 */
	public static int en(int headle_id, int value, int value2, int pos,
			int[] playlist) {
		int i = pos;
		int temp1 = 0, temp2 = 0, temp3 = 0;
		playlist[i] = R.raw.english_your_body_temperature_is;
		i++;

		temp1 = value / 100;
		if (temp1 > 0) {
			playlist[i] = en_reportValue[(temp1) + 27];
			i++;
		}
		temp2 = value - (temp1 * 100);

		// A hundred followed by a lone unit inserts "and" from index 0, so 102 gives 100, and,
		// 002; unlike tw, 111 to 119 play the teen clip directly.
		if (temp1 > 0 && temp2 < 10 && temp2 > 0) {
			playlist[i] = en_reportValue[0];
			i++;
			playlist[i] = en_reportValue[temp2];
			i++;
		} else {
			// For example 98 plays 090 (index 27) and then 008, while 20 exactly takes the else
			// branch and plays index 20.
			if (temp2 > 20) {
				temp3 = temp2 % 10;
				temp2 = temp2 / 10;
				playlist[i] = en_reportValue[temp2 + 18];
				i++;
				if (temp3 != 0) {
					playlist[i] = en_reportValue[temp3];
					i++;
				}
			} else {
				if (temp2 > 0) {
					playlist[i] = en_reportValue[temp2];
					i++;
				}
			}
		}

		if (value2 != 0) {
			playlist[i] = R.raw.english_point;
			i++;
			playlist[i] = en_reportValue[value2];
			i++;
		}

		playlist[i] = R.raw.english_degree;
		i++;

		if (MainPageActivity.SwitchTemp) {
			playlist[i] = R.raw.english_fahrenheit;
		} else {
			playlist[i] = R.raw.english_celsius;
		}
		i++;

		MenuActivity.playIdRam = i;
		return i;
	}

	/**
	 * Plays no unit word, and uses deutsch_komma before the decimal digit.
	 */
	public static int de(int headle_id, int value, int value2, int pos,
			int[] playlist) {
		int i = pos;
		int temp1 = 0, temp2 = 0, temp3 = 0;
		playlist[i] = R.raw.deutsch_your_body_temperature_is;
		i++;

		temp1 = value / 100;
		if (temp1 > 0) {
			playlist[i] = de_reportValue[(temp1) + 27];
			i++;
		}
		temp2 = value - (temp1 * 100);

		// German names the units before the tens, so 36 gives 006, deutsch_and, 030; a round 40
		// skips both the unit and the "and".
		if (temp2 > 20) {
			temp3 = temp2 % 10;
			temp2 = temp2 / 10;
			if (temp3 != 0) {
				playlist[i] = de_reportValue[temp3];
				i++;
				playlist[i] = R.raw.deutsch_and;
				i++;
			}
			playlist[i] = de_reportValue[temp2 + 18];
			i++;
		} else {
			if (temp2 > 0) {
				playlist[i] = de_reportValue[temp2];
				i++;
			}
		}

		if (value2 != 0) {
			playlist[i] = R.raw.deutsch_komma;
			i++;
			playlist[i] = de_reportValue[value2];
			i++;
		}

		playlist[i] = R.raw.deutsch_degree;
		i++;

		MenuActivity.playIdRam = i;
		return i;
	}

	/**
	 * Plays the degree clip before the decimal digit, with no separator word between them.
	 */
	public static int fr(int headle_id, int value, int value2, int pos,
			int[] playlist) {
		int i = pos;
		int temp1 = 0, temp2 = 0, temp3 = 0;
		playlist[i] = R.raw.france_your_body_temperature_is;
		i++;

		temp1 = value / 100;
		if (temp1 > 0) {
			playlist[i] = fr_reportValue[(temp1) + 27];
			i++;
		}
		temp2 = value - (temp1 * 100);

		if (temp2 > 20) {
			// From 70 upward the number is built as 60 or 80 plus a smaller number, and the clips
			// follow that.
			if (temp2 > 69) {
				// 80 to 99 play 080 and then temp2 - 80, so 97 gives 080, 017, and 80 plays alone.
				if (temp2 > 79) {
					playlist[i] = fr_reportValue[26];
					i++;
					if (temp2 != 80) {
						playlist[i] = fr_reportValue[temp2 - 80];
						i++;
					}

				} else {
					// 70 has its own clip and 71 uses frValue[5]; 72 to 79 play 060 plus temp2 -
					// 60, so 75 gives 060, 015.
					switch (temp2) {
					case 70:
						playlist[i] = fr_reportValue[25];
						i++;
						break;
					case 71:
						playlist[i] = frValue[5];
						i++;
						break;
					default:
						playlist[i] = fr_reportValue[24];
						i++;
						playlist[i] = fr_reportValue[temp2 - 60];
						i++;
						break;
					}
				}
			} else {

				// 21 to 69 with unit 1 use the dedicated clip, so 41 gives frValue[2]; otherwise
				// the tens clip plays and then any nonzero unit, so 45 gives 040, 005.
				temp3 = temp2 / 10;
				if ((temp2 % 10) == 1) {
					playlist[i] = frValue[temp3 - 2];
					i++;
				} else {
					playlist[i] = fr_reportValue[temp3 + 18];
					i++;

					if (temp2 % 10 != 0) {
						playlist[i] = fr_reportValue[temp2 % 10];
						i++;
					}
				}
			}
		} else {
			if (temp2 > 0) {
				playlist[i] = fr_reportValue[temp2];
				i++;
			}
		}

		playlist[i] = R.raw.france_degree;
		i++;

		if (value2 != 0) {
			playlist[i] = fr_reportValue[value2];
			i++;
		}

		MenuActivity.playIdRam = i;
		return i;
	}

	/**
	 * Each getter returns the stored array itself, so a caller's writes into it change the
	 * greetings for later callers.
	 */
	public static int[] getEnWellcom() {
		return en_wellcom;
	}

	public static int[] getTwWellcom() {
		return tw_wellcom;
	}

	public static int[] getDeWellcom() {
		return de_wellcom;
	}

	public static int[] getFrWellcom() {
		return fr_wellcom;
	}

}
