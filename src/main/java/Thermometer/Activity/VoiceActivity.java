/*
 * Shows a volume screen: a seek bar whose steps are the music stream's volume steps, the current
 * user in a title bar, a speaker icon and buttons that open other screens. Each move of the bar
 * sets the stream volume at once, and releasing it stores the level under "voice" and switches the
 * icon between muted and on. onCreate and onConfigurationChanged build the same views and
 * listeners; onStart, and the configuration path itself, fill the title and icon. Leaving by any
 * route finishes the activity, and onPause does so as well. talkShowThread plays a sequence of
 * sound resources on a background thread, which stops early once enableTalking is false.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class VoiceActivity extends Activity {

	SeekBar VolControlBar;
	AudioManager amAudioManager;
	
	private ImageButton btInformation = null;
	private ImageButton btReturn = null;
	private TextView TextViewTemperture;
	private TextView TextViewTempertureUnit;
	private ImageButton btSetting;
	private ImageButton btStart;
	private ImageButton btMemory = null;
	private ImageButton btLanguage = null;
	private boolean enableTalking = false;
	private Thread talkingThread = null;
	private MediaPlayer mPlayer;
	private boolean rotatePhoneNotRepeatSpeak = true;
	private ImageView imageView1 = null;
	private int Temp = 1;
	private int TemperatureH = 0;
	private int TemperatureL = 0;
	private AudioAdapter mAudioAdapter;
	
	private int TemperatureRam;
	private TextView userTextView;
	private View titleLayout = null;
	
	/**
	 * Every pause ends the screen, so it never stays in the back stack; MenuActivity.MenuPauseFlag
	 * is cleared before that.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		MenuActivity.MenuPauseFlag = false;
		finish();
	}

	/**
	 * Also fires when setProgress changes the bar from code, so restoring the saved level in
	 * onCreate sets the system volume too; FLAG_PLAY_SOUND plays a feedback tone.
	 */
	SeekBar.OnSeekBarChangeListener myOnSeekBarChangeListener= new SeekBar.OnSeekBarChangeListener(){
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, VolControlBar.getProgress(), AudioManager.FLAG_PLAY_SOUND);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Saved only when the drag ends, so the preference holds the last released level and
			// not every step in between.
			SharedPrefsUtil.putValue(getApplicationContext(), "voice", VolControlBar.getProgress());
			System.out.println("VolControlBar.getProgress() = "+VolControlBar.getProgress() );


			// A local lookup that shadows the imageView1 field. A level of 0 shows the muted icon
			// and any other level shows the on icon.
			ImageView imageView1 = (ImageView) findViewById(R.id.imageButtonSpeaker);
	        if (VolControlBar.getProgress()==0) {
	            imageView1.setImageResource(R.drawable.voice_control_x);
	        }
	        else {
	            imageView1.setImageResource(R.drawable.voice_control_on);
	        }
		}

	};          
	/**
	 * Plays each resource in playId in order, creating a new MediaPlayer for each and busy-waiting
	 * until it finishes. Clearing enableTalking stops the current clip; each clip after it is then
	 * started and stopped at once. Any Throwable ends the sequence without a report.
	 */
	private void talkShowThread(int[] playId) {

      talkingThread = new Thread (new Runnable(){

			@Override
			public void run() {
				try{
					for (int i=0; i<playId.length;i++) 
					{
                        mPlayer = MediaPlayer.create(getApplicationContext(), playId[i]);
                        mPlayer.start();

                         while (mPlayer.isPlaying())
                         {
                              if(!enableTalking)
                             mPlayer.stop();   
                         }
                   
                     }
                     // Reset after the last clip, so the flag reads false once playback has ended.
                     enableTalking = false; 
				 }
				 catch (Throwable t){}
			}   
       }); 
       talkingThread.start(); 
    }          
	/**
	 * Compares the clicked view with the button fields; onConfigurationChanged reassigns those
	 * fields, so the comparison matches the views that are currently shown.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v == btInformation){
				
				// Opens a web page through ACTION_VIEW in whatever app handles it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri .parse("http://www.vendor.example/"));
				startActivity(intent);
			}

			else if (v == btReturn) {
				MenuActivity.MenuPauseFlag = false;
				finish();
			}
			else if (v == btStart) {
				// Clears the low-battery and peak-hold flags before the measuring screen opens, so
				// it starts from a fresh state.
				Connect.LowBatteryFlag = false;
				MenuActivity.PeakHoldFlag = false;
				Intent intent = new Intent(VoiceActivity.this, MenuActivity.class);
				startActivity(intent);
				finish();
			}
			else if (v == btLanguage) {
				// Each screen switch finishes this activity after starting the next one, so Back
				// does not return here.
				Intent intent = new Intent(VoiceActivity.this, SettingActivity.class);
				startActivity(intent);
				finish();
			}
			else if (v == btMemory) {
				Intent intent = new Intent(VoiceActivity.this, DataList.class);
				startActivity(intent);
				finish();
			}
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.speaker);

	    btSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
	   	btSetting.setImageResource(R.drawable.set_m_b);

	    btInformation = (ImageButton) findViewById(R.id.imageButtonInfo);
		btReturn = (ImageButton) findViewById(R.id.imageButtonBack);
		btMemory = (ImageButton) findViewById(R.id.imageButtonHistory);
		btLanguage = (ImageButton) findViewById(R.id.imageButtonLang);
		btStart = (ImageButton) findViewById(R.id.imageButtonMeasure);

		btStart.setOnClickListener(buttonListener);
		btInformation.setOnClickListener(buttonListener);
		btReturn.setOnClickListener(buttonListener);
		btMemory.setOnClickListener(buttonListener);
	
		btLanguage.setOnClickListener(buttonListener);


		VolControlBar = (SeekBar)findViewById(R.id.seekBarVoiceControl);
		VolControlBar.setOnSeekBarChangeListener(myOnSeekBarChangeListener); 
		
		amAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Bar steps equal volume steps, from 0 to the stream's maximum, so progress is passed
		// straight to setStreamVolume.
		VolControlBar.setMax(amAudioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC));

		// The stored level is restored, with 7 as the default; if this changes the bar's position,
		// the listener also applies it to the stream.
		VolControlBar.setProgress(SharedPrefsUtil.getValue(getApplicationContext(), "voice", 7));

	}
 
	/**
	 * Android calls this instead of recreating the activity, so the layout is inflated again and
	 * every view and listener must be bound again the same way onCreate does it, with the title
	 * and speaker icon that onStart sets.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.speaker);

	    btSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
	   	btSetting.setImageResource(R.drawable.set_m_b);

	    btInformation = (ImageButton) findViewById(R.id.imageButtonInfo);
		btReturn = (ImageButton) findViewById(R.id.imageButtonBack);
		btMemory = (ImageButton) findViewById(R.id.imageButtonHistory);
		btLanguage = (ImageButton) findViewById(R.id.imageButtonLang);
		btStart = (ImageButton) findViewById(R.id.imageButtonMeasure);

		btStart.setOnClickListener(buttonListener);
		btInformation.setOnClickListener(buttonListener);
		btReturn.setOnClickListener(buttonListener);
		btMemory.setOnClickListener(buttonListener);
	
		btLanguage.setOnClickListener(buttonListener);


		VolControlBar = (SeekBar)findViewById(R.id.seekBarVoiceControl);
		VolControlBar.setOnSeekBarChangeListener(myOnSeekBarChangeListener); 
		
		amAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		VolControlBar.setMax(amAudioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC));
		VolControlBar.setProgress(SharedPrefsUtil.getValue(getApplicationContext(), "voice", 7));
		// onStart does not run on a configuration change, so the title and speaker icon are
		// refreshed here.
		titleBinder();
		((ImageView) findViewById(R.id.imageButtonSpeaker)).setImageResource(
				VolControlBar.getProgress() == 0 ? R.drawable.voice_control_x : R.drawable.voice_control_on);
	}
	
	
	/**
	 * Runs after onCreate has bound VolControlBar, and again each time the screen becomes visible,
	 * so the title shows the user selected elsewhere.
	 */
	@Override
	protected void onStart(){
		super.onStart();
		titleBinder();
		imageView1 = (ImageView) findViewById(R.id.imageButtonSpeaker);
        if (VolControlBar.getProgress()==0) {
            imageView1.setImageResource(R.drawable.voice_control_x);
        }
        else {
            imageView1.setImageResource(R.drawable.voice_control_on);
        }
		
	}
	
	/**
	 * Reads the stored "userid", uses it as an index into SharedPrefsUtil.name_items to get the
	 * name key, with "UserName" as the fallback, and shows the 1-based number with the name.
	 * Example: userid 2 with stored name "A" shows "3 A".
	 */
	void titleBinder(){

		titleLayout = findViewById(R.id.includeTitle);
		userTextView = (TextView)titleLayout.findViewById(R.id.textViewUserName);
		int userid = SharedPrefsUtil.getValue(getApplicationContext(), "userid", 0);
		String name = SharedPrefsUtil.getValue(getApplicationContext(), SharedPrefsUtil.name_items[userid], "UserName");
        userTextView.setText((userid+1)+" "+name);
	}



}
