// Stand-in for the studio's self-ad server, not compiled into the app: it prints each stat it
// receives and answers it with the self-ad of a data file.
// java stubs/server/AdServer.java PORT stubs/server/selfad.json
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdServer {
	public static void main(String[] args) throws Exception {
		byte[] ad = Files.readAllBytes(Path.of(args[1]));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost",
				Integer.parseInt(args[0])), 0);
		server.createContext("/stat", exchange -> {
			System.out.println("stat " + exchange.getRequestURI().getQuery());
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, ad.length);
			exchange.getResponseBody().write(ad);
			exchange.close();
		});
		server.start();
		System.out.println("listening on " + args[0]);
	}
}
