/*
 * Extends ImageView so a view acts as both a drag source and a drop target. A drag carries the
 * view itself as its Transferable, offered under a single local object-reference flavor. Dropping
 * one such view onto another swaps their files and rotations and fires "updatefilename" on both.
 * Dropping one file loads it, and dropping several fires kImageListDropped with the files found.
 * Every constructor runs setUp after the ImageView constructor to register the drop target and
 * gesture recognizer.
 */
package com.bridevik.swing;

import com.dordefen.shared.util.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Vector;

public class DragableImageView extends ImageView implements Transferable
{
    /**
     * Property name fired with this view as the old value and a Vector of the dropped files as the
     * new value.
     */
    public static final String kImageListDropped = "ImageListDropped";
    private DragSource dragSource;
    private DragGestureListener dgListener;
    private DragSourceListener dsListener;
    /**
     * Both alias this for use inside the anonymous listeners.
     */
    private Transferable transferable = this;
    private DragableImageView imageView = this;
    Point dragPointOffset;
    BufferedImage tempDragImage = null;
    Rectangle dragStartRect = null;
    DragableImageView myself;
   
    
    public DragableImageView()
    {
        super();
        setUp();
    }
    
    public DragableImageView(Dimension maxSize)
    {
        super(maxSize);
        setUp();
    }
    
    public DragableImageView(Dimension maxSize, File file, BufferedImage image, int rotation)
    {
        super(maxSize, file, image, rotation);
        setUp();
    }
    
    public DragableImageView(Dimension maxSize, File file)
    {
        super(maxSize, file);
        setUp();
    }
    
    public DragableImageView(File file)
    {
        super(file);
        setUp();
    }
    
    private void setUp()
    {
        //following handles drop target
        myself = this;

        // The target is registered for copy, but dragOver accepts copy-or-move, and every drop is
        // routed to dropAction.
        new DropTarget(this, DnDConstants.ACTION_COPY, new DropTargetListener()
        {
            public void dragEnter(DropTargetDragEvent evt)
            {
            }

            public void dragOver(DropTargetDragEvent evt)
            {
                evt.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            }

            public void dragExit(DropTargetEvent evt)
            {
            }

            public void dropActionChanged(DropTargetDragEvent evt)
            {
            }

            public void drop(DropTargetDropEvent evt)
            {
                dropAction(evt);
            }
        });
        
        //Following handles drag gesture
        dragSource = DragSource.getDefaultDragSource();
        
        dgListener = new DragGestureListener()
        {
            public void dragGestureRecognized(DragGestureEvent dge)
            {
                myself.getTopLevelAncestor();
                
                // Offset from the view's bounds origin to the press point: an origin of (30,20)
                // with bounds at (100,50) gives (-70,-30).
                Point ptDragOrigin = dge.getDragOrigin();
                
                dragStartRect = imageView.getBounds();
                dragPointOffset = new Point(ptDragOrigin.x - dragStartRect.x, ptDragOrigin.y - dragStartRect.y);

                // Starts with no cursor and the view itself as the transferable; tempDragImage
                // stays null unless assigned and is offset by (5,5).
                dragSource.startDrag(dge, null, // no cursor to start out with
                        tempDragImage,
                        new Point(5, 5), transferable, dsListener);
            }
        };
        
        dsListener = new DragSourceListener()
        {
            public void dragDropEnd(DragSourceDropEvent dsde)
            {
            }

            public void dragEnter(DragSourceDragEvent dsde)
            {
            }

            public void dragExit(DragSourceEvent dse)
            {
            }

            public void dragOver(DragSourceDragEvent dsde)
            {
            }

            public void dropActionChanged(DragSourceDragEvent dsde)
            {
            }
        };

        // Registered last, so dgListener and dsListener already exist when a gesture fires.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, dgListener);
        
    }
   
    

    private static final Component getWindow(Component c)
    {
        if (c.getParent() == null)
            return c;
        else
            return getWindow(c.getParent());

    }
    
    private void dropAction(DropTargetDropEvent evt)
    {
        try
        {
            // Accepted before reading the data. Any exception, including an unsupported flavor,
            // goes to the Throwable handler and is logged.
            evt.acceptDrop(DnDConstants.ACTION_COPY);

            Object obj;
            // getTransferData in this class returns the view for any flavor, so a drag from
            // another DragableImageView arrives here as the view itself.
            Transferable trans = evt.getTransferable();
            if (trans.isDataFlavorSupported(new DataFlavor("application/x-java-jvm-local-objectref")))
            {
                obj = trans.getTransferData(DataFlavor.javaFileListFlavor);
            }
            else
            {
                obj = trans.getTransferData(DataFlavor.javaFileListFlavor);
            }


            // The source's file and rotation are read first, then the source takes this view's
            // values, then this view takes the saved ones; reading them after the first setFile
            // would lose the source's file.
            if (obj instanceof DragableImageView)
            {
                File f = ((DragableImageView) obj).GetFile();
                int r = ((DragableImageView) obj).getRotation();

                ((DragableImageView) obj).setFile(GetFile(), getRotation());
                
                setFile(f, r);

                evt.dropComplete(true);
                ((DragableImageView) obj).firePropertyChange("updatefilename", false, true);
                this.firePropertyChange("updatefilename", false, true);
            }
            else
            {
                // A single element is used only if it is a File. Larger lists keep only File
                // elements and fire nothing if none remain, and an empty list or other object is
                // just completed.
                if (obj instanceof List)
                {
                    if (((List) obj).size() == 1)
                    {
                        obj = ((List) obj).get(0);
                        if (obj instanceof File)
                        {
                            File f = (File) obj;
                            
                            SetFile(f);
                        }
                    }
                    else if (((List) obj).size() > 1)
                    {
                        Vector<File> multiDropFileList = new Vector<File>();
                        
                        int s = ((List) obj).size();
                        for (int i =0 ; i < s; i ++)
                        {
                            Object f = ((List) obj).get(i);
                            if (f instanceof File)
                            {
                                multiDropFileList.add((File) f);
                            }
                        }
                        
                        if (multiDropFileList.size() > 0)
                        {
                            firePropertyChange(kImageListDropped, this, multiDropFileList);
                        }
                    }
                }
                    
                
                evt.dropComplete(true);

            }
        }
        catch (Throwable e)
        {
            Debug.debug(this.getClass().getName() + " drop", e);
        }

    }

    /**
     * Returns the view for every flavor without checking it.
     */
    public Object getTransferData(DataFlavor flavor)
    {
        return this;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        DataFlavor[] flavors = null;
        try
        {
            // The array exists before the flavor is built. If the flavor constructor throws, a
            // one-slot array holding null is returned, and isDataFlavorSupported then reports
            // false.
            flavors = new DataFlavor[1];
            flavors[0] = new DataFlavor("application/x-java-jvm-local-objectref");

        }
        catch (Exception e)
        {
        }
        return flavors;
    }

    /**
     * Only the first listed flavor is compared.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        boolean result = false;
        DataFlavor[] flavours = getTransferDataFlavors();
        if ((flavours != null) && (flavours.length > 0))
        {
            result = flavor.equals(flavours[0]);
        }
        return result;
    }
}
