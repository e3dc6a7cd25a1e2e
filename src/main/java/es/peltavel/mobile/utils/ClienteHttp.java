/*
 * Wraps HttpURLConnection for GET and multipart requests and returns the answer body as a String.
 * Both paths open the connection with abrir, which sets the method and the timeouts, and then read
 * with leer, which drops non-2xx answers and disconnects in every case. Every IOException becomes
 * null, so callers only need to check for null.
 */
package es.peltavel.mobile.utils;

import android.os.StrictMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Small HTTP client. Any failure, or an answer other than 2xx, gives null.
 */
public class ClienteHttp {
	/**
	 * Milliseconds, applied separately to the connect and the read.
	 */
	private static final int TIMEOUT = 15000;

	public String get(String url) {
		return get(url, "UTF-8");
	}

	public String get(String url, String charset) {
		try {
			HttpURLConnection conexion = abrir(url, "GET");
			return leer(conexion, charset);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Sends the parameters as multipart/form-data. A parameter whose value is the path of an existing
	 * file is sent as that file; null values are not sent.
	 */
	public String post(String url, Map<String, String> params, String method) {
		// A random UUID as boundary is unlikely to occur inside a value or a file's bytes.
		String limite = UUID.randomUUID().toString();
		try {
			HttpURLConnection conexion = abrir(url, method);
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + limite);
			OutputStream out = conexion.getOutputStream();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() == null) {
					continue;
				}
				File fichero = new File(param.getValue());
				String cabecera = "--" + limite + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"";
				// The isEmpty check keeps an empty value as a plain text part.
				if (!param.getValue().isEmpty() && fichero.isFile()) {
					out.write((cabecera + "; filename=\"" + fichero.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(fichero);
					try {
						copiar(in, out);
					} finally {
						in.close();
					}
				} else {
					out.write((cabecera + "\r\n\r\n" + param.getValue()).getBytes("UTF-8"));
				}
				// Each part ends with CRLF; the closing boundary with a trailing "--" ends the
				// body after the last part.
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + limite + "--\r\n").getBytes("UTF-8"));
			// Closing the stream completes the request body before the response is read.
			out.close();
			return leer(conexion, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	private HttpURLConnection abrir(String url, String method) throws IOException {
		// Some screens also ask for data on the main thread
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
		conexion.setRequestMethod(method);
		conexion.setConnectTimeout(TIMEOUT);
		conexion.setReadTimeout(TIMEOUT);
		return conexion;
	}

	private String leer(HttpURLConnection conexion, String charset) throws IOException {
		try {
			// Integer division groups the status codes: 200 and 204 give 2, 302 gives 3 and 404
			// gives 4. Only 2xx goes on.
			if (conexion.getResponseCode() / 100 != 2) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conexion.getInputStream();
			copiar(in, out);
			in.close();
			// Decoding happens only after all bytes are collected, so a multibyte character split
			// across two reads stays whole.
			return out.toString(charset);
		} finally {
			conexion.disconnect();
		}
	}

	private static void copiar(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int leidos;
		// read returns -1 at end of stream, and only the leidos bytes filled in each pass are
		// written.
		while ((leidos = in.read(buffer)) != -1) {
			out.write(buffer, 0, leidos);
		}
	}
}
