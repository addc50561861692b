/*
 * Shows live temperature readings that an AudioRecThread receiver publishes in static fields. Each
 * reading is drawn as digit images and checked against a per-probe threshold; peak-held values are
 * saved to SQLite and spoken through a queue of MediaPlayer clips. onStart creates the receiver
 * and a poller thread that, every 200 ms, forwards AudioRecThread.type to the UI handler whenever
 * temperature_flash changes: type 0 redraws the value, 1 saves, speaks and blinks it once per
 * hold, and 8 applies probe and status. The start button runs CheckRec, which keeps restarting an
 * AudioThread sender and a new receiver until SetMainBarDisable or onPause clears its flag. Worker
 * threads reach views only through three Handlers.
 */
package Thermometer.Activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.Vector;

public class MenuActivity extends Activity{
	
	/* UI Setting*/
	private View functionBarLayout;
	private View mainBarLayout;
	private View viewLayout;
	private View titleLayout;
	
	private ImageButton btInformation=null;
	private ImageButton btReturn=null;
	private ImageButton btStart=null;
	private ImageButton btMemory=null;
	private ImageButton btSetting=null;
	private ImageButton btConfiguration=null;
	
	private TextView userTextView;
	
	/* Sound Receiving Setting */
	protected AudioThread data_out_thread;
	protected AudioRecThread data_in_thread;
	
	/* MUSIC Mode */
	private MediaPlayer mPlayer;
	/**
	 * Set by TempVoice before a clip queue starts. While it is false, talkShowThread stops each
	 * clip as soon as its busy loop sees it playing. The thread clears it itself after the last
	 * clip.
	 */
	private boolean enableTalking=false;
	
	/* Button Flag */
	public static boolean MenuTempertureThreadFlag=false;
	/**
	 * Keeps the FlashProbeImageGo loop running. The type 8 handler starts that loop only when this
	 * is false, so a second blink thread is not started while one is meant to run.
	 */
	public static boolean FlashTempertureImageFlag=false;
	/**
	 * True while a peak hold is shown. It lets a type 1 message save and speak only once, and it
	 * keeps the FlashNumImageGo blink loop alive. onPause, onStart, the start button and NoTempSet
	 * clear it.
	 */
	public static boolean PeakHoldFlag=false;
	public static boolean PeakHoldVoiceFlag=false;
	public static boolean HoldFlag=false;
	public static boolean MuteFlag=false;
	public static boolean VoiceFlag=false;
	public static boolean PeakHoldCountFlag=false;
	public static boolean PeakHoldDelayFlag=false;
	public static boolean MenuPauseFlag=false;
	/**
	 * Gates the four main buttons in buttonListener. SetMainBarEnable sets it (through NoTempSet)
	 * and SetMainBarDisable clears it.
	 */
	public static boolean MenuMainButtonFlag=false;
	/**
	 * Loop condition of CheckRec. The start button and onStart set it; SetMainBarDisable and
	 * onPause clear it.
	 */
	public static boolean MenuConnectCheckRec=false;
	/**
	 * Each handled probe code 0 to 2 sets exactly one of these three flags. Only ProbeBody lets
	 * TempVoice speak.
	 */
	public static boolean ProbeBody=true;
	public static boolean ProbeBottle=false;
	public static boolean ProbeBathtub=false;
	
	
	/* Temperture Show Setting*/	
	public static int TempProbe=0;
	public static int playIdRam=0;
	public static int Temperature=0;
	/**
	 * The received reading times ten, taken on each type 0 message. ShowTemp compares it
	 * unconverted with FeverTemp in both display scales, and saveResult stores it as is.
	 */
	public static int TemperatureRam=0;
	/**
	 * 1 when the last drawn reading was at or above FeverTemp, else 0; saved with each peak hold.
	 */
	public static int TemperatureStatus=0;
	private boolean TempFlag=false;
	
	private int Temp=1;
	/**
	 * Whole part (TemperatureH) and first decimal (TemperatureL) of the value to show. TempCalC or
	 * TempCalF fills them, and ShowTemp and TempVoice read them.
	 */
	private int TemperatureH=0;
	private int TemperatureL=0;
	private int TemperatureRam1=0;
	private int TemperatureRam2=0;
	private int OldTemperatureRam=0;
	private int Ram1=0;
	private int Ram2=0;
	private int Ram3=0;
	private int buffer1=0;
	
	private int TempRam1=0;
	private int TempRam2=0;
	private int TempRam3=0;
	private int TempRam4=0;
	/**
	 * Index of the clip talkShowThread is currently playing.
	 */
	private int HoldRam=0;
	
	/**
	 * Threshold on the TemperatureRam scale; the type 8 handler copies the body, bottle or bathtub
	 * value into it for probe 0, 1 or 2. For example, with the body value 3750, a reading of 375
	 * gives TemperatureRam 3750 and is drawn with ShowHiTB.
	 */
	public static float FeverTemp=3750;
	public static float BodyFeverTemp=3750;
	public static float BottleFeverTemp=4000;
	public static float BathtubFeverTemp=5000;
	
	public static final int UI_WAITTING=3;
	
	private Thread talkingThread=null;
    
    /**
     * Indices 0 to 9 are digit images, 10 is t_point, 11 t_c, 12 t_f, 13 no_temp, 14 t_l and 15
     * t_h. The Show methods pick images by these positions.
     */
    private static final int[] ShowTB = new int[] {R.drawable.t_0,R.drawable.t_1,R.drawable.t_2,R.drawable.t_3,R.drawable.t_4,R.drawable.t_5,
               					    			R.drawable.t_6,R.drawable.t_7,R.drawable.t_8,R.drawable.t_9,R.drawable.t_point,R.drawable.t_c,R.drawable.t_f,
	                    						R.drawable.no_temp,R.drawable.t_l,R.drawable.t_h };  
    /**
     * Same layout as ShowTB up to index 13, with r_ digit and point images. ShowTemp uses it when
     * the reading reaches FeverTemp; it has no entries 14 or 15.
     */
    private static final int[] ShowHiTB = new int[] {R.drawable.r_0,R.drawable.r_1,R.drawable.r_2,R.drawable.r_3,R.drawable.r_4,R.drawable.r_5,
                                                    R.drawable.r_6,R.drawable.r_7,R.drawable.r_8,R.drawable.r_9,R.drawable.r_point,R.drawable.t_c,
                                                    R.drawable.t_f,R.drawable.no_temp};
    
    /* Language Setting*/
    String SETTING_PREF="language_settinf";
	/**
	 * Key under which the language index is stored in the SETTING_PREF preferences.
	 */
	String LAGUAGE="1";
    
	/* Hold Setting */
	private boolean rotatePhoneNotRepeatSpeak=true;
	Thread tempertureThread = null;
	/**
	 * Volatile so a running CheckRec loop sees when a newer CheckRec call has replaced it, and
	 * then exits.
	 */
	volatile Thread timer=null;
	private boolean CheckRecPaused=false;
	AudioManager amAudioManager;
	
	/* DataBase Setting */ 
	SQLiteDatabase db;
	Vector<TestDataBase> resultData;
    DataAdpter resultDataAdpter;
	
	
	/**
	 * Stops the background work this screen started: receiver and sender threads, poller, both
	 * blink loops and the re-check loop. It also zeroes the shared AudioRecThread type and
	 * temperature fields.
	 */
	@Override
	protected void onPause() {
		super.onPause();	
		PeakHoldFlag=false;		
		// A re-check under way stops here and is started again by onStart.
		CheckRecPaused=MenuConnectCheckRec;
		MenuConnectCheckRec=false;
		if(data_out_thread!=null){
    		data_out_thread.free();
        }
    	if(data_in_thread!=null){
    		data_in_thread.free();
    	}
    	DmActivity.DeviceLink=false;
    	AudioRecThread.type=0;
		AudioRecThread.temperature=0;
		MenuTempertureThreadFlag=false;
		FlashTempertureImageFlag=false;
		
		ImageView imageviewNum1=(ImageView)findViewById(R.id.imageViewNum1);
    	ImageView imageviewNum2=(ImageView)findViewById(R.id.imageViewNum2);
    	ImageView imageviewNum3=(ImageView)findViewById(R.id.imageViewNum3);
    	ImageView imageviewNum4=(ImageView)findViewById(R.id.imageViewNum4);
    	ImageView imageviewNum5=(ImageView)findViewById(R.id.imageViewNum5);
    	
    	// The digit blink loop may have been left with the digits at alpha 0, so full opacity is
    	// restored here.
    	imageviewNum1.setAlpha(255);
		imageviewNum2.setAlpha(255);
		imageviewNum3.setAlpha(255);
		imageviewNum4.setAlpha(255);
		imageviewNum5.setAlpha(255);
		
		MenuExitSet();
		
    }
	/**
	 * Plays the resource ids in playId one after another on a new thread, busy-polling isPlaying.
	 * Each player is released before the next one is created. Any Throwable ends the rest of the
	 * queue silently.
	 */
	private void talkShowThread(final int [] playId){
		System.out.println("playId = "+playId.length);
		talkingThread=new Thread(new Runnable(){
			public void run(){
				try{
					for(int i=0;i<playId.length;i++){
						HoldRam=i;
						
						mPlayer = MediaPlayer.create(getApplicationContext(), playId[i]);
						mPlayer.start();
						
					    while (mPlayer.isPlaying()) {

					        if (!enableTalking) {

					           mPlayer.stop();
					        }
					        
					    }
					    mPlayer.release();
					}
					
					enableTalking=false;
					
				}catch(Throwable t){

				}
			}
		});
		talkingThread.start();
	}
	
	/**
	 * Inflates the layout, binds every button to one shared listener, and starts with the main bar
	 * disabled. It loads the saved language index into SettingActivity.whichLanguageBeSelect for
	 * TempVoice; the title is filled later, in onStart.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tempview);
        functionBarLayout = findViewById(R.id.includeFunction);
    	btInformation = (ImageButton)functionBarLayout.findViewById(R.id.imageButtonInfo);
		btReturn = (ImageButton)functionBarLayout.findViewById(R.id.imageButtonBack);
		
		btStart = (ImageButton)findViewById(R.id.imageButtonMeasure);
		btMemory = (ImageButton)findViewById(R.id.imageButtonHistory);
		btSetting = (ImageButton)findViewById(R.id.imageButtonSetting);
		btConfiguration=(ImageButton)findViewById(R.id.imageButtonDataSet);
		
		btInformation.setOnClickListener(buttonListener);
		btReturn.setOnClickListener(buttonListener);
		btStart.setOnClickListener(buttonListener);
		btMemory.setOnClickListener(buttonListener);
		btSetting.setOnClickListener(buttonListener);
		btConfiguration.setOnClickListener(buttonListener);
		// Until NoTempSet enables the bar, buttonListener ignores the four main buttons.
		SetMainBarDisable();
		SettingActivity.whichLanguageBeSelect = getLanguageSetting();
		
    }
	/**
	 * setContentView replaces every view, so the buttons are looked up and bound again. The
	 * listener compares v with these fields, which would otherwise still point at the old views.
	 * The title is refilled for the new layout.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.tempview);
		functionBarLayout = findViewById(R.id.includeFunction);
		btInformation = (ImageButton)functionBarLayout.findViewById(R.id.imageButtonInfo);
		btReturn = (ImageButton)functionBarLayout.findViewById(R.id.imageButtonBack);
		
		btStart = (ImageButton)findViewById(R.id.imageButtonMeasure);
		btMemory = (ImageButton)findViewById(R.id.imageButtonHistory);
		btSetting = (ImageButton)findViewById(R.id.imageButtonSetting);
		btConfiguration=(ImageButton)findViewById(R.id.imageButtonDataSet);
				
		btInformation.setOnClickListener(buttonListener);
		btReturn.setOnClickListener(buttonListener);
		btStart.setOnClickListener(buttonListener);
		btMemory.setOnClickListener(buttonListener);
		btSetting.setOnClickListener(buttonListener);
		btConfiguration.setOnClickListener(buttonListener);
		
		SetMainBarDisable();
		titleBinder();
	}
	
	/**
	 * Creates a fresh receiver each time, because onPause frees the old one. The poller flag must
	 * be true before tempertureThreadGo runs, since its loop checks the flag at once.
	 */
	protected void onStart() {
        super.onStart();   
        
        titleBinder();
        PeakHoldFlag=false;
		data_in_thread = new AudioRecThread(null);
	    data_in_thread.init();
	    data_in_thread.start();
	    MenuTempertureThreadFlag=true;
	    System.out.println("MenuTempertureThreadFlag = "+MenuTempertureThreadFlag);
	    tempertureThreadGo();   
	    // Resumes the re-check loop that onPause interrupted.
	    if(CheckRecPaused){
	    	CheckRecPaused=false;
	    	MenuConnectCheckRec=true;
	    	CheckRec();
	    }
	}
	
	/**
	 * Shows the selected user as a one-based number plus the stored name. For example, userid 0
	 * with no saved name shows 1 UserName.
	 */
	void titleBinder(){
		/* Get TitleBar View */
		titleLayout = findViewById(R.id.includeTitle);
		userTextView = (TextView)titleLayout.findViewById(R.id.textViewUserName);
		
		/* UserID Binder */
		int userid=SharedPrefsUtil.getValue(getApplicationContext(), "userid", 0);
		String name = SharedPrefsUtil.getValue(getApplicationContext(), SharedPrefsUtil.name_items[userid], "UserName");
		userTextView.setText((userid+1)+" "+name);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views. msg.what is the AudioRecThread.type the poller forwarded, or 10.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
				System.out.println("AudioRecThread.type = "+AudioRecThread.type);
				System.out.println("AudioRecThread.probe = "+AudioRecThread.probe);
				System.out.println("AudioRecThread.userID = "+AudioRecThread.userID);
				System.out.println("AudioRecThread.status = "+AudioRecThread.status);
			switch (msg.what) {
				case 0:
					// Disabling the bar also clears MenuConnectCheckRec, so a reading ends any
					// CheckRec loop.
					SetMainBarDisable();
				 	TemperatureRam=AudioRecThread.temperature;
				 	// Worked example: a temperature of 375 becomes 3750. TempCalC then gives 37
				 	// and 5; TempCalF gives 3750*9/5+3200 = 9950, so 99 and 5. The display shows
				 	// 37.5 or 99.5.
				 	TemperatureRam= TemperatureRam*10;
				 	
				 	if(MainPageActivity.SwitchTemp==true){
				 			TempCalF();
				 			ShowTemp();
				 	}else if(MainPageActivity.SwitchTemp==false){
				 			TempCalC();
				 			ShowTemp();
				 	}
				 	
					break;
				case 1:
					// Uses TemperatureRam, TemperatureH and TemperatureL from the last type 0
					// message, since this case reads no new temperature. The flag makes repeated
					// type 1 messages save and speak only once per hold.
					if(PeakHoldFlag==false){
						PeakHoldFlag=true;
						saveResult();
						TempVoice();
						FlashNumImageGo();
					}
					break;
				case 8:
					// The probe code picks the threshold and the icon. Code 0 starts the blinking
					// icon instead of setting a fixed image; codes outside 0 to 2 leave both
					// unchanged.
					TempProbe=AudioRecThread.probe;
					switch(TempProbe){
						case 0:
							FeverTemp=BodyFeverTemp;
							ProbeBody=true;
							ProbeBottle=false;
							ProbeBathtub=false;
							if(MenuTempertureThreadFlag==true && FlashTempertureImageFlag==false){
								FlashTempertureImageFlag=true;
								FlashProbeImageGo();
							}
						break;
						case 1:
							FeverTemp=BottleFeverTemp;
							ProbeBody=false;
							ProbeBottle=true;
							ProbeBathtub=false;
							ImageView imageProbeImageStatus=(ImageView)findViewById(R.id.imageViewStatus1);
							imageProbeImageStatus.setVisibility(View.VISIBLE);
							imageProbeImageStatus.setImageResource(R.drawable.milk);
							imageProbeImageStatus=(ImageView)findViewById(R.id.imageViewStatus2);
							imageProbeImageStatus.setVisibility(View.INVISIBLE);
						break;
						case 2:
							FeverTemp=BathtubFeverTemp;
							ProbeBody=false;
							ProbeBottle=false;
							ProbeBathtub=true;			
							imageProbeImageStatus=(ImageView)findViewById(R.id.imageViewStatus1);
							imageProbeImageStatus.setVisibility(View.VISIBLE);
							imageProbeImageStatus.setImageResource(R.drawable.bathtub);
							imageProbeImageStatus=(ImageView)findViewById(R.id.imageViewStatus2);
							imageProbeImageStatus.setVisibility(View.INVISIBLE);
						break;
					}
					
					// There is only a default branch, so status is acted on for every userID: 1
					// shows t_l, 2 shows t_h, 3 goes to NoTempSet, and other values do nothing.
					switch(AudioRecThread.userID){
						default:
							switch(AudioRecThread.status){
								case 1:
									SetMainBarDisable();
									ShowTempL();
									break;
								case 2:
									SetMainBarDisable();
									ShowTempH();
									break;
								case 3:
									NoTempSet();
									break;
							}
						break;
						
					}
					break;
					
			}
		}
	};
	
	
	/**
	 * Polls every 200 ms while MenuTempertureThreadFlag holds. It posts type whenever
	 * temperature_flash differs from the last seen value, which starts at 0. After five unchanged
	 * polls in a row, about one second, it posts 10 and starts counting again.
	 */
	private void tempertureThreadGo(){
		tempertureThread = new Thread(new Runnable(){
			public void run(){
				int TemperatureFlash = 0;
				int TemperatureNotFlash = 0;
				try{
					while(MenuTempertureThreadFlag==true){
						Thread.sleep(200);
						if(TemperatureFlash != AudioRecThread.temperature_flash){
							TemperatureNotFlash = 0;
							TemperatureFlash = AudioRecThread.temperature_flash;
							handler.sendEmptyMessage(AudioRecThread.type);
						}else{
							TemperatureNotFlash++;
							if(TemperatureNotFlash > 4){
								TemperatureNotFlash = 0;
								handler.sendEmptyMessage(10);
							}
						}
							
					}
				}catch(Throwable t){
					
				}
			}
		});
		tempertureThread.start();
	}
	private void CheckRec(){
		
		// Assigning timer before the thread starts makes any older loop fail its timer check and
		// exit on its next pass.
		timer=new Thread(new Runnable(){
			public void run(){
				try{
					amAudioManager =(AudioManager)getSystemService(AUDIO_SERVICE);
					amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 
					15,
					AudioManager.FLAG_PLAY_SOUND);
					
					// Each pass, about 1.2 s, starts a new output thread sending code 0 and a new
					// input thread to listen, freeing the one before. The loop ends when
					// MenuConnectCheckRec is cleared, which SetMainBarDisable does on the next
					// reading and onPause does, or when a newer loop has replaced it.
					while(MenuConnectCheckRec==true && timer==Thread.currentThread()){
						Thread.sleep(100);
						data_out_thread = new AudioThread();
						data_out_thread.init();
						data_out_thread.start();
						data_out_thread.setEncodeData(0);
						Thread.sleep(100);
						if(data_in_thread!=null){
				    		data_in_thread.free();
				    	}
						data_in_thread = new AudioRecThread(null);
						data_in_thread.init();
						data_in_thread.start();
						Thread.sleep(1000);
						
						System.out.println("     AudioRecThread.temperature = "+AudioRecThread.temperature);
						System.out.println("     AudioRecThread.type = "+AudioRecThread.type);
						// Sets the poller flag again when the reply is type 8 with status 1. Only
						// tempertureThreadGo starts a poller thread.
						if(AudioRecThread.status==1 && AudioRecThread.type==8){
								MenuTempertureThreadFlag = true;
						}
						
					}
				}catch(Throwable t){

				}
			}
		});
		timer.start();	
	}
	
	/**
	 * Splits TemperatureH into hundreds, tens and units, then draws them followed by the point,
	 * TemperatureL and the scale sign. Leading zeros are hidden: 37 hides Num1, shows 3 in Num2
	 * and 7 in Num3. Num3 is always drawn, so 5 shows as a single digit.
	 */
	private void ShowTemp(){
		System.out.println("   TemperatureRam = "+TemperatureRam+"   FeverTemp = "+FeverTemp);
		// The unconverted reading is compared, so the threshold acts the same in Fahrenheit
		// display. For example, 3750 against 3750 gives TempFlag true.
		if(TemperatureRam>=FeverTemp){
			TempFlag=true;
			TemperatureStatus=1;
		}else{
			TempFlag=false;
			TemperatureStatus=0;
		}
		System.out.println("   TempFlag = "+TempFlag);
		TempRam4=0;
		TempRam2=TemperatureH;
		TempRam1=TemperatureL;
		TempRam3=0;
		
		// After both loops, TempRam4, TempRam3 and TempRam2 hold the three digits; 105 gives 1, 0
		// and 5. Num2 still shows that 0, because the hundreds digit is nonzero.
		while(TempRam2>=100){
			TempRam2=TempRam2-100;
			TempRam4++;
		}
		while(TempRam2>=10){
			TempRam2=TempRam2-10;
			TempRam3++;
		}
			
		ImageView imageNum1=(ImageView)findViewById(R.id.imageViewNum1);
		if(TempRam4==0){
			imageNum1.setVisibility(View.INVISIBLE);
		}else{
			imageNum1.setVisibility(View.VISIBLE);
			if(TempFlag){
				imageNum1.setImageResource(ShowHiTB[TempRam4]);
			}else{
				imageNum1.setImageResource(ShowTB[TempRam4]);
			}
		}
		
		ImageView imageNum2=(ImageView)findViewById(R.id.imageViewNum2);
			if(TempRam4==0 && TempRam3==0){
				imageNum2.setVisibility(View.INVISIBLE);
			}else{
				imageNum2.setVisibility(View.VISIBLE);
				if(TempFlag){
					imageNum2.setImageResource(ShowHiTB[TempRam3]);
				}else{
					imageNum2.setImageResource(ShowTB[TempRam3]);
				}
			}
			
		ImageView imageNum3=(ImageView)findViewById(R.id.imageViewNum3);
			if(TempFlag){
				imageNum3.setImageResource(ShowHiTB[TempRam2]);
			}else{
				imageNum3.setImageResource(ShowTB[TempRam2]);
			}
			
		ImageView imageNum4=(ImageView)findViewById(R.id.imageViewNum4);
		imageNum4.setVisibility(View.VISIBLE);
			if(TempFlag){
				imageNum4.setImageResource(ShowHiTB[10]);
			}else{
				imageNum4.setImageResource(ShowTB[10]);
			}
			
		ImageView imageNum5=(ImageView)findViewById(R.id.imageViewNum5);
		imageNum5.setVisibility(View.VISIBLE);
			if(TempFlag){
				imageNum5.setImageResource(ShowHiTB[TempRam1]);
			}else{
				imageNum5.setImageResource(ShowTB[TempRam1]);
			}
			
		ImageView imageNum6=(ImageView)findViewById(R.id.imageViewNum6);
		// Index 12 (t_f) or 11 (t_c) is chosen by the same SwitchTemp value that picked TempCalF
		// or TempCalC.
		if(MainPageActivity.SwitchTemp==true){
			if(TempFlag){
				imageNum6.setImageResource(ShowHiTB[12]);
			}else{
				imageNum6.setImageResource(ShowTB[12]);
			}
		}else{
			if(TempFlag){
				imageNum6.setImageResource(ShowHiTB[11]);
			}else{
				imageNum6.setImageResource(ShowTB[11]);
			}
		}
	}
	/**
	 * Takes the whole part by /100 and the first decimal as the tens digit of the remainder, found
	 * by repeated subtraction; the units digit is dropped. For example, 3760 gives 37 and 6. After
	 * the handler's *10, that dropped digit is always 0.
	 */
	private void TempCalC(){
		TemperatureH=TemperatureRam/100;
		TemperatureL=0;
		Ram1=TemperatureRam%100;
		while(Ram1>=10){
			Ram1=Ram1-10;
			TemperatureL++;
		}
	}
	private void TempCalF(){
		// Integer conversion, where 3200 adds 32 to the whole part; the split then truncates. For
		// example, 3760 gives 33840/5 = 6768 + 3200 = 9968, so 99 and 6, with the 8 dropped.
		Ram2=TemperatureRam*9/5+3200;
		TemperatureH=Ram2/100;
		TemperatureL=0;
		Ram1=Ram2%100;
		while(Ram1>=10){
			Ram1=Ram1-10;
			TemperatureL++;
		}
	}
	/**
	 * Shows the toast every time, but speaks only for the body probe. The 40-slot list is filled
	 * by the LanguageEncoder method for language index 0 to 3. Any other index leaves every slot
	 * 0, and the list is still passed to talkShowThread.
	 */
	private void TempVoice(){
		Toast.makeText(this, "Peak Hold", Toast.LENGTH_LONG).show();
		if(ProbeBody){
			enableTalking=true;
			int playlist[] = new int[40];
			switch(SettingActivity.whichLanguageBeSelect){
	        	case 0:
	        		LanguageEncoder.en(0, TemperatureH, TemperatureL, 0,playlist);	     	
	        		System.out.println("   Speak LANG_ENGLISH = "+SettingActivity.whichLanguageBeSelect+" playlist = "+playlist[0]+" "+playlist[1]+" "+playlist[2]+" "+playlist[3]+" "+playlist[4]+" "+playlist[5]+" "+playlist[6]+" "+playlist[7]+" "+playlist[8]+" "+playlist[9]+" "+playlist[10]+" "+playlist[11]+" "+playlist[12]+" "+playlist[13]+" "+playlist[14]+" "+playlist[15]+" "+playlist[16]+" "+playlist[17]+" "+playlist[18]+" "+playlist[19]+" "+playlist[20]);
	        	break;
	        	case 1:
	        		LanguageEncoder.tw(0, TemperatureH, TemperatureL, 0,playlist);     	
	        		System.out.println("   Speak LANG_CHINESE = "+SettingActivity.whichLanguageBeSelect+" playlist = "+playlist);
	        	break;
	        	case 2:
	        		LanguageEncoder.de(0, TemperatureH, TemperatureL, 0,playlist);
	        		System.out.println("   Speak LANG_DEUTSCH = "+SettingActivity.whichLanguageBeSelect+" playlist = "+playlist);
	            break;
	        	case 3:
	        		LanguageEncoder.fr(0, TemperatureH, TemperatureL, 0,playlist);
	        		System.out.println("   Speak LANG_FRANCE = "+SettingActivity.whichLanguageBeSelect+" playlist = "+playlist);
	        	break;
			}
			talkShowThread(playlist);
		}
	}
	/**
	 * Returns to the idle state after a status 3 message. It clears both blink loop flags, enables
	 * the main buttons, draws the no-reading pattern, hides the probe icons and frees the audio
	 * threads. The poller keeps running, so later messages are still handled.
	 */
	private void NoTempSet(){
		FlashTempertureImageFlag=false;
			SetMainBarEnable();
		PeakHoldFlag=false;
		ShowNoTemp();
		System.out.println("---.-");
		ImageView imageProbeImageStatus=(ImageView)findViewById(R.id.imageViewStatus1);
		imageProbeImageStatus.setVisibility(View.INVISIBLE);
		imageProbeImageStatus=(ImageView)findViewById(R.id.imageViewStatus2);
		imageProbeImageStatus.setVisibility(View.INVISIBLE);
		if(data_out_thread!=null){
    		data_out_thread.free();
        }
    	if(data_in_thread!=null){
    		data_in_thread.free();
    	}
	}
	/**
	 * Shows the _b images on the five buttons and clears MenuMainButtonFlag, so buttonListener
	 * ignores the main buttons.
	 */
	private void SetMainBarDisable(){
			MenuMainButtonFlag=false;
			MenuConnectCheckRec=false;
			ImageButton imageStart=(ImageButton)findViewById(R.id.imageButtonMeasure);
			imageStart.setImageResource(R.drawable.active_m_b);
			ImageButton imageHistory=(ImageButton)findViewById(R.id.imageButtonHistory);
			imageHistory.setImageResource(R.drawable.recall_m_b);
			ImageButton imageData=(ImageButton)findViewById(R.id.imageButtonData);
			imageData.setImageResource(R.drawable.data_m_b);
			ImageButton imageSetting=(ImageButton)findViewById(R.id.imageButtonSetting);
			imageSetting.setImageResource(R.drawable.set_m_b);
			ImageButton imageDataSet=(ImageButton)findViewById(R.id.imageButtonDataSet);
			imageDataSet.setImageResource(R.drawable.dataset_m_b);
	}
	
	/**
	 * Counterpart of SetMainBarDisable with the plain images. It leaves MenuConnectCheckRec
	 * unchanged.
	 */
	private void SetMainBarEnable(){
		MenuMainButtonFlag=true;
		ImageButton imageStart=(ImageButton)findViewById(R.id.imageButtonMeasure);
		imageStart.setImageResource(R.drawable.active_m);
		ImageButton imageHistory=(ImageButton)findViewById(R.id.imageButtonHistory);
		imageHistory.setImageResource(R.drawable.recall_m);
		ImageButton imageData=(ImageButton)findViewById(R.id.imageButtonData);
		imageData.setImageResource(R.drawable.data_m);
		ImageButton imageSetting=(ImageButton)findViewById(R.id.imageButtonSetting);
		imageSetting.setImageResource(R.drawable.set_m);
		ImageButton imageDataSet=(ImageButton)findViewById(R.id.imageButtonDataSet);
		imageDataSet.setImageResource(R.drawable.main_data_set);
	}
	/**
	 * Draws no_temp (13) in Num1 to Num3 and Num5, with the point (10) in Num4. Num6 keeps its
	 * last scale sign.
	 */
	private void ShowNoTemp(){
		ImageView imageNum1=(ImageView)findViewById(R.id.imageViewNum1);
		imageNum1.setVisibility(View.VISIBLE);
		imageNum1.setImageResource(ShowTB[13]);
		
		ImageView imageNum2=(ImageView)findViewById(R.id.imageViewNum2);
		imageNum2.setVisibility(View.VISIBLE);
		imageNum2.setImageResource(ShowTB[13]);
		
		ImageView imageNum3=(ImageView)findViewById(R.id.imageViewNum3);
		imageNum3.setVisibility(View.VISIBLE);
		imageNum3.setImageResource(ShowTB[13]);
		
		ImageView imageNum4=(ImageView)findViewById(R.id.imageViewNum4);
		imageNum4.setVisibility(View.VISIBLE);
		imageNum4.setImageResource(ShowTB[10]);
		
		ImageView imageNum5=(ImageView)findViewById(R.id.imageViewNum5);
		imageNum5.setVisibility(View.VISIBLE);
		imageNum5.setImageResource(ShowTB[13]);
	}
	/**
	 * Leaves only Num3 visible, showing t_l (14); Num6 is untouched.
	 */
	private void ShowTempL(){
		
		ImageView imageNum1=(ImageView)findViewById(R.id.imageViewNum1);
		imageNum1.setVisibility(View.INVISIBLE);
		
		ImageView imageNum2=(ImageView)findViewById(R.id.imageViewNum2);
		imageNum2.setVisibility(View.INVISIBLE);
		
		ImageView imageNum3=(ImageView)findViewById(R.id.imageViewNum3);
		imageNum3.setVisibility(View.VISIBLE);
		imageNum3.setImageResource(ShowTB[14]);
		
		ImageView imageNum4=(ImageView)findViewById(R.id.imageViewNum4);
		imageNum4.setVisibility(View.INVISIBLE);
		
		ImageView imageNum5=(ImageView)findViewById(R.id.imageViewNum5);
		imageNum5.setVisibility(View.INVISIBLE);
	}
	/**
	 * Only Num3 stays visible, showing t_h (15); the images set on Num1 and Num2 stay hidden.
	 */
	private void ShowTempH(){
		
		ImageView imageNum1=(ImageView)findViewById(R.id.imageViewNum1);
		imageNum1.setVisibility(View.INVISIBLE);
		imageNum1.setImageResource(ShowTB[15]);
		
		ImageView imageNum2=(ImageView)findViewById(R.id.imageViewNum2);
		imageNum2.setVisibility(View.INVISIBLE);
		imageNum2.setImageResource(ShowTB[15]);
		
		ImageView imageNum3=(ImageView)findViewById(R.id.imageViewNum3);
		imageNum3.setVisibility(View.VISIBLE);
		imageNum3.setImageResource(ShowTB[15]);
		
		ImageView imageNum4=(ImageView)findViewById(R.id.imageViewNum4);
		imageNum4.setVisibility(View.INVISIBLE);
		
		ImageView imageNum5=(ImageView)findViewById(R.id.imageViewNum5);
		imageNum5.setVisibility(View.INVISIBLE);
	}

	/**
	 * Drops the field reference to the current player and sets the static MenuPauseFlag.
	 */
	private void MenuExitSet(){
		mPlayer = null;
		MenuPauseFlag=true;
	}
	/**
	 * Inserts one row per peak hold into resultdata of result_data_db, opening and closing the
	 * database on each call. java.util.Date supplies the fields, so year counts from 1900 and
	 * month runs 0 to 11.
	 */
	private void saveResult(){
    	Date date=new Date();
    	ContentValues result=new ContentValues();
    	result.put("year", date.getYear());
    	result.put("month", date.getMonth());
    	result.put("day", date.getDate());
    	result.put("hour", date.getHours());
    	result.put("minute", date.getMinutes());
    	result.put("second", date.getSeconds());
    	// Stores the raw reading, not the converted display value, together with the threshold
    	// status from ShowTemp.
    	result.put("TemperatureRam", TemperatureRam);
    	result.put("TemperatureStatus", TemperatureStatus);
    	
    	DBConnection dbCreater=new DBConnection(this,"result_data_db");
    	SQLiteDatabase db=dbCreater.getWritableDatabase();
    	db.insert("resultdata", null, result);
    	db.close();
    }
	
		
		   
	protected void onStop(){
		super.onStop();
	}
	
	Thread FlashNumImage=null;
	Thread FlashProbeImage1=null;
	/**
	 * ImageNumFlash1 makes all five digit views fully transparent and ImageNumFlash2 makes them
	 * opaque again. The scale sign Num6 does not blink.
	 */
	private Handler handler3 = new Handler() {
		public void handleMessage(Message msg) {
			ImageView imageNumviewNum1=(ImageView)findViewById(R.id.imageViewNum1);
			ImageView imageNumviewNum2=(ImageView)findViewById(R.id.imageViewNum2);
			ImageView imageNumviewNum3=(ImageView)findViewById(R.id.imageViewNum3);
			ImageView imageNumviewNum4=(ImageView)findViewById(R.id.imageViewNum4);
			ImageView imageNumviewNum5=(ImageView)findViewById(R.id.imageViewNum5);
			
			switch (msg.what) {
				case ImageNumFlash1:
					imageNumviewNum1.setAlpha(0);
					imageNumviewNum2.setAlpha(0);
					imageNumviewNum3.setAlpha(0);
					imageNumviewNum4.setAlpha(0);
					imageNumviewNum5.setAlpha(0);
					break;
				case ImageNumFlash2:
					imageNumviewNum1.setAlpha(255);
					imageNumviewNum2.setAlpha(255);
					imageNumviewNum3.setAlpha(255);
					imageNumviewNum4.setAlpha(255);
					imageNumviewNum5.setAlpha(255);
					break;
				
			}
		}
	};
	/**
	 * Sends a hide message, then a show message one second later, and repeats while PeakHoldFlag
	 * holds. The flag is checked only after each show, so the loop always ends with the digits
	 * shown, up to two seconds after the flag clears.
	 */
	private void FlashNumImageGo(){
		FlashNumImage=new Thread(new Runnable(){
			public void run(){
				try{
					while(PeakHoldFlag==true){
						handler3.sendEmptyMessage(ImageNumFlash1);
						Thread.sleep(1000);
						handler3.sendEmptyMessage(ImageNumFlash2);
						Thread.sleep(1000);
					}
				}catch(Throwable t){

				}
			}
		});
		FlashNumImage.start();	
	}
	
	
	/**
	 * The view codes and the number codes share the values 1 and 2, but they go to different
	 * handlers, handler2 and handler3.
	 */
	public static final int ImageViewFlash1 = 1;
	public static final int ImageViewFlash2 = 2;
	public static final int ImageNumFlash1 = 1;
	public static final int ImageNumFlash2 = 2;
	
	/**
	 * Switches the probe icon between two images per tick: b2 and b1 for probe 0, b3 and b4 for
	 * probe 1. It does this only while FlashTempertureImageFlag is set; other probe codes leave
	 * the icon as it is.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			ImageView imageProbeImageStatus=(ImageView)findViewById(R.id.imageViewStatus1);
			switch (msg.what) {
			case ImageViewFlash1:
				switch(TempProbe){
					case 0:
						if(FlashTempertureImageFlag)
						{
							imageProbeImageStatus.setVisibility(View.VISIBLE);
							imageProbeImageStatus.setImageResource(R.drawable.b2);
						}
						break;
					case 1:
						if(FlashTempertureImageFlag)
						{
							imageProbeImageStatus.setVisibility(View.VISIBLE);
							imageProbeImageStatus.setImageResource(R.drawable.b3);
						}
						break;
				}
			break;
			case ImageViewFlash2:
				switch(TempProbe){
					case 0:
						if(FlashTempertureImageFlag)
						{
							imageProbeImageStatus.setVisibility(View.VISIBLE);
							imageProbeImageStatus.setImageResource(R.drawable.b1);
						}
						break;
					case 1:
						if(FlashTempertureImageFlag)
						{
							imageProbeImageStatus.setVisibility(View.VISIBLE);
							imageProbeImageStatus.setImageResource(R.drawable.b4);
						}
						break;
				}
				break;
			}
		}
	};
	/**
	 * Same one-second hide/show cycle as FlashNumImageGo, but driven by FlashTempertureImageFlag.
	 */
	private void FlashProbeImageGo(){
		FlashProbeImage1=new Thread(new Runnable(){
			public void run(){
				try{
					while(FlashTempertureImageFlag==true){
						handler2.sendEmptyMessage(ImageViewFlash1);
						Thread.sleep(1000);
						handler2.sendEmptyMessage(ImageViewFlash2);
						Thread.sleep(1000);
					}
				}catch(Throwable t){

				}
			}
		});
		FlashProbeImage1.start();	
	}
	
	/**
	 * Info and back work at any time; the other four buttons work only while MenuMainButtonFlag is
	 * set. Every button that leaves this screen finishes it, except info.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener(){

    	public void onClick(View v) {
    		
    		if(v==btInformation){
    			MenuExitSet();
    			
    			Intent viewintent = 
    		    new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
    		    startActivity(viewintent);
    		}else if(v==btReturn){
    			MenuExitSet();
    			finish();
    		}else if(MenuMainButtonFlag==true){
    			// Starts the re-check loop with a fresh peak hold. Pressing it again replaces the
    			// running loop through timer.
    			if(v==btStart){
        			PeakHoldFlag=false;
        			MenuConnectCheckRec=true;
        			CheckRec();
        		}else if(v==btMemory){
        			MenuExitSet();
        			Intent intent = new Intent(MenuActivity.this,DataList.class);
        	    	startActivity(intent);
        	    	finish();
        		}else if(v==btSetting){
        			Intent intent = new Intent(MenuActivity.this,SettingActivity.class);
        	    	startActivity(intent);
        	    	finish();
        		}else if(v==btConfiguration){
        			Intent intent = new Intent(MenuActivity.this,DataTransferActivity.class);
        	    	startActivity(intent);
        	    	finish();
        		}
    		}
    	}
    };
    
    /**
     * Returns the language index saved under key 1 in the language_settinf preferences, or 0 when
     * none is stored.
     */
    public int getLanguageSetting() {
		SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		return settings.getInt(LAGUAGE, 0);
	}
    
}
