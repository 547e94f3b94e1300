package com.bridevik.swing;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.utils.BridevikUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Enlarged thumbnail floated over a list of images, with rotate controls.
 */
public class FloatingThumbnail extends JPanel {

    /**
     * This is the interval in milliseconds during which freshInvalidation reports a recent hide.
     */
    public final static int kDelay = 500;

    /**
     * The central, enlarged image with rotate buttons and the file name drawn over it.
     */
    private class centralImageViwe extends simpleAsynchImageView {
        /**
         * This field holds the zoomViewSize that was current when the view was built, so the min,
         * max and preferred sizes keep reporting that value even after setZoomViewSize changes it.
         */
        Dimension itsSize = zoomViewSize;

        String name;

        /**
         * Constructor for the centralImageViwe object
         *
         *@param loader  The loader for the images
         *@param mdc     The metadata cache for the images
         *@param notify  Notified when an image is loaded
         *@param type    The position type of this view
         *@see           LoaderNotifier
         */
        public centralImageViwe(AsynchImageLoader loader,
                ImageMetadataCache mdc,
                LoaderNotifier notify,
                int type) {
            super(loader, mdc, notify, type);
            addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    int index = getFloatingImageIndex();
                    Point pt = e.getPoint();
                    if (getRotateRightLocation().contains(pt) ||
                            getRotateLeftLocation().contains(pt)) {
                        // The right button turns the image by +90 degrees and the left button by
                        // -90; the two hit areas sit at different widths, so one click cannot be
                        // inside both.
                        int angle = (getRotateRightLocation().contains(pt)) ? 90 : -90;
                        File f = (File) fDataList.getModel().getElementAt(index);
                        // A plain File is wrapped in a RotatedFile so the rotation can accumulate
                        // over repeated clicks; later clicks find the RotatedFile already stored
                        // in the list model and add to its existing rotation.
                        RotatedFile file = (RotatedFile) ((!(f instanceof RotatedFile)) ? new RotatedFile(f.getAbsolutePath()) : f);
                        file.setRotation(file.getRotation() + angle);
                        // The view and the list model both receive the same RotatedFile, so the
                        // list cell and the enlarged image show the same rotation.
                        centralImageViwe.this.setFile(file);
                        ((DefaultListModel) fDataList.getModel()).setElementAt(file, index);
                        getFloatingImagePanel().repaint();
                    } else {
                        // A click anywhere outside the two rotate buttons closes the floating
                        // image; in both cases the clicked image then becomes the list selection.
                        hideLargeThumbnail();
                    }
                    // Select the clicked image in the list
                    fDataList.setSelectedIndex(index);
                }


                public void mouseExited(MouseEvent e) {
                    hideLargeThumbnail();
                }

            });

        }


        /**
         * Sets the file attribute of the centralImageViwe object
         *
         *@param file  The new file value
         */
        public void setFile(File file) {
            super.setFile(file);
            name = new String(file.getName());
        }


        /**
         * Gets the minimumSize attribute of the centralImageViwe object
         *
         *@return   The minimumSize value
         */
        public Dimension getMinimumSize() {
            return itsSize;
        }


        /**
         * Gets the maximumSize attribute of the centralImageViwe object
         *
         *@return   The maximumSize value
         */
        public Dimension getMaximumSize() {
            return itsSize;
        }


        /**
         * Gets the preferredSize attribute of the centralImageViwe object
         *
         *@return   The preferredSize value
         */
        public Dimension getPreferredSize() {
            return itsSize;
        }


        /**
         * Gets the rotateRightLocation attribute of the centralImageViwe object
         *
         *@return   The rotateRightLocation value
         */
        public Rectangle getRotateRightLocation() {
            Rectangle r = new Rectangle(getSize());
            // The icon is centred at two thirds of the width and four fifths of the height. For a
            // 300x200 view and a 24x24 icon this gives x = 200 - 12 = 188 and y = 160 - 12 = 148.
            // grow(3, 3) then widens the rectangle to 30x30 at (185, 145), so the clickable area
            // is slightly larger than the icon.
            Rectangle right = new Rectangle(2 * r.width / 3 - rightIcon.getWidth(null) / 2,
                    4 * r.height / 5 - rightIcon.getHeight(null) / 2,
                    rightIcon.getWidth(null),
                    rightIcon.getHeight(null));
            right.grow(3, 3);
            return right;
        }


        /**
         * Gets the rotateLeftLocation attribute of the centralImageViwe object
         *
         *@return   The rotateLeftLocation value
         */
        public Rectangle getRotateLeftLocation() {
            Rectangle r = new Rectangle(getSize());
            // This mirrors the right button at one third of the width and uses the right icon's
            // dimensions, so both buttons get the same size and row.
            Rectangle left = new Rectangle(1 * r.width / 3 - rightIcon.getWidth(null) / 2,
                    4 * r.height / 5 - rightIcon.getHeight(null) / 2,
                    rightIcon.getWidth(null),
                    rightIcon.getHeight(null));
            left.grow(3, 3);
            return left;
        }


        /**
         * Draws the rotate icons and the file name over the image.
         *
         *@param g      The graphics context
         *@param image  The painted image
         */
        protected void paintOver(Graphics g, BufferedImage image) {
            // The icons are drawn into the grown rectangles, so the drawn button and its hit area
            // always match.
            Rectangle right = getRotateRightLocation();
            g.drawImage(rightIcon, right.x, right.y, right.width, right.height, null);
            Rectangle left = getRotateLeftLocation();
            g.drawImage(leftIcon, left.x, left.y, left.width, left.height, null);

            TextLayout layout = new TextLayout(name, kDefaultFont,
                    ((Graphics2D) g).getFontRenderContext());
            Rectangle bounds = layout.getBounds().getBounds();
            // The name is centred horizontally, with its baseline lifted by the text height plus 4
            // pixels from the bottom edge. The black box behind it is the text bounds grown by one
            // pixel, so the white text stays readable over any image.
            float xLoc = (float) ((this.getWidth() - bounds.getWidth()) / 2.0);
            float yLoc = (float) (this.getHeight() - bounds.getHeight() - 4.0);
            bounds.translate((int) xLoc, (int) yLoc);
            bounds.grow(1,1);
            g.setColor(Color.BLACK);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height );
            g.setColor(Color.WHITE);
            layout.draw(((Graphics2D) g), xLoc, yLoc);
        }

    }

    Dimension zoomViewSize;
    simpleAsynchImageView leftImage;
    simpleAsynchImageView centerImage;
    simpleAsynchImageView rightImage;

    public static final Font kDefaultFont = new Font("SanSerif", Font.PLAIN, 9);
    String name;
    Image rightIcon, leftIcon;

    int floatingImageIndex = -1;
    JList fDataList;
    JFrame owner;
    AsynchImageLoader loader;
    ImageMetadataCache mdc;
    boolean valid = true;
    float alpha = 1.0f;
    Timer updateTimer = null;
    boolean horizontalList = true;

    private class simpleAsynchImageView extends AsynchImageView {
        int type = SwingConstants.CENTER;


        /**
         * Constructor for the simpleAsynchImageView object
         *
         *@param loader  The loader for the images
         *@param mdc     The metadata cache for the images
         *@param notify  Notified when an image is loaded
         *@param type    The position type of this view
         */
        public simpleAsynchImageView(AsynchImageLoader loader,
                ImageMetadataCache mdc,
                LoaderNotifier notify,
                int type) {
            super(loader, mdc, notify);
            setOpaque(true);
            this.type = type;
        }


        /**
         * Sets the size attribute of the simpleAsynchImageView object
         *
         *@param size  The new size value
         */
        private void resetSize(Dimension size) {
            setSize(size);
            setMaximumSize(size);
            setMinimumSize(size);
            setPreferredSize(size);
        }


        private Dimension resetSize(float val) {
            Dimension size = getSize();
            // This interpolates between the list's screen thumbnail size and the current size: val
            // 1 keeps the current size, and smaller values move toward the thumbnail size. For
            // example, a screen width of 100, a current width of 300 and val 0.5 give 100 + 200 *
            // 0.5 = 200.
            int width = JImageListPanel.screenSize.width + (int)((size.width - JImageListPanel.screenSize.width) * val);
            int height = JImageListPanel.screenSize.height + (int)((size.height - JImageListPanel.screenSize.height) * val);
            Dimension newSize = new Dimension(width, height);
            resetSize(newSize);
            return newSize;
        }

        /**
         * Paints the view, scaled and faded according to the current alpha.
         *
         *@param g  The graphics context
         */
        public void paintComponent(Graphics g) {
            // The composite, transform and size are saved so the fade shrink applies to this paint
            // only. Without restoring them, each frame would shrink the already shrunk size again,
            // and the altered composite would reach later painting.
            Composite svComposite = ((Graphics2D)g).getComposite();
            AffineTransform svTransform = ((Graphics2D)g).getTransform();
            Dimension svSize = getSize();
            if(alpha < 1.0) {
                ((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                Dimension newSize = resetSize(alpha);
                // The shrunken image is centred inside the original bounds, so the fade appears to
                // grow out of the middle.
                Rectangle center = MyGeometry.centerOn( newSize, new Rectangle(svSize));
                g.translate( center.x, center.y);
            }
            super.paintComponent(g);
            ((Graphics2D)g).setTransform(svTransform);
            ((Graphics2D)g).setComposite(svComposite);
            // This restores the full size after painting so that layout and the rotate button
            // positions see the unscaled size.
            resetSize(svSize);
        }


        protected void paintImage(Graphics g, BufferedImage image, Rectangle loc) {
            super.paintImage(g, image, loc);
        }


        /**
         * Draws a plain black border around the frame.
         *
         *@param g      The graphics context
         *@param frame  The frame to outline
         */
        protected void paintBorder(Graphics g, Rectangle frame) {
            Rectangle r = new Rectangle(frame.x, frame.y, frame.width - 1, frame.height - 1);
            g.setColor(Color.BLACK);
            g.drawRect(r.x, r.y, r.width, r.height);
        }


        /**
         * Sets the imageInfo attribute of the simpleAsynchImageView object
         *
         *@param file  The image file
         *@param size  The new size
         */
        public void setImageInfo(File file, Dimension size) {
            setFile(file);
            resetSize(size);
        }

    }


    /**
     *@param itsOwner               The owning frame - used to control floating Image
     *@param zoomViewSize           The size of zoom image to be floated
     *@param list                   The corresponding JList
     *@param dragListener           The listener for drags started on the image
     *@param horizontalList         Whether the list is laid out horizontally
     *@param loader                 The loader for the images
     *@param mdc                    The metadata corresponding to the images
     */
    public FloatingThumbnail(JFrame itsOwner,
            Dimension zoomViewSize,
            JList list,
            DragGestureListener dragListener,
            boolean horizontalList,
            AsynchImageLoader loader,
            ImageMetadataCache mdc) {
        this.loader = loader;
        this.mdc = mdc;
        this.horizontalList = horizontalList;
        this.zoomViewSize = zoomViewSize;
        owner = itsOwner;
        fDataList = list;
        // The panel is non-opaque so the area around the enlarged image shows the window
        // underneath.
        setOpaque(false);

        rightIcon = getToolkit().getImage(new File(BridevikUtils.getResourceDir(), "rotateCW.png").getAbsolutePath());
        leftIcon = getToolkit().getImage(new File(BridevikUtils.getResourceDir(), "rotateCCW.png").getAbsolutePath());

        if(horizontalList)
            setLayout(new FlowLayout(FlowLayout.LEFT ,0,0));
        else
            setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        leftImage = new simpleAsynchImageView(loader,
                mdc,
                new LoaderNotifier() {

                    public void updateImage(int status, String url, File resource) {
                        repaint();
                    }

                },
                SwingConstants.LEFT);
        leftImage.setAlignmentX(0);
        centerImage = new centralImageViwe(loader,
                mdc,
                new LoaderNotifier() {

                    public void updateImage(final int status, String url, File resource) {
                        repaint();
                    }

                }, SwingConstants.CENTER);
        centerImage.setAlignmentX(0);
        rightImage = new simpleAsynchImageView(loader,
                mdc,
                new LoaderNotifier() {

                    public void updateImage(final int status, String url, File resource) {
                        repaint();
                    }

                },
                SwingConstants.RIGHT);
        rightImage.setAlignmentX(0);

        // Only the central view is added to the panel. The left and right views are loaded with
        // images but are never placed in it.
        add(centerImage);

        //Initiate Drag stuff
        DragSource dragSource = DragSource.getDefaultDragSource();
        // Drags are recognised only on the central view and offer a copy action to the given
        // listener.
        dragSource.createDefaultDragGestureRecognizer(centerImage,
                DnDConstants.ACTION_COPY,
                dragListener);

        addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                hideLargeThumbnail();
            }
        });

        // The panel goes on the drag layer so it floats above the rest of the frame's content.
        owner.getRootPane().getLayeredPane().add(
                getFloatingImagePanel(),
                JLayeredPane.DRAG_LAYER
                );

        makeVisible(true);
    }


    /**
     * Time the floating image was last hidden; freshInvalidation compares against it.
     */
    public static long lastInvalidation = 0;


    /**
     * Removes the floating image from the owner's layered pane.
     */
    public void hideLargeThumbnail() {
        // Clearing valid makes isValid, which overrides the Swing Component method, return false
        // once the thumbnail has been hidden.
        valid = false;
        // The hide time is recorded so freshInvalidation can tell whether the thumbnail was closed
        // within the last kDelay milliseconds.
        lastInvalidation = new Date().getTime();
        owner.getRootPane().getLayeredPane().remove(getFloatingImagePanel());
        owner.repaint();
    }


    /**
     * Whether the floating image was hidden less than kDelay milliseconds ago.
     *
     *@return   true if the last invalidation is recent
     */
    public static boolean freshInvalidation() {
        // Callers can use this check to avoid reopening a thumbnail right after the mouse left it.
        return (new Date().getTime() - lastInvalidation < kDelay);
    }


    /**
     * Sets the size attribute of the FloatingThumbnail object
     *
     *@param size  The new size value
     */
    public void resetSize(Dimension size) {
        setSize(size);
        setMaximumSize(size);
        setMinimumSize(size);
        setPreferredSize(size);
    }


    public void resetLocation() {
        setLocation(2, 2);
    }


    /**
     * Gets the floatingImagePanel attribute of the FloatingThumbnail object
     *
     *@return   The floatingImagePanel value
     */
    public JComponent getFloatingImagePanel() {
        return this;
    }


    /**
     * Gets the floatingImageIndex attribute of the FloatingThumbnail object
     *
     *@return   The floatingImageIndex value
     */
    public int getFloatingImageIndex() {
        return floatingImageIndex;
    }


    /**
     * Sets the floatingImageIndex attribute of the FloatingThumbnail object
     *
     *@param floatingImageIndex  The new floatingImageIndex value
     *@param horizontalList      Whether the list is laid out horizontally
     *@param component           The component the list cell location is relative to
     */
    public void setFloatingImageIndex(int floatingImageIndex, boolean horizontalList,
            final JComponent component) {

        // Four pixels are added to each screen thumbnail dimension, matching the padding given to
        // the zoom view below.
        final Dimension myScreenImageSize = new Dimension(JImageListPanel.screenSize.width + 4,
                JImageListPanel.screenSize.height + 4);

        this.floatingImageIndex = floatingImageIndex;
        this.horizontalList = horizontalList;

        final Dimension containerSize = new Dimension(zoomViewSize.width + 4, zoomViewSize.height + 4);
        // Neighbour views get a size halfway between the enlarged view and the padded list
        // thumbnail.
        Dimension midSize = new Dimension((zoomViewSize.width + myScreenImageSize.width) / 2,
                (zoomViewSize.height + myScreenImageSize.height) / 2);

        Dimension requestedSize = null;
        requestedSize = new Dimension(containerSize.width, containerSize.height);

        centerImage.setImageInfo((File) fDataList.getModel().getElementAt(floatingImageIndex), containerSize);
        // The neighbours are set only when an image exists on that side; at either end of the list
        // the side view keeps its previous file.
        if(floatingImageIndex > 0) {
            leftImage.setImageInfo((File) fDataList.getModel().getElementAt(floatingImageIndex - 1), midSize);
        }
        if(floatingImageIndex < fDataList.getModel().getSize() - 1) {
            rightImage.setImageInfo((File) fDataList.getModel().getElementAt(floatingImageIndex + 1), midSize);
        }

        // converted image location from the component into a location near the parent
        Rectangle bounds = fDataList.getCellBounds(floatingImageIndex, floatingImageIndex);
        Rectangle visRect = fDataList.getVisibleRect();
        Point thumbLoc = bounds.getLocation();
        // relative location - beware of sign
        thumbLoc.translate(-visRect.getLocation().x, -visRect.getLocation().y);
        // keep a minimum offset from the leading edge
        if(horizontalList)
            thumbLoc.x = Math.max(thumbLoc.x,28);
        else
            thumbLoc.y = Math.max(thumbLoc.y,16);

        // The point goes through screen coordinates so it ends up relative to the owner frame.
        // This is the frame whose layered pane hosts this panel.
        SwingUtilities.convertPointToScreen(thumbLoc, component);
        SwingUtilities.convertPointFromScreen(thumbLoc, getOwner());

        // The location set here is temporary; the computed point replaces it further down.
        resetLocation();
        resetSize(requestedSize);
        if(horizontalList) {
            if(floatingImageIndex == 0) {
                // In a horizontal list the first image is shifted left less and the last is
                // shifted so its right edge stays near the cell. Every case raises the panel by 16
                // pixels plus half the thumbnail height.
                thumbLoc.translate(-12, -16 - myScreenImageSize.height / 2);
            }
            else if(floatingImageIndex == fDataList.getModel().getSize() - 1) {
                thumbLoc.translate((24 - requestedSize.width + myScreenImageSize.width), -16 - myScreenImageSize.height / 2);
            }
            else {
                // This centres the enlarged view on the cell: half the width difference between
                // the zoom view and the thumbnail is moved back left, plus 16 pixels.
                thumbLoc.translate((16 - (requestedSize.width - myScreenImageSize.width) / 2), -16 - myScreenImageSize.height / 2);
            }

        }
        else {
            // vertical
            if(floatingImageIndex == 0) {
                thumbLoc.translate(-6, 0);
            }
            else if(floatingImageIndex == fDataList.getModel().getSize() ) {
                thumbLoc.translate(-6, myScreenImageSize.height / 2);
            }
            else {
                thumbLoc.translate(-6, 24 - (requestedSize.height - myScreenImageSize.height) / 2);
            }
        }

        setLocation( new Point(thumbLoc) );
        validate();
        repaint();
    }


    /**
     * Starts a timer that steps the alpha of the floating image.
     *
     *@param value  true to fade in, false to fade out
     */
    public void makeVisible( boolean value ) {
        float step;
        if(value) {
            // Fading in steps 0.1, 0.3, 0.5, 0.7, 0.9, 1.0 at 25 ms per tick, then the next tick
            // stops the timer.
            alpha = 0.1f;
            step = 0.2f;
        } else {
            alpha = 0.75f;
            step = -0.2f;
        }
        ActionListener task = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Once alpha reaches either bound it is forced to 1.0 and the timer stops, so a
                // fade-out also ends at full opacity.
                if(alpha >= 1.0 || alpha <= 0.0) {
                    alpha = 1.0f;
                    updateTimer.stop();
                } else {
                    float value = alpha + step;
                    alpha = Math.max(0, Math.min(1, value));
                    repaint();
                }
            }

        };
        // A new timer is created on every call, and the field keeps only the most recent one.
        updateTimer = new Timer(25, task);
        updateTimer.setRepeats(true);
        updateTimer.start();
    }


    /**
     * Gets the zoomViewSize attribute of the FloatingThumbnail object
     *
     *@return   The zoomViewSize value
     */
    public Dimension getZoomViewSize() {
        return zoomViewSize;
    }


    /**
     * Sets the zoomViewSize attribute of the FloatingThumbnail object
     *
     *@param zoomViewSize  The new zoomViewSize value
     */
    public void setZoomViewSize(Dimension zoomViewSize) {
        this.zoomViewSize = zoomViewSize;
    }


    /**
     * Gets the owner attribute of the FloatingThumbnail object
     *
     *@return   The owner value
     */
    public JFrame getOwner() {
        return owner;
    }


    /**
     * Sets the owner attribute of the FloatingThumbnail object
     *
     *@param owner  The new owner value
     */
    public void setOwner(JFrame owner) {
        this.owner = owner;
    }


    /**
     * Returns true if this is a valid thumb
     *
     *@return   The valid value
     */
    public boolean isValid() {
        return valid;
    }

}
