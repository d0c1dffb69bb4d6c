package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Syvinex SDK's server (Syvinex.URL_SERVER) and the dj37 game-center server
 * (Danji37.URL_GAME_CENTER): one JDK HTTP server on this machine. start() points the standard
 * HTTP proxy setting (http.proxyHost, http.proxyPort) at it, so the apps' addresses stay as
 * written; it answers by the host asked for.
 *
 * The SDK's messages are binary (DataOutputStream), each beginning with its type: init is
 * answered with a client config (a client id and a user id it hands out), pay (kept in
 * payRequests) with an order it makes, and pay_result (a channel's report) is kept in payReports;
 * each is printed. Its settings, read from the system properties of the same names:
 * server.channel, server.showGameCenter, server.showBBS, server.shieldPaymentType,
 * server.smsIndex (the channel a pay goes through) and server.failGroup (a game-center group whose
 * load fails). payStatus (1 paid at once, 2 user restricted) is set by tests alone.
 */
public class StubServer implements HttpHandler {

    private static final String[][] GAMES = {
            {"星际跳跃", "水果连连看", "疯狂赛车"},
            {"方块大作战", "小鸟回家"},
            {"数独大师", "拼图乐园", "找不同"},
            {"勇者冒险", "丛林探险"}};

    public int channel = Integer.getInteger("server.channel", 100);
    public int showGameCenter = Integer.getInteger("server.showGameCenter", 1);
    public int showBBS = Integer.getInteger("server.showBBS", 1);
    public String shieldPaymentType = System.getProperty("server.shieldPaymentType", "");
    public int smsIndex = Integer.getInteger("server.smsIndex", 1);
    public int failGroup = Integer.getInteger("server.failGroup", 0);
    public int payStatus = 0;

    public final List<String> payRequests = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> payReports = Collections.synchronizedList(new ArrayList<String>());

    private HttpServer http;
    private int users = 10000;
    private int clients = 0;
    private int orders = 0;

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this);
        http.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        byte[] reply;
        try {
            reply = "gamecenter.example".equals(exchange.getRequestURI().getHost())
                    ? games(new String(request, StandardCharsets.UTF_8)) : sdk(request);
        } catch (IOException e) {
            reply = null;
        }
        if (reply == null) {
            exchange.sendResponseHeaders(500, -1);
        } else {
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        }
        exchange.close();
    }

    private synchronized byte[] sdk(byte[] request) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(request));
        String type = in.readUTF();
        int userId = in.readInt();
        String deviceId = in.readUTF();
        String imsi = in.readUTF();
        int gameId = in.readInt();
        String deviceInfo = in.readUTF();
        int channelId = in.readInt();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(type);
        if ("init".equals(type)) {
            in.readUTF();
            int uid = userId != 0 ? userId : ++users;
            out.writeInt(++clients);
            out.writeInt(uid);
            out.writeInt(channel);
            out.writeInt(showGameCenter);
            out.writeInt(showBBS);
            out.writeUTF(shieldPaymentType);
            print(String.format("init: game %s, imsi %s, device %s (%s): client %s, user %s",
                    gameId, imsi, deviceId, deviceInfo, clients, uid));
        } else if ("pay".equals(type)) {
            String item = in.readUTF();
            int fee = in.readInt();
            String feePoint = in.readUTF();
            byte[] orderNo = String.format("%d%08d", gameId, ++orders)
                    .getBytes(StandardCharsets.US_ASCII);
            out.writeByte(payStatus);
            out.writeByte(smsIndex);
            out.writeShort(orderNo.length);
            out.write(orderNo);
            String pay = String.format("user %s, point %s, fee %s, item %s: status %s,"
                    + " smsIndex %s, order %s", userId, feePoint, fee, item, payStatus, smsIndex,
                    new String(orderNo, StandardCharsets.US_ASCII));
            payRequests.add(pay);
            print("pay: " + pay);
        } else if ("pay_result".equals(type)) {
            String report = String.format(
                    "user %s, client %s, payType %s, status %s, order %s, extra %s, code %s",
                    userId, in.readInt(), in.readInt(), in.readInt(), in.readUTF(), in.readUTF(),
                    in.readUTF());
            payReports.add(report);
            out.writeByte(1);
            print("pay report: " + report);
        } else {
            return null;
        }
        return bytes.toByteArray();
    }

    private byte[] games(String form) throws IOException {
        int groupId = 0;
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if ("groupId".equals(keyValue[0])) {
                groupId = Integer.parseInt(URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        if (groupId < 1 || groupId > GAMES.length || groupId == failGroup) {
            print("game center: group " + groupId + " fails");
            return null;
        }
        StringBuilder json = new StringBuilder("{\"groupId\":" + groupId + ",\"games\":[");
        for (int i = 0; i < GAMES[groupId - 1].length; i++) {
            json.append(i > 0 ? "," : "").append('"').append(GAMES[groupId - 1][i]).append('"');
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void print(String line) {
        System.out.println("server: " + line);
    }

}
