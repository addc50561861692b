/*
 * Runs a full-screen blood-pressure measuring screen. A UI handler switches between connect,
 * start, measure and result states, while a device handler sorts incoming bytes into wave samples,
 * a result frame or a battery reading, and turns command messages into two-byte packets. During
 * measurement a background thread redraws the wave and the pressure bar every 80 ms. When a result
 * frame passes its checksum, that thread asks the UI handler for the result page, which stores the
 * reading in SQLite. The handlers and threads share Y_axis, centerY, value_pressure and several
 * flags as plain fields, and the measure page must allocate Y_axis before wave bytes are parsed.
 */
package Thermometer.Activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

public class ConnectActivity extends Activity{

	
	//ui_connect
	private int currentPage ;
	/**
	 * Page codes sent as msg.what to handlerUi; each one handled is also stored in currentPage.
	 */
	public final static int UI_WAIT_CONNECT = 0;
	public final static int UI_USB_ON = 1;
	public final static int UI_USB_OFF = 2;
	public final static int UI_START_PAGE = 3;
	public final static int UI_MEASURE_PAGE = 4;
	public final static int UI_RESULT_PAGE = 5;
	
	//usb_connect
	public final static int USB_CMD_START_BPM = 1;
	/**
	 * Command codes carried in arg1 of a USB_BPM_CMD message to usbhandler, which logs each code
	 * and copies it into the second byte of a command packet.
	 */
	public final static int USB_CMD_STOP_BPM = 2;	
	public final static int USB_CMD_DARK_SLEEP = 3;
	public final static int USB_CMD_BAT_ADC = 4;
	public final static int USB_CMD_LED_ON = 5;
	public final static int USB_CMD_LED_OFF = 6;
	public final static int USB_CMD_DARK_RESET = 7;
	public final static int USB_CMD_INTO_MAINPAGE = 8;
	public final static int USB_CMD_EXIT_MAINPAGE = 9;
	
	/**
	 * The two msg.what kinds usbhandler accepts: raw device bytes to parse, or a command to send.
	 */
	private final static int USB_BPM_DATA = 0;
	private final static int USB_BPM_CMD = 1;
	
	int position;
	
	
	Boolean reset = true;
	Date date = new Date();
	/**
	 * ResultDraw prints its date from this field; saveResult fills a local array of the same name,
	 * not this field.
	 */
	int[] recDate = new int[6];
	
	private TextView pressureValue;
	private ImageView tempCover;
	private ImageView heartImage;
	private ImageButton startMessure;
	private ImageButton stopMessure;
	private ImageButton restartMessure;
	private ImageButton infoButton;
	private ImageButton returnButton;
	private ImageButton languageButton;
	private ImageButton historyButton;
	private ImageButton speakerButton;
	private ImageView whoResult;
	
	private SurfaceView resultSurfaceView;
	private SurfaceHolder resultSurfaceHolder;
	
	private ImageView connectImage;
	Animation animationButton;
	
	private SurfaceView waveSurfaceView;
	private SurfaceHolder waveSurfaceHolder;
	
	// measured values
	private int systonic;
	private int diastonic;
	private int heartrate;
	private int ipd;
	/**
	 * Latched copies taken only when a result frame passes its checksum; the result-page bundle
	 * reads these, while saveResult and ResultDraw read the raw fields.
	 */
	private int systonic_yes;
	private int diastonic_yes;
	private int heartrate_yes;
	private int ipd_yes;
	
	int resume = 0;

	/**
	 * Static so other screens can read it; set by the battery branch of usbhandler.
	 */
	public static Boolean lowBettary = false;
	
	/**
	 * Lets the result page open at most once per measurement: the wave thread raises it, and a
	 * START_BPM command resets it to 0.
	 */
	int had_result = 0;
	private Thread timer = null;
	
	
	
	/**
	 * Created while the activity is constructed, so it runs on the main thread; the timer and wave
	 * threads post to it so that all view changes happen there.
	 */
	private Handler handlerUi = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Recorded before the switch so the Return button can check which page is showing.
			currentPage = msg.what;
			switch(msg.what)
			{
				case UI_WAIT_CONNECT:

					enableTalking = false;
					System.out.println("UI_WAIT_CONNECT");
					// setContentView replaces the whole view tree, so every button must be looked
					// up again and given the listener.
					setContentView(R.layout.connect);
					connectImage = (ImageView) findViewById(R.id.imageViewhand);
					infoButton = (ImageButton) findViewById(R.id.imageButtonInfomationPage);
					returnButton = (ImageButton) findViewById(R.id.imageButtonReturn);
					historyButton = (ImageButton) findViewById(R.id.imageButtonHistory);
					languageButton = (ImageButton) findViewById(R.id.imageButtonLang);
					speakerButton = (ImageButton) findViewById(R.id.imageButtonSpeaker);
					infoButton.setOnClickListener(myOnClickListener);
					returnButton.setOnClickListener(myOnClickListener);
					languageButton.setOnClickListener(myOnClickListener);
					historyButton.setOnClickListener(myOnClickListener);
					speakerButton.setOnClickListener(myOnClickListener);
					break;
					
				case UI_USB_ON:
					enableTalking = false;
					System.out.println("UI_USB_ON");
					break;
				case UI_USB_OFF:
					enableTalking = false;
					break;
				case UI_START_PAGE:
					System.out.println("UI_START_PAGE");
					
					// languageButton and speakerButton are not looked up here, so this page needs
					// UI_WAIT_CONNECT to have run first.
					startMessure.setOnClickListener(myOnClickListener);
					
					infoButton = (ImageButton) findViewById(R.id.imageButtonInfomationPage);
					returnButton = (ImageButton) findViewById(R.id.imageButtonReturn);
					historyButton = (ImageButton) findViewById(R.id.imageButtonHistory);
					infoButton.setOnClickListener(myOnClickListener);
					returnButton.setOnClickListener(myOnClickListener);
					languageButton.setOnClickListener(myOnClickListener);
					historyButton.setOnClickListener(myOnClickListener);
					speakerButton.setOnClickListener(myOnClickListener);
					// Queues a STOP_BPM command on the device handler; voice output then follows
					// the speaker preference, which defaults to on.
					Message usbmsg = usbhandler.obtainMessage();
					usbmsg.what = USB_BPM_CMD;
					usbmsg.arg1 = USB_CMD_STOP_BPM;
					usbhandler.sendMessage(usbmsg);
					enableTalking = getSpeakerSetting();
					break;
					
				case UI_MEASURE_PAGE:
					
					enableTalking = false;
					System.out.println("UI_MEASURE_PAGE");
					
					startMessure.setOnClickListener(myOnClickListener);
					stopMessure.setOnClickListener(myOnClickListener);
					tempCover.setAlpha(50);
					
					System.out.println("imageButtonStart" + getWindowManager().getDefaultDisplay().getWidth());
					
					centerY = getWindowManager().getDefaultDisplay().getHeight()/2-waveSurfaceView.getTop();
					Y_axis = new int[getWindowManager().getDefaultDisplay().getWidth()];
					// The fixed baseline replaces the computed one; SimpleDraw clamps points to
					// 40..300, so 270 lies 30 px above the lower limit.
					centerY=270;
					// Starts at 1 and writes index i-1, so slots 0..length-2 get the baseline and
					// the last slot stays 0 until the first sample shifts in; for a width of 800,
					// slots 0..798 become 270.
					for(int i = 1 ; i<Y_axis.length ;i++ )
					{
						Y_axis[i-1] = centerY;
					}

					startMessure.setVisibility(View.INVISIBLE);
					stopMessure.setVisibility(View.VISIBLE);
			
					waveSurfaceHolder=waveSurfaceView.getHolder();
					
					System.out.println("imageButtonStart");
					
					// Y_axis and waveSurfaceHolder must be set before this, because the drawing
					// thread reads both on its first tick.
					waveShowThread();
					

					break;
				// Builds a bundle from the latched values, then writes the raw values as one
				// database row.
				case UI_RESULT_PAGE:
					enableTalking = false;
					
					Bundle bundle = new Bundle();
				    bundle.putInt("Systonic",systonic_yes);
				    bundle.putInt("Diastonic",diastonic_yes);
				    bundle.putInt("Heartrate",heartrate_yes);
				    bundle.putInt("IPD",ipd_yes);
					bundle.putInt("NEWTEST",10);
					
					saveResult();
					break;			
			}
			
		}
	};
	
	
	private String SETTING_PREF="settinf";
	private String LAGUAGE = "language";
    private String SPEAKER = "speaker";  
	private MediaPlayer mPlayer ;
	
	private boolean enableTalking = false;
	int[] playlist = new int[20];
	private Thread talkingThread = null; 
	
	int[] recevicePacket = new int[3];
	private boolean comand_status = true;
	private int c=0;
	private int rc=0;
	private int checkSum = 0;
	private int value_pressure=0;
	private int preheart=0;
	
	

	
	
	private Handler usbhandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			
			
			// Allocated anew for each message; command results are written into this two-byte
			// array.
			byte[] commandPacket = new byte[2];
			switch(msg.what)
			{
			
			case USB_BPM_DATA:
				
				// First byte 3 marks a measurement byte and 4 marks a battery reading.
				switch(commandPacket[0])
				{
					case 3:
						
						// Masking turns the signed byte into 0..255; for example, byte -2 becomes
						// 254 (0xFE).
						int temp = commandPacket[1]&0xFF;
						
						switch(temp)
						{
							// A 45 at a packet boundary (c == 0) starts a result frame and clears
							// its counter and checksum. A 45 in the middle of a wave packet is
							// kept as ordinary data.
							case 45:
									if(c == 0)
									{
										comand_status = false;
										rc = 0;
										checkSum = 0;
									}
								break; 
						
						}
						
						
						if(comand_status)
						{
							
							// Wave packets are three bytes: the 0xFE marker, the cuff pressure,
							// then the wave sample. Seeing 0xFE always restarts the packet at slot
							// 0, which realigns after a lost byte.
							if(temp == 0xFE)
								c=0;
								
							recevicePacket[c] = temp;
							
							c++;
							
							if(c==3)
							{
								
								c=0;
								
								// Shifts every point one slot left so the newest sample enters at
								// the right edge and the wave scrolls.
								for(int i = 0 ;i < Y_axis.length-1;i++)
								{
									Y_axis[i] = Y_axis[i+1];
								}
								
								// Sample 80 maps to the baseline and each unit above it lifts the
								// point 2 px; with centerY 270, sample 100 gives 270 - 40 = 230.
								Y_axis[Y_axis.length-1] =centerY-(recevicePacket[2]-80)*2;

								// Tells the drawing thread a sample arrived; if none arrives
								// before its next tick, it flattens the wave.
								waveFlash = true;
								
								pressureValue.setText(""+recevicePacket[1]);
								value_pressure = recevicePacket[1];
								
								// Fires only on an upward crossing of 135: going from 130 to 140
								// blinks the heart, but going from 140 to 150 does not.
								if(recevicePacket[2]>135 && preheart<=135)
								{
					
									heartAnimation();
									
								}
								
								preheart=recevicePacket[2];
								
							}
							
							
						}
						else
						{
							// The marker 45 is byte 0 and also goes through here, so rc is 1 for
							// systolic, 2 for diastolic, 4 for heart rate and 8 for the ipd byte.
							// The other positions only feed the checksum.
							switch(rc)
							{
								case 1: 
									systonic = temp; 
									
									break;
								case 2: 
									
									diastonic = temp; 
								
									break;
									
								case 4: 
									
									heartrate = temp;
								
									break;
								
								case 8:
									ipd = temp;
									break;
							
							}
							checkSum += temp;

							// Accepts the frame when bytes 0..10 sum to zero in their low 8 bits;
							// if bytes 0..9 sum to 0x1F3, byte 10 must be 0x0D. On a failed sum
							// comand_status stays false, and later bytes keep counting as result
							// bytes.
							if(rc == 10 && (checkSum&0xFF)==0)
							{
								
								// The wave thread picks this up on its next tick and posts the
								// result page.
								messureFinish = true;
								
								systonic_yes = systonic;
								diastonic_yes = diastonic;
								heartrate_yes = heartrate;
								ipd_yes = ipd;
								// The result frame is over, so the next frames are wave frames again.
								comand_status = true;
								System.out.println("systonic=" + systonic + "; diastonic = "+diastonic + "; heartrate = "+heartrate + "; ipd =" + ipd);
								commandPacket[0] = USB_BPM_CMD;
								commandPacket[1] = USB_CMD_EXIT_MAINPAGE;
								commandPacket[0] = USB_BPM_CMD;
								commandPacket[1] = USB_CMD_DARK_SLEEP;
								
								System.out.println("USB_CMD_INTO_MAINPAGE");
							}
							
							rc++;
							
							
						}
					  
						break;
					case 4:
						
						// A reading strictly between 0x0A and 0x2E (10 and 46) sets lowBettary;
						// for example, 30 sets it, while 5 or 50 clear it.
						int betteryLow = commandPacket[1]&0xFF;
						
						System.out.println("LOW BETTARY = "+betteryLow);
						
						if(betteryLow<0x2E && betteryLow>0x0A)
						{	commandPacket[0] = USB_BPM_CMD;
							commandPacket[1] = USB_CMD_LED_ON;
							lowBettary = true;
						}
						else
						{
							commandPacket[0] = USB_BPM_CMD;
							commandPacket[1] = USB_CMD_LED_OFF;
							lowBettary = false;
						}

						commandPacket[0] = USB_CMD_START_BPM;
						commandPacket[1] = USB_CMD_INTO_MAINPAGE;
						
						
						System.out.println("USB_CMD_INTO_MAINPAGE");
						
						// Any battery reading, low or not, starts the timed walk to the start
						// page.
						connectOnThread();
						
						
						break; 
				
				}
			 
				break;
				
		
			case USB_BPM_CMD:
				
				switch(msg.arg1)
				{
					// START_BPM also re-arms the one-shot result page.
					case USB_CMD_START_BPM: 	   System.out.println("USB_CMD_START_BPM");    
														had_result = 0;
													break;
					case USB_CMD_STOP_BPM:		   System.out.println("USB_CMD_STOP_BPM");	
													break; 
					case USB_CMD_DARK_SLEEP:	   System.out.println("USB_CMD_DARK_SLEEP");  
													break;			
				    case USB_CMD_DARK_RESET: 	   System.out.println("USB_CMD_DARK_RESET");  
				                                    break;
					
					
					case USB_CMD_BAT_ADC:		   System.out.println("USB_CMD_BAT_ADC");	   
				      							    break;
					
					case USB_CMD_EXIT_MAINPAGE:		System.out.println("USB_CMD_EXIT_MAINPAGE"); 
													break;
					case USB_CMD_INTO_MAINPAGE:		System.out.println("USB_CMD_INTO_MAINPAGE"); 
													
													break;
									
				}
				
				// Every command packet has the form [USB_BPM_CMD, code], with the code cut to one
				// byte.
				commandPacket[0] = USB_BPM_CMD;
				commandPacket[1] = (byte) msg.arg1;
				
				break;
			}
			
		}
	};
	
	Intent intent = new Intent();
	
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One message is obtained per click but sent only by the cases below. Other buttons
			// fall through with no action.
			Message msg = usbhandler.obtainMessage();
			switch (v.getId()) {
			
			case R.id.imageButtonInfomationPage:

				msg.what = USB_BPM_CMD;
				msg.arg1 = USB_CMD_DARK_SLEEP;

				usbhandler.sendMessage(msg);
				// Clearing this makes a running voice playback loop stop its current clip.
				enableTalking = false;
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.vendor.example/"));
				startActivity(webIntent);
				break;

			case R.id.imageButtonReturn:

				msg.what = USB_BPM_CMD;
				msg.arg1 = USB_CMD_DARK_SLEEP;

				usbhandler.sendMessage(msg);
				enableTalking = false;
				// On the start page Return only sends the sleep command and stays open; on every
				// other page it also closes the activity.
				if(currentPage!=UI_START_PAGE)
					finish();
				break;

			case R.id.imageButtonHistory:
				msg.what = USB_BPM_CMD;
				msg.arg1 = USB_CMD_DARK_SLEEP;

				usbhandler.sendMessage(msg);
				enableTalking = false;
				// Reuses the intent field, so its class target is simply overwritten on each
				// click.
				intent.setClass(ConnectActivity.this, DataList.class);
				startActivity(intent);
				break;

			}
		}
	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set. The UI_WAIT_CONNECT message
        // that calls setContentView is handled only after onCreate returns, so this order holds.
        NoTitleBarAndFullScreen();
        handlerUi.sendEmptyMessage(UI_WAIT_CONNECT);
        


    }
	
	@Override
    public void onResume() {
		super.onResume();
		// The first onResume follows onCreate, which already queued the connect page, so only
		// later resumes rebuild it. The if has no braces, so it guards just the next statement and
		// resume++ always runs.
		if(resume>0)
			
		handlerUi.sendEmptyMessage(UI_WAIT_CONNECT);
		resume++;
	}
		
	@Override
    public void onPause() {
		super.onPause();

		System.out.println("usb disable");
	}

	

	/*not show title bar and full screen*/
    void NoTitleBarAndFullScreen()
    {
    	// requestWindowFeature only works before setContentView, which is why this runs from
    	// onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    
	/**
	 * Steps the pages off the UI thread: USB_OFF, then USB_ON after 2 s, then the start page after
	 * another 1 s. If the thread is interrupted, the remaining steps are skipped without notice.
	 */
	private void connectOnThread() {

		timer = new Thread(new Runnable() {
			public void run() {
				try {

					handlerUi.sendEmptyMessage(UI_USB_OFF);
					Thread.sleep(2000);
					handlerUi.sendEmptyMessage(UI_USB_ON);
					Thread.sleep(1000);
					handlerUi.sendEmptyMessage(UI_START_PAGE);
					
				} catch (Throwable t) {
				}
			}
		});

		timer.start();
	}
	
    /**
     * Both settings live in the private preferences file named by SETTING_PREF; commit writes
     * synchronously.
     */
    private void saveLanguageSetting(int position)
	{
		
		System.out.println("saveLanguageSetting" + position);
		SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);  
		SharedPreferences.Editor editor = settings.edit();  
		editor.putInt(LAGUAGE,position);  
		editor.commit();   
		
	}
	
	private void saveSprakerSetting(Boolean enable)
	{
		SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);  
		SharedPreferences.Editor editor = settings.edit();  
		editor.putBoolean(SPEAKER,enable);  
		editor.commit();   
		
	}
	
	/**
	 * Defaults to 0 when no language has been saved.
	 */
	private int getLanguageSetting()
	{
		
		SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);  
		return settings.getInt(LAGUAGE, 0);
		
	}
	
	/**
	 * Defaults to true, so voice output is on until the user turns it off.
	 */
	private Boolean getSpeakerSetting()
	{
		SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
		
		
		return settings.getBoolean(SPEAKER, true);
		
	}
	
	/**
	 * Turns voice output on and zeroes all 20 playlist slots; the language argument is not read.
	 */
	void resultTalk(int language)
	{
		enableTalking = true;
	
		for (int i=0;i<playlist.length;i++)
		{
			playlist[i] = 0;
		}
		
	}
	
	/*play the given sound clips one after another*/
    private void talkShowThread(final int[] playId) {
    	
        // Plays the clips in order, polling while each one plays and stopping the current clip as
        // soon as voice output is disabled or the speaker preference is off. After the last clip
        // it clears enableTalking.
        talkingThread = new Thread(new Runnable(){
    	        
    	public void run() {
    	    	
    	    	try  {
    	    		
    	    		for(int i=0;i<playId.length;i++)
    	    		{
    	    			mPlayer =  MediaPlayer .create(getApplicationContext(),playId[i]);
    	    			mPlayer.start() ;
    	    			while ( mPlayer.isPlaying()) {
    	    				
    	    				// The empty statement after the if means nothing happens while both
    	    				// checks hold; the preference is read again on every poll.
    	    				if(enableTalking && getSpeakerSetting());
    	    				else 
    	    					mPlayer.stop();
    					}
    	    		}
    	    		
    	    		enableTalking = false;
    	    			
    	    	} catch (Throwable t) {
    	    	} 
    	    }
    	});

    	talkingThread .start();
        
    }
    
    
    int whoLevel;

 	
 	/**
 	 * Grades the raw reading from 0 to 5. Systolic of 120 or more gives (s-120)/10+1, diastolic of
 	 * 80 or more gives (d-80)/5+1, and the higher value wins, capped at 5. For 145/92 that is
 	 * max(3, 3) = 3; for 165/85 it is max(5, 2) = 5; 119/79 gives 0.
 	 */
 	void whoAnimation()
 	{
 		

 		int sysLeavel = 0;
 		int diaLeavel = 0;
 		
 		
 		if(systonic>119)
 		{	
 			sysLeavel = (systonic-120)/10+1;
 			
 		}
 		
 		if(diastonic>79)
 			diaLeavel = (diastonic-80)/5+1;
 		
 		whoLevel = sysLeavel > diaLeavel ? sysLeavel : diaLeavel;
 		
 		if(whoLevel>5)
 			whoLevel = 5;
 		
 		// Fades from invisible to opaque over 1 s and repeats forever.
 		Animation whoAnimation = new AlphaAnimation(0, 1);
 		whoAnimation.setDuration(1000);
 		whoAnimation.setRepeatCount(Animation.INFINITE);
 		
 		whoResult.setAnimation(whoAnimation);
 	}
	
 	void  heartAnimation()
 	{

 		// A repeat count of 1 plays the 400 ms fade twice for each heartbeat crossing.
 		Animation am = new AlphaAnimation(0.1f, 1.0f);  
 		am.setDuration(400);  
 		am.setRepeatCount(1);
 		heartImage.setAnimation(am);  
 	}
    
    //animation open or stop,the button point
	public void buttonAnimation()
	{
		System.out.println("Link_confirm");
		// When the flag is false it shows the unlinked image pulsing from 30% to full. When it is
		// true it swaps to the linked image with a constant-alpha animation, but only if an
		// animation was started earlier; otherwise nothing changes.
		if(AudioAdapter.rec_error==false)
		{
			System.out.println("Link_N");
			animationButton = new AlphaAnimation(0.3f, 1);
			connectImage.setImageResource(R.drawable.unlink);
			animationButton.setDuration(1000);
			animationButton.setRepeatCount(Animation.INFINITE);
			
			connectImage.setAnimation(animationButton);
			animationButton.startNow();
		}
		else
		{
			System.out.println("Link_Y");
			if(animationButton!=null)
			{
				animationButton.reset();
				animationButton = new AlphaAnimation(1f, 1);  
				connectImage.setImageResource(R.drawable.link);
				connectImage.setAnimation(animationButton);  
				animationButton.startNow();
			}
		}
	}
	
	

	private int centerY;
	/**
	 * One slot per pixel of display width. usbhandler and the measure page write it on the main
	 * thread, and the wave thread reads it.
	 */
	private int[] Y_axis;

	
	/**
	 * Pen position of the last drawn segment; the wave thread resets both fields before each
	 * frame.
	 */
	private int oldX=0;
	private int oldY=0;
	
	
	private Bitmap BackgroundImage;
	
	
	/**
	 * Locks the strip from oldX to oldX+len, full height. The wave thread sets oldX to 0 first, so
	 * the strip starts at the left edge.
	 */
	void SimpleDraw(int len) {//保存之前point位置，每次清除部分画布 
		
		/* Loads the back-ground image*/

		int tmp_value_pressure = value_pressure;
		
		if(len == 0)
			oldX = 0;
		
		Canvas canvas = waveSurfaceHolder.lockCanvas(new Rect(oldX, 0, oldX + len,getWindowManager().getDefaultDisplay()
				.getHeight()));// 关键:获取画布
		// The surface may not be ready yet; the wave thread tries again on its next tick.
		if (canvas == null)
			return;
		BackgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg3);

		Log.i("Canvas:", oldX + "," + (oldX + len));

		Paint mPaint = new Paint();
		
		canvas.drawBitmap(BackgroundImage, 0, 0, mPaint); 
	
	
		   
		mPaint.setColor(Color.BLUE);
		mPaint.setStrokeWidth(4);

		// Plotting starts at slot 151, and every x is shifted left by 120 px, so the wave spans x
		// = 30 to len-121. The first segment starts from the baseline height that the thread left
		// in oldY.
		oldX=150;
		
		for (int i = oldX+1; i < len; i++) 
		{
			
			
			
			int y=Y_axis[i-1];
			
			// Clamps each point to 40..300 so large samples stay inside the drawing area.
			if (y>300)
					y=300;

				else if (y<40)
				y=40;
			
			

			canvas.drawLine(oldX-120, oldY, i-120, y, mPaint);
			// 利用数组进行描点，并没有用到传递的集合参数，也没用到ondraw()方法
			oldX = i;
			oldY = y;
			
		}
		
		
		int tmp1,tmp2;
		
		// Splits the pressure into hundreds and tens digits, with a hundreds digit of 0 replaced
		// by 10; 185 gives 1 and 8, and 85 gives 10 and 8.
		tmp1=tmp_value_pressure/100;
		
		if(tmp1==0)tmp1=10;
		
		tmp2=tmp_value_pressure/10%10;
		
		
		
		BackgroundImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.bar_out);
		
		canvas.drawBitmap(BackgroundImage, 20, 0, mPaint); 
		
		
		
		BackgroundImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.bar_in);
		
		// Maps 0..300 mmHg onto offsets 400..0, so a higher pressure draws the bar higher: 150
		// gives 200, and values above 300 give a negative offset.
		int leavel = (300-tmp_value_pressure)*400/300;
		
		canvas.drawBitmap(BackgroundImage, 57, leavel, mPaint); 
		
		
		
		canvas.drawBitmap(BackgroundImage, 100, 310, mPaint); 
		
		canvas.drawBitmap(BackgroundImage, 146, 310, mPaint); 
		
		canvas.drawBitmap(BackgroundImage, 192 , 310, mPaint); 
		
		
		
		// Posts the strip to the screen and releases the lock taken above.
		waveSurfaceHolder.unlockCanvasAndPost(canvas);// 解锁画布，提交画好的图像   
	
	}
	
	
	
	
	
	void ResultDraw() {
	    Paint mPaint = new Paint();
		// The locked strip starts at whatever oldX the last SimpleDraw left, and is 600 px wide.
		Canvas canvas = resultSurfaceHolder.lockCanvas(new Rect(oldX, 0, oldX + 600,getWindowManager().getDefaultDisplay()
				.getHeight()));// 关键:获取画布
		
		// Draws the background and the grading image, then reuses that same bitmap at the digit
		// positions; the date text comes from the recDate field.
		BackgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg4);

		canvas.drawBitmap(BackgroundImage, 0, 0, mPaint); 
		
		BackgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.who);
		canvas.drawBitmap(BackgroundImage, 10, 0, mPaint); 
		
		
		int tmp1,tmp2;
		
		int tmpSystonic = systonic;
		int tmpDiastonic = diastonic;
		int tmpHeartrate = heartrate;
		
		tmp1=tmpSystonic/100;
		
		if(tmp1==0)tmp1=10;
		
		tmp2=tmpSystonic/10%10;
		
		
		canvas.drawBitmap(BackgroundImage, 90, 40, mPaint); 
		
		canvas.drawBitmap(BackgroundImage, 167, 40, mPaint); 
		
		canvas.drawBitmap(BackgroundImage, 244 , 40, mPaint); 
		
		tmp1=tmpDiastonic/100;
		
		if(tmp1==0)tmp1=10;
		
		tmp2=tmpDiastonic/10%10;
		
		
		canvas.drawBitmap(BackgroundImage, 370, 40, mPaint); 
		
		canvas.drawBitmap(BackgroundImage, 447, 40, mPaint); 
		
		canvas.drawBitmap(BackgroundImage, 524 , 40, mPaint); 
		
		tmp1=tmpHeartrate/100;
		
		if(tmp1==0)tmp1=10;
		
		tmp2=tmpHeartrate/10%10;
		
		canvas.drawBitmap(BackgroundImage, 360, 270, mPaint); 
		
		canvas.drawBitmap(BackgroundImage, 296, 270, mPaint); 
		
		canvas.drawBitmap(BackgroundImage, 232 , 270, mPaint); 
		
		mPaint.setTextSize(24); 
		
		canvas.drawText(recDate[0]+"/"+recDate[1]+"/"+recDate[2]+"  "+recDate[3]+":"+recDate[4], 80, 270, mPaint); 

		
		BackgroundImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.heart_1);
		canvas.drawBitmap(BackgroundImage, 550, 270, mPaint); 
		
		if(ipd==76)
		{
			BackgroundImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.ipd_b);
			canvas.drawBitmap(BackgroundImage, 450, 270, mPaint); 
			
		}

		// Draws whichever bitmap was decoded last: the ipd image when ipd is 76, otherwise the
		// heart image.
		canvas.drawBitmap(BackgroundImage, 150, 300, mPaint); 
		
		
		
		resultSurfaceHolder.unlockCanvasAndPost(canvas);// 解锁画布，提交画好的图像   
	
	}
	
	
	private void saveResult()
	{
		Date date = new Date();
    	// java.util.Date gives years counted from 1900 and months counted from 0, and these values
    	// are stored as they are.
    	int[] recDate = {date.getYear(), date.getMonth(), date.getDate(), date.getHours(), date.getMinutes(),
    			date.getSeconds()};

    	ContentValues result = new ContentValues();
    	result.put("year", recDate[0]);
    	result.put("month", recDate[1]);
    	result.put("day", recDate[2]);
    	result.put("hour", recDate[3]);
    	result.put("minute", recDate[4]);
    	result.put("second", recDate[5]);
    	result.put("systonic", systonic);
    	result.put("diastonic", diastonic);
    	result.put("heartrate", heartrate);
    	result.put("ipd", ipd);
   
    	// Opens the database on each save, adds one row to resultdata and closes it again; the row
    	// id returned by insert is not checked.
    	DBConnection dbCreater = new DBConnection(
	                 this, "result_data_db");  
	           SQLiteDatabase db = dbCreater.getWritableDatabase();  
	           db.insert("resultdata", null, result); 
	           db.close();
	}    
    
  //show wave 
    private Thread waveShow = null;
    private boolean show_wave = true;
    private boolean waveFlash = true;
    private boolean messureFinish = false;
    private boolean startWaveThread = true;
    
    /**
     * Clears the result-loop flag so a running result thread ends. Each 80 ms tick resets the pen,
     * flattens the wave if no sample arrived since the last tick, and redraws. When a finished
     * measurement is seen, the tick posts the result page, at most once while had_result stays 1.
     */
    private void waveShowThread() {
    	resultShow = null;
    	resultShowflag = false;
        waveShow = new Thread(new Runnable(){
    	        
    	public void run() {
    	    	
    	    	try  {
                	
                	// Only resultShowThread and onDestroy clear this flag; the loop ends at its
                	// next check.
                	while(startWaveThread)
                	{
                		Thread.sleep(80);
                    	oldY = centerY;
                    	oldX = 0;
                    	
                    	
                    	if(!waveFlash)
                    	{
                    		for(int i = 0 ;i<Y_axis.length;i++ )
                    		{
                    			Y_axis[i] = centerY;
                    		}
                    	}

                    	SimpleDraw(Y_axis.length-1);// 向制定区域传递参数
                    	waveFlash=false;
                    	
                    	if(messureFinish)
                		{
                			messureFinish = false;
                			show_wave = false;
                			if(had_result==0){
                				had_result++;
                				
                				handlerUi.sendEmptyMessage(UI_RESULT_PAGE);
                			}
                		}
                	}
                	
                	

                	} catch (Throwable t) {
                	}
                }
    	});
        waveShow.start();
    }
    
  

    private Thread resultShow = null;
    private Boolean resultShowflag = true;
    /**
     * Stops the wave loop, then redraws the result view every 200 ms until resultShowflag is
     * cleared.
     */
    private void resultShowThread() {
    	waveShow = null;
    	startWaveThread = false;
        resultShow = new Thread(new Runnable(){
    	
    	public void run() {
    	    	
    	    	
    	    	try  {
                		
                		while(resultShowflag)
                		{
                			Thread.sleep(200);
        
                    		ResultDraw();
                		}
                	} catch (Throwable t) {
                	}
                }
    	});
        
        
        
        resultShow.start();
    }
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// These flags end the thread loops at their next check; the threads are not joined, so one
    	// more frame may still be drawn.
    	startWaveThread = false;
    	resultShowflag = false;
    	enableTalking = false;
    	talkingThread = null;
    }

	@Override
	public boolean onKeyUp(int keyCode,  KeyEvent event) {
		

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			System.out.println("MENU");
			break;
		case KeyEvent.KEYCODE_SEARCH:
			System.out.println("SEARCH");
			break;
			
		// Back and Home both send the sleep command before finishing; the key is then passed on to
		// the default handling.
		case KeyEvent.KEYCODE_BACK:  
		case KeyEvent.KEYCODE_HOME:
			System.out.println("BACK");
			Message msg = usbhandler.obtainMessage();
			msg.what = USB_BPM_CMD;
			msg.arg1 = USB_CMD_DARK_SLEEP;
			usbhandler.sendMessage(msg);
    		finish();
			break;	
		default:
			System.out.println("keyCode = "+keyCode);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

   
}
