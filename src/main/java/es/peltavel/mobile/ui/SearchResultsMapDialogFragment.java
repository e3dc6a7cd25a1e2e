/*
 * Shows each geocoder result's formatted_address as an item of an AlertDialog and hands the
 * JSONObject at the tapped index to the host activity. setResults must be called before the dialog
 * is created, and the activity must implement SearchResultSelectListener for the cast on tap to
 * work.
 */
package es.peltavel.mobile.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the addresses the geocoder answered; the chosen one goes to the activity, which implements
 * SearchResultSelectListener.
 */
public class SearchResultsMapDialogFragment extends DialogFragment {

	public interface SearchResultSelectListener {
		void onResultSelected(JSONObject result);
	}

	private JSONArray results;

	public void setResults(JSONArray results) {
		this.results = results;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] direcciones = new String[results.length()];
		for (int i = 0; i < direcciones.length; i++) {
			// A result without formatted_address shows as an empty item, because optString falls
			// back to "".
			direcciones[i] = results.optJSONObject(i).optString("formatted_address");
		}
		return new AlertDialog.Builder(getActivity()).setItems(direcciones, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((SearchResultSelectListener) getActivity()).onResultSelected(results.optJSONObject(which));
			}
		}).create();
	}
}
