/*
 * Answers network questions for the app: whether a connection is up, this device's IPv4 and MAC
 * address as text, the four bytes of a dotted address, and whether a string is an address with an
 * optional port. The address lookups try the Wi-Fi service first and fall back to scanning the
 * network interfaces, in the opposite order for the MAC. Connection changes reach the rest of the
 * app as EventBus posts: registerReceiverNetwork adds one receiver per context to a shared map,
 * and unregisterReceiverNetwork must later be called with the same context to remove it.
 */
package com.branevia.newipbroadcast.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.branevia.newipbroadcast.event.NetWorkStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * 功能：网络工具
 */
public class NetWorkUtil {
    /**
     * One octet from 0 to 255 with no leading zero: the alternatives cover 250–255, 200–249,
     * 100–199 and 0–99, so "256" and "01" both fail.
     */
    private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    /**
     * 点分十进制IPv4，可带 ":端口"（0-65535）
     */
    private static final Pattern IP_AND_PORT = Pattern.compile("^" + OCTET + "(\\." + OCTET + "){3}"
            + "(:(6553[0-5]|655[0-2]\\d|65[0-4]\\d{2}|6[0-4]\\d{3}|[1-5]\\d{4}|[1-9]\\d{0,3}|0))?$");
    /**
     * Returned by getLocalMacAddress when neither the interfaces nor WifiInfo give a MAC.
     */
    private static final String NO_MAC = "02:00:00:00:00:00";

    /**
     * 已注册网络变化监听的 context（每个 context 只注册一次）
     */
    private static final Map<Context, BroadcastReceiver> receivers = new WeakHashMap<>();

    /**
     * 没有已连接的网络时返回 true（不弹提示）
     */
    public static boolean isNoNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service there is nothing to ask, so the device is reported as
        // offline.
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network and one that exists but is not connected both count as no network.
        return info == null || !info.isConnected();
    }

    /**
     * 本机IPv4地址：连着 Wi-Fi 时取 Wi-Fi 地址，否则取第一个非回环的IPv4地址；都没有时返回 ""
     */
    public static String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // An address of 0 means Wi-Fi is on but has no address, so the code falls through to
            // the interface scan.
            int ip = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
            if (ip != 0) {
                // WifiInfo keeps the address little-endian.
                return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
            }
        }
        try {
            // Interfaces are tried in the order the system lists them; down and loopback ones are
            // skipped and the first IPv4 address found wins, so an IPv6 address is never returned.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface had an IPv4 address or the scan threw; callers get an empty
        // string, not null.
        return "";
    }

    /**
     * 本机MAC地址（大写，冒号分隔）：先找 wlan0，再找其他有硬件地址的非回环网卡，最后用 WifiInfo 的值
     */
    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context) {
        try {
            // wlan0 wins wherever it appears in the list; otherwise the first other interface with
            // a hardware address is kept.
            String wlanMac = null;
            String otherMac = null;
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isLoopback()) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Masking gives 0–255, so each byte prints as two upper-case hex digits, e.g.
                    // the byte -84 becomes "AC".
                    builder.append(String.format(Locale.US, "%02X", b & 0xFF));
                }
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    wlanMac = builder.toString();
                } else if (otherMac == null) {
                    otherMac = builder.toString();
                }
            }
            if (wlanMac != null) {
                return wlanMac;
            }
            if (otherMac != null) {
                return otherMac;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface had a hardware address or the scan threw; the WifiInfo value
        // is upper-cased to match the interface format.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = wifiInfo == null ? null : wifiInfo.getMacAddress();
        return mac == null ? NO_MAC : mac.toUpperCase();
    }

    /**
     * 点分IPv4转4个字节；格式不对时返回4个0
     */
    public static byte[] getLocalIpByte(String ip) {
        byte[] bytes = new byte[4];
        if (ip == null) {
            return bytes;
        }
        // split drops trailing empty pieces, so "1.2.3.4." still yields four parts, while "1..2.3"
        // yields an empty part that fails to parse.
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return bytes;
        }
        try {
            for (int i = 0; i < 4; i++) {
                bytes[i] = (byte) Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            // A fresh array, because earlier parts may already have been written into bytes.
            return new byte[4];
        }
        return bytes;
    }

    /**
     * 检查IP（可带端口）格式，例如 "192.168.1.10" 或 "192.168.1.10:8080"
     */
    public static boolean ipAndPortCheck(String ipAndPort) {
        // Surrounding spaces are trimmed before matching, and null is rejected instead of
        // throwing.
        return ipAndPort != null && IP_AND_PORT.matcher(ipAndPort.trim()).matches();
    }

    /**
     * 注册网络变化广播；同一个 context 重复调用只注册一次。变化时发送 NetWorkStateEvent(是否已连接)
     */
    public static void registerReceiverNetwork(Context context) {
        // The map is static and shared, so the check and the insert happen under one lock;
        // otherwise two calls could both register a receiver for the same context.
        synchronized (receivers) {
            if (receivers.containsKey(context)) {
                return;
            }
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        // The state is recomputed from ConnectivityManager rather than read from
                        // the broadcast, and true is posted when connected.
                        EventBus.getDefault().post(new NetWorkStateEvent(!isNoNetwork(receiverContext)));
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // The map holds its keys weakly, so it does not by itself keep a context alive.
            receivers.put(context, receiver);
        }
    }

    /**
     * 注销网络变化广播；没有注册过时什么也不做
     */
    public static void unregisterReceiverNetwork(Context context) {
        BroadcastReceiver receiver;
        synchronized (receivers) {
            // The entry is removed under the lock and the receiver unregistered outside it, so a
            // second call for the same context finds nothing and does nothing.
            receiver = receivers.remove(context);
        }
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver the system no
                // longer holds; that is logged and ignored.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
