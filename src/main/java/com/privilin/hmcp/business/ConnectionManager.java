package com.privilin.hmcp.business;

/**
 * Player连接的管理类
 */
public interface ConnectionManager {




    /**
     * 开始建立连接
     */
    void start();


    /**  设置id*/
    void setId( String id);

    /**
     * 消息监听类，
     * @param key
     * @param listener
     */
    void setListener(String key,  WebSocketManager.AccessListener listener);
    void setCallback(String key, WebSocketManager.InstanceListener listener);

    /**
     * 连接通道是否支持
     * @param type         连接通道的类型
     * @return             是否支持该通道
     */
    boolean isSupported(WebSocketManager.SocketType type);

    /***
     *
     * @param connectionType 发送指定连接通道
     * @param msg            发送消息
     */
    void send(WebSocketManager.SocketType connectionType, String msg);
    void send(WebSocketManager.SocketType connectionType, String msg, boolean sendControl);
    void sendBytes(WebSocketManager.SocketType accessInput, byte[] bytes);

    void sendStats(int flag, int packetLoss, int totalDuration);

    void setInterval(long interval);


    /**
     * 清理掉所有的资源
     */
    void stop();

    void removeCallback(String key, WebSocketManager.InstanceListener listener);

    /**
     * 暂时停止connection实例
     */
    void pause();

    void flush();

    long getInterval();
}
