package app.mime;

import java.io.IOException;

/**
 * a component that shows the content of a file
 */
public interface ContentViewer {
    /**
     * Shows the file named fileName, reading its content from source.
     */
    void open(String fileName, Settings source) throws IOException;
}
