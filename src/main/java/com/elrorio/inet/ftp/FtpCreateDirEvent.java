/*
 * Event holding a directory and its path; accept forwards it to the listener's createDir callback
 * unless the listener is null, and toString joins both values with fixed texts.
 */
package com.elrorio.inet.ftp;

public class FtpCreateDirEvent extends FtpEvent
{
    private String directory;
    private String path;

    public FtpCreateDirEvent(Object source, String directory, String path)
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

        listener.createDir(this);
    }

    public String getDirectory()
    {
        return directory;
    }

    public String getPath()
    {
        return path;
    }

    public String toString()
    {
        // Mind the order: strings[1] comes first and strings[0] sits between the directory and the
        // path.
        return strings[1] + directory + strings[0] + path;
    }
    
    private static String strings[] = new String[2];

    static {
        strings[0] = "".intern();
        strings[1] = "".intern();
    }
}
