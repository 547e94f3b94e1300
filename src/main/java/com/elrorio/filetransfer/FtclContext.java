package com.elrorio.filetransfer;

/**
 * The interpreter that the nodes of a parsed script tree belong to.
 */
public class FtclContext {
}
