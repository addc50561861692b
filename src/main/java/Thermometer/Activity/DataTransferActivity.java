/*
 * Shows a seven-row list (user, current date, current time, then four more rows) under a title bar
 * naming the current user, with two button bars that lead to other screens. onCreate binds the
 * bars and builds the rows through initData into an AlarmAdpter, whose alarm selection is restored
 * from shared preferences under "alarm_status" and written back in onPause. The time table holds
 * the values behind the rows; onActivityResult copies a returned hour and minute into one of its
 * rows, persists rows 2 to 5 under alarm keys and rebuilds the list. A touch listener dims a
 * pressed button, and the click listener decides where each button leads.
 */
package Thermometer.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;
import java.util.Vector;

public class DataTransferActivity extends ListActivity {
	private View titleLayout;
	private View functionBarLayout;
	private View viewLayout;
	private View mainBarLayout;

	private ImageButton backImageButton;
	private ImageButton infoImageButton;
	private ImageButton transferImageButton;
	private ImageButton settingImageButton;
	private ImageButton dataImageButton;
	private ImageButton historyImageButton;
	private ImageButton measureImageButton;
	private ImageButton datasetImageButton;

	private TextView userTextView;

	private AudioManager amAudioManager;
	protected AudioRecThread m_recorder;
	protected AudioThreadLoop m_player;

	Vector<AlarmDataBase> alarmData;
	AlarmAdpter alarmAdpter;
	Intent intent;

	/**
	 * Set to true every time the activity starts; nothing in this class sets it back to false.
	 */
	public static boolean GetViewUpdate = false;
	/**
	 * Values behind the list rows: initData overwrites row 0 with year, month and day and row 2
	 * with hour and minute; onActivityResult writes returned times into the row named by its
	 * request code; row 1 is shared by five list entries.
	 */
	int[][] time = { {2011,10,21}, {12, 12},{8,0},{12,0}, {14,0},{0}};
	String label[]={"USER","DATE","TIME","UNIT","Alarm","Alarm","Alarm"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.transfer);
		
		functionBinder();
		mainBarBinder();

		initData();
		// The third argument restores the alarm selection saved by onPause, or 0 if nothing has
		// been stored yet.
		alarmAdpter =new AlarmAdpter(this,alarmData,SharedPrefsUtil.getValue(this.getApplicationContext(), "alarm_status", 0));
		setListAdapter(alarmAdpter);
	}

	public void onStart() {
		super.onStart();
		GetViewUpdate = true;
		// Bound in onStart rather than onCreate so a user index or name saved while another screen
		// was in front is shown when this one comes back.
		titleBinder();
	}

	void titleBinder() {
		titleLayout = findViewById(R.id.includeTitle);
		userTextView = (TextView) titleLayout.findViewById(R.id.textViewUserName);

		// Reads the stored user index (default 0), then the name stored under that index's key in
		// name_items (default "UserName").
		int userid = SharedPrefsUtil.getValue(getApplicationContext(),"userid", 0);
		String name = SharedPrefsUtil.getValue(getApplicationContext(),SharedPrefsUtil.name_items[userid], "UserName");

		UserAdpter.UserNum = userid + 1;
		UserAdpter.UserName = name;
		// The label is 1-based, so stored index 2 with name "Name" shows "3 Name"; UserAdpter's
		// static fields get the same number and name.
		userTextView.setText("" + (userid + 1) + " " + name);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores the adapter's current alarm selection so the next onCreate or onActivityResult
		// can rebuild the adapter with it.
		SharedPrefsUtil.putValue(getApplicationContext(), "alarm_status", alarmAdpter.getAlarmSelect());
	}

	/************************** functionBarBiner ***********************/
	void functionBinder() {
		functionBarLayout = findViewById(R.id.includeFunction);

		backImageButton = (ImageButton) functionBarLayout
				.findViewById(R.id.imageButtonBack);
		imageButtonBinder(backImageButton);
		infoImageButton = (ImageButton) functionBarLayout
				.findViewById(R.id.imageButtonInfo);
		imageButtonBinder(infoImageButton);
		transferImageButton = (ImageButton) functionBarLayout
				.findViewById(R.id.imageButtonTransfer);
		imageButtonBinder(transferImageButton);
	}

	/*************************** mainBarBiner *****************************/
	void mainBarBinder() {
		mainBarLayout = findViewById(R.id.includeMainBar);

		measureImageButton = (ImageButton) mainBarLayout
				.findViewById(R.id.imageButtonMeasure);
		imageButtonBinder(measureImageButton);
		dataImageButton = (ImageButton) mainBarLayout
				.findViewById(R.id.imageButtonData);
		imageButtonBinder(dataImageButton);
		settingImageButton = (ImageButton) mainBarLayout
				.findViewById(R.id.imageButtonSetting);
		imageButtonBinder(settingImageButton);
		historyImageButton = (ImageButton) mainBarLayout
				.findViewById(R.id.imageButtonHistory);
		imageButtonBinder(historyImageButton);

		datasetImageButton = (ImageButton) mainBarLayout
				.findViewById(R.id.imageButtonDataSet);
		// The data set button stands for this screen, so it gets no listeners, cannot be clicked
		// and has its image drawn at 100 of 255.
		setImageButtonDiable(datasetImageButton);

	}

	void imageButtonBinder(ImageButton imageButton) {
		imageButton.setOnClickListener(myOnClickListener);
		imageButton.setOnTouchListener(myOnTouchListener);
		// Hiding the background leaves only the button's image visible, which is what the touch
		// listener dims and restores.
		imageButton.getBackground().setAlpha(0);
	}

	void setImageButtonAlpha(ImageButton buttom, int alpha) {
		buttom.getDrawable().setAlpha(alpha);
		// Changing the drawable's alpha alone does not repaint, so the view is invalidated to
		// redraw with the new value.
		buttom.invalidate();
	}

	void setImageButtonDiable(ImageButton buttom) {
		buttom.setClickable(false);
		buttom.getBackground().setAlpha(0);
		buttom.setAlpha(100);
	}

	/*************************** EventListner *****************************/
	View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Pressing dims the button's image to alpha 100; releasing restores it to full 255.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				switch (v.getId()) {
				case R.id.imageButtonBack:
					setImageButtonAlpha(backImageButton, 100);
					break;
				case R.id.imageButtonInfo:
					setImageButtonAlpha(infoImageButton, 100);
					break;
				case R.id.imageButtonTransfer:
					setImageButtonAlpha(transferImageButton, 100);
					break;
				case R.id.imageButtonDataSet:
					setImageButtonAlpha(datasetImageButton, 100);
					break;
				case R.id.imageButtonSetting:
					setImageButtonAlpha(settingImageButton, 100);
					break;
				case R.id.imageButtonData:
					setImageButtonAlpha(dataImageButton, 100);
					break;
				case R.id.imageButtonHistory:
					setImageButtonAlpha(historyImageButton, 100);
					break;
				case R.id.imageButtonMeasure:
					setImageButtonAlpha(measureImageButton, 100);
					break;
				}
			}

			else if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (v.getId()) {
				case R.id.imageButtonBack:
					setImageButtonAlpha(backImageButton, 255);
					break;
				case R.id.imageButtonInfo:
					setImageButtonAlpha(infoImageButton, 255);
					break;
				case R.id.imageButtonTransfer:
					setImageButtonAlpha(transferImageButton, 255);
					break;
				case R.id.imageButtonDataSet:
					setImageButtonAlpha(datasetImageButton, 255);
					break;
				case R.id.imageButtonSetting:
					setImageButtonAlpha(settingImageButton, 255);
					break;
				case R.id.imageButtonData:
					setImageButtonAlpha(dataImageButton, 255);
					break;
				case R.id.imageButtonHistory:
					setImageButtonAlpha(historyImageButton, 255);
					break;
				case R.id.imageButtonMeasure:
					setImageButtonAlpha(measureImageButton, 255);
					break;
				}
			}
			// Returning false leaves the event unconsumed, so the click listener still receives
			// the tap.
			return false;
		}
	};

	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButtonBack:
				// Back closes this screen and returns to whatever launched it.
				finish();
				break;
			case R.id.imageButtonInfo:
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.thermometer-vendor.example/"));
				startActivity(intent);
				break;
			// Info and Transfer open a screen on top and keep this one, so back returns here;
			// Setting, History and Measure finish this activity after starting theirs.
			case R.id.imageButtonTransfer:
				intent = new Intent();
				intent.setClass(getApplicationContext(),
						StartTransferAvtivity.class);
				startActivity(intent);
				break;
			case R.id.imageButtonSetting:
				intent = new Intent();
				intent.setClass(getApplicationContext(), SettingActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.imageButtonHistory:
				intent = new Intent();
				intent.setClass(getApplicationContext(), DataList.class);
				startActivity(intent);
				finish();
				break;
			case R.id.imageButtonMeasure:
				intent = new Intent();
				intent.setClass(getApplicationContext(), MenuActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// The request code is used as the row index in time; a missing extra gives hour 0 and
			// minute 8.
			time[requestCode][0]=data.getIntExtra("Hour", 0);
			time[requestCode][1]=data.getIntExtra("Minute", 8);
			// Codes 2 to 5 map to keys al1 to al4, e.g. code 3 stores row 3 as "al2h" and "al2m";
			// any other code changes the row in memory only.
			switch(requestCode){
			case 2:
				SharedPrefsUtil.putValue(getApplicationContext(), "al1m", time[requestCode][1]);
				SharedPrefsUtil.putValue(getApplicationContext(), "al1h", time[requestCode][0]);
				break;
			case 3:
				SharedPrefsUtil.putValue(getApplicationContext(), "al2m", time[requestCode][1]);
				SharedPrefsUtil.putValue(getApplicationContext(), "al2h", time[requestCode][0]);
				break;
			case 4:
				SharedPrefsUtil.putValue(getApplicationContext(), "al3m", time[requestCode][1]);
				SharedPrefsUtil.putValue(getApplicationContext(), "al3h", time[requestCode][0]);
				break;
			case 5:
				SharedPrefsUtil.putValue(getApplicationContext(), "al4m", time[requestCode][1]);
				SharedPrefsUtil.putValue(getApplicationContext(), "al4h", time[requestCode][0]);
				break;
				default:break;
			}
			
			// The list is rebuilt with a new adapter so it shows the changed row, with the
			// selection reread from preferences.
			initData();
			alarmAdpter =new AlarmAdpter(this,alarmData,SharedPrefsUtil.getValue(this.getApplicationContext(), "alarm_status", 0));
			setListAdapter(alarmAdpter);
		}
	}

	/******************************* ListView *****************************/
	private void initData() {
		// Each call starts a new Vector, so rebuilding the list never duplicates rows.
		alarmData=new Vector<AlarmDataBase>();
		Date date = new Date();
	    for(int i=0; i<7; i++){
	    	switch(i){
	    	// Rows 0 and 3 to 6 all receive the same time[1] array, not copies, so a change to
	    	// that array shows in each of them.
	    	case 0:alarmData.add(new AlarmDataBase(R.drawable.view_list_user,time[1]));break;
	    	case 1:
		        // Date counts years from 1900 and months from 0, hence the offsets; a month value
		        // 0 becomes 1.
		        time[0][0]=date.getYear()+1900;
	    		time[0][1]=date.getMonth()+1;
	    		time[0][2]=date.getDate();
	    		alarmData.add(new AlarmDataBase(R.drawable.view_list_date,time[0]));break;
	    	case 2:
	    		// Row 2 shows the hour and minute at the moment the list is built, overwriting any
	    		// time stored there by onActivityResult.
	    		time[2][0]=date.getHours();
	    		time[2][1]=date.getMinutes();
	    		alarmData.add(new AlarmDataBase(R.drawable.view_list_clock,time[2]));break;	
	    	case 3:alarmData.add(new AlarmDataBase(R.drawable.view_list_cf,time[1]));break;
	    	case 4:alarmData.add(new AlarmDataBase(R.drawable.view_list_fever,time[1]));break;
	    	case 5:alarmData.add(new AlarmDataBase(R.drawable.view_list_bottle,time[1]));break;
	    	case 6:alarmData.add(new AlarmDataBase(R.drawable.view_list_bathtub,time[1]));break;
	    	default:break;
	    	}
	    }
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		final AlarmDataBase item = (AlarmDataBase) alarmAdpter.getItem(position);
		intent = new Intent();
		Bundle bundle = new Bundle();
		
		// Only the first row reacts: it opens the user screen with an empty bundle and finishes
		// this one; taps on the other rows do nothing here.
		switch (position) {
		case 0:
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(), UserActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
