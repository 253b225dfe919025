/*
 * Reads local interface data only, through java.net. getId returns the first IPv4 address of an
 * up, non-loopback interface, and id returns a MAC address as colon-separated hex. Both catch
 * every exception, print it and fall back to a fixed value, so callers always get a string.
 * Neither method uses its Context argument.
 */
package com.elraren.yiwu.Custom;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's own IPv4 address and MAC address, read from its network interfaces (no request
 * is made). Both go into the captcha and sign-up requests.
 */
public class GetIP {

    /**
     * IPv4 address of the first interface that is up and not loopback; "0.0.0.0" if none.
     */
    public static String getId(Context context) {
        try {
            // Collections.list turns the Enumeration into a list for the for-each loop. Interfaces
            // are visited in the order the system lists them.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.getAddress().length == 4 && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    /**
     * MAC address of wlan0, else of the first interface that has one; Android's own
     * "02:00:00:00:00:00" when none can be read.
     */
    public static String id(Context context) {
        String mac = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces without a hardware address, such as loopback, give null or an empty
                // array and are skipped.
                byte[] address = ni.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Formatter treats a negative Byte as unsigned for %X, so -1 prints as FF and
                    // 10 as 0A.
                    sb.append(String.format("%02X", b));
                }
                // wlan0 is returned as soon as it is seen; until then, the first MAC found is kept
                // as the fallback.
                if ("wlan0".equals(ni.getName())) {
                    return sb.toString();
                }
                if (mac == null) {
                    mac = sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac != null ? mac : "02:00:00:00:00:00";
    }
}
