/*
 * Holds one row's icon resource and either a date or an hour and minute. type is 0 from the
 * three-argument constructor, 1 for a date and 2 for a time, and AlarmAdpter reads it to hide or
 * fill its time button. The static Adjust fields are shared by all instances. When AdjustTime or
 * AdjustDate is set, they replace every instance's own values in alarmString and dateString.
 */
package Thermometer.Activity;

public class AlarmDataBase  {

	private int resid;
	private int hour;
	private int minute;
	private int year;
	private int month;
	private int day;
	private int type;
	private int select;

	public static int AdjustHour = 0;
	public static int AdjustMinute = 0;
	public static boolean AdjustTime = false;
	public static boolean AdjustDate = false;
	public static int AdjustYear = 100;
	public static int AdjustMonth = 1;
	public static int AdjustDay = 1;

	// More than two values are a date (year, month, day), otherwise a time (hour, minute)
	public AlarmDataBase(int resid,int[] time) {
		// An array with fewer than two elements throws ArrayIndexOutOfBoundsException, and
		// elements past the third are ignored.
		super();
		this.resid = resid;
		if(time.length>2) {
			type =1;
			year = time[0];
			month = time[1];
			day = time[2];
		} else {
			type =2;
			hour = time[0];
			minute = time[1];			
		}
	}

	/**
	 * Always type 0, with the hour and minute taken from the first two elements and the date
	 * fields left at 0.
	 */
	public AlarmDataBase(int resid,int[] time,boolean ckeck) {
		super();
		this.resid = resid;
		hour = time[0];
		minute = time[1];	
		type =0;
	}

	public int getResId() {
		return resid;
	}

	public int getType() {
		return type;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getHour() {
		return hour;
	}
	
	public void setMinute(int minute) {
		this.minute = minute;
	}
	
	public int getMinute() {
		return minute;
	}
	
	public void setYear(int year) {
		this.year = year;
	}
	
	public int getYear() {
		return year;
	}
	
	public void setMonth(int month) {
		this.month = month;
	}
	
	public int getMonth() {
		return month;
	}
	
	public void setDay(int day) {
		this.day = day;
	}
	
	public int getDay() {
		return day;
	}
	
	public void setSelect(int select) {
		this.select = select;
	}
	
	public int getSelect() {
		return select;
	}
	
	/**
	 * Pads both fields to two digits, so hour 7 and minute 5 give 07:05.
	 */
	public String alarmString() {
		String tmp1;
		String tmp2;
		if(AdjustTime) {
			if(AdjustHour < 10) {
				tmp1 = "0"+AdjustHour;
			} else {
				tmp1 = "" + AdjustHour;
			}
			if(AdjustMinute < 10) {
				tmp2 = "0"+AdjustMinute;
			} else {
				tmp2 = "" + AdjustMinute;
			}
		} else {
			if(hour < 10) {
				tmp1 = "0"+hour;
			} else {
				tmp1 = "" + hour;
			}
			if(minute < 10) {
				tmp2 = "0"+minute;
			} else {
				tmp2 = "" + minute;
			}
		}
		return tmp1+":"+tmp2;
	}
	
	/**
	 * No padding is added: the defaults AdjustYear 100, AdjustMonth 1 and AdjustDay 1 give
	 * 100/1/1.
	 */
	public String dateString() {

		String tmp1;
		String tmp2;
		String tmp3;
		if(AdjustDate) {
			tmp1 = ""+AdjustYear;
			tmp2 = ""+AdjustMonth;
			tmp3 = "" + AdjustDay;
		} else {
			tmp1 = ""+year;
			tmp2 = ""+month;
			tmp3 = "" + day;
		}
		return tmp1+"/"+tmp2+"/"+tmp3;
	}
}
