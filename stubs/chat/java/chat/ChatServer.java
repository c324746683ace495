// Stand-in for the app's chat server (socket.io and its file API), written from the app's callers
// (SEChatManager, SEChatFragment, MessageAdapter). Not part of the app.
package chat;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The chat server on 127.0.0.1, on netty-socketio 1.7 (Engine.IO 3, as the app's socket.io-client
 * 1.0.1 speaks it). Socket events as SEChatFragment emits and listens for them:
 * <ul>
 * <li>addUser {username}: the socket joins the room of that user id;</li>
 * <li>newMessage {comment, from, to, file}: kept, and sent on as newMessage to the sockets of "to";</li>
 * <li>loadOldMessages {from, to, pageNo}: answered with oldMessages, one page (20) of the
 * conversation of the two, newest first; an empty page past the end;</li>
 * <li>startTyping, stopTyping {from, to}: sent on to the sockets of "to".</li>
 * </ul>
 * HTTP on the same port: POST /api/v3/files (multipart part "file", as FileUploadTask sends it)
 * keeps the file and answers {"image": name}; GET /api/v3/files/{name} gives it back;
 * GET /conversations/{userId} lists the last message of each conversation of that user, newest
 * first (the backend stand-in's users/mychats reads it).
 *
 * <pre>
 * ChatServer chat = ChatServer.start(0);   // free port
 * chat.baseUrl();                          // "http://127.0.0.1:PORT"
 * chat.stop();
 * </pre>
 */
public final class ChatServer {

    static final int PAGE = 20;
    static final long MAX_FILE = 5 * 1024 * 1024;
    static final ObjectMapper JSON = new ObjectMapper();
    /** Times as the app reads them (RetailUtils.formatDateTimeSlash): UTC, three digits of milliseconds. */
    static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).withZone(ZoneOffset.UTC);

    private final SocketIOServer io;
    private final int port;
    /** Every message kept, oldest first. */
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong fileCount = new AtomicLong();

    private ChatServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAllowCustomRequests(true);
        config.setMaxHttpContentLength((int) MAX_FILE + 64 * 1024);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "chatHttp", new Http());
            }
        });
        io.addEventListener("addUser", Map.class, (client, data, ack) -> {
            Object user = data.get("username");
            if (user != null) {
                client.joinRoom(user.toString());
                log("addUser " + user);
            }
        });
        io.addEventListener("newMessage", Map.class, (client, data, ack) -> newMessage(data));
        io.addEventListener("loadOldMessages", Map.class, (client, data, ack) -> loadOldMessages(client, data));
        for (String typing : new String[]{"startTyping", "stopTyping"}) {
            io.addEventListener(typing, Map.class, (client, data, ack) -> {
                if (data.get("from") != null && data.get("to") != null) {
                    Map<String, Object> event = new LinkedHashMap<>();
                    event.put("from", data.get("from").toString());
                    event.put("to", data.get("to").toString());
                    io.getRoomOperations(data.get("to").toString()).sendEvent(typing, event);
                }
            });
        }
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static ChatServer start(int port) {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        ChatServer server = new ChatServer(port);
        server.io.start();
        log("listening on " + server.baseUrl());
        return server;
    }

    /** The address the app's setting retail.chat.url takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        io.stop();
    }

    private void newMessage(Map<?, ?> data) {
        String from = text(data, "from");
        String to = text(data, "to");
        String comment = text(data, "comment");
        String file = text(data, "file");
        if (from == null || to == null || (comment == null && file == null)) {
            log("newMessage without from, to or content: dropped");
            return;
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("from", from);
        message.put("to", to);
        if (comment != null) message.put("comment", comment);
        if (file != null) message.put("file", file);
        message.put("created", TIME.format(Instant.now()));
        synchronized (messages) {
            messages.add(message);
        }
        log("newMessage " + from + " -> " + to);
        io.getRoomOperations(to).sendEvent("newMessage", message);
    }

    private void loadOldMessages(SocketIOClient client, Map<?, ?> data) {
        String a = text(data, "from");
        String b = text(data, "to");
        int pageNo = data.get("pageNo") instanceof Number ? ((Number) data.get("pageNo")).intValue() : 1;
        List<Map<String, Object>> page = new ArrayList<>();
        synchronized (messages) {
            int skip = (Math.max(pageNo, 1) - 1) * PAGE;
            for (int i = messages.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                Map<String, Object> m = messages.get(i);
                if (between(m, a, b) && skip-- <= 0) page.add(m);
            }
        }
        client.sendEvent("oldMessages", page);
    }

    /** The last message of each conversation of the user, newest first. */
    public List<Map<String, Object>> conversations(String user) {
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Map<String, Object> m = messages.get(i);
                String other = user.equals(m.get("from")) ? (String) m.get("to")
                        : user.equals(m.get("to")) ? (String) m.get("from") : null;
                if (other != null) last.putIfAbsent(other, m);
            }
        }
        return new ArrayList<>(last.values());
    }

    private static boolean between(Map<String, Object> m, String a, String b) {
        return (m.get("from").equals(a) && m.get("to").equals(b)) || (m.get("from").equals(b) && m.get("to").equals(a));
    }

    private static String text(Map<?, ?> data, String key) {
        Object v = data.get(key);
        return v == null || v.toString().isEmpty() ? null : v.toString();
    }

    private static void log(String line) {
        System.out.println("[chat] " + line);
    }

    /** The chat host's HTTP part: the file API and the conversation list. */
    @ChannelHandler.Sharable
    private final class Http extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws JsonProcessingException {
            if (!(msg instanceof FullHttpRequest)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest req = (FullHttpRequest) msg;
            String path = new QueryStringDecoder(req.uri()).path();
            FullHttpResponse res;
            if (req.method().equals(HttpMethod.POST) && path.equals("/api/v3/files")) {
                res = upload(req);
            } else if (req.method().equals(HttpMethod.GET) && path.startsWith("/api/v3/files/")) {
                byte[] bytes = files.get(QueryStringDecoder.decodeComponent(path.substring("/api/v3/files/".length())));
                res = bytes == null ? json(HttpResponseStatus.NOT_FOUND, "{\"error\":\"File not found\"}")
                        : reply(HttpResponseStatus.OK, bytes, contentType(path));
            } else if (req.method().equals(HttpMethod.GET) && path.startsWith("/conversations/")) {
                res = json(HttpResponseStatus.OK, JSON.writeValueAsString(conversations(path.substring("/conversations/".length()))));
            } else {
                ctx.fireChannelRead(msg);
                return;
            }
            log(req.method() + " " + path + " -> " + res.status().code());
            req.release();
            ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }

        private FullHttpResponse upload(FullHttpRequest req) {
            HttpPostRequestDecoder decoder = null;
            try {
                decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
                InterfaceHttpData part = decoder.getBodyHttpData("file");
                if (!(part instanceof FileUpload)) {
                    return json(HttpResponseStatus.BAD_REQUEST, "{\"error\":\"No file\"}");
                }
                FileUpload upload = (FileUpload) part;
                if (upload.length() == 0 || upload.length() > MAX_FILE) {
                    return json(HttpResponseStatus.BAD_REQUEST, "{\"error\":\"The file must hold 1 byte to 5 MB\"}");
                }
                String name = fileCount.incrementAndGet() + "-" + upload.getFilename().replaceAll("[^A-Za-z0-9._]", "_");
                files.put(name, upload.get());
                return json(HttpResponseStatus.OK, "{\"image\":\"" + name + "\"}");
            } catch (IOException | RuntimeException e) {
                return json(HttpResponseStatus.BAD_REQUEST, "{\"error\":\"Not a multipart upload\"}");
            } finally {
                if (decoder != null) decoder.destroy();
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".txt")) return "text/plain";
        return "image/jpeg";
    }

    private static FullHttpResponse json(HttpResponseStatus status, String body) {
        return reply(status, body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static FullHttpResponse reply(HttpResponseStatus status, byte[] body, String type) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        res.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
        return res;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ChatServer server = start(port);
        System.out.println("Chat stand-in running at " + server.baseUrl() + " (Ctrl+C stops it)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
