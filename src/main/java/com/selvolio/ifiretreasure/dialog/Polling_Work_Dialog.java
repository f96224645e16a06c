/*
 * A dialog that edits one polling item's result and returns it through OnWorkValue. The
 * constructor picks a layout from doing.select_type: type 1 shows step_two with a free-text time
 * field, and any other type shows step_one with a radio pair and an optional selection text.
 * Pressing ok reports through getWorkVlueByRb when input_type is 2 and through getWorkVlueByInput
 * otherwise, passing back the position given at construction. Either button then dismisses the
 * dialog.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.bean.polling.Polling_index;

public class Polling_Work_Dialog extends Dialog
{
	private OnWorkValue onWorkValue;
	private TextView item_index, item_two_date, item_index_two;
	private EditText item_two_time;
	private LinearLayout step_one, step_two;
	private RadioButton rb_ones, rb_twos;
	private EditText selection;
	private LinearLayout ll_selection;
	private Button ok, cancel;
	/**
	 * Changes only when rb_ones changes its checked state; the constructor checks the radio of the
	 * stored doing.radio_value.
	 */
	private int radio_value = 0;
	private int input_type;
	private int position;
	
	/**
	 * Shared by ok and cancel. Only ok has a case, so cancel reports nothing and falls through to
	 * dismiss.
	 */
	View.OnClickListener onclick = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.ok:
					// Type 2 reports the radio choice and selection text. Every other type,
					// including 1, reports the text of item_two_time.
					if (input_type == 2)
					{
						onWorkValue.getWorkVlueByRb(position, radio_value,
								selection.getText().toString());
					} else
					{
						onWorkValue.getWorkVlueByInput(position, item_two_time
								.getText().toString());
					}
					break;
			}
			dismiss();
		}
	};
	/**
	 * Only events from rb_ones are acted on, even though rb_twos is registered too. rb_ones being
	 * unchecked is read as the second choice (radio_value 1), which reveals the selection field.
	 */
	CompoundButton.OnCheckedChangeListener oncheckchange = new CompoundButton.OnCheckedChangeListener()
		
	{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			if(buttonView.getId()==R.id.rb_ones && isChecked){
				radio_value = 0;
				ll_selection.setVisibility(View.GONE);
				// Clears the selection text so text from the second choice is not reported with
				// radio_value 0.
				selection.setText("");
			}else if(buttonView.getId()==R.id.rb_ones && !isChecked){
				radio_value = 1;
				ll_selection.setVisibility(View.VISIBLE);
			}
		}
	};
	
	public interface OnWorkValue
	{
		public void getWorkVlueByInput(int index, String doing_time);
		public void getWorkVlueByRb(int index, int radio_value,String selection);
	}
	
	/**
	 * chick is the caller's list position, stored and echoed back unchanged in both callbacks.
	 */
	public Polling_Work_Dialog(Context context, OnWorkValue onWorkValue, int chick,
			Polling_index doing)
	{
		super(context, R.style.Univer_dialog);
		this.input_type = doing.select_type;
		this.onWorkValue = onWorkValue;
		this.position = chick;
		setContentView(R.layout.dialog_polling_doing_list);
		item_index = (TextView) findViewById(R.id.item_index);
		item_two_date = (TextView) findViewById(R.id.item_two_date);
		item_index_two = (TextView) findViewById(R.id.item_index_two);
		item_two_time = (EditText) findViewById(R.id.item_two_time);
		step_one = (LinearLayout) findViewById(R.id.step_one);
		step_two = (LinearLayout) findViewById(R.id.step_two);
		rb_ones = (RadioButton) findViewById(R.id.rb_ones);
		rb_twos = (RadioButton) findViewById(R.id.rb_twos);
		selection = (EditText) findViewById(R.id.selection);
		ll_selection = (LinearLayout) findViewById(R.id.ll_selection);
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		ok.setOnClickListener(onclick);
		cancel.setOnClickListener(onclick);
		rb_ones.setOnCheckedChangeListener(oncheckchange);
		rb_twos.setOnCheckedChangeListener(oncheckchange);
		// Only rb_twos is set from the stored value. rb_ones starts in whatever state the layout
		// gives it.
		rb_twos.setChecked(doing.radio_value == 1);
		// Visibility is set directly from the stored value rather than left to the change
		// listener.
		if(doing.radio_value==1){
			ll_selection.setVisibility(View.VISIBLE);
		}else{
			ll_selection.setVisibility(View.GONE);
		}
		// Type 1 fills the step_two labels. Other types fill step_one and prefill the selection
		// text.
		if (input_type == 1)
		{
			step_one.setVisibility(View.GONE);
			step_two.setVisibility(View.VISIBLE);
			item_index_two.setText(doing.item_title);
			item_two_date.setText(doing.maintain_unit);
		} else
		{
			step_one.setVisibility(View.VISIBLE);
			step_two.setVisibility(View.GONE);
			item_index.setText(doing.item_title);
			selection.setText(doing.selection);
		}
		
	}
	public OnWorkValue getOnWorkValue()
	{
		return onWorkValue;
	}
	public void setOnWorkValue(OnWorkValue onWorkValue)
	{
		this.onWorkValue = onWorkValue;
	}
	
}
