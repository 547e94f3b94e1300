/*
 * Paints one file scaled into the component's area: a directory as its 32x32 system icon, and any
 * other file as an image from an AsynchImageLoader, rotated when needed. On each paint, getImage
 * uses the loader's cached image when one exists for the current size. Otherwise it queues a
 * LoadItem on the view's LoadingThread and paints a text placeholder. The default LoaderNotifier
 * writes the reported status and message into loadStatus and loadMessage and requests a repaint,
 * and getImage reads them on the next paint.
 */
package com.bridevik.swing;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

public class AsynchImageView extends SafeJComponent {
    private static FileSystemView fsv = FileSystemView.getFileSystemView();
    protected boolean autoRotate = true;
    protected AsynchImageLoader cache = null;
    protected ImageMetadataCache metadataCache = null;
    protected LoaderNotifier loaderNotifier = null;
    private File file = null;
    /**
     * Reset to 2 by setFile. While this is 3, getImage draws loadMessage as text instead of the
     * image.
     */
    int loadStatus = 2;
    String loadMessage = "Loading";
    /**
     * Colour of the outline drawn around the painted image; null draws no outline.
     */
    Color frameImageColor = null;

    /**
     * Any null argument is replaced with a newly built default. The default notifier stores the
     * reported status and message in this view and asks for a repaint, so a finished load appears
     * on the next paint.
     */
    public AsynchImageView(
            AsynchImageLoader loader,
            ImageMetadataCache mdCache,
            LoaderNotifier notifier)
    {
        this.cache = loader;
        this.metadataCache = mdCache;
        this.loaderNotifier = notifier;
        if (cache == null) {
            cache = new AsynchImageLoader(100);
        }
        if (metadataCache == null) {
            this.metadataCache = new ImageMetadataCache("metadata", 100);
        }
        if (loaderNotifier == null) {
            this.loaderNotifier = new LoaderNotifier() {
                
                public void updateImage(int status, String msg, File file) {
                    AsynchImageView.this.loadStatus = status;
                    AsynchImageView.this.loadMessage = msg;
                    AsynchImageView.this.repaint();
                }
            };
        }
    }

    public AsynchImageView() {
        this(null, null, null);

    }

    public void setFrameColor(Color color) {
        frameImageColor = color;
    }

    /**
     * Resetting to 2 stops a status-3 message left from the previous file from showing for the new
     * one. No repaint is requested here.
     */
    public void setFile(File file) {
        this.file = file;
        loadStatus = 2;
    }

    public File getFile() {
        return file;
    }

    /**
     * Calls paintComponent directly, so JComponent's own border and child painting are skipped.
     * The paintBorder(Graphics, Rectangle) below is an overload called from paintComponent, not
     * the JComponent override.
     */
    public void paint(Graphics g) {
        paintComponent(g);
    }

    
    public void setStatus(int status, String msg) {
        loadStatus = status;
        loadMessage = msg;
    }

    protected BufferedImage getImage()
    {
        BufferedImage image = null;

        Dimension screenSize = getSize();

        if (loadStatus == 3) {
            image = AsynchImageLoader.createTextImage(loadMessage, screenSize);
        } else {

            // A cached image for this exact size is fetched directly; otherwise the load is
            // queued. loadFile drains its queue on the calling thread unless a drain is already
            // running, and image stays null for this paint in either case.
            if (cache.getImageCache().hasImage(file, screenSize)) {
                image = cache.fastLoadImage(file, screenSize, loaderNotifier);
            } else {
                loadingThread.loadFile(new LoadItem(file, screenSize, loaderNotifier));
            }

            // With no image yet, a missing file shows "File Not Found" and an existing one shows
            // "Loading".
            if (image == null) {
                if (!file.exists()) {
                    image = AsynchImageLoader.createTextImage("File Not Found", screenSize);
                } else {
                    image = AsynchImageLoader.createTextImage("Loading", screenSize);
                }
            } else {
                int rotation = 0;

                // A RotatedFile's own rotation takes precedence over metadata. With autoRotate
                // off, a plain file is drawn unrotated, and a rotation of zero skips the
                // transform.
                if (file instanceof RotatedFile) {
                    rotation = ((RotatedFile) file).getRotation();
                } else if (autoRotate) {
                    rotation = metadataCache.getRotation(file);
                }

                if (rotation != 0) {
                    image = BaseImageTransforms.RotateImage(image, rotation);
                }

            }
        }

        return image;
    }

    protected void paintOver(Graphics g, BufferedImage image) {

    }

    /**
     * drawRect covers width+1 pixels, so the outline stays inside frame: a 100x80 frame at (10,5)
     * gets edges at x 10 and 109 and y 5 and 84.
     */
    protected void paintBorder(Graphics g, Rectangle frame) {
        if (frameImageColor != null) {
            g.setColor(frameImageColor);
            g.drawRect(frame.x, frame.y, frame.width - 1, frame.height - 1);
        }
    }

    protected void paintImage(Graphics g, BufferedImage image, Rectangle loc) {
        g.drawImage(image, loc.x, loc.y, loc.width, loc.height, null);
    }

    protected Rectangle getImageBounds(BufferedImage image) {
        Dimension image_d = new Dimension(image.getWidth(), image.getHeight());
        Rectangle image_r = MyGeometry.fit(image_d, new Rectangle(getSize()), false);
        return image_r;
    }

    public void paintComponent(Graphics g) {
        if (file == null) {
            return;
        }

        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);
        }

        if (file.isDirectory()) {

            Icon icon = fsv.getSystemIcon(file);
            if (icon instanceof ImageIcon) {
                // ImageIcons are rescaled to 32x32. Other Icon types paint at their own size but
                // are still placed by centring a 32x32 box on the component.
                icon = new ImageIcon(((ImageIcon) icon).getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH));
            }

            if (icon != null) {
                Dimension image_d = new Dimension(32, 32);
                Rectangle image_r = MyGeometry.centerOn(image_d, new Rectangle(getSize()));
                icon.paintIcon(this, g, image_r.x, image_r.y);
            }

        } else {
            BufferedImage image = getImage();
            // Border and paintOver draw on top of the image, and paintOver receives the already
            // rotated image.
            if (image != null) {
                Rectangle image_r = getImageBounds(image);
                paintImage(g, image, image_r);
                paintBorder(g, image_r);
                paintOver(g, image);
            }

        }

    }

    /**
     * Affects later getImage calls; LoadItems already queued keep the notifier they were created
     * with.
     */
    public void setLoaderNotifier(LoaderNotifier loaderNotifier) {
        this.loaderNotifier = loaderNotifier;
    }

    class LoadItem {

        public File file;
        public Dimension screenSize;
        public LoaderNotifier loaderNotifier;

        public LoadItem(File file, Dimension screenSize, LoaderNotifier loaderNotifier) {
            this.file = file;
            this.screenSize = screenSize;
            this.loaderNotifier = loaderNotifier;
        }
    }
    /**
     * One queue per view. loadFile calls run directly, so loading happens on whichever thread
     * calls loadFile.
     */
    LoadingThread loadingThread = new LoadingThread();

    class LoadingThread implements Runnable {

        ConcurrentLinkedQueue<LoadItem> que = new ConcurrentLinkedQueue<LoadItem>();
        boolean running = false;

        public LoadingThread() {

        }

        /**
         * The running flag stops a nested call from starting a second drain. An item added during
         * the drain is still loaded, because the loop keeps polling until the queue is empty.
         */
        public void run() {
            if (!running) {
                running = true;
                while (que.peek() != null) {
                    LoadItem item = que.poll();
                    loadImage(item);
                }
                running = false;
            }
        }

        /**
         * Notifies with status 1 and an empty message only when the loader returns an image; a
         * null result sends no notification.
         */
        private void loadImage(LoadItem item) {
            BufferedImage image = cache.fastLoadImage(item.file, item.screenSize, item.loaderNotifier);
            if (image != null) {
                item.loaderNotifier.updateImage(1, "", item.file);
            }
        }

        public void loadFile(LoadItem item) {
            que.add(item);
            run();
        }
    }
}
