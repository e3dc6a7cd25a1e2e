/*
 * Points the RSS base screen at the agenda feed URL resource and uses the agenda menu string as
 * both title and id.
 */
package es.peltavel.mobile;

public class AgendaActivity extends RssActivity {

    public String getTituloActivity() {
        return getString(R.string.mnu_agenda);
    }

    @Override
    protected String getUrl() {
        return getString(R.string.agenda_url_new);
    }

    @Override
    public int getIdActivity() {
        return R.string.mnu_agenda;
    }
}
