package com.elrorio.inet.ftp;

public interface FtpConnection {
}
