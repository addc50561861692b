/*
 * Builds the rows of an alarm settings list from a Vector of AlarmDataBase entries, where the row
 * position rather than the entry decides the layout and content: user, date, time, temperature
 * unit, then one row per probe with a fever threshold. The constructor unpacks a status byte into
 * the static isSelected map, and getAlarmSelect packs it back. One shared checkbox listener and
 * one shared button listener pick their action from view ids set in getView. They write the probe
 * choice, unit switch and thresholds into static fields of MenuActivity and MainPageActivity,
 * which getView reads back when the list redraws.
 */
package Thermometer.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AlarmAdpter extends  BaseAdapter {

	private LayoutInflater mInflater;
	private Vector<AlarmDataBase> data ;
	/**
	 * Static, so every instance and any other class see one map, and each construction replaces
	 * it; keyed by row position and filled for every position from 0 to getCount()-1.
	 */
	public static Map<Integer, Boolean> isSelected;

	/**
	 * Last threshold shown by getView for each probe row, taken from the matching MenuActivity
	 * value divided by 100.
	 */
	private float BodyFeverTempRam;
	private float BathtubFeverTempRam;
	private float BottleFeverTempRam;

	/**
	 * Row 0 is never selected, and rows 1 to 5 take bits 0x80, 0x08, 0x04, 0x02 and 0x01 of
	 * ststus. Rows past 5 match no case, so they keep the value set for the row before. Example:
	 * ststus 0x85 (0x80 + 0x04 + 0x01) marks rows 1, 3 and 5 true and rows 2 and 4 false.
	 */
	public AlarmAdpter(Context context, Vector<AlarmDataBase> data,int ststus) {
		boolean ckecked = false;
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		isSelected = new HashMap<Integer, Boolean>();
		for(int i=0; i<getCount();i++) {
			switch (i) {
			case 0:
				ckecked = false;
				break;
			case 1:
				if((ststus&0x80)==0x80) {
					ckecked = true;
				} else {
					ckecked = false;
				}
				break;
			case 2: 
				if((ststus&0x08)==0x08) {
					ckecked = true;
				} else {
					ckecked = false;
				}
				break;
			case 3:
				if((ststus&0x04)==0x04) {
					ckecked = true;
				} else {
					ckecked = false;
				}
				break;
			case 4:
				if((ststus&0x02)==0x02) {
					ckecked = true;
				} else {
					ckecked = false;
				}
				break;
			case 5:
				if((ststus&0x01)==0x01) {
					ckecked = true;
				} else {
					ckecked = false;
				}
				break;

			}
			isSelected.put(i, ckecked);
		}
	}



	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reverses the constructor's mapping, and row 0 and rows past 5 add nothing. The bits are
	 * distinct, so adding them acts as OR: rows 1 and 4 selected give 0x80 + 0x02 = 0x82. Each get
	 * must find an entry, since a missing key gives null and unboxing it throws.
	 */
	public int getAlarmSelect() {
		int Select = 0x00;
		for(int i=0; i<getCount();i++) {
			switch (i) {
			case 1:
				if(isSelected.get(i)) {
					Select += 0x80;
				} 
				break;
			case 2: 
				if(isSelected.get(i)) {
					Select += 0x08;
				} 
				break;
			case 3:
				if(isSelected.get(i)) {
					Select += 0x04;
				}
				break;
			case 4:
				if(isSelected.get(i)) {
					Select += 0x02;	
				} 
				break;
			case 5:
				if(isSelected.get(i)) {
					Select += 0x01;
				}
				break;

			}
		}
		return Select;
	}
	// Ids 4-6 are the probe checkboxes, 31/32 the temperature unit checkboxes
	CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {  
		@Override  
		public void onCheckedChanged(CompoundButton buttonView,  
				boolean isChecked) {  
			// getView reads the static flags changed below, so the rows rebuilt after this request
			// show the new probe or unit.
			AlarmAdpter.this.notifyDataSetChanged();  

			// A probe box does not look at isChecked, so checking or unchecking it makes that
			// probe the only one set.
			switch (buttonView.getId()) {  

			case 4:
				MenuActivity.ProbeBody = true;
				MenuActivity.ProbeBottle = false;
				MenuActivity.ProbeBathtub = false;
				break;
			case 5:
				MenuActivity.ProbeBody = false;
				MenuActivity.ProbeBottle = true;
				MenuActivity.ProbeBathtub = false;
				break;
			case 6:
				MenuActivity.ProbeBody = false;
				MenuActivity.ProbeBottle = false;
				MenuActivity.ProbeBathtub = true;
				break;
			// Both unit boxes just flip SwitchTemp. getView then checks selectCheck when it is
			// true and selectCheck2 when it is false.
			case 31:
			case 32:
				if(MainPageActivity.SwitchTemp == true) {
					MainPageActivity.SwitchTemp = false ;
				} else {
					MainPageActivity.SwitchTemp = true ;
				}
				System.out.println("MainPageActivity.SwitchTemp = "+MainPageActivity.SwitchTemp);
				break;

			}  
		}

	};

	// Ids x1/x2 raise/lower the fever alarm threshold of the probe in row x
	View.OnClickListener myOnClickListener = new View.OnClickListener() {  
		@Override  
		public void onClick(View v) {  
			System.out.println("onClick pos "+v.getId());
			AlarmAdpter.this.notifyDataSetChanged();  
			// The body threshold moves in steps of 50 within 3200 to 4400, and bottle and bathtub
			// in steps of 500 within 1000 to 8000. Each press copies the adjusted value into
			// FeverTemp, so FeverTemp follows the last probe changed. Example: a BodyFeverTemp of
			// 4380 plus 50 is 4430, which is clamped to 4400.
			switch (v.getId()) {  
			case 41:
				MenuActivity.BodyFeverTemp = MenuActivity.BodyFeverTemp + 50;
				if(MenuActivity.BodyFeverTemp >4400) { MenuActivity.BodyFeverTemp = 4400; }
				MenuActivity.FeverTemp = MenuActivity.BodyFeverTemp ;
				System.out.println("MenuActivity.BodyFeverTemp = "+MenuActivity.BodyFeverTemp+"   MenuActivity.FeverTemp = "+MenuActivity.FeverTemp);
				break;

			case 42:  
				MenuActivity.BodyFeverTemp = MenuActivity.BodyFeverTemp - 50;
				if(MenuActivity.BodyFeverTemp < 3200) { MenuActivity.BodyFeverTemp = 3200; }
				MenuActivity.FeverTemp = MenuActivity.BodyFeverTemp ;
				System.out.println("MenuActivity.BodyFeverTemp = "+MenuActivity.BodyFeverTemp+"   MenuActivity.FeverTemp = "+MenuActivity.FeverTemp);
				break;
				
			case 51:
				MenuActivity.BottleFeverTemp = MenuActivity.BottleFeverTemp + 500;
				if(MenuActivity.BottleFeverTemp > 8000) { MenuActivity.BottleFeverTemp = 8000; }
				MenuActivity.FeverTemp = MenuActivity.BottleFeverTemp ;
				System.out.println("MenuActivity.BottleFeverTemp = "+MenuActivity.BottleFeverTemp+"   MenuActivity.FeverTemp = "+MenuActivity.FeverTemp);
				break;

			case 52:  
				MenuActivity.BottleFeverTemp = MenuActivity.BottleFeverTemp - 500;
				if(MenuActivity.BottleFeverTemp < 1000) { MenuActivity.BottleFeverTemp = 1000; }
				MenuActivity.FeverTemp = MenuActivity.BottleFeverTemp ;
				System.out.println("MenuActivity.BottleFeverTemp = "+MenuActivity.BottleFeverTemp+"   MenuActivity.FeverTemp = "+MenuActivity.FeverTemp);
				break;
				
			case 61:
				MenuActivity.BathtubFeverTemp = MenuActivity.BathtubFeverTemp + 500;
				if(MenuActivity.BathtubFeverTemp > 8000) { MenuActivity.BathtubFeverTemp = 8000; }
				MenuActivity.FeverTemp = MenuActivity.BathtubFeverTemp ;
				System.out.println("MenuActivity.BathtubFeverTemp = "+MenuActivity.BathtubFeverTemp+"   MenuActivity.FeverTemp = "+MenuActivity.FeverTemp);
				break;

			case 62:  
				MenuActivity.BathtubFeverTemp = MenuActivity.BathtubFeverTemp - 500;
				if(MenuActivity.BathtubFeverTemp < 1000) { MenuActivity.BathtubFeverTemp = 1000; }
				MenuActivity.FeverTemp = MenuActivity.BathtubFeverTemp ;
				System.out.println("MenuActivity.BathtubFeverTemp = "+MenuActivity.BathtubFeverTemp+"   MenuActivity.FeverTemp = "+MenuActivity.FeverTemp);
				break;
			}  
		}  
	};  

	/**
	 * Each call inflates a new row and never reuses convertView, because every position has its
	 * own layout, ids and listeners. The holder lives only for the call. Positions above 6 fall to
	 * the default case and return convertView unchanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		AlarmDataBase  dataprofile = data.get(position);
		AlarmAdpter.this.notifyDataSetChanged();  
		switch (position) {
		case 0:  {
			convertView = mInflater.inflate(R.layout.view_list_alarm_item, null);
			holder = new ViewHolder();  
			convertView.setTag(holder);
			holder.buttonAlarmTime = (Button)convertView.findViewById(R.id.buttonAlarmTime);
			holder.titelImageView = (ImageView)convertView.findViewById(R.id.imageViewTitle);  
			holder.dataTextView = (TextView)convertView.findViewById(R.id.textViewLabel); 
			holder.dataTextView2 = (TextView)convertView.findViewById(R.id.textViewData);
			convertView.setTag(holder);
			// The user row shows the static number and name from UserAdpter rather than anything
			// in dataprofile.
			holder.dataTextView.setText("User:");
			holder.dataTextView2.setText(UserAdpter.UserNum + "  " + UserAdpter.UserName);

			holder = (ViewHolder) convertView.getTag();
			getItem(position);
			holder.titelImageView.setImageResource(R.drawable.user);
			
			// Type 1 or 2 hides the time button, and any other type leaves it as inflated.
			switch (dataprofile.getType()) {
			case 1:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			case 2:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			}

			break;
		}
		case 1:  {
			convertView = mInflater.inflate(R.layout.view_list_alarm_item, null);
			holder = new ViewHolder();  
			convertView.setTag(holder);
			holder.buttonAlarmTime = (Button)convertView.findViewById(R.id.buttonAlarmTime);
			holder.titelImageView = (ImageView)convertView.findViewById(R.id.imageViewTitle);  
			holder.dataTextView = (TextView)convertView.findViewById(R.id.textViewLabel); 
			holder.dataTextView2 = (TextView)convertView.findViewById(R.id.textViewData);
			convertView.setTag(holder);
			holder.dataTextView.setText("Date:");

			holder = (ViewHolder) convertView.getTag();
			getItem(position);
			holder.titelImageView.setImageResource(dataprofile.getResId());
			// dateString shows the shared adjusted date instead when AlarmDataBase.AdjustDate is
			// set.
			holder.dataTextView2.setText(dataprofile.dateString());
			holder.dataTextView2.setVisibility(View.VISIBLE);
			holder.buttonAlarmTime.setVisibility(View.INVISIBLE);

			break;
		}
		case 2:  {
			convertView = mInflater.inflate(R.layout.view_list_alarm_item, null);
			holder = new ViewHolder();  
			convertView.setTag(holder);
			holder.buttonAlarmTime = (Button)convertView.findViewById(R.id.buttonAlarmTime);
			holder.titelImageView = (ImageView)convertView.findViewById(R.id.imageViewTitle);  
			holder.dataTextView = (TextView)convertView.findViewById(R.id.textViewLabel); 
			holder.dataTextView2 = (TextView)convertView.findViewById(R.id.textViewData);
			convertView.setTag(holder);
			holder.dataTextView.setText("Time:");

			holder = (ViewHolder) convertView.getTag();
			getItem(position);
			holder.titelImageView.setImageResource(dataprofile.getResId());
			// alarmString shows the shared adjusted time instead when AlarmDataBase.AdjustTime is
			// set.
			holder.dataTextView2.setText(dataprofile.alarmString());
			holder.dataTextView2.setVisibility(View.VISIBLE);
			holder.buttonAlarmTime.setVisibility(View.INVISIBLE);

			break;
		}
		case 3:  {
			convertView = mInflater.inflate(R.layout.view_list_alarm_item_2, null);
			holder = new ViewHolder();  
			convertView.setTag(holder);
			holder.buttonAlarmTime = (Button)convertView.findViewById(R.id.buttonAlarmTime);
			holder.selectCheck = (CheckBox)convertView.findViewById(R.id.checkBoxSelect);
			holder.selectCheck2 = (CheckBox)convertView.findViewById(R.id.checkBoxSelect2);
			holder.titelImageView = (ImageView)convertView.findViewById(R.id.imageViewTitle);  
			holder.dataTextView = (TextView)convertView.findViewById(R.id.textViewLabel); 
			holder.dataTextView2 = (TextView)convertView.findViewById(R.id.textViewData);
			holder.dataTextView3 = (TextView)convertView.findViewById(R.id.textViewData2);
			convertView.setTag(holder);
			holder.dataTextView.setText("Unit:");
			// The checked states are set before the listeners are attached, so restoring them does
			// not fire the SwitchTemp toggle.
			if(MainPageActivity.SwitchTemp == false) {
				holder.selectCheck.setChecked(false);
				holder.selectCheck2.setChecked(true);
			} else {
				holder.selectCheck.setChecked(true);
				holder.selectCheck2.setChecked(false);
			}
			holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);  
			// The ids are overwritten only after every findViewById above, because those lookups
			// use the layout ids. 31 and 32 are the cases the checked listener handles as unit
			// boxes.
			holder.selectCheck.setId(31);  
			holder.selectCheck2.setOnCheckedChangeListener(myOnCheckedChangeListener);  
			holder.selectCheck2.setId(32);  

			holder = (ViewHolder) convertView.getTag();
			getItem(position);
			holder.titelImageView.setImageResource(dataprofile.getResId());

			// Type 0 puts the alarm time on the button, and types 1 and 2 hide it.
			switch (dataprofile.getType()) {
			case 0:
				holder.buttonAlarmTime.setText(dataprofile.alarmString());
				break;
			case 1:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			case 2:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			}

			break;
		}
		case 4:  {
			convertView = mInflater.inflate(R.layout.view_list_alarm_item_3, null);
			holder = new ViewHolder();  
			convertView.setTag(holder);
			holder.buttonAlarmTime = (Button)convertView.findViewById(R.id.buttonAlarmTime);
			holder.buttonSetSubTemp = (Button)convertView.findViewById(R.id.ButtonSetSubTemp);
			holder.buttonSetAddTemp = (Button)convertView.findViewById(R.id.ButtonSetAddTemp);
			holder.selectCheck = (CheckBox)convertView.findViewById(R.id.checkBoxSelect);
			holder.titelImageView = (ImageView)convertView.findViewById(R.id.imageViewTitle);  
			holder.dataTextView = (TextView)convertView.findViewById(R.id.textViewLabel); 
			holder.dataTextView2 = (TextView)convertView.findViewById(R.id.textViewTempData);
			convertView.setTag(holder);
			// The box mirrors the shared ProbeBody flag and, as on the unit row, is set before its
			// listener is attached.
			if(MenuActivity.ProbeBody == true) {
				holder.selectCheck.setChecked(true);
			} else {
				holder.selectCheck.setChecked(false);
			}
			holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);  
			// The position 4 becomes the id the checked listener matches to the body probe. Rows 5
			// and 6 get ids 5 and 6 the same way.
			holder.selectCheck.setId(position);  
			holder.buttonSetAddTemp.setOnClickListener(myOnClickListener);  
			// 41 and 42 send these buttons to the body threshold cases in myOnClickListener.
			holder.buttonSetAddTemp.setId(41);  
			holder.buttonSetSubTemp.setOnClickListener(myOnClickListener);  
			holder.buttonSetSubTemp.setId(42);  
			holder.dataTextView.setText("Alarm:");

			holder = (ViewHolder) convertView.getTag();
			getItem(position);
			holder.titelImageView.setImageResource(dataprofile.getResId());
			// BodyFeverTemp is a float, so 3750 gives 37.5 rather than 37.
			BodyFeverTempRam = MenuActivity.BodyFeverTemp /100;
			holder.dataTextView2.setText(""+BodyFeverTempRam);

			switch (dataprofile.getType()) {
			case 0:
				holder.buttonAlarmTime.setText(dataprofile.alarmString());
				break;
			case 1:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			case 2:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			}

			break;
		}
		case 5:  {
			convertView = mInflater.inflate(R.layout.view_list_alarm_item_3, null);
			holder = new ViewHolder();  
			convertView.setTag(holder);
			holder.buttonAlarmTime = (Button)convertView.findViewById(R.id.buttonAlarmTime);
			holder.buttonSetSubTemp = (Button)convertView.findViewById(R.id.ButtonSetSubTemp);
			holder.buttonSetAddTemp = (Button)convertView.findViewById(R.id.ButtonSetAddTemp);
			holder.selectCheck = (CheckBox)convertView.findViewById(R.id.checkBoxSelect);
			holder.titelImageView = (ImageView)convertView.findViewById(R.id.imageViewTitle);  
			holder.dataTextView = (TextView)convertView.findViewById(R.id.textViewLabel); 
			holder.dataTextView2 = (TextView)convertView.findViewById(R.id.textViewTempData);
			convertView.setTag(holder);
			if(MenuActivity.ProbeBottle == true) {
				holder.selectCheck.setChecked(true);
			} else {
				holder.selectCheck.setChecked(false);
			}
			holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);  
			holder.selectCheck.setId(position);  
			holder.buttonSetAddTemp.setOnClickListener(myOnClickListener);  
			holder.buttonSetAddTemp.setId(51);  
			holder.buttonSetSubTemp.setOnClickListener(myOnClickListener);  
			holder.buttonSetSubTemp.setId(52);  
			holder.dataTextView.setText("Alarm:");

			holder = (ViewHolder) convertView.getTag();
			getItem(position);
			holder.titelImageView.setImageResource(dataprofile.getResId());
			// The value is shown divided by 100, so a stored 8000 is displayed as 80.
			BottleFeverTempRam = MenuActivity.BottleFeverTemp /100;
			holder.dataTextView2.setText(""+BottleFeverTempRam);

			switch (dataprofile.getType()) {
			case 0:
				holder.buttonAlarmTime.setText(dataprofile.alarmString());
				break;
			case 1:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			case 2:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			}

			break;
		}
		case 6:  {
			convertView = mInflater.inflate(R.layout.view_list_alarm_item_3, null);
			holder = new ViewHolder();  
			convertView.setTag(holder);
			holder.buttonAlarmTime = (Button)convertView.findViewById(R.id.buttonAlarmTime);
			holder.buttonSetSubTemp = (Button)convertView.findViewById(R.id.ButtonSetSubTemp);
			holder.buttonSetAddTemp = (Button)convertView.findViewById(R.id.ButtonSetAddTemp);
			holder.selectCheck = (CheckBox)convertView.findViewById(R.id.checkBoxSelect);
			holder.titelImageView = (ImageView)convertView.findViewById(R.id.imageViewTitle);  
			holder.dataTextView = (TextView)convertView.findViewById(R.id.textViewLabel); 
			holder.dataTextView2 = (TextView)convertView.findViewById(R.id.textViewTempData);
			convertView.setTag(holder);
			// The box mirrors ProbeBathtub, and ids 6, 61 and 62 tie this row to the bathtub cases
			// of both listeners.
			if(MenuActivity.ProbeBathtub == true) {
				holder.selectCheck.setChecked(true);
			} else {
				holder.selectCheck.setChecked(false);
			}
			holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);  
			holder.selectCheck.setId(position);  
			holder.buttonSetAddTemp.setOnClickListener(myOnClickListener);  
			holder.buttonSetAddTemp.setId(61);  
			holder.buttonSetSubTemp.setOnClickListener(myOnClickListener);  
			holder.buttonSetSubTemp.setId(62);  
			holder.dataTextView.setText("Alarm:");

			holder = (ViewHolder) convertView.getTag();
			getItem(position);
			holder.titelImageView.setImageResource(dataprofile.getResId());
			BathtubFeverTempRam = MenuActivity.BathtubFeverTemp /100;
			holder.dataTextView2.setText(""+BathtubFeverTempRam);

			switch (dataprofile.getType()) {
			case 0:
				holder.buttonAlarmTime.setText(dataprofile.alarmString());
				break;
			case 1:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			case 2:
				holder.buttonAlarmTime.setVisibility(View.INVISIBLE);
				break;
			}

			break;
		}
		default:{
			break;
		}
		}
		return convertView;
	}

	/**
	 * Each row fills only the fields its layout has: probe rows use the add and subtract buttons,
	 * and the unit row uses both checkboxes and dataTextView3.
	 */
	private class ViewHolder {
		Button buttonAlarmTime;
		Button buttonSetAddTemp;
		Button buttonSetSubTemp;
		ImageView titelImageView;
		TextView dataTextView;
		TextView dataTextView2;
		TextView dataTextView3;
		CheckBox selectCheck;
		CheckBox selectCheck2;
	}
}
