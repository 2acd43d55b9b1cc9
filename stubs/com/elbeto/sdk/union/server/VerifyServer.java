// Stand-in for the union's sign-in verify server (see README.md): answers a playerId with a union
// user id made from it and a fresh token, and refuses an empty playerId.
package com.elbeto.sdk.union.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyServer {

    private final HttpServer mServer;

    public VerifyServer(String verifyUrl) throws IOException {
        URL url = new URL(verifyUrl);
        mServer = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        mServer.createContext(url.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    byte[] body = verify(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } catch (JSONException e) {
                    exchange.sendResponseHeaders(400, -1);
                } finally {
                    exchange.close();
                }
            }
        });
        mServer.start();
    }

    private static byte[] verify(String request) throws JSONException, IOException {
        String playerId = new JSONObject(request).optString("playerId");
        JSONObject answer = new JSONObject().put("success", !playerId.isEmpty());
        if (playerId.isEmpty()) {
            answer.put("msg", "校验失败：playerId为空");
        } else {
            String userId = UUID.nameUUIDFromBytes(playerId.getBytes("UTF-8")).toString();
            answer.put("userId", userId).put("token", UUID.randomUUID().toString());
        }
        return answer.toString().getBytes("UTF-8");
    }

    public void stop() {
        mServer.stop(0);
    }
}
