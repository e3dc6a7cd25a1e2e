/*
 * Keeps favourite parking sectors in one SQLite table of the "parking.db" database, one row per
 * sector id. Writes go through create and delete. Reads go through getParkingSectorById and get,
 * which both use buscar to query on one column and rebuild ParkingSector objects from the rows,
 * ordered by name. Each method opens the database, does one operation and closes it again before
 * returning.
 */
package es.peltavel.mobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import es.peltavel.mobile.entity.ParkingPosition;
import es.peltavel.mobile.entity.ParkingSector;

import java.util.ArrayList;
import java.util.List;

/**
 * Parking sectors stored as favourites, with their type and position.
 */
public class DBParkingSector extends SQLiteOpenHelper {
	private static final String TABLA = "parking_sector";
	/**
	 * The order matters: buscar reads the cursor by index, so id is 0, name 1, sectorType 2, lat 3
	 * and lon 4.
	 */
	private static final String[] COLUMNAS = {"id", "name", "sectorType", "lat", "lon"};

	public DBParkingSector(Context context) {
		super(context, "parking.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is the primary key, so a second sector with a stored id can't be inserted.
		db.execSQL("CREATE TABLE " + TABLA + " (id TEXT PRIMARY KEY, name TEXT, sectorType TEXT, lat REAL, lon REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//Sólo hay una versión
	}

	public boolean create(ParkingSector parking) {
		ContentValues valores = new ContentValues();
		valores.put("id", parking.getId());
		valores.put("name", parking.getName());
		valores.put("sectorType", parking.getSectorType());
		valores.put("lat", parking.getPosition().getLatLon().getLat());
		valores.put("lon", parking.getPosition().getLatLon().getLon());
		SQLiteDatabase db = getWritableDatabase();
		try {
			// insert gives the new row id, or -1 when it fails (for example on a duplicate id);
			// create turns -1 into false, and the finally closes the database in both cases.
			return db.insert(TABLA, null, valores) != -1;
		} finally {
			db.close();
		}
	}

	public void delete(ParkingSector parking) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// An id with no stored row deletes nothing and raises no error.
			db.delete(TABLA, "id = ?", new String[] {parking.getId()});
		} finally {
			db.close();
		}
	}

	/**
	 * The stored sector with that id, or null.
	 */
	public ParkingSector getParkingSectorById(String id) {
		List<ParkingSector> sectores = buscar("id = ?", id);
		// Ids are unique, so the list holds at most one sector.
		return sectores.isEmpty() ? null : sectores.get(0);
	}

	/**
	 * The stored sectors of a type, by name.
	 */
	public List<ParkingSector> get(String tipo) {
		return buscar("sectorType = ?", tipo);
	}

	private List<ParkingSector> buscar(String where, String valor) {
		List<ParkingSector> ret = new ArrayList<ParkingSector>();
		SQLiteDatabase db = getReadableDatabase();
		// valor is bound to the single "?" in where, and the rows come back sorted by name.
		Cursor cursor = db.query(TABLA, COLUMNAS, where, new String[] {valor}, null, null, "name");
		try {
			while (cursor.moveToNext()) {
				ParkingSector parking = new ParkingSector();
				parking.setId(cursor.getString(0));
				parking.setName(cursor.getString(1));
				parking.setSectorType(cursor.getString(2));
				ParkingPosition position = new ParkingPosition();
				position.setLat(cursor.getDouble(3));
				position.setLon(cursor.getDouble(4));
				parking.setPosition(position);
				ret.add(parking);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return ret;
	}
}
