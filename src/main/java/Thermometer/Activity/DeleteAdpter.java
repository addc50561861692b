/*
 * Adapts a vector of temperature readings for a list where each row shows date, time, a formatted
 * temperature, a status bar and a checkbox. Check states live in the static isSelected map, which
 * each new adapter refills with false for every position, so code toggling the checkboxes shares
 * one map with the most recently built adapter. getView recycles row views through ViewHolder and
 * formats the stored value, in hundredths of a degree Celsius, through fields that TempCalC2 or
 * TempCalF2 fill, the choice following MainPageActivity.SwitchTemp.
 */
package Thermometer.Activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DeleteAdpter extends BaseAdapter {

	private LayoutInflater mInflater;
	public Vector<TestDataBase> data;
	/**
	 * Scratch fields shared by getView and the two helpers: TemperatureList is the input and
	 * TemperatureHH and TemperatureLL the output, overwritten for each row, so getView must set
	 * TemperatureList before calling a helper.
	 */
	private int  TemperatureList=0;
	private int  TemperatureHH=0;
	private int  TemperatureLL=0;
	private int  Ram11=0;
	private int  Ram22=0;
	public static Map<Integer, Boolean> isSelected;
    
	public DeleteAdpter(Context context,Vector<TestDataBase> data) {
		this.mInflater =LayoutInflater.from(context);
		this.data=data;
		isSelected = new HashMap<Integer, Boolean>();
		// Holds one entry per position present at construction; rows added to data afterwards have
		// no entry.
		for (int i = 0; i < this.getCount(); i++) {
			isSelected.put(i, false);
		}
	}

	public class ViewHolder {
		TextView dataDate;
		TextView dataTime;
		TextView dataTemperatureRam;
		ImageView dataTemperatureStatus;
		RelativeLayout background;
		Drawable dr1, dr2;
		CheckBox select;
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
	public  long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TestDataBase dataprofile = data.get(position);
		DeleteAdpter.ViewHolder holder;

		// A new row view is inflated only when none is offered for reuse; its child views and both
		// backgrounds are cached in the holder kept in the tag.
		if (convertView == null) {
			holder = new DeleteAdpter.ViewHolder();
			convertView = mInflater.inflate(R.layout.deletelist, null);

			holder.dataDate = (TextView) convertView.findViewById(R.id.textViewDate);
			holder.dataTime = (TextView) convertView.findViewById(R.id.textViewTime);
			holder.dataTemperatureRam = (TextView) convertView.findViewById(R.id.textViewTemp);
			holder.dataTemperatureStatus = (ImageView)convertView.findViewById(R.id.imageViewGrade);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.itemList);
			holder.select = (CheckBox)convertView.findViewById(R.id.checkBoxSelect);
			holder.dr1 = parent.getResources().getDrawable(R.drawable.his_bar1);
			holder.dr2 = parent.getResources().getDrawable(R.drawable.his_bar2);
			convertView.setTag(holder);
			
		} else {
			holder = (DeleteAdpter.ViewHolder) convertView.getTag();
		}

		holder.dataDate.setText(dataprofile.dateString());
		holder.dataTime.setText(dataprofile.timeString());
		
		TemperatureList = dataprofile.getTemperatureRam();

		// SwitchTemp false selects Celsius, true Fahrenheit.
		if(!MainPageActivity.SwitchTemp){
		TempCalC2();
		holder.dataTemperatureRam.setText(""+TemperatureHH+"."+TemperatureLL+"" + " ℃");
		}else{
		TempCalF2();
		holder.dataTemperatureRam.setText(""+TemperatureHH+"."+TemperatureLL+"" + " ℉");
		}

		// Status 0 shows green and 1 red; any other value leaves whatever image the recycled view
		// already had.
		switch (dataprofile.getTemperatureStatus()) {
		case 0:
			holder.dataTemperatureStatus.setImageResource(R.drawable.bar_green);
			break;
		case 1:
			holder.dataTemperatureStatus.setImageResource(R.drawable.bar_red);
			break;
		}
		
		// Even and odd positions alternate between the two backgrounds.
		if (position % 2 == 0) {
			holder.background.setBackgroundDrawable(holder.dr1);
		} else {
			holder.background.setBackgroundDrawable(holder.dr2);
		}
		holder.select.setChecked(isSelected.get(position)); 
		return convertView;
	}
	
	// Splits a value in hundredths of a degree into whole degrees and tenths
	private void TempCalC2() {
		// Example: 3675 gives 36 whole degrees and remainder 75, which the loop turns into 7
		// tenths, dropping the 5, so the row shows "36.7".
		TemperatureHH = TemperatureList /100;
		TemperatureLL = 0;
		Ram11 = TemperatureList  %100;
		while (Ram11 >= 10) {
			Ram11 -= 10;
			TemperatureLL += 1;
		}
	}

	private void TempCalF2() {
		// Converts hundredths Celsius to hundredths Fahrenheit, then splits the same way: 3675
		// gives 3675*9/5 = 6615, plus 3200 is 9815, shown as "98.1".
		Ram22= TemperatureList *9/5+3200;			
		TemperatureHH = Ram22 /100;
		TemperatureLL = 0;
		Ram11 =Ram22 %100;
		while (Ram11 >= 10) {
			Ram11 -= 10;
			TemperatureLL += 1;
		}
	}
}
