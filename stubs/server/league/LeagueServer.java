// Stand-in for the league server: serves the app's JSON and RSS feeds from the
// text files in a data directory, re-reading them on every request (JDK only).
package league;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class LeagueServer {

	private static final String JSON = "application/json; charset=utf-8";
	private static final String RSS = "application/rss+xml; charset=utf-8";
	private static final String TEXT = "text/plain; charset=utf-8";

	/** Usage: java stubs/server/league/LeagueServer.java [port] [dataDir] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
		HttpServer server = start(port, dir);
		System.out.println("League server listening on http://127.0.0.1:"
				+ server.getAddress().getPort() + "/ with data from " + dir);
	}

	/** Starts the server on 127.0.0.1; stop it with server.stop(0). */
	public static HttpServer start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> handle(ex, dataDir));
		server.start();
		return server;
	}

	private static void handle(HttpExchange ex, File dir) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = JSON;
		String body;
		try {
			if (!"GET".equals(ex.getRequestMethod()))
				path = "";
			switch (path) {
			case "/torcedores" -> body = torcedores(read(dir, "torcedores.csv", 2));
			case "/jogos" -> body = jogos(read(dir, "jogos.csv", 11));
			case "/artilharia" -> body = artilharia(read(dir, "artilharia.csv", 3));
			case "/noticias.xml" -> {
				type = RSS;
				body = noticias(read(dir, "noticias.csv", 3), ex.getLocalAddress().getPort());
			}
			default -> {
				status = 404;
				type = TEXT;
				body = "Not found\n";
			}
			}
		} catch (Exception e) {
			status = 500;
			type = TEXT;
			body = path + ": " + e.getMessage() + "\n";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Records of a data file: fields split on ';' and trimmed; '#' lines and blank lines skipped. */
	private static List<String[]> read(File dir, String name, int fields) throws IOException {
		File file = new File(dir, name);
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IOException("Cannot read " + file + ": " + e, e);
		}
		List<String[]> records = new ArrayList<>();
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).replace("\uFEFF", "").trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split(";", -1);
			if (f.length < fields)
				throw new IOException(name + " line " + (i + 1) + ": expected " + fields + " fields");
			for (int j = 0; j < f.length; j++)
				f[j] = f[j].trim();
			records.add(f);
		}
		return records;
	}

	private static String torcedores(List<String[]> rows) {
		List<String> out = new ArrayList<>();
		for (String[] f : rows)
			out.add(obj("cod_time", f[0], "total", num(f[1])));
		return array(out);
	}

	private static String jogos(List<String[]> rows) {
		List<String> out = new ArrayList<>();
		for (String[] f : rows)
			out.add(obj("_id", num(f[0]), "fase", f[1], "rodada", num(f[2]), "horario", f[3],
					"local", f[4], "casa", f[5], "visitante", f[6],
					"resultado_casa", num(f[7]), "resultado_visitante", num(f[8]),
					"resultado_casa_penalt", num(f[9]), "resultado_visitante_penalt", num(f[10])));
		return array(out);
	}

	private static String artilharia(List<String[]> rows) {
		List<String> out = new ArrayList<>();
		for (String[] f : rows)
			out.add(obj("nome", f[0], "time", f[1], "gols", num(f[2])));
		return array(out);
	}

	private static String noticias(List<String[]> rows, int port) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<rss version=\"2.0\"><channel><title>Notícias</title>\n");
		sb.append("<link>http://127.0.0.1:" + port + "/</link><description>Notícias da liga</description>\n");
		for (String[] f : rows)
			sb.append("<item><title>").append(xml(f[0])).append("</title><link>").append(xml(f[1]))
					.append("</link><pubDate>").append(xml(f[2])).append("</pubDate></item>\n");
		return sb.append("</channel></rss>\n").toString();
	}

	/** A number, or null for an empty field; anything else fails the request. */
	private static Long num(String s) {
		try {
			return s.isEmpty() ? null : Long.valueOf(s);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: \"" + s + "\"");
		}
	}

	/** A JSON object from alternating keys and values (String, Long or null). */
	private static String obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			sb.append(i == 0 ? "" : ",").append(str((String) kv[i])).append(':')
					.append(v instanceof String s ? str(s) : String.valueOf(v));
		}
		return sb.append('}').toString();
	}

	private static String array(List<String> items) {
		return "[" + String.join(",\n", items) + "]\n";
	}

	private static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20 || c == '\u2028' || c == '\u2029')
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}

	private static String xml(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&' -> sb.append("&amp;");
			case '<' -> sb.append("&lt;");
			case '>' -> sb.append("&gt;");
			case '"' -> sb.append("&quot;");
			case '\'' -> sb.append("&apos;");
			default -> {
				if (c >= 0x20 || c == '\t')
					sb.append(c);
			}
			}
		}
		return sb.toString();
	}
}
