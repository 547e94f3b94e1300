/*
 * Event holding a file name and its path; accept calls the listener's deleteFile callback and
 * skips a null listener.
 */
package com.elrorio.inet.ftp;

public class FtpDeleteFileEvent extends FtpEvent
{
    private String file;
    private String path;

    public FtpDeleteFileEvent(Object source, String file, String path)
    {
        super(source);
        this.file = file;
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    public void accept(FtpListener listener)
    {
        if (listener == null)
        {
            return;
        }

        listener.deleteFile(this);
    }

    public String getFile()
    {
        return file;
    }

    public String toString()
    {
        // strings[0] comes before the file name, and strings[1] separates it from the path.
        return strings[0] + file + strings[1] + path;
    }
    
    private static String strings[] = new String[2];

    static {
        strings[0] = "".intern();
        strings[1] = "".intern();
    }
}
