package com.bridevik.framework.uipanel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Area;

/**
 * 
 * Holds info on how to display and display a grid
 */
public class Grid implements Cloneable{

	/**
	 * Inset in pixels of the danger-zone rectangle, measured inside the bleed.
	 */
	static final int kDangerZone = 18;
	

	/** The interval at which gridlines appear/objects snap to */
	int fGridValue  = 36;
	/** The unit the gridValue is expressed in */
	int fGridUnits  = 1;
	/** True if objects should snap to the grid */
	boolean fSnapToGrid = false; 
	/** True if grid lines should be displayed */
	boolean fShowGrid = false; 
	/** true if danger zone lines should be displayed */
	boolean fDrawDangerZone = false;
	
	
	/** bleed space in pixels */
	int fExtraBleedSize = 0;
	
	/** If non-null, this is an interface that handles saving the grid as default */
	GridDefaults fGridDefaults = null;

	/** Constructs a Grid and tries to initialize it from a previous set of defaults
	 * 
	 * @param GridDefaults Handles the saving and restoring of previous defaults
	 */
	public Grid(int tag,GridDefaults gridDefaults){
		fGridDefaults = gridDefaults;
		// Only value, units, snap and show are taken from the saved default; danger zone and bleed
		// keep their field defaults.
		Grid pref = getDefault(tag,gridDefaults);
		if (pref != null){
			fGridValue = pref.getGridValue();
			fGridUnits = pref.getGridValueUnits();
			fSnapToGrid = pref.getSnapToGrid();
			fShowGrid = pref.getShowGrid();
		}
	}
	
	public Grid(GridDefaults gridDefaults) {
		fGridDefaults = gridDefaults;
	}

	/** Constructs a Grid with no defaulting capability */
	public Grid(){
		// The cast chooses the GridDefaults constructor over Grid(Grid).
		this((GridDefaults)null);
	}

	/**
	 * Constructor for a Grid
	 * @param gridValue The interval at which gridlines appear/objects snap to 
	 * @param gridUnits The unit the gridValue is expressed in
	 * @param snapToGrid True if objects should snap to the grid
	 * @param showGrid True if grid lines should be displayed
	 */
	public Grid(int gridValue, int gridUnits, boolean snapToGrid, boolean showGrid){
		fGridValue  = gridValue;
		fGridUnits  = gridUnits;
		fSnapToGrid = snapToGrid; 
		fShowGrid = showGrid; 
	}
	
	/**
	 * Copies the same four settings as the tag constructor; danger zone, bleed and the defaults
	 * handler are not copied.
	 */
	public Grid(Grid grid){
		this();
		fGridValue = grid.getGridValue();
		fGridUnits = grid.getGridValueUnits();
		fSnapToGrid = grid.getSnapToGrid();
		fShowGrid = grid.getShowGrid();
	}
	
	public final boolean getShowGrid(){return fShowGrid;}
	/**
	 * The no-argument setters toggle the current value.
	 */
	public final void setShowGrid() {setShowGrid(!fShowGrid);}
	public final void setShowGrid(boolean value) {fShowGrid = value;}
	
	public final boolean getSnapToGrid() {return fSnapToGrid;}
	public final void setSnapToGrid() {setSnapToGrid(!fSnapToGrid);}
	public final void setSnapToGrid(boolean value) {
		fSnapToGrid = value;
		}
	
	
	public final int getGridValue(){return fGridValue;}
	/** Sets the Grid Value
	 * 
	 * @param value The new value
	 */
	public final void setGridValue(int value) {
		fGridValue = value;
		}
	
	/** Returns the unit the gridValue is expressed in
	 * @return An integer unit code
	 */
	public final int getGridValueUnits(){return fGridUnits;}

	/**
	 * Gets the Grid defaults for a specific tag
	 * @param tag An int tag related to the tagget who will use the grid
	 * @param gridDefaults The interface that retrieves the Grid
	 */	
	public static Grid getDefault(int tag,GridDefaults gridDefaults){
		// A null GridDefaults gives null, which the constructor treats as "keep the field
		// defaults".
		return (gridDefaults != null) ?  gridDefaults.getDefault(tag,null) : null;
	}
	
	/**
	 * Sets the Grid Defaults for
	 * @param tag An int tag relating to the target who is will use the grid
	 */	
	public final void setDefault(int tag){
		if (fGridDefaults != null){
			fGridDefaults.setDefault(tag,this);
		}
	}

/**
 * Draws the grid lines, the danger zone and the bleed area within the given size.
 */	
	
	public final void DrawGrid(Graphics g, Dimension d){
		
		// The stroke is saved once and restored at the end, because each section below replaces
		// it.
		Stroke svStroke = ((Graphics2D)g).getStroke();
		
		//draw grid
		if (getShowGrid()){
			g.setColor(Color.lightGray);
			
			float[] dashPattern = {2.0f};
			Stroke s = 
			        new BasicStroke(
			            (float)1.0, //Line width
			            BasicStroke.CAP_BUTT,
			            BasicStroke.JOIN_MITER,
			            10f, //Miter limit
			            dashPattern, 
			            5.0f); // dash Phase
			     
			((Graphics2D)g).setStroke(s);
			 
			// Lines start at the bleed offset and step by the grid value; a grid value of 0 or
			// less would never end this loop.
			for (int i = fExtraBleedSize ; i<d.width; i += getGridValue()){
				g.drawLine(i, 0, i, d.height);
			}
			for (int i = fExtraBleedSize ; i<d.height; i += getGridValue()){
				g.drawLine(0, i, d.width, i);
			}
		}
		
		//draw danger zone..
		if (fDrawDangerZone){
			if (fExtraBleedSize>0){
				Rectangle out = new Rectangle(d);
				Rectangle bleedInside = new Rectangle(d);
				bleedInside.grow(-fExtraBleedSize,-fExtraBleedSize);
				Area shape = new Area(out);
				// XOR of the outer and inner rectangles leaves just the bleed frame, which is
				// washed at 50% white.
				shape.exclusiveOr(new Area(bleedInside));
				g.setColor(Color.WHITE); 
				
				java.awt.Composite c = ((Graphics2D)g).getComposite();
				((Graphics2D)g).setComposite(  AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));  
				((Graphics2D)g).fill(shape);
				((Graphics2D)g).setComposite(c);
			}
			
			g.setColor(Color.GRAY);
			
			float[] dashPattern = {4.0f};
			Stroke s = 
			        new BasicStroke(
			            (float)1.0, //Line width
			            BasicStroke.CAP_BUTT,
			            BasicStroke.JOIN_MITER,
			            10f, //Miter limit
			            dashPattern, 
			            5.0f); // dash Phase
			     
			((Graphics2D)g).setStroke(s);
			 
			Rectangle r = new Rectangle(d);
			// Example: a 600x400 page with a bleed of 9 gives a 546x346 rectangle at (27,27).
			r.grow(-(kDangerZone + fExtraBleedSize),-(kDangerZone + fExtraBleedSize));
			g.drawRect(r.x,r.y,r.width,r.height);
		}
		
		//draw bleed
		if (fExtraBleedSize>0){
			java.awt.Composite svComposite = ((Graphics2D)g).getComposite();
			
			((Graphics2D)g).setComposite(  AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .75f)); 
			
			g.setColor(Color.darkGray);
			
			float[] dashPattern = {4.0f};
			Stroke s = 
			        new BasicStroke(
			            (float)1.0, //Line width
			            BasicStroke.CAP_BUTT,
			            BasicStroke.JOIN_MITER,
			            10f, //Miter limit
			            dashPattern, 
			            5.0f); // dash Phase
			     
			((Graphics2D)g).setStroke(s);
			 
			Rectangle r = new Rectangle(d);
			r.grow(-fExtraBleedSize,-fExtraBleedSize);
			g.drawRect(r.x,r.y,r.width,r.height);
		
			//gray out area..
			
			Area frame = new Area(new Rectangle(d));
			// Subtracting the inner rectangle leaves the frame outside the trim line, which is
			// painted 75% white.
			frame.subtract(new Area(r));
			
			g.setColor(Color.white); 
			((Graphics2D)g).fill(frame);
			
			((Graphics2D)g).setComposite(svComposite);
		}
		((Graphics2D)g).setStroke(svStroke);
	}
	
	public final java.awt.Point SnapToGridPoint(java.awt.Point current){
		return SnapToGridPoint(current.x,current.y);
	}
	
	public final java.awt.Point SnapToGridPoint(int x, int y){
		
		if (getSnapToGrid()){
			// Rounds to the nearest multiple of the grid value, then shifts by the bleed. Example:
			// a value of 36, a bleed of 0 and x = 50 give 72. Integer division truncates toward
			// zero, so negative coordinates round inconsistently.
			return new java.awt.Point(fExtraBleedSize + ((x+getGridValue()/2)/getGridValue())*getGridValue(),fExtraBleedSize + ((y+getGridValue()/2)/getGridValue())*getGridValue());	
		}else
			return new java.awt.Point(x,y);
	}

	/** Returns true if danger zone lines are displayed.  */
	public boolean getDrawDangerZone() {
		return fDrawDangerZone;
	}
	/** Sets whether danger zone lines should be displayed  */
	public void setDrawDangerZone(boolean flag) {
		fDrawDangerZone = flag;
	}
	
	/** toggle whether danger zone lines should be displayed  */
	public void toggleDrawDangerZone() {
		fDrawDangerZone = !fDrawDangerZone;
	}

	

	public void setExtraBleedSpace(int val) {
		fExtraBleedSize = val;
	}
	public int getExtraBleedSpace() {
		return fExtraBleedSize;
	}


}
