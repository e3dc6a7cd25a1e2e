/*
 * Home screen: shows an image slider and a set of entries, each a layout plus a button sharing one
 * click listener that opens another activity through IntentUtils. A long press on the Parking
 * button opens a context menu, and its items are matched by title to the two parking activities.
 * Each onResume checks Google Play Services. A recoverable problem shows the library's error
 * dialog, whose outcome returns in onActivityResult under REQUEST_CODE_RECOVER_PLAY_SERVICES. An
 * unrecoverable problem or a cancelled dialog shows a toast and closes the activity.
 */
package es.peltavel.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import es.peltavel.mobile.utils.IntentUtils;

public class MainActivity extends BasicActivity
{	
	/**
	 * Request code that ties the Play Services error dialog to onActivityResult; results with any
	 * other code go to the superclass there.
	 */
	private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		 
        checkPlayServices();
	}
	
	/**
	 * ************************************************
	 * 
	 * @CICLO DE VIDA
	 * 
	 **************************************************
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		SliderLayout sliderShow = (SliderLayout) findViewById(R.id.imgSlider);
		
		DefaultSliderView view = null;
		int imageId = 0;
		
		// Loops i = 1..6 and adds six slides whose drawables are looked up by name, rotativo1 to
		// rotativo6, in the package of the runtime class; getIdentifier gives 0 when a name has no
		// resource.
		for(int i=1; i<7; ++i)
		{
			view = new DefaultSliderView(MainActivity.this);

			imageId = getResources().getIdentifier("rotativo"+i, "drawable", getClass().getPackage().getName());
			
			view.image(imageId);
			sliderShow.addSlider(view);
		}
        sliderShow.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
       
        
        //set your frequency of rotate
        sliderShow.setDuration(10000);
	}
	
	/**************************************************
	 * 
	 * @MENÚ CONTEXTUAL
	 * 
	 **************************************************/

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Fills the menu only while it is still empty after the superclass call, so the header and
		// parking items are not added on top of entries the superclass put in.
		if(menu.size()==0)
		{
			MenuInflater inflater = getMenuInflater();

			menu.setHeaderTitle(getString(R.string.mnu_parking));
			
			inflater.inflate(R.menu.parking, menu);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{	
		// Items are told apart by displayed title, compared case-insensitively with the
		// parking_carga_descarga and parking_minusvalidos strings; both choices pass mnu_parking
		// to showOpcionMenu and consume the event.
		String title = item.getTitle().toString();
		
		if(title.equalsIgnoreCase(getString(R.string.parking_carga_descarga)))
		{
			showOpcionMenu(R.string.mnu_parking, ParkingCargaDescargaActivity.class);

			return true;
		}
		else if(title.equalsIgnoreCase(getString(R.string.parking_minusvalidos)))
		{
			showOpcionMenu(R.string.mnu_parking, ParkingMinusvalidosActivity.class);

			return true;
		}
		
		// A title that matches neither choice gets the default handling.
		return super.onContextItemSelected(item);
	}

	/**************************************************
	 * 
	 * @CARGA DE DATOS
	 * 
	 **************************************************/	

	@Override
	protected int getLayout()
	{
		return R.layout.main;
	}
	
	/**
	 * Nothing to load: the home screen only wires its views in onCreate and initActivity.
	 */
	@Override
	protected void getData()
	{
		
	}
	
	@Override
	protected void showData()
	{
		
	}
	
	/**************************************************
	 * 
	 * @INICIO
	 * 
	 **************************************************/
	@Override
	protected void initActivity()
	{
		super.initActivity();
		
		// Each call pairs a container layout with its button, so a tap on either opens the named
		// activity; Parking and Geotorrent both point to the same list activity at first.
		setMainButtonListener(R.id.lytAgenda, R.id.btnAgenda, AgendaActivity.class.getName());
		setMainButtonListener(R.id.lytNoticias, R.id.btnNoticias, NoticiasActivity.class.getName());
		setMainButtonListener(R.id.lytParking, R.id.btnParking, GeoTorrentListaActivity.class.getName());
		setMainButtonListener(R.id.lytGeotorrent, R.id.btnGeotorrent, GeoTorrentListaActivity.class.getName());
		setMainButtonListener(R.id.lytTorrentBici, R.id.btnTorrentBici, TorrentBiciActivity.class.getName());
		setMainButtonListener(R.id.lytCitaPrevia, R.id.btnCitaPrevia, CitaPreviaActivity.class.getName());
		setMainButtonListener(R.id.lytBus, R.id.btnBus, BusActivity.class.getName());
		setMainButtonListener(R.id.lytCallejero, R.id.btnCallejero, CallejeroActivity.class.getName());
		setMainButtonListener(R.id.lytIncidencias, R.id.btnIncidencias, IncidenciasActivity.class.getName());
		setMainButtonListener(R.id.lytRedesSociales, R.id.btnRedesSociales, RedesSocialesActivity.class.getName());
		setMainButtonListener(R.id.lytSerraPerenxisa, R.id.btnSerraPerenxisa, SerraPerenxisa.class.getName());
		setMainButtonListener(R.id.lytBim, R.id.btnBim, BimActivity.class.getName());
		
		Intent intentParking = new Intent();
		
		intentParking.putExtra("url", getString(R.string.geo_torrent_geotransit_url));
		
		// This later registration replaces the Parking listeners set above, because
		// setOnClickListener keeps one listener per view. Parking therefore opens
		// GeoTorrentActivity with the geo_torrent_geotransit url as its "url" extra.
		setMainButtonListener(R.id.lytParking, R.id.btnParking, GeoTorrentActivity.class.getName(), intentParking);

		// A long press on Parking opens the parking context menu.
		registerForContextMenu(findViewById(R.id.btnParking));
	}
	
	/**************************************************
	 *      
	 * @TITULACIÓN ACTIVITY Y MENU
	 * 
	 **************************************************/	

	@Override
	public int getIdActivity() 
	{
		return R.string.mnu_main;
	}
	
	@Override
	public String getTituloActivity()
	{
		return getString(R.string.mnu_main);
	}
	
	/**
	 * Reads every button label again from string resources after the superclass refresh; the
	 * Parking button gets the geo_torrent_geotransit label, which matches the page its listener
	 * opens.
	 */
	@Override
	protected void refrescarTitulosMenu()
	{
		// super
		
		super.refrescarTitulosMenu();
		
		// main
		
		((Button)findViewById(R.id.btnAgenda)).setText(getString(R.string.mnu_agenda));
		((Button)findViewById(R.id.btnNoticias)).setText(getString(R.string.mnu_noticias));
		((Button)findViewById(R.id.btnParking)).setText(getString(R.string.geo_torrent_geotransit));
		((Button)findViewById(R.id.btnGeotorrent)).setText(getString(R.string.mnu_geotorrent));
		((Button)findViewById(R.id.btnSerraPerenxisa)).setText(getString(R.string.mnu_serra_perenxisa));
		((Button)findViewById(R.id.btnTorrentBici)).setText(getString(R.string.mnu_torrent_bici));
		((Button)findViewById(R.id.btnCitaPrevia)).setText(getString(R.string.mnu_cita_previa));
		((Button)findViewById(R.id.btnBus)).setText(getString(R.string.mnu_bus));
		((Button)findViewById(R.id.btnCallejero)).setText(getString(R.string.mnu_callejero));
		((Button)findViewById(R.id.btnIncidencias)).setText(getString(R.string.mnu_incidencia_corto));
		((Button)findViewById(R.id.btnRedesSociales)).setText(getString(R.string.mnu_redes_sociales));
		((Button)findViewById(R.id.btnBim)).setText(getString(R.string.mnu_bim));
	}
	
	/**************************************************
	 *      
	 * @BOTONES ENTRADA
	 * 
	 **************************************************/	

	private void setMainButtonListener(int idLyt, int idBtn, final String className)
	{
		// Same as the four-argument form, with no extras intent.
		setMainButtonListener(idLyt, idBtn, className, null);
	}
	
	/**
	 * Builds one listener and sets it on both views so layout and button behave alike. Both ids
	 * must exist in the current layout, because a missing view gives null and the
	 * setOnClickListener call on it throws.
	 */
	private void setMainButtonListener(int idLyt, int idBtn, final String className, final Intent extras)
	{
		View.OnClickListener l = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IntentUtils.openActivity(MainActivity.this, className, extras);
			}
		};
		
		LinearLayout lyt = (LinearLayout) findViewById(idLyt);
		lyt.setOnClickListener(l);
		
		Button btn = (Button) findViewById(idBtn);
		btn.setOnClickListener(l);
	}
	
	/**************************************************
	 *      
	 * @GOOGLE PLAY SERVICES
	 * 
	 **************************************************/	

	private boolean checkPlayServices()
	{
		// Returns true only when the library reports SUCCESS. For any other code it either offers
		// the recovery dialog or, for codes the user cannot resolve, shows a toast and finishes
		// the activity; it returns false in both cases.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
 
        if(resultCode != ConnectionResult.SUCCESS) 
        {
            if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)) 
            {
                showErrorDialog(resultCode);      
            } 
            else 
            {
                Toast.makeText(MainActivity.this, "Este dispositivo no está soportado.", Toast.LENGTH_LONG).show();
                
                finish();
            }
            return false;
        }
        return true;
	}
	
	private void showErrorDialog(int code) 
	{
	    // The dialog is started with REQUEST_CODE_RECOVER_PLAY_SERVICES, so its result reaches
	    // onActivityResult below.
	    GooglePlayServicesUtil.getErrorDialog(code, this,REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    // Only a cancelled recovery closes the screen; any other result does nothing here, and the
	    // next onResume runs the check again.
	    if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) 
	    {
	        if (resultCode == RESULT_CANCELED) 
	        {
	            Toast.makeText(MainActivity.this, "Google Play Services debe estar instalado.", Toast.LENGTH_SHORT).show();
	            
	            finish();
	        }                    
	    } 
	    else 
	    {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}
}
