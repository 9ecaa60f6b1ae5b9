package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.Consumer;

/**
 * Stand-in for the game's own server (push.example, global.example), which is not here: it
 * answers each GET with 200 and a short body and hands on the whole URL of each request. The app
 * reaches it through Java's proxy setting. Run: java stubs/server/GameServer.java [port]
 */
public class GameServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		start(port, System.out::println);
		System.out.println("GameServer listening on 127.0.0.1:" + port);
	}

	public static HttpServer start(int port, Consumer<String> requests) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			requests.accept(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			byte[] body = "OK".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
