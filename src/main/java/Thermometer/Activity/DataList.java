/*
 * Shows stored temperature records as a newest-first list in a fullscreen ListActivity and sends
 * the toolbar buttons to the app's other screens. initData reads every row of the resultdata table
 * into a Vector of TestDataBase records, and DataAdpter renders them. onCreate, onResume and
 * onConfigurationChanged each rebuild that Vector and bind a new adapter. The header labels follow
 * the static SettingActivity.whichLanguageBeSelect, and titleBinder shows the current user, read
 * from shared preferences, in the included title bar. One database handle is kept in db: each
 * reload replaces it and onDestroy closes it.
 */
package Thermometer.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class DataList extends ListActivity {

	private boolean rotatePhoneNotRepeatSpeak = true;
	/**
	 * Preference file name and keys used by the four preference helpers below; changing them
	 * leaves values saved earlier under the old names unreachable.
	 */
	private String SETTING_PREF = "settinf";
	private String LAGUAGE = "language";
	private String SPEAKER = "speaker";
	/**
	 * Holds only the handle opened by the latest initData call; the previous one is closed before
	 * a new one is opened.
	 */
	SQLiteDatabase db;

	DataAdpter resultDataAdpter;
	Vector<TestDataBase> resultData;
	private View titleLayout = null;//include layout title view 
	private ImageButton btConfiguration,btStart, btSetting;
	private ImageButton historyImageButton, returnImageButton, infomationImageButton,
	deleteImageButton;
	private TextView TextViewDate, TextViewTime, TextViewResult, TextViewGrade;
	private ImageButton executeButton;
	private TextView userTextView;
	Intent intent = new Intent();
	@Override
    protected void onPause() {
    	super.onPause();
    	// Clears MenuActivity's static pause flag whenever this screen leaves the foreground, the
    	// same thing the Back button does.
    	MenuActivity.MenuPauseFlag = false;
    }
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);  // 必須先執行原本的Activity
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      	  // 設為Fullscreen，都要在setContentView()之前設定
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before the findViewById calls below, otherwise they return null
        // and the setImageResource and setOnClickListener calls throw.
        setContentView(R.layout.history);
        historyImageButton = (ImageButton) findViewById(R.id.imageButtonHistory);
        historyImageButton.setImageResource(R.drawable.recall_m_b);
        infomationImageButton = (ImageButton) findViewById(R.id.imageButtonInfo);
        returnImageButton = (ImageButton) findViewById(R.id.imageButtonBack);
        deleteImageButton = (ImageButton) findViewById(R.id.imageButtonDelete);
        btSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
    	btStart = (ImageButton) findViewById(R.id.imageButtonMeasure);
    	btConfiguration = (ImageButton) findViewById(R.id.imageButtonDataSet);
        
    	// All six buttons share one listener, which dispatches on the clicked view's id.
    	btConfiguration.setOnClickListener(myOnClickListener);
    	btStart.setOnClickListener(myOnClickListener);
    	btSetting.setOnClickListener(myOnClickListener);
    	infomationImageButton.setOnClickListener(myOnClickListener);
    	returnImageButton.setOnClickListener(myOnClickListener);
    	deleteImageButton.setOnClickListener(myOnClickListener);
    	System.out.println("Setting OK");
    	
    	TextViewDate = (TextView)findViewById(R.id.textView1);
    	TextViewTime = (TextView)findViewById(R.id.textView2);
    	TextViewResult = (TextView)findViewById(R.id.textView3);
    	TextViewGrade = (TextView)findViewById(R.id.textView4);
    	// A value outside 0 to 3 matches no case, so the four header views keep whatever text the
    	// layout gives them.
    	switch(SettingActivity.whichLanguageBeSelect){
 		case 0:TextViewDate.setText(R.string.English_Date);
 			   TextViewTime.setText(R.string.English_Time);
 			   TextViewResult.setText(R.string.English_Result);
 			   TextViewGrade.setText(R.string.English_Grade);
 		break;
 		case 1:TextViewDate.setText(R.string.Chinese_Date);
 			   TextViewTime.setText(R.string.Chinese_Time);
 			   TextViewResult.setText(R.string.Chinese_Result);
 			   TextViewGrade.setText(R.string.Chinese_Grade);
 		break;
 		case 2:TextViewDate.setText(R.string.Deutsch_Date);
 			   TextViewTime.setText(R.string.Deutsch_Time);
 			   TextViewResult.setText(R.string.Deutsch_Result);
 			   TextViewGrade.setText(R.string.Deutsch_Grade);
 		break;
 		case 3:TextViewDate.setText(R.string.France_Date);
 			   TextViewTime.setText(R.string.France_Time);
 			   TextViewResult.setText(R.string.France_Result);
 			   TextViewGrade.setText(R.string.France_Grade);
 		break;
 		
 		}
    	
		// On first launch onResume runs right after this and reloads the table again, closing the
		// handle opened here.
		initData();
		resultDataAdpter = new DataAdpter(this, resultData);
		setListAdapter(resultDataAdpter);

        
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) { 
	    super.onConfigurationChanged(newConfig); 
	    // rebuild the layout and rebind the views
	    this.setContentView(R.layout.history);
	    historyImageButton = (ImageButton) findViewById(R.id.imageButtonHistory);
        historyImageButton.setImageResource(R.drawable.recall_m_b);
        infomationImageButton = (ImageButton) findViewById(R.id.imageButtonInfo);
        returnImageButton = (ImageButton) findViewById(R.id.imageButtonBack);
        deleteImageButton = (ImageButton) findViewById(R.id.imageButtonDelete);
    	btSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
    	btStart = (ImageButton) findViewById(R.id.imageButtonMeasure);
    	btConfiguration = (ImageButton) findViewById(R.id.imageButtonDataSet);
    	btConfiguration.setOnClickListener(myOnClickListener);
    	btStart.setOnClickListener(myOnClickListener);
    	btSetting.setOnClickListener(myOnClickListener);
    	infomationImageButton.setOnClickListener(myOnClickListener);
    	returnImageButton.setOnClickListener(myOnClickListener);
    	deleteImageButton.setOnClickListener(myOnClickListener);
    	TextViewDate = (TextView)findViewById(R.id.textView1);
    	TextViewTime = (TextView)findViewById(R.id.textView2);
    	TextViewResult = (TextView)findViewById(R.id.textView3);
    	TextViewGrade = (TextView)findViewById(R.id.textView4);
    	switch(SettingActivity.whichLanguageBeSelect){
  		case 0:TextViewDate.setText(R.string.English_Date);
  			   TextViewTime.setText(R.string.English_Time);
  			   TextViewResult.setText(R.string.English_Result);
  			   TextViewGrade.setText(R.string.English_Grade);
  		break;
  		case 1:TextViewDate.setText(R.string.Chinese_Date);
  			   TextViewTime.setText(R.string.Chinese_Time);
  			   TextViewResult.setText(R.string.Chinese_Result);
  			   TextViewGrade.setText(R.string.Chinese_Grade);
  		break;
  		case 2:TextViewDate.setText(R.string.Deutsch_Date);
  			   TextViewTime.setText(R.string.Deutsch_Time);
  			   TextViewResult.setText(R.string.Deutsch_Result);
  			   TextViewGrade.setText(R.string.Deutsch_Grade);
  		break;
  		case 3:TextViewDate.setText(R.string.France_Date);
  			   TextViewTime.setText(R.string.France_Time);
  			   TextViewResult.setText(R.string.France_Result);
  			   TextViewGrade.setText(R.string.France_Grade);
  		break;
  		
  		}
	initData();
	resultDataAdpter = new DataAdpter(this, resultData);
	setListAdapter(resultDataAdpter);
	// onStart does not run for a configuration change, so the title is bound here explicitly.
	titleBinder();
}	
	
	@Override
	public void onStart() {
        super.onStart();
  	    // Runs each time the activity becomes visible, so a user chosen on another screen shows on
  	    // return.
  	    this.titleBinder();
  	 }
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes rows added or removed elsewhere appear on return, for
		// example after DeletePage, which is started without finishing this activity.
		initData();
		resultDataAdpter = new DataAdpter(this, resultData);
		setListAdapter(resultDataAdpter);
	}
	    	
    private void saveLanguageSetting(int x){          
        System.out.println("saveLanguageSetting" + x);
    	// commit writes synchronously, so the value is on disk when the method returns.
    	SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putInt(LAGUAGE, x);
    	editor.commit();
    }
    private void  saveSprakerSetting(Boolean x){
    	SharedPreferences settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putBoolean(SPEAKER, x); //true or false
    	editor.commit();
    } 
    private int getLanguageSetting(){
    	SharedPreferences settings;
    	settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
    	// Defaults when nothing is saved: language 0, the case that selects the English headers,
    	// and speaker true.
    	return settings.getInt(LAGUAGE,0);
    	
    }
    
    private Boolean getSpeakerSetting(){
    	SharedPreferences settings;
    	settings = getSharedPreferences(SETTING_PREF, MODE_PRIVATE);
    	return settings.getBoolean(SPEAKER, true);
    }
    
    
    /***********************************************************
	 *  Include title Layout
	 ***********************************************************/
    void titleBinder() {
		// Needs the content view already set; it is called from onStart and after re-inflation in
		// onConfigurationChanged.
		this.titleLayout = findViewById(R.id.includeTitle);
		this.userTextView = (TextView) this.titleLayout.findViewById(R.id.textViewUserName);
		// userid defaults to 0 and indexes SharedPrefsUtil.name_items to choose the name key, so
		// it must lie within that array; the name defaults to "UserName". The label shows userid
		// plus one, so userid 2 with name "Lee" reads "3 Lee".
		int userid = SharedPrefsUtil.getValue(getApplicationContext(),"userid", 0);
		String  name = SharedPrefsUtil.getValue(getApplicationContext(),SharedPrefsUtil.name_items[userid],"UserName");
		this.userTextView.setText(userid+1 +" " +name);
		
	}
    /**
     * Rebuilds resultData from the whole table on every call. db keeps only the handle opened by
     * the latest call, the one before is closed, and onDestroy closes the last.
     */
    private void initData(){
    	if (db != null)
    		db.close();
		//open dbhelper
    	DBConnection dbCreater = new DBConnection(this, "result_data_db");
    	//get read db
    	db = dbCreater.getReadableDatabase();
    	//read a cursor
    	Cursor cursor = db.query("resultdata",null,null,null,null,null,
    			"year DESC,month DESC,day DESC,hour DESC,minute DESC");
    	//make a Vector for TestDataBase 
    	resultData = new Vector<TestDataBase>();
    	// The same two arrays are reused for every row and handed to each TestDataBase; each row
    	// overwrites all six date fields and result[0] to result[2]. result[3] is never read from
    	// the cursor, so every record receives the value set before the loop.
    	int date[] = {111, 12, 5, 11, 55, 66};
    	int result[] = new int[4];
    	result[1] = 120;
    	result[2] = 80;
    	result[3] = 82;

    	//read data in database
    	while( cursor.moveToNext() ){
			date[0] = cursor.getInt(cursor.getColumnIndex("year"));
			date[1] = cursor.getInt(cursor.getColumnIndex("month"));
			date[2] = cursor.getInt(cursor.getColumnIndex("day"));
			date[3] = cursor.getInt(cursor.getColumnIndex("hour"));
			date[4] = cursor.getInt(cursor.getColumnIndex("minute"));
			date[5] = cursor.getInt(cursor.getColumnIndex("second"));
			// Stores the row id, which onListItemClick later reads back through getId.
			result[0] = cursor.getInt(cursor.getColumnIndex("id"));
			result[1] = cursor.getInt(cursor.getColumnIndex("TemperatureRam"));
			result[2] = cursor.getInt(cursor.getColumnIndex("TemperatureStatus"));
			resultData.add( new TestDataBase(date, result) );
		}
    	// Only the cursor is closed; db stays open until the next initData call or onDestroy.
    	cursor.close();
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		//get select data
		TestDataBase seclect = (TestDataBase) resultDataAdpter.getItem(position);
		
		//put result data in bundle
		Bundle bundle = new Bundle();
		bundle.putInt("TemperatureRam", seclect.getTemperatureRam());
		bundle.putInt("TemperatureStatus", seclect.getTemperatureStatus());
		bundle.putInt("ID", seclect.getId());
		bundle.putString("DATE", seclect.dateString());
		bundle.putString("TIME", seclect.timeString());
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//close database
		db.close();
		
	}
    /***********************************************************
	 * just manage keys for DataList activity
	 * BACK and HOME close the activity
	 ***********************************************************/
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // BACK and HOME end the activity. Every key, handled or not, is still passed on to the
        // superclass's key-up afterwards.
        switch (keyCode) {

          case KeyEvent.KEYCODE_BACK:
          case KeyEvent.KEYCODE_HOME:
        	System.out.println("BACK");  
            finish();
            break;

          case KeyEvent.KEYCODE_SEARCH:
        		System.out.println("SEARCH");  
            break;

          case KeyEvent.KEYCODE_MENU:
        	 System.out.println("MENU");  
            break;
          default:
        	  System.out.println("keyCode = " + keyCode);
            break;
        }

        return super.onKeyUp(keyCode, event);
      }
    
    
    View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.imageButtonMeasure:

				
				// Clears the static low-battery and peak-hold flags so the menu screen starts a
				// fresh measurement without the earlier state.
				Connect.LowBatteryFlag = false;
				MenuActivity.PeakHoldFlag = false;
				
				Intent intent_Main = new Intent(DataList.this,
	    				MenuActivity.class);
				startActivity(intent_Main);
				// Finishing removes this list from the back stack, so Back on the menu screen does
				// not return here.
				finish();
				break;

			case R.id.imageButtonSetting:

				Intent intentSetting = new Intent(DataList.this,
	    				SettingActivity.class);
				startActivity(intentSetting);
				// The setting screen replaces this one; reopening the list later goes through
				// onCreate again.
				finish();
				break;
				
			case R.id.imageButtonDataSet:

				Intent intent_DataTransfer = new Intent(DataList.this,
		    			DataTransferActivity.class);
				startActivity(intent_DataTransfer);
				finish();
				break;

			case R.id.imageButtonInfo:

				Uri uri = Uri.parse("http://www.manufacturer.example/");   
				// ACTION_VIEW hands the address to whichever app handles it; this activity is not
				// finished and stays under it.
				Intent it = new Intent(Intent.ACTION_VIEW, uri);   
				startActivity(it);
				break;

			case R.id.imageButtonBack:

				finish();
				// finish only schedules the close, so the flag is cleared right after it, matching
				// what onPause does.
				MenuActivity.MenuPauseFlag = false;
				break;

			case R.id.imageButtonDelete:

				// Started without finish, so returning from DeletePage triggers onResume, which
				// reloads the list without the deleted rows.
				Intent intent3 = new Intent(DataList.this, DeletePage.class);
				startActivity(intent3);
				break;
			}
		}
    	
    };
    
}
