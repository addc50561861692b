/*
 * Holds one temperature reading with its id, status and the time it was taken, and formats that
 * time for display. The constructor and the year and month setters take raw values, years since
 * 1900 and a zero-based month, and store calendar values, which the getters return.
 */
package Thermometer.Activity;

public class TestDataBase {
	private int id;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;

	private int TemperatureRam;
	private int TemperatureStatus;

	private int ipd;

	public TestDataBase() {
	}

	/**
	 * date holds years since 1900, zero-based month, day, hour, minute and second, in that order.
	 * result holds id, TemperatureRam and TemperatureStatus. Each array needs at least those
	 * lengths.
	 */
	public TestDataBase(int[] date , int[] result) {
		this.year = date[0] + 1900;
		this.month = date[1] + 1;
		this.day = date[2];

		this.hour = date[3];
		this.minute = date[4];
		this.second = date[5];
		
		this.id = result[0];
		this.TemperatureRam = result[1];
		this.TemperatureStatus = result[2];
	}

	public void setId(short id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Callers must pass the raw form here, as for the constructor. A year already counted from
	 * zero, or a month already one-based, would get its offset added twice.
	 */
	public void setYear(int year) {
		this.year = year + 1900;
	}

	public int getYear() {
		return year;
	}

	public void setMonth(int month) {
		this.month = month + 1;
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

	public void setSecond(int second) {
		this.second = second;
	}

	public int getSecond() {
		return second;
	}

	public void setTemperatureRam(int TemperatureRam) {
		this.TemperatureRam = TemperatureRam;
	}

	public int getTemperatureRam() {
		return TemperatureRam;
	}

	public void setTemperatureStatus(int TemperatureStatus) {
		this.TemperatureStatus = TemperatureStatus;
	}

	public int getTemperatureStatus() {
		return TemperatureStatus;
	}

	/**
	 * Pads month and day to two digits, so month 3 and day 7 give year/03/07.
	 */
	public String dateString() {
		String tmp1 = "", tmp2 = "";

		if (month < 10)
			tmp1 = "0" + month;
		else
			tmp1 = "" + month;
		if (day < 10)
			tmp2 = "0" + day;
		else
			tmp2 = "" + day;

		return year + "/" + tmp1 + "/" + tmp2;
	}

	/**
	 * Returns only hour and minute. The minute is padded and the hour is not, so hour 9 and minute
	 * 5 give 9:05.
	 */
	public String timeString() {
		String tmp1 = "", tmp2 = "";

		if (minute < 10)
			tmp1 = "0" + minute;
		else
			tmp1 = "" + minute;

		if (second < 10)
			tmp2 = "0" + second;
		else
			tmp2 = "" + second;

		return hour + ":" + tmp1;
	}
}
