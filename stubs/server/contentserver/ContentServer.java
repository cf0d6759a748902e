package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the chain's content server, which cannot be had here. Under /api/ it answers each
 * service from its data folder: SERVICE.json (SERVICE-TYPE.json when the query has type=TYPE), an
 * envelope of code, status, package-link and results, the results filtered by the query's other
 * parameters and, without include=all, by active. /api/package/NAME is the folder packages/NAME
 * zipped on request, and /api/files/ serves the folder files/. "{base}" in the data stands for
 * the server's own address.
 */
public class ContentServer {

	public static final int PORT = 8089;

	private final File data;
	private final HttpServer server;

	public ContentServer(File data, int port) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ContentServer server = new ContentServer(new File(args.length > 0 ? args[0] : "stubs/server/data"), PORT);
		server.start();
		System.out.println("Content server on http://127.0.0.1:" + PORT + "/api/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring("/api/".length());
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api";
			if (path.startsWith("package/")) {
				File folder = new File(data, "packages/" + path.substring("package/".length()));
				if (!folder.isDirectory()) {
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				send(exchange, 200, "application/zip", zip(folder));
			} else if (path.startsWith("files/")) {
				File file = new File(data, path);
				if (!file.isFile()) {
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
			} else {
				String name = path.replace('/', '-') + (query.containsKey("type") ? "-" + query.get("type") : "");
				File file = new File(data, name + ".json");
				if (!file.isFile()) {
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
				send(exchange, 200, "application/json", answer(text, query).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", new byte[0]);
		}
	}

	/**
	 * The envelope with only the results that match every parameter they have a field for.
	 */
	private static String answer(String text, Map<String, String> query) {
		JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
		if (!envelope.has("results"))
			return envelope.toString();
		JsonArray results = new JsonArray();
		for (JsonElement element : envelope.getAsJsonArray("results")) {
			JsonObject row = element.getAsJsonObject();
			boolean keep = "all".equals(query.get("include")) || !row.has("active") || !"0".equals(row.get("active").getAsString());
			for (Map.Entry<String, String> parameter : query.entrySet()) {
				String key = parameter.getKey();
				if (!key.equals("include") && !key.equals("type") && row.has(key) && !row.get(key).isJsonNull()
						&& !row.get(key).getAsString().equalsIgnoreCase(parameter.getValue()))
					keep = false;
			}
			if (keep)
				results.add(row);
		}
		envelope.add("results", results);
		return envelope.toString();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null)
			return query;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int equals = pair.indexOf('=');
			String key = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}

	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		add(zip, folder, "");
		zip.close();
		return bytes.toByteArray();
	}

	private static void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				add(zip, file, prefix + file.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
