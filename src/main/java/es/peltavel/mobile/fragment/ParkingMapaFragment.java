/*
 * Draws every parking sector of the activity's tipo as a marker on a map. Once the view exists,
 * the fragment asks the activity to loadData. getData fetches the sectors with
 * ParkingSectorDao.findByTipo, stores them and posts the activity's returnRes runnable to the UI
 * thread. showData clears the map, adds one marker per sector with a free or occupied icon, and
 * fits the camera to all of them. It also wires the info-window click to add that sector to the
 * favorites. Every map access goes through MapFragment.getMap callbacks, and the markers map links
 * each marker to its sector for the click lookup.
 */
package es.peltavel.mobile.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.peltavel.mobile.ParkingActivity;
import es.peltavel.mobile.R;
import es.peltavel.mobile.dao.ParkingSectorDao;
import es.peltavel.mobile.entity.ParkingSector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingMapaFragment extends Fragment {

    /**
     * Cached in onCreateView and used by the info-window listener to add favorites.
     */
    private ParkingActivity parkingActivity;
    // Listado de parking
    private List<ParkingSector> parkings;
    // Relacion markers - parkings
    private Map<Marker, ParkingSector> markers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be ParkingActivity; the cast fails otherwise.
        parkingActivity = (ParkingActivity) getActivity();
        return inflater.inflate(R.layout.mapa_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ParkingActivity)getActivity()).loadData();
    }

    public void getData() {
        ParkingActivity activity = (ParkingActivity)getActivity();

        ParkingSectorDao parkingSectorDao = new ParkingSectorDao();
        // Replaces the list with every sector of the current tipo; showData reads it later.
        parkings = parkingSectorDao.findByTipo(activity.getTipo());

        // Control returns to the activity through its returnRes runnable on the UI thread.
        activity.runOnUiThread(activity.returnRes);
    }

    public void showData() {
        // Nothing is drawn until getData has stored a list.
        if (parkings == null) {
            return;
        }

        // Limpiamos los marker que habia
        final MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mapview);
        mapFragment.getMap(new MapFragment.MapCallback() {
            @Override
            public void onMapGet(GoogleMap gMap) {
                // Clears everything drawn on the map before the new markers are added.
                gMap.clear();
            }
        });

        // The old markers are removed one by one and the map is dropped, so no stale marker keeps
        // pointing at an old sector.
        if (markers != null) {
            for (Marker m : markers.keySet()) {
                m.remove();
            }
            markers.clear();
            markers = null;
        }

        int iconoLibre;
        int iconoOcupado;

        // The tipo "cargaDescarga", in any letter case, selects the carga/descarga icons; any
        // other tipo gets the minusvalidos icons.
        if (((ParkingActivity)getActivity()).getTipo().equalsIgnoreCase("cargaDescarga")) {
            iconoLibre     = R.drawable.carga_descarga_libre;
            iconoOcupado   = R.drawable.carga_descarga_ocupado;
        } else {
            iconoLibre     = R.drawable.minusvalidos_libre;
            iconoOcupado   = R.drawable.minusvalidos_ocupado;
        }

        // A fresh map, filled by the per-sector callbacks below.
        markers = new HashMap<>();

        // Añadir el nuevo marker para cada parking
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (final ParkingSector auxParking : parkings) {
            // Icono del marker en función de si hay huecos libres o no
            final BitmapDrawable auxDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                    auxParking.getOccupation().getNumberOfFreeSpots() > 0 ? iconoLibre : iconoOcupado, getActivity().getTheme());
            auxDrawable.setBounds(0, 0, 24, 24);

            // Posición marker
            final LatLng auxLatLng = new LatLng(auxParking.getPosition().getLatLon().getLat(), auxParking.getPosition().getLatLon().getLon());

            // Para aplicar zoom a todos los markers
            builder.include(auxLatLng);

            // One callback per sector; auxParking, auxLatLng and auxDrawable are final locals, so
            // each callback adds its own sector's marker.
            mapFragment.getMap(new MapFragment.MapCallback() {
                @Override
                public void onMapGet(GoogleMap gMap) {
                    Marker marker =  gMap.addMarker(new MarkerOptions().position(auxLatLng).title(auxParking.getName())
                                .icon(BitmapDescriptorFactory.fromBitmap(auxDrawable.getBitmap())));

                    // Stores the pairing so that a click on the info window can find the sector at
                    // 533.
                    markers.put(marker, auxParking);
                }
            });
        }

        final BitmapDrawable auxDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.mark_red, getActivity().getTheme());
        auxDrawable.setBounds(0, 0, auxDrawable.getIntrinsicWidth(), auxDrawable.getIntrinsicHeight());

        // builder.build() needs at least one included point, so with no sectors the camera stays.
        mapFragment.getMap(new MapFragment.MapCallback() {
            @Override
            public void onMapGet(GoogleMap gMap) {
                // Añadir el parking a favoritos al pulsar su ventana de información
                gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Looks up the clicked marker's sector and passes it to addFavorita.
                        parkingActivity.addFavorita(markers.get(marker));
                    }
                });

                // Mover el zoom a todos los markers
                if (!parkings.isEmpty()) {
                    // Moves the camera to bounds that hold every included marker position.
                    mapFragment.centerMap(builder.build());
                }
            }
        });
    }  // End showData

}
