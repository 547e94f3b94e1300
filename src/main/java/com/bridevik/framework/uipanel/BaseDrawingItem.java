/*
 * Serves as the abstract Swing component base for items drawn inside a BaseDrawingPanel;
 * subclasses supply paintComponent, printComponent and a popup menu. paint and print always run in
 * the same order: drop shadow, then component content clipped one pixel inside the bounds, then
 * border, then children, with the caller's clip restored at the end. An item finds its panel
 * through its parent first and its owner second. Changes are reported through notifyChange, which
 * calls the panel's fireStateChanged and fires a "needRepaint" property change. factoryMethod asks
 * a provider first and falls back to built-in text and image items. clone gives the copy its own
 * data container.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.util.Debug;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public abstract class BaseDrawingItem extends SafeJComponent 
    				implements 	ActionListener,Cloneable,SupportsUICommands 
{
    protected float fTransparency = 1;
    protected DataContainer fDataContainer;

    DataHandler fDataHandler = null;
    JComponent fOwner = null;
    DropShadow dropShadow = null;
    
    /** Creates a new instance of BaseDrawingItem */
    public BaseDrawingItem() 
    {
		this(null);
    }
	
	public BaseDrawingItem(DataHandler dataHandler) 
	{
		fDataHandler = dataHandler;        
	}
	
	/**
	 * Returns null when neither the provider nor the built-in types produce an item, for example
	 * for a container that is neither text nor image. Any exception is logged and also yields
	 * null.
	 */
	public static BaseDrawingItem factoryMethod(DataContainer dataContainer,BaseDrawingItemProvider provider)
    {
		BaseDrawingItem	theItem=null;
		try
		{
			if (provider != null)
			{
				theItem = provider.getDrawingItem(dataContainer);
			}
			// The built-in types are used both when no provider is given and when the provider
			// returns null.
			if (theItem == null)
			{
				if (dataContainer instanceof TextDataContainer)
				{
					theItem = new BaseText((TextDataContainer)dataContainer); 
				}
				else if (dataContainer instanceof ImageDataContainer)
				{
					theItem = new BaseImage((ImageDataContainer)dataContainer,null);  
				}
			}
		}	
		catch(Exception e)
		{
			theItem = null;
			Debug.debug("Error loading class " + e.getLocalizedMessage()); 
		}
		return theItem;
	}
        
    public boolean isDefaultPlaceHolder()
    {
    	return false;
    }
    
    protected void setOwner(JComponent owner)
    {
        fOwner = owner;
    }
    
    /**
     * Without an explicit owner, the result is the drawing panel of the direct parent. This is
     * looked up on every call and not stored.
     */
    public JComponent getOwner() 
    {
    	if (fOwner == null)
    	{
        	BaseDrawingPanel panel = getContaingPanel();
        	if(panel != null)
            	return panel.getDrawingPanel();
    	}
        return fOwner;
    }
    
    protected void setDataHandler(DataHandler dataHandler)
    {
    	fDataHandler = dataHandler;
    }
    
    public DataHandler getDataHandler() 
    {
        // Always returns null whatever handler was set; subclasses read the stored handler through
        // getMyDataHandler.
        return null;
    }

    protected DataHandler getMyDataHandler() 
    {
        return fDataHandler;
    }
    
    /**
     * DON'T OVERRIDE , use printComponent,
     */
    public void print(Graphics g)
    {   
        // The Graphics must be a Graphics2D, and the saved clip is put back in finally even when a
        // step throws.
        Shape svClip = ((Graphics2D)g).getClip();
        try
        {       
            printDropShadow(g);
            Rectangle r = new Rectangle(getSize());
            
            // Shrinks the clip by one pixel on each side for the content: a 100x50 item clips
            // content to (1,1,98,48), and the next grow restores (0,0,100,50) for the border.
            r.grow(-1,-1);
            ((Graphics2D)g).setClip(r);
            printComponent(g);

            r.grow(1,1);
            ((Graphics2D)g).setClip(r);
            printBorder(g);
            
            printChildren(g);
        }
        catch (Exception e)
        {
        }
        finally
        {
            ((Graphics2D)g).setClip(svClip);
        }
    }
    
    /**
     * Subclasses draw their printed content here, inside the clip that print sets.
     */
    protected abstract void printComponent(Graphics g);

    /**
     * DON'T OVERRIDE , use paintComponent,
     */
    public void paint(Graphics g)
    {   
        // Exceptions during painting are swallowed; finally still restores the caller's clip.
        Shape svClip = ((Graphics2D)g).getClip();
        try
        {       
           ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            paintDropShadow(g);
            Rectangle r = new Rectangle(getSize());
            

            r.grow(-1,-1);
            ((Graphics2D)g).clip(r);
            paintComponent(g);

            r.grow(1,1);
            ((Graphics2D)g).setClip(svClip);
            ((Graphics2D)g).clip(r);
            
            myPaintBorder(g);
            paintChildren(g);
            
           ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        catch (Exception e)
        {
        }
        finally
        {
            ((Graphics2D)g).setClip(svClip);
        }
    }
    
    public void myPaintBorder(Graphics g)
    {
        paintBorder(g);
    }
    
    protected void paintDropShadow(Graphics g)
    {
    	paintDropShadow(g,false);
    }
    
    /**
     * Empty hook; subclasses draw the shadow here, with isPrinting set to true when the call comes
     * from print.
     */
    protected void paintDropShadow(Graphics g,boolean isPrinting)
    {
    }
    
    protected void printDropShadow(Graphics g)
    {
    	paintDropShadow(g,true);
    }

    
    /**
     * Checks only the direct parent; an item nested deeper or placed elsewhere gets null.
     */
    public BaseDrawingPanel getContaingPanel()
    {
        Container c = getParent();
        if(c!= null && c instanceof BaseDrawingPanel)
        {
            return (BaseDrawingPanel)c;
        }
        else return null;
    }
    
    public void notifyChange()
    {
        BaseDrawingPanel panel  = getDrawingPanel();
        if(panel != null)
        {
            panel.fireStateChanged();
        }
        // The old and new values differ, so the property change event is always delivered to
        // listeners.
        firePropertyChange("needRepaint",true,false);
    }

    /**
     * Checks the parent first and then the owner, and in both cases returns that panel's own
     * getDrawingPanel result, not the panel itself.
     */
    protected BaseDrawingPanel  getDrawingPanel()
    {
	    Container c;
	    BaseDrawingPanel result=null;
	    
	    c = getParent();
	    if (c!= null && c instanceof BaseDrawingPanel)
	    {
	        result = ((BaseDrawingPanel)c).getDrawingPanel();
	    }
	    else if (getOwner() != null && getOwner() instanceof BaseDrawingPanel)
	    {
	        result = ((BaseDrawingPanel)getOwner()).getDrawingPanel();
	    }
	    return result;
    }


    /**
     * Repaints the whole drawing panel when one is found, otherwise only this item, and then
     * reports the change through notifyChange.
     */
    public void repaintFromTop()
    {
        BaseDrawingPanel panel = getDrawingPanel();
        if (panel != null)
        {
            panel.repaint();
        }
        else
        {
            repaint();
        }
        notifyChange();
    }
    
    /*
     **** Actualy Draw
     */
    protected abstract void paintComponent(Graphics g);        

    public void actionPerformed(ActionEvent e)
    {
    }
    
    
    /*
     ****** From Supports UICommands interface **********
     */
    public BaseDrawingItem getUIDrawingItem()
    {
       return this; 
    }


    
    protected DataContainer requestNewDataContainer()
    {
        // Throws NullPointerException if no data container has been set.
        return (DataContainer)fDataContainer.clone();
    }
    
    protected DataHandler requestNewDataHandler()
    {
        // The handler is shared between original and clone rather than copied.
        return fDataHandler;
    }
    
    public Object clone() throws CloneNotSupportedException
    {
        BaseDrawingItem item;
        // super.clone copies fields shallowly, so the data container and handler are then replaced
        // through the hooks. The hooks are called on the new item, so subclass overrides apply to
        // it.
        item = (BaseDrawingItem)super.clone();
        item.fDataContainer = item.requestNewDataContainer();
        item.fDataHandler = item.requestNewDataHandler();
        
        return item;
    }
    
    public boolean handleEdit()
    {
        return true;
    }
    
    public boolean handleSingleClick(MouseEvent e)
    {
        return true;
    }

    public boolean handleDoubleClick(MouseEvent e)
    {
        return true;
    }
    
    protected JPopupMenu getCommonPopupMenu()
    {
        return getPopupMenu();
    }
    
    protected abstract JPopupMenu getPopupMenu();
    
    
    protected boolean canSelect()
    {
        return true;
    }
    
    public boolean isLocked()
    {
    	return false;
    }
    
    public boolean handleRightClick(MouseEvent e)
    {
        BaseDrawingPanel owner = 
                ((BaseDrawingPanel)getOwner());
        JPopupMenu menu;
        
        // With a non-unified multiple selection the shared menu is shown; otherwise the item's own
        // menu is shown. With no menu, handleEdit runs instead, and the click always counts as
        // handled.
        menu = ((owner!=null && owner.isMultopleSelection() && !owner.isUnifedSelection())?
                    getCommonPopupMenu() : getPopupMenu());
        if(menu != null)
        {
            menu.show(e.getComponent(),e.getX(),e.getY());
        }
        else
        {
            handleEdit();
        }
        return true;
    }
    
    public String getToolTipText()
    {
        return null;
    }
    
    public Transferable getAsTransferable()
    {
        return fDataContainer.getAsTransferable();
    }
    
    public DataContainer getAsDataContainer()
    {
        return fDataContainer;
    }
    
    public boolean isEmpty()
    {
        return false;
    }

    public String toString()
    {
        return "UIDrawingItem";
    }
    
    public String getTypeName()
    {
        return "UIDrawingItem";
    }
    
    /**
     * Rotation is allowed unless the direct parent panel is locked; with no such parent it is
     * allowed.
     */
    public boolean canRotate()
    {
    	boolean result = true;
    	BaseDrawingPanel parent =  getContaingPanel();
    	if (parent != null)
    	{
    		result = !parent.isLocked();
    	}
    	return result;
    }
    
    public boolean canMoveInteranly()
    {
    	return false;
    }
    
    public boolean canShowControls()
    {
    	return true;
    }
        
    public boolean canEdit()
    {
    	return false;
    }
    
	public DropShadow getDropShadow() 
	{
		return dropShadow;
	}

	public void setDropShadow(DropShadow dropShadow) 
	{
		this.dropShadow = dropShadow;
	}
}
