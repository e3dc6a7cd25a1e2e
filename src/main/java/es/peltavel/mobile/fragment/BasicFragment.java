package es.peltavel.mobile.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.peltavel.mobile.BasicActivity;

/**
 * Base de las pestañas. Sus datos se cargan con loadData de la actividad, que llama a getData en
 * otro hilo; cada vez que la pestaña pasa a verse se vuelven a cargar.
 */
public abstract class BasicFragment extends Fragment {
	protected BasicActivity basicActivity;
	/**
	 * True mientras la pestaña de este fragmento es la que se ve en el ViewPager.
	 */
	protected boolean isVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		basicActivity = (BasicActivity) getActivity();
		return inflater.inflate(getLayout(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// La pestaña puede haberse marcado visible antes de tener vista
		if (isVisible) {
			basicActivity.loadData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisible && basicActivity != null && getView() != null) {
			basicActivity.loadData();
		}
	}

	protected abstract int getLayout();

	public abstract void getData();

	public abstract void showData();

	public boolean checkPermission(String permission) {
		return ContextCompat.checkSelfPermission(basicActivity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Como BasicActivity.checkPermission, pero la respuesta llega a onRequestPermissionsResult de
	 * este fragmento.
	 */
	public boolean checkPermission(final String permission, final int requestCode) {
		if (checkPermission(permission)) {
			return true;
		}
		if (requestCode != 0) {
			basicActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					requestPermissions(new String[] {permission}, requestCode);
				}
			});
		}
		return false;
	}
}
