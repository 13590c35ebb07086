/*
 * Builds short-duration toasts whose view is inflated from the toast layout, with the given text
 * set in its text view. Every method repeats the same steps: the showToast overloads display the
 * toast at once, while the getToast overloads return it unshown so the caller decides when to show
 * it. The Activity overloads inflate through the activity's inflater and pass the activity's
 * toast_layout_root lookup as root; the Context overloads pass no root.
 */
package com.renvorio.myclipboard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class MyToast {
	

	
	static public void showToast(Context context, String text){
		LayoutInflater inflater = LayoutInflater.from(context);

		// With a null root, the layout parameters of the layout's top element are not applied to
		// the inflated view.
		View layout = inflater.inflate(R.layout.toast, null);

		TextView textView = (TextView) layout.findViewById(R.id.text);
		textView.setText(text);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		toast.show();
	}
	
	static public void showToast(final Activity context, final String text){
		LayoutInflater inflater = context.getLayoutInflater();

		// findViewById gives null when the activity's current views have no such id, and inflation
		// then proceeds with no root.
		View layout = inflater.inflate(R.layout.toast,
		                               (ViewGroup) context.findViewById(R.id.toast_layout_root));

		TextView textView = (TextView) layout.findViewById(R.id.text);
		textView.setText(text);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		toast.show();
	}

	
	static public Toast getToast(Context context, String text){
		LayoutInflater inflater = LayoutInflater.from(context);

		View layout = inflater.inflate(R.layout.toast, null);

		TextView textView = (TextView) layout.findViewById(R.id.text);
		textView.setText(text);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		return toast;
	}
	
	static public Toast getToast(Activity context, String text){
		LayoutInflater inflater = context.getLayoutInflater();

		View layout = inflater.inflate(R.layout.toast,
		                               (ViewGroup) context.findViewById(R.id.toast_layout_root));

		TextView textView = (TextView) layout.findViewById(R.id.text);
		textView.setText(text);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		return toast;
	}

}
