/*
 * Device and network lookups: the ANDROID_ID setting, the type name of the active network, and the
 * first IPv4 address that is not loopback.
 */
package com.pelvano.libs.ucpaas.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class AndroidUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 网络类型：WIFI、MOBILE 等，无网络时为 "" */
    public static String GetNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also gives "".
        return info != null && info.isConnected() && info.getTypeName() != null ? info.getTypeName() : "";
    }

    /** 本机第一个非回环 IPv4 地址，没有时为 "" */
    public static String getIPAddress(Context context) {
        try {
            // If getNetworkInterfaces returns null, Collections.list throws, and the catch turns
            // that into "".
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // A 4-byte address is IPv4, and 16-byte IPv6 addresses are skipped. Interfaces
                    // are walked in the order the system lists them, so with several interfaces
                    // the first match wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 取不到地址
        }
        return "";
    }
}
