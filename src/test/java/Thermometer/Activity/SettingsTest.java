/*
 * Tests the language and volume pages in Robolectric. A language click is expected to play that
 * language's clip, store the choice across page instances and reach the menu's language index and
 * the history header. The volume bar is expected to set and keep the music stream volume and show
 * a muted speaker at 0. Each page is torn down before the next is built, so stored state, not the
 * live activity, carries the choice.
 */
package Thermometer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 10 and 11: the language and the volume pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void chosenLanguagePlaysIsStoredAndSetsHeadersAndSpeech() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects the shadow of every MediaPlayer created, in creation order, so index 0 is the
		// first clip played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class).setup();
		// On a fresh page, English is the checked language.
		assertTrue(((RadioButton) page.get().findViewById(R.id.checkBoxEnglish)).isChecked());
		page.get().findViewById(R.id.checkBoxDeutsch).performClick();
		assertEquals(R.raw.deutsch, players.get(0).getSourceResId());
		assertTrue(players.get(0).isReallyPlaying());
		// The German clip must end by itself within 2000 ms.
		assertTrue(Host.waitFor(() -> !players.get(0).isReallyPlaying(), 2000));
		// Picking another language leaves the first player in the END state. German is then
		// clicked again so it is the stored choice.
		page.get().findViewById(R.id.checkBoxFrance).performClick();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		page.get().findViewById(R.id.checkBoxDeutsch).performClick();
		page.get().findViewById(R.id.imageButtonVoice).performClick();
		assertEquals(VoiceActivity.class.getName(), Host.started(page.get()));
		page.pause().stop().destroy();

		// The static is set to 0, yet the next page still checks German, so the choice is read
		// back from storage.
		SettingActivity.whichLanguageBeSelect = 0;
		page = Robolectric.buildActivity(SettingActivity.class).setup();
		RadioButton deutsch = page.get().findViewById(R.id.checkBoxDeutsch);
		RadioButton english = page.get().findViewById(R.id.checkBoxEnglish);
		assertTrue(deutsch.isChecked() && !english.isChecked());
		page.pause().stop().destroy();

		// Building and pausing the menu leaves the language index at 2 for German.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		Host.pause(menu);
		assertEquals(2, SettingActivity.whichLanguageBeSelect);
		ActivityController<DataList> history = Robolectric.buildActivity(DataList.class).setup();
		// The history header is in German after that choice.
		assertEquals("Datum", ((TextView) history.get().findViewById(R.id.textView1)).getText().toString());
		history.pause().stop().destroy();
	}

	@Test
	public void volumeBarSetsTheMusicVolumeAndIsKept() throws Exception {
		AudioManager audio = (AudioManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		ActivityController<VoiceActivity> page = Robolectric.buildActivity(VoiceActivity.class).setup();
		SeekBar bar = page.get().findViewById(R.id.seekBarVoiceControl);
		// The bar starts at 7, matching the music stream volume.
		assertEquals(7, bar.getProgress());
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// setProgress alone does not fire the listener, so the stop-tracking callback is called by
		// hand. The volume is expected to be applied there.
		bar.setProgress(0);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// At volume 0, the speaker shows the crossed-out image.
		assertEquals(R.drawable.voice_control_x, Host.imageOf(page.get().findViewById(R.id.imageButtonSpeaker)));
		page.get().findViewById(R.id.imageButtonLang).performClick();
		assertEquals(SettingActivity.class.getName(), Host.started(page.get()));
		page.pause().stop().destroy();

		// A new page starts at 0, so the volume set before is kept.
		page = Robolectric.buildActivity(VoiceActivity.class).setup();
		assertEquals(0, ((SeekBar) page.get().findViewById(R.id.seekBarVoiceControl)).getProgress());
		assertEquals(R.drawable.voice_control_x, Host.imageOf(page.get().findViewById(R.id.imageButtonSpeaker)));
		page.pause().stop().destroy();
	}
}
