/*
 * Stand-in for the online frame server, which can't be had: serves a folder of frames over HTTP on
 * 127.0.0.1. Point the app's hosts at it with the JVM properties http.proxyHost=127.0.0.1 and
 * http.proxyPort=<the port start() returns>.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each sub-folder NAME of the folder is one frame holding thumb.png, frame.png and dimen.txt.
 * POST /psm/ws_psmframelist.asmx with the SOAP call get_frame_name_list and name "frame" lists
 * the sub-folder names, sorted; GET /psm/frames/NAME/FILE serves one of those files. Requests
 * may carry the absolute URL, as requests through a proxy do.
 */
public class PLSHOROT_FrameServer {

    private static final String NAMESPACE = "ns_psmframelist";
    private static final String METHOD = "get_frame_name_list";
    private static final Pattern NAME = Pattern.compile("<(?:\\w+:)?name(?:\\s[^>]*)?>([^<]*)</(?:\\w+:)?name>");
    private static final Pattern FRAME_FILE = Pattern.compile("/psm/frames/([^/]+)/(thumb\\.png|frame\\.png|dimen\\.txt)");

    private final File folder;
    private HttpServer server;

    public PLSHOROT_FrameServer(File folder) {
        this.folder = folder;
    }

    /** Starts serving on an ephemeral port of 127.0.0.1 and returns that port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher frameFile = FRAME_FILE.matcher(path);
        File file = frameFile.matches() ? new File(folder, frameFile.group(1) + "/" + frameFile.group(2)) : null;
        if ("POST".equals(method) && "/psm/ws_psmframelist.asmx".equals(path)) {
            answerList(exchange);
        } else if ("GET".equals(method) && file != null && file.isFile()) {
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "text/plain");
            exchange.sendResponseHeaders(200, file.length());
            Files.copy(file.toPath(), exchange.getResponseBody());
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    /** A wrong SOAPAction gets a soap:Fault; a name other than "frame" gets an empty list. */
    private void answerList(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder body = new StringBuilder();
        int status = 200;
        if (!("\"" + NAMESPACE + "/" + METHOD + "\"").equals(exchange.getRequestHeaders().getFirst("SOAPAction"))) {
            status = 500;
            body.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown SOAPAction</faultstring></soap:Fault>");
        } else {
            body.append('<').append(METHOD).append("Response xmlns=\"").append(NAMESPACE).append("\"><")
                    .append(METHOD).append("Result>");
            Matcher name = NAME.matcher(request);
            if (name.find() && "frame".equals(name.group(1).trim())) {
                String[] frames = folder.list();
                Arrays.sort(frames);
                for (String frame : frames) {
                    if (new File(folder, frame).isDirectory()) {
                        body.append("<string>").append(escape(frame)).append("</string>");
                    }
                }
            }
            body.append("</").append(METHOD).append("Result></").append(METHOD).append("Response>");
        }
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, xml.length);
        exchange.getResponseBody().write(xml);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
