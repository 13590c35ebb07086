package com.renvorio.myclipboard;

import android.util.Log;

import org.json.JSONArray;

/**
 * @description small class for extracting the response code and the text
 * from a translation query result
 * 
 */

public class QueryParser {
	
	static public String parse(String message) throws Exception{
		
		String code = "";
		
		if (-1 != message.indexOf("code")){
			// Skips code": (6 chars). For example, "code":200, yields 200, read up to the comma.
			int pos = message.indexOf("code")+6;
			while (',' != message.charAt(pos)){
				code += message.charAt(pos);
				pos++;
			} 
		}
		
		if (!code.equals("200")){
			Log.e("myLogs", message);
			throw new Exception(message);
		}
		
		String text = "";
		if (-1 != message.indexOf("text")){
			// Skips text":[" (8 chars) and drops the last 3 chars, such as "]}.
			int pos = message.indexOf("text")+8;
			text = message.substring(pos, message.length()-3);
			// Undoes the string's JSON escapes, such as \" and \n.
			text = new JSONArray("[\"" + text + "\"]").getString(0);
		}
		
		return text;
	}

}
