/*
 * Stand-in for the app's server, which can't be had here: a small working replacement on this
 * machine's loopback address, serving under /jsj/ what the app fetches. Whatever is POSTed to a
 * path and query (a JSON array, or one JSON value) is kept there; a GET hands it out as one JSON
 * array. GET msgs hands out only the messages not handed out yet.
 * Run alone: java stubs/server/jsj/JsjServer.java [port]
 */
package jsj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JsjServer {

	private final Map<String, List<String>> kept = new HashMap<>();
	private final HttpServer server;

	private JsjServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/jsj/", this::handle);
		server.start();
	}

	/** Starts the server on the port, 0 for any free one. */
	public static JsjServer start(int port) {
		try {
			return new JsjServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The base address that the app's setting "jsj.server" takes. */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/jsj/";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String key = exchange.getRequestURI().getRawPath().substring("/jsj/".length());
		if (exchange.getRequestURI().getRawQuery() != null)
			key += "?" + exchange.getRequestURI().getRawQuery();
		List<String> items = kept.computeIfAbsent(key, k -> new ArrayList<>());
		String body = "";
		if ("POST".equals(exchange.getRequestMethod())) {
			String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (sent.startsWith("[")) // the items of an array, else the one value
				sent = sent.substring(1, sent.lastIndexOf(']')).trim();
			if (!sent.isEmpty())
				items.add(sent);
		} else {
			body = "[" + String.join(",", items) + "]";
			if (key.equals("msgs"))
				items.clear();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) {
		JsjServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Serving " + server.base());
	}
}
