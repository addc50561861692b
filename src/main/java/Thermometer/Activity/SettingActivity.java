/*
 * Lets the user choose one of four voice languages, plays a short clip in that language, stores
 * the choice, and sends the user on to the app's other screens. languagepageFindViews inflates the
 * layout, wires one touch listener and one click listener to the buttons, and checks the radio
 * button for the language that getLanguageSetting reads back. Each click stops and releases any
 * previous MediaPlayer before a language case starts a new one. onPause either releases the
 * current clip or leaves it to release itself when it ends. The chosen code is also kept in the
 * static whichLanguageBeSelect, which stays readable after this activity is gone.
 */
package Thermometer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

public class SettingActivity extends Activity {

	/**
	 * Holds the last language picked on this screen as one of the LANG_ constants. It is static,
	 * so it outlives the activity, but it starts at 0 and only a click here updates it, never the
	 * saved preference.
	 */
	public static int whichLanguageBeSelect = 0;
	private ImageButton btSetting, btMemory, btVoice, btStart, btConfiguration,
			btReturn, infoButton;
	private RadioButton radioEnglish, radioFrance, radioDeutsch, radioChinese;
	/**
	 * The clip this screen currently owns, or null. Only onClick and onPause release it, and both
	 * reset it to null afterwards.
	 */
	private MediaPlayer mPlayer;
	private TextView userTextView;
	/**
	 * Language codes as saved in preferences are English 0, Chinese 1, Deutsch 2 and France 3. A
	 * stored value must be one of these four for the restore switch to check a button.
	 */
	public static final int LANG_ENGLISH = 0, LANG_CHINESE = 1,
			LANG_DEUTSCH = 2, LANG_FRANCE = 3, UI_SPLASH = 4,
			UI_USB_WAITTING = 5, UI_MAINPAGE = 6;

	int[] langlage = new int[] { R.raw.chinese, R.raw.deutsch, R.raw.english,
			R.raw.france };

	/**
	 * After the references are cleared, the next onClick finds mPlayer null and skips the stop
	 * step. A clip that has played is released here, and one still playing releases itself when
	 * it ends.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		switchScreen = null;
		if (mPlayer != null)
			if (mPlayer.isPlaying())
				mPlayer.setOnCompletionListener(MediaPlayer::release);
			else
				mPlayer.release();
		mPlayer = null;
		System.out.println("whichLanguageBeSelect = " + whichLanguageBeSelect);
	}

	private Thread switchScreen = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and the restored radio state are built once here. The title is filled in
		// onStart instead, so it is refreshed each time the screen becomes visible again.
		languagepageFindViews();

	}

	private View titleLayout = null;

	@Override
	public void onStart() {
		super.onStart();
		titleBinder();
	}

	/**
	 * Reads the current user index from SharedPrefsUtil, 0 when unset, and uses it to pick that
	 * user's name key from name_items, falling back to "UserName". The label shows the index
	 * one-based, so index 2 with no saved name reads "3 UserName". userid must be a valid index
	 * into name_items.
	 */
	void titleBinder() {
		titleLayout = findViewById(R.id.includeTitle);
		userTextView = (TextView) titleLayout
				.findViewById(R.id.textViewUserName);
		// ====UserName

		int userid = SharedPrefsUtil.getValue(getApplicationContext(),
				"userid", 0);
		String name = SharedPrefsUtil.getValue(
				getApplicationContext(), SharedPrefsUtil.name_items[userid],
				"UserName");

		userTextView.setText((userid + 1) + " " + name);
	}

	private void languagepageFindViews() {
		// setContentView has to run first, because every findViewById below looks in this inflated
		// layout. Running the method again replaces all of these views.
		setContentView(R.layout.settings);
		btSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
		// The settings button only gets a different image and receives neither listener.
		btSetting.setImageResource(R.drawable.set_m_b);
		btMemory = (ImageButton) findViewById(R.id.imageButtonHistory);
		btVoice = (ImageButton) findViewById(R.id.imageButtonVoice);
		btReturn = (ImageButton) findViewById(R.id.imageButtonBack);
		infoButton = (ImageButton) findViewById(R.id.imageButtonInfo);
		btStart = (ImageButton) findViewById(R.id.imageButtonMeasure);
		btConfiguration = (ImageButton) findViewById(R.id.imageButtonDataSet);

		radioEnglish = (RadioButton) findViewById(R.id.checkBoxEnglish);
		radioFrance = (RadioButton) findViewById(R.id.checkBoxFrance);
		radioDeutsch = (RadioButton) findViewById(R.id.checkBoxDeutsch);
		radioChinese = (RadioButton) findViewById(R.id.checkBoxChinese);

		// The four navigation buttons also get the touch listener. It returns false, so their
		// click listener still fires after it.
		btStart.setOnTouchListener(myOnTouchListener);
		btStart.setOnClickListener(myOnClickListener);
		btMemory.setOnTouchListener(myOnTouchListener);
		btMemory.setOnClickListener(myOnClickListener);
		btReturn.setOnTouchListener(myOnTouchListener);
		btReturn.setOnClickListener(myOnClickListener);
		btVoice.setOnTouchListener(myOnTouchListener);
		btVoice.setOnClickListener(myOnClickListener);
		infoButton.setOnClickListener(myOnClickListener);
		btConfiguration.setOnClickListener(myOnClickListener);
		// All four language buttons share the click listener, which checks the tapped one and
		// clears the other three itself.
		radioEnglish.setOnClickListener(myOnClickListener);
		radioFrance.setOnClickListener(myOnClickListener);
		radioDeutsch.setOnClickListener(myOnClickListener);
		radioChinese.setOnClickListener(myOnClickListener);

		// Restores the saved choice. 0 checks English when nothing has been saved, and a value
		// outside 0 to 3 leaves every button unchecked.
		switch (getLanguageSetting()) {
		case LANG_ENGLISH:
			radioEnglish.setChecked(true);
			break;
		case LANG_CHINESE:
			radioChinese.setChecked(true);
			break;
		case LANG_DEUTSCH:
			radioDeutsch.setChecked(true);
			break;
		case LANG_FRANCE:
			radioFrance.setChecked(true);
			break;
		}

	}

	/**
	 * Returns false on every event, so the touch is never consumed and the normal click handling
	 * goes ahead.
	 */
	View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				switch (v.getId()) {
				case R.id.imageButtonSetting:
					break;
				case R.id.imageButtonMeasure:
					break;
				default:
					break;
				}
				break;
			case MotionEvent.ACTION_UP:

				switch (v.getId()) {
				case R.id.imageButtonSetting:
					break;
				case R.id.imageButtonMeasure:

					break;
				default:
					break;
				}
				break;
			}
			return false;
		}
	};

	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The previous clip is stopped while it is still playing, and released either way.
			if (mPlayer != null) {
				if (mPlayer.isPlaying())
					mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
			// Every click reaches this point with mPlayer null, navigation buttons included, so
			// leaving the screen also cuts off a clip that is still playing.
			switch (v.getId()) {
			// Each language case runs in the same order: set the four check states, record the
			// code, play that language's clip, then save it. For example, tapping Deutsch sets
			// whichLanguageBeSelect to 2 and stores 2 under key "1".
			case R.id.checkBoxEnglish:
				radioEnglish.setChecked(true);
				radioFrance.setChecked(false);
				radioDeutsch.setChecked(false);
				radioChinese.setChecked(false);
				whichLanguageBeSelect = LANG_ENGLISH;
				mPlayer = MediaPlayer.create(getApplicationContext(),
						R.raw.english);
				mPlayer.start();
				switchScreen = null;

				saveLanguageSetting(whichLanguageBeSelect);
				break;
			case R.id.checkBoxFrance:
				radioEnglish.setChecked(false);
				radioFrance.setChecked(true);
				radioDeutsch.setChecked(false);
				radioChinese.setChecked(false);
				whichLanguageBeSelect = LANG_FRANCE;
				mPlayer = MediaPlayer.create(getApplicationContext(),
						R.raw.france);
				mPlayer.start();
				switchScreen = null;

				saveLanguageSetting(whichLanguageBeSelect);
				break;
			case R.id.checkBoxDeutsch:
				radioEnglish.setChecked(false);
				radioFrance.setChecked(false);
				radioDeutsch.setChecked(true);
				radioChinese.setChecked(false);
				whichLanguageBeSelect = LANG_DEUTSCH;
				mPlayer = MediaPlayer.create(getApplicationContext(),
						R.raw.deutsch);
				mPlayer.start();
				switchScreen = null;

				saveLanguageSetting(whichLanguageBeSelect);
				break;
			case R.id.checkBoxChinese:
				radioEnglish.setChecked(false);
				radioFrance.setChecked(false);
				radioDeutsch.setChecked(false);
				radioChinese.setChecked(true);
				whichLanguageBeSelect = LANG_CHINESE;
				mPlayer = MediaPlayer.create(getApplicationContext(),
						R.raw.chinese);
				mPlayer.start();
				switchScreen = null;

				saveLanguageSetting(whichLanguageBeSelect);
				break;
			// Back only finishes. The navigation cases below start the next screen first and then
			// finish, so this screen does not stay on the back stack.
			case R.id.imageButtonBack:
				finish();
				break;

			case R.id.imageButtonInfo:
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.devicemaker.example/"));
				startActivity(webIntent);
				break;
			case R.id.imageButtonMeasure:
				Connect.LowBatteryFlag = false;
				MenuActivity.PeakHoldFlag = false;
				Intent intent1 = new Intent(SettingActivity.this,
						MenuActivity.class);
				startActivity(intent1);
				finish();
				break;
			case R.id.imageButtonHistory:
				Intent intent2 = new Intent(SettingActivity.this,
						DataList.class);
				startActivity(intent2);
				finish();
				break;
			case R.id.imageButtonVoice:
				Intent intent3 = new Intent(SettingActivity.this,
						VoiceActivity.class);
				startActivity(intent3);
				finish();
				break;
			case R.id.imageButtonDataSet:
				Intent intent4 = new Intent(SettingActivity.this,
						DataTransferActivity.class);
				startActivity(intent4);
				finish();
				break;
			}

		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		languagepageFindViews();
		titleBinder();
	}

	private boolean rotatePhoneNotRepeatSpeak = true;
	String SETTING_PREF = "language_settinf";

	String LAGUAGE = "1";

	/**
	 * commit() writes synchronously.
	 */
	private void saveLanguageSetting(int value) {
		// Uses the same file and key that getLanguageSetting reads, so languagepageFindViews
		// restores this choice the next time the layout is built.
		SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(LAGUAGE, value);
		editor.commit();
	}

	/**
	 * Returns the saved language code, or 0 (LANG_ENGLISH) when none has been saved yet.
	 */
	public int getLanguageSetting() {
		SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		return settings.getInt(LAGUAGE, 0);
	}
}
