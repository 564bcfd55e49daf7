// Stand-in for the app-list feed server of the ad library: the JDK's HttpServer on 127.0.0.1 (a free port) serving
// the files of stubs/feed under /feed/ (the feed stubs/feed/apps/list.json and its images in stubs/feed/images).
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class FeedServer {
	private static HttpServer server;

	private FeedServer() {
	}

	/**
	 * Starts the server once (later calls reuse it) on the folder stubs/feed of the project root, and returns the
	 * feed's address, the value for AdConstants.baseUrl.
	 */
	public static synchronized String start() throws IOException {
		if (server == null) {
			final File root = new File("stubs/feed");
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/feed/", exchange -> serve(exchange, root));
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed/apps/list.json";
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void serve(HttpExchange exchange, File root) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/feed/".length());
		File file = new File(root, path);
		boolean ok = !path.contains("..") && file.isFile();
		byte[] body = ok ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".json") ? "application/json" : "image/png");
		exchange.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
