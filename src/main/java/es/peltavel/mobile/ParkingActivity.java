/*
 * Base for parking screens built as three pager tabs holding map, nearby and favourites fragments.
 * The pager adapter stores the fragment in use at each position in a field. getData forwards to
 * every fragment created so far, and showData only to those currently visible. Subclasses supply
 * getUrl and getTipo, and addFavorita saves a sector through DBParkingSector after the user
 * confirms.
 */
package es.peltavel.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import es.peltavel.mobile.entity.ParkingSector;
import es.peltavel.mobile.fragment.ParkingCercanasFragment;
import es.peltavel.mobile.fragment.ParkingFavoritasFragment;
import es.peltavel.mobile.fragment.ParkingMapaFragment;
import es.peltavel.mobile.persistence.DBParkingSector;

public abstract class ParkingActivity extends BasicTabActivity
{
	/**
	 * These stay null until the pager creates or restores the tab, which is why every forwarding
	 * call checks them.
	 */
	private ParkingMapaFragment			fragmentMapa;
	private ParkingCercanasFragment		fragmentCercanas;
	private ParkingFavoritasFragment	fragmentFavoritas;

	// ABSTRACT
	// ********

	public abstract String getUrl();

	public abstract String getTipo();

	@Override
	protected PagerAdapter getPager()
	{
		return new ParkingPagerAdapter(getSupportFragmentManager());
	}


	// CARGA DE DATOS
	// **************

	@Override
	protected void getData()
	{
		// Forwards to every existing fragment, visible or not; tabs the pager has not created yet
		// are skipped.
		if (null != fragmentMapa)
		{
			fragmentMapa.getData();
		}

		if (null != fragmentCercanas)
		{
			fragmentCercanas.getData();
		}

		if (null != fragmentFavoritas)
		{
			fragmentFavoritas.getData();
		}
	}

	@Override
	protected void showData()
	{
		// Only fragments that are added, not hidden and attached to the window redraw; a detached
		// tab is skipped.
		if (null != fragmentMapa && fragmentMapa.isVisible())
		{
			fragmentMapa.showData();
		}

		if (null != fragmentCercanas && fragmentCercanas.isVisible())
		{
			fragmentCercanas.showData();
		}

		if (null != fragmentFavoritas && fragmentFavoritas.isVisible())
		{
			fragmentFavoritas.showData();
		}
	}

	// FAVORITAS
	// *********

	public void addFavorita(final ParkingSector parking)
	{
		// A sector already stored under the same id only shows a message. Otherwise a yes/no
		// dialog asks first, and the save runs in the positive-button callback, which reports
		// either success or an unexpected error.
		final DBParkingSector db = new DBParkingSector(this);

		if (null != db.getParkingSectorById(parking.getId()))
		{
			showMensaje(getString(R.string.parking_favoritos_ya_guardada));
		}
		else
		{
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (which == DialogInterface.BUTTON_POSITIVE)
					{
						if (db.create(parking))
						{
							showMensaje(getString(R.string.parking_favoritos_guardada));
						}
						else
						{
							showMensaje(getString(R.string.err_inesperado));
						}
					}
				}
			};

			// One listener serves both buttons; "No" gives BUTTON_NEGATIVE, which the listener
			// ignores, so the dialog just closes.
			new AlertDialog.Builder(this).setMessage(getString(R.string.parking_favoritos_anyadir))
					.setPositiveButton("Si", listener).setNegativeButton("No", listener).show();
		}
	}

	// ID ACTIVITY
	// ***********

	@Override
	public int getIdActivity()
	{
		// Every parking subclass shares the mnu_parking id, the same id MainActivity passes for
		// both context-menu choices.
		return R.string.mnu_parking;
	}


	// FRAGMENT PAGER ADAPTER
	// **********************

	class ParkingPagerAdapter extends FragmentPagerAdapter
	{
		public ParkingPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		/**
		 * Keeps each fragment in a field so getData/showData can reach it. FragmentPagerAdapter
		 * calls getItem only when the FragmentManager has no fragment for that position, so after
		 * recreation instantiateItem keeps the restored one.
		 */
		@Override
		public Fragment getItem(int position)
		{
			switch (position)
			{
			case 0:
				fragmentMapa = new ParkingMapaFragment();
				return fragmentMapa;

			case 1:
				fragmentCercanas = new ParkingCercanasFragment();
				return fragmentCercanas;

			case 2:
				fragmentFavoritas = new ParkingFavoritasFragment();
				return fragmentFavoritas;

			default:
				return null;
			}
		}

		/**
		 * The field is overwritten with the instance actually shown, whether getItem made it new
		 * or the FragmentManager restored it. The casts assume the same position order as getItem.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Fragment fragment = (Fragment) super.instantiateItem(container, position);

			switch (position)
			{
			case 0:
				fragmentMapa = (ParkingMapaFragment) fragment;
				break;

			case 1:
				fragmentCercanas = (ParkingCercanasFragment) fragment;
				break;

			case 2:
				fragmentFavoritas = (ParkingFavoritasFragment) fragment;
				break;
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			switch (position)
			{
			case 0:
				return getString(R.string.parking_mapa);

			case 1:
				return getString(R.string.parking_cercanas);

			case 2:
				return getString(R.string.parking_favoritas);

			default:
				return null;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// FragmentPagerAdapter detaches rather than removes, so the field keeps pointing to
			// the fragment and showData skips it while it is not visible.
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount()
		{
			// Three tabs at positions 0 to 2, so the pager never reaches the null defaults in
			// getItem and getPageTitle.
			return 3;
		}
	}

}
