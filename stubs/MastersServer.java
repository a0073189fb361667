/*
 * Stand-in for the masters / value-check web service, which cannot be had here. The engine calls it
 * through com.valrotra.util.RestClient (valueChk, valueChkMandatory and valueChkReqBody rules) and through
 * the ApiDetails calls of CSVBusinessValidationProcessor (API_VALIDATION formulas, the R146 masters map,
 * the duplicate-check table). Only the JDK is needed:
 *
 *     java stubs/MastersServer.java <port> <data file>      (port 0 takes a free port)
 *
 * It prints "MastersServer listening on <port>" once it serves. The data file holds one entry a line,
 * "<list> <key>" or "<list> <key>=<value>" ('#' starts a comment line). Every answer is
 * {"status": true|false, "response": ...}, GET and POST alike:
 *   /masters/<list>                  the list: a map key -> value when its entries have values, else its keys
 *   /masters/<list> + {"labelKeyMap": {position: value}}   the sent values found in the list, upper-cased
 *                                    by their key ("a" matches key a, "a~b" key a with value b)
 *   /masters/<list>/<key>            the values under that key (a value-less entry gives its key); in the
 *                                    list fetchCensusData the key is the Base64 of the value looked up
 *   /duplicateCheck                  {"uploadId", "duplicateCheckList"}: the items already seen for the upload
 *   /clearDuplicateCheck/<uploadId>  forgets the items of that upload and answers how many there were
 * A list that is not in the data file answers HTTP 404 with status false.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MastersServer {

	private static final String STR = "\"((?:[^\"\\\\]|\\\\.)*)\"";
	private static final Pattern PAIR = Pattern.compile(STR + "\\s*:\\s*" + STR);
	private static final Pattern LABEL_KEY_MAP = Pattern.compile("\"labelKeyMap\"\\s*:\\s*\\{([^}]*)\\}");
	private static final Pattern UPLOAD_ID = Pattern.compile("\"uploadId\"\\s*:\\s*(\\d+)");
	private static final Pattern DUPLICATE_LIST = Pattern.compile("\"duplicateCheckList\"\\s*:\\s*\\[([^\\]]*)\\]");

	/** list name -> entries in file order, each {key, value or null} */
	private static final Map<String, List<String[]>> LISTS = new HashMap<>();
	private static final Map<String, Set<String>> SEEN_BY_UPLOAD = new HashMap<>();

	public static void main(String[] args) throws IOException {
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			String[] parts = line.trim().split("\\s+", 2);
			if (parts.length == 2 && !parts[0].startsWith("#")) {
				int eq = parts[1].indexOf('=');
				LISTS.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(eq < 0 ? new String[] { parts[1], null }
						: new String[] { parts[1].substring(0, eq).trim(), parts[1].substring(eq + 1).trim() });
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/masters/", MastersServer::masters);
		server.createContext("/duplicateCheck", MastersServer::duplicateCheck);
		server.createContext("/clearDuplicateCheck/", MastersServer::clearDuplicateCheck);
		server.start();
		System.out.println("MastersServer listening on " + server.getAddress().getPort());
	}

	private static void masters(HttpExchange exchange) throws IOException {
		String rest = exchange.getRequestURI().getRawPath().substring("/masters/".length());
		int slash = rest.indexOf('/');
		String name = slash < 0 ? rest : rest.substring(0, slash);
		String key = slash < 0 ? "" : rest.substring(slash).replaceAll("^/+", "");
		List<String[]> entries = LISTS.get(name);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (entries == null) {
			answer(exchange, 404, false, "null");
			return;
		}
		key = "fetchCensusData".equals(name) ? new String(Base64.getDecoder().decode(key), StandardCharsets.UTF_8)
				: URLDecoder.decode(key, StandardCharsets.UTF_8);
		Matcher labelKeyMap = LABEL_KEY_MAP.matcher(body);
		List<String> found = new ArrayList<>();
		if (!key.isEmpty()) {
			for (String[] entry : entries) {
				if (entry[0].equalsIgnoreCase(key)) {
					found.add(entry[1] == null ? entry[0] : entry[1]);
				}
			}
		} else if (labelKeyMap.find() && !labelKeyMap.group(1).isBlank()) {
			Matcher pair = PAIR.matcher(labelKeyMap.group(1));
			while (pair.find()) {
				String[] sent = unescape(pair.group(2)).split("~", 2);
				for (String[] entry : entries) {
					if (entry[0].equalsIgnoreCase(sent[0].trim())
							&& (sent.length == 1 || sent[1].trim().equalsIgnoreCase(entry[1]))) {
						found.add(entry[0].toUpperCase());
					}
				}
			}
		} else if (entries.stream().allMatch(entry -> entry[1] != null)) {
			StringBuilder map = new StringBuilder();
			for (String[] entry : entries) {
				map.append(map.length() == 0 ? "{" : ",").append(quote(entry[0])).append(':').append(quote(entry[1]));
			}
			answer(exchange, 200, true, map.append('}').toString());
			return;
		} else {
			entries.forEach(entry -> found.add(entry[0]));
		}
		answer(exchange, 200, true, array(found));
	}

	private static void duplicateCheck(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher uploadId = UPLOAD_ID.matcher(body);
		Matcher list = DUPLICATE_LIST.matcher(body);
		List<String> duplicates = new ArrayList<>();
		if (uploadId.find() && list.find()) {
			synchronized (SEEN_BY_UPLOAD) {
				Set<String> seen = SEEN_BY_UPLOAD.computeIfAbsent(uploadId.group(1), k -> new LinkedHashSet<>());
				Matcher item = Pattern.compile(STR).matcher(list.group(1));
				while (item.find()) {
					if (!seen.add(unescape(item.group(1)))) {
						duplicates.add(unescape(item.group(1)));
					}
				}
			}
		}
		answer(exchange, 200, true, array(duplicates));
	}

	private static void clearDuplicateCheck(HttpExchange exchange) throws IOException {
		String uploadId = exchange.getRequestURI().getPath().substring("/clearDuplicateCheck/".length());
		Set<String> cleared;
		synchronized (SEEN_BY_UPLOAD) {
			cleared = SEEN_BY_UPLOAD.remove(uploadId);
		}
		answer(exchange, 200, true, quote(String.valueOf(cleared == null ? 0 : cleared.size())));
	}

	private static void answer(HttpExchange exchange, int code, boolean status, String response) throws IOException {
		byte[] bytes = ("{\"status\":" + status + ",\"response\":" + response + "}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String array(List<String> values) {
		StringBuilder json = new StringBuilder("[");
		values.forEach(value -> json.append(json.length() == 1 ? "" : ",").append(quote(value)));
		return json.append(']').toString();
	}

	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** Undoes JSON string escapes, including the \\uXXXX that Gson writes for = < > & and '. */
	private static String unescape(String value) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c != '\\') {
				out.append(c);
			} else if (value.charAt(++i) == 'u') {
				out.append((char) Integer.parseInt(value.substring(i + 1, i + 5), 16));
				i += 4;
			} else {
				char e = value.charAt(i);
				out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
			}
		}
		return out.toString();
	}
}
