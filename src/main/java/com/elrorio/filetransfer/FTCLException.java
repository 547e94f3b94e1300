package com.elrorio.filetransfer;

/**
 * Thrown when a script cannot be run.
 */
public class FTCLException extends Exception {
}
