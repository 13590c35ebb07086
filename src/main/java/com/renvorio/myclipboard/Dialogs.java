/*
 * Builds the About dialog. It inflates the dialog_about layout, applies the caller's typeface to
 * three text views and the OK button, fills two of those views with HTML-formatted string
 * resources, and makes OK dismiss the dialog. The dialog is returned without being shown, so the
 * caller must call show().
 */
package com.renvorio.myclipboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Dialogs {
	public Dialog getAboutDialog (Context context, Typeface  mainFont)
	{
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_about, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		// The dialog is created before the listener is attached so the anonymous listener can
		// capture it as a final local and dismiss it.
		final AlertDialog dialog = builder.create();

		Button okButton = (Button) layout.findViewById(R.id.ok_button);
		TextView tv1 = (TextView) layout.findViewById(R.id.hint1);
		TextView tv2 = (TextView) layout.findViewById(R.id.TextView01);
		TextView tv3 = (TextView) layout.findViewById(R.id.TextView02);
		
		tv1.setTypeface(mainFont);
		tv2.setTypeface(mainFont);
		tv3.setTypeface(mainFont);
		okButton.setTypeface(mainFont);
		
		String aboutText3 = context.getResources().getString(R.string.about_text3);
		String aboutText2 = context.getResources().getString(R.string.about_text2);
		tv1.setText(Html.fromHtml(aboutText3));
		tv2.setText(Html.fromHtml(aboutText2));
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return dialog;
		
	}

}
