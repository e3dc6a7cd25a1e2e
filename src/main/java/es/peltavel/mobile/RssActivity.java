/*
 * Base for screens that list an RSS feed. getData fetches entries from the subclass's getUrl
 * through RssDao, sets an error message when nothing comes back, and posts returnRes to the UI
 * thread. showData binds the adapter from getAdapter to lstListado. Each row shows an image, a
 * title and an optional date, and a tap opens the entry's link.
 */
package es.peltavel.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import es.peltavel.mobile.dao.RssDao;
import es.peltavel.mobile.entity.RssEntity;
import es.peltavel.mobile.utils.BitmapUtils;
import es.peltavel.mobile.utils.IntentUtils;

import java.util.List;

public abstract class RssActivity extends BasicActivity
{
	/**
	 * getData fetches only while this is null, so a non-null result, even an empty one, is kept,
	 * while a null result is fetched again on the next call.
	 */
	protected List<RssEntity> rssEntities;

	// ABSTRACT
	// ********

	protected abstract String getUrl();

	// CARGA DE DATOS
	// **************

	@Override
	protected void getData()
	{
		if (null == rssEntities)
		{
			RssDao rssDao = new RssDao();
			rssEntities = rssDao.findAll(getUrl());

			// Null and empty results both set the no-info message; an empty list still counts as
			// loaded afterwards.
			if (null == rssEntities || rssEntities.size() == 0)
			{
				setMensajeError(getString(R.string.err_no_info));
			}
		}

		// Posted on every call, whether the list was cached or just fetched.
		runOnUiThread(returnRes);
	}

	@Override
	protected void showData()
	{
		ListView lstListado = (ListView) findViewById(R.id.lstListado);
		lstListado.setAdapter(getAdapter());
	}

	/**
	 * Subclasses can override this to supply a different adapter.
	 */
	protected ListAdapter getAdapter()
	{
		return new RssAdapter();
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

	public class RssAdapter extends BaseAdapter
	{

		// CONST
		// *****

		public RssAdapter()
		{

		}


		// OVERRIDE
		// ********

		@Override
		public int getCount()
		{
			return (null != rssEntities) ? rssEntities.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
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
				view = vi.inflate(R.layout.fila_rss, null);
			}

			final RssEntity rssEntity = rssEntities.get(position);

			// IMAGEN

			ImageView imgRssImagen = (ImageView) view.findViewById(R.id.imgRssImagen);
			// The bitmap is fetched through BitmapUtils on every bind. A null result sets a null
			// image, so a recycled row does not keep the previous entry's picture.
			Bitmap bitmapImageSite = BitmapUtils.getImageBitmap(rssEntity.getImage());

			if (bitmapImageSite != null)
			{
				imgRssImagen.setImageBitmap(bitmapImageSite);
			}
			else
			{
				imgRssImagen.setImageBitmap(null);
			}

			// TITULO
			TextView txtRssTitulo = (TextView) view.findViewById(R.id.txtRssTitulo);
			txtRssTitulo.setText(rssEntity.getTitle());

			// FECHA 

			TextView txtRssFecha = (TextView) view.findViewById(R.id.txtRssFecha);

			// Visibility is set on both branches because a recycled row may arrive with the date
			// hidden.
			if (rssEntity.getPubdate() != null && !rssEntity.getPubdate().isEmpty())
			{
				txtRssFecha.setText(rssEntity.getPubdate());
				txtRssFecha.setVisibility(View.VISIBLE);
			}
			else
			{
				txtRssFecha.setVisibility(View.GONE);
			}

			// A new listener on each bind makes a recycled row open the link of the entry it now
			// shows; rssEntity is final so the listener can capture it.
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					IntentUtils.openUrl(RssActivity.this, rssEntity.getLink());
				}
			});

			return view;
		}
	}

}
