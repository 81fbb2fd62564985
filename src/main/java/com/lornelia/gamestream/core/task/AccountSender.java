/*
 * Opens a TCP connection, sends one framed message, then sends a six-byte frame every second while
 * a reader thread turns server frames into FastStartReplay objects sent to a Handler. Every frame
 * is a four-byte little-endian length, a two-byte command and the payload. The first constructor
 * uses command 2561 for both the first frame and the periodic frame; the second uses 2562 for the
 * first frame and the given value for the periodic one. start runs the connection on a new thread
 * and retries after a failure until three consecutive connect or send failures, then sends message
 * 101. The running flag, streams and socket are shared by the connect, heartbeat and reader
 * threads, and a STOP_CYCLE EventBus event or closeSocket plus interruptThread stops them.
 */
package com.lornelia.gamestream.core.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.gamestream.core.bean.FastStartReplay;
import com.lornelia.gamestream.core.bean.LifeCycleBean;
import com.lornelia.gamestream.core.ui.gamestream.StreamStateHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AccountSender {


    /**
     * Rebuilt on each connect attempt from the stored command and payload.
     */
    private ByteBuffer outBuffer;

    private BufferedInputStream input;
    private BufferedOutputStream output;

    private String host;
    private int port;
    /**
     * Written into the first frame's header, and checked by the reader to decide whether a read
     * failure is reported as message 2.
     */
    private short command;
    private int payloadLength;
    private ByteBuffer payload;
    /**
     * Connect and send failures are counted separately, each reset to 0 on its own success;
     * reaching 3 in either ends the retries.
     */
    private int connectFailures = 0;
    private int sendFailures = 0;
    /**
     * Gates both the heartbeat loop and the reader loop; cleared by closeSocket and
     * interruptThread, set again after a successful connect.
     */
    private boolean running = true;

    private Socket socket;
    private Handler handler;

    private Thread readThread;
    private Thread heartbeatThread;
    private Thread senderThread;

    private ByteBuffer heartbeatBuffer;


    /**
     * 构造方法
     * 这个方法是传递心跳包，参数分别是服务器ip、端口、游戏id、handler处理各个设备返回来的信息状态
     * @param host serverIp
     * @param port serverPort
     * @param commGameId 当前游戏id
     * @param handler 消息的handler处理
     */
    public AccountSender( String host, int port,String commGameId,
                         Handler handler) {

        MyLog.d("BY000","SendGameAccountToServer new host = " + host +" ,port = " + port);

        this.host = host;
        this.port = port;
        // The length counts one extra byte beyond the encoded byte count for a non-empty id, so
        // the frame ends with a zero byte.
        byte[] gameIdBytes = commGameId.getBytes();
        this.payloadLength = gameIdBytes.length == 0 ? 0 : gameIdBytes.length + 1;
        this.payload = ByteBuffer.wrap(gameIdBytes).order(ByteOrder.LITTLE_ENDIAN);
        this.handler = handler;
        StreamStateHolder.running = true;
        initHeartbeatBuffer();
        // Registering here lets a STOP_CYCLE event reach this object; closeSocket unregisters and
        // a successful connect registers again.
        EventBus.getDefault().register(this);
    }

    /**
     * 发送指定命令使用的构造方法
     * @param host serverIp
     * @param port serverPort
     * @param isNotifySwitch 发送的命令值
     * @param payload 发送的数据
     * @param handler handler处理信息
     */
    public AccountSender(String host, int port, short isNotifySwitch, String payload, Handler handler) {
        MyLog.d("BY000","SendGameAccountToServer new host = " + host +" ,type = " + isNotifySwitch + " ,port = " + port);

        this.host = host;
        this.port = port;
        byte[] payloadBytes = payload.getBytes();
        this.payloadLength = payloadBytes.length == 0 ? 0 : payloadBytes.length + 1;
        this.payload = ByteBuffer.wrap(payloadBytes).order(ByteOrder.LITTLE_ENDIAN);
        this.handler = handler;
        StreamStateHolder.running = false;
        // In this mode the periodic frame carries isNotifySwitch as its command, while the first
        // frame still uses 2562.
        initCommandBuffer( isNotifySwitch);
        EventBus.getDefault().register(this);
    }

    /**
     * 关闭socket
     */
    public void closeSocket() {
        // The null check and reset let closeSocket run more than once, as happens when several
        // teardown paths meet.
        if (null != socket) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                MyLog.d("BY000","SendGameAccountToServer socket close IOException = " + e.getMessage());
            }
        }
        running = false;
        MyLog.d("BY000","closeSocket isRunning false");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用来接收停止 socket循环的eventBus值
     * @param liftCycleBean liftCycleBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiftCycle(LifeCycleBean liftCycleBean) {
        //收到停止事件时,关闭socket并停止心跳与读线程
        if (LifeCycleBean.STOP_CYCLE.equals(liftCycleBean.getCycleType())) {
            // Closing the socket makes a reader blocked in read fail with an IOException, which
            // ends its loop.
            closeSocket();
            interruptThread();
        }
    }
    /**
     * 断开当前的所有Thread
     */
    public void interruptThread(){
        // stopSenderThread interrupts the heartbeat thread; the connect thread is only interrupted
        // by resetConnection.
        stopSenderThread();
        stopReadThread();
        running = false;
        MyLog.d("BY000","interruptThread isRunning false");
    }

    /**
     * 建立连接
     */
    public void start() {
        // Each failed attempt calls resetConnection and then start again. Example: three connect
        // failures in a row leave connectFailures at 3, so the fourth start gives up and sends
        // 101.
        if (connectFailures < 3 && sendFailures < 3) {
            senderThread = new Thread(new ConnectRunnable());
            senderThread.start();
        } else {
            resetConnection();
            interruptThread();
            //多次连接服务器未成功，连接失败
            notifyHandler(101);
        }
    }

    private void stopReadThread() {
        if (null != readThread) {
            readThread.interrupt();
            readThread = null;
        }
    }

    private void stopSenderThread() {
        if (null != heartbeatThread) {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
    }

    /**
     * 初始化心跳包
     */
    private void initHeartbeatBuffer() {
        // A six-byte frame with length 0 and command 2561; write sends the whole backing array
        // whatever the buffer position.
        heartbeatBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        heartbeatBuffer.putInt(0); //Length = 0
        heartbeatBuffer.putShort((short) 2561); //Command 心跳包
        command = 2561;
    }

    /**
     * 初始化发送命令的数据
     * @param switchType 包含发送的命令值
     */
    private void initCommandBuffer(short switchType) {
        // Same six-byte layout, with the caller's value as command; the separate command field set
        // below is used only for the first frame.
        heartbeatBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        heartbeatBuffer.putInt(0); //Length = 0
        heartbeatBuffer.putShort(switchType );
        command = (short) 2562;
    }


    /**
     * 重置socket相关，当其中一个socket条件失败
     */
    private void resetConnection() {
        // When called from ConnectRunnable, senderThread is the current thread, so the interrupt
        // only sets its flag before start makes a new thread.
        closeSocket();
        if (null != senderThread) {
            senderThread.interrupt();
            senderThread = null;
        }
    }

    /**
     * 建立socket连接并发送数据
     */
    private class ConnectRunnable implements Runnable {

        @Override
        public void run() {
            try {
                socket = new Socket(host, port);
            } catch (IOException e) {
                connectFailures++;
                resetConnection();
                start();
                MyLog.d("BY000","SendGameAccountToServer connect error : " + e.getMessage());
                return;
            }
            // Set before the reader and heartbeat threads start, since both loop only while
            // running is true.
            connectFailures = 0;
            running = true;
            if (!EventBus.getDefault().isRegistered(AccountSender.this)) {
                EventBus.getDefault().register(AccountSender.this);
            }
            ((Buffer) payload).rewind();
            try {
                // allocate a buffer large enough to hold data + 6 bytes for header
                outBuffer = ByteBuffer.allocate(payloadLength + 6).order(ByteOrder.LITTLE_ENDIAN);
                outBuffer.putInt(payloadLength);
                outBuffer.putShort(command);
                outBuffer.put(payload);
            } catch (BufferOverflowException e) {
                ((Buffer) outBuffer).clear();
                outBuffer = ByteBuffer.allocate(payloadLength + 7).order(ByteOrder.LITTLE_ENDIAN);
                outBuffer.putInt(payloadLength);
                outBuffer.putShort(command);
                outBuffer.put(payload);
            }
            try {
                input = new BufferedInputStream(socket.getInputStream());
                output = new BufferedOutputStream(socket.getOutputStream());
                // The reader starts before the first write so replies arriving at once are read.
                readThread = new ReadThread();
                readThread.start();
                output.write(outBuffer.array());
                output.flush();
                sendFailures = 0;
                MyLog.d("BY000","SendGameAccountToServer send success ");
                // Heartbeats start only after the first frame has been flushed and share its
                // output stream.
                heartbeatThread = new HeartbeatThread(output);
                heartbeatThread.start();
            } catch (IOException e) {
                // A failed write counts toward the send limit and starts another full connect
                // attempt.
                sendFailures++;
                resetConnection();
                start();
                MyLog.d("BY000","SendGameAccountToServer Exception = " + e.getMessage());
            }
        }
    }

    /**
     * Thread实现发送Server心跳包
     */
    private class HeartbeatThread extends Thread {
        private BufferedOutputStream output = null;

        private HeartbeatThread(BufferedOutputStream output) {
            this.output = output;
        }

        @Override
        public void run() {
            try {
                while (running) {
                    output.write(heartbeatBuffer.array());
                    output.flush();
                    // About one frame per second; an interrupt during the sleep ends the loop
                    // through InterruptedException without reporting to the handler.
                    sleep(1000);

                    MyLog.d("BY000","heard... ");
                }
            } catch (IOException e) {
                // A failed heartbeat write tears everything down and sends message 100.
                closeSocket();
                interruptThread();
                //服务异常，服务断开
                notifyHandler(100);
                MyLog.d("BY000","SendGameAccountToServer heart Exception = " + e.getMessage());
            } catch (InterruptedException e) {
                MyLog.d("BY000","SendGameAccountToServer heart InterruptedException = " + e.getMessage());
            } finally {
                // Closing a socket's stream closes the socket, so any exit of this thread,
                // including an interrupt, also ends the reader.
                try {
                    if (null != output) output.close();
                    if (null != AccountSender.this.input) AccountSender.this.input.close();
                } catch (IOException e) {
                    MyLog.d("BY000","SendGameAccountToServer heart IOException = " + e.getMessage());
                }
            }
        }
    }

    /**
     * Thread实现读取Server来的数据
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            byte[] head = new byte[6];
            try {
                // The loop checks running only between frames; a reader blocked in read leaves
                // only through an IOException.
                while (input != null && running) {
                    // The header is read completely; end of stream is treated as a broken stream.
                    int got = 0;
                    while (got < head.length) {
                        int n = input.read(head, got, head.length - got);
                        if (n < 0) {
                            throw new IOException("End of stream");
                        }
                        got += n;
                    }
                    ByteBuffer headerBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
                    headerBuffer.put(head);
                    ((Buffer) headerBuffer).position(0);

                    // The first four header bytes are the little-endian payload length; the next
                    // two are the command.
                    int length = headerBuffer.getInt();
                    if (length < 0) {
                        throw new IOException("Invalid payload length: " + length);
                    }

                    short responseCode = headerBuffer.getShort();
                    // Only frames with command 2561 or 2562 are decrypted and handled.
                    if (responseCode != 2561 && responseCode != 2562) {
                        // Frames with any other command are skipped after consuming their
                        // payload.
                        readPayload(length);
                        continue;
                    }

                    // readPayload returns fewer bytes when the stream ends early; the next header
                    // read then hits end of stream.
                    byte[] buffer = readPayload(length);

                    // The payload is decoded with the default charset and decrypted with
                    // EncryptUtil.decryptAES; the result is handled as JSON.
                    String json = new String(buffer);
                    String decryptJson = EncryptUtil.decryptAES(json, "AES_KEY_PLACEHOLDER");
                    handleReplayJson(decryptJson);

                }

            } catch (IOException e) {
                MyLog.d("BY000","SendGameAccountToServer ReadThread IOException = " + e.getMessage() + " , " + e.toString());
                // Only an instance built with the command constructor reports read failures, as
                // message 2; the other one only logs them.
                if(command == (short) 2562 && handler != null ){
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        }

        /**
         * 按实际到达的数据读取指定长度的内容
         * @param length 数据长度
         * @return 读取到的数据
         */
        private byte[] readPayload(int length) throws IOException {
            // Initial capacity is capped so a large declared length does not allocate up front.
            // Example: length 20000 is read in chunks of at most 8192, 8192 and 3616 bytes.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
            byte[] chunk = new byte[8192];
            int remaining = length;
            while (remaining > 0) {
                int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
                if (n < 0) {
                    break;
                }
                out.write(chunk, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }

        /**
         * 处理服务器返回的数据
         * @param serverJson 数据json串
         */
        private void handleReplayJson(String serverJson) {
            if (TextUtils.isEmpty(serverJson)) {
                return;
            }
            //解析Json数据
            FastStartReplay replayBean = GsonUtil.GsonToBean(serverJson, FastStartReplay.class);
            if (replayBean == null) {
                return;
            }
            // States 0 and 2 close the connection before the reply is sent on; any other state
            // keeps it open, and all states are dispatched.
            int state = replayBean.getState();
            switch (state) {
                case 0:
                case 2:
                    //关闭socket连接
                    resetConnection();
                    interruptThread();
                    break;
                default:
                    break;
            }
            dispatchReplay(replayBean);
        }

    }

    /**
     * 分发解析的JSON数据
     * @param replay replay
     */
    private void dispatchReplay(FastStartReplay replay) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            // Reply states share the what values used by notifyHandler and the reader, so state 2
            // and a read failure both arrive as what 2.
            msg.what = replay.getState();
            msg.obj = replay;
            handler.sendMessage(msg);
        }
    }

    /**
     * 分发状态信息
     * @param what 消息类型
     */
    private void notifyHandler(int what) {
        Handler handler = this.handler;
        if (null != handler) {
            Message msg = this.handler.obtainMessage();
            msg.what = what;
            this.handler.sendMessage(msg);
        }
    }

}
