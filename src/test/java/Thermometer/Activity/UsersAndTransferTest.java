package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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

	String title(Class<? extends android.app.Activity> screen) {
		ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(screen).setup();
		String title = ((TextView) controller.get().findViewById(R.id.textViewUserName)).getText().toString();
		controller.pause().stop().destroy();
		return title;
	}

	void choose(int position) throws Exception {
		ActivityController<UserActivity> users = Robolectric.buildActivity(UserActivity.class).setup();
		ListView list = users.get().findViewById(android.R.id.list);
		Host.row(list, position).findViewById(position).performClick();
		users.pause();
		assertEquals(DataTransferActivity.class.getName(), Host.started(users.get()));
		assertTrue(users.get().isFinishing());
		users.stop().destroy();
	}

	@Test
	public void editedNamesAreStoredAndTheChosenUserIsEveryTitle() throws Exception {
		SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "user2", "Ann");
		ActivityController<UserActivity> users = Robolectric.buildActivity(UserActivity.class).setup();
		ListView list = users.get().findViewById(android.R.id.list);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Ann", ((EditText) Host.row(list, 2).findViewById(12)).getText().toString());
		EditText name = Host.row(list, 3).findViewById(13);
		name.setText("Bob");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		users.pause().stop().destroy();
		assertEquals("Bob", SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "user3", ""));

		choose(3);
		assertEquals("4 Bob", title(DataTransferActivity.class));
		assertEquals("4 Bob", title(SettingActivity.class));
		choose(0);
		assertEquals("1 UserName", title(DataList.class));
	}

	@Test
	public void transferPutsTheSettingsIntoTheCommandsAndSendsThem() throws Exception {
		UserAdpter.UserNum = 5;
		MenuActivity.ProbeBody = false;
		MenuActivity.ProbeBottle = false;
		MenuActivity.ProbeBathtub = true;
		MainPageActivity.SwitchTemp = true;
		MenuActivity.BodyFeverTemp = 3800;
		MenuActivity.BottleFeverTemp = 4500;
		MenuActivity.BathtubFeverTemp = 6000;
		ActivityController<StartTransferAvtivity> transfer = Robolectric.buildActivity(StartTransferAvtivity.class).setup();
		StartTransferAvtivity activity = transfer.get();
		View ok = activity.findViewById(R.id.imageButtonOK);
		assertEquals(View.INVISIBLE, ok.getVisibility());
		assertTrue(Host.waitFor(() -> activity.m_player != null && activity.m_player.Encode == 4, 2000));
		assertTrue(Host.waitFor(() -> activity.m_player.Encode == 6, 4000));
		assertEquals(4, CommandData.Set_id_type_unit[2]);
		assertEquals(2, CommandData.Set_id_type_unit[3]);
		assertEquals(1, CommandData.Set_id_type_unit[4]);
		assertEquals("[61, 76, 60, 45, 38, 38]",
				java.util.Arrays.toString(java.util.Arrays.copyOf(CommandData.SetFever, 6)));
		assertTrue(Host.waitFor(() -> ok.getVisibility() == View.VISIBLE, 4000));
		ok.performClick();
		assertTrue(activity.isFinishing());
		transfer.pause().stop().destroy();
	}
}
