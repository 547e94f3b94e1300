/*
 * Runs a step-by-step dialog that collects the choices for a new photo book and hands each one to
 * the owning EasyBookWizard. The screens are inner panels that return the next panel from next(),
 * in a fixed chain: product family (only when families are defined), orientation, size, cover,
 * theme, pictures, preview, caption, summary. The chosen orientation, size and cover are kept in
 * outer fields, and each step rebuilds the shared bookTypes list from the full type list with
 * every filter chosen so far. When skipScreens is set, determineScreen() chooses any step that has
 * only one option and jumps ahead. The outer class also shares one image cache and one metadata
 * cache between the picture chooser and the preview window.
 */
package com.bridevik.photobook.wizard;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.builder.BookLayoutBuilder;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.ProductAttribute;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.helper.TextHelper;
import com.bridevik.photobook.ui.PicturePreviewPanel;
import com.bridevik.photobook.ui.ThemeSelector;
import com.bridevik.photobook.ui.common.ListStruct;
import com.bridevik.photobook.ui.common.RadioButtonBrowsingPanel;
import com.bridevik.swing.MyFilterJTextField;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;
import com.bridevik.swing.multifilechooser.SelctionImage;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Wizard dialog whose screens are the inner BookWizardPanel classes; it also forwards progress
 * messages to the progress panel that close() reveals.
 */
public class EasyBookWizardView extends BaseWizard implements ProgressReporter {
	private final boolean DEBUG = false;
	
	
	// here are the WizardPanel ids.
	private static final String FAMILY_PANEL = "families";
	/**
	 * Keys into screenNumbers; each panel's getIndex() looks up its own key to report its step
	 * number.
	 */
	private static final String ORIENTATION_PANEL = "orientation";
	private static final String SIZE_PANEL = "size";
	private static final String COVER_PANEL = "cover";
	private static final String THEME_PANEL = "theme";
	private static final String PICTURE_PANEL = "picture";
	private static final String PREVIEW_PANEL = "preview";
	private static final String CAPTION_PANEL = "caption";
	private static final String SUMMARY_PANEL = "summary";

	/**
	 * Owner that receives every choice (book type, theme, product, pictures, caption) and is told
	 * when the wizard finishes.
	 */
	private EasyBookWizard wizard;
	/**
	 * Source of orientations and of the unfiltered type list when no product family has been
	 * chosen.
	 */
	private BookTypesDAO dao = new BookTypesDAO();
	/**
	 * Book types still allowed by the choices made so far; the size and cover panels build their
	 * options from it, so it must be set before they are created.
	 */
	private Vector<BookType> bookTypes = new Vector<BookType>();

	/**
	 * Filters chosen on earlier screens; later steps reapply them to the full type list so that
	 * going back and choosing again does not start from an already narrowed list.
	 */
	private int bookOrientationFilter = 0;
	private float bookWidthFilter = 0f;
	private float bookHeightFilter = 0f;
	private CoverType bookCoverFilter = null;
	/**
	 * Step number for each screen id, filled by setScreenNumbers(); its size is the step count the
	 * base wizard reports.
	 */
	private HashMap<String,Integer> screenNumbers = new HashMap<String,Integer>();
	/**
	 * Set by getFirstScreen() and read by setScreenNumbers() to decide whether the family step is
	 * counted.
	 */
	private boolean familiesDefined = false;
	/**
	 * Family chosen on the first screen; when non-null, its book types replace the full type list
	 * at every later step.
	 */
	private ProductFamily productFamily = null;
	/**
	 * Last page estimate made on the pictures screen; the summary shows it, and it stays -1 if no
	 * estimate was ever made.
	 */
	private int estimatedPages = -1;
	
	/**
	 * Shared by the multi-file chooser and the preview window so images loaded in one are reused
	 * in the other.
	 */
	private final AsynchImageLoader cache;
	private final ImageMetadataCache metadataCache;
	/**
	 * When true, screens with only one possible choice are chosen automatically and skipped.
	 */
	private boolean skipScreens = PrivateLabelManager.getSkipWizardScreens();
	
	
	/**
	 * Builds the dialog and sizes the image caches from the screen area; the metadata cache holds
	 * three times as many entries as the image cache.
	 */
	public EasyBookWizardView(Component parent, EasyBookWizard _wizard, boolean canceler) {
		super(parent, Messages.getString("WIZARD_NAME"), canceler, true);
		this.dialog.setResizable(false);
		this.wizard = _wizard;
		// Integer division gives few images on large screens: for a 1920 by 1080 screen,
		// 1920*1080*5 = 10,368,000, and 50,000,000 / 10,368,000 = 4, so 4 images are cached and 12
		// metadata entries.
		final int cacheSize = Math.min(300, 50000000 / (SelctionImage.screenSize.width * SelctionImage.screenSize.height * 5));  // bounded by the screen size, at most 300 images
		cache = new AsynchImageLoader(cacheSize);
		metadataCache = new ImageMetadataCache(this.getClass().getName(), 3* cacheSize);
	}
	
	/**
	 * Order matters: getFirstScreen() must run before setScreenNumbers() because it sets
	 * familiesDefined, which decides whether the family step is counted.
	 */
	@Override
	public void show() {
		// May already skip ahead through several screens when skipScreens is set and each step has
		// only one option.
		WizardPanel panel = getFirstScreen();
		setScreenNumbers();
		this.initProgress();
		this.start(panel);
		super.show();
	}
	
	/**
	 * Replaces the base close: it only switches the bottom area to the "progress" card and tells
	 * the wizard to finish; the dialog itself closes later, when finish() calls the base close.
	 */
	protected void close(int status) {
		CardLayout cl = (CardLayout) bottomPanel.getLayout();
		cl.show(bottomPanel, "progress");
		this.wizard.finish();
	}
	
	/**
	 * Starts with the family list when families are defined; otherwise it starts with the
	 * orientation screen, or with whatever screen determineScreen() reaches by choosing single
	 * options automatically.
	 */
	private WizardPanel getFirstScreen(){
		ProductFamilyDAO pfd = new ProductFamilyDAO();
		this.familiesDefined = pfd.isFamilyDefined();
		return familiesDefined ? new SelectProductFamilyPanel() : 
			                     skipScreens ? (new SelectBookOrientationPanel()).determineScreen() : new SelectBookOrientationPanel();
	}
	
	/**
	 * Numbers the steps from 1 in wizard order; the family step shifts the rest by one, so the
	 * summary is step 9 with families and step 8 without.
	 */
	private void setScreenNumbers(){
		int start = 0;
		if (this.familiesDefined)
			screenNumbers.put(FAMILY_PANEL, ++start);
		screenNumbers.put(ORIENTATION_PANEL, ++start);
		screenNumbers.put(SIZE_PANEL, ++start);
		screenNumbers.put(COVER_PANEL, ++start);
		screenNumbers.put(THEME_PANEL, ++start);
		screenNumbers.put(PICTURE_PANEL, ++start);
		screenNumbers.put(PREVIEW_PANEL, ++start);
		screenNumbers.put(CAPTION_PANEL, ++start);
		screenNumbers.put(SUMMARY_PANEL, ++start);
	}
	
	/**
	 * Every panel sizes its heading and content from the current screen area's size.
	 */
	public Dimension getWizardPanelSize(){
		return (Dimension) getCurrentScreenInfoHolder().getSize();
	}
	
	/**
	 * Next is enabled on every screen except the pictures screen before the base update runs; the
	 * pictures screen enables it itself, only once pictures exist.
	 */
	protected void updateButtons(){
		if (null != this.curentWizardPanel && !(this.curentWizardPanel instanceof SelectPicturesPanel))
			getNextButton().setEnabled(true);
		super.updateButtons();
	}

	/**
	 * Returns -1 until setScreenNumbers() has filled the map, and the count of numbered steps (8
	 * or 9) afterwards.
	 */
	@Override
	protected int getNumberOfSteps() {
		int result = -1;
		if (null != this.screenNumbers && !this.screenNumbers.isEmpty())
			result = this.screenNumbers.size();
		return result;
	}
	
	/**
	 * Shared base for the screens: it provides default navigation answers and the layout helpers
	 * that wrap each screen's content under a heading.
	 */
	abstract class BookWizardPanel implements WizardPanel {
		private Dimension panelSize;
		
		public BookWizardPanel() {
		}
		
		public abstract JComponent getPanel();
		public boolean hasNext() 					{return true;}
		/**
		 * Default of no following screen; each concrete screen overrides next() with its own
		 * successor.
		 */
		public WizardPanel next()	 				{return null;}
		public void aboutToClose() {}

		public void wizrdResized() {}		// lets the panel react to a resize operation.

		
		/**
		 * Fixed status of 1, which every screen in this wizard inherits.
		 */
		public int getClosingStatus(){
			return 1;
		}

		public boolean willDialogClose(){
			return false;			// we DONT close the dialog after the last screen
		}

		/**
		 * -1 means no step number; concrete screens return their entry from screenNumbers.
		 */
		public int getIndex(){
			return -1;
		}

		/**
		 * Layout aid that draws a red border around the screen area and, recursively, around the
		 * given component and every nested JComponent.
		 */
		public void debugPanel(JComponent comp){
			getCurrentScreenInfoHolder().setBorder(BorderFactory.createLineBorder(Color.RED));
			if (null != comp){
				comp.setBorder(BorderFactory.createLineBorder(Color.RED));
				Component[] compList = comp.getComponents();
				if (null != compList){
					for(int i=0; i<compList.length; i++)
						if (null != compList[i] && compList[i] instanceof JComponent)
							debugPanel((JComponent)compList[i]);
				}
			}
		}

		/**
		 * Stacks the instructions, a blank spacer label and the child in one column with 4 pixels
		 * between rows, then adds the heading through the two-argument form.
		 */
		public JPanel configurePanel(JPanel child, String heading, String instructions) {
			JPanel parent = new JPanel();
			parent.setLayout(new GridLayout2(0, 1, 0, 4));
			parent.add(JFactory.newJLabel(instructions));
			parent.add(JFactory.newJLabel("    "));
			parent.add(child);
			return this.configurePanel(parent, heading);
		}

		public JPanel configurePanel(JPanel child, String heading) {
			return this.configurePanel(child, heading, false);
		}
		
		/**
		 * Puts the heading above the child, which is indented 30 pixels from the left; with
		 * addScroll the child gets a vertical scroll bar as needed but never a horizontal one.
		 */
		public JPanel configurePanel(JPanel child, String heading, boolean addScroll) {
			JPanel parent = new JPanel();
			parent.setLayout(new BoxLayout(parent, BoxLayout.PAGE_AXIS));
			parent.add(makeHeading(heading));
			JPanel center = new JPanel();
			center.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			center.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
			center.add(child);
			if (addScroll){
				JScrollPane scroller = new JScrollPane(center);
				scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scroller.setBorder(null);
				parent.add(scroller);
			}
			else
				parent.add(center);
			return parent;
		}
		
		/**
		 * Fixes all four size properties so layout managers cannot stretch or shrink the component
		 * away from the screen area's size.
		 */
		public void setPanelSizes(JComponent component){
			component.setSize(getWizardPanelSize());
			component.setMinimumSize(getWizardPanelSize());
			component.setMaximumSize(getWizardPanelSize());
			component.setPreferredSize(getWizardPanelSize());
		}
		
		/**
		 * Bold label two points larger than the default font, placed in a bar 32 pixels high that
		 * spans the full screen width.
		 */
		protected JComponent makeHeading(String heading) {
			JLabel label = new JLabel(heading);
			label.setFont(label.getFont().deriveFont(Font.BOLD, label.getFont().getSize() + 2));
			label.setForeground(new Color(47, 79, 79));
			label.setHorizontalTextPosition(SwingConstants.LEFT);
			JPanel panel = new JPanel();
			panel.setBorder(new EmptyBorder(0, 0, 4, 0));
			panel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
			Dimension size = new Dimension(getWizardPanelSize().width, 32);
			panel.setSize(size);
			panel.setMinimumSize(size);
			panel.setPreferredSize(size);
			panel.setMaximumSize(size);
			panel.add(label);
			return panel;
		}
	}
	
	/**
	 * First step, shown only when product families are defined; the chosen family limits the book
	 * types offered on every later screen.
	 */
	final class SelectProductFamilyPanel extends BookWizardPanel {
		private JPanel	panel = new JPanel();
		private RadioButtonBrowsingPanel listPanel = new RadioButtonBrowsingPanel();
		private ProductFamilyDAO pfd;
		
		public SelectProductFamilyPanel() {
			super();
			this.pfd = new ProductFamilyDAO();
			this.listPanel.setOrientation(1);
			// Options come straight from the family DAO; the grid has one row per option, with 20
			// pixels between rows.
			listPanel.setData(pfd.getAsListStructs());
			Vector<JPanel> list = listPanel.makePanels();
			panel.setLayout(new GridLayout2(list.size(), 1, 0, 20));
			for(JPanel p: list)
				panel.add(p);
		}
		
		public JComponent getPanel() {
			return configurePanel(panel, Messages.getString("WIZARD_SELECT_FAMILY"));
		}
		
		public boolean hasNext() {
			return true;
		}
		
		/**
		 * Saves the selected family in the outer field before the orientation screen is built,
		 * because that screen's constructor reads it to load the family's book types.
		 */
		public WizardPanel next() {
			ListStruct struct = (ListStruct) listPanel.getSelection();
			productFamily = (ProductFamily) struct.getObject();		//store the familyProduct 
			SelectBookOrientationPanel sbop = new SelectBookOrientationPanel();
			return skipScreens ? sbop.determineScreen() : sbop;
		}
		
		public int getIndex() {
			return ((Integer) screenNumbers.get(FAMILY_PANEL)).intValue();
		}
	}

	/**
	 * Offers the orientations found among the available book types and records the one chosen as
	 * the first filter.
	 */
	final class SelectBookOrientationPanel extends BookWizardPanel {
		private JPanel	panel = new JPanel();
		private RadioButtonBrowsingPanel listPanel = new RadioButtonBrowsingPanel();
		Set<Integer> orientations = null;
		
		/**
		 * With a family, its book types are loaded first and their orientations collected;
		 * otherwise orientations come from every type the DAO knows.
		 */
		public SelectBookOrientationPanel() {
			super();
			// The family's types must be loaded here, since later steps read
			// productFamily.getBookTypes() as their base list.
			if (null != productFamily){
				ProductFamilyDAO pfd = new ProductFamilyDAO();
				pfd.loadBookTypes(productFamily);
				this.orientations = dao.getOrientations(productFamily.getBookTypes());
			}
			else
				this.orientations = dao.getOrientations();
			listPanel.setData(makeListData());
			Vector<JPanel> list = listPanel.makePanels();
			panel.setLayout(new GridLayout2(list.size(), 1, 0, 0));
			for(JPanel p: list)
				panel.add(p);
		}

		/**
		 * Adds options in a fixed order, landscape (2), portrait (1) then square (3), and only for
		 * values present in orientations; any other value gets no option.
		 */
		private Vector<ListStruct> makeListData() {
			Vector<ListStruct> model = new Vector<ListStruct>();
			if (orientations.contains(new Integer(2))){
				ListStruct struct = new ListStruct();
				struct.setObject(new Integer(2));
				struct.setText(Messages.getString("LANDSCAPE"));
				struct.setIcon(makeIcon("landscape_type.png"));
				model.add(struct);
			}
			if (orientations.contains(new Integer(1))){
				ListStruct struct = new ListStruct();
				struct.setObject(new Integer(1));
				struct.setText(Messages.getString("PORTRAIT"));
				struct.setIcon(makeIcon("portrait_type.png"));
				model.add(struct);
			}
			if (orientations.contains(new Integer(3))){
				ListStruct struct = new ListStruct();
				struct.setObject(new Integer(3));
				struct.setText(Messages.getString("SQUARE"));
				struct.setIcon(makeIcon("square_type.png"));
				model.add(struct);
			}
			return model;
		}
		
		/**
		 * Loads the named image from the application's resource folder by absolute path.
		 */
		private ImageIcon makeIcon(String iconName) {
			ImageIcon result = new ImageIcon();
			File file = new File(PhotoBookApp.getResourceDir(), iconName);
			if (file != null) {
				result = new ImageIcon(file.getAbsolutePath());
			}
			return result;
		}

		/**
		 * When a pricing link is configured, adds a button beside the heading that opens it; with
		 * no link this is the plain heading.
		 */
		@Override
		protected JComponent makeHeading(String heading){
			final String pricingURL = PrivateLabelManager.getPricingInformationURL();
			if (null != pricingURL){
				JButton button = new JButton(new AbstractAction(){
					public void actionPerformed(ActionEvent e){
						Porting.getPorting().openURL(pricingURL);
					}
				});
				button.setText(Messages.getString("PRICE_INFO"));
				button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(), "help.png").getAbsolutePath()));
				JPanel result = new JPanel();
				result.setLayout(new BorderLayout());
				result.add(super.makeHeading(heading), BorderLayout.WEST);
				result.add(button, BorderLayout.EAST);
				return result;
			}
			return super.makeHeading(heading);
		}
		
		public JComponent getPanel() {
			return configurePanel(panel, Messages.getString("WIZARD_SELECT_ORIENTATION"));
		}

		public boolean hasNext() {
			return true;
		}
		
		/**
		 * Filters the full type list, not the current bookTypes, by the chosen orientation, so
		 * returning to this screen and choosing again starts fresh.
		 */
		public WizardPanel next() {
			Vector<BookType> types = (null != productFamily) ? productFamily.getBookTypes() : dao.retrieveTypes();
			ListStruct struct = (ListStruct) listPanel.getSelection();
			int orientation = ((Integer) struct.getObject()).intValue();
			bookOrientationFilter = orientation;
			bookTypes = BookTypesDAO.filterByOrientation(bookOrientationFilter, types);
			SelectBookSizePanel spsp = new SelectBookSizePanel();
			return skipScreens ? spsp.determineScreen() : spsp;
		}
		
		public int getIndex() {
			return ((Integer) screenNumbers.get(ORIENTATION_PANEL)).intValue();
		}
		
		/**
		 * When only one orientation exists, it is chosen without showing this screen and the size
		 * screen decides in turn whether it can be skipped; otherwise this screen is returned.
		 */
		public WizardPanel determineScreen(){
			WizardPanel result = this;
			Vector<BookType> types = (null != productFamily) ? productFamily.getBookTypes() : dao.retrieveTypes();
			if (this.orientations.size() == 1){
				bookOrientationFilter = ((Integer) this.orientations.iterator().next()).intValue();
				bookTypes = BookTypesDAO.filterByOrientation(bookOrientationFilter, types);
				SelectBookSizePanel spsp = new SelectBookSizePanel();
				result = spsp.determineScreen();
			}
			return result;
		}
	}
	
	/**
	 * Offers the distinct page sizes among the types of the chosen orientation and adds the size
	 * as the second filter.
	 */
	final class SelectBookSizePanel extends BookWizardPanel {
		private JPanel	panel = new JPanel();
		private RadioButtonBrowsingPanel listPanel = new RadioButtonBrowsingPanel();
		private Vector<BookType.SizeUnitPair> sizes = null;
		
		/**
		 * Requires bookTypes to be non-empty, because the orientation icon is read from its first
		 * entry.
		 */
		public SelectBookSizePanel() {
			super();
			// groupSizes merges types of the same displayed size, so each size is offered once.
			sizes = BookTypesDAO.groupSizes(bookTypes);
			listPanel.setData(makeListData());
			Vector list = listPanel.makePanels();
			panel.setLayout(new GridLayout2(list.size() + 1, 1));
			String iconName;
			// Landscape (2) and portrait (1) get their own icons; any other orientation shows the
			// square icon.
			int orientation = ((BookType) bookTypes.get(0)).getOrientation();
			if (orientation == 2) {
				iconName = "landscape_type.png";
			} else if (orientation == 1) {
				iconName = "portrait_type.png";
			} else {
				iconName = "square_type.png";
			}
			ImageIcon icon = new ImageIcon(new File(PhotoBookApp.getResourceDir(), iconName).getAbsolutePath());
			JLabel iconLabel = JFactory.newJLabel(icon);
			panel.add(iconLabel);
			for(Iterator i = list.iterator(); i.hasNext();){
				JPanel p = (JPanel) i.next();
				panel.add(p);
			}
		}

		/**
		 * Each option carries the size rectangle as its value, so next() can read width and height
		 * back from the selection.
		 */
		private Vector makeListData() {
			Vector model = new Vector();
			for(Iterator i = sizes.iterator(); i.hasNext();){
				BookType.SizeUnitPair pair = (BookType.SizeUnitPair) i.next();
				ListStruct struct = new ListStruct();
				struct.setObject(pair.size);
				struct.setText(pair.toLocalizedString());
				model.addElement(struct);
			}
			return model;
		}
		
		public JComponent getPanel() {
			return configurePanel(panel, Messages.getString("WIZARD_SELECT_SIZE"));
		}
		
		public boolean hasNext() {
			return true;
		}
		
		/**
		 * Rebuilds bookTypes from the full list with the orientation filter and then the chosen
		 * size, so stale choices from an earlier pass are dropped.
		 */
		public WizardPanel next() {
			Vector<BookType> types = (null != productFamily) ? productFamily.getBookTypes() : dao.retrieveTypes();
			ListStruct struct = (ListStruct) listPanel.getSelection();
			float width = ((Rectangle2D.Float) struct.getObject()).width;
			float height = ((Rectangle2D.Float) struct.getObject()).height;
			bookWidthFilter = width;
			bookHeightFilter = height;
			bookTypes = BookTypesDAO.filterByOrientation(bookOrientationFilter, types);
			bookTypes = BookTypesDAO.filterByDisplayedSize(bookWidthFilter, bookHeightFilter, bookTypes);
			SelectCoverTypePanel sctp = new SelectCoverTypePanel();
			return skipScreens ? sctp.determineScreen() : sctp;
		}

		public int getIndex() {
			return ((Integer) screenNumbers.get(SIZE_PANEL)).intValue();
		}
		
		/**
		 * With a single size, applies it as next() would and lets the cover screen decide whether
		 * it can be skipped too.
		 */
		public WizardPanel determineScreen(){
			WizardPanel result = this;
			Vector<BookType> types = (null != productFamily) ? productFamily.getBookTypes() : dao.retrieveTypes();
			if (this.sizes.size() == 1){
				BookType.SizeUnitPair pair = (BookType.SizeUnitPair) sizes.elementAt(0);
				float width = pair.size.width;
				float height = pair.size.height;
				bookWidthFilter = width;
				bookHeightFilter = height;
				bookTypes = BookTypesDAO.filterByOrientation(bookOrientationFilter, types);
				bookTypes = BookTypesDAO.filterByDisplayedSize(bookWidthFilter, bookHeightFilter, bookTypes);
				SelectCoverTypePanel sctp = new SelectCoverTypePanel();
				result = sctp.determineScreen();
			}
			return result;
		}
	}

	/**
	 * Lists one option per remaining book type by cover type and hands the chosen type to the
	 * wizard.
	 */
	final class SelectCoverTypePanel extends BookWizardPanel {
		private JPanel	panel = new JPanel();
		private RadioButtonBrowsingPanel listPanel = new RadioButtonBrowsingPanel();

		public SelectCoverTypePanel() {
			super();
			listPanel.setData(makeListData());
			Vector list = listPanel.makePanels();
			panel.setLayout(new GridLayout(list.size(), 1));
			for(Iterator i = list.iterator(); i.hasNext();){
				JPanel p = (JPanel) i.next();
				panel.add(p);
			}
		}

		/**
		 * Entries follow bookTypes one for one, so if two types share a cover type the same cover
		 * is listed twice.
		 */
		private Vector makeListData() {
			Vector list = new Vector();
			for(Iterator i = bookTypes.iterator(); i.hasNext();){
				BookType type = (BookType) i.next();
				ListStruct struct = new ListStruct();
				struct.setObject(type.getCoverType());
				struct.setText(type.getCoverType().toLocalizedString());
				struct.setIcon(makeIcon(type));
				list.add(struct);
			}
			return list;
		}
		
		/**
		 * Builds the file name from cover type and orientation: cover type 1 with orientation 2
		 * gives "fixed_landscape.png"; a value outside the switches adds nothing for that part.
		 */
		private ImageIcon makeIcon(BookType bt) {
			ImageIcon result = new ImageIcon();
			StringBuffer iconName = new StringBuffer();
			int coverType = bt.getCoverType().getType();
			switch (coverType) {
				case 0: {
					iconName.append("custom_");
					break;
				}
				case 1: {
					iconName.append("fixed_");
					break;
				}
				case 2: {
					iconName.append("punchout_");
					break;
				}
			}
			int orientation = bt.getOrientation();
			switch (orientation) {
				case 2: {
					iconName.append("landscape.png");
					break;
				}
				case 1: {
					iconName.append("portrait.png");
					break;
				}
				case 3: {
					iconName.append("square.png");
					break;
				}
			}
			File file = new File(PhotoBookApp.getResourceDir(), iconName.toString());
			if (file != null) {
				result = new ImageIcon(file.getAbsolutePath());
			}
			return result;
		}

		
		/**
		 * More than three cover options get a scrolling area so the list fits inside the fixed
		 * screen size.
		 */
		public JComponent getPanel() {
			return (listPanel.getListSize() > 3)
					? configurePanel(panel, Messages.getString("WIZARD_SELECT_COVER"), true)
			        : configurePanel(panel, Messages.getString("WIZARD_SELECT_COVER"));
		}
		
		public boolean hasNext() {
			return true;
		}
		
		/**
		 * Applies all three filters to the full list in order and gives the wizard the first
		 * surviving type, so the filters are expected to leave at least one.
		 */
		public WizardPanel next() {
			Vector<BookType> types = (null != productFamily) ? productFamily.getBookTypes() : dao.retrieveTypes();
			ListStruct struct = (ListStruct) listPanel.getSelection();
			bookCoverFilter = (CoverType) struct.getObject();
			bookTypes = BookTypesDAO.filterByOrientation(bookOrientationFilter, types);
			bookTypes = BookTypesDAO.filterByDisplayedSize(bookWidthFilter, bookHeightFilter, bookTypes);
			bookTypes = BookTypesDAO.filterByCoverType(bookCoverFilter, bookTypes);
			BookType type = (BookType) (bookTypes.elementAt(0));
			wizard.setBookType(type);
			SelectBookThemePanel sbtp = new SelectBookThemePanel();
			return skipScreens ? sbtp.determineScreen() : sbtp;
		}
		
		public int getIndex() {
			return ((Integer) screenNumbers.get(COVER_PANEL)).intValue();
		}
		
		/**
		 * Uses bookTypes as the size step left it; a single type is taken directly and the theme
		 * screen is asked whether it can be skipped.
		 */
		public WizardPanel determineScreen(){
			WizardPanel result = this;
			if (bookTypes.size() == 1){
				BookType type = (BookType) (bookTypes.elementAt(0));
				wizard.setBookType(type);
				SelectBookThemePanel sbtp = new SelectBookThemePanel();
				result = sbtp.determineScreen();
			}
			return result;
		}
	}
	
	/**
	 * Shows the available themes, then stores the chosen theme and the book product that matches
	 * it.
	 */
	final class SelectBookThemePanel extends BookWizardPanel implements PropertyChangeListener {
		private ThemeSelector panel = new ThemeSelector();
		Vector themes = null;
		
		/**
		 * Thumbnails are loaded at 435 by 345; Next starts enabled only if the selector already
		 * has a selection.
		 */
		public SelectBookThemePanel() {
			super();
			BookThemeDAO dao = new BookThemeDAO();
			dao.setThumbnailSize(new Dimension(435, 345));
			themes = dao.retrieveThemes();
			panel.addPropertyChangeListener("selection", this);
			panel.setListData(themes);
			panel.setup();
			getNextButton().setEnabled(panel.getSelection() != null);
		}
		
		public JComponent getPanel() {
			return configurePanel(panel, Messages.getString("WIZARD_SELECT_THEME1"), Messages.getString("WIZARD_SELECT_THEME2"));
		}
		
		public boolean hasNext() {
			return true;
		}
		
		/**
		 * Looks for products of the chosen type tagged with a "theme" attribute equal to the theme
		 * id; the first match wins, otherwise the type's default product is used.
		 */
		public WizardPanel next() {
			BookTheme theme = (BookTheme) panel.getSelection();
			wizard.setBookTheme(theme);
			
			ProductAttribute attr = new ProductAttribute("theme",theme.getId());
			//find books with this attribute attached..
			BookProduct product = null;
			Vector<BookProduct> products = wizard.getBookType().filterByProductAttribute(attr);
			if(!products.isEmpty()){
				product = (BookProduct) products.elementAt(0);
			}else{
				product = wizard.getBookType().getDefaultBookProduct();
			}
			
			wizard.setBookProduct(product);

			return new SelectPicturesPanel();
		}
		
		public int getIndex() {
			return ((Integer) screenNumbers.get(THEME_PANEL)).intValue();
		}
		
		/**
		 * With a single theme, it stores the theme and product exactly as next() does and goes on
		 * to the pictures screen, which is never skipped.
		 */
		public WizardPanel determineScreen(){
			WizardPanel result = this;
			if (themes.size() == 1){
				BookTheme theme = (BookTheme) themes.elementAt(0);
				wizard.setBookTheme(theme);
				
				ProductAttribute attr = new ProductAttribute("theme",theme.getId());
				//find books with this attribute attached..
				BookProduct product = null;
				Vector<BookProduct> products = wizard.getBookType().filterByProductAttribute(attr);
				if(!products.isEmpty()){
					product = (BookProduct) products.elementAt(0);
				}else{
					product = wizard.getBookType().getDefaultBookProduct();
				}
				
				wizard.setBookProduct(product);

				result = new SelectPicturesPanel();
			}
			return result;
		}
		
		/**
		 * The selector fires "selection" with a Boolean, and Next follows it, so Next is off
		 * whenever no theme is selected.
		 */
		public void propertyChange(PropertyChangeEvent evt){
			getNextButton().setEnabled(((Boolean) evt.getNewValue()).booleanValue());
		}
	}
	
	/**
	 * Lets the user choose the pictures within the allowed count and shows how many pages they
	 * should fill; Next stays off until pictures exist.
	 */
	final class SelectPicturesPanel extends BookWizardPanel {
		private int minPictures = -1;
		private int maxPictures = -1;
		JLabel infoMessage = new JLabel();
		JLabel pageEstimation = new JLabel();
		
		public SelectPicturesPanel() {
			super();
		}
		
		/**
		 * Reads the allowed minimum and maximum from the buildable book for the chosen type and
		 * theme each time the screen is built, so they match the current choices.
		 */
		public JComponent getPanel() {
			BuildableBook buildable = BuildableBook.getBook(wizard.getBookType(), wizard.getBookTheme());
			minPictures = buildable.getMinAllowedPictures();
			maxPictures = buildable.getMaxAllowedPictures();
			// This screen controls its own Next button, since updateButtons() skips the forced
			// enable for it.
			boolean nextEnabled = (wizard.getPictures() != null);
			getNextButton().setEnabled(nextEnabled);
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new BorderLayout());
			
			JPanel selectorPanel = JFactory.newJPanel();
			selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));
			JLabel selectorMessage = new JLabel();
			selectorMessage.setText(getSelectorMessage());
			JButton button = new JButton(Messages.getString("WIZARD_SELECT_PICS1"));
			button.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					showPictureSelector();
				}
			});
			selectorPanel.add(selectorMessage);
			selectorPanel.add(Box.createRigidArea(new Dimension(0,20)));
			selectorPanel.add(button);
			selectorPanel.add(Box.createRigidArea(new Dimension(0,20)));
			
			JPanel infoPanel = JFactory.newJPanel();
			infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			infoMessage.setText(getInfoMessage());
			infoPanel.add(infoMessage);
			
			JPanel estimationPanel = JFactory.newJPanel();
			estimationPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			// With no pictures yet, the estimate is made for zero pictures, which selects the
			// non-estimate wording.
			if(wizard.getPictures()!=null){
				pageEstimation.setText(getEstimationMessage(wizard.getPictures().size()));
			}else{
				pageEstimation.setText(getEstimationMessage(0));
			}			
			estimationPanel.add(pageEstimation);
			
			panel.add(selectorPanel, BorderLayout.NORTH);
			panel.add(infoPanel, BorderLayout.CENTER);
			panel.add(estimationPanel, BorderLayout.SOUTH);
			
			return configurePanel(panel, Messages.getString("WIZARD_SELECT_PICS2"));
		}
		
		/**
		 * Opens the multi-file chooser with the allowed limits and shared caches; earlier choices
		 * are preselected and the chooser starts in the folder of the first one.
		 */
		private void showPictureSelector() {
			File dir = null;
			File[] files = null;
			if (wizard.getPictures() != null && wizard.getPictures().size() > 0) {
				dir = (File) (wizard.getPictures().get(0));
				if (dir != null)
					dir = dir.getParentFile();	// start in the folder of the first selected picture
				int index = 0;
				files = new File[wizard.getPictures().size()];
				for(Iterator i = wizard.getPictures().iterator(); i.hasNext();)
					files[index++] = (File) i.next();
			}
			// The chooser gets the wizard view's parent as its owner only when that parent is a
			// Frame, otherwise no owner.
			Frame frame = (wizard.getView().getParent() instanceof Frame) 
			        ?  (Frame) wizard.getView().getParent() : null;
			
			// Without an earlier choice, the chooser starts in the default directory.
			files = JMultiFileChooser.selectFiles(frame, Messages.getString("WIZARD_SELECT_PICS3"), (dir != null) ? dir : MyJFileChooser.getDefautDirectory(), -1, minPictures, maxPictures, files, cache, metadataCache);
			// A cancelled or empty result leaves the earlier choice and the labels as they were.
			if(files != null && files.length!=0){
				Vector v = new Vector();
				for(Iterator i = Arrays.asList(files).iterator(); i.hasNext();){
					File f = (File) i.next();
					v.add(f);
				}
				wizard.setPictures(v);
				infoMessage.setText(getInfoMessage());
				pageEstimation.setText(getEstimationMessage(wizard.getPictures().size()));	//update the pictures page estimation.
				getNextButton().setEnabled(true);
			} 
		}

		/**
		 * Also stores the result in estimatedPages, which the summary screen reads later.
		 */
		private int getPageEstimation(int numOfPics) {
			BookLayoutBuilder blb = new BookLayoutBuilder();
			estimatedPages = blb.estimateNumberOfPages(wizard.getBookType(), numOfPics);
			return estimatedPages;
		}
		
		private String getSelectorMessage() {
			Object[] args = {new Integer(minPictures), new Integer(maxPictures)};
			return MessageFormat.format(Messages.getString("WIZARD_SELECT_PICS_LIMITS"), args);
		}
		
		private String getInfoMessage(){
			int pics = 0;
			if (wizard.getPictures() != null) {
				pics = wizard.getPictures().size();
			}
			return MessageFormat.format(Messages.getString("WIZARD_SELECTED_PICS"), new Integer(pics));
		}
		
		/**
		 * A zero picture count uses the plain page-count text, any other count the estimate text;
		 * both are filled with the result of getPageEstimation.
		 */
		private String getEstimationMessage(int numOfPics){
			int estimation = getPageEstimation(numOfPics);
			String pattern = (numOfPics != 0) ? Messages.getString("WIZARD_PAGE_COUNT_EST") : Messages.getString("WIZARD_PAGE_COUNT");
			return MessageFormat.format(pattern, new Integer(estimation));
		}
		
		public boolean hasNext() {
			return true;
		}
		
		public WizardPanel next() {
			return new PreviewPicturesPanel();
		}
		
		public int getIndex() {
			return ((Integer) screenNumbers.get(PICTURE_PANEL)).intValue();
		}
	}
		
	/**
	 * Lets the user check the chosen pictures in a preview window, then attaches rotation
	 * information to each file before moving on.
	 */
	final class PreviewPicturesPanel extends BookWizardPanel {
		JLabel infoMessage = new JLabel();
		
		public PreviewPicturesPanel() {
			super();
		}
		
		public JComponent getPanel() {
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new BorderLayout());
			
			JPanel selectorPanel = JFactory.newJPanel();
			selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));
			JLabel selectorMessage = new JLabel();
			selectorMessage.setText(getInfoMessage());
			JButton button = new JButton(Messages.getString("WIZARD_PREVIEW_PICS1"));
			button.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					showPicturePreview();
				}
			});
			selectorPanel.add(selectorMessage);
			selectorPanel.add(Box.createRigidArea(new Dimension(0,20)));
			selectorPanel.add(button);
			panel.add(selectorPanel, BorderLayout.NORTH);
			
			return configurePanel(panel, Messages.getString("WIZARD_PREVIEW_PICS2"));
		}
		
		/**
		 * Opens only when pictures exist; the wizard receives what the preview window reports, and
		 * both share the image and metadata caches.
		 */
		private void showPicturePreview() {
			if (wizard.getPictures() != null && (wizard.getPictures().size() != 0)) {
				PicturePreviewPanel p = new PicturePreviewPanel(wizard.getPictures(), cache, metadataCache);
				p.init(true);
				p.setReceiver(wizard);
				p.displayFrame();
			}
		}

		private String getInfoMessage() {
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("WIZARD_PREVIEW_PICS3"));
			return sb.toString();
		}
		
		public boolean hasNext() {
			return true;
		}
		
		/**
		 * Runs when leaving the screen, so rotations changed in the preview are captured in the
		 * files handed to later steps.
		 */
		public WizardPanel next() {
			// wrap each picture with its rotation
			Vector thePics = wizard.getPictures();
			if (null != thePics && thePics.size() > 0){
				Iterator it = thePics.iterator();
				Vector newPics = new Vector(thePics.size()); 
				while (it.hasNext()){
					File file = (File) it.next();
					// Files that are already RotatedFile instances are kept, so going through this
					// screen again does not wrap them twice.
					File newFile = (file instanceof RotatedFile) ? file : (File) new RotatedFile(file, metadataCache.getRotation(file));  //already wrapped files are kept as they are.
					newPics.add(newFile);
				}
				wizard.setPictures(newPics);
			}			
			// For a first page type of 1, the holder orientation follows the first picture, which
			// by now is the rotation-wrapped file.
			if (wizard.getPictures() != null && (wizard.getPictures().size() != 0) && wizard.getBookType().getFirstPageType().getType() == 1) {
				int holderOrientation = LayoutHelper.determineOrientation((File) wizard.getPictures().elementAt(0));
				wizard.getBookType().getFirstPageType().setHolderOrientation(holderOrientation);
			}
			return new FirstPageCaptionPanel();
		}
		
		public int getIndex() {
			return ((Integer) screenNumbers.get(PREVIEW_PANEL)).intValue();
		}
	}
	
	/**
	 * Asks for an optional caption of up to 30 characters and, for cover type 0 only, whether it
	 * goes on the front cover (0) or the first page (1).
	 */
	final class FirstPageCaptionPanel extends BookWizardPanel implements ActionListener {
		JLabel infoMessage = new JLabel();
		JTextArea caption = null;
		/**
		 * Used for the text field's length limit, its width in columns and the number in the
		 * instruction text.
		 */
		private final static int CHAR_LIMIT = 30;
		private final String coverPlacement  = String.valueOf(0),
		                     firstPagePlacement = String.valueOf(1);
		/**
		 * Starts at 1 (first page); the placement selector resets it to 0 (cover) when it is
		 * shown.
		 */
		private int captionPlacement = 1;
		private ButtonGroup placementSelection = null;
		
		public FirstPageCaptionPanel() {
			super();
		}
		
		/**
		 * Builds the instructions, the length-limited caption field and, for cover type 0, the
		 * placement choice; heading and instructions use different message keys for cover type 0.
		 */
		public JComponent getPanel() {
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new BorderLayout());
			
			JPanel selectorPanel = JFactory.newJPanel();
			selectorPanel.setLayout(new BorderLayout());			
			String msg = getInfoMessage();
			JTextArea ta = JFactory.newStaticJTextArea(msg);
			ta.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));		//a small distance len
			ta.setColumns(40);
			caption = MyFilterJTextField.getLimitedLenthTextArea(CHAR_LIMIT);
			caption.setColumns(CHAR_LIMIT);
			caption.setOpaque(true);
			caption.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			selectorPanel.add(ta, BorderLayout.NORTH);
			selectorPanel.add(SwingTools.wrapAtNaturalSize(caption), BorderLayout.WEST);
			selectorPanel.setBorder(new EmptyBorder(0, 0, 10, 0));		//a small distance len
			panel.add(selectorPanel, BorderLayout.NORTH);			
			makePlacementSelector(panel);
			String s = (wizard.getBookType().getCoverType().getType() != 0) ? "WIZARD_INCL_CAPTION1" : "WIZARD_INCL_CAPTION3"; 
			return configurePanel(panel, Messages.getString(s));
		}
		
		private String getInfoMessage()	{
			StringBuffer sb = new StringBuffer();
			String s = (wizard.getBookType().getCoverType().getType() != 0) ? "WIZARD_INCL_CAPTION2" : "WIZARD_INCL_CAPTION4"; 
			sb.append(Messages.getString(s));
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			sb.append(MessageFormat.format(Messages.getString("WIZARD_CAPTION_LIMIT"), new Integer(CHAR_LIMIT)));
			return sb.toString();
		}
		
		public boolean hasNext()	{
			return true;
		}
		
		/**
		 * Stores the text with the current placement, or clears the caption when the field is
		 * empty.
		 */
		public WizardPanel next()	{
			String s = caption.getText();
			// An empty caption clears any caption set on an earlier pass.
			if(s!=null && s.length()!=0)
				wizard.setCaption(wizard.new CaptionDef(s,captionPlacement));
			else
				wizard.setCaption(null);
			return new SummaryPanel();
		}
		
		public int getIndex() {
			return ((Integer) screenNumbers.get(CAPTION_PANEL)).intValue();
		}

		/**
		 * For cover type 0 the two radio buttons share the action listener; their commands "0" and
		 * "1" are parsed back to the placement number.
		 */
		private void makePlacementSelector(JPanel parent)	{
			if (wizard.getBookType().getCoverType().getType() != 0) {		// the caption position can only be chosen for cover type 0
				return;
			}
			// Matches the cover button, which starts selected, so the stored placement and the
			// visible choice agree before any click.
			captionPlacement = Integer.parseInt(coverPlacement);				// set as a default
			placementSelection = new ButtonGroup();
			JRadioButton cover = new JRadioButton(Messages.getString("FRONT_COVER"));
			cover.setActionCommand(coverPlacement);
			cover.addActionListener(this);
			cover.setSelected(true);
			placementSelection.add(cover);
			JRadioButton first = new JRadioButton(Messages.getString("FIRST_PAGE"));
			first.setActionCommand(firstPagePlacement);
			first.addActionListener(this);
			first.setSelected(false);
			placementSelection.add(first);
			JPanel p = JFactory.newJPanel();
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
			p.add(cover);
			p.add(first);
			parent.add(SwingTools.wrapWithBorder(SwingTools.wrapWithInset(p, 8), BorderFactory.createTitledBorder(Messages.getString("CAPTION_LOCATION"))), BorderLayout.CENTER);
		}
		
		/**
		 * Only the placement buttons call this listener, so the command is always "0" or "1".
		 */
		public void actionPerformed(ActionEvent e){
			captionPlacement = Integer.parseInt(e.getActionCommand());
		}
	}
	
	/**
	 * Last step: it summarizes the book and tells the user what happens next; leaving it closes
	 * the dialog.
	 */
	final class SummaryPanel extends BookWizardPanel	{
		public SummaryPanel() {
			super();
		}
		
		/**
		 * Shows the orientation and size summary, the picture and page counts, and the closing
		 * instructions, with the longer texts wrapped to fit.
		 */
		public JComponent getPanel() {
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			
			JPanel summaryPanel = JFactory.newJPanel();
			summaryPanel.setLayout(new GridLayout2(2,1,4,4));
			JTextArea bookSummary = JFactory.newStaticJTextArea(TextHelper.wrapLine(getBookSummaryText(), 46));
			 bookSummary.setColumns(50);
			JLabel picSummary = new JLabel();
			picSummary.setText(TextHelper.wrapLine(getPicturesPagesSummaryText(), 50));
			summaryPanel.add(SwingTools.wrapWithInset(bookSummary, 8));
			summaryPanel.add(SwingTools.wrapWithInset(picSummary, 8));
			
			
			JPanel messagePanel = new JPanel();
			messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			StringBuffer sb = new StringBuffer();
			sb.append(TextHelper.wrapLine(Messages.getString("WIZARD_FINAL_INST1"), 60));
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			sb.append(TextHelper.wrapLine(MessageFormat.format(Messages.getString("WIZARD_FINAL_INST2"), PrivateLabelManager.getSendToText()), 60));
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("WIZARD_FINAL_INST3"));
			sb.append(Environment.NEWLINE);
			sb.append(Environment.NEWLINE);
			String msg =  sb.toString();
			JTextArea ta = JFactory.newStaticJTextArea(msg);
			ta.setColumns(60);
			messagePanel.add(ta);
			
			panel.add(summaryPanel, BorderLayout.NORTH);
			panel.add(messagePanel, BorderLayout.CENTER);
			return configurePanel(panel, Messages.getString("WIZARD_SUMMARY"));
		}
		
		/**
		 * No following step, so this is where the base wizard finishes.
		 */
		public boolean hasNext()	{
			return false;
		}
		
		public WizardPanel next()	{
			return null;
		}
		
		public int getIndex()	{
			return ((Integer) screenNumbers.get(SUMMARY_PANEL)).intValue();
		}
		
		/**
		 * The only screen that returns true, so the dialog closes only after the summary.
		 */
		public boolean willDialogClose()	{
			return true;			// the dialog closes after the last screen
		}
		
		/**
		 * Maps orientation 1, 2 and 3 to the portrait, landscape and square texts; any other value
		 * leaves the type empty.
		 */
		private String getBookSummaryText()	{
			String type = "";
			switch(wizard.getBookType().getOrientation())	{
				case 1:	type = Messages.getString("PORTRAIT");		break;
				case 2:	type = Messages.getString("LANDSCAPE");		break;
				case 3:		type = Messages.getString("SQUARE");		break;
			}
			Object[] args = {type, wizard.getBookType().sizeToLocalizedString()};
			return MessageFormat.format(Messages.getString("WIZARD_SUMMARY1"), args);
		}
		
		/**
		 * Shows the estimate stored by the pictures screen rather than computing a new one.
		 */
		private String getPicturesPagesSummaryText() {
			// Relies on pictures being set, which the pictures screen ensures before Next can be
			// used.
			Object[] args = {new Integer(wizard.getPictures().size()), new Integer(estimatedPages)};
			return MessageFormat.format(Messages.getString("WIZARD_SUMMARY2"), args);
		}
	}
	
	/**
	 * Performs the base close that close(int) left out, using the stored status.
	 */
	public void finish(){
		super.close(this.status);
	}
	
	// ProgressReporter implementation.
	public void setMessage(String message) {
		// Forwards progress text to the progress card that close(int) makes visible.
		this.progressPanel.setMessage(message);
	}
	
	/**
	 * Message duration is not used by this view.
	 */
	public void setMessageDuration(long time) {
	}
	
	/**
	 * Does nothing here; closing happens through finish() without arguments.
	 */
	public void finish(boolean status) {}
}
