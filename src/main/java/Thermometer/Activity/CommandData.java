/*
 * Holds the 11-element command arrays that the audio encoder sends, as mutable public statics
 * whose getters return the stored array itself. getSetClockByPhoneClock and the setters write into
 * SetClock and SetAlarm in place, and AudioThreadLoop applies modulo 100 to the same arrays, so
 * every change persists for later getter calls.
 */
package Thermometer.Activity;

import java.util.Date;

public class CommandData {
	public static int[] FirstLink = { 0x3D, 0x46, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00 };
 	public static int[] getFirstLink() {
		return FirstLink;
	}
	public static int[] startBMP = { 0x3D, 0x49, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00 };
	public static int[] getStartBMP() {
		return startBMP;
	}
	public static int[] stopBMP = { 0x3D, 0x4A, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00 };
	public static int[] getStopBMP() {
		return stopBMP;
	}
	public static int[] PowerOFF = { 0x3D, 0x48, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00 };
	public static int[] getPowerOFF() {
		return PowerOFF;
	}
	public static int[] Set_id_type_unit = { 0x3D, 0x4D, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00 };
	public static int[] getSet_id_type_unit() {
		return Set_id_type_unit;
	}
	public static int[] MemRead = { 0x3D, 0x4E, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00 };
	public static int[] getMemRead() {
		return MemRead;
	}
	public static int[] MemDone = { 0x3D, 0x4F, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00 };
	public static int[] getMemDone() {
		return MemDone;
	}
	public static int[] UserData = { 0x3D, 0x47, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 ,0x00,0x00,0x00};
	public static int[] getUserData() {
		return UserData;
	}
	public static int[] MemDelAll = { 0x3D, 0x4B, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,0x00,0x00,0x00 };
	public static int[] getMemDelAll() {
		return MemDelAll;
	}
	public static int[] SetFever = { 0x3D, 0x4C, 0x32, 0x28, 0x26, 0x26, 0x00, 0x00,0x00,0x00,0x00 };
	public static int[] getSetFever() {
		return SetFever;
	}
	/**
	 * Alarm slots are minute/hour pairs: alarm 4 at indexes 1-2, alarm 3 at 3-4, alarm 2 at 5-6
	 * and alarm 1 at 7-8.
	 */
	public static int[] SetAlarm = { 0x3D, 0x04, 0x14, 0x03, 0x11, 0x02, 0x0C, 0x01,0x08,0x48,0x00 };
	public static int[] getSetAlarm() {
		return SetAlarm;
	}
	/**
	 * setAlarmOnOFF sets index 2 and getSetClockByPhoneClock sets indexes 3 to 8, so getSetClock
	 * returns whatever they last stored.
	 */
	public static int[] SetClock = { 0x3D, 0x50, 0x00, 0x00, 0x01, 0x01, 0x64, 0x00,0x00,0x00,0x00 };
	public static int[] getSetClock() {
		return SetClock;
	}
	/**
	 * getMonth is zero-based, hence +1. getYear counts from 1900, so 126 becomes 26.
	 */
	public static int[] getSetClockByPhoneClock() {
        // Date names both the imported type and an int field. Java takes the type here and the
        // field (index 6) in SetClock[Date].
        Date date = new Date();
        SetClock[Seconds]=date.getSeconds();
        SetClock[Minutes]=date.getMinutes();
        SetClock[Hours]=date.getHours();
        SetClock[Date]=date.getDate();
        SetClock[Month]=date.getMonth()+1;
        SetClock[Year]=date.getYear() - 100 ;
        return SetClock; 
	}
	/**
	 * Writes into SetClock, not SetAlarm. The clock stamp leaves index 2 alone, so this setting
	 * survives it.
	 */
	public static void setAlarmOnOFF(int set){
		SetClock[2] = set;		
	}
	/**
	 * time is read at MIN (0) and HOUR (1), so it needs at least two elements.
	 */
	public static void setAlarm1(int[] time){
		SetAlarm[AL1MIN]=time[MIN];
		SetAlarm[AL1HOUR]=time[HOUR];
	}
	public static void setAlarm2(int[] time){
		SetAlarm[AL2MIN]=time[MIN];
		SetAlarm[AL2HOUR]=time[HOUR];
	}
	public static void setAlarm3(int[] time){
		SetAlarm[AL3MIN]=time[MIN];
		SetAlarm[AL3HOUR]=time[HOUR];
	}
	public static void setAlarm4(int[] time){
		SetAlarm[AL4MIN]=time[MIN];
		SetAlarm[AL4HOUR]=time[HOUR];
	}
	 
	
	static int Seconds=3,Minutes=4,Hours=5,Date=6,Month=7,Year=8;
	static int AL4MIN=1,AL4HOUR=2,AL3MIN=3,AL3HOUR=4,AL2MIN=5,AL2HOUR=6,AL1MIN=7,AL1HOUR=8;
	static int MIN=0,HOUR=1,SELECT=2;
}
