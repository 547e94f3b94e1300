/*
 * Event holding a directory and its path for the listener's deleteDir callback; accept skips a
 * null listener.
 */
package com.elrorio.inet.ftp;

public class FtpDeleteDirEvent extends FtpEvent
{
    private String directory;
    private String path;

    public FtpDeleteDirEvent(Object source, String directory, String path)
    {
        super(source);
        this.directory = directory;
        this.path = path;
    }

    public void accept(FtpListener listener)
    {
        if (listener == null)
        {
            return;
        }

        listener.deleteDir(this);
    }

    public String getPath()
    {
        return path;
    }

    public String getDirectory()
    {
        return directory;
    }

    public String toString()
    {
        // The text reads strings[0], then the directory, strings[1] and the path; null values
        // appear as "null".
        return strings[0] + directory + strings[1] + path;
    }
    
    private static String strings[] = new String[2];

    static {
        strings[0] = "".intern();
        strings[1] = "".intern();
    }
}
