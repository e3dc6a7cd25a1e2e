/*
 * Lists the notifications for the device id kept in preferences, merged with incidents stored on
 * the device. getData loads channels and notifications through the DAOs and appends a local
 * channel with id -1. It also adds one notification per stored incident, sorts the merged list,
 * and posts returnRes to the UI thread. showData binds NotificacionesAdapter, which looks up each
 * row's channel name by id through getCanal.
 */
package es.peltavel.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.dao.CanalDao;
import es.peltavel.mobile.dao.NotificacionDao;
import es.peltavel.mobile.entity.Canal;
import es.peltavel.mobile.entity.IncidenciaDB;
import es.peltavel.mobile.entity.Notificacion;
import es.peltavel.mobile.persistence.DBIncidencia;
import es.peltavel.mobile.utils.LocaleUtils;
import es.peltavel.mobile.utils.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificacionesActivity extends BasicActivity
{
	/**
	 * Device id read from preferences; the value -1 skips all loading and leaves both lists null.
	 */
	private Long							idDispositivo;

	/**
	 * Channels from CanalDao plus the local incident channel; getCanal searches this list for
	 * every row.
	 */
	private List<Canal>						canales;
	private List<Notificacion>				notificaciones;

	// ACTIONS
	// *******

	@Override
	public String getTituloActivity() 
	{
		return getString(R.string.mnu_notificaciones);
	}


	// CARGA DE DATOS
	// **************

	@Override
	protected void getData()
	{
		idDispositivo = Preferences.getLong(this, "idDispositivo");

		if (idDispositivo != -1)
		{
			canales = new CanalDao().findAll();
			
			// INICIO - Seteamos las incidendencias enviadas como un canal propio
			
			Canal canal = new Canal();
			
			// Id -1 links this channel to the incident notifications built below, which carry the
			// same idCanal.
			canal.setIdCanal(-1L);
			canal.setNombre(getString(R.string.incidencia_notificacion_canal));
			
			canales.add(canal);
			
			// FIN
			
			notificaciones = new NotificacionDao().findAll(idDispositivo);
			
			
			// INICIO - Seteamos las incidendencias enviadas como una notificación por canal propio
			
			DBIncidencia incidencias = new DBIncidencia(this);
			// Each stored incident becomes one notification under channel -1, with the incident id
			// as notification id and the incident date.
			ArrayList<IncidenciaDB> listaIncidencias = incidencias.getAll();
			
			if(null != listaIncidencias && listaIncidencias.size() != 0)
			{
				Notificacion notificacion = null;
				for(IncidenciaDB incidencia : listaIncidencias)
				{
					notificacion = new Notificacion();

					notificacion.setIdCanal(-1L);
					
					notificacion.setIdNotificacion(incidencia.getId());
					notificacion.setFecha(incidencia.getFecha());
					notificacion.setTitulo(getString(R.string.incidencia_notificacion_titulo));
					// The text is motivo, two tabs, "Id: " and the id, a new line, two tabs,
					// "Pass: " and the clave. For motivo "Farola", id 7 and clave "x9" it reads
					// "Farola\t\tId: 7\n\t\tPass: x9"; mensajeVa gets the same text.
					notificacion.setMensaje(incidencia.getMotivo() + "\t\tId: " + incidencia.getId() + "\n\t\tPass: " + incidencia.getClave());
					notificacion.setMensajeVa(incidencia.getMotivo() + "\t\tId: " + incidencia.getId() + "\n\t\tPass: " + incidencia.getClave());
					
					notificaciones.add(notificacion);
				}
				
				// Sorts by Notificacion's natural order, and only when incidents were added;
				// otherwise the order from the DAO is kept.
				Collections.sort(notificaciones);
			}
			
			// FIN
		}

		// Posted in every case, even when no device id is stored, so the UI step still runs with
		// nothing loaded.
		runOnUiThread(returnRes);
	}

	@Override
	protected void showData()
	{
		ListView lstListado = (ListView) findViewById(R.id.lstListado);
		lstListado.setAdapter(new NotificacionesAdapter());
	}


	/**
	 * Linear search that returns the first channel whose id equals idCanal by value, or null when
	 * none matches.
	 */
	private Canal getCanal(Long idCanal)
	{
		Canal canal = null;
		
		for(Canal c : canales)
		{
			if (c.getIdCanal().equals(idCanal))
			{
				canal = c;
				
				break;
			}
		}
		
		return canal;
	}


	// ID ACTIVITY
	// ***********

	@Override
	public int getIdActivity()
	{
		return R.string.mnu_notificaciones;
	}


	// LAYOUT ACTIVITY
	// ***************

	@Override
	protected int getLayout()
	{
		return R.layout.listado;
	}


	// ADAPTER
	// *******

	public class NotificacionesAdapter extends BaseAdapter
	{

		// CONST
		// *****

		public NotificacionesAdapter()
		{

		}


		// OVERRIDE
		// ********

		@Override
		public int getCount()
		{
			// Zero rows while the list is null, which holds before getData runs and whenever no
			// device id is stored.
			return (null != notificaciones) ? notificaciones.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position, not the Notificacion; code that needs the item has to index
			// notificaciones.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = convertView;

			if (null == view)
			{
				// Inflated without a parent, hence the InflateParams suppression; recycled rows
				// skip this step and are refilled below.
				view = vi.inflate(R.layout.fila_notificacion, null);
			}

			Notificacion notificacion = notificaciones.get(position);

			Canal canal = getCanal(notificacion.getIdCanal());
			
			if(null == canal)
			{
				// A channel that is not in the list: the row shows no channel name
				canal = new Canal();
			}
			
			// Canal
			
			TextView txtCanalNotificacion = (TextView)view.findViewById(R.id.txtCanalNotificacion);

			txtCanalNotificacion.setText(canal.getNombre());

			
			// Título
			
			TextView txtNotificacionTitulo = (TextView) view.findViewById(R.id.txtNotificacionTitulo);

			txtNotificacionTitulo.setText(notificacion.getTitulo());
			
			
			// Mensaje
			
			TextView txtNotificacionMensaje = (TextView) view.findViewById(R.id.txtNotificacionMensaje);

			txtNotificacionMensaje.setText(notificacion.getMensaje());
			
			
			TextView txtFechaNotificacion = (TextView) view.findViewById(R.id.txtFechaNotificacion);

			// The date text comes from the shared LocaleUtils.sdf formatter.
			txtFechaNotificacion.setText(LocaleUtils.sdf.format(notificacion.getFecha()));

			return view;
		}
	}

}
