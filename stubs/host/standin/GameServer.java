/*
 * Stand-in for the game's server, which is not ours and is not rebuilt here. It runs on one
 * loopback port and speaks socket.io (netty-socketio) to the app's socket.io-client: every "req"
 * the app emits, the request JSON encrypted with the app's own CryptLib, is decrypted, recorded
 * and answered from a script with "res" events, each one the reply JSON encrypted the same way.
 * The same port serves the plain HTTP the app asks for: POST /config (the server configuration,
 * pointing the socket at this server), POST /upp (the profile picture upload) and GET /pp/<name>
 * (that picture), GET /json/ (the IP lookup) and POST /push (the push service).
 *
 * Script: {"country": {"country": ..., "countryCode": ...}, "config": {...}, "on": {"<en>": [
 * {"delay": ms, "reply": {...}}, ...]}}. The replies to a request are sent in order, each one
 * "delay" ms after the previous. A string value "$a.b" in a reply is replaced by the value at
 * a.b in the request it answers (e.g. "$data.un"); when the request has no such value the
 * string stays as written. A reply with "when": {"a.b": value} is sent only when the request has
 * that value there, one with "unless": {"a.b": value} only when it has not.
 */
package standin;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.norvovo.mindi.trump.card.Utils.CryptLib;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    /** The default script that start() loads: every file of this folder (relative to the project folder), by name. */
    public static final String DEFAULT_SCRIPTS = "stubs/host/standin/scripts";
    private static final String KEY = "YOUR_SECRET_KEY", IV = "YOUR_SECRET_IV";

    /** One profile picture received on /upp; it is served back at /pp/ + name. */
    public static class Upload {
        public final String userId, un, name;
        public final byte[] picture;

        Upload(String userId, String un, String name, byte[] picture) {
            this.userId = userId;
            this.un = un;
            this.name = name;
            this.picture = picture;
        }
    }

    private final int port;
    private final SocketIOServer server;
    private final CryptLib cryptLib;
    /** Sends the replies, in order; listeners run on netty threads, which must not wait. */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final JSONObject script = new JSONObject();
    private final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();
    private final List<JSONObject> pushes = new CopyOnWriteArrayList<JSONObject>();
    private final List<Upload> uploads = new CopyOnWriteArrayList<Upload>();
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();

    /** Starts on a free loopback port with the default script (DEFAULT_SCRIPTS). */
    public static GameServer start() throws Exception {
        GameServer gameServer = new GameServer();
        gameServer.loadDefault();
        return gameServer;
    }

    /** Loads the default script again, e.g. after a test replaced some of its replies. */
    public void loadDefault() throws IOException, JSONException {
        String[] files = new java.io.File(DEFAULT_SCRIPTS).list();
        Arrays.sort(files);
        for (String file : files)
            loadFile(DEFAULT_SCRIPTS + "/" + file);
    }

    private GameServer() throws Exception {
        cryptLib = new CryptLib();
        // netty-socketio does not tell which port it bound, so a free one is picked first.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAllowCustomRequests(true);
        config.setMaxHttpContentLength(8 * 1024 * 1024);
        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "standinHttp", new Http());
            }
        });
        server.addEventListener("req", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String data, AckRequest ackRequest) throws Exception {
                JSONObject request = new JSONObject(cryptLib.decryptSimple(data, KEY, IV));
                received.add(request);
                answer(client, request);
            }
        });
        server.start();
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * Replaces the script's parts that scriptJson names ("country", "config"), and the replies of
     * each request that its "on" names; the others stay.
     */
    public void load(String scriptJson) throws JSONException {
        JSONObject parts = new JSONObject(scriptJson);
        synchronized (script) {
            for (Iterator<String> names = parts.keys(); names.hasNext(); ) {
                String name = names.next();
                if (name.equals("on") && script.has("on")) {
                    JSONObject on = parts.getJSONObject("on");
                    for (Iterator<String> ens = on.keys(); ens.hasNext(); ) {
                        String en = ens.next();
                        script.getJSONObject("on").put(en, on.get(en));
                    }
                } else {
                    script.put(name, parts.get(name));
                }
            }
        }
    }

    public void loadFile(String path) throws IOException, JSONException {
        load(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /** Sends an event without a request to every connected client. */
    public void push(JSONObject event) {
        server.getBroadcastOperations().sendEvent("res", encrypt(event));
    }

    /** The socket requests received so far, oldest first. */
    public List<JSONObject> received() {
        return new ArrayList<JSONObject>(received);
    }

    /** The JSON bodies sent to /push so far. */
    public List<JSONObject> pushes() {
        return new ArrayList<JSONObject>(pushes);
    }

    public List<Upload> uploads() {
        return new ArrayList<Upload>(uploads);
    }

    /** Forgets what was received (requests, pushes, uploads), e.g. between tests sharing a server. */
    public void clear() {
        received.clear();
        pushes.clear();
        uploads.clear();
    }

    /**
     * Returns the first received request named en, calling idle (e.g. idling the paused main
     * looper) between looks. Not for netty threads.
     */
    public JSONObject waitFor(String en, long timeoutMs, Runnable idle) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (JSONObject request : received) {
                if (en.equals(request.optString("en")))
                    return request;
            }
            if (System.currentTimeMillis() > end)
                throw new AssertionError("no \"" + en + "\" request within " + timeoutMs + " ms; received " + received);
            idle.run();
            Thread.sleep(10);
        }
    }

    /** Takes about 4 s (netty's shutdown). */
    public void stop() {
        timer.shutdownNow();
        server.stop();
    }

    private void answer(final SocketIOClient client, JSONObject request) throws JSONException {
        JSONArray replies;
        synchronized (script) {
            JSONObject on = script.optJSONObject("on");
            replies = on == null ? null : on.optJSONArray(request.optString("en"));
        }
        if (replies == null)
            return;
        long at = 0;
        for (int i = 0; i < replies.length(); i++) {
            JSONObject step = replies.getJSONObject(i);
            if (!matches(step.optJSONObject("when"), request, true) || !matches(step.optJSONObject("unless"), request, false))
                continue;
            at += step.optLong("delay");
            final JSONObject reply = (JSONObject) fill(step.getJSONObject("reply"), request);
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    client.sendEvent("res", encrypt(reply));
                }
            }, at, TimeUnit.MILLISECONDS);
        }
    }

    /** Whether every "a.b" of values is (or, with equal false, each is not) the request's value at a.b. */
    private static boolean matches(JSONObject values, JSONObject request, boolean equal) throws JSONException {
        if (values == null)
            return true;
        for (Iterator<String> paths = values.keys(); paths.hasNext(); ) {
            String path = paths.next();
            if (String.valueOf(values.get(path)).equals(String.valueOf(fill("$" + path, request))) != equal)
                return false;
        }
        return true;
    }

    /** A copy of value with each "$a.b" string replaced by the request's value at a.b. */
    private static Object fill(Object value, JSONObject request) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value, out = new JSONObject();
            for (Iterator<String> names = in.keys(); names.hasNext(); ) {
                String name = names.next();
                out.put(name, fill(in.get(name), request));
            }
            return out;
        }
        if (value instanceof JSONArray) {
            JSONArray in = (JSONArray) value, out = new JSONArray();
            for (int i = 0; i < in.length(); i++)
                out.put(fill(in.get(i), request));
            return out;
        }
        if (value instanceof String && ((String) value).startsWith("$")) {
            Object found = request;
            for (String name : ((String) value).substring(1).split("\\."))
                found = found instanceof JSONObject ? ((JSONObject) found).opt(name) : null;
            if (found != null)
                return found;
        }
        return value;
    }

    private String encrypt(JSONObject json) {
        try {
            return cryptLib.encryptSimple(json.toString(), KEY, IV);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private JSONObject part(String name) throws JSONException {
        synchronized (script) {
            return new JSONObject(script.getJSONObject(name).toString());
        }
    }

    /** The plain HTTP routes; anything else goes on to netty-socketio's wrong-URL answer. */
    private class Http extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) throws Exception {
            String path = new QueryStringDecoder(request.uri()).path();
            String type = "application/json";
            byte[] body;
            try {
                if (path.equals("/config")) {
                    JSONObject config = part("config");
                    JSONObject info = config.getJSONObject("info");
                    info.put("host", "127.0.0.1");
                    info.put("port", String.valueOf(port));
                    info.put("proto", "http");
                    body = bytes(config);
                } else if (path.startsWith("/json")) {
                    JSONObject lookup = part("country");
                    lookup.put("query", ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress());
                    lookup.put("status", "success");
                    body = bytes(lookup);
                } else if (path.equals("/push")) {
                    pushes.add(new JSONObject(request.content().toString(StandardCharsets.UTF_8)));
                    body = bytes(new JSONObject().put("status", 1));
                } else if (path.equals("/upp")) {
                    body = bytes(upload(request));
                } else if (path.startsWith("/pp/") && pictures.containsKey(path.substring(4))) {
                    body = pictures.get(path.substring(4));
                    type = "image/png";
                } else {
                    ctx.fireChannelRead(request.retain());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                respond(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            respond(ctx, HttpResponseStatus.OK, type, body);
        }

        private JSONObject upload(FullHttpRequest request) throws IOException, JSONException {
            HttpPostRequestDecoder form = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
            try {
                String userId = ((Attribute) form.getBodyHttpData("user_id")).getValue();
                String un = ((Attribute) form.getBodyHttpData("un")).getValue();
                byte[] picture = ((FileUpload) form.getBodyHttpData("pp")).get();
                String name = userId + "_" + pictures.size() + ".png";
                pictures.put(name, picture);
                uploads.add(new Upload(userId, un, name, picture));
                return new JSONObject().put("status_code", 1).put("img_path", "/pp/" + name);
            } finally {
                form.destroy();
            }
        }

        private byte[] bytes(JSONObject json) {
            return json.toString().getBytes(StandardCharsets.UTF_8);
        }

        private void respond(ChannelHandlerContext ctx, HttpResponseStatus status, String type, byte[] body) {
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.length);
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
