/*
 * Mouse-driven resize of a drawing item. On each mouse feedback the pointer is mapped back through
 * the drawing panel's transform and the item's rotation. It is then turned into a drag rectangle
 * for the grabbed handle, optionally held to the original proportions, and applied to the item
 * live. The final bounds are kept in fNewBounds, and the command counts as performed only when
 * they differ from the bounds taken at construction. Do and redo apply fNewBounds and undo
 * restores fOldBounds, each with anchor -1.
 */
package com.bridevik.framework.uipanel.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.MouseEventOwner;
import com.bridevik.framework.utils.GeometricTransforms;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class ResizeCommand extends MouseCommand {
    Rectangle fOldBounds;
    Rectangle fNewBounds;

    private boolean forceProportionalScaling = false;
    private int minWidth = 0;
    private int minHeight = 0;

    public ResizeCommand(CommandHandler commandHandler, MouseEventOwner mouseEventOwner) {
        super(commandHandler, mouseEventOwner);

        // Copied from the original owner's bounds so live resizing cannot alter the baseline used
        // by undo and shouldPerformCommend.
        fOldBounds = new Rectangle(fMouseEventOwner.getOriginalOwner().getBounds());
        fNewBounds = new Rectangle(fOldBounds);
        fCommandName = Messages.getString("ResizeCommand.Resize"); //$NON-NLS-1$
    }

    /**
     * width and height are minimum sizes, applied only on the proportional-scaling path.
     */
    public ResizeCommand(CommandHandler commandHandler, MouseEventOwner mouseEventOwner, boolean forceProportionalScaling, int width, int height) {
        this(commandHandler, mouseEventOwner);
        this.forceProportionalScaling = forceProportionalScaling;
        this.minWidth = width;
        this.minHeight = height;
    }

    @Override
    public void commit() {
        super.commit();
        fOldBounds = null;
        fNewBounds = null;
    }

    private void resizeFeedback(BaseDrawingPanel owner, int type, Point curentMouse) {
        // choose the drag and position anchors for the dragged handle type
        int dragAnchor = 1;
        int positionAnchor = 1;
        // Types 1 to 4 use the same anchor for dragging and positioning, swapped in pairs (1 with
        // 4, 2 with 3). Types 5 to 8 drag against their partner (5 with 6, 7 with 8) but position
        // from anchor 1, 2 or 3. Any other type keeps anchor 1 for both.
        if (type == 1) {
            dragAnchor = 4;
            positionAnchor = 4;
        } else if (type == 3) {
            dragAnchor = 2;
            positionAnchor = 2;
        } else if (type == 2) {
            dragAnchor = 3;
            positionAnchor = 3;
        } else if (type == 4) {
            dragAnchor = 1;
            positionAnchor = 1;
        } else if (type == 8) {
            dragAnchor = 7;
            positionAnchor = 3;
        } else if (type == 7) {
            dragAnchor = 8;
            positionAnchor = 1;
        } else if (type == 5) {
            dragAnchor = 6;
            positionAnchor = 2;
        } else if (type == 6) {
            dragAnchor = 5;
            positionAnchor = 1;
        }

        // Types 5 to 8 never take this branch; they always get the plain drag rectangle, even when
        // proportional scaling is forced.
        if (forceProportionalScaling && type != 8 && type != 7 && type != 5
                && type != 6) {
            Rectangle drag = owner.getDragRect(owner.getBounds(), curentMouse, dragAnchor);

            // Adhere to min width/height
            if ((drag.width < minWidth) || (drag.height < minHeight)) {
                // Both sides are reset together when either one is too small, so a 40 by 200 drag
                // with a 50 by 50 minimum becomes 50 by 50 before the ratio is applied.
                drag.width = minWidth;
                drag.height = minHeight;
            }

            Dimension scaledSize = null;
            Dimension newSize = new Dimension(drag.width, drag.height);
            // The ratio comes from fOldBounds, the size when the drag began, not from the live
            // bounds that change with each feedback call.
            Dimension currentSize = new Dimension(fOldBounds.width, fOldBounds.height);
            scaledSize = GeometricTransforms.getRatioSize(currentSize, newSize);

            // Readjust the drag rect since proportionality is forced
            drag.width = scaledSize.width;
            drag.height = scaledSize.height;

            owner.resizeSetBounds(drag, positionAnchor);
        } else {
            owner.resizeSetBounds(owner.getDragRect(owner.getBounds(), curentMouse, dragAnchor), positionAnchor);
        }
    }

    @Override
    public void mouseFeedback(Point pt) {
        super.mouseFeedback(pt);

        BaseDrawingPanel owner = fMouseEventOwner.getOwner();
        owner.repaint();
        int type = fMouseEventOwner.getDragType();

        // creates a copy of the current mouse point and adjusts it for the panel transform
        AffineTransform tt = fMouseEventOwner.getOwner().getDrawingPanel().getTransform();
        Point adj = new Point(pt); // we need to clone this so we don't change the orginal.
        try {
            if (tt != null) {
                // Inverting the panel transform brings the pointer into the same coordinate space
                // as the item's bounds. If the inversion fails, the error is logged and the
                // unadjusted point is used.
                tt.inverseTransform(adj, adj);
            }
        } catch (Exception e) {
            Debug.debug(e);
        }

        // adjusts the copied mouse point for the owner's rotation.
        int rotation = fMouseEventOwner.getOwner().getRotation();
        if (rotation != 0) {
            // Rotating by 360 minus the item's rotation about its center undoes that rotation. For
            // an item at 90 degrees the point is rotated by 270, so it lines up with the item's
            // unrotated edges.
            int negRotation = -rotation + 360;
            Rectangle location = fMouseEventOwner.getOwner().getBounds();
            Point center = new Point(location.x + (location.width / 2), location.y + (location.height / 2));
            AffineTransform nt = AffineTransform.getRotateInstance(GeometricTransforms.degree2Radian(negRotation), center.x, center.y);
            nt.transform(adj, adj);
        }

        Point curentMouse = adj;
        resizeFeedback(owner, type, curentMouse);

        // Read after resizeFeedback so it holds the bounds the owner actually took, which doIt and
        // redoIt later reapply.
        fNewBounds = owner.getBounds();
        owner.getDrawingPanel().repaint();
    }

    @Override
    public boolean shouldPerformCommend() {
        // If no feedback ever changed the bounds, fNewBounds is still the copy of fOldBounds and
        // this returns false.
        return !fOldBounds.equals(fNewBounds); // bounds have changed.
    }

    @Override
    public void doIt() {
        // Anchor -1 is used for these stored rectangles, unlike the handle anchors 1 to 8 used
        // while dragging.
        fMouseEventOwner.getOwner().resizeSetBounds(fNewBounds, -1);
        super.doIt();
        fMouseEventOwner.getOwner().getDrawingPanel().repaint();
    }

    @Override
    public void undoIt() {
        fMouseEventOwner.getOwner().resizeSetBounds(fOldBounds, -1);
        super.undoIt();
        fMouseEventOwner.getOwner().getDrawingPanel().repaint();
    }

    @Override
    public void redoIt() {
        fMouseEventOwner.getOwner().resizeSetBounds(fNewBounds, -1);
        super.redoIt();
        fMouseEventOwner.getOwner().getDrawingPanel().repaint();
    }
}
