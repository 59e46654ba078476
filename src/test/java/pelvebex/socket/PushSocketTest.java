package pelvebex.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.AppInfo;

/**
 * The push socket's client side (SocketTools) against a server played by
 * the test on 127.0.0.1:8110: the handshake, the heartbeat, the acknowledgement and delivery of
 * frames, and a new connection after a refused login.
 */
public class PushSocketTest {

    /**
     * The length field counts the bytes after the first five: 28 - 5 = 23.
     */
    static final byte[] REQUEST = { 0, 0, 0, 23, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 0x2F, 1 };

    /** Sends REQUEST once logged in, as talriria.Quote does, and keeps the frames it is given. */
    static class Listener implements SocketReceive {
        final BlockingQueue<byte[]> frames = new ArrayBlockingQueue<byte[]>(10);

        public void ConnOk() {
            SocketTools.getInstance().SendData(REQUEST);
        }

        public void process(byte[] data) {
            frames.add(data);
        }

        public void processError(String error) {
        }
    }

    ServerSocket server;
    final Listener listener = new Listener();

    @Before
    public void serve() throws IOException {
        // A backlog of 2 leaves room for the reconnect in aRefusedLoginConnectsAgain. The timeout
        // makes accept fail rather than hang when the client never connects.
        server = new ServerSocket(8110, 2, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        AppInfo.netStation = "http://127.0.0.1:8088/v2cnservice";
    }

    @After
    public void close() throws IOException {
        SocketTools t = SocketTools.getInstance();
        // Runs only when a client exists. The flag is set before closeConn, and setNull follows,
        // so the next test's getInstance(listener) builds a new client.
        if (t != null) {
            SocketTools.isHandClosed = true;
            t.closeConn();
            t.setNull();
        }
        server.close();
    }

    static byte[] read(DataInputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    /** A server frame: [len][flag 1][one byte][payload]. */
    static byte[] frame(byte[] payload) {
        byte[] b = new byte[6 + payload.length];
        // Only the low byte of the length is set, so payloads must stay under 255 bytes. The
        // length covers byte 5 and the payload: 6 + n bytes in all, length n + 1.
        b[3] = (byte) (payload.length + 1);
        b[4] = 1;
        System.arraycopy(payload, 0, b, 6, payload.length);
        return b;
    }

    /** Accepts the client's connection and sends the challenge; returns the client's answer. */
    static byte[] challenge(Socket s) throws Exception {
        s.setSoTimeout(10000);
        Thread.sleep(500); // the client's sender thread must be waiting
        byte[] seed = new byte[24];
        for (int i = 0; i < seed.length; i++) {
            // Fixed values keep every run identical.
            seed[i] = (byte) (i * 37 + 11);
        }
        s.getOutputStream().write(frame(seed));
        // The answer is 38 bytes, and its length field reads 33 = 38 - 5.
        return read(new DataInputStream(s.getInputStream()), 38);
    }

    @Test(timeout = 30000)
    public void handshakeHeartbeatAndFrames() throws Exception {
        SocketTools.getInstance(listener);
        Socket s = server.accept();
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        byte[] answer = challenge(s);
        assertArrayEquals(new byte[] { 0, 0, 0, 33, 1, 4 }, Arrays.copyOf(answer, 6));

        byte[] ok = new byte[8];
        // Eight 0xFF bytes are taken as an accepted login; aRefusedLoginConnectsAgain zeroes byte
        // 3 to refuse it.
        Arrays.fill(ok, (byte) 0xFF);
        out.write(frame(ok));
        assertArrayEquals(REQUEST, read(in, REQUEST.length)); // logged in: the request goes out

        // Five zero bytes are a heartbeat; the client answers with the same five bytes.
        out.write(new byte[5]); // heartbeat
        assertArrayEquals(new byte[5], read(in, 5));

        // The length is 9 = 14 - 5. The client acknowledges with five zero bytes before handing
        // the frame to process().
        byte[] reply = { 0, 0, 0, 9, 1, 1, 1, 0, 1, 2, 47, 1, 0, 0 };
        out.write(reply);
        assertArrayEquals(new byte[5], read(in, 5)); // acknowledged
        byte[] got = listener.frames.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        assertArrayEquals(reply, got);
        assertEquals(true, AppInfo.startSokect);

        // a frame whose length comes in two pieces arrives whole
        byte[] longer = { 0, 0, 0, 10, 1, 1, 1, 0, 1, 2, 47, 1, 0, 0, 0 };
        // The longer frame's length is 10 = 15 - 5. The first write stops inside the four-byte
        // length field, and the pause lets the client read that part alone before the rest
        // arrives.
        out.write(longer, 0, 3);
        out.flush();
        Thread.sleep(300);
        out.write(longer, 3, longer.length - 3);
        assertArrayEquals(new byte[5], read(in, 5));
        assertArrayEquals(longer, listener.frames.poll(5, TimeUnit.SECONDS));
    }

    @Test(timeout = 30000)
    public void aRefusedLoginConnectsAgain() throws Exception {
        SocketTools.getInstance(listener);
        Socket first = server.accept();
        challenge(first);
        byte[] refused = new byte[8];
        Arrays.fill(refused, (byte) 0xFF);
        refused[3] = 0;
        first.getOutputStream().write(frame(refused));
        // The refused client opens a second connection and does the whole handshake again.
        Socket second = server.accept(); // the client starts over
        assertArrayEquals(new byte[] { 0, 0, 0, 33, 1, 4 }, Arrays.copyOf(challenge(second), 6));
    }
}
