/*
 * Finds a connection for one request. It looks up a session for url in the SessionCenter and
 * records the wait time and whether a session came back. ConnectionManager then settles the final
 * session using fallbackUrl and forceNew, and hands it the request from its own requestHandle
 * config.
 */
package com.pd.sdk;

import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.entity.c;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

/**
 * 一个链接创建任务
 */
public class SessionConnectTask implements Runnable {
    public final ConnectionManager connectionManager;
    public final SessionCenter sessionCenter;
    public final HttpUrl url;
    public final RequestStatistic statistic;
    public final HttpUrl fallbackUrl;
    public final boolean forceNew;

    public SessionConnectTask(ConnectionManager connectionManager, SessionCenter sessionCenter, HttpUrl url, RequestStatistic statistic, HttpUrl fallbackUrl, boolean forceNew) {
        this.connectionManager = connectionManager;
        this.sessionCenter = sessionCenter;
        this.url = url;
        this.statistic = statistic;
        this.fallbackUrl = fallbackUrl;
        this.forceNew = forceNew;
    }

    @Override
    public void run() {

        long start = System.currentTimeMillis();
        Session session = sessionCenter.get(url, c.a, 3000L);
        statistic.connWaitTime = System.currentTimeMillis() - start;
        // Reflects only the first lookup, taken before resolveSession may substitute a different
        // session.
        statistic.spdyRequestSend = session != null;
        session = ConnectionManager.resolveSession(connectionManager, session, sessionCenter, fallbackUrl, forceNew);
        ConnectionManager.handleSession(connectionManager, session, connectionManager.requestHandle.config.getRequest());
    }
}
