/*
 * Modal dialog that pages through a book's rendered page images in a folder, either as a pair of
 * single pages or as one spread image at a time. Files are named by getFileName: cover.jpgx for
 * index 0, back_cover.jpgx for page count + 1, and three-digit numbers otherwise. Both modes share
 * currentSpread: showPage and showSpread move it through getPageViews or getSpreadViews, which
 * wrap past the ends. They then call that method again to preload the next images and restore the
 * saved position. Images load asynchronously through a shared loader and metadata cache, which are
 * released when OK closes the dialog.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJDialog;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPrintable;
import com.bridevik.output.PDFWriter;
import com.bridevik.photobook.Messages;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PreviewDialog extends SafeJDialog {
	PrintableBook view;

	File folder;

	/**
	 * Page mode cycles from -1 (cover) to the spread count; spread mode cycles from 0 (cover) to
	 * spread count + 1.
	 */
	int currentSpread = 0;

	JPanel leftPage = new JPanel();

	JPanel rightPage = new JPanel();

	AsynchImageLoader imageLoader = new AsynchImageLoader(40);

	ImageMetadataCache metadataCache = new ImageMetadataCache("");

	JLabel leftLabel, rightLabel;

	/**
	 * Size of each page slot, scaled from 001.jpgx to fit the screen; also the size requested when
	 * preloading.
	 */
	Dimension prefSize;

	boolean asSpreads;

	public PreviewDialog(Frame frame, File outoutFolder, DLPrintable pview, boolean asSpreads) {
		super(frame);
		
		this.asSpreads = asSpreads;
		folder = outoutFolder;
		view = (PrintableBook) pview;
		init();
	}
	
	private void init() {
		JButton OkButton = JFactory.newJButton(Messages.getString("OK"));
		OkButton.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent e)
			{
				// Hidden first, then the loaded images and metadata are dropped before dispose, so
				// the dialog cannot be navigated after OK.
				setVisible (false);
				imageLoader.clearCache ();
				imageLoader = null;
				metadataCache.clear ();
				metadataCache = null;
				dispose();

				Debug.brief_pause ();
			}
		});

		Container container = getContentPane();
		container.setLayout(new BorderLayout(5, 5));
		JPanel p = JFactory.newJPanel();
		p.setLayout(new BorderLayout(5, 5));

		// proofPanel paints a proof tag over both page slots.
		JPanel thePanel = new proofPanel();
		thePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		leftPage.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		rightPage.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		thePanel.add(leftPage);
		thePanel.add(rightPage);

		thePanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		p.add(SwingTools.wrapWithInset(thePanel, 5), BorderLayout.CENTER);

		leftLabel = JFactory.newJLabel(" ");
		rightLabel = JFactory.newJLabel("");

		JPanel labelPanel = JFactory.newJPanel();
		// Two equal columns keep each name above its own page slot.
		labelPanel.setLayout(new GridLayout(0, 2, 5, 5));
		labelPanel.add(leftLabel);
		labelPanel.add(rightLabel);
		p.add(labelPanel, BorderLayout.NORTH);

		JPanel buttons = JFactory.newJPanel();
		buttons.setOpaque(false);
		buttons.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		p.add(buttons, BorderLayout.SOUTH);

		JButton nextButton = new JButton();
		nextButton.setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "goNext.png").getAbsolutePath()));
		nextButton.setMargin(new Insets(1, 1, 1, 1));
		nextButton.setContentAreaFilled(false);
		nextButton.setOpaque(false);
		Porting.getPorting().setToolbarButtonsRollOver(nextButton);
		nextButton.setVerticalAlignment(SwingConstants.BOTTOM);
		nextButton.setToolTipText(Messages.getString("GO_NEXT"));
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (asSpreads) {
					showSpread(1);
				} else {
					showPage(1);
				}
			}
		});

		JButton prevButton = new JButton();
		prevButton.setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), "goPrevious.png").getAbsolutePath()));
		prevButton.setMargin(new Insets(1, 1, 1, 1));
		prevButton.setContentAreaFilled(false);
		prevButton.setOpaque(false);
		Porting.getPorting().setToolbarButtonsRollOver(prevButton);
		prevButton.setVerticalAlignment(SwingConstants.BOTTOM);
		prevButton.setToolTipText(Messages.getString("GO_PREV"));
		prevButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (asSpreads) {
					showSpread(-1);
				} else {
					showPage(-1);
				}
			}
		});
		buttons.add(prevButton);
		buttons.add(OkButton);
		buttons.add(nextButton);

		try {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The fit area is the screen less 72 pixels each way, with the width halved in page
			// mode because each slot holds one page; 1920x1080 gives 1848x1008, or 924x1008 per
			// page.
			screenSize.setSize(screenSize.width - 72, screenSize.height - 72);

			if (!asSpreads)
				screenSize.width /= 2;

			// Any failure here, such as a missing first page image, falls back to a 144x144 slot.
			Dimension imageSize = Imaging.getImageSize(new File(folder, "001.jpgx"));
			Rectangle r = GeometricTransforms.fitInsideRect(imageSize, new Rectangle(screenSize.width, screenSize.height), true);
			Dimension size = new Dimension(r.width, r.height);
			prefSize = size;
		} catch (Exception e) {
			prefSize = new Dimension(144, 144);
		}

		container.add(p, BorderLayout.CENTER);

		// Step 0 shows the starting position without moving: page 1 alone on the right in page
		// mode, or the cover in spread mode.
		if (asSpreads)
			showSpread(0);
		else
			showPage(0);
		pack();

		validate();
		SwingTools.centerOnScreen(this, 10);
		setTitle(Messages.getString("UploadPrinting.UploadDialog"));
		setResizable(false);
		setModal(true);
	}

	/**
	 * Each view is pinned to prefSize, and every load report triggers a repaint of the whole
	 * dialog on the event thread.
	 */
	private AsynchImageView getImage(File file) {
		AsynchImageView result = new AsynchImageView(imageLoader, metadataCache, new LoaderNotifier() {
			public void updateImage(int status, String msg, File file) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						repaint();
					}
				});
			}
		});

		result.setPreferredSize(prefSize);
		result.setSize(prefSize);
		result.setMinimumSize(prefSize);
		result.setMaximumSize(prefSize);

		result.setFile(file);

		return result;
	}

	private String[] getPageNames(int currentSpread) {

		String leftName, rightName;

		// Example with 6 pages: spreads = 3, giving ""/"1" at 0, "2"/"3" at 1, "4"/"5" at 2 and
		// "6"/"" at 3.
		int spreads = (view.getActualPageCount() + 1) / 2;

		// Negative means the cover, which is labelled on the right.
		if (currentSpread < 0) {
			leftName = "";
			rightName = Messages.getString("COVER");
		} else {
			if (currentSpread == 0) {
				leftName = "";
				rightName = "" + (currentSpread * 2 + 1);
			} else {
				if (currentSpread == spreads) {
					leftName = "" + currentSpread * 2;
					rightName = "";
				} else {
					leftName = "" + currentSpread * 2;
					rightName = "" + (currentSpread * 2 + 1);
				}
			}
		}
		String[] result = { leftName, rightName };
		return result;

	}

	private File[] getPageViews(int step) {
		File leftFile, rightFile;

		int spreads = (view.getActualPageCount() + 1) / 2;

		// Moving below -1 wraps to the last spread, and moving past the last spread wraps to the
		// cover, so repeated steps cycle -1, 0, ..., spreads.
		currentSpread += step;
		if (currentSpread < -1) {
			currentSpread = spreads;
		} else if (currentSpread > spreads) {
			currentSpread = -1;
		}

		if (currentSpread < 0) {
			leftFile = null;
			// The cover image is file index 0.
			rightFile = new File(folder, getFileName(0));
		} else {
			if (currentSpread == 0) {
				leftFile = null;
				rightFile = new File(folder, getFileName(currentSpread * 2 + 1));
			} else {
				if (currentSpread == spreads) {
					leftFile = new File(folder, getFileName(currentSpread * 2));
					rightFile = null;
				} else {
					leftFile = new File(folder, getFileName(currentSpread * 2));
					rightFile = new File(folder, getFileName(currentSpread * 2 + 1));
				}
			}
		}
		File[] result = { leftFile, rightFile };
		return result;
	}

	public void showPage(int step) {
		// This local array hides the PrintableBook field of the same name inside this method only.
		File[] view = getPageViews(step);

		leftPage.removeAll();
		rightPage.removeAll();

		AsynchImageView leftImage = getImage(view[0]);
		AsynchImageView rightImage = getImage(view[1]);

		// the cover is shown on the right side
		if (currentSpread < 0) {
			// shrink the left image to 1x1 and widen the right one to hold the cover
			Dimension smallSize = new Dimension(1, 1);
			leftImage.setPreferredSize(smallSize);
			leftImage.setSize(smallSize);
			leftImage.setMinimumSize(smallSize);
			leftImage.setMaximumSize(smallSize);

			Dimension largelSize = new Dimension(2 * prefSize.width, prefSize.height);
			rightImage.setPreferredSize(largelSize);
			rightImage.setSize(largelSize);
			rightImage.setMinimumSize(largelSize);
			rightImage.setMaximumSize(largelSize);
		}

		leftPage.add(leftImage);
		rightPage.add(rightImage);

		// update labels
		String[] names = getPageNames(currentSpread);
		leftLabel.setText(names[0]);
		rightLabel.setText(names[1]);

		// preload the following pages, then restore the current position
		int svCurrentSpread = currentSpread;
		view = getPageViews(step);

		if (view[0] != null) {
			imageLoader.loadImage(view[0], prefSize, new LoaderNotifier() {
				public void updateImage(int status, String msg, File file) {
				}
			});
		}

		if (view[1] != null) {
			imageLoader.loadImage(view[1], prefSize, new LoaderNotifier() {
				public void updateImage(int status, String msg, File file) {
				}
			});
		}
		currentSpread = svCurrentSpread;
		pack();
		repaint();
	}

	private String[] getSpreadNames(int currentSpread) {

		String leftName, rightName;

		// leave extra space for the cover spread
		int spreads = (view.getActualPageCount() + 1) / 2 + 1;

		if (currentSpread == 0) {
			leftName = "";
			rightName = Messages.getString("COVER");
		} else {
			if (currentSpread == 1) {
				leftName = "";
				rightName = "" + ((currentSpread - 1) * 2 + 1);
			} else {
				if (currentSpread == spreads) {
					leftName = "" + (currentSpread - 1) * 2;
					rightName = "";
				} else {
					leftName = "" + (currentSpread - 1) * 2;
					rightName = "" + ((currentSpread - 1) * 2 + 1);
				}
			}
		}
		String[] result = { leftName, rightName };
		return result;
	}

	private File getSpreadViews(int step) {

		// leave extra space for the cover spread
		int spreads = (view.getActualPageCount() + 1) / 2 + 1;

		// Wraps so that repeated steps cycle 0, 1, ..., spreads.
		currentSpread += step;
		if (currentSpread < 0) {
			currentSpread = spreads;
		} else if (currentSpread > spreads) {
			currentSpread = 0;
		}

		// The spread number is used directly as the file index: 0 reads cover.jpgx, and 2 reads
		// 002.jpgx.
		return new File(folder, getFileName(Math.max(0, currentSpread)));
	}

	public void showSpread(int step) {
		File view = getSpreadViews(step);

		// Spread mode puts its single image in the left slot and never fills rightPage.
		leftPage.removeAll();

		AsynchImageView image = getImage(view);
		leftPage.add(image);

		// update labels
		String[] names = getSpreadNames(currentSpread);
		leftLabel.setText(names[0]);
		rightLabel.setText(names[1]);

		// preload the following spread, then restore the current position
		int svCurrentSpread = currentSpread;
		view = getSpreadViews(step);

		if (view != null) {
			imageLoader.loadImage(view, prefSize, new LoaderNotifier() {
				public void updateImage(int status, String msg, File file) {
				}
			});
		}
		currentSpread = svCurrentSpread;
		pack();
		repaint();
	}

	/**
	 * With 6 pages, index 0 gives cover.jpgx, 7 gives back_cover.jpgx and 12 gives 012.jpgx.
	 */
	public String getFileName(int index) {
		if (index == 0)
			return "cover" + ".jpgx";

		if (index == view.getActualPageCount() + 1)
			return "back_cover" + ".jpgx";

		NumberFormat formatter = new DecimalFormat("000");
		return "" + formatter.format(index) + ".jpg" + "x";
	}

	class proofPanel extends JPanel {
		public proofPanel() {

		}

		/**
		 * The tag is drawn after the children, so it lies over the page images; its font size is a
		 * fifth of the width, for example 200 for a 1000-pixel panel.
		 */
		public void paint(Graphics g) {
			super.paint(g);
			int w = this.getWidth();
			int h = this.getHeight();

			PDFWriter.drawProofTag((Graphics2D) g, new Font("Ariel", Font.PLAIN, 2 * w / 10), w, h, false, 0, 0);
		}
	}
}
