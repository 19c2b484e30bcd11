package com.pd.sdk;

import android.content.Context;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;
import anet.channel.monitor.a;
import anet.channel.monitor.b;
import anet.channel.monitor.f;
import anet.channel.util.ALog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static entry point for network quality monitoring and listener registration.
 */
public class NetworkMonitor {
	private static final String LOG_TAG = "anet.Monitor";
	public static AtomicBoolean started = new AtomicBoolean(false);

	@Deprecated
	public synchronized static void init(Context context) {
		startOnce();
	}

	/**
	 * Start network monitor
	 * 
	 * <p />Network monitor can be started only once.
	 */
	public static synchronized void startOnce() {
		// The flag guarantees a single start through this path even across threads; start()
		// bypasses it.
		if (started.compareAndSet(false, true)) {
			b.a().d();
		}
	}

	/**
	 * Force start network monitor.
	 */
	public static void start() {
		// Starts unconditionally without touching the started flag; failures are logged rather
		// than thrown.
		try {
			b.a().d();
		} catch (Throwable e) {
			ALog.e(LOG_TAG, "start failed", null, e);
		}
	}

	/**
	 * Stop network monitor.
	 */
	public static void stop() {
		try {
			// Failures are logged; the started flag is not reset, so startOnce will not start the
			// monitor again.
			b.a().e();
		} catch (Throwable e) {
			ALog.e(LOG_TAG, "stop failed", null, e);
		}
	}

	/**
	 * Get current network score
	 * 
	 * @return network score
	 */
	public static double getNetworkScore() {
		return b.a().c();
	}

	/**
	 * Get current network speed.
	 * 
	 * @return the network speed, {@link NetworkSpeed#Fast} if it cannot be determined
	 */
	public static NetworkSpeed getNetworkSpeed() {
		// Fast is returned whenever the code lookup throws.
		NetworkSpeed networkSpeed = NetworkSpeed.Fast;

		try {
			networkSpeed = NetworkSpeed.valueOfCode(b.a().b());
		} catch (Throwable e) {
			ALog.e(LOG_TAG, "getNetworkSpeed failed", null, e);
		}

		return networkSpeed;
	}

	@Deprecated
	public static anetwork.channel.monitor.speed.NetworkSpeed getLegacyNetworkSpeed() {
		// Maps through the numeric code, so both speed enums must share their codes.
		return anetwork.channel.monitor.speed.NetworkSpeed.valueOfCode(NetworkMonitor.getNetworkSpeed()
			.getCode());
	}

	/**
	 * Register network quality change listener.
	 * 
	 * @param listener the listener will be invoked when the network quality has changed
	 */
	public static void registerListener(INetworkQualityChangeListener listener) {
		// A null filter registers the listener with no filter.
		NetworkMonitor.registerListenerWithFilter(listener, null);
	}

	/**
	 * Register a network quality change listener together with a {@link f} filter.
	 * 
	 * @param listener the listener to register
	 * @param filter the quality filter for the listener
	 */
	public static void registerListenerWithFilter(INetworkQualityChangeListener listener, f filter) {
		a.a().a(listener, filter);
	}

	/**
	 * Unregister network quality change listener.
	 * 
	 * @param listener listener to unregister
	 */
	public static void unregisterListener(INetworkQualityChangeListener listener) {
		a.a().a(listener);
	}
}
