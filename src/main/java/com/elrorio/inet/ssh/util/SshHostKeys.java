/*
 * Keeps, per InetAddress, an insertion-ordered list of distinct fingerprint strings in a HashMap.
 * Hosts are added by addKey and dropped by removeKey once their last fingerprint goes. clone
 * copies each list and getKeys iterates over a copy, while getHosts iterates the live key set.
 * Several methods read ReadUtil.controlFlag at entry and skip updates or stop early when it is
 * set.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.util.Checks;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SshHostKeys implements Serializable, Cloneable {
    /**
     * Raw map from InetAddress to List of String; lookup uses InetAddress equals, which compares
     * the IP address.
     */
    private Map keysByHost;

    public SshHostKeys() {
        keysByHost = new HashMap();
    }

    public void addKey(InetAddress host, String fingerprint) {
        boolean controlFlag = ReadUtil.controlFlag;
        Checks.checkNotNull(host);
        Checks.checkNotNull((Object) fingerprint);
        List keys;

        if (!controlFlag) {
            if (!keysByHost.containsKey(host)) {
                // A new list for an unseen host enters the map only below, after the fingerprint
                // has been added.
                keys = new ArrayList();
            } else {
                keys = (List) keysByHost.get(host);
            }
        } else {
            // With controlFlag set, the list is fetched but nothing is added or stored.
            keys = (List) keysByHost.get(host);
        }

        if (!controlFlag) {
            if (!keys.contains(fingerprint)) {
                keys.add(fingerprint);
            }

            keysByHost.put(host, keys);
        }

        // When Checks.checkFlag is nonzero, each call inverts the global ReadUtil.controlFlag,
        // based on the value read at entry.
        if (Checks.checkFlag != 0) {
            ReadUtil.controlFlag = !controlFlag;
        }
    }

    public void removeKey(InetAddress host, String fingerprint) {
        boolean controlFlag = ReadUtil.controlFlag;
        Checks.checkNotNull(host);
        Checks.checkNotNull((Object) fingerprint);
        List keys = (List) keysByHost.get(host);


        if (!controlFlag) {
            if (keys == null) {
                return;
            }

            keys.remove(fingerprint);
        }

        if (!controlFlag) {
            // Removing a host's last fingerprint deletes the host, so getHosts and toString show
            // no empty entries.
            if (keys.size() == 0) {
                keysByHost.remove(host);
            }
        }

    }

    public void clear() {
        keysByHost.clear();
    }

    public Iterator getKeys(InetAddress host) {
        Checks.checkNotNull(host);

        // Iterating a copy means later changes to the store don't disturb an iterator already
        // handed out, and remove on that iterator only touches the copy.
        List keys = keysByHost.containsKey(host) ? new ArrayList((List) keysByHost.get(host)) : new ArrayList();

        return keys.iterator();
    }

    public boolean containsKey(InetAddress host, String key) {
        boolean controlFlag = ReadUtil.controlFlag;
        Checks.checkNotNull((Object) key);
        // HashMap accepts a null key, so an unchecked null host just finds no list and the method
        // returns false.
        List keys = (List) keysByHost.get(host);

        if (keys != null) {
            int i = 0;
            int s = keys.size();
            while (i < s) {
                // Linear scan using equals. With controlFlag set, only the first fingerprint is
                // compared and its result returned.
                boolean b = keys.get(i).equals(key);

                if (controlFlag) {
                    return b;
                }

                if (controlFlag) {

                    return b;
                }

                if (b) {
                    return true;
                }

                i++;

                if (controlFlag) {
                    break;
                }

            }
        }


        return false;
    }

    public Iterator getHosts() {
        // Live view: changing the store while iterating can throw ConcurrentModificationException,
        // and remove through this iterator deletes the host with all its keys.
        return keysByHost.keySet().iterator();
    }

    public Object clone() {
        boolean controlFlag = ReadUtil.controlFlag;
        try {
            Iterator hosts;
            // super.clone shares the map, so a fresh map is installed and each list copied; the
            // fingerprint strings themselves are shared. With controlFlag set, the loop returns
            // before copying anything.
            SshHostKeys cloned = (SshHostKeys) super.clone();
            cloned.keysByHost = new HashMap();
            hosts = getHosts();
            while (hosts.hasNext()) {
                InetAddress host = (InetAddress) hosts.next();
                List keys = (List) keysByHost.get(host);

                if (controlFlag) {
                    return cloned;
                }

                cloned.keysByHost.put(host, new ArrayList(keys));

                if (controlFlag) {
                    break;
                }
            }

            return cloned;
        } catch (CloneNotSupportedException exception) {
            // Not expected, since the class implements Cloneable.
            throw new InternalError(exception.getMessage());
        }
    }

    public String toString() {
        boolean controlFlag = ReadUtil.controlFlag;

        StringBuffer buffer = new StringBuffer();


        Iterator hosts = getHosts();

        hostLoop:
        while (hosts.hasNext()) {
            InetAddress host = (InetAddress) hosts.next();

            buffer.append(host);

            List keys = (List) keysByHost.get(host);
            int i = 0;
            int s = keys.size();

            while (i < s) {
                buffer.append('<').append(keys.get(i)).append('>');

                i++;
                // With controlFlag set, only the first fingerprint per host is written, and the
                // jump also skips the separator.
                if (controlFlag) {
                    continue hostLoop;
                }

            }


            if (hosts.hasNext()) {
                buffer.append(';');
                if (controlFlag) {
                    break;
                }
            }
        }


        return buffer.toString();
    }

}
