/*
 * Base screen for the app: onCreate sets the subclass layout and the side menu, and onStart
 * reapplies the stored language and calls loadData. loadData shows a progress dialog, runs the
 * subclass getData on a background thread, then calls afterLoad on the UI thread to close the
 * dialog. Subclasses supply the layout, the id, the title, getData and showData, and returnRes
 * either shows a pending error as a toast or calls showData. Menu labels and icons come from two
 * string arrays paired by index. A tapped label is held in opcionSeleccionada until the drawer
 * closes, or acted on at once when there is no drawer, and then opens a screen or the language
 * menu.
 */
package es.peltavel.mobile;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.peltavel.mobile.push.ServerUtilities;
import es.peltavel.mobile.utils.LocaleUtils;
import es.peltavel.mobile.utils.Preferences;

import java.util.Locale;

@SuppressWarnings("deprecation")
public abstract class BasicActivity extends AppCompatActivity {
	/**
	 * Created by beforeLoad only while null and set back to null by afterLoad, so each screen
	 * holds at most one dialog at a time.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * When non-empty, returnRes shows it as a long toast instead of calling showData, then clears
	 * it so it is shown only once.
	 */
	protected String mensajeError;
	private DrawerLayout drawerLayout;
	/**
	 * Labels read from R.array.opciones_menu by initDrawerList before the adapter is attached;
	 * DrawerAdapter uses its length as the row count.
	 */
	private String[] opcionesMenu;
	/**
	 * Label of the last tapped row, kept until showOpcionSeleccionada acts on it and then reset to
	 * null; the language entry instead leaves it for onCreateContextMenu to clear.
	 */
	private String opcionSeleccionada;
	/**
	 * Drawable resource names paired by index with opcionesMenu and looked up by name in getView.
	 */
	private String[] imagenesMenu;	
	protected String imagenSrc;
	protected String menuSeleccionado;
	protected ActionBarDrawerToggle drawerToggle;
	protected String locale;
	/**
	 * Static, so shared by all screens: onResume sets it true and onPause sets it false only while
	 * the screen is on, so a pause caused by the screen turning off leaves it true.
	 */
	protected static boolean isRunning=false;
	/**
	 * Gate for afterLoad: while a subclass holds it false through setCargaFinalizada, afterLoad
	 * leaves the dialog open; onPause and onSaveInstanceState force it true first.
	 */
	protected boolean cargaFinalizada=true;
	
	public void setMensajeError(String mensajeError) {
	  this.mensajeError = mensajeError;
	}
	
	public String getMensajeError() {
	  return mensajeError;
	}
	
	public void setCargaFinalizada(boolean cargaFinalizada) {
	  this.cargaFinalizada = cargaFinalizada;
	}

	public String getTituloSeccion() {
		return getTituloActivity();
	}
	
	
	/**
	 * Does nothing when the requested id is this screen's own id, so tapping the current entry
	 * does not open a second copy; other targets start with FLAG_ACTIVITY_NEW_TASK.
	 */
	protected void showOpcionMenu (int idOpcionMenu, Class<?> clase) {
		if (getIdActivity()== idOpcionMenu) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this, clase);
		startActivity(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {	
		super.onSaveInstanceState(outState);
		// Closes any open dialog before state is saved, whether or not the load has finished.
		cargaFinalizada=true;
		afterLoad();
	}
		
	public static boolean isAppRunning() {
		return isRunning;
	}
	
	@SuppressLint("RtlHardcoded")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Screens without a drawer layout give every key the default handling.
		if (drawerLayout == null) {
			return super.onKeyDown(keyCode, event);
		}
		// The hardware menu key opens the left drawer, or closes it when open, and the key is
		// consumed.
		if (keyCode ==  KeyEvent.KEYCODE_MENU) {
	        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	        	drawerLayout.closeDrawers();
	        } else {
	            drawerLayout.openDrawer(Gravity.LEFT);
	        }
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home icon first, opening or closing the drawer.
		if (drawerToggle != null) {
			if (drawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
		}		
	    // An item whose id equals this screen's id is consumed without any action.
	    if (item.getItemId() == getIdActivity()) {
	        return true;	        
	    }
		return super.onOptionsItemSelected(item);
	}	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {	
			// A context menu is built only for the language entry: it inflates the language
			// choices and clears the stored label; for anything else the menu stays empty.
			if (opcionSeleccionada != null) {
				if (opcionSeleccionada.equals(getString(R.string.mnu_idioma))) {
					MenuInflater inflater = getMenuInflater();
					 menu.setHeaderTitle(getString(R.string.mnu_idioma));
					 inflater.inflate(R.menu.idioma, menu);
					 opcionSeleccionada=null;
					 return;
				}			
			}
		return;		
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // Choices are matched by title text, ignoring case, against the two language strings; each
	    // one stores the locale, registers the device again through ServerUtilities with the
	    // stored registrationId and idDispositivo, and redraws the options menu.
	    String titulo = item.getTitle().toString();
	    if (titulo.equalsIgnoreCase(getString(R.string.castellano))) {
	    	setLocale("es");
	    	ServerUtilities.register(this, Preferences.getString(BasicActivity.this, "registrationId"),
					Preferences.getLong(BasicActivity.this, "idDispositivo"));
	    	invalidateOptionsMenu(); 
	    	return true;
	    }
	    if (titulo.equalsIgnoreCase(getString(R.string.valenciano))) {
	    	setLocale("va");
	    	ServerUtilities.register(this, Preferences.getString(this, "registrationId"),
					Preferences.getLong(this, "idDispositivo"));
	    	invalidateOptionsMenu(); 
	    	return true;
	    }
	    return super.onContextItemSelected(item);
	}
		
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if(drawerToggle != null) {
			drawerToggle.syncState();		
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		// Falls back to the stored language when locale has not been set yet.
		if (locale==null) {
			locale = LocaleUtils.getLang(this);
		}
		// The stored language always wins over the configuration's own locale; for example, a
		// configuration in English with stored "va" is rewritten to new Locale("va").
		if (newConfiguration.locale==null || !newConfiguration.locale.getLanguage().equalsIgnoreCase(locale)) {
			newConfiguration.locale = new Locale(locale);
		}

		// Setting the default locale and updating the base resources makes later getString calls
		// return texts in the chosen language.
		Locale.setDefault(newConfiguration.locale);

		getBaseContext().getResources().updateConfiguration(newConfiguration, getBaseContext().getResources().getDisplayMetrics());
		// With a drawer, the toggle is told of the change and the list is rebuilt so its labels
		// come from the updated resources.
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfiguration);
			initDrawerList();
		}
		refrescarTitulosMenu();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// If the stored language differs from the current default locale, a blank configuration is
		// passed through onConfigurationChanged to apply it before any text is set.
		if (!LocaleUtils.getLang(this).equalsIgnoreCase(Locale.getDefault().getLanguage())){
			onConfigurationChanged(new Configuration());
		}
		if (!locale.equalsIgnoreCase(LocaleUtils.getLang(this))) {
			locale = LocaleUtils.getLang(this);
		}
		// Runs on every start, so the views are set up again and the data reloaded each time the
		// screen comes back to the front.
		initActivity();
		loadData();
	}
		
	protected abstract void getData();
	
	protected abstract void showData();
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open dialog when the screen leaves the foreground.
		cargaFinalizada=true;
		afterLoad();
		PowerManager pmgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    if (pmgr.isScreenOn()){
	    	isRunning=false;
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isRunning=true;
	}
	
	@Override
    protected void onRestart() {
        super.onRestart();
        // Applies the stored language again when the screen returns from being stopped.
        setLocale(LocaleUtils.getLang(this));
    }
	
	public String getLocale() {
		return this.locale;
	}
	
	public void setLocale(String locale) {
		// Null or empty falls back to "es"; the value is stored through LocaleUtils and then
		// applied through onConfigurationChanged.
		this.locale = (locale==null || locale.isEmpty() ? "es" : locale);
		LocaleUtils.setLang(this, this.locale);
		onConfigurationChanged(new Configuration());
		refrescarTitulosMenu();
	}
	
	protected void refrescarTitulosMenu() {
		//Si hay barra lateral no hacemos nada
		if (drawerLayout != null) {
			return;
		}
		// The list exists here without a drawer; it is emptied and notified before initDrawerList
		// attaches a fresh adapter with labels in the new language.
		ListView listaDrawer = (ListView) this.findViewById(R.id.lstDrawer);
		if (listaDrawer == null) {
			return;
		}
		opcionesMenu = new String[0];
		((BaseAdapter)(listaDrawer.getAdapter())).notifyDataSetChanged();
		initDrawerList();
	}
	
	public abstract String getTituloActivity();
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before onStart, which calls equalsIgnoreCase on it.
		locale = LocaleUtils.getLang(this);
		setContentView(getLayout());
		// Called after setContentView because it looks up the list and the drawer layout in the
		// inflated views.
		initDrawer();
	}
	
	protected abstract int getLayout();
	
	 public abstract int getIdActivity() ;
	
	@SuppressLint("DefaultLocale")
	protected void initActivity() {
		setTitle(getString(R.string.app_name));
		// Layouts without txtTitulo keep only the window title; a null title leaves the text view
		// unchanged.
		if (findViewById(R.id.txtTitulo) != null) {
		    TextView titulo = (TextView) findViewById(R.id.txtTitulo);
		    if (getTituloActivity() != null) {
		    	titulo.setText(getTituloActivity());
		    }
		}
	}
	
	/**
	 * Replaced with a new background task on each loadData call.
	 */
	public Runnable viewBasic;
	public Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			if (mensajeError != null && mensajeError.length() > 0) {
				showMensaje(mensajeError);
				mensajeError = null;
			} else {
				showData();
			}
		}
	};
	
	/**
	 * The dialog is shown before the thread starts; getData runs on the "loadData" thread, then
	 * afterLoad on the UI thread, which owns the dialog.
	 */
	public void loadData() {
		viewBasic = new Runnable() {
			@Override
			public void run() {
				getData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						afterLoad();
					}
				});
			}
		};
		Thread thread = new Thread(null, viewBasic, "loadData");
		// The dialog is created before the thread starts, so it already exists when the posted
		// afterLoad tries to close it.
		beforeLoad(this);
		thread.start();
	}
	
	public void showMensaje(String mensaje) {
		Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
	}
	
	public void afterLoad() {
		
		// The dialog stays up while a subclass has marked the load unfinished; a later call after
		// setCargaFinalizada(true) closes it.
		if (!cargaFinalizada) {
			return;
		}
		if (progressDialog != null) {
			// Any exception while dismissing is ignored and the reference is still cleared, so the
			// next beforeLoad builds a new dialog.
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				//No hacemos nada
			}
			progressDialog = null;
		}
	}
	
	public void beforeLoad(Context context) {
		// A second loadData while a dialog is already held reuses that dialog instead of stacking
		// another.
		if (progressDialog == null) {
			try {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle(context.getString(R.string.cargando));
				progressDialog.setMessage(context.getString(R.string.espere));
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				// Cancelling with back runs onBackPressed, so the user leaves the screen rather
				// than waiting; a touch outside does not cancel.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						onBackPressed();
					}
				});
				progressDialog.show();				
			} catch (Exception e1) {
				//No hacemos nada si hubo un fallo al instanciar el ProgressDialog
			}
		}
	}
	
	// --------- Menu lateral ---------- //
	
	private void showOpcionSeleccionada(View v) {
		// The stored label is compared with localized strings, so it only matches when labels and
		// strings come from the same language resources.
		if (this.opcionSeleccionada == null) {
			return;
		}
		if (this.opcionSeleccionada.equals(getString(R.string.mnu_notificaciones))) {
			showOpcionMenu(R.string.mnu_notificaciones, NotificacionesActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_tiempo))) {
			showOpcionMenu(R.string.mnu_tiempo, ElTiempoActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_trafico))) {
			showOpcionMenu(R.string.mnu_trafico, TraficoActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_info_torrent))) {
			showOpcionMenu(R.string.mnu_info_torrent, InfoTorrentCategoriasActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_cola_espera))) {
			showOpcionMenu(R.string.mnu_cola_espera, ColaEsperaActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_tramites_gestiones))) {
			showOpcionMenu(R.string.mnu_tramites_gestiones, TramitesGestionesActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_telefonos_interes))) {
			showOpcionMenu(R.string.mnu_telefonos_interes, TelefonosInteresActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_sugerencias_alcaldia))) {
			showOpcionMenu(R.string.mnu_sugerencias_alcaldia, SugerenciasAlcaldiaActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_inscripciones))) {
			showOpcionMenu(R.string.mnu_inscripciones, InscripcionesActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_tablon_anuncios))) {
			showOpcionMenu(R.string.mnu_tablon_anuncios, TablonAnunciosActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_centro_info_juvenil))) {
			showOpcionMenu(R.string.mnu_centro_info_juvenil, CentroInfoJuvenilActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_quejas))) {
			showOpcionMenu(R.string.mnu_quejas, QuejasActivity.class);
		}  else if (this.opcionSeleccionada.equals(getString(R.string.mnu_reserva_instalaciones_deportivas_corto))) {
			showOpcionMenu(R.string.mnu_reserva_instalaciones_deportivas, ReservaInstalacionesDeportivasActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_farmacias))) {
			showOpcionMenu(R.string.mnu_farmacias, FarmaciasActivity.class);
		} else if (this.opcionSeleccionada.equals(getString(R.string.mnu_idioma))) {
			// Returns without clearing the label, because onCreateContextMenu needs it to decide
			// whether to build the language menu.
			registerForContextMenu(v);
			openContextMenu(v);
			return;
		}		
		// Every label other than the language entry is cleared, including labels that match no
		// case.
		opcionSeleccionada = null;
	}
	
	private void initDrawerList() {
		// Both arrays are read again from resources on each call, so the labels follow the current
		// language.
		opcionesMenu = getResources().getStringArray(R.array.opciones_menu);
		imagenesMenu = getResources().getStringArray(R.array.imagenes_menu);

		ListView listaDrawer = (ListView) findViewById(R.id.lstDrawer);
		if (listaDrawer != null) {
			listaDrawer.setAdapter(new DrawerAdapter());
		}

	}
	/**
	 * Rows are identified by position alone; getItem and getItemId both return the index.
	 */
	public class DrawerAdapter extends BaseAdapter {
				
		@Override
		public int getCount() {
			return opcionesMenu.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView == null){
				// Reused row views are only refilled, not inflated again.
				convertView = vi.inflate(R.layout.fila_drawer, null);
			}
			
			final String opcion = opcionesMenu[position];
			
			// The image, text and row container share one listener; with a drawer it only stores
			// the label and closes the drawer, and onDrawerClosed then navigates.
			View.OnClickListener listener = new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					opcionSeleccionada = opcion;
					if(drawerLayout != null) {
						drawerLayout.closeDrawers();
					} else {
						showOpcionSeleccionada(v);
					}					
				}
			};

			ImageView img = (ImageView) convertView.findViewById(R.id.imgOpcionDrawer);
			try {
				// Resolves the icon by drawable name in this package; any exception is ignored and
				// the row is still shown with its text.
				img.setImageResource(getResources().getIdentifier(imagenesMenu[position] ,"drawable",getPackageName()));
			} catch (Exception e) {
				//No hacemos nada
			}
			img.setOnClickListener(listener);
			TextView tv = (TextView) convertView.findViewById(R.id.txtOpcionDrawer);
			tv.setText(opcion);
			tv.setOnClickListener(listener);
			RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.lytFilaDrawer);
			rl.setOnClickListener(listener);			
			return convertView;
		}
	}
	
	protected void initDrawer() {
		initDrawerList();
		// The list is filled even when the layout has no DrawerLayout; in that case no toggle is
		// made and the list works inline.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		if (drawerLayout != null) {
			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
			// enable ActionBar app icon to behave as action to toggle nav drawer
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setLogo(R.drawable.titlebar);
			getSupportActionBar().setDisplayUseLogoEnabled(true);

			// ActionBarDrawerToggle ties together the the proper interactions
			// between the sliding drawer and the action bar app icon
			drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
					R.string.open_drawer, // nav drawer open - description for accessibility
					R.string.close_drawer // nav drawer close - description for accessibility
			) {
				// Navigation happens only once the drawer has fully closed, using the label stored
				// by the row click.
				public void onDrawerClosed(View view) {
					supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
					showOpcionSeleccionada(view);
				}
	
				public void onDrawerOpened(View drawerView) {
					supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
				}
			};
			drawerLayout.setDrawerListener(drawerToggle);
		}
	}

	/**
	 * Only checks the current grant; it never asks the user.
	 */
	public boolean checkPermission(final String permission) {
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean checkPermission(final String permission, final int requestCode) {
		if (checkPermission(permission)) {
			return true;
		}
		// A zero requestCode skips the request; otherwise the request is posted to the UI thread
		// and false is returned at once, so the outcome arrives later in
		// onRequestPermissionsResult.
		if (requestCode != 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ActivityCompat.requestPermissions(BasicActivity.this, new String[] {permission}, requestCode);
				}
			});
		}
		return false;
	}
	
}
