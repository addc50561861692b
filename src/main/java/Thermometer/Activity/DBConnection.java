/*
 * Opens the app's SQLite database and, on first creation, builds the resultdata table: one row per
 * reading, with its date and time split into fields, an integer temperature and a status.
 */
package Thermometer.Activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBConnection extends SQLiteOpenHelper {
	private final static int DATABASE_VER = 1;

	public DBConnection(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DBConnection(Context context, String name, int version) {
		this(context, name, null, version);
	}

	/**
	 * Uses schema version 1 and no cursor factory.
	 */
	public DBConnection(Context context, String name) {
		this(context, name, DATABASE_VER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("SQLite onCreate");
		db.execSQL("create table resultdata(id INTEGER PRIMARY KEY,year int, month int, "
				+ "day int, hour int, minute int, second int, TemperatureRam int,TemperatureStatus int)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("SQLite onUpgrade");
	}
}
