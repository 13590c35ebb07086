/*
 * Reports whether a string parses as a URI; malformed or null input makes URI.create throw, which
 * is caught as false.
 */
package com.renvorio.myclipboard;

import android.util.Log;

import java.net.URI;

public class HTTPTranslatorUtils {
	public static boolean isUrl (String url)
	{
		try
		{
			URI uri = URI.create(url);
			
			if (uri != null)
			{
				Log.e("myLogs", "URL =   "+uri);
				return true;
			}
			else
				return false;
			
		}
		catch (Exception e)
		{
			return false;
		}		
	}
	
}
