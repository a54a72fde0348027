/*
 * Immutable value: all four fields are public and final, and each is set once in the constructor.
 */
package com.pelvano.library.model.domain;

/**
 * 测过的一条线路：地址、端口，往返时间的平均值和抖动（毫秒）
 */
public class ServerInfo {

    public final String ip;
    public final int port;
    public final float averageMs;
    public final float jitterMs;

    public ServerInfo(String ip, int port, float averageMs, float jitterMs) {
        this.ip = ip;
        this.port = port;
        this.averageMs = averageMs;
        this.jitterMs = jitterMs;
    }
}
