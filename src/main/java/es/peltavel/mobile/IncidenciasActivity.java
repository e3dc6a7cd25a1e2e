/*
 * Shows two pager tabs through a FragmentPagerAdapter: a new-incidence form at position 0 and a
 * query screen at 1. No fragment references are kept, and the default getItemPosition leaves both
 * pages in place on refresh.
 */
package es.peltavel.mobile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import es.peltavel.mobile.fragment.IncidenciasConsultaFragment;
import es.peltavel.mobile.fragment.IncidenciasNuevaFragment;

public class IncidenciasActivity extends BasicTabActivity {

	@Override
	protected PagerAdapter getPager() {
		return new IncidenciasPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public String getTituloActivity() {
		return getString(R.string.mnu_incidencia);
	}
	
	@Override
	public int getIdActivity() {
		return R.string.mnu_incidencia;
	}
	
	class IncidenciasPagerAdapter extends FragmentPagerAdapter {

        public IncidenciasPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
		public CharSequence getPageTitle(int position) {
        	switch (position) {
				case 0: return getString(R.string.incidencia_nueva);
				case 1: return getString(R.string.incidencia_consultar);
				// Any position other than 0 or 1 has no title.
				default: return null;
        	} 
		}

        @Override
        public Fragment getItem(int position) {
        	switch (position) {
				// FragmentPagerAdapter calls getItem only when its FragmentManager holds no
				// fragment for the position, so these instances are reused afterwards rather than
				// created on every swipe.
				case 0: return new IncidenciasNuevaFragment();
				case 1: return new IncidenciasConsultaFragment();
				default: return null;
        	} 
        }
        
        @Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// FragmentPagerAdapter detaches the fragment here rather than removing it, so its
			// instance is kept for reuse.
			super.destroyItem(container, position, object);
		}

        @Override
        public int getCount() {
            return 2;
        }
    }
	
}
