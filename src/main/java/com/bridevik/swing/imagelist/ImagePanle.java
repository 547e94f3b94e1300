/*
 * Thumbnail cell showing an image view with the file name, minus extension, centred beneath it.
 * The renderer fills it through updateComponent, and the static intrepertClick builds a throwaway
 * instance to turn a click point into kSelect, kRotateRight or kRotateLeft. Every instance shares
 * the static screenSize, which setScreenSize scales from 96x96 and the size getters report. When
 * the asynchronous loader calls updateImage, the panel repaints only the list cell at the index
 * stored by updateComponent.
 */
package com.bridevik.swing.imagelist;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.MyGeometry;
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

public class ImagePanle extends SafeJPanel implements LoaderNotifier {
	/**
	 * Result codes of intrepertClick.
	 */
	public static final int kSelect = 1;
	public static final int kRotateRight = 2;
	public static final int kRotateLeft = 3;

	public static final Dimension baseScreenSize = new Dimension(96, 96);
	public static final Color lightGray = new Color(235, 235, 235);
	/**
	 * Mutable and shared by all panels; the three size getters hand out this same object.
	 */
	public static Dimension screenSize = new Dimension(baseScreenSize);
	public static final Color frameColor = new Color(48, 48, 48);

	private SelectionImageView iv = null;
	private JLabel label = null;
	JList fList;
	int listIndex;

    public static final Image rightIcon = Toolkit.getDefaultToolkit().getImage(
            new File(BridevikUtils.getResourceDir(), "rotateCW.png").getAbsolutePath());
    
    public static final Image leftIcon = Toolkit.getDefaultToolkit().getImage(
            new File(BridevikUtils.getResourceDir(), "rotateCCW.png").getAbsolutePath());
    
	public ImagePanle(JList listModel, AsynchImageLoader c, ImageMetadataCache mdc) {
		super();
		fList = listModel;
		buildComponent(c, mdc);
	}

	private void buildComponent(AsynchImageLoader c, ImageMetadataCache mdc) {
		// This first label only supplies the base font name for the 10-point font; it is replaced
		// below.
		label = JFactory.newJLabel();

		Font f = label.getFont();
		Font font = new Font(f.getName(), Font.PLAIN, 10);

		setLayout(new BorderLayout(1,1));

		iv = new SelectionImageView(c, mdc, this);
		add(iv, BorderLayout.CENTER);
		
		
		JPanel labelPanel = JFactory.newJPanel();
		labelPanel.setLayout(new BorderLayout(1,1));
		
		label = JFactory.newJLabel("",SwingConstants.CENTER);
		label.setFont(font);
		labelPanel.add(label, BorderLayout.NORTH);
		add(labelPanel, BorderLayout.SOUTH);
		
		setBackground(Color.white);
		setOpaque(true);
		labelPanel.setOpaque(false);
		label.setOpaque(false);
		setBackground(Color.white);		
		setOpaque(false);
	}

	public void updateComponent(File file, int index, boolean mark, boolean mouseOver) {
		if (file != null) {
			iv.setSelected(mark);
			iv.setMouseOver(mouseOver);
			String fname = file.getName();
			int i = fname.lastIndexOf('.');
			// Requiring i > 0 keeps names that start with a dot intact, so ".hidden" stays
			// ".hidden" while "a.b.jpg" becomes "a.b".
			if (i > 0) 
				fname = fname.substring(0, i);
			label.setText(fname);
			// updateImage reads listIndex, so it is stored before the file is handed to the view.
			listIndex = index;
			iv.setFile(file);
		}
	}

	public void updateImage(int status, String msg, File file) {
		Rectangle rect = fList.getCellBounds(listIndex, listIndex);
		// Only this cell's rectangle is repainted, not the whole list.
		fList.repaint(rect);
	}

	public static int intrepertClick(JList listModel, int index, Point point, File file, AsynchImageLoader c, ImageMetadataCache mdc) {
		// Built with the same caches and no selection or hover, so only its geometry is used for
		// hit-testing.
		ImagePanle si = new ImagePanle(listModel, c, mdc);
		si.updateComponent(file, index, false, false);
		return si.intrepertClick(point);
	}

	protected int intrepertClick(Point point) {
		// The throwaway panel is never laid out, so the view is sized here because the icon hit
		// areas depend on its size.
		iv.setSize(screenSize);
		// shift the point by the slide border offset
		point.translate(-6, 3);
		return iv.intrepertClick(point);
	}

	public File getFile() {
		return iv.getFile();
	}

	public static Dimension getScreenSize() {
		return new Dimension(screenSize);
	}

	public static void setScreenSize(double ratio) {
		// Casts truncate: a ratio of 1.5 gives 144x144, and 0.333 gives 31x31 because 96 × 0.333 =
		// 31.968.
		screenSize = new Dimension((int) (baseScreenSize.getWidth() * ratio),
				(int) (baseScreenSize.getHeight() * ratio));
	}

	/**
	 * Returns a fixed dimension to be used by the JList
	 */
	public Dimension getMinimumSize() {
		// Unlike getScreenSize, this returns the shared instance rather than a copy.
		return screenSize;
	}

	/**
	 * Returns a fixed dimension to be used by the JList
	 */
	public Dimension getMaximumSize() {
		return screenSize;
	}

	/**
	 * Returns a fixed dimension to be used by the JList
	 */
	public Dimension getPreferredSize() {
		return screenSize;
	}
	
	
	class SelectionImageView extends AsynchImageView {
		boolean isSelected = false;
		boolean isMouseOver = false;

		public SelectionImageView(AsynchImageLoader c, ImageMetadataCache mdc, LoaderNotifier notifier) {
			super(c, mdc, notifier);
			setFrameColor(frameColor);
			setOpaque(true);
		}

		protected void setSelected(boolean selected) {
			isSelected = selected;
		}

		protected void setMouseOver(boolean mouseOver) {
			isMouseOver = mouseOver;
		}

		/**
		 * Any click counts as kSelect while no image is loaded; otherwise the right icon is tested
		 * first, so where the enlarged areas overlap, right rotation wins.
		 */
		protected int intrepertClick(Point point) {
			int result = kSelect;
			BufferedImage image = getImage(); 
			if (image != null) {
				Rectangle r = getImageBounds(image);
				Rectangle temp = getRightRotationLocation(r);
				// grow(5, 12) widens the hit area by 10 pixels and heightens it by 24, so a 16x16
				// icon accepts clicks in a 26x40 box.
				temp.grow(5, 12);
				if (temp.contains(point))
					result = kRotateRight;
				else {
					temp = getLeftRotationLocation(r);
					temp.grow(5, 12);
					if (temp.contains(point))
						result = kRotateLeft;
				}
			}
			return result;
		}
		
		public Rectangle getRightRotationLocation(Rectangle image_r) {
			// The right icon starts 2 pixels right of the image centre and sits on the image's
			// bottom edge; for an image at x=10 and width 80 the centre is 50, so the icon starts
			// at x=52.
			int center = image_r.x + image_r.width / 2;
			Rectangle r = new Rectangle(
					center + 2, 
					image_r.y + image_r.height - rightIcon.getHeight(null),
					rightIcon.getWidth(null),
					rightIcon.getHeight(null));
			return r;
		}
		
		public Rectangle getLeftRotationLocation(Rectangle image_r) {
			// Mirrors the right location: the left icon ends 2 pixels left of centre, leaving a
			// 4-pixel gap between the two icons.
			int center = image_r.x + image_r.width / 2;
			Rectangle r = new Rectangle(
					center - leftIcon.getWidth(null) - 2, 
					image_r.y + image_r.height - rightIcon.getHeight(null),
					rightIcon.getWidth(null),
					rightIcon.getHeight(null));
			return r;
		}

		
		protected void paintOver(Graphics g, BufferedImage image) {
			Dimension image_d = new Dimension(image.getWidth(), image.getHeight());
			// Icons are positioned against the rectangle MyGeometry.fit returns for the image
			// inside the view's current size, not against the whole component.
			Rectangle image_r = MyGeometry.fit(image_d, new Rectangle(getSize()), false);

			g.setColor(frameColor);
			// Icons are drawn only on hover, but intrepertClick tests their areas whether or not
			// they are shown.
			if (isMouseOver) {
				Rectangle leftotationLocation = getLeftRotationLocation(image_r);
				Rectangle rightRotationLocation = getRightRotationLocation(image_r);
				g.drawImage(leftIcon, leftotationLocation.x, leftotationLocation.y, null);
				g.drawImage(rightIcon, rightRotationLocation.x, rightRotationLocation.y, null);
			}
		}
	}
}
