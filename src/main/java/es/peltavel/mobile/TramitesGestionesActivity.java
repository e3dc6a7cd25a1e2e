/*
 * Web page screen for procedures: initActivity puts the url_tramites_gestiones address into the
 * intent's "url" extra, which WebViewActivity.getData reads as the page to show.
 */
package es.peltavel.mobile;

public class TramitesGestionesActivity extends WebViewActivity {
    @Override
    public void initActivity() {
        super.initActivity();
        getIntent().putExtra("url", getString(R.string.url_tramites_gestiones));
    }

    @Override
    public String getTituloActivity() {
        return getString(R.string.mnu_tramites_gestiones);
    }

    @Override
    public int getIdActivity() {
        return R.string.mnu_tramites_gestiones;
    }
}
