package app.mime;

import java.io.File;
import java.net.URLConnection;

/**
 * turns a file path into the MIME type of its file name, from the JDK's table of file name extensions
 */
public class PathNormalizer {
    public String normalize(final String path) {
        // Backslashes become '/' so getName drops the folders on any platform.
        String name = new File(path.replace('\\', '/')).getName().toLowerCase();
        String result = URLConnection.getFileNameMap().getContentTypeFor(name);
        // Unknown names fall back to application/octet-stream, so the result is never null.
        return result == null ? "application/octet-stream" : result;
    }
}
