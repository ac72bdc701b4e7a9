/*
 * Stand-in for the book server: serves the files of a folder over HTTP on this machine's loopback
 * address, as the real server serves ncert/class_data.php and
 * ncert/AllPDF/<class>/<book>/<chapter>.pdf; a missing file is a 404.
 * Run: java stubs/bookserver/BookServer.java [port] [folder]   (8080 and stubs/bookserver by default)
 */
package bookserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BookServer {

    /** Serves root on port (0 picks a free one) until stop is called on the server. */
    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String root_path = root.getCanonicalPath() + File.separator;
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile() && file.getCanonicalPath().startsWith(root_path)) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream output = exchange.getResponseBody()) {
                    output.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs/bookserver");
        HttpServer server = start(port, root);
        System.out.println("Book server: http://127.0.0.1:" + server.getAddress().getPort() + "/ncert/ serving " + root);
    }
}
