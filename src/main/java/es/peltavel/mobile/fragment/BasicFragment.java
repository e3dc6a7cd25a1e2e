package es.peltavel.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.peltavel.mobile.BasicActivity;

/**
 * Base of the tab fragments. Their data loads through the activity's loadData, which calls getData
 * on another thread; each time the tab comes into view it loads again.
 */
public abstract class BasicFragment extends Fragment {
	protected BasicActivity basicActivity;
	/**
	 * True while this fragment's tab is the one shown in the ViewPager.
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
		// The tab may have been made visible before it had a view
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

	/**
	 * Runs showData on the UI thread, for getData once its data is loaded.
	 */
	protected void postShowData() {
		basicActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showData();
			}
		});
	}

	public boolean checkPermission(String permission) {
		return basicActivity.checkPermission(permission);
	}

	/**
	 * As BasicActivity.checkPermission, but the answer reaches this fragment's
	 * onRequestPermissionsResult.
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
