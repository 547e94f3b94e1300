/*
 * Thumbnail cell for a JList of image files: an asynchronous image view with a checkbox drawn in
 * its top-right corner and rotate icons drawn on mouse-over, and the file name without its
 * extension shown below. Every instance reports the same size, taken from the static screenSize,
 * which setScreenSize scales from 96x96. When the loader reports an image, the cell repaints only
 * its own bounds in the list. The static intrepertClick builds a throwaway cell to turn a click
 * point into kSelect, kRotateRight or kRotateLeft.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelctionImage extends SafeJPanel implements LoaderNotifier
{
	/**
	 * Result codes returned by intrepertClick.
	 */
	public static final int kSelect=1,kRotateRight=2,kRotateLeft=3;
	
	
	private SelectionImageView iv;
	private JLabel label;
	public static final int kCheckBoxSize=12;
	public static final Dimension baseScreenSize = new Dimension(96,96);
	public static final Color lightGray=new Color(235,235,235);
	/**
	 * Shared by all cells and replaced, not changed in place, by setScreenSize.
	 */
	public static Dimension screenSize = new Dimension(baseScreenSize);
	public static final Color frameColor = new Color(48,48,48);
	private static Rectangle chekBoxLocation;
	JList fList;
	int listIndex;
	
	
	
	public static final Image checkmark = Toolkit.getDefaultToolkit().getImage(new File(BridevikUtils.getResourceDir(),"tick.png").getAbsolutePath());
	public static final Image rightIcon = Toolkit.getDefaultToolkit().getImage(new File(BridevikUtils.getResourceDir(),"rotateCW.png").getAbsolutePath());
	public static final Image leftIcon = Toolkit.getDefaultToolkit().getImage(new File(BridevikUtils.getResourceDir(),"rotateCCW.png").getAbsolutePath());
	
	public SelctionImage(JList listModel,AsynchImageLoader c, ImageMetadataCache mdc)
	{ 
		super();

		fList = listModel;
		buildComponent(c,mdc);
	}
	
	private void buildComponent(AsynchImageLoader c, ImageMetadataCache mdc)
	{
		label = JFactory.newJLabel();
		Font f = label.getFont();
		
			// A plain 10-point font in the same family as a default label; the label read here is
			// replaced below.
			Font font = new Font(f.getName(), Font.PLAIN, 10);
		this.setLayout(new BorderLayout(1,1));
	
		iv = new SelectionImageView(c,mdc,this);
		this.add(iv,BorderLayout.CENTER);
		
		JPanel labelPanel = JFactory.newJPanel();
		labelPanel.setLayout(new BorderLayout(1,1));
		label = JFactory.newJLabel("",SwingConstants.CENTER);
		label.setFont(font);
		labelPanel.add(label,BorderLayout.NORTH);
		this.add(labelPanel,BorderLayout.SOUTH);
		setBackground(Color.white);
		this.setOpaque(true);
		labelPanel.setOpaque(false);
		label.setOpaque(false);
		setBackground(Color.white);
		
		// The last call wins, so the panel ends up non-opaque, while the image view inside it
		// stays opaque.
		this.setOpaque(false);
	}
	
	
	/**
	 * Walks folders depth-first and stops as soon as one supported image file is found.
	 */
	private static boolean hasImages(File file)
	{
		boolean result = false;
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			for (int i = 0; i < files.length && !result; i++)
				result = hasImages(files[i]);
			return result;
		}
		else
		{
			return ImageTypes.SuportedImageFile(file);
		} 
		
   	}
	
	public static boolean validToShow(File file)
	{
		return !file.isDirectory() && ! file.isHidden() && ImageTypes.SuportedImageFile(file);
	}
	/**
	 * Counts supported image files recursively through all subfolders; a plain file counts as 1 or
	 * 0.
	 */
	private static int countImageFiles(File file)
	{
		int counter = 0;
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++)
				counter += countImageFiles(files[i]);

			return counter;
		}
		else
			return ImageTypes.SuportedImageFile(file) ? 1 : 0;
   	}
	

	public void updateComponent(File file,int index,boolean mark,boolean mouseOver)
	{
		if (file != null)
		{
			iv.setSelected(mark);
			iv.setMouseOver(mouseOver);
			// show the file name without its extension
			String fname = file.getName();
			// The index must be greater than 0, so "photo.jpg" becomes "photo" while ".hidden"
			// keeps its leading dot.
			int i = fname.lastIndexOf('.');
			if (i> 0) fname  = fname.substring(0, i);

			label.setText(fname);
			// Stored so that updateImage can repaint just this row once the image arrives.
			listIndex = index;
			iv.setFile(file);
		}

	}

	public void updateImage(int status,String msg,File file)
	{
		// Repaints only this cell's rectangle, not the whole list.
		Rectangle rect = fList.getCellBounds(listIndex,listIndex);
		fList.repaint(rect);
	}


	public static boolean clickInChecbox(Point point)
	{
		return true;
	}


	public static int intrepertClick(JList listModel, int index, Point point,File f,AsynchImageLoader c, ImageMetadataCache mdc)
	{
		// A fresh cell set to the file gives hit testing the same layout as a painted cell.
		SelctionImage si = new SelctionImage(listModel,c, mdc);
		si.updateComponent(f,index, false, false);
		return si.intrepertClick(point);
	}

	protected   int intrepertClick(Point point)
	{
		// The view is sized to screenSize so that its image bounds match the painted cell; the
		// point is then moved 6 left and 3 down before testing.
		iv.setSize(screenSize);
		point.translate(-6,3);
		return iv.intrepertClick(point);
	}

	public File getFile()
	{
		return iv.getFile();
	}

	class SelectionImageView extends AsynchImageView
	{
		boolean isSelected = false, isMouseOver = false;
		public SelectionImageView(AsynchImageLoader c, ImageMetadataCache mdc, LoaderNotifier notifier)
		{
			super(c, mdc, notifier);
			this.setFrameColor(frameColor);
			this.setOpaque(true);
		}
		protected void setSelected(boolean selected)
		{
			this.isSelected = selected;
		}
		protected void setMouseOver(boolean mouseOver)
		{
			this.isMouseOver = mouseOver;
		}
		protected   int intrepertClick(Point point)
		{ 
			// Stays kSelect when no image is loaded yet, or when the point misses both rotate
			// icons.
			int result = kSelect;
			BufferedImage image = getImage();
			if (image != null)
			{
				
				Rectangle r = getImageBounds(image); 
				Rectangle temp=getRightRotationLocation(r); 
				// Each icon's hit area grows by 4 on every side, so a w by h icon can be hit
				// anywhere in (w+8) by (h+8).
				temp.grow(4,4);
				if (temp.contains(point))
				  result=kRotateRight;
				else
				{
					temp = getLeftRotationLocation(r);
					temp.grow(4,4);  
			    	if (temp.contains(point))
						  result=kRotateLeft;
				} 
				
			} 
			return result;
		}

		public Rectangle getRightRotationLocation(Rectangle image_r)
		{
			// The right icon starts 2 pixels right of the image's horizontal center, with its
			// bottom 12 pixels above the image's bottom edge.
			int center = image_r.x + image_r.width/2;
			Rectangle r = new Rectangle(center+2,image_r.y +image_r.height -12 -rightIcon.getHeight(null),rightIcon.getWidth(null),rightIcon.getHeight(null));
			return r;
					
		}

		public Rectangle getLeftRotationLocation(Rectangle image_r)
		{
			int center = image_r.x + image_r.width/2;
			// Mirrors the right icon: it ends 2 pixels left of the center, and takes its height
			// and size from rightIcon.
			Rectangle r = new Rectangle(center-leftIcon.getWidth(null)-2,image_r.y +image_r.height -12 -rightIcon.getHeight(null),rightIcon.getWidth(null),rightIcon.getHeight(null));
			return r;
					
		}
		
		protected void paintOver(Graphics g,BufferedImage image)
		{
			Dimension image_d = new Dimension(image.getWidth(),image.getHeight());
			// The same fitted rectangle is what getImageBounds is expected to produce for hit
			// testing; here it places the checkbox and the icons.
			Rectangle image_r = MyGeometry.fit(image_d,new Rectangle(getSize()),false);
			Rectangle checkBoxLocation = new Rectangle(0,0,kCheckBoxSize,kCheckBoxSize);
			// Places the 12x12 box 4 pixels in from the image's top-right corner.
			checkBoxLocation.translate(image_r.x+image_r.width -checkBoxLocation.width -4,image_r.y+ 4);
			//draw checkmark box
			GradientBackground.paintComponentWithDepth(g, checkBoxLocation);
			g.setColor(frameColor);
			g.drawRect(checkBoxLocation.x,checkBoxLocation.y,checkBoxLocation.width,checkBoxLocation.height);
			if (isSelected)
				g.drawImage(checkmark,checkBoxLocation.x-1,checkBoxLocation.y-3,null);	

			if (isMouseOver)
			{
				Rectangle leftotationLocation=getLeftRotationLocation(image_r); 
				Rectangle rightRotationLocation=getRightRotationLocation(image_r); 
	
				g.drawImage(leftIcon,leftotationLocation.x,leftotationLocation.y,null);	
				g.drawImage(rightIcon,rightRotationLocation.x,rightRotationLocation.y,null);	
			}

		}
	}
	
	public static void setScreenSize(double ratio)
	{
		// For example, a ratio of 0.5 gives 48x48; fractions are truncated by the int cast.
		screenSize = new Dimension((int)(baseScreenSize.getWidth() * ratio),(int)(baseScreenSize.getHeight() * ratio));
	}
	/**
	 * All three size methods return the shared static, so every cell in the list gets the same
	 * size.
	 */
	public Dimension getMinimumSize(){return screenSize;}
	public Dimension getMaximumSize(){return screenSize;}
	public Dimension getPreferredSize(){return screenSize;}
}
