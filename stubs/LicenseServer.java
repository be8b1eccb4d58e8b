/*
 * Stand-in for the licence server that OnlineVerifyTask asks. It answers every request with a
 * refusal, never the hash the check expects, so every licensed task stays refused against it.
 * Run: java stubs/LicenseServer.java PORT   (listens on 127.0.0.1:PORT)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] body = "refused".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("licence stand-in refusing on 127.0.0.1:" + args[0]);
	}
}
