/*
 * Lists the parking sectors within a chosen radius of the device's current position, with the
 * radius set on a seek bar. getData checks the fine-location permission and starts a LocationUtil
 * lookup. Its callback reads the seek bar's progress as the distance, asks ParkingSectorDao for
 * the nearby sectors of the activity's tipo, stores them in parkings and calls showData. showData
 * puts a fresh adapter on the list and then calls afterLoad on the activity. Releasing the seek
 * bar calls the activity's loadData. In each row, a tap opens a route to the sector and a long
 * press adds it to the favorites.
 */
package es.peltavel.mobile.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import es.peltavel.mobile.ParkingActivity;
import es.peltavel.mobile.R;
import es.peltavel.mobile.dao.ParkingSectorDao;
import es.peltavel.mobile.entity.LatLon;
import es.peltavel.mobile.entity.ParkingSector;
import es.peltavel.mobile.utils.IntentUtils;
import es.peltavel.mobile.utils.LocationUtil;
import es.peltavel.mobile.utils.Utils;

import java.util.List;

public class ParkingCercanasFragment extends BasicFragment implements SeekBar.OnSeekBarChangeListener {
    
    /**
     * Result of the last location lookup; it is set to null when no location came back, and the
     * adapter then shows no rows.
     */
    private List<ParkingSector>     parkings;
    private TextView                txtDistancia;
    /**
     * Built only on the first initLocation call and then reused, so the callback created that
     * first time handles every later lookup.
     */
    private LocationUtil            locationUtil;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SeekBar sbr = (SeekBar) basicActivity.findViewById(R.id.sbrParkingDistancia);
        sbr.setOnSeekBarChangeListener(this);
        // The listener is already attached, so this fires onProgressChanged, but txtDistancia is
        // still null at that point and the guard there returns; that is why the label is set by
        // hand to "1km" just below.
        sbr.setProgress(1000);

        txtDistancia = (TextView) basicActivity.findViewById(R.id.txtParkingDistancia);
        txtDistancia.setText("1km");
        
    }

    @Override
    public void getData() {
        // isVisible and basicActivity come from BasicFragment; nothing loads while the fragment is
        // detached or hidden.
        if (basicActivity != null && isVisible) {
            // When the permission is missing, initLocation is not called here;
            // onRequestPermissionsResult calls it once the permission has been granted.
            if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1)) {
                initLocation();
            }

        }
    }

    private void initLocation() {
        if (locationUtil == null) {
            locationUtil = new LocationUtil(basicActivity, new LocationUtil.LocationResult() {
                public void gotLocation(Location location) {
                    // showData still runs with the list cleared, so the list empties and afterLoad
                    // is still called.
                    if (location == null) {
                        parkings = null;
                        showData();
                    } else {
                        // The radius is read when the location arrives, not when it was requested,
                        // so a slider moved in between is honoured; a progress of 1000 becomes
                        // 1000.0.
                        Double distancia = Double.valueOf(((SeekBar) basicActivity.findViewById(R.id.sbrParkingDistancia)).getProgress());

                        ParkingSectorDao parkingSectorDao = new ParkingSectorDao();
                        // The cast means this fragment must be hosted by ParkingActivity.
                        parkings   = parkingSectorDao.findCercanos(((ParkingActivity)basicActivity).getTipo(), new LatLon(location.getLatitude(), location.getLongitude()), distancia);

                        showData();
                    }
                }
            });
        }

        locationUtil.getLocation();
    }
    @Override
    public void showData() {
        if (basicActivity != null && isVisible) {
            // The location callback may arrive off the UI thread, so the adapter is set inside a
            // Runnable; afterLoad below is called directly on the current thread.
            basicActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ListView) basicActivity.findViewById(R.id.lstParkingListado)).setAdapter(new ParkingCercanasAdapter());
                }
            });

            basicActivity.afterLoad();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.parking_cercanas;
    }

    @Override
    public void onProgressChanged(SeekBar sbr, int progress, boolean fromUser) {
        // Null until onViewCreated assigns it, for example during the setProgress call made there.
        if (txtDistancia == null) {
            return;
        }

        txtDistancia.setText(Utils.getFormattedDistance(Double.valueOf(progress)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar sbr) { }

    @Override
    public void onStopTrackingTouch(SeekBar sbr) {
        // Data is reloaded only when the finger lifts, not on every progress step while dragging.
        basicActivity.loadData();
    }

    // PERMISOS LOCALIZACION -----------------------------------------------------------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // grantResults is ignored; the permission state is checked again directly.
        boolean permisoCogido = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        if (permisoCogido) {
            initLocation();
        } else {
            // The error message is posted to the UI thread because this callback's thread is not
            // assumed.
            basicActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    basicActivity.showMensaje(getString(R.string.err_debe_autorizar_gps));
                }
            });
        }
    }

    // ADAPTADOR PARKINGS --------------------------------------------------------------------------------------------

    /**
     * Adaptador para mostrar los parkings en la lista
     */
    private class ParkingCercanasAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return parkings != null ? parkings.size() : 0;
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position itself, not the sector; rows read parkings directly.
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int pos, View v, ViewGroup vg) {

            LayoutInflater vi = (LayoutInflater) basicActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled row is reused and only its texts and listeners are rewritten.
            if (v == null) {
                v = vi.inflate(R.layout.fila_parking, null);
            }

            final ParkingSector parking = parkings.get(pos);
            TextView txtNombre = (TextView) v.findViewById(R.id.txtParkingNombre);
            txtNombre.setText(parking.getName());

            TextView txtLibre = (TextView) v.findViewById(R.id.txtParkingLibre);
            // More than zero free spots shows the free label in green; zero or fewer shows the
            // occupied label in red.
            if (parking.getOccupation().getNumberOfFreeSpots() > 0) {
                txtLibre.setText(getString(R.string.parking_libre));
                txtLibre.setTextColor(ContextCompat.getColor(basicActivity, R.color.verde));
            } else {
                txtLibre.setText(getString(R.string.parking_ocupado));
                txtLibre.setTextColor(ContextCompat.getColor(basicActivity, R.color.rojo));
            }

            TextView txtDistancia = (TextView) v.findViewById(R.id.txtParkingDistancia);
            txtDistancia.setText(Utils.getFormattedDistance(parking.getDistance()));

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without permission the tap does nothing; unlike getData, no request code is
                    // passed.
                    if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        return;
                    }
                    // Each tap builds its own LocationUtil, separate from the field, so the route
                    // lookup does not trigger the list's callback.
                    LocationUtil lu = new LocationUtil(basicActivity, new LocationUtil.LocationResult() {
                        @Override
                        public void gotLocation(Location location) {
                            if (location == null) {
                                return;
                            }
                            // This Location only carries the destination's coordinates for the
                            // route.
                            Location puntoDestino = new Location("");
                            puntoDestino.setLatitude(parking.getPosition().getLatLon().getLat());
                            puntoDestino.setLongitude(parking.getPosition().getLatLon().getLon());

                            IntentUtils.openRouteInMaps(basicActivity, location, puntoDestino, "d");
                        }
                    });
                    lu.getLocation();
                }
            });

            // Añadir favorita
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((ParkingActivity)basicActivity).addFavorita(parking);
                    // The long press is consumed, so the row's click (the route) does not follow it.
                    return true;
                }
            });

            return v;
        }  // End getView

    }  // End class

}
