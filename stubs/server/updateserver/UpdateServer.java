/*
 * Stand-in for the maker's update server (host updates.example), reached through the JVM's
 * http.proxyHost/http.proxyPort settings. It serves the files of a folder that mirrors the URL
 * paths; a folder whose name ends in ".zip" is sent as a zip of what it holds. A POST to
 * /lvoc/reporter/report.php keeps the decoded "report" field (printed and appended to a file)
 * and answers "ok".
 *
 * Run: java stubs/server/updateserver/UpdateServer.java FOLDER PORT_FILE REPORT_FILE
 * It listens on a free port of 127.0.0.1 and writes that port to PORT_FILE.
 */
package updateserver;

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
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class UpdateServer {

    private UpdateServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), Path.of(args[2]));
        Files.writeString(Path.of(args[1]), String.valueOf(server.getAddress().getPort()));
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static HttpServer start(Path root, Path reportFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                if (exchange.getRequestMethod().equals("POST")) {
                    report(exchange, reportFile);
                } else {
                    serve(exchange, root.resolve("." + exchange.getRequestURI().getPath()).normalize(), root);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, Path file, Path root) throws IOException {
        byte[] body;
        if (!file.startsWith(root)) {
            body = null;
        } else if (Files.isDirectory(file) && file.getFileName().toString().endsWith(".zip")) {
            body = zip(file);
        } else if (Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        } else {
            body = null;
        }
        System.out.println("GET " + exchange.getRequestURI() + (body == null ? " 404" : " 200"));
        if (body == null) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, body);
        }
    }

    private static byte[] zip(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
            List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            for (Path f : files) {
                zip.putNextEntry(new ZipEntry(folder.relativize(f).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void report(HttpExchange exchange, Path reportFile) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String report = null;
        for (String field : form.split("&")) {
            if (field.startsWith("report=")) {
                report = URLDecoder.decode(field.substring("report=".length()), StandardCharsets.UTF_8);
            }
        }
        if (report == null) {
            System.out.println("POST " + exchange.getRequestURI() + " without a report field");
            send(exchange, 400, "no report".getBytes(StandardCharsets.UTF_8));
            return;
        }
        System.out.println("Report received:\n" + report);
        Files.writeString(reportFile, report + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
