/*
 * Stores the incidents sent from this device in a one-table SQLite database and reads them back.
 * Each method opens its own connection and closes it before returning, so no connection is held
 * between calls.
 */
package es.peltavel.mobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import es.peltavel.mobile.entity.IncidenciaDB;

import java.util.ArrayList;
import java.util.Date;

/**
 * Incidents sent from this device, with the id and key the server gave.
 */
public class DBIncidencia extends SQLiteOpenHelper {
	private static final String TABLA = "incidencia";

	public DBIncidencia(Context context) {
		// Schema version 1. onUpgrade is empty, so raising this number alone leaves the table
		// unchanged.
		super(context, "incidencias.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLA + " (id INTEGER PRIMARY KEY, clave TEXT, fecha INTEGER, motivo TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//Sólo hay una versión
	}

	public boolean create(IncidenciaDB incidencia) {
		ContentValues valores = new ContentValues();
		valores.put("id", incidencia.getId());
		valores.put("clave", incidencia.getClave());
		// Stored as epoch milliseconds. A null fecha throws NullPointerException here, before the
		// database is opened.
		valores.put("fecha", incidencia.getFecha().getTime());
		valores.put("motivo", incidencia.getMotivo());
		SQLiteDatabase db = getWritableDatabase();
		try {
			// insert returns -1 on failure, for example on a duplicate primary key id, and that
			// becomes false.
			return db.insert(TABLA, null, valores) != -1;
		} finally {
			db.close();
		}
	}

	/**
	 * All the stored incidents, newest first.
	 */
	public ArrayList<IncidenciaDB> getAll() {
		ArrayList<IncidenciaDB> ret = new ArrayList<IncidenciaDB>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLA, new String[] {"id", "clave", "fecha", "motivo"}, null, null, null, null, "fecha DESC");
		try {
			while (cursor.moveToNext()) {
				IncidenciaDB incidencia = new IncidenciaDB();
				incidencia.setId(cursor.getLong(0));
				incidencia.setClave(cursor.getString(1));
				// The stored milliseconds are turned back into a Date, the reverse of create.
				incidencia.setFecha(new Date(cursor.getLong(2)));
				incidencia.setMotivo(cursor.getString(3));
				ret.add(incidencia);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return ret;
	}
}
