/*
 * Shows the details of one Info entry passed in the "info" extra, hiding each text field whose
 * value is null or empty. getData loads nothing and only hands control back to the UI thread,
 * where showData fills the fields. The two observation texts are merged into one field, and the
 * geo link opens through IntentUtils.openUrl.
 */
package es.peltavel.mobile;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.peltavel.mobile.entity.Info;
import es.peltavel.mobile.utils.IntentUtils;

public class InfoTorrentDetalleActivity extends BasicActivity {
	private Info info;

	@Override
	protected int getLayout() {
		return R.layout.info_torrent;
	}

	@Override
	public void initActivity() {
		// Only the extra is read; without it info is null and showData draws nothing.
		info=(Info)getIntent().getSerializableExtra("info");
	}

	@Override
	protected void getData() {
		runOnUiThread(returnRes);
	}

	@Override
	protected void showData() {
		if (info == null) {
			return;
		}
		writeField(R.id.txtTitulo, info.getName());
		
		writeField(R.id.txtInfoTorrentDireccion, info.getDireccion());
		writeField(R.id.txtInfoTorrentCP, info.getCp());
		writeField(R.id.txtInfoTorrentCiudad, info.getCiudad());
		writeField(R.id.txtInfoTorrentTelefono, info.getTelefono());
		// Example: 12 members gives the label followed by "12"; zero or less yields an empty
		// string, which writeField hides.
		String txtNumSocios=info.getNumSocios() > 0 ? getString(R.string.info_torrent_num_socios) + info.getNumSocios() : "";
		writeField(R.id.txtInfoTorrentNumSocios, txtNumSocios);
		
		LinearLayout lytInfoTorrentDetalleMas = (LinearLayout)findViewById(R.id.lytInfoTorrentDetalleMas);
		// info is declared as Info and is non-null past the early return, so this branch is the
		// one taken and the extra section is shown.
		if (info instanceof Info) {
			lytInfoTorrentDetalleMas.setVisibility(View.VISIBLE);
			writeField(R.id.txtInfoTorrentDescripcion, info.getDescripcion());
			writeField(R.id.txtInfoTorrentTelefono2, info.getTelefono2());
			String observaciones=info.getObservaciones();
			// Example: "A" and "B" become "A\nB"; a null or empty first text with "B" gives "B";
			// an empty second text leaves the first unchanged.
			if (info.getObservaciones2()!=null && !info.getObservaciones2().isEmpty()) {
				if (observaciones!=null && !observaciones.isEmpty()) {
					observaciones+="\n";
				} else {
					observaciones="";
				}
				observaciones+=info.getObservaciones2();
			}
			writeField(R.id.txtInfoTorrentObservaciones, observaciones);
			writeField(R.id.txtInfoTorrentEmail1, info.getEmail1());
			writeField(R.id.txtInfoTorrentEmail2, info.getEmail2());
			writeField(R.id.txtInfoTorrentWww, info.getWww());
			writeField(R.id.txtInfoTorrentNomPresidente, info.getNomPresidente());
			LinearLayout lytInfoTorrentGeoTorrent = (LinearLayout) findViewById(R.id.lytInfoTorrentGeoTorrent);
			// One listener is shared by the layout and the button so both open the same geo link.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.openUrl(InfoTorrentDetalleActivity.this, info.getGeoTorrent());
				}
			};
			lytInfoTorrentGeoTorrent.setOnClickListener(listener);
			Button btnInfoTorrentGeoTorrent = (Button)findViewById(R.id.btnInfoTorrentGeoTorrent);
			btnInfoTorrentGeoTorrent.setOnClickListener(listener);
		} else {
			lytInfoTorrentDetalleMas.setVisibility(View.GONE);
		}
	}

	private void writeField(int id, String value) {
		TextView txtCampo=(TextView)findViewById(id);
		// Fields are only ever hidden here; a non-empty value keeps the visibility from the
		// layout.
		if (value == null || value.isEmpty()) {
			txtCampo.setVisibility(View.GONE);
		} else {
			txtCampo.setText(value);
		}
	}

	@Override
	public int getIdActivity() {
		return R.string.mnu_info_torrent;
	}

	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_info_torrent);
	}
}
