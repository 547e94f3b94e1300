/*
 * Scans the network interfaces in the order the system lists them, skipping loopback ones and
 * those without a hardware address, and formats the first match. Any exception, or no match,
 * returns an empty string.
 */
package com.bridevik.utils.porting.windows;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Hardware address of this machine's first network adapter, written as hex pairs joined by '-'.
 */
public class MacAddress {

	public static String getMacAddress() {
		try {
			List interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (Iterator it = interfaces.iterator(); it.hasNext();) {
				NetworkInterface ni = (NetworkInterface) it.next();
				if (ni.isLoopback()) continue;
				byte[] address = ni.getHardwareAddress();
				if (address == null || address.length == 0) continue;
				StringBuffer result = new StringBuffer();
				for (int i = 0; i < address.length; i++) {
					if (i > 0) result.append('-');
					// Masking with 0xff undoes sign extension, and OR-ing 0x100 forces three hex
					// digits so substring(1) keeps a zero-padded pair, e.g. byte 0x0A gives "10a",
					// then "0A".
					result.append(Integer.toHexString((address[i] & 0xff) | 0x100).substring(1).toUpperCase());
				}
				return result.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}
}
