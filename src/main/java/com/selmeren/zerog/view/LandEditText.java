/*
 * An EditText subclass that adds nothing: its three constructors pass straight to EditText, so it
 * behaves exactly like one.
 */
package com.selmeren.zerog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LandEditText extends EditText {

	public LandEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LandEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LandEditText(Context context) {
		super(context);
	}

}
