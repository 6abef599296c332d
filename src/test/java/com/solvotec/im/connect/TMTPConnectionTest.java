/*
 * Plays the IM server on a loopback socket and drives the client's handshake by hand: each test
 * accepts the client's connection, reads its packets with read and answers them with frame. The
 * client sends login (type 1) and, once that is answered with type 2, the offline pull (type 57),
 * which the server answers with type 58. acceptLogin performs that exchange, and the tests depend
 * on that order. Reconnection is allowed in the configuration, so closing the server side makes
 * the client connect and log in again on the same listening socket.
 */
package com.solvotec.im.connect;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvotec.im.aidl.PacketMsg;
import com.solvotec.im.utils.IMContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/**
 * The IM client's connection against a server played by the test: framing of what it reads,
 * messages kept until acked, and the reconnect delays.
 */
@RunWith(RobolectricTestRunner.class)
public class TMTPConnectionTest {

    private ServerSocket server;
    private TMTPConnection connection;

    @Before
    public void setUp() throws Exception {
        IMContextUtils.init(RuntimeEnvironment.getApplication());
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.getLocalPort());
        config.setLoginInfo("u1", "13800000001", "token", "device", 1, "1.0");
        config.setReconnectionAllowed(true);
        connection = new TMTPConnection(config);
        connection.setConnectId("client");
        // The client connects here, before any test body runs, so every test starts by accepting
        // that connection.
        connection.connect();
    }

    @After
    public void tearDown() throws IOException {
        connection.disconnect();
        server.close();
    }

    private static byte[] frame(int type, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // The header is six bytes: a four-byte big-endian body length (ByteBuffer's default
        // order), the type byte and a zero byte. For example, body {} with type 2 gives 00 00 00
        // 02 02 00 and then the two body bytes, eight bytes in all.
        byte[] packet = new byte[6 + body.length];
        java.nio.ByteBuffer.wrap(packet).putInt(body.length).put((byte) type).put((byte) 0).put(body);
        return packet;
    }

    /** Reads the next packet, which must be of that type, and returns its body. */
    private static JsonObject read(DataInputStream in, int type) throws IOException {
        // Mirrors frame: the length comes first, then the type, which is checked, then the second
        // header byte, which is skipped.
        byte[] body = new byte[in.readInt()];
        assertEquals(type, in.readUnsignedByte());
        in.readUnsignedByte();
        in.readFully(body);
        // An empty body, or one not starting with {, gives an empty object, so packets without a
        // JSON object body can still be read and ignored.
        return body.length == 0 || body[0] != '{' ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Takes the client's connection and login, answers it and the offline pull (nothing offline). */
    private Socket acceptLogin() throws IOException {
        Socket peer = server.accept();
        // Reads time out too, so a packet the client never sends fails the test instead of
        // blocking it.
        peer.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(peer.getInputStream());
        assertEquals("token", read(in, 1).get("token").getAsString());
        peer.getOutputStream().write(frame(2, "{\"code\":0}"));
        read(in, 57);
        peer.getOutputStream().write(frame(58, "{\"code\":0,\"msg_counts\":[]}"));
        return peer;
    }

    private static PacketMsg message(String msgId) {
        PacketMsg msg = new PacketMsg();
        // Built as type 52, the same type the tests later expect to read back from the socket.
        msg.setType(52);
        msg.setMsgId(msgId);
        msg.setFromId("c_1");
        msg.setToId("c_2");
        msg.setContent("{}");
        return msg;
    }

    @Test
    public void packetsAreFramedAcrossSplitReadsAndSharedReads() throws Exception {
        Socket peer = server.accept();
        DataInputStream in = new DataInputStream(peer.getInputStream());
        DataOutputStream out = new DataOutputStream(peer.getOutputStream());
        read(in, 1);
        byte[] answer = frame(2, "{\"code\":0}");
        // The first three bytes do not even complete the length field. The pause lets the client
        // read them on their own, so it must keep them, join them with the rest, and only then
        // send the offline pull that read(in, 57) waits for.
        out.write(answer, 0, 3);
        out.flush();
        Thread.sleep(200);
        out.write(answer, 3, answer.length - 3);
        read(in, 57);

        byte[] offline = frame(58, "{\"code\":0,\"msg_counts\":[]}");
        byte[] online = frame(52, "{\"msg_id\":\"m1\",\"from\":\"c_2\",\"to\":\"c_1\",\"seq_id\":7}");
        byte[] both = new byte[offline.length + online.length];
        System.arraycopy(offline, 0, both, 0, offline.length);
        System.arraycopy(online, 0, both, offline.length, online.length);
        // Two packets arrive in one write, so the client must split them by their length fields,
        // handle the offline reply and then ack the message.
        out.write(both);
        // The ack (type 49) must carry the message's msg_id and seq_id back to the server.
        JsonObject ack = read(in, 49);
        assertEquals("m1", ack.get("msg_id").getAsString());
        assertEquals(7, ack.get("seq_id").getAsLong());
    }

    @Test
    public void aMessageIsKeptUntilAckedAndSentAgainAfterReconnecting() throws Exception {
        Socket peer = acceptLogin();
        DataInputStream in = new DataInputStream(peer.getInputStream());
        connection.sendPacket(message("m1"));
        connection.sendPacket(message("m2"));
        // (one may come twice: the end of the offline pull sends again what is not acked yet)
        Set<String> sent = new HashSet<>();
        // Reading stops once both ids are in the set, however many packets that takes.
        while (sent.size() < 2) {
            sent.add(read(in, 52).get("msg_id").getAsString());
        }
        // Only m2 is acked before the server closes the connection, which leaves m1 pending.
        peer.getOutputStream().write(frame(49, "{\"msg_id\":\"m2\",\"from\":\"c_1\",\"to\":\"c_2\",\"seq_id\":1,\"type\":52}"));
        peer.close();

        Socket again = acceptLogin();
        DataInputStream in2 = new DataInputStream(again.getInputStream());
        // The first message packet after the new login must be the unacked m1.
        assertEquals("m1", read(in2, 52).get("msg_id").getAsString());
        connection.sendPacket(message("m3"));
        // New sends still go out after the resend.
        assertEquals("m3", read(in2, 52).get("msg_id").getAsString());
    }

    @Test
    public void reconnectDelaysGrowFromOneSecondToFiveMinutes() throws Exception {
        ConnectionListener manager = null;
        // Takes the ReconnectionMgr found among the connection's listeners. If none is registered,
        // manager stays null and the reflective calls below fail.
        for (ConnectionListener listener : connection.getConnectionListeners()) {
            if (listener instanceof ReconnectionMgr) {
                manager = listener;
            }
        }
        Field attempts = ReconnectionMgr.class.getDeclaredField("mAttempts");
        Method delay = ReconnectionMgr.class.getDeclaredMethod("timeDelay");
        attempts.setAccessible(true);
        delay.setAccessible(true);
        // Attempts 0 to 5 give 2n+1 seconds (1 to 11), attempts 6 to 10 give 30, 11 to 20 give 60,
        // and 21 and 22 give 300; for example, attempt 3 gives 7.
        int[] expected = {1, 3, 5, 7, 9, 11, 30, 30, 30, 30, 30, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 300, 300};
        for (int i = 0; i < expected.length; i++) {
            // Setting the private counter directly reads each delay without waiting through real
            // retries.
            attempts.setInt(manager, i);
            // invoke boxes the result, so this compares Integer objects and holds only if
            // timeDelay returns an int, not a long.
            assertEquals("attempt " + i, expected[i], delay.invoke(manager));
        }
    }
}
