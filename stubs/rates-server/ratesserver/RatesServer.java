// Stand-in for the app's rates server (www.rates.example/rss2.zip, read by CurrencyDownloader) and
// for the translation list on www.unitapp.example/trans (read by MoreActivity.isTranslationNeeded),
// which can't be had. GET /rss2.zip answers a zip whose one entry rss2.csv is made from a CSV file
// read at each request (first line the date in epoch seconds, then CODE,rate lines; LF);
// GET /trans answers the language codes of a text file, joined by commas. A file that can't be read
// gives 500. The tests start it in-process; `java RatesServer.java [port] [csv] [trans]` starts it
// alone (default port 80, the port the app's URLs name).
package ratesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class RatesServer {

    private final HttpServer server;

    private RatesServer(HttpServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        File csv = new File(args.length > 1 ? args[1] : "rss2.csv");
        File trans = new File(args.length > 2 ? args[2] : "trans.txt");
        start(port, csv, trans);
        System.out.println("serving " + csv + " and " + trans + " on 127.0.0.1:" + port);
    }

    /** Listens on this machine's loopback address, where the test hosts file points the app. */
    public static RatesServer start(int port, final File csv, final File trans) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rss2.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, "application/zip", csv, true);
            }
        });
        server.createContext("/trans", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, "text/plain; charset=utf-8", trans, false);
            }
        });
        server.start();
        return new RatesServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String type, File file, boolean zip) throws IOException {
        byte[] body;
        int status = 200;
        try {
            body = zip ? zipRates(lines(file)) : languages(lines(file));
        } catch (IOException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The file's lines, trimmed, without blank ones (the app parses neither CR nor blank rows). */
    private static List<String> lines(File file) throws IOException {
        List<String> out = new ArrayList<String>();
        for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\r?\n")) {
            if (line.trim().length() > 0) {
                out.add(line.trim());
            }
        }
        return out;
    }

    private static byte[] zipRates(List<String> rows) throws IOException {
        StringBuilder csv = new StringBuilder();
        for (String row : rows) {
            csv.append(row).append('\n');
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("rss2.csv"));
        zip.write(csv.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** Codes may stand one a line or several on a line, apart by commas or spaces. */
    private static byte[] languages(List<String> lines) {
        StringBuilder codes = new StringBuilder();
        for (String line : lines) {
            for (String code : line.split("[,\\s]+")) {
                if (code.length() > 0) {
                    codes.append(codes.length() > 0 ? "," : "").append(code);
                }
            }
        }
        return codes.append('\n').toString().getBytes(StandardCharsets.UTF_8);
    }
}
