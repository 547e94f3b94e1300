/*
 * Keeps FTP connection details as an immutable value. kTranslator turns a token into a MyMap with
 * four named entries and builds a token back from such a map.
 */
package com.dordefen.shared.util;

import com.dordefen.shared.storage.MySettingsTranslator;

import java.util.Map;

/**
 * An FTP host, port, user and password kept together; stored in settings through kTranslator.
 */
public class FTPLoginToken
{
	public final String host;
	public final int port;
	public final String user;
	public final String password;

	public FTPLoginToken(String host, int port, String user, String password)
	{
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public static final MySettingsTranslator kTranslator = new MySettingsTranslator()
	{
		public String getSignature()
		{
			return "FTPLoginToken";
		}

		public boolean canEncode(Object value)
		{
			return value instanceof FTPLoginToken;
		}

		public Map encode(Object value)
		{
			FTPLoginToken token = (FTPLoginToken)value;
			MyMap result = new MyMap();
			result.put("host", token.host);
			// The int is autoboxed to Integer, which decode reads back as a Number.
			result.put("port", token.port);
			result.put("user", token.user);
			result.put("password", token.password);
			return result;
		}

		public Object decode(MyMap map) throws Exception
		{
			// A port that is missing or not a Number falls back to 21. Strings that are missing or
			// not Strings come back as null.
			return new FTPLoginToken(map.getString("host"), map.get("port", 21), map.getString("user"),
					map.getString("password"));
		}
	};
}
