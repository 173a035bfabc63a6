package com.qualarex.brucezh.nmc.utils.app;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class AppUtils {

    /** What Android reports when an app may not read the MAC; callers skip the upload then. */
    public static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * The app's versionName; "" if it can't be read.
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A new random id (used as the "Id" of a record and of its uploads).
     */
    public static String getMyUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The Wi-Fi (wlan0) MAC address, "AA:BB:CC:DD:EE:FF"; without Wi-Fi the first other network
     * interface that has one; DEFAULT_MAC if none can be read.
     */
    public static String getLocalMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            String fallback = null;
            for (NetworkInterface ni : interfaces) {
                byte[] address = ni.getHardwareAddress();
                if (address == null || address.length == 0 || ni.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                if ("wlan0".equalsIgnoreCase(ni.getName())) {
                    return sb.toString();
                }
                if (fallback == null) {
                    fallback = sb.toString();
                }
            }
            if (fallback != null) {
                return fallback;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }
}
