/*
 * Shows phone numbers in three swipeable tabs (emergency, interest and municipal), each backed by
 * its own fragment in a ViewPager under a SlidingTabLayout. onCreate attaches the pager adapter
 * and fixes the tab colours, but leaves the tab strip unbound. getData only checks that the DAO
 * returns at least one record, records an error otherwise, and posts returnRes to the UI thread.
 * showData then binds the tabs to the pager when no error was set, or shows the error message
 * instead.
 */
package es.peltavel.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import es.peltavel.mobile.dao.TelefonoInteresDao;
import es.peltavel.mobile.entity.TelefonoInteres;
import es.peltavel.mobile.fragment.TelefonosInteresFragment;
import es.peltavel.mobile.fragment.TelefonosMunicipalesFragment;
import es.peltavel.mobile.fragment.TelefonosUrgenciasFragment;
import es.peltavel.mobile.ui.SlidingTabLayout;

import java.util.List;

public class TelefonosInteresActivity extends BasicActivity {

    private ViewPager mViewPager;

    private SlidingTabLayout mSlidingTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is set here, but the tab strip is bound to this pager only later in
        // showData.
        mViewPager = (ViewPager) findViewById(R.id.vpgTelefonos);
        mViewPager.setAdapter(new TelefonosPagerAdapter(getSupportFragmentManager()));
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sldTelefonos);
        // The colours do not depend on position: every tab gets an orange indicator and a
        // light-background divider.
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(TelefonosInteresActivity.this, R.color.naranja);
            }

            @Override
            public int getDividerColor(int position) {
                return ContextCompat.getColor(TelefonosInteresActivity.this, android.R.color.background_light);
            }
        });
        mSlidingTabLayout.setDistributeEvenly(true);
    }

    @Override
    protected void getData() {
        // The list serves only as an availability check here and is not stored.
        List<TelefonoInteres> telefonos = new TelefonoInteresDao().findAll();
        // A null result and an empty list are both treated as a failure.
        if (telefonos == null || telefonos.size() <= 0) {
            setMensajeError(getString(R.string.err_inesperado));
        }
        // This is posted even when an error was set, so the error still reaches the UI thread.
        runOnUiThread(returnRes);
    }

    @Override
    protected void showData() {
        if (getMensajeError() == null) {
            // Binding only on success means the tab titles appear only when data exists.
            mSlidingTabLayout.setViewPager(mViewPager);
        } else {
            showMensaje(getMensajeError());
        }
    }

    @Override
    public String getTituloActivity() {
        return getString(R.string.mnu_telefonos_interes);
    }

    @Override
    public int getIdActivity() {
        // The id reuses the string resource id of the menu title.
        return R.string.mnu_telefonos_interes;
    }

    @Override
    protected int getLayout() {
        return R.layout.telefonos_interes;
    }

    /**
     * The pages are fixed: positions 0, 1 and 2 map in the same order in getPageTitle and getItem,
     * and getCount must stay at 3 to match.
     */
    class TelefonosPagerAdapter extends FragmentPagerAdapter {
        public TelefonosPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.telefonos_urgencia);
                case 1:
                    return getString(R.string.telefonos_interes);
                case 2:
                    return getString(R.string.telefonos_municipales);
            }
            // Any position outside 0–2 yields no title.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TelefonosUrgenciasFragment();
                case 1:
                    return new TelefonosInteresFragment();
                case 2:
                    return new TelefonosMunicipalesFragment();
            }
            // Any position outside 0–2 yields no fragment.
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
