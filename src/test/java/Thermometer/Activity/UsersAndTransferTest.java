/*
 * Tests the user page and the transfer to the device. Names typed into the user list are stored
 * under "user" plus the row index, and the chosen user's number (row index plus 1) and name become
 * the title of the later screens. The transfer screen's player thread plays its commands in
 * passes. passes() samples each pass's buffer while the thread sleeps, and the test checks the
 * order of commands and their leading values.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 8 and 9: choosing and naming users, and sending the settings to the device. */
@RunWith(RobolectricTestRunner.class)
public class UsersAndTransferTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	/**
	 * Builds a screen, reads its user title and tears the screen down again.
	 */
	String title(Class<? extends android.app.Activity> screen) {
		ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(screen).setup();
		String title = ((TextView) controller.get().findViewById(R.id.textViewUserName)).getText().toString();
		controller.pause().stop().destroy();
		return title;
	}

	/**
	 * Rows give their item views ids equal to their position. After the pick, the back button must
	 * start the transfer page and finish the user page.
	 */
	void choose(int position) throws Exception {
		ActivityController<UserActivity> users = Robolectric.buildActivity(UserActivity.class).setup();
		ListView list = users.get().findViewById(android.R.id.list);
		Host.row(list, position).findViewById(position).performClick();
		users.get().findViewById(R.id.imageButtonBack).performClick();
		users.pause();
		assertEquals(DataTransferActivity.class.getName(), Host.started(users.get()));
		assertTrue(users.get().isFinishing());
		users.stop().destroy();
	}

	@Test
	public void editedNamesAreStoredAndTheChosenUserIsEveryTitle() throws Exception {
		// The stored "user2" must appear in row 2's name field, whose id is 10 plus the position.
		SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "user2", "Ann");
		ActivityController<UserActivity> users = Robolectric.buildActivity(UserActivity.class).setup();
		ListView list = users.get().findViewById(android.R.id.list);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Ann", ((EditText) Host.row(list, 2).findViewById(12)).getText().toString());
		EditText name = Host.row(list, 3).findViewById(13);
		name.setText("Bob");
		// The done action commits the name. notifyDataSetChanged rebinds the rows, so the value
		// read next comes back through the adapter.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		assertEquals("Bob", ((EditText) Host.row(list, 3).findViewById(13)).getText().toString());
		// Picking row 3 makes user number 4, counted from 1, with that row's name.
		Host.row(list, 3).findViewById(3).performClick();
		assertEquals(4, UserAdpter.UserNum);
		assertEquals("Bob", UserAdpter.UserName);
		// ListView children are only the visible rows, so the child index is the position minus
		// the first visible one.
		list.getChildAt(4 - list.getFirstVisiblePosition()).findViewById(4).performClick();
		assertEquals(5, UserAdpter.UserNum);
		users.get().findViewById(R.id.imageButtonInfo).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(users.get()).getNextStartedActivity().getAction());
		// Pausing without the back button starts nothing and does not finish the page.
		users.pause();
		assertNull(shadowOf(users.get()).getNextStartedActivity());
		assertFalse(users.get().isFinishing());
		users.stop().destroy();
		// The edited name was kept under the row index 3.
		assertEquals("Bob", SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "user3", ""));

		choose(3);
		// The title reads number then name. Row 0, never renamed, shows "1 UserName".
		assertEquals("4 Bob", title(DataTransferActivity.class));
		assertEquals("4 Bob", title(SettingActivity.class));
		choose(0);
		assertEquals("1 UserName", title(DataList.class));
	}

	/** The command of each pass that the player plays, read from its buffer while it sleeps after the write. */
	static List<List<Integer>> passes(AudioThreadLoop player) throws InterruptedException {
		// Polls every 20 ms until the player thread ends. A buffer is taken only when the pass
		// number is new, the buffer exists and the thread is in a timed wait.
		List<List<Integer>> passes = new ArrayList<>();
		int last = -1;
		while (player.isAlive()) {
			int pass = player.play_loop;
			short[] wave = player.m_out_bytes;
			if (pass != last && wave != null && player.getState() == Thread.State.TIMED_WAITING) {
				// After copying, the pass number and state are checked again, so a copy
				// overwritten by the next pass is discarded.
				wave = wave.clone();
				if (pass == player.play_loop && player.getState() == Thread.State.TIMED_WAITING) {
					// Keeps the first 11 values decoded from the copied wave.
					passes.add(EncoderTest.values(wave, (short) -32767).subList(0, 11));
					last = pass;
				}
			}
			Thread.sleep(20);
		}
		return passes;
	}

	@Test
	public void transferPlaysLinkClockFeverAndUserInThatOrder() throws Exception {
		// User 5 is chosen, only the bathtub probe is on, and Fahrenheit and the three fever
		// thresholds are set before the page starts.
		UserAdpter.UserNum = 5;
		MenuActivity.ProbeBody = false;
		MenuActivity.ProbeBottle = false;
		MenuActivity.ProbeBathtub = true;
		MainPageActivity.SwitchTemp = true;
		MenuActivity.BodyFeverTemp = 3800;
		MenuActivity.BottleFeverTemp = 4500;
		MenuActivity.BathtubFeverTemp = 6000;
		Date before = new Date();
		ActivityController<StartTransferAvtivity> transfer = Robolectric.buildActivity(StartTransferAvtivity.class).setup();
		StartTransferAvtivity activity = transfer.get();
		View ok = activity.findViewById(R.id.imageButtonOK);
		// OK stays hidden until the transfer ends.
		assertEquals(View.INVISIBLE, ok.getVisibility());
		assertTrue(Host.waitFor(() -> activity.m_player != null && activity.m_player.isAlive(), 2000));
		List<Integer> order = new ArrayList<>();
		Map<Integer, List<Integer>> played = new HashMap<>();
		for (List<Integer> pass : passes(activity.m_player)) {
			// Back-to-back passes of one command (slot 1) count once in the order list. played
			// keeps the first pass of each command.
			if (order.isEmpty() || !order.get(order.size() - 1).equals(pass.get(1)))
				order.add(pass.get(1));
			played.putIfAbsent(pass.get(1), pass);
		}
		Date after = new Date();
		// The commands must come as 70, 80, 76, then 77.
		assertEquals("[70, 80, 76, 77]", order.toString());
		List<Integer> clock = played.get(80);
		// Minutes of the day are compared modulo 1440, so a midnight between before and after
		// still passes: from 1439 and to 0 allow sent 0, since (0-1439+1440)%1440 = 1 ≤ 1.
		int sent = clock.get(CommandData.Hours) * 60 + clock.get(CommandData.Minutes);
		int from = before.getHours() * 60 + before.getMinutes(), to = after.getHours() * 60 + after.getMinutes();
		assertTrue((sent - from + 1440) % 1440 <= (to - from + 1440) % 1440);
		int year = clock.get(CommandData.Year);
		// getYear counts from 1900, so 2026 gives 126, and minus 100 gives 26.
		assertTrue(year == before.getYear() - 100 || year == after.getYear() - 100);
		// The fever command's first six values are fixed by the bathtub probe and thresholds set
		// above.
		assertEquals("[61, 76, 60, 45, 38, 38]", played.get(76).subList(0, 6).toString());
		// The user command's first five values follow from UserNum 5 set above.
		assertEquals("[61, 77, 4, 2, 1]", played.get(77).subList(0, 5).toString());
		// OK must appear within 4 s once the passes end, and clicking it finishes the page.
		assertTrue(Host.waitFor(() -> ok.getVisibility() == View.VISIBLE, 4000));
		ok.performClick();
		assertTrue(activity.isFinishing());
		transfer.pause().stop().destroy();
	}
}
