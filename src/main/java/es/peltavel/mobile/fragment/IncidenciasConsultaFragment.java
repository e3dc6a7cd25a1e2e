/*
 * Lets the user look up one reported incident by its numeric id and key. The button handler hides
 * the keyboard, reads and checks the two form fields, asks the DAO for matches and fills the
 * result panel. The incidencias field carries the result from the click handler to showData, which
 * displays only the first item of the list. The loading state is opened with beforeLoad before the
 * lookup and closed with afterLoad after it, whether the lookup succeeded, failed validation or
 * found nothing.
 */
package es.peltavel.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.peltavel.mobile.R;
import es.peltavel.mobile.dao.IncidenciaDao;
import es.peltavel.mobile.entity.Incidencia;
import es.peltavel.mobile.utils.LocaleUtils;

import java.util.List;

public class IncidenciasConsultaFragment extends BasicFragment {


    /**
     * Result of the latest lookup. The click handler sets it to null first, so a failed lookup
     * never leaves an older list for showData to display.
     */
    private List<Incidencia> incidencias;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button btnConsultar = (Button) view.findViewById(R.id.btnIncidenciasConsultar);

        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager inputMethodManager = (InputMethodManager) basicActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The token of the focused view's window is what hideSoftInputFromWindow needs to
                // close the keyboard before the results appear.
                inputMethodManager.hideSoftInputFromWindow(basicActivity.getCurrentFocus().getWindowToken(), 0);

                incidencias = null;

                // The click listener already runs on the UI thread, so runOnUiThread runs
                // beforeLoad at once instead of queuing it.
                basicActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        basicActivity.beforeLoad(basicActivity);
                    }
                });

                // Null means validation failed or the DAO returned no list, and getIncidencias has
                // said which. An empty list still goes to showData, which shows the no-match text.
                incidencias = getIncidencias();
                if(incidencias != null) {
                   showData();
                }

                // afterLoad is reached on every path through the handler, including validation
                // failures, so the loading state is always closed.
                basicActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        basicActivity.afterLoad();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.incidencias_consulta;
    }

    /**
     * Left empty because data is loaded only when the query button is pressed.
     */
    @Override
    public void getData() {

    }

    @Override
    public void showData() {

        // Only the first incident is shown. A null or empty list leaves incidencia null and takes
        // the no-match branch below.
        Incidencia incidencia = null;
        if(incidencias != null && incidencias.size() != 0){
            incidencia = incidencias.get(0);
        }

        TextView txtError = (TextView) basicActivity.findViewById(R.id.txtIncidenciasConsultaError);
        RelativeLayout lytInfo = (RelativeLayout) basicActivity.findViewById(R.id.lytIncidenciasConsultaInfo);

        if(incidencia != null) {
            txtError.setVisibility(View.GONE);

            TextView txtIncidenciaMotivo = (TextView) basicActivity.findViewById(R.id.txtIncidenciasConsultaMotivo);
            txtIncidenciaMotivo.setText(incidencia.getMotivo());

            TextView txtIncidenciaLocalizacion = (TextView) basicActivity.findViewById(R.id.txtIncidenciasConsultaLocalizacion);
            // Location is written only when both coordinates are non-empty. For example, latitude
            // "40.1" and longitude "-3.7" show as "40.1, -3.7". Otherwise the view keeps the text
            // it already had.
            if(incidencia.getLatitud() != null && !incidencia.getLatitud().isEmpty()
                    && incidencia.getLongitud() != null && !incidencia.getLongitud().isEmpty()){
                txtIncidenciaLocalizacion.setText(incidencia.getLatitud() + ", " + incidencia.getLongitud());
            }

            TextView txtIncidenciaEstado = (TextView) basicActivity.findViewById(R.id.txtIncidenciasConsultaEstado);
            txtIncidenciaEstado.setText(incidencia.getEstado());

            TextView txtIncidenciaTipo = (TextView) basicActivity.findViewById(R.id.txtIncidenciasConsultaTipo);
            txtIncidenciaTipo.setText(incidencia.getTipo());

            TextView txtIncidenciaDpto = (TextView) basicActivity.findViewById(R.id.txtIncidenciasConsultaDepartamento);
            txtIncidenciaDpto.setText(incidencia.getDepartamento());

            TextView txtIncidenciaFechaEntrada = (TextView) basicActivity.findViewById(R.id.txtIncidenciasConsultaFechaEntrada);
            // Dates are formatted with the shared LocaleUtils.sdf. A null date leaves the view's
            // earlier text unchanged.
            if(incidencia.getFechaEntrada() != null) {
                txtIncidenciaFechaEntrada.setText(LocaleUtils.sdf.format(incidencia.getFechaEntrada()));
            }

            TextView txtIncidenciafechaObservacion = (TextView) basicActivity.findViewById(R.id.txtIncidenciasConsultaFechaObservacion);
            if(incidencia.getFechaUltimaModificacion() != null) {
                txtIncidenciafechaObservacion.setText(LocaleUtils.sdf.format(incidencia.getFechaUltimaModificacion()));
            }

            lytInfo.setVisibility(View.VISIBLE);
        }
        else {

            // A null or empty result shows the no-match message and hides the details panel.
            txtError.setText(getString(R.string.err_no_coincidentes));
            txtError.setVisibility(View.VISIBLE);
            lytInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Reads id and key from the form. After showing a specific message, it returns null when the
     * id is not a parseable long, the key is empty or the DAO returns no list.
     */
    private List<Incidencia> getIncidencias(){

        EditText txtId = (EditText) basicActivity.findViewById(R.id.txtIncidenciasConsultaId);
        Long id;
        try{
            // Any parse failure lands in the catch, for example empty text, "12a", or a number
            // outside the long range.
            id = Long.parseLong(txtId.getText().toString());

        }
        catch(Exception ex){
            basicActivity.showMensaje(getString(R.string.err_no_incidencia_id));
            return null;
        }

        EditText txtClave = (EditText) basicActivity.findViewById(R.id.txtIncidenciasConsultaClave);

        String clave = txtClave.getText().toString();
        // Only an empty key is rejected. A key made only of spaces is still passed to the DAO.
        if(clave == null || clave.isEmpty() ){

            basicActivity.showMensaje(getString(R.string.err_no_incidencia_clave));
            return null;
        }

        IncidenciaDao dao = new IncidenciaDao();
        // The id and key together select the incident. A null return is reported as an unexpected
        // error, while an empty list is returned as it is.
        List<Incidencia> ret = dao.findAll(id, clave);
        if(ret == null) {
            basicActivity.showMensaje(getString(R.string.err_inesperado));
        }
        return ret;
    }
}
