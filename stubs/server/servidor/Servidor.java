/*
 * Stand-in for the outside servers the app asks, which can't be had here: the town's server
 * (http://203.0.113.10:8080/tor/...), the geocoder (http://maps.google.com/maps/api/geocode/json)
 * and the news and agenda feeds with their images (http://peltavel.example/rss/...). It runs on
 * the JDK's HTTP server on a free loopback port and is reached as the JVM's HTTP proxy, so the
 * app's addresses stay as written; its data is datos.json beside it. It keeps the incidents and
 * devices sent to it.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Servidor {
	private static final double RADIO_TIERRA = 6371000;

	private final HttpServer http;
	private final JSONObject datos;
	private final Map<Long, JSONObject> incidencias = new HashMap<Long, JSONObject>();
	private final Map<Long, byte[]> fotos = new HashMap<Long, byte[]>();
	private final Map<Long, String> dispositivos = new HashMap<Long, String>();

	private Servidor() throws IOException, JSONException {
		datos = new JSONObject(new String(leer(Servidor.class.getResourceAsStream("datos.json")), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", intercambio -> {
			try {
				atender(intercambio);
			} catch (Exception e) {
				responder(intercambio, 500, "text/plain", String.valueOf(e));
			}
		});
	}

	/**
	 * Starts the server and makes it the JVM's HTTP proxy.
	 */
	public static Servidor arrancar() throws IOException, JSONException {
		Servidor servidor = new Servidor();
		servidor.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servidor.http.getAddress().getPort()));
		return servidor;
	}

	public void parar() {
		http.stop(0);
	}

	/**
	 * An incident that was sent, as the app's consult receives it; null if there is none.
	 */
	public synchronized JSONObject incidencia(long id) {
		return incidencias.get(id);
	}

	/**
	 * The photo bytes sent with an incident; null if it came without one.
	 */
	public synchronized byte[] foto(long id) {
		return fotos.get(id);
	}

	private synchronized void atender(HttpExchange intercambio) throws Exception {
		URI uri = intercambio.getRequestURI();
		String host = uri.getHost() == null ? "" : uri.getHost();
		String ruta = uri.getPath().replaceAll("/+", "/");
		Map<String, String> parametros = parametros(uri.getRawQuery());
		if (intercambio.getRequestMethod().equals("POST")) {
			parametros.putAll(formulario(intercambio));
		}
		if (host.equals("203.0.113.10") && ruta.startsWith("/tor/")) {
			String[] partes = ruta.substring("/tor/".length()).split("/");
			Object respuesta = ayuntamiento(intercambio.getRequestMethod(), partes, parametros);
			if (respuesta == null) {
				responder(intercambio, 404, "text/plain", "no encontrado");
			} else {
				responder(intercambio, 200, respuesta instanceof String ? "text/plain" : "application/json", respuesta.toString());
			}
		} else if (host.equals("maps.google.com") && ruta.equals("/maps/api/geocode/json")) {
			responder(intercambio, 200, "application/json", geocodificar(parametros.get("address")).toString());
		} else if (host.equals("peltavel.example") && ruta.startsWith("/rss/img/")) {
			InputStream imagen = Servidor.class.getResourceAsStream(ruta.substring("/rss/img/".length()));
			if (imagen == null) {
				responder(intercambio, 404, "text/plain", "no encontrada");
			} else {
				enviar(intercambio, 200, "image/png", leer(imagen));
			}
		} else if (host.equals("peltavel.example") && ruta.startsWith("/rss/") && datos.getJSONObject("feeds").has(ruta.substring(5))) {
			responder(intercambio, 200, "application/rss+xml; charset=UTF-8", rss(datos.getJSONObject("feeds").getJSONArray(ruta.substring(5))));
		} else {
			responder(intercambio, 404, "text/plain", "no encontrado");
		}
	}

	// ---- Town server ----

	private Object ayuntamiento(String metodo, String[] p, Map<String, String> parametros) throws JSONException {
		switch (p[0]) {
			case "canal":
				return datos.getJSONArray("canales");
			case "info":
				return datos.getJSONArray("info");
			case "telefonoInteres":
				return datos.getJSONArray("telefonos");
			case "notificacion":
				// Only registered devices get the notifications
				return p.length == 2 && dispositivos.containsKey(numero(p[1])) ? datos.getJSONArray("notificaciones") : new JSONArray();
			case "dispositivo":
				return registrar(parametros);
			case "incidencia":
				if (metodo.equals("POST")) {
					return guardarIncidencia(parametros);
				}
				JSONArray encontradas = new JSONArray();
				JSONObject incidencia = p.length == 3 ? incidencias.get(numero(p[1])) : null;
				if (incidencia != null && incidencia.getString("clave").equals(p[2])) {
					encontradas.put(incidencia);
				}
				return encontradas;
			case "parking":
				if (p.length == 3) {
					JSONObject sector = sector(p[1], p[2]);
					return sector == null ? null : String.valueOf(sector.getJSONObject("occupation").getInt("numberOfFreeSpots"));
				}
				return p.length == 2 ? sectores(p[1], parametros) : null;
			case "bus":
				if (p.length == 2 && p[1].equals("linea")) {
					return datos.getJSONObject("bus").getJSONArray("lineas");
				}
				return p.length == 3 && p[1].equals("parada") ? estimaciones(p[2]) : null;
			default:
				return null;
		}
	}

	/**
	 * A device keeps its id; a new one gets the next. Answers the id.
	 */
	private String registrar(Map<String, String> parametros) {
		Long id = numero(parametros.get("idDispositivo"));
		if (!dispositivos.containsKey(id)) {
			id = dispositivos.size() + 1L;
		}
		dispositivos.put(id, parametros.get("registrationId") + "|" + parametros.get("idioma"));
		return String.valueOf(id);
	}

	private JSONObject guardarIncidencia(Map<String, String> parametros) throws JSONException {
		String motivo = parametros.get("motivo");
		if (motivo == null || motivo.trim().isEmpty() || parametros.get("latitud") == null || parametros.get("longitud") == null) {
			return new JSONObject().put("registro", "error");
		}
		long id = 1000L + incidencias.size() + 1;
		String clave = UUID.randomUUID().toString().substring(0, 8);
		JSONObject incidencia = new JSONObject().put("motivo", motivo).put("latitud", parametros.get("latitud"))
				.put("longitud", parametros.get("longitud")).put("estado", "Recibida").put("tipo", JSONObject.NULL)
				.put("departamento", JSONObject.NULL).put("fechaEntrada", System.currentTimeMillis())
				.put("fechaUltimaModificacion", JSONObject.NULL).put("clave", clave);
		for (String campo : new String[] {"nombre", "telefono", "email", "enviarNotificacion", "idDispositivo"}) {
			incidencia.put(campo, parametros.get(campo));
		}
		incidencias.put(id, incidencia);
		if (parametros.containsKey("imagen")) {
			fotos.put(id, parametros.get("imagen").getBytes(StandardCharsets.ISO_8859_1));
		}
		return new JSONObject().put("registro", "ok").put("clave", clave).put("idIncidencia", id);
	}

	private JSONObject sector(String tipo, String id) throws JSONException {
		JSONArray todos = datos.getJSONArray("parking");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject sector = todos.getJSONObject(i);
			if (sector.getString("sectorType").equals(tipo) && sector.getString("id").equals(id)) {
				return sector;
			}
		}
		return null;
	}

	/**
	 * The sectors of a type; with lat, lon and dist, only those within dist metres, nearest first,
	 * each with its distance.
	 */
	private JSONArray sectores(String tipo, Map<String, String> parametros) throws JSONException {
		List<JSONObject> ret = new ArrayList<JSONObject>();
		JSONArray todos = datos.getJSONArray("parking");
		boolean cerca = parametros.containsKey("dist");
		for (int i = 0; i < todos.length(); i++) {
			JSONObject sector = new JSONObject(todos.getJSONObject(i).toString());
			if (!sector.getString("sectorType").equals(tipo)) {
				continue;
			}
			if (cerca) {
				JSONObject punto = sector.getJSONObject("position").getJSONObject("latLon");
				double distancia = haversine(Double.parseDouble(parametros.get("lat")), Double.parseDouble(parametros.get("lon")),
						punto.getDouble("lat"), punto.getDouble("lon"));
				if (distancia > Double.parseDouble(parametros.get("dist"))) {
					continue;
				}
				sector.put("distance", distancia);
			}
			ret.add(sector);
		}
		if (cerca) {
			Collections.sort(ret, Comparator.comparingDouble(s -> s.optDouble("distance")));
		}
		return new JSONArray(ret);
	}

	static double haversine(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * RADIO_TIERRA * Math.asin(Math.sqrt(a));
	}

	/**
	 * The stop's estimates, each with the stop's name.
	 */
	private JSONArray estimaciones(String idParada) throws JSONException {
		JSONArray ret = new JSONArray();
		JSONArray lista = datos.getJSONObject("bus").getJSONObject("estimaciones").optJSONArray(idParada);
		String nombre = nombreParada(numero(idParada));
		for (int i = 0; lista != null && i < lista.length(); i++) {
			ret.put(new JSONObject(lista.getJSONObject(i).toString()).put("parada", nombre));
		}
		return ret;
	}

	private String nombreParada(Long id) throws JSONException {
		JSONArray lineas = datos.getJSONObject("bus").getJSONArray("lineas");
		for (int i = 0; i < lineas.length(); i++) {
			JSONArray recorridos = lineas.getJSONObject(i).getJSONArray("recorridos");
			for (int j = 0; j < recorridos.length(); j++) {
				for (String sentido : new String[] {"paradasIda", "paradasVuelta"}) {
					JSONArray paradas = recorridos.getJSONObject(j).getJSONArray(sentido);
					for (int k = 0; k < paradas.length(); k++) {
						if (id != null && paradas.getJSONObject(k).getLong("id") == id) {
							return paradas.getJSONObject(k).getString("nombre");
						}
					}
				}
			}
		}
		return "";
	}

	// ---- Geocoder ----

	/**
	 * The streets whose name holds the address, ignoring case and accents.
	 */
	private JSONObject geocodificar(String direccion) throws JSONException {
		JSONArray resultados = new JSONArray();
		JSONArray calles = datos.getJSONArray("calles");
		String buscada = normalizar(direccion);
		// A missing or blank address skips the loop and answers ZERO_RESULTS, where the Geocoding
		// API answers INVALID_REQUEST for a missing address.
		for (int i = 0; i < calles.length() && !buscada.isEmpty(); i++) {
			JSONObject calle = calles.getJSONObject(i);
			if (normalizar(calle.getString("nombre")).contains(buscada)) {
				double lat = calle.getDouble("lat");
				double lng = calle.getDouble("lng");
				JSONObject viewport = new JSONObject().put("southwest", punto(lat - 0.001, lng - 0.001)).put("northeast", punto(lat + 0.001, lng + 0.001));
				// Each result has only formatted_address and a geometry with location and
				// viewport. The Geocoding API also sends address_components, place_id, types and a
				// location_type.
				resultados.put(new JSONObject().put("formatted_address", calle.getString("nombre"))
						.put("geometry", new JSONObject().put("location", punto(lat, lng)).put("viewport", viewport)));
			}
		}
		return new JSONObject().put("status", resultados.length() == 0 ? "ZERO_RESULTS" : "OK").put("results", resultados);
	}

	private static JSONObject punto(double lat, double lng) throws JSONException {
		return new JSONObject().put("lat", lat).put("lng", lng);
	}

	private static String normalizar(String texto) {
		return texto == null ? "" : Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
	}

	// ---- RSS feeds ----

	private static String rss(JSONArray items) throws JSONException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel><title>Peltavel</title>\n");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			xml.append("<item>\n");
			for (String campo : new String[] {"title", "link", "pubDate", "image"}) {
				if (item.has(campo)) {
					xml.append('<').append(campo).append('>').append(escapar(item.getString(campo))).append("</").append(campo).append(">\n");
				}
			}
			xml.append("</item>\n");
		}
		return xml.append("</channel>\n</rss>\n").toString();
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- HTTP ----

	private static Long numero(String texto) {
		try {
			return Long.valueOf(texto);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Map<String, String> parametros(String consulta) {
		Map<String, String> ret = new HashMap<String, String>();
		if (consulta != null) {
			for (String par : consulta.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					ret.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return ret;
	}

	/**
	 * The parts of a multipart/form-data body; text as UTF-8, files as their bytes in ISO-8859-1
	 * (one char per byte).
	 */
	private static Map<String, String> formulario(HttpExchange intercambio) throws IOException {
		Map<String, String> ret = new HashMap<String, String>();
		String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
		byte[] cuerpo = leer(intercambio.getRequestBody());
		if (tipo == null || !tipo.contains("boundary=")) {
			return ret;
		}
		String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
		String limite = "--" + tipo.substring(tipo.indexOf("boundary=") + "boundary=".length());
		for (String parte : texto.split(java.util.regex.Pattern.quote(limite))) {
			int fin = parte.indexOf("\r\n\r\n");
			if (fin < 0) {
				continue;
			}
			String cabeceras = parte.substring(0, fin);
			String valor = parte.substring(fin + 4, parte.length() - 2);
			int nombre = cabeceras.indexOf("name=\"") + "name=\"".length();
			String clave = cabeceras.substring(nombre, cabeceras.indexOf('"', nombre));
			boolean fichero = cabeceras.contains("filename=");
			ret.put(clave, fichero ? valor : new String(valor.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return ret;
	}

	private static void responder(HttpExchange intercambio, int codigo, String tipo, String cuerpo) throws IOException {
		enviar(intercambio, codigo, tipo, cuerpo.getBytes(StandardCharsets.UTF_8));
	}

	private static void enviar(HttpExchange intercambio, int codigo, String tipo, byte[] cuerpo) throws IOException {
		intercambio.getResponseHeaders().set("Content-Type", tipo);
		intercambio.sendResponseHeaders(codigo, cuerpo.length);
		OutputStream out = intercambio.getResponseBody();
		out.write(cuerpo);
		out.close();
	}

	private static byte[] leer(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int leidos;
		while ((leidos = in.read(buffer)) != -1) {
			out.write(buffer, 0, leidos);
		}
		in.close();
		return out.toByteArray();
	}
}
