/*
 * Shows bus information in two pager tabs: page 1 holds the favourite stops and page 0 swaps
 * between the line list and the estimates for one stop. showEstimaciones stores a pending stop id
 * in idParada and refreshes the adapter. getItemPosition then drops the page-0 fragment that no
 * longer matches, and getItem builds the other kind, passing it the id and clearing it. The
 * fragment fields track the live instances for getData and onBackPressed.
 */
package es.peltavel.mobile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import es.peltavel.mobile.entity.BusParada;
import es.peltavel.mobile.fragment.BusFavoritasFragment;
import es.peltavel.mobile.fragment.BusLineasFragment;
import es.peltavel.mobile.fragment.BusProximoFragment;

import java.util.List;

public class BusActivity extends BasicTabActivity {
	
	private BusLineasFragment fragmentLineas;
	
	private BusFavoritasFragment fragmentFavoritas;
	
	private BusProximoFragment fragmentProximo;
	
	private Integer idParada;
	
	private List<BusParada> favoritas;

	@Override
	protected PagerAdapter getPager() {
		return new BusPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public void onBackPressed() {
		// Back from an open estimates page returns to the line list through showEstimaciones(null)
		// instead of leaving the activity.
		if ( this.fragmentProximo != null && mViewPager.getCurrentItem() == 0 ) {
			this.showEstimaciones(null);
		} else {
			super.onBackPressed();
		}
	}
	
	public List<BusParada> getFavoritas() {
		return favoritas;
	}

	public void setFavoritas(List<BusParada> favoritas) {
		this.favoritas = favoritas;
	}

	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_bus);
	}
	
	@Override
	protected void getData() {
		// Each field stays null until the pager builds or restores that fragment, so each refresh
		// is guarded.
		if ( this.fragmentLineas != null ) {
			this.fragmentLineas.getData();
		}
		
		if ( this.fragmentProximo != null ) {
			this.fragmentProximo.getData();
		}
		
		if ( this.fragmentFavoritas != null )  {
			this.fragmentFavoritas.getData();
		}
	}
	
	public void showEstimaciones(Integer idParada) {		
		this.idParada = idParada;		
		mViewPager.setCurrentItem(0);
		
		// A new id goes straight to an estimates page that already exists. Otherwise page 0 is
		// rebuilt: for id 12 from the line list, getItemPosition returns POSITION_NONE for the
		// BusLineasFragment and getItem creates a BusProximoFragment for stop 12.
		if ( this.fragmentProximo != null && idParada != null ) {
			this.fragmentProximo.setIdParada(idParada);
		} else {
			mViewPager.getAdapter().notifyDataSetChanged();
			this.loadData();
		}
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_bus;
	}
	
	class BusPagerAdapter extends FragmentStatePagerAdapter {
		
        public BusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
		public CharSequence getPageTitle(int position) {
        	switch (position) {
				case 0: return getString(R.string.bus_paradas);	
				case 1: return getString(R.string.bus_favoritas);
				default: return null;
        	} 
		}

        @Override
        public Fragment getItem(int position) {
        	switch (position) {
				case 0: {
					// No pending stop id means the line list, and the other reference is cleared
					// so getData and onBackPressed stop reaching the fragment being replaced.
					if (idParada == null) {
						fragmentProximo = null;
						fragmentLineas = new BusLineasFragment();
						return fragmentLineas;
					}
					
					fragmentLineas = null;
					fragmentProximo = new BusProximoFragment();
					fragmentProximo.setIdParada(idParada);
					// The pending id is consumed here, so a later refresh with no new id turns
					// page 0 back into the line list.
					idParada = null;
					return fragmentProximo;
				}
				case 1: {
					fragmentFavoritas = new BusFavoritasFragment();
					return fragmentFavoritas;
				}
				default:
					return null;
        	} 	
        }
        
        @Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
        
        // Also keeps the fragments that the FragmentManager restored itself after recreation, for
        // which getItem is not called.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	Object fragment = super.instantiateItem(container, position);
        	if ( fragment instanceof BusLineasFragment ) {
        		fragmentLineas = (BusLineasFragment) fragment;
        	} else if ( fragment instanceof BusProximoFragment ) {
        		fragmentProximo = (BusProximoFragment) fragment;
        	} else if ( fragment instanceof BusFavoritasFragment ) {
        		fragmentFavoritas = (BusFavoritasFragment) fragment;
        	}
        	return fragment;
        }

        // Returns the page index (0 for the first tab, 1 for favourites) or POSITION_NONE to recreate it
        @Override
        public int getItemPosition(Object object) {
        	// The favourites fragment falls through to 1, so a refresh never recreates it.
        	if ( object instanceof BusLineasFragment ) {
        		if ( idParada == null ) {
        			return 0;
        		}
        		return POSITION_NONE;
        	} else if ( object instanceof BusProximoFragment ) {
        		if ( idParada != null ) {
        			return 0;
        		}
        		return POSITION_NONE;
        	} 
        	
        	return 1;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
	
}
