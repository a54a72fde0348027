/*
 * Queues outgoing YMessage objects and sends them one at a time from a background thread. The
 * thread polls the queue every 100 ms, and after more than 5 seconds without a send it emits a
 * heartbeat addressed like the last recorded message. sendNow skips the queue and calls innerSend
 * on the caller's thread. start launches the thread, end clears the flag so the loop exits, and
 * drawFrame shows how many messages are still waiting.
 */
package com.pelvano.libs.im;

import android.graphics.Color;
import android.util.Log;

import com.pelvano.libs.android.EventOne;
import com.pelvano.libs.draws.IFrame;
import com.pelvano.libs.draws.IFrameDrawer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseMessager implements IFrameDrawer {
    /**
     * A concurrent queue lets callers enqueue while the sender thread polls and drawFrame reads
     * the size.
     */
    private final Queue<YMessage> messages = new ConcurrentLinkedQueue<YMessage>();
    public final String fromUserName;
    private final Thread thread;
    /**
     * Starts at construction time, so the first heartbeat can come no sooner than 5 seconds after
     * the messager is built.
     */
    private long lastSendTime = System.currentTimeMillis();
    private boolean isRunning = false;
    public boolean isStopSocket;

    public void send(YMessage message) {
        this.messages.add(message);
    }

    /**
     * 发送并且立即发送，跳过队列
     *
     * @param message
     */
    public void sendNow(YMessage message) {
        this.innerSend(message);
    }

    public final EventOne<YMessage> eventMessageReceived = new EventOne<YMessage>();
    public final EventOne<String> eventMessageSended = new EventOne<String>();

    protected BaseMessager(String fromUserName) {
        this.fromUserName = fromUserName;
        this.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass sends at most one message, and the 100 ms sleep below keeps the
                    // rate under ten sends per second.
                    while (BaseMessager.this.isRunning) {
                        YMessage m = BaseMessager.this.messages.poll();
                        if (m != null) {
                            BaseMessager.this.innerSend(m);
                            Log.i("dyc", "发送消息 命令：" + m.content);
                            lastYMessage = m;
                            BaseMessager.this.lastSendTime = System.currentTimeMillis();
                        } else {
                            // 空闲超过5秒时发送心跳，收发人取自最近一条消息
                            if (System.currentTimeMillis() - BaseMessager.this.lastSendTime > 5000 && lastYMessage != null) {
                                // Example: after a send at t = 0, the first empty poll past t =
                                // 5000 sends a heartbeat and resets the timer. Building it also
                                // makes the heartbeat the new lastYMessage, with the same
                                // addresses.
                                YMessage mheartbeat = new YMessage(lastYMessage.fromUserName, lastYMessage.toUserName,"SYSTEM:HEARTBEAT");
                                BaseMessager.this.innerSend(mheartbeat);
                                BaseMessager.this.lastSendTime = System.currentTimeMillis();
                                Log.i("心跳", "发送心跳--->");
                            }
                        }
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void start() {
        if (this.isRunning) {
            Log.i("yimi.im", "消息发送已经启动，请勿重复启动！");
        } else {
            this.isRunning = true;
            this.thread.start();
        }
    }

    public void end() {
        Log.i("YiMiMessage", "end连接异常，停止发送消息>>>>>");
        this.isRunning = false;
    }

    /**
     * Static and shared by all messagers, and set by every YMessage constructor, so heartbeats
     * take the addresses of the most recently constructed message rather than the last one sent.
     */
    private static YMessage lastYMessage;

    @Override
    public void drawFrame(IFrame frame) {
        // Over 10 waiting gives a red warning 80 px above the bottom, 1 to 10 gives a gray count
        // 50 px above it, and an empty queue draws nothing.
        if (this.messages.size() > 10) {
            frame.drawText("请慢一些书写或操作:)，剩余 " + this.messages.size() + " 操作正在同步 ...", 20, frame.getHeight() - 80, 25, Color.RED);
        } else if (this.messages.size() > 0) {
            YMessage m = this.messages.peek();
            Log.i("dyc", "当前消息：" + (m == null ? null : m.content));

            frame.drawText("剩余 " + this.messages.size() + " 操作正在同步 ...", 20, frame.getHeight() - 50, 25, Color.GRAY);
        }
    }

    protected abstract void innerSend(YMessage message);

    public abstract void setTimeout(int timeout);

    public static class YMessage {
        public String fromUserName;
        public String toUserName;
        public String content;

        public YMessage(String fromUserName,String toUserName, String content) {
            this.fromUserName = fromUserName;
            this.toUserName = toUserName;
            this.content = content;
            // Records each newly built message as the heartbeat template, even one that is never
            // sent.
            lastYMessage = this;

        }
    }
}
