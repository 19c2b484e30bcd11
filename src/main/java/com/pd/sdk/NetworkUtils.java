package com.pd.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {
	public static final String DISCONNECTED_NAME = "disconnect";
	public static final String UNKNOWN_NAME = "unknown";
	public static final int UNKNOWN_CODE = -1231545315;
	public static final String WIFI_NAME = "wifi";

	public static final String THREE_G_NAME = "";
	public static final String MOBILE_NAME = "";
	public static final String PROXY_NAME = "";

	@TargetApi(13)
	public static boolean isBluetoothNetwork(Context context) {
		if (Build.VERSION.SDK_INT < 13) {
			return false;
		}
		return getNetworkType(context) == ConnectivityManager.TYPE_BLUETOOTH;
	}

	/**
	 * get network status
	 * 
	 * @param context
	 * @return the client status
	 */
	public static NetworkInfo.State getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.getState() : null;
	}

	/**
	 * get subtype of network
	 * 
	 * @param context
	 * @return the type of network
	 */
	public static int getNetworkSubtype(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.getSubtype() : UNKNOWN_CODE;
	}

	/**
	 * get type of network,int code
	 * 
	 * @param context
	 * @return the type of network
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.getType() : UNKNOWN_CODE;
	}

	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * get current network name
	 * 
	 * @param context
	 * @return the name of network
	 */
	public static String getNetworkName(Context context) {
		String networkName = DISCONNECTED_NAME;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo network = manager.getActiveNetworkInfo();
			if (network != null && network.isConnected()) {
				String type = network.getTypeName();
				if ("WIFI".equalsIgnoreCase(type)) {
					networkName = WIFI_NAME;
				} else if ("MOBILE".equalsIgnoreCase(type)) {
					String proxy = Proxy.getDefaultHost();
					if (!TextUtils.isEmpty(proxy)) {
						networkName = PROXY_NAME;
					} else {
						boolean is3GType = isThreeGType(context);
						if (is3GType) {
							networkName = THREE_G_NAME;
						} else {
							networkName = MOBILE_NAME;
						}
					}
				} else {
					networkName = UNKNOWN_NAME;
				}
			}
		}
		return networkName;
	}

	/**
	 * get current network type
	 * 
	 * @param context
	 * @return the type of network, or -1 if there is none
	 */
	public static int getActiveNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		return (info == null) ? -1 : info.getType();
	}

	/**
	 * get wifi state
	 * 
	 * @param context
	 * @return the wifi state
	 * @throws Exception
	 */
	public static int getWifiState(Context context) throws Exception {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			throw new Exception("wifi device not found!");
		}
		return wifiManager.getWifiState();
	}

	/**
	 * check is 1xRTT network
	 * 
	 * @param context
	 * @return if it is 1xRTT network
	 */
	public static boolean isOneXRtt(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_1xRTT;
	}

	/**
	 * check is CDMA network
	 * 
	 * @param context
	 * @return if it is CDMA network
	 */
	public static boolean isCdma(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_CDMA;
	}

	/**
	 * check is EDGE
	 * 
	 * @param context
	 * @return if it is EDGE network
	 */
	public static boolean isEdgeNetwork(Context context) {
		return isEdge(context);
	}

	/**
	 * check is cdma network
	 * 
	 * @param context
	 * @return if it is cdma network
	 */
	public static boolean isCdmaNetwork(Context context) {
		return isCdma(context);
	}

	/**
	 * check is gprs network
	 * 
	 * @param context
	 * @return if it is gprs network
	 */
	public static boolean isGprsNetwork(Context context) {
		return isGprs(context);
	}

	/**
	 * check is evdo network
	 * 
	 * @param context
	 * @return if it is evdo network
	 */
	public static boolean isEvdoNetwork(Context context) {
		return isEvdo0(context) || isEvdoA(context) || isEvdoB(context);
	}

	/**
	 * check is three G network
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isThreeGNetwork(Context context) {
		return isHsdpa(context) || isUmts(context);
	}

	/**
	 * check is CONNECTED
	 * 
	 * @param context
	 * @return if it is CONNECTED
	 */
	public static boolean isConnected(Context context) {
		return getNetworkState(context) == NetworkInfo.State.CONNECTED;
	}

	/**
	 * check is DISCONNECTED
	 * 
	 * @param context
	 * @return if it is DISCONNECTED
	 */
	public static boolean isDisconnected(Context context) {
		return getNetworkState(context) == NetworkInfo.State.DISCONNECTED;
	}

	/**
	 * check is CONNECTING
	 * 
	 * @param context
	 * @return if it is CONNECTING
	 */
	public static boolean isConnecting(Context context) {
		return getNetworkState(context) == NetworkInfo.State.CONNECTING;
	}

	/**
	 * check is DISCONNECTING
	 * 
	 * @param context
	 * @return if it is DISCONNECTING
	 */
	public static boolean isDisconnecting(Context context) {
		return getNetworkState(context) == NetworkInfo.State.DISCONNECTING;
	}

	/**
	 * check is EvdoA network
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isEvdoA(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EVDO_A;
	}

	/**
	 * check is EDGE network
	 * 
	 * @param context
	 * @return is EDGE network
	 */
	public static boolean isEdge(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EDGE;
	}

	/**
	 * API 13 or higher
	 * 
	 * @param context
	 * @return
	 */
	@TargetApi(14)
	public static boolean isEthernetType(Context context) {
		if (Build.VERSION.SDK_INT < 13) {
			return false;
		}
		return getNetworkType(context) == ConnectivityManager.TYPE_ETHERNET;

	}

	/**
	 * check is eHRPD network (API 11)
	 * 
	 * @param context
	 * @return is eHRPD network
	 */

	@TargetApi(11)
	public static boolean isLteType(Context context) {
		if (Build.VERSION.SDK_INT < 11) {
			return false;
		}
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EHRPD;

	}

	/**
	 * check is Evdo 0
	 * 
	 * @param context
	 * @return is Evdo0
	 */
	public static boolean isEvdo0(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EVDO_0;
	}

	/**
	 * API 13
	 * 
	 * @param context
	 * @return
	 */
	@TargetApi(13)
	public static boolean isEthernet(Context context) {
		if (Build.VERSION.SDK_INT < 13) {
			return false;
		}
		return getNetworkType(context) == ConnectivityManager.TYPE_ETHERNET;

	}

	/**
	 * Android 2.3 or high
	 * 
	 * @param context
	 * @return is evdo b
	 */
	@TargetApi(9)
	public static boolean isEvdoB(Context context) {
		if (Build.VERSION.SDK_INT < 9) {
			return false;
		}
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_EVDO_B;
	}

	private static boolean isThreeGType(Context context) {
		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return false;
		}
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD: // API 11
		case TelephonyManager.NETWORK_TYPE_HSPAP: // Api13
		case TelephonyManager.NETWORK_TYPE_LTE: // API 11
			
			return true;
		default:
			return false;
		}
	}

	/**
	 * check is 3g network
	 * 
	 * @param context
	 * @return is 3g network
	 */
	public static boolean isHsdpa(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_HSDPA;
	}

	/**
	 * check is gprs network
	 * 
	 * @param context
	 * @return is gprs network
	 */
	public static boolean isGprs(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_GPRS;
	}

	/**
	 * check is 3g network
	 * 
	 * @param context
	 * @return is 3g network
	 */
	public static boolean isHspa(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_HSPA;
	}

	/**
	 * check is HSPA+ network (API 13)
	 * 
	 * @param context
	 * @return is 3g network
	 */
	@TargetApi(13)
	public static boolean isHspaPlus(Context context) {
		if (Build.VERSION.SDK_INT < 13) {
			return false;
		}
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_HSPAP;
	}

	/**
	 * check is suspended
	 * 
	 * @param context
	 * @return if it is SUSPENDED
	 */
	public static boolean isSuspended(Context context) {
		return getNetworkState(context) == NetworkInfo.State.SUSPENDED;
	}

	/**
	 * check is MOBILE
	 * 
	 * @param context
	 * @return if it is MOBILE
	 */
	public static boolean isMobile(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * check is HSUPA
	 * 
	 * @param context
	 * @return if it is HSUPA
	 */
	public static boolean isHsupa(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_HSUPA;
	}

	/**
	 * check is iden network
	 * 
	 * @param context
	 * @return is iden network
	 */
	public static boolean isIden(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_IDEN;
	}

	/**
	 * check is lte (API 11)
	 * 
	 * @param context
	 * @return is lte network
	 */
	@TargetApi(11)
	public static boolean isLte(Context context) {
		if (Build.VERSION.SDK_INT < 11) {
			return false;
		}
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_LTE;
	}

	/**
	 * check is DUN network
	 * 
	 * @param context
	 * @return is DUN network
	 */
	public static boolean isDun(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE_DUN;
	}

	/**
	 * check is HIPRI
	 * 
	 * @param context
	 * @return if it is HIPRI
	 */
	public static boolean isHipri(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE_HIPRI;
	}

	/**
	 * check if mobile network is connected
	 * 
	 * @param context
	 * @return is Mobile network is connected
	 */
	public static boolean isMobileConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return network != null && network.isConnected();
	}

	/**
	 * check is MMS
	 * 
	 * @param context
	 * @return if it is MMS
	 */
	public static boolean isMms(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE_MMS;
	}

	/**
	 * check is SUPL
	 * 
	 * @param context
	 * @return if it is SUPL
	 */
	public static boolean isSupl(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE_SUPL;
	}

	/**
	 * check network is avlaible
	 * 
	 * @param context
	 * @return is network available
	 */
	public static boolean isActiveNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isAvailable();
	}

	/**
	 * check if the active network is wifi
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * getNetwprkType == TelephonyManager.NETWORK_TYPE_UNKNOWN ?
	 * 
	 * @param context
	 * @return check the validate byNetworkSubType
	 */
	public static boolean isUnknownSubtype(Context context) {
		if (getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			return true;
		}
		return false;
	}

	/**
	 * check is UMTS network
	 * 
	 * @param context
	 * @return is UMTS network
	 */
	public static boolean isUmts(Context context) {
		return getNetworkSubtype(context) == TelephonyManager.NETWORK_TYPE_UMTS;
	}

	/**
	 * if network status unknown
	 * 
	 * @param context
	 * @return if it is UNKNOWN
	 */
	public static boolean isStateUnknown(Context context) {
		return getNetworkState(context) == NetworkInfo.State.UNKNOWN;
	}

	public static boolean isWifiOn(Context context) throws Exception {

		int status = getWifiState(context);
		if (status == WifiManager.WIFI_STATE_ENABLED || status == WifiManager.WIFI_STATE_ENABLING) {
			return true;
		}
		return false;
	}

	public static boolean setWifiState(Context context, boolean enabled) throws Exception {

		if (isWifiOn(context) != enabled) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(enabled);
		}
		return true;
	}

	/**
	 * is wimax network
	 * 
	 * @param context
	 * @return if it is WIMAX network
	 */
	public static boolean isWimax(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_WIMAX;
	}
}
