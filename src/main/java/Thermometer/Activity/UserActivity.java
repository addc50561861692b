/*
 * Lists the names of ten user slots from saved preferences through a UserAdpter, with Back and
 * Info buttons in its function bar. onCreate binds the buttons and loads the names before the
 * adapter is set. onStart blanks the shared title bar each time the screen is shown. Finishing the
 * screen, by Back or the back key, opens DataTransferActivity in its place. Info opens a web page
 * in a browser and keeps this screen to return to.
 */
package Thermometer.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

public class UserActivity extends ListActivity {
	private View titleLayout;
	private View functionBarLayout;
	private View mainBarLayout;
	private View viewLayout;

	Vector<String> userNameData;

	UserAdpter userAdpter;

	private ImageButton backImageButton, infoImageButton, transferImageButton;

	/**
	 * Leaving this screen, by Back or the back key, starts DataTransferActivity. A pause that does
	 * not finish it, such as Info opening the browser, keeps this screen to come back to.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!isFinishing())
			return;
		Intent intent = new Intent(UserActivity.this, DataTransferActivity.class);
		startActivity(intent);
		
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userid);
		functionBinder();
		// initData must run before the adapter is built, because it creates the userNameData
		// vector that the adapter receives.
		initData();
		userAdpter = new UserAdpter(this, userNameData);
		setListAdapter(userAdpter);

	}

	@Override
	public void onStart() {
		super.onStart();

		// This runs on every start, after onCreate has set the layout, so the title stays blank
		// even when returning from the browser.
		TextView userTV = (TextView) findViewById(R.id.textViewUserName);
		userTV.setText("");
		ImageView bar = (ImageView) findViewById(R.id.imageView1);
		bar.setVisibility(View.INVISIBLE);
	}

	void functionBinder() {
		// Both buttons are looked up inside the included function bar, not the whole layout. The
		// transfer button is hidden and gets no listeners.
		functionBarLayout = findViewById(R.id.includeFunction);
		backImageButton = (ImageButton) functionBarLayout
				.findViewById(R.id.imageButtonBack);
		imageButtonBinder(backImageButton);
		infoImageButton = (ImageButton) functionBarLayout
				.findViewById(R.id.imageButtonInfo);
		imageButtonBinder(infoImageButton);
		transferImageButton = (ImageButton) functionBarLayout
				.findViewById(R.id.imageButtonTransfer);
		transferImageButton.setVisibility(View.INVISIBLE);
	}



	void imageButtonBinder(ImageButton imageButton) {
		imageButton.setOnClickListener(myOnClickListener);
		imageButton.setOnTouchListener(myOnTouchListener);
		// A zero-alpha background leaves only the button image, which the touch listener dims to
		// 100 and restores to 255.
		imageButton.getBackground().setAlpha(0);
	}

	void setImageButtonAlpha(ImageButton buttom, int alpha) {
		buttom.getDrawable().setAlpha(alpha);
		buttom.invalidate();
	}

	void setImageButtonDiable(ImageButton buttom) {
		buttom.setClickable(false);
		buttom.getBackground().setAlpha(0);
		buttom.setAlpha(100);
	}

	/**
	 * Ten preference keys, one per user slot. Index i of userNameData holds the name saved under
	 * key i of this array.
	 */
	private String[] name_items = new String[] { "user0", "user1", "user2",
			"user3", "user4", "user5", "user6", "user7", "user8", "user9" };

	/**
	 * Each key is read with the default "UserName", so the vector always holds ten entries, one
	 * per key, even when no name has been saved.
	 */
	private void initData() {
		userNameData = new Vector<String>();

		for (int i = 0; i < name_items.length; i++) {
			userNameData.add(SharedPrefsUtil.getValue(
					getApplicationContext(), name_items[i], "UserName"));
		}

	}

	View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				switch (v.getId()) {
				case R.id.imageButtonBack:
					setImageButtonAlpha(backImageButton, 100);
					break;
				case R.id.imageButtonInfo:
					setImageButtonAlpha(infoImageButton, 100);
					break;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (v.getId()) {
				case R.id.imageButtonBack:
					setImageButtonAlpha(backImageButton, 255);
					break;
				case R.id.imageButtonInfo:
					setImageButtonAlpha(infoImageButton, 255);
					break;
				}
			}
			// Returns false so the click listener still runs after the press feedback.
			return false;
		}
	};

	/**
	 * Holds the browser intent built by the Info click.
	 */
	Intent intent;

	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButtonBack:
				// Finishing makes onPause see isFinishing and start DataTransferActivity.
				finish();
				break;

			case R.id.imageButtonInfo:
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.devicemaker.example/"));
				startActivity(intent);
				break;
			}
		}
	};
}
