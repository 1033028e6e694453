// Stand-in for the ad service's More Apps server. It serves MoreApp/get_ads_json.php, the list of
// the apps it was given, and MoreApp/icons/N.png, a plain square icon in a colour of each app's
// own. Start it on this machine with
//   java stubs/moreappserver/MoreAppServer.java 8080 "First app" "Second app"
// and point the app at it with the system property moreapp.base.url=http://127.0.0.1:8080/
package moreappserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class MoreAppServer {
    private final HttpServer server;

    public MoreAppServer(int port, final List<String> appNames) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/MoreApp/get_ads_json.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StringBuilder json = new StringBuilder("{\"MoreApp\":[");
                for (int i = 0; i < appNames.size(); i++) {
                    String id = String.valueOf(i + 1);
                    json.append(i == 0 ? "" : ",")
                            .append("{\"advertisement_id\":\"").append(id)
                            .append("\",\"app_name\":\"").append(appNames.get(i).replace("\\", "\\\\").replace("\"", "\\\""))
                            .append("\",\"icon\":\"icons/").append(id)
                            .append(".png\",\"target_url\":\"https://apps.example/").append(id).append("\"}");
                }
                send(exchange, "application/json", json.append("]}").toString().getBytes("UTF-8"));
            }
        });
        server.createContext("/MoreApp/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().replaceAll(".*/", "").replace(".png", "");
                BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int color = 0x3F51B5 + name.hashCode() * 0x2F4A1B;
                for (int x = 0; x < 48; x++) {
                    for (int y = 0; y < 48; y++) {
                        icon.setRGB(x, y, color);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(icon, "png", png);
                send(exchange, "image/png", png.toByteArray());
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new MoreAppServer(Integer.parseInt(args[0]), Arrays.asList(args).subList(1, args.length));
        System.out.println("More Apps stand-in server on http://127.0.0.1:" + args[0] + "/MoreApp/");
    }
}
