/*
 * A Button subclass with just the layout-inflation constructor, adding no behaviour of its own.
 */
package ca.telnora.muskoka.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The menu bar's button.
 */
public class MuskokaButton extends Button {

	public MuskokaButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
