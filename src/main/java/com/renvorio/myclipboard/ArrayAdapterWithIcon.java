package com.renvorio.myclipboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List rows that show a label with its icon on the left; items and icons are parallel arrays.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

	private Drawable[] icons;

	public ArrayAdapterWithIcon(Context context, String[] items, Drawable[] icons) {
		super(context, android.R.layout.select_dialog_item, items);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], null, null, null);
		textView.setCompoundDrawablePadding(16);
		return view;
	}
}
