/*
 * Keeps one socket connection to the server on port 8110, run by background threads. The
 * constructor starts a connect thread that opens the streams and then starts a queue-draining
 * sender, a receiver of length-prefixed packets, and a monitor that closes the link after 15
 * seconds without a header. The receiver drives a three-step exchange: it answers the key packet,
 * checks the login reply, then acknowledges data packets and passes them to the SocketReceive
 * listener. Read or write failures close the streams and reconnect through restartThread, and
 * isAlive, shared by all threads, ends their loops.
 */
package pelvebex.socket;

import app.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import tools.BytesTools;
import tools.StringTools;

public class SocketTools implements Runnable {

    private static SocketTools instance = null;
    public Object SynObject = new Object();
    private final int port = 8110;
    public final int TIME_OUT = 1000 * 15;
    SocketReceive socketListener;
    public Sending Sender;
    public Receiving receiver;
    InputStream inputStream;
    OutputStream outputStream;
    public static boolean isHandClosed = false; // 手动取消标志
    public static boolean isNoPush = false;     // 为true时不将收到的数据交给监听者处理

    SocketConnection socketConnection;
    /**
     * Body length from the 4-byte header, counting the bytes after the flag byte.
     */
    int packlen;
    /**
     * Handshake stage: 1 expects the key packet, 2 the login reply, 3 data.
     */
    int step;
    public byte[] tempSend;
    byte[] resendB;
    /**
     * Lets only one reconnect run at a time; true while run is connecting.
     */
    boolean isIniting;
    boolean isAlive, isSending;
    /**
     * Time of the last header read; 0 means nothing has been received since connecting, which the
     * monitor skips.
     */
    long preTime;
    long nowTime;
    byte[] encdata;
    monitorTimeout monitor;
    public static long sendTime = 0l;  // 记录发包时的时间点

    private SocketTools(SocketReceive listener) {      // 构造SocketTools，初始化isIniting=false  isHandClosed=false
        socketListener = listener;
        isIniting = false;
        isHandClosed = false;
        init();
    }

    /**
     * The listener is used only on first creation; later calls ignore it.
     */
    public static SocketTools getInstance(SocketReceive listener) {
        if (instance == null) {
            instance = new SocketTools(listener);
        }
        return instance;
    }

    public static SocketTools getInstance() {
        return instance;
    }

    // 清除单例
    public void setNull() {
        // Only drops the static reference; the connection and threads keep running.
        instance = null;
    }

    private void init() {
        new Thread(this).start();
    }

    public boolean isAlive() {
        return isAlive;
    }

    public void run() {
        isIniting = true;
        try {
            //连接服务器
            socketConnection = (SocketConnection) Connector.open("socket://" + getUrl(AppInfo.netStation) + ":" + port, Connector.READ_WRITE, false);
            socketConnection.setSocketOption(SocketConnection.SNDBUF, 1024);// 发送缓冲区的大小
            socketConnection.setSocketOption(SocketConnection.RCVBUF, 1024 * 10);// 接收缓冲区的大小
            socketConnection.setSocketOption(SocketConnection.DELAY, 0);// 关闭Nagle算法
            socketConnection.setSocketOption(SocketConnection.LINGER, 15);// 套接字的关闭延迟
            inputStream = socketConnection.openInputStream();
            outputStream = socketConnection.openOutputStream();
            // isAlive must be true before the workers start, since each of their loops exits on
            // false.
            isAlive = true;
            step = 1;
            preTime = 0;
            nowTime = 0;

            // Created before the receiver, which replies through Sender from its first packet.
            Sender = new Sending();// 发包线程
            // 若之前发包发失败则做一次重发
            if (resendB != null) {
                Sender.bSend = resendB;
            }
            receiver = new Receiving();// 收包线程
            monitor = new monitorTimeout();// 监控超时线程
            isIniting = false;
        } catch (ConnectionNotFoundException e) {
            // Clearing the singleton lets the next getInstance(listener) build a new connection.
            instance = null;
            closeConn();
            try {

                if (socketConnection != null) {
                    socketConnection.close();
                    socketConnection = null;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            AppInfo.startSokect = false;
        } catch (Throwable t) {
            instance = null;
            t.printStackTrace();
            closeConn();
            try {
                if (socketConnection != null) {
                    socketConnection.close();
                    socketConnection = null;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            AppInfo.startSokect = false;
        }
    }

    public String getUrl(String url) {
        return StringTools.getLeftString(url, "//", ":");
    }

    private void restartThread() {
        // Sender and receiver both call this on failure; the flag turns later calls into no-ops
        // until a new run finishes setup.
        if (!isIniting) {
            isIniting = true;// 发包线程或收包线程因某种原因停止运行后需重新启动连接
            closeConn();
            try {
                if (!isHandClosed) {// 若不是手动取消,保存上次的数据以便重发
                    // bSend is the packet the sender dequeued last, possibly the one whose write
                    // failed.
                    resendB = Sender.bSend;
                }
                init();        // 重新连接
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void closeConn() {
        try {
            isAlive = false;
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            inputStream = null;
            outputStream = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void SendData(byte[] b)
    {
        if (Sender != null) {
            Sender.sendMessage(b);
        }
    }

    /**
     * Builds a 32-byte response from the server key sed, which needs enough bytes for both copies
     * or arraycopy throws.
     */
    private byte[] genEncryptData(byte[] sed) throws IOException {
        byte[] aryVet1 = new byte[16];
        System.arraycopy(sed, 0, aryVet1, 0, 16);

        byte[] aryVet2 = new byte[16];
        byte[] clientBytes = "shenglong".getBytes();
        System.arraycopy(clientBytes, 0, aryVet2, 0, clientBytes.length);
        // The second block is the client string's bytes, then key bytes from index 16 filling it
        // up to 16 when that string exceeds 8 bytes, else 8 of them.
        System.arraycopy(sed, 16, aryVet2, clientBytes.length, (clientBytes.length > 8 ? (16 - clientBytes.length) : 8));

        // 两段字节逐个相乘，每个乘积写成两个字节
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        for (int i = 0; i < aryVet1.length; i++) {
            // Each product of two unsigned bytes is at most 255*255 = 65025, which fits the
            // big-endian short, so 16 products give 32 bytes.
            dos.writeShort(((aryVet1[i] & 0xFF) * (aryVet2[i] & 0xFF)));
        }
        byte[] result = bos.toByteArray();
        return result;
    }

    class Receiving implements Runnable {

        public Receiving() {
            new Thread(this).start();
        }

        public void run() {
            byte[] readbuf = null,
                    bOk = new byte[5],// 应答包
                    headlen = new byte[4];
            while (isAlive) {
                try {
                    synchronized (new byte[0]) {
                        if (inputStream != null) {
                            int got = 0, n;
                            // Loops because read may return fewer than 4 bytes; it stops early
                            // only at end of stream.
                            while (got < 4 && (n = inputStream.read(headlen, got, 4 - got)) != -1) {
                                got += n;
                            }
                            preTime = System.currentTimeMillis();
                            packlen = BytesTools.bytesToInt(headlen);

                            int hand = inputStream.read();// 包标志
                            // Flag 0 is answered with the 5-byte zero acknowledgement without
                            // reading a body; -1 means the stream ended, so the connection is
                            // rebuilt.
                            if (hand == 0) {
                                Sender.sendMessage(bOk);
                                continue;
                            } else if (hand == -1) {
                                restartThread();
                                continue;
                            } else if (packlen > 0) {
                                // readbuf becomes header, flag and body, so the body starts at
                                // index 5.
                                readbuf = BytesTools.appendByte(headlen, (byte) hand);
                                ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
                                // Reads at most 1024 bytes per call and never more than remains:
                                // packlen 2500 asks for 1024, 1024, then 452, if each read fills
                                // its request.
                                byte[] chunk = new byte[Math.min(packlen, 1024)];
                                int nPos = 0, nRead;
                                while ((nRead = inputStream.read(
                                        chunk, 0, Math.min(chunk.length, packlen - nPos))) != -1) {
                                    bodyStream.write(chunk, 0, nRead);
                                    nPos += nRead;
                                    if (nPos >= packlen) {
                                        break;
                                    }
                                }
                                byte[] bBody = bodyStream.toByteArray();
                                readbuf = BytesTools.appendBytes(readbuf, bBody);// 合并
                            }
                            switch (step) {
                                case 1:
                                    // A key too short for genEncryptData throws there and triggers
                                    // a reconnect.
                                    byte[] bKey = BytesTools.subBytes(readbuf, 6,
                                            readbuf.length - 6);
                                    byte[] encryptData = genEncryptData(bKey);
                                    encdata = new byte[38];
                                    // Length field 33 counts the bytes after the 4 length bytes
                                    // and the flag: 38 - 4 - 1 = 33.
                                    byte[] bs = new byte[]{0, 0, 0, 33, 1, 4};
                                    System.arraycopy(bs, 0, encdata, 0, 6);
                                    System.arraycopy(encryptData, 0, encdata, 6, 32);
                                    // Advanced before sending, so the next packet is read as the
                                    // login reply.
                                    step++;
                                    Sender.sendMessage(encdata);
                                    break;
                                case 2:
                                    // 判断返回数据是否全为0xff
                                    for (int i = 6; i < readbuf.length; i++) {
                                        byte b = readbuf[i];
                                        if (b != -1) {
                                            // Caught below, which reconnects and restarts the
                                            // exchange at step 1.
                                            throw new RuntimeException("登录失败");
                                        }
                                    }
                                    step++;
                                    socketListener.ConnOk();
                                    break;
                                case 3: // do process
                                    AppInfo.startSokect = true;
                                    // Data packets are acknowledged even when isNoPush suppresses
                                    // delivery.
                                    Sender.sendMessage(bOk);
                                    if (!isNoPush) {
                                        socketListener.process(readbuf);
                                        if (sendTime > 0) {
                                            sendTime = 0;
                                        }
                                    }
                                    break;
                            }

                        }
                    }

                } catch (Throwable t) {
                    // Any failure here, a failed login included, reconnects; closeConn clears
                    // isAlive, so this loop then ends.
                    t.printStackTrace();
                    restartThread();
                }

            }

        }
    }

    class Sending implements Runnable {

        public Sending() {
            new Thread(this).start();
        }
        byte[] bSend = null;
        private Vector queue = new Vector();

        public synchronized void sendMessage(byte[] b) {
            // Packets of 5 bytes or fewer, like the acknowledgement, and those with 64 as
            // second-to-last byte are not recorded.
            if (b != null && b[b.length - 2] != 64 && b.length > 5) {// 非心跳包的情况
                tempSend = b;             //记录最近发送的非心跳包
            }
            queue.addElement(b);
            // Wakes run if it waits on an empty queue; wait in run releases this shared lock so
            // sendMessage can enqueue.
            this.notify();
        }

        public synchronized void run() {
            try {
                while (isAlive) {
                    if (queue.isEmpty()) {
                        this.wait();
                        continue;
                    }
                    bSend = (byte[]) queue.elementAt(0);
                    queue.removeElementAt(0);
                    if (outputStream != null) {
                        outputStream.write(bSend, 0, bSend.length);
                        outputStream.flush();
                    }
                }

            } catch (Exception e) {
                System.out.println("Rececing Error!!!!");
                e.printStackTrace();
                // A write error reconnects and ends this thread; the new run makes a fresh
                // Sending.
                restartThread();
            }
        }
    }

    public class monitorTimeout implements Runnable {

        public monitorTimeout() {
            new Thread(this).start();
        }

        public void run() {
            while (isAlive) {
                try {
                    // Checking every 3 seconds detects a timeout 15 to about 18 seconds after the
                    // last header.
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (System.currentTimeMillis() - preTime > TIME_OUT && preTime != 0) {
                    // Closes the link but starts no reconnect; closeConn also ends this loop.
                    instance = null;
                    closeConn();
                    try {
                        socketConnection.close();
                        socketConnection = null;
                    } catch (IOException ex) {
                    }
                    AppInfo.startSokect = false;
                }
            }
        }
    }
}
