package app.mime;

import java.io.IOException;
import java.io.InputStream;

/**
 * the source of the content handed to a ContentViewer
 */
public interface Settings {
    /**
     * Supplies the bytes a ContentViewer reads.
     */
    InputStream getInputStream() throws IOException;
}
