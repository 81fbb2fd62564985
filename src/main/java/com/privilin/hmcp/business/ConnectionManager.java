package com.privilin.hmcp.business;

/**
 * Player连接的管理类
 * The player's connections: the access socket, the instance socket and the instance's WS server.
 */
public interface ConnectionManager {

    /**
     * 连接 AccessService
     */
    void connectAccess(String accessToken, WebSocketManager.AccessListener listener);

    /**
     * 连接 InstanceService
     */
    void connectInstance(String instanceToken, WebSocketManager.InstanceListener listener);

    /**
     * 连接InstanceServer WS服务
     */
    void connectInstanceWsServer(String instanceToken, WebSocketManager.InstanceListener listener);

    /***
     *
     * @param socketType 发送指定连接通道
     * @param text       发送消息
     */
    void sendText(WebSocketManager.SocketType socketType, String text);

    void sendTextAndRecordTime(WebSocketManager.SocketType socketType, String text, boolean isNeedRecordSendTime);

    void sendBinary(WebSocketManager.SocketType socketType, byte[] payload);

    /**
     * 清理掉所有的资源
     */
    void disconnect2();

    void disconnectInstance();

    void disconnectInstanceWsServer();

    void disconnectAccess();

    /**
     * 连接通道是否支持
     * @param socketType   连接通道的类型
     * @return             是否已连接
     */
    boolean isConnected(WebSocketManager.SocketType socketType);

    void setPingIntervalAndDelayTime(int pingInterval, int delayTime, int traceTime);

    void setPingPongConfig(String pingpongConfig);

    long getClockOffset();

    void setClockOffset(long clockOffset);
}
