package com.renvorio.myclipboard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;

/**
 * Calls the online translation service (its v1.5 JSON API) and downloads pages. The translate
 * calls return the service's raw JSON answer, which QueryParser.parse reads. The service's address
 * and key come from the system properties translator.url and translator.key.
 */
public class Translator {

	public static final String URL_PROPERTY = "translator.url";
	public static final String KEY_PROPERTY = "translator.key";
	public static final String DEFAULT_URL = "https://translate.yandex.net/api/v1.5/tr.json/translate";

	/**
	 * @param lang direction such as "ru-en", or the target alone ("en") to let the service detect
	 *             the source
	 */
	public static String translate(String text, String lang) throws IOException {
		return query(text, lang, "plain");
	}

	/** Translates only the text of the page, leaving its tags as they are. */
	public static String translateHtml(String html, String lang) throws IOException {
		return query(html, lang, "html");
	}

	public static String getHtml(String url) throws IOException {
		return getHtml(URI.create(url));
	}

	public static String getHtml(URI url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.toURL().openConnection();
		if (connection.getResponseCode() >= 400)
			throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
		return read(connection.getInputStream(), charset(connection.getContentType()));
	}

	private static String query(String text, String lang, String format) throws IOException {
		String body = "key=" + URLEncoder.encode(System.getProperty(KEY_PROPERTY, ""), "UTF-8")
				+ "&text=" + URLEncoder.encode(text, "UTF-8")
				+ "&lang=" + URLEncoder.encode(lang, "UTF-8")
				+ "&format=" + format;
		HttpURLConnection connection = (HttpURLConnection) URI.create(System.getProperty(URL_PROPERTY, DEFAULT_URL)).toURL().openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// The service answers errors with a JSON body too ({"code":501,...}), handed on like the rest.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null)
			throw new IOException("HTTP " + connection.getResponseCode());
		return read(in, "UTF-8");
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset="))
					return part.substring(8).replace("\"", "");
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		try {
			while ((len = in.read(buffer)) > 0)
				bytes.write(buffer, 0, len);
		} finally {
			in.close();
		}
		return bytes.toString(charset);
	}
}
