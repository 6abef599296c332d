package com.syvero.toon.stub.im;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.function.Function;

/**
 * Replacement for the app's IM server (the real one can't be had): a TCP server on 127.0.0.1
 * speaking the app's packet form (com.solvotec.im.connect.packet.PacketData): a 6-byte header
 * (int32 body length, uint8 type, uint8 flags; big-endian) and a body of UTF-8 JSON. State is in
 * memory.
 * <ul>
 * <li>1 login {client_id, token, device_id, ...} is answered with 2 {code}: 0, or 4 when the token
 * check refuses it. A login of a user already connected from another device kicks that connection
 * out (4, then closed); from the same device the old connection is just closed.</li>
 * <li>0 keep-alive is taken and not answered; 3 logout closes the connection.</li>
 * <li>50-55, 62, 63 messages {msg_id, from, to, content, ...}: each gets the next sequence id of
 * its conversation, is acked to the sender with 49 {msg_id, from, to, seq_id, type} and forwarded
 * to every connected receiver; a message id seen before is only acked again. Receivers of 52, 62
 * (and 51, 54, 55) are the owner of the "to" feed; of 53, 63 and 50 the owners of the group's
 * member feeds but the sender.</li>
 * <li>49 {msg_id, from, to, seq_id, type} and 59 [acks] from a receiver move its read mark of
 * that conversation. A conversation's sequence starts at OPENING_SEQ_ID, so its first message
 * takes 2 and a receiver that has read nothing has that mark: the app takes an offline seq_id of 0
 * for none (history).</li>
 * <li>57 and 58 pull the offline messages: 58 {code, msg_counts: [{type, seq_id, count, msgs}]}
 * lists, per conversation with messages after the receiver's mark, the mark (seq_id), how many
 * there are and the newest OFFLINE_LIMIT of them, SESSIONS_PER_PAGE conversations per answer; code
 * 1 means ask again (58) for more, 0 that this was the last.</li>
 * <li>60 history {from, to, seq_id, type, count} is answered with 61 {code: 0, msgs: [{type,
 * item}]}: the messages received by "from" in that conversation with sequence ids from
 * seq_id - count + 1 to seq_id.</li>
 * </ul>
 * Feeds belong to users through the feed owner lookup (a feed nobody owns is taken as a user id);
 * groups list their member feeds through the group lookup.
 */
public class ImServer {

    /** Newest messages of a conversation handed over in an offline pull; older ones are history. */
    public static final int OFFLINE_LIMIT = 20;

    /** The sequence id of a conversation's opening, before its first message. */
    public static final long OPENING_SEQ_ID = 1;

    /** Conversations per offline pull answer. */
    public static final int SESSIONS_PER_PAGE = 10;

    private final Gson gson = new Gson();

    private final ServerSocket serverSocket;

    private volatile boolean stopped;

    private BiPredicate<String, String> tokenCheck = (userId, token) -> token != null && !token.isEmpty();

    private Function<String, String> feedOwners = feedId -> null;

    private Function<String, Collection<String>> groupMembers = groupId -> Collections.emptyList();

    /** Logged-in connections by user id. */
    private final Map<String, Client> clients = new HashMap<>();

    private final Map<String, Conversation> conversations = new LinkedHashMap<>();

    /** Sequence id given to each message id, to ack a message sent again. */
    private final Map<String, Long> seqIdByMsgId = new HashMap<>();

    /** Per user, per conversation key: the highest sequence id the user has. */
    private final Map<String, Map<String, Long>> marks = new HashMap<>();

    private ImServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /**
     * Starts a server on that port of 127.0.0.1 (0 for a free one).
     */
    public static ImServer start(int port) throws IOException {
        ImServer server = new ImServer(port);
        Thread acceptor = new Thread(server::acceptLoop, "im-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** @return host:port, the form of the app's IM address setting */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        stopped = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        List<Client> all;
        synchronized (this) {
            all = new ArrayList<>(clients.values());
            clients.clear();
        }
        for (Client client : all) {
            client.close();
        }
    }

    /** Decides whether a login's token is valid for its user id (default: any non-empty token). */
    public void setTokenCheck(BiPredicate<String, String> tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    /** Gives the user id owning a feed, or null. */
    public void setFeedOwners(Function<String, String> feedOwners) {
        this.feedOwners = feedOwners;
    }

    /** Gives the member feed ids of a group chat. */
    public void setGroupMembers(Function<String, Collection<String>> groupMembers) {
        this.groupMembers = groupMembers;
    }

    /** @return whether a connection of that user is logged in */
    public synchronized boolean isLoggedIn(String userId) {
        return clients.containsKey(userId);
    }

    /**
     * The user's connection times out, as a link that went dead does: the server forgets its login
     * and takes nothing more from it, and its socket stays until the app lets it go.
     */
    public synchronized void timeOut(String userId) {
        Client client = clients.remove(userId);
        if (client != null) {
            client.timedOut = true;
        }
    }

    /**
     * Sends a message from the server's side (a notice 51, a sync 54, ...) as if "from" had sent
     * it: stored, and forwarded to the receivers that are connected.
     *
     * @return the message id it got
     */
    public String push(int type, String from, String to, String content) {
        JsonObject message = new JsonObject();
        String msgId = UUID.randomUUID().toString();
        message.addProperty("msg_id", msgId);
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("timestamp", System.currentTimeMillis() / 1000);
        message.addProperty("content", content);
        handleMessage(null, type, message);
        return msgId;
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket socket = serverSocket.accept();
                Client client = new Client(socket);
                Thread reader = new Thread(client::readLoop, "im-server-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!stopped) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(Client client, int type, JsonElement body) {
        switch (type) {
            case 0:
                break;
            case 1:
                login(client, body.getAsJsonObject());
                break;
            case 3:
                client.close();
                break;
            case 49:
                if (client.userId != null) {
                    ack(client.userId, body.getAsJsonObject());
                }
                break;
            case 59:
                if (client.userId != null) {
                    for (JsonElement each : body.getAsJsonArray()) {
                        ack(client.userId, each.getAsJsonObject());
                    }
                }
                break;
            case 57:
                client.sentInPull.clear();
                offlinePull(client);
                break;
            case 58:
                offlinePull(client);
                break;
            case 60:
                history(client, body.getAsJsonObject());
                break;
            default:
                if (client.userId != null) {
                    handleMessage(client, type, body.getAsJsonObject());
                }
                break;
        }
    }

    private void login(Client client, JsonObject login) {
        String userId = text(login, "client_id");
        String token = text(login, "token");
        JsonObject answer = new JsonObject();
        if (userId == null || !tokenCheck.test(userId, token)) {
            answer.addProperty("code", 4);
            client.send(2, answer);
            return;
        }
        Client old;
        synchronized (this) {
            old = clients.put(userId, client);
            client.userId = userId;
            client.deviceId = text(login, "device_id");
        }
        if (old != null && old != client) {
            if (old.deviceId == null || !old.deviceId.equals(client.deviceId)) {
                old.send(4, new JsonObject());
            }
            old.close();
        }
        answer.addProperty("code", 0);
        client.send(2, answer);
    }

    private void handleMessage(Client sender, int type, JsonObject message) {
        String msgId = text(message, "msg_id");
        String from = text(message, "from");
        String to = text(message, "to");
        String key = conversationKey(type, from, to);
        List<String> receivers = new ArrayList<>();
        long seqId;
        boolean isNew;
        synchronized (this) {
            Long known = msgId == null ? null : seqIdByMsgId.get(msgId);
            isNew = known == null;
            if (isNew) {
                Conversation conversation = conversations.computeIfAbsent(key, k -> new Conversation());
                seqId = ++conversation.lastSeqId;
                message.addProperty("seq_id", seqId);
                Set<String> users = new HashSet<>();
                for (String feedId : receiverFeeds(type, from, to)) {
                    users.add(ownerOf(feedId));
                }
                if (sender != null) {
                    users.remove(sender.userId);
                    mark(sender.userId, key, seqId);
                }
                conversation.messages.add(new Message(type, message, users));
                receivers.addAll(users);
                if (msgId != null) {
                    seqIdByMsgId.put(msgId, seqId);
                }
            } else {
                seqId = known;
            }
        }
        if (sender != null) {
            JsonObject ack = new JsonObject();
            ack.addProperty("msg_id", msgId);
            ack.addProperty("from", from);
            ack.addProperty("to", to);
            ack.addProperty("seq_id", seqId);
            ack.addProperty("type", type);
            sender.send(49, ack);
        }
        if (isNew) {
            for (String userId : receivers) {
                Client receiver;
                synchronized (this) {
                    receiver = clients.get(userId);
                }
                if (receiver != null) {
                    receiver.send(type, message);
                }
            }
        }
    }

    private void ack(String userId, JsonObject ack) {
        int type = ack.get("type").getAsInt();
        long seqId = ack.get("seq_id").getAsLong();
        synchronized (this) {
            mark(userId, conversationKey(type, text(ack, "from"), text(ack, "to")), seqId);
        }
    }

    private void offlinePull(Client client) {
        JsonArray items = new JsonArray();
        boolean more = false;
        synchronized (this) {
            if (client.userId != null) {
                for (Map.Entry<String, Conversation> entry : conversations.entrySet()) {
                    String key = entry.getKey();
                    if (client.sentInPull.contains(key)) {
                        continue;
                    }
                    long mark = markOf(client.userId, key);
                    List<Message> unread = new ArrayList<>();
                    for (Message message : entry.getValue().messages) {
                        if (message.receivers.contains(client.userId) && message.seqId() > mark) {
                            unread.add(message);
                        }
                    }
                    if (unread.isEmpty()) {
                        continue;
                    }
                    if (items.size() == SESSIONS_PER_PAGE) {
                        more = true;
                        break;
                    }
                    JsonArray msgs = new JsonArray();
                    for (Message message : unread.subList(Math.max(0, unread.size() - OFFLINE_LIMIT), unread.size())) {
                        msgs.add(message.body);
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("type", unread.get(0).type);
                    item.addProperty("seq_id", mark);
                    item.addProperty("count", unread.size());
                    item.add("msgs", msgs);
                    items.add(item);
                    client.sentInPull.add(key);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", more ? 1 : 0);
        answer.add("msg_counts", items);
        client.send(58, answer);
    }

    private void history(Client client, JsonObject request) {
        String from = text(request, "from");
        String to = text(request, "to");
        int type = request.get("type").getAsInt();
        long fromSeqId = request.get("seq_id").getAsLong();
        int count = request.get("count").getAsInt();
        JsonArray msgs = new JsonArray();
        synchronized (this) {
            Conversation conversation = conversations.get(conversationKey(type, from, to));
            if (conversation != null && client.userId != null) {
                for (Message message : conversation.messages) {
                    long seqId = message.seqId();
                    if (message.receivers.contains(client.userId) && seqId <= fromSeqId && seqId > fromSeqId - count) {
                        JsonObject item = new JsonObject();
                        item.addProperty("type", message.type);
                        item.add("item", message.body);
                        msgs.add(item);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("msgs", msgs);
        client.send(61, answer);
    }

    /** Groups (50, 53, 63) are one conversation; otherwise the two feeds, in either direction. */
    private static String conversationKey(int type, String from, String to) {
        if (isGroupType(type)) {
            return type + ":" + to;
        }
        String first = String.valueOf(from);
        String second = String.valueOf(to);
        return first.compareTo(second) < 0 ? type + ":" + first + "|" + second : type + ":" + second + "|" + first;
    }

    private static boolean isGroupType(int type) {
        return type == 50 || type == 53 || type == 63;
    }

    private Collection<String> receiverFeeds(int type, String from, String to) {
        if (!isGroupType(type)) {
            return Collections.singletonList(to);
        }
        List<String> feeds = new ArrayList<>(groupMembers.apply(to));
        feeds.remove(from);
        return feeds;
    }

    private String ownerOf(String feedId) {
        String owner = feedOwners.apply(feedId);
        return owner != null ? owner : feedId;
    }

    private long markOf(String userId, String key) {
        Map<String, Long> userMarks = marks.get(userId);
        Long mark = userMarks == null ? null : userMarks.get(key);
        return mark == null ? OPENING_SEQ_ID : mark;
    }

    private void mark(String userId, String key, long seqId) {
        Map<String, Long> userMarks = marks.computeIfAbsent(userId, k -> new HashMap<>());
        userMarks.put(key, Math.max(markOf(userId, key), seqId));
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static final class Conversation {
        long lastSeqId = OPENING_SEQ_ID;
        final List<Message> messages = new ArrayList<>();
    }

    private static final class Message {
        final int type;
        final JsonObject body;
        final Set<String> receivers;

        Message(int type, JsonObject body, Set<String> receivers) {
            this.type = type;
            this.body = body;
            this.receivers = receivers;
        }

        long seqId() {
            return body.get("seq_id").getAsLong();
        }
    }

    /** One connection. */
    private final class Client {
        final Socket socket;
        final DataOutputStream out;
        String userId;
        String deviceId;
        volatile boolean timedOut;
        /** Conversations already handed over in the running offline pull. */
        final Set<String> sentInPull = new HashSet<>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (!socket.isClosed()) {
                    int length = in.readInt();
                    int type = in.readUnsignedByte();
                    in.readUnsignedByte(); // flags: a resend is known by its message id
                    byte[] body = new byte[length];
                    in.readFully(body);
                    String json = new String(body, StandardCharsets.UTF_8);
                    if (!timedOut) {
                        handle(this, type, json.isEmpty() ? new JsonObject() : JsonParser.parseString(json));
                    }
                }
            } catch (IOException | RuntimeException e) {
                // the connection ended or sent something that is no packet
            } finally {
                close();
            }
        }

        synchronized void send(int type, Object body) {
            byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            try {
                out.writeInt(bytes.length);
                out.writeByte(type);
                out.writeByte(0);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            synchronized (ImServer.this) {
                if (userId != null && clients.get(userId) == this) {
                    clients.remove(userId);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed anyway
            }
        }
    }
}
