/*
 * Lays out a book view that shows two facing pages side by side. init derives the view size, then
 * a single page's panel size from the orientation, then the vertical centre and the two x
 * positions, which overlap by two scaled gutter widths. showPage chooses the left and right panels
 * for a page number, using special panels beside the covers and ends, and then places and adds
 * them. Border setting and an image reload follow. adjustDisplay recomputes sizes and moves
 * whichever panels are set, and getVisiblePageBounds reports the area covered by the pair.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class SpreadBookViewDisplay extends BookViewDisplay{
	private float editorPageWidth;
	private float editorPageHeight;
	private Dimension editorEditPanelSize;

	/**
	 * Set by showPage and read by adjustDisplay, getDisplayedPages and getVisiblePageBounds; they
	 * stay null until the first showPage call.
	 */
	private EditorPage leftPanel;
	private EditorPage rightPanel;
	
	private Point leftPanelLocation;
	private Point rightPanelLocation;

	
	/**
	 * Constructor for a SpreadBookViewDisplay
	 * Two facing pages are displayed side by side as a spread.
	 * @param view
	 * @param editor
	 */
	public SpreadBookViewDisplay(BookView view,PageContainer editor){
		super(view,editor);
	}
	public void init(){
		viewSize = view.calcViewRawSize();
		pageEditPanelSize=calcEditPanelSize();
		initInternalSizes();
		
	}
	
	private void initInternalSizes(){

		transform = calcEditPanelTransform();

		//Editor area size
		int y_Panel = (view.getSize().height - pageEditPanelSize.height)/2;
		int x_leftPanel = (view.getSize().width - (pageEditPanelSize.width*2))/2 +SizeCalculator.getInstance().getScaledGutterWidth(transform)*2;
		int x_rightPanel = x_leftPanel + pageEditPanelSize.width - SizeCalculator.getInstance().getScaledGutterWidth(transform)*2;
		
		leftPanelLocation = new Point(x_leftPanel,y_Panel);
		rightPanelLocation = new Point(x_rightPanel,y_Panel);
		
	
	}
	
	
	protected void adjustDisplay(){
		adjustDisplay(false);

	}
	
	
	
	protected void adjustDisplay(boolean sizesSet){
		
		if (view.getParent()!=null){
			view.getParent().validate();
			if (!sizesSet)
				init();
			else{
				viewSize = getActualSize();
				// The actual size spans two book widths, so each page panel gets half of it.
				pageEditPanelSize=new Dimension(viewSize.width/2, viewSize.height);
				initInternalSizes();
			}

		}
		
		if (editor.isBookLoaded()){

			adjustPageTransforms();			
			if (leftPanel != null)
				leftPanel.setLocation(leftPanelLocation);
			if (rightPanel != null)
				rightPanel.setLocation(rightPanelLocation);

			view.refresh();
		}
	}
	
	public void showPage(int pageNumber){
		int leftPageIndex = -1;
		// Page 0 pairs with the start panel on its left, and page 1 with the front cover reverse.
		// Page 1000 pairs with the end panel on its right, and the last page with the back cover
		// reverse. Other pages put even numbers on the left, so both 6 and 7 show the pair 6|7.
		switch (pageNumber){
			case 0: 	leftPanel=editor.getBookStartPanel();
													rightPanel=editor.getPage(pageNumber);
													break;
			case 1: 	leftPanel=editor.getFrontCoverReverse();
													rightPanel=editor.getPage(pageNumber);
													break;
			case 1000: 		leftPanel=editor.getPage(pageNumber);
													rightPanel=editor.getBookEndPanel();
													break;
			
			default: if (editor.isLastPage(pageNumber)){
						leftPanel=editor.getPage(pageNumber);
						rightPanel = editor.getBackCoverReverse();
					}else{
					if (pageNumber%2 == 0){
						leftPanel=editor.getPage(pageNumber);
						rightPanel=editor.getPage(pageNumber+1);
					}else{
						leftPanel=editor.getPage(pageNumber-1);
						rightPanel=editor.getPage(pageNumber);
					}
				}
				break;
		}
		// Every branch must yield non-null panels, because both are used here without checks.
		leftPanel.setLocation(leftPanelLocation);
		view.add(leftPanel);
		rightPanel.setLocation(rightPanelLocation);
		view.add(rightPanel);
		setCurrentPageBorder();
		requestPictureLoad(leftPanel,rightPanel);
	}
	
	/**
	 * Images from both pages are gathered so that one forceReload call covers them; nothing is
	 * reloaded when neither page has images.
	 */
	private void requestPictureLoad(EditorPage left, EditorPage right){
		Vector updates = new Vector();
		
		if (!left.getImages().isEmpty()){
			updates.addAll(left.getImages());
		}
		
		if (!right.getImages().isEmpty()){
			updates.addAll(right.getImages());
		}
		
		if (!updates.isEmpty()){
			BaseImage.forceReload(updates);
		}
	}
	
	/**
	 * Orientation 2 sizes a page from half the view width, then fits it inside a rectangle half
	 * the view wide and the full view high. Orientation 1 sizes by height, 3 gives a square with
	 * the view's height as its side, and other values yield 0x0.
	 */
	private Dimension calcEditPanelSize(){
		Dimension size = new Dimension();
		switch (view.getBookOrientation()){
			case 1:
				size=SizeCalculator.getInstance().calcSizeByHeight(viewSize.height);
				break;
			case 2:
				Dimension d = SizeCalculator.getInstance().calcSizeByWidth(viewSize.width/2);
			 	Rectangle r = GeometricTransforms.fitInsideRect(d, new Rectangle(viewSize.width/2,viewSize.height), true);
			 	size.width=r.width;
			 	size.height=r.height;
				break;
			case 3:
				size=new Dimension(viewSize.height,viewSize.height);
		}

		return size;
	}
	
	private void setCurrentPageBorder(){
		//Set current Page & border
		EditorPage prevPage = editor.getPreviousPage();
		if (prevPage!=null){
			prevPage.setBorder(view.getDefaultBorder());
			prevPage.deselectItems();
		}				
		// Unlike the single-page view, the current page gets the selected border, which sets it
		// apart from its facing page.
		editor.getCurrentPage().setBorder(view.getSelectedBorder());
	}
	
	protected EditorPage[] getDisplayedPages(){
		EditorPage result[]={leftPanel,rightPanel};
		return result;
	}
	
	
	public void cleanUp(){
		super.cleanup();
		editorEditPanelSize = null;
		leftPanel=null;
		rightPanel=null;
		leftPanelLocation=null;
		rightPanelLocation=null;
	}

	public Dimension getActualSize(){
		return new Dimension(SizeCalculator.getInstance().translateToActualScreen(view.getBookWidth())*2,
				SizeCalculator.getInstance().translateToActualScreen(view.getBookHeight()));
	}
	
	
	/**
	 * The width covers two pages less two gutters, or one page when the left page number is 1001
	 * or the right is 1002. With 1001 the rectangle starts at the right page. For example,
	 * 400-wide pages and a gutter of 10 give 780 for a pair and 380 for one page.
	 */
	public Rectangle getVisiblePageBounds(){
		Rectangle result=new Rectangle();
		Point location=leftPanelLocation;
		int sizeMultiplier=2;
		if (leftPanel.getPage().getNumber()==1001){
			location=rightPanelLocation;
			sizeMultiplier=1;
		}
		result.setLocation(location);

		if (rightPanel.getPage().getNumber()==1002)
				sizeMultiplier=1;

		result.width=pageEditPanelSize.width*sizeMultiplier-SizeCalculator.getInstance().getScaledGutterWidth(transform)*2;
		result.height=pageEditPanelSize.height;

		
		return result;
	}
	
}
