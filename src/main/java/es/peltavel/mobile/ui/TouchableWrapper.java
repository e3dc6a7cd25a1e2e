/*
 * Reports to a listener when a touch on its content starts and ends, and still passes every event
 * on through the normal dispatch.
 */
package es.peltavel.mobile.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container that tells when a touch on its content starts and ends, without taking the touch.
 */
public class TouchableWrapper extends FrameLayout {

	public interface OnTouchListener {
		void onTouch();

		void onRelease();
	}

	private OnTouchListener touchListener;

	public TouchableWrapper(Context context) {
		super(context);
	}

	public void setTouchListener(OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (touchListener != null) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					touchListener.onTouch();
					break;
				case MotionEvent.ACTION_UP:
				// A cancel also counts as a release, so a touch taken over by a parent still ends
				// the touched state.
				case MotionEvent.ACTION_CANCEL:
					touchListener.onRelease();
					break;
				default:
					break;
			}
		}
		// The result is the children's, so the wrapper itself never consumes a touch.
		return super.dispatchTouchEvent(event);
	}
}
