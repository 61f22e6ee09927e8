/*
 * Reports whether the single active network is usable. It reads the ConnectivityManager through
 * the application-wide context and classifies the network as mobile, Wi-Fi or Ethernet, setting a
 * pair of flags for that type only.
 */
package kr.lorrolin.efilcare.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kr.lorrolin.efilcare.EfilcareApplication;

public final class NetworkState {
  public static final NetworkState INSTANCE = new NetworkState();

  private NetworkState() {
  }

  public static boolean isNetworkAvailable() {
    ConnectivityManager cm = (ConnectivityManager) EfilcareApplication.Companion
        .getAppContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    // If there is no ConnectivityManager or no active network, every flag stays false and the
    // method returns false.
    NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;

    boolean isWifiAvailable = false;
    boolean isWifiConnected = false;

    boolean isMobileAvailable = false;
    boolean isMobileConnected = false;

    boolean isEthernetAvailable = false;
    boolean isEthernetConnected = false;

    if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
      isMobileAvailable = netInfo.isAvailable();
      isMobileConnected = netInfo.isConnectedOrConnecting();
    }

    if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      isWifiAvailable = netInfo.isAvailable();
      isWifiConnected = netInfo.isConnectedOrConnecting();
    }

    if (netInfo != null
        && netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
      isEthernetAvailable = netInfo.isAvailable();
      isEthernetConnected = netInfo.isConnectedOrConnecting();
    }

    // Returns true when the active network is one of the three types and is both available and
    // connected or connecting. Any other network type gives false.
    return (isMobileAvailable && isMobileConnected) || isWifiAvailable && isWifiConnected || isEthernetAvailable && isEthernetConnected;
  }
}
