/*
 * Collects a new incident report made of a description, contact details, an optional photo and a
 * notification choice. It then opens IncidenciasMapaActivity, which answers with an incident id
 * and key. A camera photo is written through a FileProvider URI to a fixed file under the package
 * folder on external storage; a SELECT_PICTURE result is copied by BitmapUtils. Either way, the
 * photo's path is kept in imagePath. When the map activity returns an id, the incident is stored
 * locally, the id and key are shown in a dialog and a local notification, and the form is cleared.
 * Form values, imagePath and the pending capture URI are saved in onSaveInstanceState and restored
 * in onViewCreated.
 */
package es.peltavel.mobile.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import es.peltavel.mobile.GcmIntentService;
import es.peltavel.mobile.IncidenciasActivity;
import es.peltavel.mobile.IncidenciasMapaActivity;
import es.peltavel.mobile.R;
import es.peltavel.mobile.entity.Incidencia;
import es.peltavel.mobile.entity.IncidenciaDB;
import es.peltavel.mobile.entity.Notificacion;
import es.peltavel.mobile.persistence.DBIncidencia;
import es.peltavel.mobile.utils.BitmapUtils;
import es.peltavel.mobile.utils.Preferences;

import java.io.File;
import java.util.Date;

public class IncidenciasNuevaFragment extends BasicFragment {

    /**
     * Activity request codes. Permission request codes 1 to 3 are a separate set, handled in
     * onRequestPermissionsResult.
     */
    private final static int SELECT_PICTURE = 1;
    private final static int CAPTURE_PICTURE = 2;
    private final static int SELECT_LOCATION_ON_MAPS = 3;

    /**
     * The host cast once in onViewCreated. Any host that is not an IncidenciasActivity fails with
     * ClassCastException there.
     */
    private IncidenciasActivity incidenciasActivity;
    /**
     * Path of the attached photo. It is null until a photo result arrives, informar turns it into
     * "" when no photo is attached, and resetCampos clears it after a report.
     */
    private String imagePath;
    /**
     * Content URI handed to the camera app. It is saved in the instance state so a capture result
     * can still find its file after the fragment is recreated.
     */
    private Uri tempCapturedUri;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        incidenciasActivity = (IncidenciasActivity) basicActivity;

        // A saved state exists only after recreation. Each field is restored under the same key
        // that onSaveInstanceState used.
        if(savedInstanceState != null){
            imagePath = savedInstanceState.getString("imagePath");

            restoreData(savedInstanceState, "motivo", R.id.txtIncidenciasDescripcion);
            restoreData(savedInstanceState, "nombre", R.id.txtIncidenciasNombre);
            restoreData(savedInstanceState, "telefono", R.id.txtIncidenciasTelefono);
            restoreData(savedInstanceState, "email", R.id.txtIncidenciasEmail);

            // The checkbox is saved as "1" or "0". A missing or empty value leaves the layout's
            // default state.
            String recibirNotificacion = savedInstanceState.getString("enviarNotificacion");
            if(recibirNotificacion != null && !recibirNotificacion.isEmpty()) {
                CheckBox chkNotificar = (CheckBox) view.findViewById(R.id.chkIncidenciasRecibirNotificacion);
                if(chkNotificar != null){
                   chkNotificar.setChecked(recibirNotificacion.equalsIgnoreCase("1"));
                }
            }

            tempCapturedUri = savedInstanceState.getParcelable("tempCapturedUri");
        }

        Button btnCapturar = (Button) view.findViewById(R.id.btnIncidenciasCapturar);

        btnCapturar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Capture starts only when both camera and storage permissions are held. The &&
                // operator skips the storage check while the camera check fails.
                if(checkPermission(Manifest.permission.CAMERA, 1)
                        && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)){

                    capturarCamara();
                }
            }
        });

        Button btnInformar = (Button) view.findViewById(R.id.btnIncidenciasInformar);

        btnInformar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 3)){

                    informar();
                }
                else{

                    // Asks for fine location with request code 3. Its result resumes informar in
                    // onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.incidencias_nueva;
    }

    @Override
    public void getData() {

    }

    @Override
    public void showData() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("imagePath", imagePath);
        outState.putParcelable("tempCapturedUri", tempCapturedUri);
        outState.putString("motivo", ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasDescripcion)).getText().toString());
        outState.putString("nombre", ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasNombre)).getText().toString());
        outState.putString("telefono", ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasTelefono)).getText().toString());
        outState.putString("email", ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasEmail)).getText().toString());
        // The boolean is stored as the string "1" or "0", which is the form onViewCreated reads
        // back.
        outState.putString("enviarNotificacion", ((CheckBox)incidenciasActivity.findViewById(R.id.chkIncidenciasRecibirNotificacion)).isChecked() ? "1" : "0");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, so imagePath and the form stay as they were.
        if(resultCode == Activity.RESULT_OK){

            // A map result is recognised by the idIncidencia extra.
            if(requestCode == SELECT_LOCATION_ON_MAPS && data.hasExtra("idIncidencia")){

                final String clave = data.getStringExtra("clave");
                final Long id = data.getLongExtra("idIncidencia", 0L);

                // 0 is the default that getLongExtra returns, so it marks a reply without a usable
                // id. Nothing is stored in that case.
                if(id == 0){

                    incidenciasActivity.showMensaje(getString(R.string.err_no_incidencia_mandada));
                    return;
                }

                // The local record keeps the id, key, current date and description. The
                // description is read here, before resetCampos clears the field below.
                IncidenciaDB incidencia = new IncidenciaDB();

                incidencia.setId(id);
                incidencia.setClave(clave);
                incidencia.setFecha(new Date());
                incidencia.setMotivo(((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasDescripcion)).getText().toString());

                DBIncidencia dao = new DBIncidencia(incidenciasActivity);
                dao.create(incidencia);

                // Selectable text lets the user copy the id and key out of the dialog.
                TextView input = new TextView(incidenciasActivity);
                input.setText(getString(R.string.incidencia_anotar_datos) + "\t\tId: " + id +"\n\t\tPass: " + clave);
                input.setPadding(10,10,10,10);

                input.setTextIsSelectable(true);

                AlertDialog.Builder builder = new AlertDialog.Builder(incidenciasActivity);
                builder.setView(input)
                        .setTitle(R.string.incidencia_datos)
                        .setCancelable(false)
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                // The same id and key text is also posted as a local notification. It uses the
                // record's date, and the same message is set in both message fields.
                Notificacion notificacion = new Notificacion();
                notificacion.setFecha(incidencia.getFecha());
                notificacion.setIdCanal(-1L);
                notificacion.setIdNotificacion(id);
                notificacion.setMensaje(getString(R.string.incidencia_anotar_datos) + "\t\tId: " + id +"\n\t\tPass: " + clave);
                notificacion.setMensajeVa(notificacion.getMensaje());
                notificacion.setTitulo(incidenciasActivity.getString(R.string.incidencia_mandada));

                GcmIntentService.generateNotification(incidenciasActivity, notificacion);

                // Clearing happens before the dialog opens. The dialog text already holds the id
                // and key, so the reset does not affect it.
                resetCampos();

                builder.show();
            }
            else {
                // Gallery result: the selected content URI is resolved to a file path, and
                // BitmapUtils.saveSample saves a sample under a fixed name. The path it returns
                // becomes imagePath.
                if(requestCode == SELECT_PICTURE)
                    // from gallery
                    imagePath = BitmapUtils.saveSample(incidenciasActivity, BitmapUtils.getPath(incidenciasActivity.getApplicationContext(), data.getData()), "appTorrent_incidencia_send.jpg");
                else {
                    // Without a pending capture URI there is no file to read, so the result is
                    // dropped.
                    if (tempCapturedUri == null) {
                        return;
                    }

                    // from camera
                    imagePath = tempCapturedUri.getPath();

                    // if the path does not exist, rebuild it under the package folder on external storage
                    File file = new File(imagePath);
                    // Keeps the part of the URI path after the package name and roots it at
                    // external storage. For example, ".../es.peltavel.mobile/appTorrent_incidencia.jpg"
                    // becomes "<external>/es.peltavel.mobile/appTorrent_incidencia.jpg". This requires
                    // the path to contain the package name.
                    if (!file.exists()) {
                        file = new File(Environment.getExternalStorageDirectory(), incidenciasActivity.getPackageName() + tempCapturedUri.getPath().split(incidenciasActivity.getPackageName())[1]);
                        imagePath = file.getPath();
                    }
                }

                // After a photo result of either kind, the capture button is relabelled to offer
                // changing the photo.
                incidenciasActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Button btnCapturar = (Button) incidenciasActivity.findViewById(R.id.btnIncidenciasCapturar);
                        btnCapturar.setText(R.string.incidencia_cambiar_foto);
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(requestCode == 1){

            // Both permissions are needed for capture, so storage is checked again after camera
            // access is granted, and asked for (request 2) if it is missing.
            if(checkPermission(Manifest.permission.CAMERA)){

                if(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2)) {

                    capturarCamara();
                }
            }
            else{
                basicActivity.showMensaje(getString(R.string.err_debe_autorizar_camara));
            }
        }
        else if(requestCode == 2){

            // Request 2 checks only storage, since it is raised after camera access has already
            // been confirmed.
            if(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                capturarCamara();
            }
            else{

                basicActivity.showMensaje(getString(R.string.err_debe_autorizar_guardar_sd));
            }
        }
        else if(requestCode == 3){

            // Location is needed before the report can go to the map screen. If it is refused, a
            // message is shown instead.
            if(checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)){

                informar();
            }
            else{

                basicActivity.showMensaje(getString(R.string.err_debe_autorizar_gps));
            }
        }
    }

    /**
     * Uses one fixed file name, so each capture replaces the last one. An existing file is deleted
     * before the camera is started.
     */
    private void capturarCamara(){

        // Returns early if onViewCreated has not yet set the host activity.
        if(incidenciasActivity == null){
            return;
        }

        File folder = new File(Environment.getExternalStorageDirectory(), incidenciasActivity.getPackageName());

        if(!folder.exists()){
            folder.mkdir();
        }

        File file = new File(folder, "appTorrent_incidencia.jpg");
        if(file.exists()){
            file.delete();
        }

        // The authority string must match a FileProvider declared by the app. The camera app
        // writes the photo through this content URI.
        tempCapturedUri = FileProvider.getUriForFile(getContext(), "es.peltavel.mobile.provider", file);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCapturedUri);
        startActivityForResult(intent, CAPTURE_PICTURE);
    }

    /**
     * Validates the form and starts IncidenciasMapaActivity with the incident as an extra. The
     * reply comes back in onActivityResult under SELECT_LOCATION_ON_MAPS.
     */
    private void informar(){

        if(imagePath == null){
            imagePath = "";
        }

        String motivo = ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasDescripcion)).getText().toString();
        // A description is required, and one made only of whitespace counts as missing.
        if(motivo == null || motivo.trim().isEmpty()){
            incidenciasActivity.showMensaje(getString(R.string.err_no_incidencia_motivo));
            return;
        }

        String nombre = ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasNombre)).getText().toString();
        if(nombre == null){
            nombre = "";
        }

        String numTelefono = ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasTelefono)).getText().toString();
        if(numTelefono == null){
            numTelefono = "";
        }

        String correoElectronico = ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasEmail)).getText().toString();
        // An email made only of whitespace is turned into "", so it counts as missing in the
        // notification check below.
        if(correoElectronico == null || correoElectronico.trim().isEmpty()){
            correoElectronico = "";
        }

        CheckBox chkNotificar = (CheckBox) incidenciasActivity.findViewById(R.id.chkIncidenciasRecibirNotificacion);

        // Choosing to receive a notification requires an email. Without one, the report is not
        // started.
        if(chkNotificar.isChecked() && (correoElectronico == null || correoElectronico.isEmpty())){
            incidenciasActivity.showMensaje(getString(R.string.err_no_incidencia_email));
            return;
        }

        Intent intent = new Intent(incidenciasActivity, IncidenciasMapaActivity.class);
        intent.setAction(Intent.ACTION_VIEW);

        Incidencia incidencia = new Incidencia();
        incidencia.setImagen(imagePath);
        incidencia.setMotivo(motivo);
        incidencia.setNombre(nombre);
        incidencia.setTelefono(numTelefono);
        incidencia.setEmail(correoElectronico);
        incidencia.setEnviarNotificacion(chkNotificar.isChecked() ? "1" : "0");

        // The device id from preferences is attached only when one is stored.
        Long idDispositivo = Preferences.getLong(incidenciasActivity, "idDispositivo");
        if(idDispositivo != null){
            incidencia.setIdDispositivo(String.valueOf(idDispositivo));
        }

        intent.putExtra("incidencia", incidencia);

        startActivityForResult(intent, SELECT_LOCATION_ON_MAPS);
    }

    /**
     * Clears the photo and every form field after a report succeeds.
     */
    private void resetCampos(){

        imagePath = null;
        ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasDescripcion)).setText("");
        ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasNombre)).setText("");
        ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasTelefono)).setText("");
        ((EditText)incidenciasActivity.findViewById(R.id.txtIncidenciasEmail)).setText("");
        ((CheckBox) incidenciasActivity.findViewById(R.id.chkIncidenciasRecibirNotificacion)).setChecked(false);
    }

    /**
     * Writes one saved string back into an EditText. Absent or empty values and missing views are
     * skipped, so the layout keeps its own text.
     */
    private void restoreData(Bundle savedInstanceState, String property, int component){

        String value = savedInstanceState.getString(property);
        if(value != null && !value.isEmpty()){

            EditText component_element = (EditText)incidenciasActivity.findViewById(component);

            if(component_element != null){

                component_element.setText(value);
            }
        }
    }
}
