/*
 * Copies plain text to the system clipboard and reads text back, using the older text clipboard
 * API below SDK level 11 and the ClipData API otherwise. Reading through the newer API takes the
 * first clip item and hands it to coerceToText. That method prefers the item's own text, then
 * content read through its URI, then its Intent written as a URI string, and finally an empty
 * string.
 */
package com.renvorio.myclipboard;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyClipboardManager {


	@SuppressLint("NewApi")
	public boolean copyToClipboard(Context context, String text) {
		try {
			// SDK levels below 11 offer only the text clipboard service, which stores a plain
			// string.
			if (Build.VERSION.SDK_INT < 11) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData.Item item = new ClipData.Item(text);
				String[] mimeType = { ClipDescription.MIMETYPE_TEXT_PLAIN };
				// The clip has a fixed label and one plain-text MIME type, and it holds this
				// single item.
				ClipDescription cd = new ClipDescription("123", mimeType);
				ClipData cl = new ClipData(cd, item);
				clipboard.setPrimaryClip(cl);
			}
			// Returns true only when every step up to setting the clip finished without throwing;
			// any exception becomes false instead of propagating.
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@SuppressLint("NewApi")
	public String readFromClipboard(Context context) {
		String pasteData = null;
		if (Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence clipText = clipboard.getText();
			// A null clipboard text gives an empty string, so callers on old SDKs never get null
			// here.
			pasteData = clipText != null ? clipText.toString() : "";
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);

			ClipData clip = clipboard.getPrimaryClip();
			// With no primary clip the result is an empty string; otherwise only the first item is
			// read and any later items are ignored.
			if (clip != null) {
				pasteData = null;
				ClipData.Item item = clip.getItemAt(0);
				if (null == pasteData) {
					pasteData = coerceToText(context, item).toString();
				}
			} else {
				pasteData = "";
			}
		}

		return pasteData;
	}

	@SuppressLint("NewApi")
	public CharSequence coerceToText(Context context, ClipData.Item item) {
		// If this Item has an explicit textual value, simply return that.
		CharSequence text = item.getText();
		if (text != null) {
			return text;
		}

		// If this Item has a URI value, try using that.
		Uri uri = item.getUri();
		if (uri != null) {

			FileInputStream stream = null;
			try {
				AssetFileDescriptor afd = context.getContentResolver()
						.openTypedAssetFileDescriptor(uri, "text/*", null);
				stream = afd.createInputStream();
				InputStreamReader reader = new InputStreamReader(stream,
						"UTF-8");

				StringBuilder builder = new StringBuilder(128);
				char[] buffer = new char[8192];
				int len;
				// Appends UTF-8 decoded chunks of up to 8192 chars until read returns -1 at end of
				// stream.
				while ((len = reader.read(buffer)) > 0) {
					builder.append(buffer, 0, len);
				}
				return builder.toString();

			} catch (FileNotFoundException e) {

			} catch (IOException e) {
				Log.w("ClippedData", "Failure loading text", e);
				// On other I/O failures the exception's text is returned as the clip's text.
				return e.toString();
			} finally {
				// The stream is closed on every way out of the try, and a failure to close is
				// ignored.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}

			return uri.toString();
		}

		// Finally, if all we have is an Intent, then we can just turn that
		// into text. Not the most user-friendly thing, but it's something.
		Intent intent = item.getIntent();
		if (intent != null) {
			return intent.toUri(Intent.URI_INTENT_SCHEME);
		}

		// Nothing that can be turned into text.
		return "";
	}

}
