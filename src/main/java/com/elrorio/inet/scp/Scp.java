package com.elrorio.inet.scp;

/**
 * The SCP client that Scp events name as their source.
 */
public class Scp {
}
