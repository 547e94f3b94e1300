package com.bridevik.framework.uipanel;

public interface GridDefaults {
	/** Gets the Grid defaults for a specific tag
	 * 
	 * @param tag An int tag relating to the tagget who will use the grid
	 * @param grid The Grid object which you want to set from defaults 
	 */
	public Grid getDefault(int tag,Grid grid);
	
	/**
	 * Sets the Grid Defaults for
	 * @param tag An int tag relating to the target who is will use the grid
	 * @param grid The Grid object from which you which to save the defaults
	 */
	public void setDefault(int tag, Grid grid);
	
}
