/*
 * Stand-in for the online translation service, which can't be had here. It answers the translate
 * call of the service's v1.5 JSON API (POST or GET .../translate with key, text, lang, format) on
 * this machine. It cannot really translate, so it does plain, visible work instead: it writes the
 * text in the target language's script (Cyrillic to Latin letters for a Latin-script target, Latin
 * to Cyrillic for ru or uk, unchanged where the scripts agree). With format=html only the text
 * between tags changes. With the target alone ("en") the source is taken from the script.
 * Answer: {"code":200,"lang":"ru-en","text":["..."]}; an unknown language gets code 501, no text.
 *
 * Run: java stubs/translate-service/stub/TranslateServiceStub.java PORT
 * then start the app with -Dtranslator.url=http://localhost:PORT/api/v1.5/tr.json/translate
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslateServiceStub {

	private static final List<String> CYRILLIC_LANGS = Arrays.asList("ru", "uk");
	private static final List<String> LATIN_LANGS = Arrays.asList("en", "de", "fr", "es", "it");
	private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяіїєґ";
	private static final String[] CYRILLIC_IN_LATIN = { "a", "b", "v", "g", "d", "e", "yo", "zh", "z", "i",
			"y", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "y",
			"", "e", "yu", "ya", "i", "yi", "ye", "g" };
	/** Latin letters and pairs in Cyrillic, longest first so that "sh" wins over "s". */
	private static final String[][] LATIN_IN_CYRILLIC = { { "shch", "щ" }, { "zh", "ж" }, { "kh", "х" },
			{ "ts", "ц" }, { "ch", "ч" }, { "sh", "ш" }, { "yu", "ю" }, { "ya", "я" }, { "yo", "ё" }, { "a", "а" },
			{ "b", "б" }, { "c", "к" }, { "d", "д" }, { "e", "е" }, { "f", "ф" }, { "g", "г" }, { "h", "х" },
			{ "i", "и" }, { "j", "дж" }, { "k", "к" }, { "l", "л" }, { "m", "м" }, { "n", "н" }, { "o", "о" },
			{ "p", "п" }, { "q", "к" }, { "r", "р" }, { "s", "с" }, { "t", "т" }, { "u", "у" }, { "v", "в" },
			{ "w", "в" }, { "x", "кс" }, { "y", "й" }, { "z", "з" } };
	/** Tags, and character references, which html format leaves as they are. */
	private static final Pattern MARKUP = Pattern.compile("<[^>]*>|&#?[A-Za-z0-9]+;");

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		start(port);
		System.out.println("Translation service stand-in on http://localhost:" + port + "/api/v1.5/tr.json/translate");
	}

	/** Starts the server on localhost; port 0 takes a free one. Stop it with stop(0). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", TranslateServiceStub::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		String text = params.getOrDefault("text", "");
		String[] lang = params.getOrDefault("lang", "").split("-");
		String from = lang.length == 2 ? lang[0] : (text.matches("(?s).*\\p{IsCyrillic}.*") ? "ru" : "en");
		String to = lang[lang.length - 1];
		int status;
		String answer;
		if (!exchange.getRequestURI().getPath().endsWith("/translate")) {
			status = 404;
			answer = "{\"code\":404,\"message\":\"Not found\"}";
		} else if (lang.length > 2 || !known(from) || !known(to)) {
			status = 501;
			answer = "{\"code\":501,\"message\":\"The specified translation direction is not supported\"}";
		} else {
			String result = "html".equals(params.get("format")) ? translateHtml(text, to) : translate(text, to);
			status = 200;
			answer = "{\"code\":200,\"lang\":\"" + from + "-" + to + "\",\"text\":[\"" + escape(result) + "\"]}";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static boolean known(String lang) {
		return CYRILLIC_LANGS.contains(lang) || LATIN_LANGS.contains(lang);
	}

	static String translateHtml(String html, String to) {
		StringBuilder result = new StringBuilder();
		Matcher markup = MARKUP.matcher(html);
		int last = 0;
		while (markup.find()) {
			result.append(translate(html.substring(last, markup.start()), to)).append(markup.group());
			last = markup.end();
		}
		return result.append(translate(html.substring(last), to)).toString();
	}

	static String translate(String text, String to) {
		StringBuilder result = new StringBuilder();
		boolean toLatin = LATIN_LANGS.contains(to);
		for (int i = 0; i < text.length();) {
			char c = text.charAt(i);
			char lower = Character.toLowerCase(c);
			String written = null;
			int length = 1;
			if (toLatin && CYRILLIC.indexOf(lower) >= 0) {
				written = CYRILLIC_IN_LATIN[CYRILLIC.indexOf(lower)];
			} else if (!toLatin && lower >= 'a' && lower <= 'z') {
				for (String[] pair : LATIN_IN_CYRILLIC) {
					if (text.regionMatches(true, i, pair[0], 0, pair[0].length())) {
						written = pair[1];
						length = pair[0].length();
						break;
					}
				}
			}
			if (written == null)
				written = String.valueOf(c);
			else if (Character.isUpperCase(c) && !written.isEmpty())
				written = Character.toUpperCase(written.charAt(0)) + written.substring(1);
			result.append(written);
			i += length;
		}
		return result.toString();
	}

	private static String escape(String text) {
		StringBuilder result = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				result.append('\\').append(c);
			else if (c == '\n')
				result.append("\\n");
			else if (c == '\r')
				result.append("\\r");
			else if (c == '\t')
				result.append("\\t");
			else if (c < 0x20)
				result.append(String.format("\\u%04x", (int) c));
			else
				result.append(c);
		}
		return result.toString();
	}

	private static void parse(String form, Map<String, String> params) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) > 0)
			bytes.write(buffer, 0, len);
		return bytes.toByteArray();
	}
}
