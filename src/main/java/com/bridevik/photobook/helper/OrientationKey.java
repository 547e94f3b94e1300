/*
 * Wraps a File, PictureHolder or PictureImage together with its orientation code, computed once at
 * construction. Keys are ordered by that code, so sorting a collection of keys groups the wrapped
 * objects by orientation.
 */
package com.bridevik.photobook.helper;

import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.io.File;

public class OrientationKey implements Comparable
{
    private int orientation = PictureHolder.UNDEFINED;
    private Object obj = null;
    
    public interface Orientable
    {
        public int getOrientation();
    }
    
    /**
     * Any other argument type throws IllegalArgumentException. A null argument throws
     * NullPointerException from o.getClass() instead.
     */
    public OrientationKey(Object o)
    {
        if (o instanceof File)
        {
            this.orientation = LayoutHelper.determineOrientation((File)o);
        }
        else if (o instanceof PictureHolder)
        {
            this.orientation = LayoutHelper.determineOrientation((PictureHolder)o);
        }
        else if (o instanceof PictureImage)
        {
            this.orientation = LayoutHelper.determineOrientation((PictureImage)o);
        }
        else
            throw new IllegalArgumentException("Can't instantiate OrientationKey object for " 
                    + o.getClass().getName());
        
        this.obj = o;
    }
    
    public int getOrientation()
    {
        return orientation;
    }
    
    public Object getObject()
    {
        return obj;
    }
    
    /**
     * Orders by ascending orientation code; for example, codes 1 and 3 give -1. A
     * non-OrientationKey argument throws ClassCastException.
     */
    public int compareTo(Object o)
    {
        if (!(o instanceof OrientationKey))
            throw new ClassCastException();
        else
        {
            int thisVal = this.orientation;
            int anotherVal = ((OrientationKey)o).getOrientation();
            return (thisVal<anotherVal ? -1 : (thisVal==anotherVal ? 0 : 1));
        }
    }
}
