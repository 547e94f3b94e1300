/*
 * Lays out a book view that shows one page at a time. init derives the view size, then the page
 * panel size from the book orientation, then the gutter-adjusted editor area centred in the view
 * and the positions for left and right pages. adjustDisplay redoes these sizes, from either the
 * raw view size or the book's actual screen size, and moves the current page. showPage places the
 * requested page, sets borders, adds it to the view and forces its images to reload.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class PageBookViewDisplay extends BookViewDisplay{
	/**
	 * The right page is drawn one scaled gutter width left of the left page's spot.
	 * getVisiblePageBounds adds that width back, so both kinds of page report the same visible
	 * rectangle.
	 */
	protected Point leftPanelLocation;
	protected Point rightPanelLocation;


/**
 * Constructor for a PageBookView
 * In this case, only a single page is displayed at a time.
 * 
 */
	public PageBookViewDisplay(BookView view,PageContainer editor){
		super(view,editor);
	}
	
	
	/**
	 * The order matters: calcEditPanelSize reads viewSize, and initInternalSizes reads
	 * pageEditPanelSize.
	 */
	public void init(){
		viewSize = view.calcViewRawSize();
		pageEditPanelSize=calcEditPanelSize();
		initInternalSizes();
	}
	
	private void initInternalSizes(){		
		
		//Editor area size
		transform = calcEditPanelTransform();
		// The transform must be computed first because the gutter width is scaled by it. For
		// example, a 600x800 panel with a scaled gutter of 20 gives a 580x800 editor area centred
		// in the view.
		editorEditPanelSize= new Dimension( pageEditPanelSize.width-SizeCalculator.getInstance().getScaledGutterWidth(transform), pageEditPanelSize.height);		
		Rectangle panelBounds = SizeCalculator.getInstance().centerOn(editorEditPanelSize,new Rectangle(0,0,view.getSize().width,view.getSize().height));
		Point editorPanelLocation = panelBounds.getLocation();
		
		leftPanelLocation=editorPanelLocation;
		rightPanelLocation= new Point(editorPanelLocation);
		rightPanelLocation.translate(-SizeCalculator.getInstance().getScaledGutterWidth(transform), 0);
	}
		
	protected void adjustDisplay(){
		adjustDisplay(false);
	}
	
	
	/**
	 * With sizesSet, the book's actual screen size serves as both the view and the page panel
	 * size. Sizes are recomputed only while the view has a parent, and pages are moved only once a
	 * book is loaded.
	 */
	protected void adjustDisplay(boolean sizesSet){
			
		if (view.getParent()!=null){
			view.getParent().validate();
			if (!sizesSet)
				init();
			else{
				viewSize = getActualSize();
				pageEditPanelSize=viewSize;
				initInternalSizes();
			}
		}
		
		if (editor.isBookLoaded()){
			adjustPageTransforms();
			EditorPage panel = editor.getCurrentPage();
			if (panel.isRightPage())
				panel.setLocation(rightPanelLocation);
			else
				panel.setLocation(leftPanelLocation);

			view.refresh();
		}
	}
	

	public void showPage(int pageNum){
		EditorPage panel = editor.getPage(pageNum);
		if (panel.isRightPage())
			panel.setLocation(rightPanelLocation);
		else
			panel.setLocation(leftPanelLocation);


		setCurrentPageBorder();
		view.add(panel);
		requestPictureLoad(panel);
	}
	
	
	/**
	 * Uses the current page only; the result has the editor area size and the location shared by
	 * left and right pages.
	 */
	public Rectangle getVisiblePageBounds(){
		Rectangle result=new Rectangle();
		Point loc=new Point();
		EditorPage panel=editor.getCurrentPage();
		if (panel.isRightPage()){
			Point p=new Point(rightPanelLocation);
			p.translate(SizeCalculator.getInstance().getScaledGutterWidth(transform), 0);
			loc=p;
		}else
			loc=leftPanelLocation;

		result.setLocation(loc);
		result.width=editorEditPanelSize.width;
		result.height=editorEditPanelSize.height;
		
		
		return result;
	}

	private void requestPictureLoad(EditorPage panel){
		if (!panel.getImages().isEmpty()){
			BaseImage.forceReload(panel.getImages());
		}
	}

	/**
	 * Orientations 1 and 2 both size by height, and 3 gives a square with the view's height as its
	 * side. Any other value yields 0x0.
	 */
	private Dimension calcEditPanelSize(){
		Dimension size=new Dimension();
		switch (view.getBookOrientation()){
		case 1:
			size=SizeCalculator.getInstance().calcSizeByHeight(viewSize.height);
			break;
		case 2:
			size=SizeCalculator.getInstance().calcSizeByHeight(viewSize.height);
			break;
		case 3:
			size=new Dimension(viewSize.height,viewSize.height);
		}

		return size;
	}

	/**
	 * In single-page mode the current page gets no border, while the previous page gets the
	 * default border and loses its selection.
	 */
	private void setCurrentPageBorder(){
		//Set current Page & border
		EditorPage prevPage = editor.getPreviousPage();
		if (prevPage!=null){
			prevPage.setBorder(view.getDefaultBorder());
			prevPage.deselectItems();
		}
		editor.getCurrentPage().setBorder(null);				
	}

	protected EditorPage[] getDisplayedPages(){
		EditorPage result[]={editor.getCurrentPage()};
		return result;
	}
	
	
	public void cleanUp(){
		super.cleanup();
		leftPanelLocation=null;
		rightPanelLocation=null;
	}
	
	
	public Dimension getActualSize(){
		return new Dimension(
				SizeCalculator.getInstance().translateToActualScreen(view.getBookWidth()),
				SizeCalculator.getInstance().translateToActualScreen(view.getBookHeight()));
	}
	
}
