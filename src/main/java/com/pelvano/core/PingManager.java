/*
 * A singleton whose start method launches one background thread that measures each listed address
 * in turn and keeps the one with the lowest average. The results are posted to the main thread,
 * where the most recently set listener is read once and receives the full list and then the best
 * figures.
 */
package com.pelvano.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvano.library.model.domain.ServerInfo;
import com.pelvano.libs.ucpaas.common.Constants;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 线路检测：对每个地址的云教室端口（Constants.DSTPORT）连续建立 TCP 连接，量出往返时间的平均值和抖动
 * （相邻两次之差的平均）；连不上的一次按超时计，一次都连不上时抖动也按超时计。结果在主线程交给 Listener：各线路，以及最好的那条的平均值和抖动。
 */
public class PingManager {

    public interface Listener {
        void onServerList(List<ServerInfo> serverList);

        void onPingResult(float averageMs, float jitterMs);
    }

    private static final int COUNT = 5;
    private static final int TIMEOUT_MS = 1000;

    private static PingManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Listener listener;

    public static synchronized PingManager getInstance() {
        if (instance == null) {
            instance = new PingManager();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** ips：一个或多个地址，以 ";" 或 "," 分隔 */
    public void start(Context context, final String ips) {
        final int port = Constants.DSTPORT;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ServerInfo> servers = new ArrayList<ServerInfo>();
                ServerInfo best = null;
                // Empty pieces from "a;;b" or a trailing separator are skipped; with no address
                // left, best stays null, both figures fall back to the 1000 ms timeout, and an
                // empty list is reported.
                for (String ip : ips.split("[;,]")) {
                    if (ip.trim().isEmpty()) {
                        continue;
                    }
                    ServerInfo server = measure(ip.trim(), port);
                    servers.add(server);
                    // Only a strictly lower average wins, so on a tie the earlier address is kept.
                    if (best == null || server.averageMs < best.averageMs) {
                        best = server;
                    }
                }
                final float average = best == null ? TIMEOUT_MS : best.averageMs;
                final float jitter = best == null ? TIMEOUT_MS : best.jitterMs;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Copied once, so a listener cleared between the null check and the calls
                        // cannot lead to a call on null.
                        Listener l = listener;
                        if (l != null) {
                            l.onServerList(servers);
                            l.onPingResult(average, jitter);
                        }
                    }
                });
            }
        }, "PingManager").start();
    }

    static ServerInfo measure(String ip, int port) {
        float[] times = new float[COUNT];
        float sum = 0;
        int reached = 0;
        for (int i = 0; i < COUNT; i++) {
            // Each try opens a fresh socket that try-with-resources closes; a failed try can take
            // up to the 1000 ms timeout, so one address can take several seconds.
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
                times[i] = (System.nanoTime() - start) / 1e6f;
                reached++;
            } catch (Exception e) {
                times[i] = TIMEOUT_MS;
            }
            sum += times[i];
        }
        float jitter = 0;
        for (int i = 1; i < COUNT; i++) {
            jitter += Math.abs(times[i] - times[i - 1]);
        }
        // For example, times of 20, 30, 1000 (failed), 25 and 25 ms give an average of 1100/5 =
        // 220 and a jitter of (10+970+975+0)/4 = 488.75.
        return new ServerInfo(ip, port, sum / COUNT, reached == 0 ? TIMEOUT_MS : jitter / (COUNT - 1));
    }
}
