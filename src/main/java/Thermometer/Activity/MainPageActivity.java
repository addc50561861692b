/*
 * Runs the main menu: binds the menu buttons to one click listener and, on every start, polls an
 * audio link in a background thread. Each poll sends an encoded 0 and listens for a reply, and the
 * Measure button is enabled only after AudioRecThread reports status 1 with type 8. State is
 * shared through static flags: StartFlag gates Measure, MainCheckRec keeps polling alive, and
 * SwitchTemp is read by LanguageEncoder to pick the unit clips. Pausing stops the polling, and
 * leaving through Back or onDestroy kills the whole process.
 */
package Thermometer.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class MainPageActivity extends Activity {
	/**
	 * These are message codes for handler; switchUIThread posts UI_SPLASH and UI_MAINPAGE.
	 */
	public static final int UI_SPLASH = 4;
	public static final int UI_USB_WAITTING = 5;
	public static final int UI_MAINPAGE = 6;
	// touch screen
	private ImageButton btInformation = null, btReturn = null,
			btStart = null, btMemory = null, btData = null,
			btConfiguration = null, btSetting = null;
	/**
	 * Created on the main thread, so Runnables posted from the polling thread run where views may
	 * be touched.
	 */
	private Handler mUiHandler = new Handler();
	
	private TextView TextViewTemperture,TextViewTempertureUnit;
	private int TemperatureRam;
	private AudioAdapter mAudioAdapter;
	private MediaPlayer mPlayer;
//	Temperature
	public static boolean SwitchTemp = false;
//	Initial Flag;
	public static boolean InitialFlag = false;
	/**
	 * Set by the polling thread once the device answers, checked by the Measure click, and cleared
	 * on every onStart.
	 */
	public static boolean StartFlag = false;
	AudioManager amAudioManager;
	/**
	 * Keeps the polling loop running; onPause and a successful reply both clear it.
	 */
	public static boolean MainCheckRec = false;

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag makes the polling thread exit after its current pass, and freeing the
		// threads releases the audio of a pass that is still running.
		MainCheckRec = false;
		if (data_out_thread != null)
			data_out_thread.free();
		if (data_in_thread != null)
			data_in_thread.free();
	}

	/**
	 * btInformation and btReturn get only the click listener. The other five also go through
	 * imageButtonBinder, which adds the touch listener and a transparent background.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		btInformation = (ImageButton) findViewById(R.id.imageButtonInfo);
		btReturn = (ImageButton) findViewById(R.id.imageButtonBack);
		btStart = (ImageButton) findViewById(R.id.imageButtonMeasure);
		imageButtonBinder(btStart);
		btMemory = (ImageButton) findViewById(R.id.imageButtonHistory);
		imageButtonBinder(btMemory);
		btData = (ImageButton) findViewById(R.id.imageButtonData);
		imageButtonBinder(btData);
		btConfiguration = (ImageButton) findViewById(R.id.imageButtonDataSet);
		imageButtonBinder(btConfiguration);
		btSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
		imageButtonBinder(btSetting);

		btInformation.setOnClickListener(buttonListener);
		btReturn.setOnClickListener(buttonListener);
		btStart.setOnClickListener(buttonListener);
		btMemory.setOnClickListener(buttonListener);
		btData.setOnClickListener(buttonListener);
		btConfiguration.setOnClickListener(buttonListener);
		btSetting.setOnClickListener(buttonListener);

	}

	@Override
	public void onStart() {

		super.onStart();
		// Runs on every return to this screen, so Measure is dimmed again and the device is polled
		// afresh.
		titleBinder();
		MainCheckRec = true;
		StartFlag = false;
		// An alpha of 100 out of 255 shows the button dimmed until a reply arrives, and 250 later
		// shows it as enabled.
		btStart.setAlpha(100);
		CheckRec();
	}

	private int Temp = 1;
	private int TemperatureH = 0, TemperatureL = 0;
	private Thread switchScreen = null;
	private Thread talkingThread = null;
	private boolean rotatePhoneNotRepeatSpeak = true;
	protected AudioThread data_out_thread;
	protected AudioRecThread data_in_thread;
	/**
	 * Volatile, so an older polling thread sees that CheckRec has replaced it and leaves its loop.
	 */
	volatile Thread timer = null;

	/**
	 * Each pass sends an encoded 0, starts a receive thread, waits 1 s and checks the result,
	 * taking about 1.2 s plus setup. Every onStart starts a new polling thread, and an older one
	 * ends at its next check.
	 */
	private void CheckRec() {
		timer = new Thread(new Runnable() {

			@Override
			public void run() {
				// Any Throwable, including an interrupt during sleep, ends polling and leaves
				// StartFlag unchanged; the threads of that pass are freed.
				try {
					amAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							15, AudioManager.FLAG_PLAY_SOUND);

					// The loop ends when MainCheckRec is cleared or when a newer thread has been
					// stored in timer.
					while (true == MainCheckRec && timer == Thread.currentThread()) {
						Thread.sleep(100);
						data_out_thread = new AudioThread();
						data_out_thread.init();
						data_out_thread.start();
						data_out_thread.setEncodeData(0);
						data_out_thread.free();
						Thread.sleep(100);
						data_in_thread = new AudioRecThread(null);
						data_in_thread.init();
						// set the audioRec thread
						data_in_thread.start();
						Thread.sleep(1000);
						// status and type are static fields of AudioRecThread, read after the 1 s
						// wait; any other result just starts another pass.
						if (AudioRecThread.status == 1) {
							if (AudioRecThread.type == 8) {

								MainCheckRec = false;
								StartFlag = true;
								// The button change is posted through mUiHandler because this code
								// runs off the UI thread.
								mUiHandler.post(new Runnable() {

									@Override
									public void run() {
										btStart.setAlpha(250);
										btStart.invalidate();
									}
								});

							}

						}
						// Both threads are freed at the end of every pass, because the next pass
						// creates new ones.
						if (data_out_thread != null)
							data_out_thread.free();
						if (data_in_thread != null)
							data_in_thread.free();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					if (data_out_thread != null)
						data_out_thread.free();
					if (data_in_thread != null)
						data_in_thread.free();
				}

			}
		});
		timer.start();
	}

	// interface update
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UI_SPLASH:
				MainPageActivity.this.setContentView(R.layout.main);
				break;
			case UI_USB_WAITTING:
				break;

			case UI_MAINPAGE:
				MainPageActivity.this.setContentView(R.layout.mainpage);
				break;
			default:
				break;
			}
		}
	};

	// touch screen object
	View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the event unconsumed, so the click listener still fires.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				switch (v.getId()) {
				case R.id.imageButtonInfo:

					break;

				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (v.getId()) {
				case R.id.imageButtonInfo:

					break;
				}
			}
			return false;
		}
	};

	private boolean enableTalking = false;

	/**
	 * InitialFlag is static, so the 2 s splash layout is shown only once per process, and later
	 * calls go straight to the main page layout.
	 */
	private void switchUIThread() {

		switchScreen = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (false == InitialFlag) {
						handler.sendEmptyMessage(UI_SPLASH);
						Thread.sleep(2000);
						InitialFlag = true;
					}
					handler.sendEmptyMessage(UI_MAINPAGE);
				} catch (Throwable t) {
				}
			}
		});
		switchScreen.start();
	}

	View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btInformation) {

				 Intent webIntent = new Intent(Intent.ACTION_VIEW,
				 Uri.parse("http://www.vendor.example/"));
				 startActivity(webIntent);

			} else if (v == btReturn) {

				// Killing the process after finish resets every static flag, so the next launch
				// polls from scratch.
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());

			} else if (v == btStart) {
				// A tap is ignored until polling has set StartFlag.
				if (StartFlag) {
					// Clears these flags of Connect and MenuActivity before a new measurement
					// screen opens.
					Connect.LowBatteryFlag = false;
					MenuActivity.PeakHoldFlag = false;
					Intent intent = new Intent(MainPageActivity.this,
							MenuActivity.class);
					startActivity(intent);					
				}
			} else if (v == btMemory) {

				Intent intent = new Intent(MainPageActivity.this,DataList.class);
				startActivity(intent);

			} else if (v == btData) {

				// Shows only a toast; no screen is opened.
				Toast.makeText(MainPageActivity.this, "DataManagement", Toast.LENGTH_LONG).show();

			} else if (v == btConfiguration) {

				Intent intent = new Intent(MainPageActivity.this,
						DataTransferActivity.class);
				startActivity(intent);
				

			} else if (v == btSetting) {

				Intent intent = new Intent(MainPageActivity.this,
						SettingActivity.class);
				startActivity(intent);

			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Killing the process here means static state such as InitialFlag and SwitchTemp does not
		// survive into the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// string resource reload
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reloading the layout creates new views, so every field and listener is bound again.
		// Polling is not restarted here, and the button's alpha is restored from StartFlag
		// instead.
		setContentView(R.layout.menu);
		btInformation = (ImageButton) findViewById(R.id.imageButtonInfo);
		btReturn = (ImageButton) findViewById(R.id.imageButtonBack);
		btStart = (ImageButton) findViewById(R.id.imageButtonMeasure);
		imageButtonBinder(btStart);
		btMemory = (ImageButton) findViewById(R.id.imageButtonHistory);
		imageButtonBinder(btMemory);
		btData = (ImageButton) findViewById(R.id.imageButtonData);
		imageButtonBinder(btData);
		btConfiguration = (ImageButton) findViewById(R.id.imageButtonDataSet);
		imageButtonBinder(btConfiguration);
		btSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
		imageButtonBinder(btSetting);

		btInformation.setOnClickListener(buttonListener);
		btReturn.setOnClickListener(buttonListener);
		btStart.setOnClickListener(buttonListener);
		btMemory.setOnClickListener(buttonListener);
		btData.setOnClickListener(buttonListener);
		btConfiguration.setOnClickListener(buttonListener);
		btSetting.setOnClickListener(buttonListener);
		titleBinder();
		btStart.setAlpha(StartFlag ? 250 : 100);

	}

	/**
	 * Alpha 0 on the background leaves only the button's image visible.
	 */
	void imageButtonBinder(ImageButton imageButton) {
		imageButton.setOnClickListener(buttonListener);
		imageButton.setOnTouchListener(myOnTouchListener);
		imageButton.getBackground().setAlpha(0);
	}

	private TextView userTextView;
	private View titleLayout = null;

	/**
	 * Reads the saved user index (default 0) and uses it to pick that user's name key from
	 * SharedPrefsUtil.name_items, falling back to "UserName".
	 */
	void titleBinder() {

		titleLayout = findViewById(R.id.includeTitle);
		userTextView = (TextView) titleLayout.findViewById(R.id.textViewUserName);
		int userid = SharedPrefsUtil.getValue(getApplicationContext(), "userid", 0);
		String name = SharedPrefsUtil.getValue(getApplicationContext(), SharedPrefsUtil.name_items[userid],"UserName");
		// The int addition happens before the string joins, so userid 2 shows "3 UserName".
		userTextView.setText(userid + 1 + " " + name);

	}

}
