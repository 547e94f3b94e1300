/*
 * Summarises a set of pictures as a layout orientation plus counts of vertical and horizontal
 * items. A key is built either from a page layout's picture holders or from a list of image files,
 * both classified by LayoutHelper.determineOrientation. Because equals and hashCode use only the
 * orientation and the vertical and horizontal counts, a key built from holders and one built from
 * files compare equal when those counts match.
 */
package com.bridevik.photobook.helper;

import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PictureHolder;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * This class presents a key for a layout. 
 * It characterizes the layout by its orientation and the number of vertical,
 * horizontal and square pictures. Square pictures are counted as horizontal.
 */
public class LayoutKey
{
    /**
     * Stays PictureHolder.UNDEFINED for a key made with the no-argument constructor until
     * setOrientation is called.
     */
    private int orientation = PictureHolder.UNDEFINED;            
    private int v_holders = 0;              // number of vertical holders
    private int h_holders = 0;              // number of horizontal holders
    /**
     * Both generateKey methods always store 0 here, since orientation code 3 goes into the
     * horizontal count. Only the four-argument constructor or the setter gives a non-zero value.
     */
    private int s_holders = 0;

    public LayoutKey(){}
    
    public LayoutKey(int orientation, int v_holders, int h_holders, int s_holders)
    {
        this.orientation = orientation;
        this.v_holders = v_holders;
        this.h_holders = h_holders;
        this.s_holders = s_holders;
    }
    
    public LayoutKey(int orientation, int v_holders, int h_holders)
    {
        // Leaves the square count at zero.
        this(orientation, v_holders, h_holders, 0);
    }
    
    /**
     * Returns null for a null layout. Otherwise each holder counts as vertical for code 1 and as
     * horizontal for codes 2 and 3, and any other code is not counted. For example, holders with
     * codes 1, 2 and 3 give v=1, h=2, s=0.
     */
    public static LayoutKey generateKey(PageLayout layout )
    {
        LayoutKey result = null;
        
        if (layout != null)
        {
            result = new LayoutKey();
            
            result.setOrientation(layout.getOrientation());
            
            int vholders = 0;
            int hholders = 0;
            int sholders = 0;

            Iterator i = layout.getPictureHolders().iterator();
            while (i.hasNext())
            {
                PictureHolder holder = (PictureHolder)i.next();
                
                int hOrientation = LayoutHelper.determineOrientation(holder);
                switch (hOrientation)
                {
                case 1:
                    vholders++;
                    break;
                case 2:
                    hholders++;
                    break;
                // Code 3 falls into the horizontal count, which is why sholders is never
                // incremented.
                case 3:
                    hholders++;
                    break;
                }
            }
            
            result.setV_holders(vholders);
            result.setH_holders(hholders);
            result.setS_holders(sholders);
        }
        
        return result;
    }
    
    /**
     * A null or empty list returns null rather than a key with zero counts. Each element must be a
     * File, otherwise the cast below throws ClassCastException. The orientation comes from the
     * argument, not from the files.
     */
    public static LayoutKey generateKey(List imageFiles, int layoutOrientation )
    {
        LayoutKey result = null;
        
        if ((imageFiles != null) && (imageFiles.size() != 0) )
        {
            result = new LayoutKey();
            result.setOrientation(layoutOrientation);
            
            int v = 0;
            int h = 0;
            int s = 0;
            
            Iterator i = imageFiles.iterator();
            while (i.hasNext())
            {
                File file = (File)i.next();
                int orientation = LayoutHelper.determineOrientation(file);
                switch (orientation)
                {
                case 1:
                    v++;
                    break;
                case 2:
                    h++;
                    break;
                case 3:
                    h++;
                    break;
                }
            }
            
            result.setV_holders(v);
            result.setH_holders(h);
            result.setS_holders(s);
        }
        
        return result;
    }
    
    /**
     * Keys are equal when orientation and the numbers of vertical and
     * horizontal holders match.
     */
    @Override
    public boolean equals(Object o)
    {
        // s_holders is not compared, so keys differing only there are equal. hashCode uses the
        // same fields, so equal keys match in hash-based collections.
        boolean result = false;
        
        if ((o != null) && (o instanceof LayoutKey))
        {
            LayoutKey otherKey = (LayoutKey)o;
            return (otherKey.getOrientation() == this.orientation)
                    && (otherKey.getV_holders() == this.v_holders)
                    && (otherKey.getH_holders() == this.h_holders);
        }
        
        return result;
    }
    
	@Override
	public int hashCode()
	{
		// Combines the same three fields that equals compares. For example, orientation 1, v 2, h
		// 1 gives (1*31+2)*31+1 = 1024.
		int result = orientation;
		result = 31 * result + v_holders;
		result = 31 * result + h_holders;
		return result;
	}
	
	public int getNumOfHolders()
	{
		// Includes s_holders even though equals ignores it, so two equal keys can report different
		// totals when one was given a square count.
		return v_holders + h_holders + s_holders;
	}
	
    public int getH_holders()
	{
	    return h_holders;
	}
	
	public void setH_holders(int h_holders)
	{
	    this.h_holders = h_holders;
	}
	
    public int getOrientation()
	{
	    return orientation;
	}
	
	public void setOrientation(int orientation)
	{
	    this.orientation = orientation;
	}
	
    public int getS_holders()
	{
	    return s_holders;
	}
	
	public void setS_holders(int s_holders)
	{
	    this.s_holders = s_holders;
	}
	
    public int getV_holders()
	{
	    return v_holders;
	}
	
	public void setV_holders(int v_holders)
	{
	    this.v_holders = v_holders;
	}
	
	@Override
	public String toString()
	{
	    StringBuffer sb = new StringBuffer();
	    
	    // Produces, for example, "Orientation: 1 V holders: 2 H holders: 1 S holders: 0".
	    sb.append("Orientation: "); sb.append(this.orientation);
	    sb.append(" V holders: "); sb.append(this.v_holders);
	    sb.append(" H holders: "); sb.append(this.h_holders);
	    sb.append(" S holders: "); sb.append(this.s_holders);
	    
	    return sb.toString();
	}
}
