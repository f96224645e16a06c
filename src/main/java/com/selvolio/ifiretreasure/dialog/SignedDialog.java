/*
 * Shows the appsigned layout with a single button that closes it.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.selvolio.ifiretreasure.R;

public class SignedDialog extends Dialog
{
	private Button oks;
	
	View.OnClickListener onclick = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View arg0)
		{
			// Only the oks button is wired, and it only dismisses.
			switch (arg0.getId())
			{
				case R.id.oks:
					dismiss();
					break;
			}
		}
	};
	
	public SignedDialog(Context context, String filepath)
	{
		super(context, R.style.signed_Dialog);
		setContentView(R.layout.appsigned);
		oks = (Button) findViewById(R.id.oks);
		oks.setOnClickListener(onclick);
	}
	
}
