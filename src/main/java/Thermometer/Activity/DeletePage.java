/*
 * Shows every stored measurement result from the "resultdata" table as a checkable list, newest
 * first, and deletes the checked rows after a confirm dialog. initData fills resultData from the
 * database, and DeleteAdpter shows it, so list position i is record i. Tapping a row, or the
 * select-all box, writes a per-position flag into the shared DeleteAdpter.isSelected map.
 * deleteData reads that map when the dialog's positive button is pressed, then the page finishes.
 * The other buttons open the info page, settings or the measure page, and the title bar shows the
 * current user from shared preferences.
 */
package Thermometer.Activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class DeletePage extends ListActivity {

  private ImageButton infomationImageButton;
  private ImageButton returnImageButton;
  private ImageButton deleteImageButton;
  private ImageButton executeButton;
  private ImageButton btSetting;
  private ImageButton btStart;
  
  private ImageButton speakerButton;

  private TextView TextViewDate;
  private TextView TextViewTime;
  private TextView TextViewResult;
  private TextView TextViewGrade;

  private CheckBox allCheckBox;
  private Boolean allCheckBoxStatus;

  private TextView userTextView;

  private boolean rotatePhoneNotRepeatSpeak = true;
  private View titleLayout = null;

  /**
   * Rows in query order; index i here is the same as adapter position i and key i in
   * DeleteAdpter.isSelected.
   */
  Vector<TestDataBase> resultData;
  DeleteAdpter resultDataAdpter;
  /**
   * The one open connection, opened by initData and closed again by initData, deleteData and
   * onDestroy.
   */
  SQLiteDatabase db;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.delete);

    allCheckBox = (CheckBox) findViewById(R.id.checkBoxAll);
    allCheckBox.setOnCheckedChangeListener(myOnCheckedChangeListener);

    infomationImageButton = (ImageButton) findViewById(R.id.imageButtonInfo);
    returnImageButton = (ImageButton) findViewById(R.id.imageButtonBack);
    executeButton = (ImageButton) findViewById(R.id.imageButtonExecute);
    btSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
    btStart = (ImageButton) findViewById(R.id.imageButtonMeasure);
    
    btStart.setOnClickListener(myOnClickListener);
	btSetting.setOnClickListener(myOnClickListener);

    infomationImageButton.setOnClickListener(myOnClickListener);
    returnImageButton.setOnClickListener(myOnClickListener);
    executeButton.setOnClickListener(myOnClickListener);

    // Column headings follow the language index; a value outside 0 to 3 matches no case and leaves
    // the layout's own text.
    TextViewDate = (TextView) findViewById(R.id.textView1);
    TextViewTime = (TextView) findViewById(R.id.textView2);
    TextViewResult = (TextView) findViewById(R.id.textView3);
    TextViewGrade = (TextView) findViewById(R.id.textView4);

    // 0 English, 1 Chinese, 2 Deutsch, 3 France
    switch (SettingActivity.whichLanguageBeSelect) {

    case 0:
      TextViewDate.setText(R.string.English_Date);
      TextViewTime.setText(R.string.English_Time);
      TextViewResult.setText(R.string.English_Result);
      TextViewGrade.setText(R.string.English_Grade);
      break;
      
    case 1:
      TextViewDate.setText(R.string.Chinese_Date);
      TextViewTime.setText(R.string.Chinese_Time);
      TextViewResult.setText(R.string.Chinese_Result);
      TextViewGrade.setText(R.string.Chinese_Grade);
      break;
      
    case 2:
      TextViewDate.setText(R.string.Deutsch_Date);
      TextViewTime.setText(R.string.Deutsch_Time);
      TextViewResult.setText(R.string.Deutsch_Result);
      TextViewGrade.setText(R.string.Deutsch_Grade);
      break;
      
    case 3:
      TextViewDate.setText(R.string.France_Date);
      TextViewTime.setText(R.string.France_Time);
      TextViewResult.setText(R.string.France_Result);
      TextViewGrade.setText(R.string.France_Grade);
      break;
    }

    // resultData must be filled before the adapter is built, because the adapter is constructed
    // from it.
    initData();
    resultDataAdpter = new DeleteAdpter(this, resultData);
    setListAdapter(resultDataAdpter);
  }

  /**
   * Setting the layout again creates new views, so every lookup, listener and the title have to be
   * redone here. The rows are re-read and a new adapter is attached.
   */
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    setContentView(R.layout.delete);

    allCheckBox = (CheckBox) findViewById(R.id.checkBoxAll);
    allCheckBox.setOnCheckedChangeListener(myOnCheckedChangeListener);

    infomationImageButton = (ImageButton) findViewById(R.id.imageButtonInfo);
    returnImageButton = (ImageButton) findViewById(R.id.imageButtonBack);
    executeButton = (ImageButton) findViewById(R.id.imageButtonExecute);
    btSetting = (ImageButton) findViewById(R.id.imageButtonSetting);
    btStart = (ImageButton) findViewById(R.id.imageButtonMeasure);
    
    btStart.setOnClickListener(myOnClickListener);
	btSetting.setOnClickListener(myOnClickListener);


    infomationImageButton.setOnClickListener(myOnClickListener);
    returnImageButton.setOnClickListener(myOnClickListener);
    executeButton.setOnClickListener(myOnClickListener);

    TextViewDate = (TextView) findViewById(R.id.textView1);
    TextViewTime = (TextView) findViewById(R.id.textView2);
    TextViewResult = (TextView) findViewById(R.id.textView3);
    TextViewGrade = (TextView) findViewById(R.id.textView4);

    switch (SettingActivity.whichLanguageBeSelect) {

    case 0:

      TextViewDate.setText(R.string.English_Date);
      TextViewTime.setText(R.string.English_Time);
      TextViewResult.setText(R.string.English_Result);
      TextViewGrade.setText(R.string.English_Grade);
      break;

    case 1:
      TextViewDate.setText(R.string.Chinese_Date);
      TextViewTime.setText(R.string.Chinese_Time);
      TextViewResult.setText(R.string.Chinese_Result);
      TextViewGrade.setText(R.string.Chinese_Grade);
      break;
      
    case 2:
      TextViewDate.setText(R.string.Deutsch_Date);
      TextViewTime.setText(R.string.Deutsch_Time);
      TextViewResult.setText(R.string.Deutsch_Result);
      TextViewGrade.setText(R.string.Deutsch_Grade);
      break;
      
    case 3:
      TextViewDate.setText(R.string.France_Date);
      TextViewTime.setText(R.string.France_Time);
      TextViewResult.setText(R.string.France_Result);
      TextViewGrade.setText(R.string.France_Grade);
      break;
    }

    initData();
    resultDataAdpter = new DeleteAdpter(this, resultData);
    setListAdapter(resultDataAdpter);
    // The activity handles the change itself and is not recreated, so onStart does not run and the
    // new title views must be bound here.
    titleBinder();
  }

  public void onStart() {
    super.onStart();
    // Runs on every start, so a user chosen in settings shows when this page comes back to the
    // front.
    titleBinder();

  }

  /**
   * Opens the database kept in db, closing the one opened before, and reads every stored result,
   * newest first.
   */
  private void initData() {
    if (db != null)
      db.close();
    DBConnection dbCreater = new DBConnection(DeletePage.this, "result_data_db");
    db = dbCreater.getReadableDatabase();
    // The sort stops at minute, so rows within the same minute keep the database's own order.
    Cursor cursor = db.query("resultdata", null, null, null, null, null,
        "year DESC,month DESC,day DESC,hour DESC,minute DESC");

    resultData = new Vector<TestDataBase>();
    // The preset values are overwritten for each row, except result[3], which is never read from
    // the cursor, so every record gets 82 there; the same two arrays are refilled and passed for
    // each row.
    int[] date = { 111, 12, 5, 11, 55, 66 };
    int[] result = new int[4];
    result[1] = 120;
    result[2] = 80;
    result[3] = 82;

    // With an empty table the loop never runs and the list is shown empty.
    while (cursor.moveToNext()) {
      date[0] = cursor.getInt(cursor.getColumnIndex("year"));
      date[1] = cursor.getInt(cursor.getColumnIndex("month"));
      date[2] = cursor.getInt(cursor.getColumnIndex("day"));
      date[3] = cursor.getInt(cursor.getColumnIndex("hour"));
      date[4] = cursor.getInt(cursor.getColumnIndex("minute"));
      date[5] = cursor.getInt(cursor.getColumnIndex("second"));
      result[0] = cursor.getInt(cursor.getColumnIndex("id"));
      result[1] = cursor.getInt(cursor.getColumnIndex("TemperatureRam"));
      result[2] = cursor.getInt(cursor.getColumnIndex("TemperatureStatus"));

      resultData.add(new TestDataBase(date, result));
    }
    cursor.close();
  }

  protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    TestDataBase seclect = (TestDataBase) resultDataAdpter.getItem(position);
    System.out.println("id=" + seclect.getId());

    // Both the visible box and the map are updated, because deleteData reads only the map, not the
    // checkbox.
    DeleteAdpter.ViewHolder vHollder = (DeleteAdpter.ViewHolder) v.getTag();
    vHollder.select.toggle();

    DeleteAdpter.isSelected.put(position, vHollder.select.isChecked());
  }

  View.OnClickListener myOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

      switch (v.getId()) {
      case R.id.imageButtonInfo:
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.thermometer-maker.example/"));
        startActivity(webIntent);
        break;
      case R.id.imageButtonBack:
        finish();
        break;
      case R.id.imageButtonExecute:
        showDialog_Layout(DeletePage.this);
        break;
      case R.id.imageButtonSetting:
        Intent intent2 = new Intent(DeletePage.this, SettingActivity.class);
        startActivity(intent2);
        break;
      case R.id.imageButtonMeasure:
        // Both flags are cleared before the measure page starts, so it begins without a
        // low-battery or peak-hold state.
        Connect.LowBatteryFlag = false;
        MenuActivity.PeakHoldFlag = false;
        Intent intent1 = new Intent(DeletePage.this, MenuActivity.class);
        startActivity(intent1);
        break;
      }
    }
  };

  DialogInterface.OnClickListener myDialogOnClickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      System.out.println("" + which);
      switch (which) {
      // After deleting, the page finishes instead of re-reading the list, so no stale rows stay on
      // screen.
      case DialogInterface.BUTTON_POSITIVE:
        deleteData();
        finish();
        break;
      // Negative only closes the dialog and leaves the selections as they were.
      case DialogInterface.BUTTON_NEGATIVE:
        break;
      }
    }
  };

  CheckBox.OnCheckedChangeListener myOnCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      switch (buttonView.getId()) {
      case R.id.checkBoxAll:
        // Marks every position with the new state; setting the same adapter again makes the list
        // redraw its rows from the map.
        for (int i = 0; i < resultDataAdpter.getCount(); i++) {
          DeleteAdpter.isSelected.put(i, isChecked);
        }
        allCheckBoxStatus = isChecked;
        setListAdapter(resultDataAdpter);

        break;
      }
    }
  };

  private void showDialog_Layout(Context context) {
    View textEntryView = LayoutInflater.from(this)
        .inflate(R.layout.deletedia, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // The dialog cannot be cancelled, so it can only be closed by one of its two buttons, both
    // handled by myDialogOnClickListener.
    builder.setCancelable(false);
    builder.setIcon(R.drawable.icon);
    builder.setView(textEntryView);
    builder.setPositiveButton("確認", myDialogOnClickListener);
    builder.setNegativeButton("取消", myDialogOnClickListener);
    builder.show();
  }

  Intent intent = new Intent();

  void deleteData() {
    // The page's own connection is closed first, as db is given the delete's below.
    db.close();
    DBConnection dbCreater = new DBConnection(this, "result_data_db");
    // Walks positions, not ids, because the map is keyed by position; the id is then read from the
    // adapter's data at that position.
    for (int i = 0; i < resultDataAdpter.getCount(); i++) {
      if (DeleteAdpter.isSelected.get(i)) {
        System.out.println("id=" + resultDataAdpter.data.get(i).getId());

        // The database is opened again for each selected row, since the handle was closed just
        // before the loop.
        db = dbCreater.getReadableDatabase();
        // The where clause is built from the id, so a row with id 7 gives "id =7".
        db.delete("resultdata", "id =" + resultDataAdpter.data.get(i).getId(), null);
      }
    }
    db.close();
  }


  protected void onDestroy() {
    super.onDestroy();
    // Closes the connection from initData, or the last one opened by deleteData.
    db.close();
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {

    switch (keyCode) {
    // Home and Back both finish the page; other keys are only logged, and every key is still
    // passed on to the default handling.
    case KeyEvent.KEYCODE_HOME:
    case KeyEvent.KEYCODE_BACK:
      System.out.println("BACK");
      finish();
      break;
    case KeyEvent.KEYCODE_MENU:
      System.out.println("MENU");
      break;
    case KeyEvent.KEYCODE_SEARCH:
      System.out.println("SEARCH");
      break;
    default:
      System.out.println("keyCode = " + keyCode);
      break;
    }
    return super.onKeyUp(keyCode, event);
  }

  /**
   * Reads the user number and name each time it is called, so it must run after the layout holding
   * includeTitle is set.
   */
  void titleBinder() {

    titleLayout = findViewById(R.id.includeTitle);
    userTextView = (TextView) titleLayout.findViewById(R.id.textViewUserName);

    // With no stored id the user is 0 and the name falls back to "UserName", so the title reads "1
    // UserName"; the shown number is always the stored id plus one.
    int userid = SharedPrefsUtil.getValue(this.getApplicationContext(), "userid",
        0);
    String name = SharedPrefsUtil.getValue(this.getApplicationContext(),
        SharedPrefsUtil.name_items[userid], "UserName");
    userTextView.setText(String.valueOf(userid + 1) + " " + name);
  }
}
