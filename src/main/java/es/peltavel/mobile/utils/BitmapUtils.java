package es.peltavel.mobile.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	/**
	 * Longest side, in pixels, of the photos stored to be sent.
	 */
	private static final int LADO_MAXIMO = 1024;

	/**
	 * Downloads an image; null without an address or when it can't be read.
	 */
	public static Bitmap getImageBitmap(String url) {
		if (url == null || url.isEmpty()) {
			return null;
		}
		// The lists ask for their images on the main thread
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Stores a scaled-down JPEG copy of the image at path in the app's folder under the given name,
	 * and returns its path; null when it can't.
	 */
	public static String saveSample(Context context, String path, String nombre) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opciones = new BitmapFactory.Options();
		opciones.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opciones);
		opciones.inSampleSize = 1;
		while (Math.max(opciones.outWidth, opciones.outHeight) / opciones.inSampleSize > LADO_MAXIMO) {
			opciones.inSampleSize *= 2;
		}
		opciones.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opciones);
		if (bitmap == null) {
			return null;
		}
		File fichero = new File(context.getExternalFilesDir(null), nombre);
		try {
			FileOutputStream out = new FileOutputStream(fichero);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return null;
		}
		return fichero.getPath();
	}

	/**
	 * Disk path of a file or gallery Uri.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
