package ca.telnora.muskoka.MapUtil;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a view inside an info window, whose touches MapWrapperLayout hands on. A
 * press and a release on the view confirm a click on it for the marker whose window shows it.
 */
public abstract class OnInfoWindowElemTouchListener implements OnTouchListener {
	private final View view;
	private Marker marker;
	private boolean pressed = false;

	public OnInfoWindowElemTouchListener(View view) {
		this.view = view;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean inside = event.getX() >= 0 && event.getX() <= view.getWidth()
				&& event.getY() >= 0 && event.getY() <= view.getHeight();
		if (!inside) {
			pressed = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pressed = true;
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && pressed) {
			pressed = false;
			onClickConfirmed(view, marker);
		} else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			pressed = false;
		}
		return false;
	}

	protected abstract void onClickConfirmed(View v, Marker marker);
}
