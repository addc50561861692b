/*
 * Shows a splash screen for two seconds, then starts MainPageActivity and finishes itself. At the
 * same time a background loop keeps sending a command over audio and listening for a reply,
 * setting the static DeviceLink flag on each pass. CommandDeviceFlag, set in onCreate and cleared
 * in onPause, lets that loop run or stops it. The loop's current sender and receiver threads are
 * stored in fields, so onPause can free them.
 */
package Thermometer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class DmActivity extends Activity {

	protected AudioThread data_out_thread;
	protected AudioRecThread data_in_thread;
	private Thread switchScreen = null;
	private Thread commandDevice = null;

	/**
	 * Only UI_SPLASH and UI_MAINPAGE are handled by the handler below.
	 */
	public static final int UI_SPLASH = 4;
	public static final int UI_USB_WAITTING = 5;
	public static final int UI_MAINPAGE = 6;
	/**
	 * Static, so it can be read from other classes; rewritten on each pass of the polling loop.
	 */
	public static boolean DeviceLink = false;
	public static boolean CommandDeviceFlag = false;
	  private AudioManager amAudioManager;

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag ends the polling loop once its current pass is done; the threads from
		// that pass are freed here.
		DmActivity.CommandDeviceFlag = false;
		if (data_out_thread != null) {
			data_out_thread.free();
		}
		if (data_in_thread != null) {
			data_in_thread.free();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DmActivity.CommandDeviceFlag = true;
		commandDeviceThread();
		switchUIThread();		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.main);
	}

	private void switchUIThread() {
		
		switchScreen = new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// The splash layout is set at once, and the main page follows after two
					// one-second sleeps.
					handler.sendEmptyMessage(UI_SPLASH);
					Thread.sleep(1000);
	
					Thread.sleep(1000);
					handler.sendEmptyMessage(UI_MAINPAGE);
				} catch (Throwable t) {

				}
			}
		});
		switchScreen.start();
	}

	/**
	 * Created while the activity is being built on the main thread, so messages are handled there,
	 * as setContentView and startActivity need.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case UI_SPLASH:
				setContentView(R.layout.main);
				break;

			case UI_MAINPAGE:
				Intent intent = new Intent(DmActivity.this, MainPageActivity.class);
				startActivity(intent);
				DmActivity.this.finish();

				break;

			default:
				break;
			}
		}
	};

	private void commandDeviceThread() {
		commandDevice = new Thread(new Runnable() {

			@Override
			public void run() {
				try {

		   			amAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		   			// Music volume is set to 15 once, before the loop starts.
		   			amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15,
		   					AudioManager.FLAG_PLAY_SOUND);
		   			
		   			while (DmActivity.CommandDeviceFlag) {
		   				
						Thread.sleep(100);
						
						// send the test command, then listen for the device's reply
						data_out_thread = new AudioThread();
						data_out_thread.init();
						// The value 9 is sent for one second and then switched to 0, after which
						// the receiver gets half a second to capture a reply.
						data_out_thread.setEncodeData(9);
						data_out_thread.start();
						Thread.sleep(1000);
						data_out_thread.setEncodeData(0);
						
						data_in_thread = new AudioRecThread(null);
						data_in_thread.init();
						data_in_thread.start();
						Thread.sleep(500);
						
						System.out.println("AudioRecThread.temperature = "+ AudioRecThread.temperature);
						System.out.println("AudioRecThread.type = "+AudioRecThread.type);
						
						// Reset on each pass, so it is true only while a reply with temperature 1
						// and type 8 was just read.
						DmActivity.DeviceLink = false;

						if (AudioRecThread.temperature == 1) {

							if (AudioRecThread.type == 8) {
								DmActivity.DeviceLink = true;
								System.out.println("DeviceLink = "+ DeviceLink);
							}
							
						}
						
						// Both threads are freed on each pass, because the next pass creates new
						// ones.
						if (data_out_thread != null) {
							data_out_thread.free();
						}
						if (data_in_thread != null) {
							data_in_thread.free();
						}
	   				}
		   				
	
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		commandDevice.start();
	}
	
}
