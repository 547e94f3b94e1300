package com.bridevik.photobook.layoutgen;

import com.dordefen.shared.util.MyGeometry2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Generation frame.
 */
public class LayoutFrame extends JFrame {
	private static Dimension pageSize = null;
	private int spanOrientation = 0;
	private int scaleDown = 1;
	private AffineTransform pageTransform = null;
	private Vector spans = new Vector();
	private JPanel desktop;

	public LayoutFrame() {
		super("Preview of Layouts");
		
		setResizable(false);
		
		desktop = new JPanel();
		// Border is reduced by the frame margins because each cell adds those margins back around
		// its frame, leaving PAGE_MARGINS overall.
		desktop.setBorder(new EmptyBorder(
				LayoutGen.PAGE_MARGINS - LayoutGen.FRAME_V_MARGIN, 
				LayoutGen.PAGE_MARGINS - LayoutGen.FRAME_H_MARGIN, 
				LayoutGen.PAGE_MARGINS - LayoutGen.FRAME_V_MARGIN, 
				LayoutGen.PAGE_MARGINS - LayoutGen.FRAME_H_MARGIN));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(desktop, BorderLayout.CENTER);
	}

	/**
	 * GridLayout treats 0 as any number, so only the set dimension is fixed: portrait spans form
	 * one row, landscape spans one column.
	 */
	public void makeSpanGrid(int number) {
		GridLayout base = new GridLayout();
		desktop.setLayout(base);
		
		int cols = 0;
		int rows = 0;
		
		switch (spanOrientation) {
			case 1: // portrait: spans side by side
				cols = number;
				break;
			case 2: // landscape: spans stacked
				rows = number;
				break;
			default:
				throw new RuntimeException("Span orientation not defined.");
		}		
		
		base.setColumns(cols);
		base.setRows(rows);
	}
	
	public void generatePictureFrames() {
		Iterator i = spans.iterator();
		while (i.hasNext()) {
			((LayoutSpan)i.next()).generatePictureFrames();
		}
	}
	
	/**
	 * Returns vector of picture frame JPanels. 
	 */
	public Vector extractPictureFrames() {
		return extractPictureFrames(false);
	}

	/**
	 * Returns vector of picture frame JPanels. 
	 * @param absoluteFrame If true, the frame coordinates are converted
	 * relatively to the coordinates of the parent desktop. 
	 */
	public Vector extractPictureFrames(boolean absoluteFrame) {
		Vector result = new Vector();
		
		MyGeometry2 geom = new MyGeometry2();
		
		// Extract frames from every span.
		Vector rawFrames = new Vector();
		Iterator iter = spans.iterator();
		while (iter.hasNext()) {
			rawFrames.addAll(((LayoutSpan)iter.next()).extractPictureFrames(absoluteFrame));
		}
		
		// Build collections of bounds as preparational stage for arranging frames within
		// the bounds of the parent panel.
		Rectangle pageBounds = new Rectangle(desktop.getWidth(), desktop.getHeight());
		Vector rawFramesBounds = new Vector();
		Iterator iter1 = rawFrames.iterator();
		while (iter1.hasNext()) {
			rawFramesBounds.add(((JPanel)iter1.next()).getBounds());
		}		
		// Frames are repositioned using the centred bounds by index, so both lists must stay in
		// the same order.
		List centeredBounds = geom.centerOn(pageBounds, rawFramesBounds);

		// Build the new list of frames with positions arranged to the page bounds.
		int i = 0;
		Iterator iter2 = rawFrames.iterator();
		while (iter2.hasNext()) {
			JPanel frame = (JPanel)iter2.next();
			frame.setBounds((Rectangle)centeredBounds.get(i));
			result.add(frame);
			i++;
		}
		
		return result;
	}
	
	private void setPageTransform() {
		AffineTransform t = new AffineTransform();

		// Division binds tighter than subtraction, so this is width minus a small fraction, not a
		// margin ratio.
		double widthRatio = desktop.getWidth() - (double)(LayoutGen.PAGE_MARGINS*2)/desktop.getWidth();
		double heightRatio = desktop.getHeight() - (double)(LayoutGen.PAGE_MARGINS*2)/desktop.getHeight();		
		t.scale(widthRatio, heightRatio);
		
		pageTransform = t;
	}

	public void addSpan(LayoutSpan span) {
		desktop.add(span);
		spans.add(span);
	}
	
	public void clean() {
		getDesktop().removeAll();
		spans.removeAllElements();
	}
	
	public void setOnScreenSize() {
		// Integer division; scaleDown must be nonzero.
		setSize(getSize().width/scaleDown, getSize().height/scaleDown);
	}

	/**
	 * @return the pageSize
	 */
	public static Dimension getPageSize() {
		return pageSize;
	}
	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(Dimension pageSize) {
		// Stored statically so spans can read it through getPageSize; setting it on one frame
		// affects every LayoutFrame.
		LayoutFrame.pageSize = pageSize;
		
		desktop.setSize(pageSize);
		desktop.setPreferredSize(pageSize);
		desktop.setMinimumSize(pageSize);
		desktop.setMaximumSize(pageSize);
	}
	/**
	 * @return the splitOrientation
	 */
	public int getSpanOrientation() {
		return spanOrientation;
	}
	/**
	 * @param splitOrientation the splitOrientation to set
	 */
	public void setSpanOrientation(int splitOrientation) {
		this.spanOrientation = splitOrientation;
	}
	/**
	 * @return the scaleDown
	 */
	public int getScaleDown() {
		return scaleDown;
	}
	/**
	 * @param scaleDown the scaleDown to set
	 */
	public void setScaleDown(int scaleDown) {
		this.scaleDown = scaleDown;
	}
	/**
	 * @return the desktop
	 */
	public JPanel getDesktop() {
		return desktop;
	}
	/**
	 * @param desktop the desktop to set
	 */
	public void setDesktop(JPanel desktop) {
		this.desktop = desktop;
	}
}
