package com.bridevik.photobook.layoutgen;

import com.bridevik.photobook.layoutgen.definition.CellDef;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * LayoutSpan represents a GroupPanel in both vertical and horizontal directions
 *
 */
public abstract class LayoutSpan extends JPanel {
	public static final int UNDEFINED = 0;
	public static final int VERTICAL = 1;
	public static final int HORIZONTAL = 2;
	
	/** its cells - the sub panels of the span, such cells are initialized
	 * from a given CellDef object */
	private Vector cells = null;
	
	

	/** create a layout framework according to a given LayoutSpanDef object, takes its CellDefs
	 * and creates a matching LayoutCell objects for each one */
	public void makeLayoutCells(Vector cellDefs) {
		// Cells are rebuilt on every call, so generatePictureFrames and extractPictureFrames need
		// this to run first.
		cells = new Vector(cellDefs.size());
		
		/** add order label */
		int i = 1;
		
		
		Iterator iter = cellDefs.iterator();
		while (iter.hasNext()) {
		    CellDef def = (CellDef)iter.next();
		    
		    /** create cells according to their appearance in the vector, they should be placed
		     * using their horiz or vertical order */
		    LayoutCell cell = new LayoutCell();
		    cell.setFrameOrientation(def.getFrameOrientation());
		    
		    /** add a label indicating its place */
		    JLabel label = new JLabel();
		    label.setSize(40, 40);
		    // Labels count from 1 in the order the cell definitions appear.
		    label.setText(new Integer(i).toString());
		    cell.setLabel(label);

		    /** and set it to the span */
		    add(cell);
		    cells.add(cell);
		    i++;
		}
	}
	
	
	public void generatePictureFrames() {
		Iterator i = cells.iterator();
		while(i.hasNext()) {
			LayoutCell cell = (LayoutCell) i.next();
			cell.placePictureHolder();
		}		
	}
	
    /** create a span matching the given span orientation */
    public static LayoutSpan makeSpan(int orientation) {
        LayoutSpan result = null;
        switch (orientation) {
            case LayoutSpan.VERTICAL:
                result = new VerticalLayoutSpan();
                break;
            case LayoutSpan.HORIZONTAL:
                result = new HorizontalLayoutSpan();
                break;
            default:
                // UNDEFINED and any other value are rejected.
                throw new RuntimeException("Span orienation is invalid.");
        }
        return result;
    }
    
    public abstract void init(int numOfSpans);
    
    /** extracts and returns all pictureholder frames in the layout
     * located in this span */
    public Vector extractPictureFrames() {
    	return extractPictureFrames(false);
    }

    /**
     * Frames are returned in cell order, one per cell.
     */
    public Vector extractPictureFrames(boolean convertCoordinates) {
        Vector result = new Vector();
		Iterator i = cells.iterator();
		while (i.hasNext()) {
			result.add(((LayoutCell) i.next()).getFrame(convertCoordinates));
		}
		return result;
	}

}
