package com.elrorio.inet.codec.connector;

import com.elrorio.inet.codec.connection.Connection;

/**
 * The Connection that the SFTP version 2 and 3 clients are handed.
 */
public interface Connector extends Connection {
}
