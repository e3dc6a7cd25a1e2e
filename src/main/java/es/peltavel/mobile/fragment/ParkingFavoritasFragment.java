/*
 * Shows the parking sectors saved as favorites in the local DBParkingSector store for the
 * activity's tipo. getData reads the saved sectors, asks ParkingSectorDao for the current free
 * spots of each one, attaches those as a new ParkingOccupation, and then hands off to showData on
 * the UI thread. showData posts a new adapter onto the list. In each row, a tap opens a route to
 * the sector when fine location is granted. A long press asks for confirmation, then deletes the
 * sector from the store and from the in-memory list and rebuilds the adapter.
 */
package es.peltavel.mobile.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.ParkingActivity;
import es.peltavel.mobile.R;
import es.peltavel.mobile.dao.ParkingSectorDao;
import es.peltavel.mobile.entity.ParkingOccupation;
import es.peltavel.mobile.entity.ParkingSector;
import es.peltavel.mobile.persistence.DBParkingSector;
import es.peltavel.mobile.utils.IntentUtils;
import es.peltavel.mobile.utils.LocationUtil;

import java.util.List;

/**
 * Pestaña para mostrar los parking seleccionados como favoritos
 */
public class ParkingFavoritasFragment extends BasicFragment {

    // Listado de parking
    private List<ParkingSector>    parkings;

    @Override
    public void getData() {
        // Guard inherited from BasicFragment: nothing loads while detached or hidden.
        if (basicActivity != null && isVisible) {

            DBParkingSector dbParkingSector = new DBParkingSector(basicActivity);
            ParkingActivity pa = (ParkingActivity)basicActivity;
            // Reads only the favorites stored for the current tipo, replacing the previous list.
            parkings = dbParkingSector.get(pa.getTipo());

            // A null or empty result skips the occupation queries, but showData still runs so the
            // list is cleared.
            if (parkings != null && parkings.size() > 0) {
                ParkingSectorDao parkingSectorDao = new ParkingSectorDao();

                for (ParkingSector parkingSector : parkings) {
                    ParkingOccupation parkingOccupation = new ParkingOccupation();
                    // One DAO call per favorite, so three favorites make three calls, each stored
                    // in a fresh ParkingOccupation.
                    parkingOccupation.setNumberOfFreeSpots(parkingSectorDao.getNumLibres(pa.getTipo(), parkingSector.getId()));
                    parkingSector.setOccupation(parkingOccupation);
                }
            }

            // showData posts its own Runnable as well; Activity.runOnUiThread runs at once when
            // already on the UI thread, so the nesting adds no extra delay there.
            basicActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showData();
                }
            });
        }
    }

    @Override
    public void showData() {
        if (basicActivity != null && isVisible) {
            basicActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // lstListado comes from the listado_fragment layout returned by getLayout.
                    ListView lst = (ListView) basicActivity.findViewById(R.id.lstListado);
                    ParkingFavoritasAdapter adapter = new ParkingFavoritasAdapter();
                    lst.setAdapter(adapter);
                }
            });
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.listado_fragment;
    }

    // ADAPTADOR PARKINGS --------------------------------------------------------------------------------------------

    /**
     * Adaptador para mostrar los parkings favoritos en la lista
     */
    public class ParkingFavoritasAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return parkings != null ? parkings.size() : 0;
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position, not the sector; rows read parkings directly.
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
            // When no occupation is attached, the free/occupied label is left unchanged.
            if (parking.getOccupation() != null) {
                if (parking.getOccupation().getNumberOfFreeSpots() > 0) {
                    txtLibre.setText(getString(R.string.parking_libre));
                    txtLibre.setTextColor(ContextCompat.getColor(basicActivity, R.color.verde));
                } else {
                    txtLibre.setText(getString(R.string.parking_ocupado));
                    txtLibre.setTextColor(ContextCompat.getColor(basicActivity, R.color.rojo));
                }
            }

            // Al pulsar llevarte a google maps
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the permission is not granted the tap returns at once; it has to be
                    // repeated after granting for the route to open.
                    if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1)) {
                        return;
                    }
                    // A separate LocationUtil per tap gives a single lookup for this route.
                    LocationUtil lu = new LocationUtil(basicActivity, new LocationUtil.LocationResult() {
                        @Override
                        public void gotLocation(Location location) {
                            if (location == null) {
                                return;
                            }
                            Location puntoDestino = new Location("");
                            puntoDestino.setLatitude(parking.getPosition().getLatLon().getLat());
                            puntoDestino.setLongitude(parking.getPosition().getLatLon().getLon());

                            IntentUtils.openRouteInMaps(basicActivity, location, puntoDestino, "d");
                        }
                    });
                    lu.getLocation();
                }
            });

            // Eliminar favorite
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // One listener serves both buttons; only the positive one acts, so "No" just
                    // closes the dialog.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // The sector is deleted from the store first and then from the
                                // in-memory list; List.remove(Object) matches by equals.
                                new DBParkingSector(basicActivity).delete(parking);

                                parkings.remove(parking);

                                ListView lst = (ListView) basicActivity.findViewById(R.id.lstListado);
                                // A new adapter makes the list redraw without the removed row.
                                lst.setAdapter(new ParkingFavoritasAdapter());
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(basicActivity);
                    // The button labels are fixed literals, not string resources.
                    builder.setMessage(getString(R.string.parking_favoritos_eliminar)).setPositiveButton("Si", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();

                    // The long press is consumed, so the row's click (the route) does not follow it.
                    return true;
                }
            });

            return v;
        }  // End getView

    }  // End class

}
