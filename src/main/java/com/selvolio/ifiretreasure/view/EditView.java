/*
 * An EditText that shows the soft keyboard on every touch and passes its full text to an optional
 * listener after each edit. Text starting with "." gets a leading "0", so ".5" is reported as
 * "0.5" while the field itself still holds ".5". setInputType restricts key input to digits and
 * the dot.
 */
package com.selvolio.ifiretreasure.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditView extends EditText implements TextWatcher, View.OnTouchListener
{

	private InputMethodManager inputManager;
	private OnInputChangeListenner oninputchangelistenner;

	public EditView(Context context, AttributeSet attrs)
	{

		super(context, attrs);
		init();
	}

	public EditView(Context context)
	{

		super(context);
		init();
	}

	private void init()
	{

		this.setOnTouchListener(this);
		this.addTextChangedListener(this);
	}

	public void setInputType()
	{

		this.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
	}

	public OnInputChangeListenner getOninputchangelistenner()
	{

		return oninputchangelistenner;
	}

	public void setOninputchangelistenner(OnInputChangeListenner oninputchangelistenner)
	{

		this.oninputchangelistenner = oninputchangelistenner;
	}

	public interface OnInputChangeListenner
	{

		void inputchange(View view, String filter);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{

		if (oninputchangelistenner != null)
		{
			if (s.toString().startsWith("."))
			{
				// Returns so the listener is called once, with the prefixed text only.
				oninputchangelistenner.inputchange(this, "0" + s.toString());
				return;
			}
			oninputchangelistenner.inputchange(this, s.toString());
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		inputManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(this, 0x2);
		// Returning false lets EditText still handle the touch itself, for focus and cursor
		// placement.
		return false;
	}
}
