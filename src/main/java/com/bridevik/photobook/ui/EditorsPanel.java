/*
 * Sizes the panel that holds the editor view inside a scroll pane's viewport. It starts from the
 * calculated CenterPanel size and can then fit to the viewport, zoom relative to startSize or take
 * the editor's actual size. Each path sets the preferred size, revalidates, scrolls toward the
 * center and fires a resize property event. componentResized forwards to adjustSizes.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.photobook.editor.EditorView;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class EditorsPanel extends SafeJPanel implements ComponentListener 
{
	public static final String RESIZE_EVENT = "desktopResize";
  public static final String RESIZE_TO_ACTUAL_SIZE_EVENT = "desktopActualSizeResize";
	
	private EditorView editorView = null;
	private Dimension zoomSize = new Dimension();
	/**
	 * Base for zoom factors; zoom and fitToActualSize leave it unchanged, so repeated zooms scale
	 * from the same base.
	 */
	private Dimension startSize;
	
    public EditorsPanel()
    {
        super();
        setOpaque(false);
        setLayout(new BorderLayout());
        setSizes();
    }
    
    
    private void setSizes()
    {
    	Dimension size = SizeCalculator.getInstance().getComponentSize("CenterPanel");

    	// Leaves a 48-pixel margin in each direction, e.g. a CenterPanel size of 800x600 gives
    	// 752x552.
    	setPreferredSize(new Dimension(size.width-48, size.height-48));
    	setMinimumSize(new Dimension(size.width-48, size.height-48));
    	startSize = getPreferredSize();
    }
    
    private void adjustSizes()
    {
    	// Runs only once the main window is visible and the panel sits in a viewport, whose parent
    	// is then cast to the enclosing JScrollPane.
    	if(UIContext.getInstance().getMainWindow().isVisible() && (getParent()!=null) && (getParent() instanceof JViewport))
    	{
    		final int diff_w = 0;
    		final int diff_h = 0;
    		
    		JScrollPane scroller = (JScrollPane)getParent().getParent();
            scroller.validate();
            
			Dimension size = scroller.getSize();

	    	setPreferredSize(new Dimension(size.width-diff_w, size.height-diff_h));
	    	setMinimumSize(new Dimension(size.width-diff_w, size.height-diff_h));
	    	
	    	revalidate();
	    	centerInView();
	      startSize = getPreferredSize();
	    	
	    	// A fresh 0x0 old value differs from any non-zero size, so the event fires whenever
	    	// the current size is non-zero.
	    	firePropertyChange(RESIZE_EVENT, new Dimension(), this.getSize());
    	}
    }
    
    public void clear()
    {
		removeAll();
		repaint();
    }
    
    public EditorView getEditorView()
    {
    	return editorView;
    }
    
    public void setEditorView(EditorView editorView)
    {
    	this.editorView = editorView;
    	add((Component)editorView, BorderLayout.CENTER);    	
    	revalidate();
    }
    
    public void zoom(double factor)
    {
    	// Scales from startSize and truncates, e.g. 752x552 at factor 1.5 gives 1128x828, and
    	// factor 0.33 gives 248x182.
    	zoomSize.width = new Double(startSize.width*factor).intValue();
    	zoomSize.height = new Double(startSize.height*factor).intValue();
    	setSize(zoomSize);
    	setPreferredSize(zoomSize);
    	revalidate();
    	centerInView();
    	
    	firePropertyChange(RESIZE_EVENT, new Dimension(), this.getSize());
    }

    public void fitToView()
    {
        // Needs the panel to sit in a viewport inside a scroll pane, as set up by
        // DesktopScroller's constructor.
        getParent().getParent().validate();
        Dimension size = getFitToViewSize();
        setPreferredSize(size);
 
        // A zero dimension means the viewport has not been laid out yet; the preferred size is
        // still set, but startSize is kept and no event fires.
        if((size.width==0) || (size.height==0))
        {
            return;
        }

        startSize = getPreferredSize();
        
    	revalidate();
    	centerInView(); 
    	firePropertyChange(RESIZE_EVENT, new Dimension(), this.getSize());
    }

    public void fitToActualSize()
    {
      // Requires setEditorView to have been called first; the editor view is resized along with
      // the panel.
      Dimension d = editorView.getActualSize();
      
      setPreferredSize(d);
      editorView.setSize(d);
        
    	revalidate();
    	centerInView(); 
    	firePropertyChange(RESIZE_TO_ACTUAL_SIZE_EVENT, new Dimension(), this.getSize());
    }

    public Dimension getFitToViewSize()
    {
        return getParent().getSize();
    }
    
    
    public Dimension getStartSize()
    {
    	return startSize; 
    }

    private void centerInView()
    {
  		Rectangle view   = new Rectangle(getParent().getSize().width,getParent().getSize().height);
  		// The client rectangle comes from zoomSize, which only zoom updates, so before any zoom it
  		// is 0x0.
  		Rectangle client = new Rectangle(zoomSize.width,zoomSize.height);
  		
  		MyGeometry2 geom = new MyGeometry2();
  		Rectangle visible = geom.centerOn(view,client); 
  		scrollRectToVisible(visible);    	
    }

	public Dimension getPreferredScrollableViewportSize() 
	{
		return getPreferredSize();
	}
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) 
	{
		return 0;
	}
	
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) 
	{
		return 0;
	}
	
	public boolean getScrollableTracksViewportWidth() 
	{
		return false;
	}
	
	public boolean getScrollableTracksViewportHeight() 
	{
		return false;
	}
	
	public void componentResized(ComponentEvent e) 
	{
		adjustSizes();
	}
	
	public void componentMoved(ComponentEvent e) 
	{
		
	}
	
	public void componentShown(ComponentEvent e) 
	{
		
	}
	
	public void componentHidden(ComponentEvent e) 
	{
		
	}

}
