/*
 * Decodes the sample buffer that AudioThread and AudioThreadLoop fill, without playing it, to
 * check how commands and test tones are encoded. lowGroups splits the square wave into runs of
 * low-level samples. values turns those runs into two-digit values. assertCopies expects the
 * command to repeat at least twice across the buffer. The buffer size follows the AudioTrack
 * minimum set in Host.setUp, and one test lowers that minimum so that a second copy would end
 * exactly at the buffer's end.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/** The square-wave encoding of commands, read back from the buffer that would be played. */
@RunWith(RobolectricTestRunner.class)
public class EncoderTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	/** How many low samples each stretch holds, stretches being parted by two or more others. */
	static List<Integer> lowGroups(short[] wave, short low) {
		List<Integer> groups = new ArrayList<>();
		// others counts the non-low samples since the last low; only a gap of two or more ends a
		// run, so L L H L is one run of 3, while L L H H L is runs of 2 and 1.
		int lows = 0, others = 0;
		for (short sample : wave) {
			if (sample == low) {
				if (others > 1 && lows > 0) {
					groups.add(lows);
					lows = 0;
				}
				lows++;
				others = 0;
			} else
				others++;
		}
		// The last run has no gap after it, so it is added here.
		if (lows > 0)
			groups.add(lows);
		return groups;
	}

	/**
	 * A value is a 1000 group (50 lows), then tens + 1 pulses (4 lows each) closed by a 50 group
	 * (5 lows), then ones + 1 pulses closed the same way.
	 */
	static List<Integer> values(short[] wave, short low) {
		List<Integer> values = new ArrayList<>();
		List<Integer> groups = lowGroups(wave, low);
		for (int g = 0; g < groups.size(); g++) {
			// Each value starts at a 50-low group; any other group outside a value is skipped.
			if (groups.get(g) != 50)
				continue;
			int[] digits = new int[2];
			// Counts the 4-low groups for each digit; the closing group that stops the count is
			// stepped over by the next ++g. For example 50, seven 4s, 5, two 4s, 5 gives digits 7
			// and 2, so (7 − 1) × 10 + 2 − 1 = 61.
			for (int d = 0; d < 2; d++)
				while (++g < groups.size() && groups.get(g) == 4)
					digits[d]++;
			// A value whose last closing group lies past the end is dropped, so a copy cut off by
			// the buffer's end adds nothing.
			if (g < groups.size())
				values.add((digits[0] - 1) * 10 + digits[1] - 1);
		}
		return values;
	}

	static final int[] COMMAND = { 61, 76, 0, 9, 10, 99, 45, 123, 7, 80, 1 };
	/**
	 * Each value holds two decimal digits, so 123 is read back as 23; the encoder also writes 23
	 * into the array it is given.
	 */
	static final Integer[] READ = { 61, 76, 0, 9, 10, 99, 45, 23, 7, 80, 1 };

	static void assertCopies(List<Integer> values) {
		// At least two full copies, and i % READ.length makes every later copy match the first.
		assertTrue(values.size() >= 2 * READ.length);
		for (int i = 0; i < values.size(); i++)
			assertEquals((int) READ[i % READ.length], (int) values.get(i));
	}

	@Test
	public void audioThreadEncodesRepeatedCopiesOfTheCommandAndSwapsLevels() {
		AudioThread out = new AudioThread();
		out.init();
		int[] command = COMMAND.clone();
		out.dataEncodeToWave(command);
		assertEquals(23, command[7]);
		assertCopies(values(out.m_out_bytes, (short) -32767));
		// The buffer ends on the low level.
		assertEquals(-32767, out.m_out_bytes[out.m_out_buf_size - 1]);

		// After swapLeavel(true) the runs are decoded at +32767, and the buffer starts at −32767.
		out.swapLeavel(true);
		out.dataEncodeToWave(COMMAND.clone());
		assertEquals(-32767, out.m_out_bytes[0]);
		assertCopies(values(out.m_out_bytes, (short) 32767));
	}

	@Test
	public void audioThreadLoopEncodesTheSameCommand() {
		AudioThreadLoop out = new AudioThreadLoop(1);
		out.init();
		out.dataEncodeToWave(COMMAND.clone());
		assertCopies(values(out.m_out_bytes, (short) -32767));
		out.swapLeavel(true);
		out.dataEncodeToWave(COMMAND.clone());
		assertCopies(values(out.m_out_bytes, (short) 32767));
	}

	/** A command of eleven zeros is 11 values of 382 samples each, so two copies fill 8404 exactly. */
	@Test
	public void aRepeatThatWouldRunPastTheBufferIsPaddedInstead() {
		ShadowAudioTrack.setMinBufferSize(2 * 11 * 382);
		AudioThread out = new AudioThread();
		out.init();
		out.dataEncodeToWave(new int[11]);
		// 2 × 11 × 382 = 8404 would hold two copies exactly, yet only 11 values decode, so the
		// second copy is not written there.
		assertEquals(11, values(out.m_out_bytes, (short) -32767).size());
		AudioThreadLoop loop = new AudioThreadLoop(1);
		loop.init();
		loop.dataEncodeToWave(new int[11]);
		assertEquals(11, values(loop.m_out_bytes, (short) -32767).size());
		// The loop variant's last sample is low here as well.
		assertEquals(-32767, loop.m_out_bytes[loop.m_out_buf_size - 1]);
	}

	static void assertTone(short[] wave, int lowsEach, int period) {
		List<Integer> groups = lowGroups(wave, (short) -32767);
		// About one low run per period, within one: for a 1000-sample wave with period 18, (1000 −
		// 36) / 18 + 1 = 54.
		assertEquals((wave.length - 2 * period) / period + 1, groups.size(), 1);
		for (int group : groups)
			assertEquals(lowsEach, group);
		// Tones end on the high level, unlike the command buffer.
		assertEquals(32767, wave[wave.length - 1]);
	}

	static void assertTones(Runnable[] encoders, Supplier<short[]> wave) {
		// Low samples per run and period for the three tones in order; each pair doubles the one
		// before.
		int[][] shapes = { { 4, 18 }, { 9, 36 }, { 18, 72 } };
		for (int i = 0; i < 3; i++) {
			encoders[i].run();
			assertTone(wave.get(), shapes[i][0], shapes[i][1]);
		}
	}

	@Test
	public void testTonesFillTheBufferWithWholePulses() {
		AudioThread out = new AudioThread();
		out.init();
		assertTones(new Runnable[] { out::Encode100ToWave, out::Encode200ToWave, out::Encode400ToWave },
				() -> out.m_out_bytes);
		AudioThreadLoop loop = new AudioThreadLoop(1);
		loop.init();
		assertTones(new Runnable[] { loop::Encode100ToWave, loop::Encode200ToWave, loop::Encode400ToWave },
				() -> loop.m_out_bytes);
	}
}
