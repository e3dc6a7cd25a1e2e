/*
 * Lists the favourite stops and handles removing them, and addFavorita adds new ones from the
 * other bus tabs. The list is read once from a JSON string in the preferences and then kept on
 * BusActivity. Every later addition or removal edits that kept list, and guardar then writes the
 * whole list back. getData loads nothing; it only schedules showData.
 */
package es.peltavel.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import es.peltavel.mobile.BusActivity;
import es.peltavel.mobile.R;
import es.peltavel.mobile.entity.BusParada;
import es.peltavel.mobile.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favourite stops, kept in the preferences. A tap shows the stop's estimates; a long press removes
 * it.
 */
public class BusFavoritasFragment extends BasicFragment {
	/**
	 * Preference key under which the favourites are stored as a JSON array of {id, nombre}
	 * objects.
	 */
	private static final String PREF_FAVORITAS = "busFavoritas";

	@Override
	protected int getLayout() {
		return R.layout.listado_fragment;
	}

	@Override
	public void getData() {
		if (basicActivity != null && isVisible) {
			postShowData();
		}
	}

	@Override
	public void showData() {
		if (getView() == null) {
			return;
		}
		final BusActivity busActivity = (BusActivity) basicActivity;
		// The listeners capture this list, and they index it with the list view's positions
		// because both follow the same order.
		final List<BusParada> favoritas = getFavoritas(busActivity);
		List<String> nombres = new ArrayList<String>();
		for (BusParada parada : favoritas) {
			nombres.add(parada.getNombre());
		}
		ListView lst = (ListView) getView().findViewById(R.id.lstListado);
		lst.setAdapter(new ArrayAdapter<String>(basicActivity, android.R.layout.simple_list_item_1, nombres));
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				busActivity.showEstimaciones(favoritas.get(position).getId());
			}
		});
		lst.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Removes by position, then saves and redraws so that the screen and the storage
				// stay aligned. For example, long-pressing the second of three stops leaves two,
				// and those two are stored at once.
				favoritas.remove(position);
				guardar(busActivity);
				showData();
				return true;
			}
		});
	}

	/**
	 * Adds the stop to the favourites unless it is there already, and stores them.
	 */
	public static void addFavorita(BusActivity busActivity, BusParada parada) {
		List<BusParada> favoritas = getFavoritas(busActivity);
		for (BusParada favorita : favoritas) {
			// Duplicates are detected by id, so a stop saved under another name still counts as
			// already saved.
			if (favorita.getId().equals(parada.getId())) {
				busActivity.showMensaje(busActivity.getString(R.string.parking_favoritos_ya_guardada));
				return;
			}
		}
		favoritas.add(parada);
		guardar(busActivity);
		busActivity.showMensaje(busActivity.getString(R.string.parking_favoritos_guardada));
	}

	/**
	 * The activity's favourites; the first time they are read from the preferences.
	 */
	private static List<BusParada> getFavoritas(BusActivity busActivity) {
		// Null on the activity means the list is not loaded yet. An empty list counts as loaded
		// and does not trigger a new read.
		if (busActivity.getFavoritas() == null) {
			List<BusParada> favoritas = new ArrayList<BusParada>();
			String guardadas = Preferences.getString(busActivity, PREF_FAVORITAS);
			try {
				// A missing preference parses as an empty array. Corrupt JSON stops the reading
				// but keeps the stops parsed before the error.
				JSONArray json = new JSONArray(guardadas == null ? "[]" : guardadas);
				for (int i = 0; i < json.length(); i++) {
					BusParada parada = new BusParada();
					parada.setId(json.getJSONObject(i).getInt("id"));
					parada.setNombre(json.getJSONObject(i).getString("nombre"));
					favoritas.add(parada);
				}
			} catch (JSONException e) {
				//No hacemos nada: se empieza sin favoritas
			}
			busActivity.setFavoritas(favoritas);
		}
		return busActivity.getFavoritas();
	}

	private static void guardar(BusActivity busActivity) {
		JSONArray json = new JSONArray();
		try {
			// Writes the activity's whole current list, so this must run after getFavoritas has
			// loaded it.
			for (BusParada parada : busActivity.getFavoritas()) {
				json.put(new JSONObject().put("id", parada.getId()).put("nombre", parada.getNombre()));
			}
		} catch (JSONException e) {
			return;
		}
		Preferences.updatePrefs(busActivity, PREF_FAVORITAS, json.toString());
	}
}
