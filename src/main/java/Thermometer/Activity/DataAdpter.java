/*
 * Binds a Vector of TestDataBase readings to datalist rows. Each row shows the date, the time, the
 * temperature, a green bar for status 0 or a red bar for status 1, and one of two alternating
 * backgrounds. The temperature is an integer in hundredths of a degree Celsius. It is shown in °C,
 * or in °F when MainPageActivity.SwitchTemp is true. The conversion helpers write the shared
 * fields TemperatureHH and TemperatureLL, which getView reads straight after calling them.
 */
package Thermometer.Activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

public class DataAdpter extends BaseAdapter {

	// 繼承 BaseAdapter
	private LayoutInflater mInflater;
	/**
	 * Raw value of the row being bound; the input to TempCalC1 and TempCalF1.
	 */
	private int TemperatureList = 0;
	private int TemperatureHH = 0, TemperatureLL = 0;
	private int Ram11 = 0;
	private int Ram22 = 0;

	@Override
	public int getCount() {
		// Return the size
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Used to get an item based on the position
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Get ID of an object based on the position
		return position;
	}

	private class ViewHolder {
		RelativeLayout background;
		TextView dataDate;
		TextView dataTime;
		TextView dataTemperatureRam;
		ImageView dataTemperatureStatus;
		Drawable dr1;
		Drawable dr2;
	}

	/**
	 * Held by reference, so changes to the caller's Vector show after notifyDataSetChanged.
	 */
	private Vector<TestDataBase> data;

	// Constructor that will initialization data
	public DataAdpter(Context context, Vector<TestDataBase> data) {
		mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is view that has been created and we dont need to create
		// a new one

		ViewHolder holder;
		TestDataBase dataprofile = data.get(position);
		// A new row is inflated once, and its child views and both background drawables are cached
		// in a ViewHolder tag that recycled rows reuse.
		if (convertView == null) {
			// Create a ViewHolder and store references to the children
			// views we want to bind data to.

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.datalist, null);
			holder.dataDate = (TextView) convertView
					.findViewById(R.id.textViewDate);
			holder.dataTime = (TextView) convertView
					.findViewById(R.id.textViewTime);
			holder.dataTemperatureRam = (TextView) convertView
					.findViewById(R.id.textViewTemp);
			holder.dataTemperatureStatus = (ImageView) convertView
					.findViewById(R.id.imageViewGrade);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.itemList);

			holder.dr1 = parent.getResources().getDrawable(R.drawable.his_bar1);
			holder.dr2 = parent.getResources().getDrawable(R.drawable.his_bar2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// 當viewList越來越多时會產生重複內容，故用Tag的方式，加快處理的速度
		}

		holder.dataDate.setText(dataprofile.dateString());
		holder.dataTime.setText(dataprofile.timeString());
		// Bind the data efficiently with the holder.
		TemperatureList = dataprofile.getTemperatureRam();

		if (MainPageActivity.SwitchTemp == false) {
			TempCalC1();
			holder.dataTemperatureRam.setText(TemperatureHH + "."
					+ TemperatureLL + " ℃");
		} else {
			TempCalF1();
			holder.dataTemperatureRam.setText(TemperatureHH + "."
					+ TemperatureLL + " ℉");
		}

		// Any status other than 0 or 1 leaves whatever image the recycled row already had.
		switch (dataprofile.getTemperatureStatus()) {

		case 0:
			holder.dataTemperatureStatus.setImageResource(R.drawable.bar_green);
			break;
		case 1:
			holder.dataTemperatureStatus.setImageResource(R.drawable.bar_red);
			break;
		}

		// Even positions get his_bar1 and odd positions get his_bar2.
		if ((position % 2) == 0)
			holder.background.setBackgroundDrawable(holder.dr1);
		else
			holder.background.setBackgroundDrawable(holder.dr2);
		// 奇偶行交替背景，增加可讀性

		return convertView;
	}

	/**
	 * The integer part is value / 100. The tenths digit is the tens digit of the remainder,
	 * counted by repeated subtraction, and the hundredths are dropped. For example, 3657 gives 36
	 * and remainder 57, so 5, shown as "36.5".
	 */
	private void TempCalC1() {
		TemperatureHH = TemperatureList / 100;
		TemperatureLL = 0;
		Ram11 = TemperatureList % 100;
		while (Ram11 >= 10) {
			Ram11 -= 10;
			TemperatureLL += 1;
		}
	}

	/**
	 * value * 9 / 5 + 3200 gives Fahrenheit in hundredths, which is then split like the Celsius
	 * value. For example, 3657 * 9 = 32913, divided by 5 is 6582, plus 3200 is 9782, shown as
	 * "97.8".
	 */
	private void TempCalF1() {
		Ram22 = (TemperatureList * 9 / 5) + 3200;
		TemperatureHH = Ram22 / 100;
		TemperatureLL = 0;
		Ram11 = Ram22 % 100;
		while (Ram11 >= 10) {
			Ram11 -= 10;
			TemperatureLL += 1;
		}
	}
}
