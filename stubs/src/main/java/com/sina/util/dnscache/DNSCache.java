// Stand-in for the HTTP-DNS SDK (com.sina.util.dnscache.DNSCache): resolves the domains it is told
// to preload, on a background thread, and keeps their addresses. Used only while isEnable is set.
package com.sina.util.dnscache;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DNSCache {
    public static boolean isEnable = false;
    private static DNSCache instance;
    private final Map<String, String[]> addresses = new ConcurrentHashMap<>();

    private DNSCache() {
    }

    public static synchronized void Init(Context context) {
        if (instance == null) {
            instance = new DNSCache();
        }
    }

    public static synchronized DNSCache getInstance() {
        if (instance == null) {
            instance = new DNSCache();
        }
        return instance;
    }

    public void preLoadDomains(final String... domains) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String domain : domains) {
                    try {
                        InetAddress[] all = InetAddress.getAllByName(domain);
                        String[] ips = new String[all.length];
                        for (int i = 0; i < all.length; i++) {
                            ips[i] = all[i].getHostAddress();
                        }
                        addresses.put(domain, ips);
                    } catch (UnknownHostException e) {
                        addresses.remove(domain);
                    }
                }
            }
        }, "DNSCache-preload").start();
    }
}
