/*
 * Connects to a thermometer over an audio link and moves on to the menu once it answers. onStart
 * sets two static flags and starts two background loops. CheckRec repeatedly plays a tone through
 * AudioThread and records a reply through AudioRecThread until DmActivity.DeviceLink is true, then
 * posts to handlerUi to show the link image and open MenuActivity. tempertureThreadGo polls
 * AudioRecThread.temperature_flash once a second and posts to handler. onPause clears the flags
 * and frees the current audio pair; each loop exits when its flag is false or when a newer loop
 * has replaced its thread field.
 */
package Thermometer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class Connect extends Activity {
	/**
	 * Static, so it is shared with other code; only handler's message 7 sets it, and onPause and
	 * the return button clear it. While it is true, UI_START_PAGE stays on this screen.
	 */
	public static boolean LowBatteryFlag = false;
	private MediaPlayer mPlayer;
	/**
	 * Replaced on every probe pass; the fields keep the latest pair so onPause can free it.
	 */
	protected AudioThread data_out_thread;
	protected AudioRecThread data_in_thread;
	/**
	 * Condition of the temperature loop; onStart sets it and onPause clears it.
	 */
	public static boolean ConnectTempertureThreadFlag = false;
	/**
	 * Message codes for handlerUi, which also stores each code in currentPage.
	 */
	public static final int No_Connect_Image = 1;
	public static final int Connect_Image = 2;
	public static final int UI_START_PAGE = 3;
	private ImageButton btInformation = null;
	private ImageButton btReturn = null;
	private ImageButton btMemory = null;
	private ImageButton btSelectFlag = null;

	private int rec_correct_count = 0;
	private int rec_error_count = 0;
	private int rec_test = 0;
	private int temperature_flash_ram = 0;
	private Thread switchImage = null;
	private Thread talkingThread = null;
	/**
	 * Runs on the UI thread for the probe loop's messages. The link message replaces the hand image
	 * and stops its blinking. UI_START_PAGE leaves for the menu only while LowBatteryFlag is
	 * false.
	 */
	private Handler handlerUi = new Handler() {
		public void handleMessage(Message msg) {
			currentPage = msg.what;
			switch (msg.what) {
			case No_Connect_Image:
				ImageView iv8 = (ImageView) findViewById(R.id.imageViewhand);
				iv8.setImageResource(R.drawable.unlink);
				break;

			case Connect_Image:
				ImageView iv9 = (ImageView) findViewById(R.id.imageViewhand);
				iv9.setImageResource(R.drawable.link);
				iv9.setAnimation(null);
				break;
			case UI_START_PAGE:
				System.out.println("LowBatteryFlag = " + LowBatteryFlag);
				if (!LowBatteryFlag) {
					Intent intent = new Intent(Connect.this, MenuActivity.class);
					startActivity(intent);
					// finish removes this screen, so leaving the menu does not come back to the
					// probe.
					finish();
				}
				break;
			}
		}
	};
	private int currentPage;
	private boolean rotatePhoneNotRepeatSpeak = true;

	@Override
	protected void onPause() {
		super.onPause();
		// The loops test their flags only at the top of each pass, so a probe pass already running
		// goes on to its end after this.
		LowBatteryFlag = false;
		ConnectTempertureThreadFlag = false;
		ConnectCheckRec = false;
		// These fields stay null until the background loop has made its first pass, so onPause can
		// run before either exists.
		if (data_out_thread != null) {
			data_out_thread.free();
		}
		if (data_in_thread != null) {
			data_in_thread.free();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connect);
		// 綁定兩個按鈕
		btInformation = (ImageButton) findViewById(R.id.imageButtonInfo);
		btReturn = (ImageButton) findViewById(R.id.imageButtonBack);

		// 設置按鈕監聽事件
		btInformation.setOnClickListener(buttonListener);
		btReturn.setOnClickListener(buttonListener);
		ImageView iv = (ImageView) findViewById(R.id.imageViewhand);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.unlink);

		// Alpha from 0 to 1 over 1000 ms, repeated without end, makes the hand image blink once a
		// second until the link message detaches it.
		Animation animationB = new AlphaAnimation(0, 1);
		animationB.setDuration(1000);
		animationB.setRepeatCount(Animation.INFINITE);
		iv.setAnimation(animationB);
		SetMainBarDisable();
	}

	/**
	 * setContentView builds new views, so the listeners, the unlink image, the blinking, the bar
	 * images and the title must be set again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.connect);
		// 綁定兩個按鈕
		btInformation = (ImageButton) findViewById(R.id.imageButtonInfo);
		btReturn = (ImageButton) findViewById(R.id.imageButtonBack);

		// 設置按鈕監聽事件
		btInformation.setOnClickListener(buttonListener);
		btReturn.setOnClickListener(buttonListener);
		ImageView iv = (ImageView) findViewById(R.id.imageViewhand);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(R.drawable.unlink);

		Animation animationB = new AlphaAnimation(0, 1);
		animationB.setDuration(1000);
		animationB.setRepeatCount(Animation.INFINITE);

		iv.setAnimation(animationB);
		SetMainBarDisable();
		titleBinder();
	}

	/**
	 * Looks up the five bottom-bar buttons and sets only their images; no listeners are attached
	 * here.
	 */
	private void SetMainBarDisable() {
		ImageButton btMain = (ImageButton) findViewById(R.id.imageButtonMeasure);
		btMain.setImageResource(R.drawable.active_m_b);
		btMain = (ImageButton) findViewById(R.id.imageButtonHistory);
		btMain.setImageResource(R.drawable.recall_m_b);
		btMain = (ImageButton) findViewById(R.id.imageButtonData);
		btMain.setImageResource(R.drawable.data_m_b);
		btMain = (ImageButton) findViewById(R.id.imageButtonSetting);
		btMain.setImageResource(R.drawable.set_m_b);
		btMain = (ImageButton) findViewById(R.id.imageButtonDataSet);
		btMain.setImageResource(R.drawable.dataset_m_b);
	}

	// 設定onClick監聽事件
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 呼叫webPage
			if (v == btInformation) {
				Uri uri = Uri.parse("http://www.vendor.example/");
				Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(myIntent);

			}
			else if (v == btReturn) {

				LowBatteryFlag = false;
				finish();

			}

		}

	};

	/**
	 * Both flags must be true before the loops start, because each while condition reads its flag
	 * and would exit at once. A second onStart replaces both thread fields, and the older
	 * temperature loop then stops at its next check.
	 */
	protected void onStart() {
		super.onStart();
		titleBinder();

		ConnectTempertureThreadFlag = true;
		ConnectCheckRec = true;
		tempertureThreadGo();
		CheckRec();

	}

	/**
	 * Condition of the probe loop; the loop clears it itself once linked, and onPause clears it
	 * too.
	 */
	public static boolean ConnectCheckRec = false;
	private TextView userTextView;
	private View titleLayout = null;

	/**
	 * Reads userid from shared prefs, defaulting to 0, and uses it as an index into name_items to
	 * fetch a name that defaults to "UserName". It shows id + 1 and the name, for example userid 2
	 * with no stored name gives "3 UserName".
	 */
	void titleBinder() {
		titleLayout = this.findViewById(R.id.includeTitle);
		userTextView = (TextView) titleLayout.findViewById(R.id.textViewUserName);
 
		int userId = SharedPrefsUtil.getValue(getApplicationContext(), "userid", 0);
		String userIdName = SharedPrefsUtil.getValue(getApplicationContext(),
				SharedPrefsUtil.name_items[userId], "UserName");
		userTextView.setText(String.valueOf(userId + 1) + " " + userIdName);
	}

	/**
	 * One pass while unlinked: start output audio with encode value 0, wait 100 ms, start
	 * recording, then wait 1 s for a reply and free both. Status 1 with type 8 marks the device
	 * linked. An older loop that onStart replaced ends at its next check. The next
	 * pass clears the loop flag, shows the link image, and requests the start page 1 s later. Any
	 * Throwable, including an interrupt, ends the loop silently.
	 */
	private void CheckRec() {
		timer = new Thread(new Runnable() {

			public void run() {
				try {
					while (ConnectCheckRec && timer == Thread.currentThread()) {
						if (!DmActivity.DeviceLink) {
							handlerUi.sendEmptyMessage(No_Connect_Image);
							data_out_thread = new AudioThread();
							data_out_thread.init();
							data_out_thread.start();
							data_out_thread.setEncodeData(0);
							// Gives the output tone 100 ms to start before recording begins.
							Thread.sleep(100);
							data_in_thread = new AudioRecThread(null);
							data_in_thread.init();
							data_in_thread.start();
							Thread.sleep(1000);
							System.out.println("AudioRecThread.type = "
									+ AudioRecThread.type);
							System.out.println("AudioRecThread.status = "
									+ AudioRecThread.status);
							if (AudioRecThread.status == 1
									&& AudioRecThread.type == 8) {
								DmActivity.DeviceLink = true;
							}
							// Both are freed at the end of every pass, so each pass works with a
							// fresh pair.
							data_out_thread.free();
							data_in_thread.free();
						} else {
							// Clearing the flag before the sleep ends the loop after this pass, so
							// UI_START_PAGE is posted only once.
							ConnectCheckRec = false;
							handlerUi.sendEmptyMessage(Connect_Image);
							Thread.sleep(1000);
							handlerUi.sendEmptyMessage(UI_START_PAGE);

						}
					}

				} catch (Throwable t) {

				}
			}
		});
		timer.start();
	}

	/**
	 * Volatile, so a running loop sees when onStart replaces it, because its while condition
	 * compares the field with the current thread.
	 */
	volatile Thread timer = null;
	volatile Thread tempertureThread = null;

	/**
	 * Compares temperature_flash each second with the last value seen. A change resets the quiet
	 * counter and posts 0. Five unchanged seconds in a row post 1: the counter reaches 5, which is
	 * above 4, and then returns to 0. The starting value is 0, so the first nonzero reading counts
	 * as a change.
	 */
	private void tempertureThreadGo() {
		tempertureThread = new Thread(new Runnable() {
			int temperatureFlashTemp = 0;
			int no_Recived_Temp = 0;

			@Override
			public void run() {
				try {
					while (ConnectTempertureThreadFlag && tempertureThread == Thread.currentThread()) {
						Thread.sleep(1000);
						if (temperatureFlashTemp != AudioRecThread.temperature_flash) {
							no_Recived_Temp = 0;
							temperatureFlashTemp = AudioRecThread.temperature_flash;
							handler.sendEmptyMessage(0);
						} else {
							if (++no_Recived_Temp > 4) {
								no_Recived_Temp = 0;
								handler.sendEmptyMessage(1);
							}
						}

					}
				} catch (Throwable t) {

				}
			}

		});
		tempertureThread.start();
	};

	/**
	 * Acts only on what 7: it shows the battery image and sets LowBatteryFlag, which stops
	 * handlerUi from opening the menu.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			int msgID = msg.what;
			switch (msgID) {
			case 7:
				// 電量不足
				System.out.println("LowBatteryFlag Set True");
				ImageView iv = (ImageView) findViewById(R.id.imageViewLowBattery);
				iv.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.battery);
				LowBatteryFlag = true;
				break;
			}
		}
	};
}
