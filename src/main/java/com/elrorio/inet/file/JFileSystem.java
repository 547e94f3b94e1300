package com.elrorio.inet.file;

/**
 * A file system that JFiles belong to.
 */
public interface JFileSystem
{
}
