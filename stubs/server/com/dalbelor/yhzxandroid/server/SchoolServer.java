/*
 * Stand-in for the school's server (203.0.113.10 and 203.0.113.26), which cannot be had. Used by
 * tests and runs only, never shipped with the app.
 *
 * It listens on 127.0.0.1 and speaks SOCKS5 (no authentication, CONNECT, IPv4/IPv6/domain
 * addresses). Every connection the app opens arrives here once the JVM's socksProxyHost and
 * socksProxyPort point at it (useAsProxy()); the server then reads the tunnelled HTTP/1.1 request
 * itself, knowing the host and port it was meant for, and answers it from SchoolData:
 * POST = the JSON API, GET = web pages and the files beside the data file.
 */
package com.dalbelor.yhzxandroid.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SchoolServer {

	/** One HTTP request received through the tunnel. */
	public static class Received {
		public final String host;
		public final int port;
		public final String method;
		/** Path as sent, query string included. */
		public final String path;
		public final String body;

		Received(String host, int port, String method, String path, String body) {
			this.host = host;
			this.port = port;
			this.method = method;
			this.path = path;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " http://" + host + ":" + port + path;
		}
	}

	private final SchoolData data;
	private final ServerSocket serverSocket;
	private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());

	private SchoolServer(SchoolData data) throws IOException {
		this.data = data;
		this.serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	/**
	 * Loads the data file (see SchoolData) and starts listening on an ephemeral port of
	 * 127.0.0.1. Files are served from the folder "files" beside the data file.
	 */
	public static SchoolServer start(File dataFile) throws IOException {
		final SchoolServer server = new SchoolServer(SchoolData.load(dataFile));
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				server.acceptLoop();
			}
		}, "school-server");
		acceptor.setDaemon(true);
		acceptor.start();
		return server;
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** The setting: points every connection this JVM opens at this server. */
	public void useAsProxy() {
		System.setProperty("socksProxyHost", "127.0.0.1");
		System.setProperty("socksProxyPort", String.valueOf(port()));
	}

	/**
	 * Stops listening, and points the setting at port 1 of this machine, where nothing listens:
	 * connections the app still opens are refused at once, rather than going out to the addresses
	 * the code names or meeting what is left of this server's port.
	 */
	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException ignored) {
		}
		System.setProperty("socksProxyPort", "1");
	}

	/** The records, live; tests may read them to see what the app changed. */
	public SchoolData data() {
		return data;
	}

	/** Every request received so far, in order. */
	public List<Received> requests() {
		synchronized (received) {
			return new ArrayList<Received>(received);
		}
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				return;
			}
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					serve(socket);
				}
			}, "school-server-connection");
			worker.setDaemon(true);
			worker.start();
		}
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			// SOCKS5 greeting: version, method count, methods; answer "no authentication".
			if (in.read() != 5) {
				return;
			}
			readFully(in, in.read());
			// The offered methods are read and dropped, and the answer is always "no
			// authentication", even when the client did not offer it. A SOCKS5 server instead
			// answers 0xFF when none of the offered methods is acceptable.
			out.write(new byte[] {5, 0});
			out.flush();
			// CONNECT request: version, command, reserved, address type, address, port.
			byte[] head = readFully(in, 4);
			String host;
			if (head[3] == 1) {
				host = InetAddress.getByAddress(readFully(in, 4)).getHostAddress();
			} else if (head[3] == 4) {
				host = InetAddress.getByAddress(readFully(in, 16)).getHostAddress();
			} else {
				host = new String(readFully(in, in.read()), StandardCharsets.ISO_8859_1);
			}
			byte[] portBytes = readFully(in, 2);
			int port = ((portBytes[0] & 0xff) << 8) | (portBytes[1] & 0xff);
			// Only CONNECT is served. BIND and UDP ASSOCIATE get reply 7, "command not supported",
			// after their address has been read.
			if (head[1] != 1) {
				out.write(new byte[] {5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
				return;
			}
			out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
			out.flush();
			serveHttp(host, port, in, out);
		} catch (IOException ignored) {
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void serveHttp(String host, int port, InputStream in, OutputStream out) throws IOException {
		String requestLine = readLine(in);
		if (requestLine == null || requestLine.isEmpty()) {
			return;
		}
		String[] parts = requestLine.split(" ");
		String method = parts[0];
		String target = parts.length > 1 ? parts[1] : "/";
		// An absolute URI (as sent to an HTTP proxy) is reduced to its path.
		if (target.startsWith("http://")) {
			int slash = target.indexOf('/', 7);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		Map<String, String> headers = new LinkedHashMap<String, String>();
		String line;
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
		}
		byte[] bodyBytes;
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			ByteArrayOutputStream chunks = new ByteArrayOutputStream();
			int size;
			while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
				chunks.write(readFully(in, size));
				readLine(in);
			}
			while ((line = readLine(in)) != null && !line.isEmpty()) {
				// trailers
			}
			bodyBytes = chunks.toByteArray();
		} else {
			String length = headers.get("content-length");
			bodyBytes = readFully(in, length == null ? 0 : Integer.parseInt(length));
		}
		String body = new String(bodyBytes, StandardCharsets.UTF_8);
		received.add(new Received(host, port, method, target, body));

		String path = target;
		String query = "";
		int question = target.indexOf('?');
		if (question >= 0) {
			path = target.substring(0, question);
			query = target.substring(question + 1);
		}
		// Repeated slashes are one, as in the usual servlet containers ("//notice/...").
		path = path.replaceAll("/{2,}", "/");

		if ("POST".equals(method)) {
			String answer = data.api(path, body);
			if (answer == null) {
				respond(out, 404, "text/plain; charset=UTF-8", bytes("no such endpoint: " + path));
			} else {
				respond(out, 200, "application/json; charset=UTF-8", bytes(answer));
			}
			return;
		}
		if (path.equals("/redirect")) {
			String html = data.redirectPage(param(query, "p"));
			respondHtml(out, html);
			return;
		}
		if (path.equals("/news/getNewsinfoByWap")) {
			respondHtml(out, data.newsPage(param(query, "id")));
			return;
		}
		byte[] file = data.file(path);
		if (file == null) {
			respond(out, 404, "text/plain; charset=UTF-8", bytes("not found: " + path));
		} else {
			respond(out, 200, contentType(path), file);
		}
	}

	private static void respondHtml(OutputStream out, String html) throws IOException {
		if (html == null) {
			respond(out, 404, "text/html; charset=UTF-8", bytes("<html><body>404</body></html>"));
		} else {
			respond(out, 200, "text/html; charset=UTF-8", bytes(html));
		}
	}

	private static void respond(OutputStream out, int status, String contentType, byte[] body) throws IOException {
		String reason = status == 200 ? "OK" : "Not Found";
		String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
				+ "Content-Type: " + contentType + "\r\n"
				+ "Content-Length: " + body.length + "\r\n"
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String contentType(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		if (p.endsWith(".png")) {
			return "image/png";
		} else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (p.endsWith(".mp4")) {
			return "video/mp4";
		} else if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		} else if (p.endsWith(".html")) {
			return "text/html; charset=UTF-8";
		}
		return "application/octet-stream";
	}

	private static String param(String query, String name) throws IOException {
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			if (key.equals(name)) {
				return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private static byte[] readFully(InputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("connection closed");
		}
		byte[] buffer = new byte[length];
		int done = 0;
		while (done < length) {
			int n = in.read(buffer, done, length - done);
			if (n < 0) {
				throw new IOException("connection closed");
			}
			done += n;
		}
		return buffer;
	}
}
