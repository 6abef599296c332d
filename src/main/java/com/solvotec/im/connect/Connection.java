/*
 * Abstract base for one network connection: it keeps the ConnectionConfiguration and registries of
 * connection listeners, packet collectors, receive and send listeners and packet interceptors,
 * while subclasses supply connect, login, disconnect and status handling. Packets are dispatched
 * by the fire methods, which walk the matching registry and hand each packet to a wrapper that
 * applies its optional filter before calling the listener or interceptor. The connection creation
 * listeners and the instance counter are static, so every Connection in the process shares them.
 * All registries are concurrent collections, so they can be changed while another thread is
 * dispatching.
 */
package com.solvotec.im.connect;

import com.solvotec.im.connect.packet.Packet;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Connection {

    private final static AtomicInteger mConnectionCounter = new AtomicInteger(0);//并发原子类
    private final static Set<ConnectionCreationListener> mConnectionEstablishedListeners = new CopyOnWriteArraySet<ConnectionCreationListener>();//一个没有重复元素的集合

    private final Collection<ConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<ConnectionListener>();//线程安全的列表
    private final Collection<PacketCollector> mPacketCollectors = new ConcurrentLinkedQueue<PacketCollector>();//无界非阻塞队列
    private final Map<PacketListener, ListenerWrapper> mReceiveListeners = new ConcurrentHashMap<PacketListener, ListenerWrapper>();//哈希表的高并发
    private final Map<PacketListener, ListenerWrapper> mSendListeners = new ConcurrentHashMap<PacketListener, ListenerWrapper>();//哈希表的高并发
    private final Map<PacketInterceptor, InterceptorWrapper> mInterceptors = new ConcurrentHashMap<PacketInterceptor, InterceptorWrapper>();

    /**
     * Taken once per instance while fields initialise, before the constructor body runs, so the
     * first Connection gets 0, the next 1, and so on.
     */
    final int mConnectionCounterValue = mConnectionCounter.getAndIncrement();

    ConnectionConfiguration mConfiguration;

    /**
     * 传入ConnectionConfiguration
     *
     * @param configuration
     */
    protected Connection(ConnectionConfiguration configuration) {
        mConfiguration = configuration;
    }

    /**
     * 获取ConnectionConfiguration
     *
     * @return
     */
    protected ConnectionConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * 连接建立并登录后，用于判定在网络中断的情况是否要重连
     *
     * @return 是否允许重连
     */
    boolean isReconnectionAllowed() {
        // Reads the configuration on every call, so a later setReconnectionAllowed on the same
        // configuration object takes effect at once; a connection built with a null configuration
        // throws NullPointerException here.
        return mConfiguration.isReconnectionAllowed();
    }

    /**
     * 添加ConnectionListener
     *
     * @param connectionListener
     */
    void addConnectionListener(ConnectionListener connectionListener) {
        // A null listener is ignored, and one already present (by equals) is not added again.
        if (connectionListener != null) {
            if (!mConnectionListeners.contains(connectionListener)) {
                mConnectionListeners.add(connectionListener);
            }
        }
    }

    /**
     * 移除 ConnectionListener
     *
     * @param connectionListener
     */
    public void removeConnectionListener(ConnectionListener connectionListener) {
        mConnectionListeners.remove(connectionListener);
    }

    /**
     * 通过connection获取ConnectionListener
     *
     * @return
     */
    Collection<ConnectionListener> getConnectionListeners() {
        // Returns the live list, not a copy; callers that add or remove through it change this
        // connection's registry.
        return mConnectionListeners;
    }

    /**
     * 添加ConnectionCreationListener
     *
     * @param connectionCreationListener
     */
    static void addConnectionCreationListener
            (ConnectionCreationListener
                     connectionCreationListener) {
        // The set is static and shared by all connections; adding an equal listener twice keeps
        // one entry.
        mConnectionEstablishedListeners.add(connectionCreationListener);
    }

    /**
     * 移除ConnectionCreationListener
     *
     * @param connectionCreationListener
     */
    public static void removeConnectionCreationListener
            (ConnectionCreationListener
                     connectionCreationListener) {
        mConnectionEstablishedListeners.remove(connectionCreationListener);
    }

    /**
     * 获取ConnectionCreationListener的集合
     *
     * @return
     */
    static Collection<ConnectionCreationListener> getConnectionCreationListeners() {
        // The view is read-only but not a snapshot: listeners added or removed later show through
        // it.
        return Collections.unmodifiableCollection(mConnectionEstablishedListeners);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        disconnect(0);
    }


    /**
     * 断开连接，传入参数code
     *
     * @param code
     */
    public abstract void disconnect(int code);

    /**
     * 连接状态
     *
     * @return
     */
    public abstract boolean isConnected();


    public abstract void connect();

    abstract String getConnectId();

    public abstract void setConnect(boolean isConnect);

    /**
     * 返回是否已经登录成功
     *
     * @return
     */
    abstract boolean isLogged();

    /**
     * 设置是否已经登录成功
     *
     * @param isLogged
     */
    abstract void setLogged(boolean isLogged);

    /**
     * @param connectStatus 连接状态
     */
    abstract void pushConnectStatusToClient(int connectStatus);

    /**
     * 登陆
     */
    abstract void login();

    /**
     * 创建一个包收集器并加入收集器集合
     *
     * @param packetFilter
     * @return
     */
    public PacketCollector createPacketCollector(PacketFilter packetFilter) {
        // The new collector stays in mPacketCollectors, and getPacketCollectors keeps returning
        // it, until removePacketCollector is called with it.
        PacketCollector packetCollector = new PacketCollector(this,
                packetFilter);
        mPacketCollectors.add(packetCollector);
        return packetCollector;
    }

    void removePacketCollector(PacketCollector packetCollector) {
        mPacketCollectors.remove(packetCollector);
    }

    Collection<PacketCollector> getPacketCollectors() {
        return mPacketCollectors;

    }

    /**
     * 添加接受数据包PacketListener
     *
     * @param packetListener
     * @param packetFilter
     */
    void addReceivePacketListener(PacketListener packetListener,
                                  PacketFilter packetFilter) {
        // The listener must be non-null, but a null filter is allowed and lets every packet
        // through to the listener.
        if (packetListener == null) {
            throw new NullPointerException("packet listener is null.");// 空指针异常
        }
        ListenerWrapper wrapper = new ListenerWrapper(packetListener,
                packetFilter);
        // Keyed by listener, so registering the same listener again replaces its earlier filter
        // instead of adding a second entry.
        mReceiveListeners.put(packetListener, wrapper);

    }

    /**
     * 移除接收数据包侦听器
     *
     * @param packetListener
     */
    public void removeReceivePacketListener(PacketListener packetListener) {
        mReceiveListeners.remove(packetListener);

    }

    /**
     * 返回接收侦听器集合
     *
     * @return
     */
    Map<PacketListener, ListenerWrapper> getReceivePacketListeners() {
        return mReceiveListeners;

    }

    /**
     * 通知接收侦听器
     *
     * @param packet
     */
    void firePacketReceiveListeners(Packet packet) {
        // Iteration over the map's values is weakly consistent: listeners added or removed during
        // dispatch may or may not be called, no ConcurrentModificationException is thrown, and the
        // order is not defined. Each listener runs on the caller's thread, and an exception from
        // one stops the loop for the rest.
        for (ListenerWrapper listenerWrapper : mReceiveListeners.values()) {
            listenerWrapper.notifyListener(packet);
        }
    }

    /**
     * 注册包(Packet)发送侦听器
     *
     * @param packetListener
     * @param packetFilter
     */
    void addPacketSendingListener(PacketListener packetListener,
                                  PacketFilter packetFilter) {
        if (packetListener == null) {
            throw new NullPointerException("packet listener is null.");
        }
        ListenerWrapper wrapper = new ListenerWrapper(packetListener,
                packetFilter);
        // As with receive listeners, a second registration of the same listener replaces its
        // filter.
        mSendListeners.put(packetListener, wrapper);
    }

    public void removePacketSendingListener(PacketListener packetListener) {
        mSendListeners.remove(packetListener);
    }

    Map<PacketListener, ListenerWrapper> getPacketSendingListeners() {
        return mSendListeners;
    }

    void firePacketSendingListeners(Packet packet) {
        // Same dispatch rules as firePacketReceiveListeners, but over the sending registry.
        for (ListenerWrapper listenerWrapper : mSendListeners.values()) {
            listenerWrapper.notifyListener(packet);
        }
    }

    void addPacketInterceptor(PacketInterceptor packetInterceptor,
                              PacketFilter packetFilter) {
        if (packetInterceptor == null) {
            throw new NullPointerException("packet interceptor is null.");
        }
        InterceptorWrapper interceptorWrapper = new InterceptorWrapper(
                packetInterceptor, packetFilter);
        // Keyed by interceptor, so re-adding an interceptor replaces its filter.
        mInterceptors.put(packetInterceptor, interceptorWrapper);
    }

    public void removePacketInterceptor(PacketInterceptor packetInterceptor) {
        mInterceptors.remove(packetInterceptor);
    }


    /**
     * 拦截包
     *
     * @param packet
     */
    void firePacketInterceptors(Packet packet) {
        // Unlike the two listener fire methods, this drops a null packet before any interceptor or
        // filter sees it.
        if (packet != null) {
            for (InterceptorWrapper interceptorWrapper : mInterceptors.values()) {
                interceptorWrapper.notifyListener(packet);
            }
        }
    }

    Map<PacketInterceptor, InterceptorWrapper> getPacketInterceptors() {
        return mInterceptors;
    }

    static class ListenerWrapper {
        private PacketListener packetListener;//包侦听器
        private PacketFilter packetFilter;//过滤器

        /**
         * 包装类的构造方法
         *
         * @param packetListener
         * @param packetFilter
         */
        ListenerWrapper(PacketListener packetListener, PacketFilter packetFilter) {
            this.packetListener = packetListener;
            this.packetFilter = packetFilter;

        }

        void notifyListener(Packet packet) {
            // A null filter accepts everything; otherwise the listener is called only when accept
            // returns true for this packet.
            if (packetFilter == null || packetFilter.accept(packet)) {
                packetListener.processPacket(packet);
            }
        }
    }

    private static class InterceptorWrapper {

        private PacketInterceptor packetInterceptor;//包拦截器
        private PacketFilter packetFilter;//包过滤器

        InterceptorWrapper(PacketInterceptor packetInterceptor,
                           PacketFilter packetFilter) {
            this.packetInterceptor = packetInterceptor;
            this.packetFilter = packetFilter;

        }

        /**
         * Two wrappers are equal when their interceptors are equal, and a wrapper also equals the
         * bare interceptor it wraps; packetInterceptor is non-null because this private class is
         * only built in addPacketInterceptor after its null check.
         */
        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (object instanceof InterceptorWrapper) {
                return ((InterceptorWrapper) object).packetInterceptor
                        .equals(packetInterceptor);

            } else if (object instanceof PacketInterceptor) {
                return object.equals(this.packetInterceptor);

            } else {
                return false;
            }
        }

        void notifyListener(Packet packet) {
            // Filtered the same way as ListenerWrapper, but calls interceptPacket instead of
            // processPacket.
            if (packetFilter == null || packetFilter.accept(packet)) {
                packetInterceptor.interceptPacket(packet);
            }
        }
    }

}
