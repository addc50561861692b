/*
 * Shows a transfer screen that sends the current settings as a fixed sequence of audio codes and
 * reveals an OK button when it is done. onCreate hides OK and starts StartTranfer. Its
 * onPreExecute fills the time table on the UI thread. doInBackground then copies user, probe, unit
 * and fever settings into CommandData, runs an AudioThreadLoop through four codes over about six
 * seconds, and posts message 0. The handler belongs to the thread that built the activity, so it
 * shows OK and binds its listeners there, and pressing OK finishes the screen.
 */
package Thermometer.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import java.util.Date;

public class StartTransferAvtivity extends Activity {

	protected AudioThreadLoop m_player;

	private ImageButton okImageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or Android rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_view_transfer_start);

		okImageButton = (ImageButton) findViewById(R.id.imageButtonOK);
		// OK stays hidden and has no listeners until the handler receives message 0 at the end of
		// the transfer.
		okImageButton.setVisibility(View.INVISIBLE);

		new StartTranfer().execute();

	}

	/**
	 * Row 0 holds year, month and day, and row 1 holds hour and minute. Rows 2 to 5 hold four
	 * alarm times as hour and minute, starting at the same defaults that initData falls back to.
	 */
	int[][] time = { { 2011, 10, 21 }, { 12, 12 }, { 8, 0 }, { 12, 0 },
			{ 14, 0 }, { 20, 0 } };

	/**
	 * Overwrites the alarm rows from saved preferences and the first two rows from the current
	 * clock. Date.getYear counts from 1900 and getMonth from 0, so both are shifted to calendar
	 * values. The loop acts only for rows 0 and 1.
	 */
	private void initData() {
		Date date = new Date();
		time[2][0] = SharedPrefsUtil.getValue(getApplicationContext(),
				"al1h", 8);
		time[2][1] = SharedPrefsUtil.getValue(getApplicationContext(),
				"al1m", 0);
		time[3][0] = SharedPrefsUtil.getValue(getApplicationContext(),
				"al2h", 12);
		time[3][1] = SharedPrefsUtil.getValue(getApplicationContext(),
				"al2m", 0);
		time[4][0] = SharedPrefsUtil.getValue(getApplicationContext(),
				"al3h", 14);
		time[4][1] = SharedPrefsUtil.getValue(getApplicationContext(),
				"al3m", 0);
		time[5][0] = SharedPrefsUtil.getValue(getApplicationContext(),
				"al4h", 20);
		time[5][1] = SharedPrefsUtil.getValue(getApplicationContext(),
				"al4m", 0);
		for (int i = 0; i < time.length; i++) {
			switch (i) {
			case 0:// date
				time[0][0] = (date.getYear() + 1900);
				time[0][1] = (date.getMonth() + 1);
				time[0][2] = (date.getDate());

				break;
			case 1:// time
				time[1][0] = (date.getHours());
				time[1][1] = (date.getMinutes());
				break;
			}
		}
	}

	void imageButtonBinder(ImageButton imageButton) {
		imageButton.setOnClickListener(myOnClickListener);
		imageButton.setOnTouchListener(myOnTouchListener);
		// A zero-alpha background leaves only the button's image visible.
		imageButton.getBackground().setAlpha(0);
	}

	/**
	 * Changes the image's own alpha, not the view's. onTouch sets 100 while the button is pressed
	 * and 255 on release, and invalidate makes the change redraw.
	 */
	void setImageButtonAlpha(ImageButton buttom, int alpha) {
		buttom.getDrawable().setAlpha(alpha);
		buttom.invalidate();
	}

	void setImageButtonDiable(ImageButton buttom) {
		buttom.setClickable(false);
		buttom.getBackground().setAlpha(0);
		buttom.setAlpha(100);
	}

	View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				switch (v.getId()) {
				case R.id.imageButtonOK:
					setImageButtonAlpha(okImageButton, 100);
					break;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (v.getId()) {
				case R.id.imageButtonOK:
					setImageButtonAlpha(okImageButton, 255);
					break;
				}
			}
			// Returning false lets the click listener still receive the tap.
			return false;
		}
	};
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButtonOK:
				finish();
				break;
			}
		}
	};

	public class StartTranfer extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			// ---set data
			ChangeSetData();

			// The player is created, given code 4 and started only after CommandData has been
			// filled above.
			m_player = new AudioThreadLoop(10);
			m_player.setEncodeData(4);
			m_player.init();
			m_player.start();

			try {
				// Codes go out in this order, and each is held for the sleep that follows it. A pass
				// of the player takes a little over 500 ms, so a 1000 ms hold always sees one begin.
				Thread.sleep(2000);
				m_player.setEncodeData(2);
				Thread.sleep(1000);
				m_player.setEncodeData(11);
				Thread.sleep(1000);
				m_player.setEncodeData(6);
				Thread.sleep(2000);
				m_player.free();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			} finally {
				// This runs whether the sleeps complete or are interrupted, so the OK button
				// always appears. On interruption the remaining codes are skipped.
				handler.sendEmptyMessage(0);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			System.out.println("onPreExecute");
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground, so the time table is
			// complete before the transfer starts.
			initData();
		}

		@Override
		protected void onPostExecute(final String result) {
			System.out.println("onPostExecute");
			super.onPostExecute(result);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Showing and binding OK only here keeps it from being pressed before the transfer
			// ends.
			if (msg.what == 0) {
				okImageButton.setVisibility(View.VISIBLE);
				imageButtonBinder(okImageButton);
			}
		};
	};

	/**
	 * Copies settings into the shared CommandData arrays. Slot 2 turns the one-based UserNum into
	 * a zero-based index. Slot 3 takes the first true probe flag in the order body 0, bottle 1,
	 * bathtub 2, and keeps its old value when none is true. Slot 4 is 1 only when SwitchTemp is
	 * true.
	 */
	private void ChangeSetData() {
		// user data
		CommandData.Set_id_type_unit[2] = UserAdpter.UserNum - 1;
		if (MenuActivity.ProbeBody == true) {
			CommandData.Set_id_type_unit[3] = 0;
		} else if (MenuActivity.ProbeBottle == true) {
			CommandData.Set_id_type_unit[3] = 1;
		} else if (MenuActivity.ProbeBathtub == true) {
			CommandData.Set_id_type_unit[3] = 2;
		}

		if (MainPageActivity.SwitchTemp == false) {
			CommandData.Set_id_type_unit[4] = 0;
		} else {
			CommandData.Set_id_type_unit[4] = 1;
		}

		// Fever range
		CommandData.SetFever[2] = (int) (MenuActivity.BathtubFeverTemp / 100);
		CommandData.SetFever[3] = (int) (MenuActivity.BottleFeverTemp / 100);
		CommandData.SetFever[4] = (int) (MenuActivity.BodyFeverTemp / 100);
		CommandData.SetFever[5] = (int) (MenuActivity.BodyFeverTemp / 100);

		System.out.println("  CommandData.SetFever[2] = "
				+ CommandData.SetFever[2] + "  CommandData.SetFever[3] = "
				+ CommandData.SetFever[3] + "  CommandData.SetFever[4] = "
				+ CommandData.SetFever[4] + "  CommandData.SetFever[5] = "
				+ CommandData.SetFever[5]);
	}
}
