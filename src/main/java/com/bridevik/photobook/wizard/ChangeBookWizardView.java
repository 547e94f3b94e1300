/*
 * Runs a Swing wizard that swaps the open book's type by narrowing the available book types step
 * by step: an optional product family, then a size, then a cover, then a summary. show() picks the
 * first screen by asking ProductFamilyDAO whether families exist, numbers the screens and starts
 * the wizard. Each panel's next() saves its choice in the outer view's fields, rebuilds the
 * candidate list bookTypes from the full type list, and returns the following panel. The cover
 * step hands the first matching type to ChangeBookWizard through setNewBookType. The summary
 * compares the old and new types through the wizard, and closing the dialog calls wizard.finish().
 */
package com.bridevik.photobook.wizard;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.framework.dialogs.WizardPanel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.common.ListStruct;
import com.bridevik.photobook.ui.common.RadioButtonBrowsingPanel;
import com.bridevik.photobook.util.UIContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Holds the filter state shared by all step panels. Each inner panel reads and writes these fields
 * through ChangeBookWizardView.this, so the panels only work in the order family, size, cover,
 * summary.
 */
public class ChangeBookWizardView extends BaseWizard {
    private final boolean DEBUG = false;

    private static final String FAMILY_PANEL = "families";
    private static final String SIZE_PANEL = "size";
    private static final String COVER_PANEL = "cover";
    private static final String SUMMARY_PANEL = "summary";

    private ChangeBookWizard wizard;
    /**
     * Current candidate book types. Each step replaces this list with a narrower one rather than
     * editing it in place.
     */
    private Vector bookTypes = new Vector();
    
    /**
     * Orientation code of the book being changed, set in the size step's constructor. Only types
     * with this orientation are ever offered, so the user cannot switch orientation here.
     */
    private int bookOrientationFilter = 0;
    /**
     * Width and height of the chosen size, set in SelectBookSizePanel.next() and reapplied by the
     * cover step.
     */
    private float bookWidthFilter = 0;
    private float bookHeightFilter = 0;
    private CoverType bookCoverFilter = null;
    
    /**
     * Maps each step key to its 1-based position and also gives the step count. With families the
     * values are family 1, size 2, cover 3, summary 4. Without families they are size 1, cover 2,
     * summary 3. The map is static, so all instances share it.
     */
    private static HashMap<String, Integer> screenNumbers = new HashMap<String, Integer>();

    /**
     * Set by getFirstScreen(). It decides the first screen, the step numbering and whether the
     * summary shows a family row.
     */
    private boolean familiesDefined = false;
    /**
     * Family chosen in the first step. It stays null when no families are defined, and then the
     * later steps read every type through BookTypesDAO.retrieveTypes().
     */
    private ProductFamily productFamily = null;

    public ChangeBookWizardView(Component parent, ChangeBookWizard wizard, boolean standalone) {
        super(parent, Messages.getString("CHANGE_BOOK_WIZ_NAME"), standalone, true);
        dialog.setResizable(false);
        this.wizard = wizard;
    }

    /**
     * getFirstScreen() must run before setScreenNumbers(), because it sets familiesDefined and the
     * numbering reads that flag. The numbering is then in place before initProgress() and start().
     */
    public void show() {
        BookWizardPanel panel = getFirstScreen();
        setScreenNumbers();
        initProgress();
        start(panel);
        super.show();
    }
    
    private BookWizardPanel getFirstScreen() {
        ProductFamilyDAO pfd = new ProductFamilyDAO();
        // This DAO check is the only switch between a four-step and a three-step wizard.
        this.familiesDefined = pfd.isFamilyDefined();
        return familiesDefined ? new SelectProductFamilyPanel() : new SelectBookSizePanel();
    }
    
    private void setScreenNumbers() {
        int start = 0;
        HashMap screenNumbers = ChangeBookWizardView.screenNumbers;
        
        if (familiesDefined) {
            start++;
            screenNumbers.put(FAMILY_PANEL, new Integer(start));
        }
        
        start++;
        screenNumbers.put(SIZE_PANEL, new Integer(start));
        
        start++;
        screenNumbers.put(COVER_PANEL, new Integer(start));
        
        start++;
        screenNumbers.put(SUMMARY_PANEL, new Integer(start));
    }

    /**
     * The base class closes the dialog first, then the ChangeBookWizard is told to finish. This
     * happens for every closing status.
     */
    @Override
    protected void close(int status) {
        super.close(status);
        wizard.finish();
    }

    public Dimension getWizardPanelSize() {
        return getCurrentScreenInfoHolder().getSize();
    }

    @Override
    protected void updateButtons() {
        super.updateButtons();
    }

    /**
     * The result is the number of entries in the static screenNumbers map, which
     * setScreenNumbers() fills.
     */
    @Override
    protected int getNumberOfSteps() {
        return this.screenNumbers.size();
    }

    /**
     * Base for every step. By default it has a next step, next() returns null, the closing status
     * is 1, the dialog stays open and the index is -1. Each concrete step overrides getIndex() to
     * look up its own key in screenNumbers.
     */
    abstract class BookWizardPanel implements WizardPanel {
        private Dimension panelSize;

        public abstract JComponent getPanel();

        public boolean hasNext() {
            return true;
        }

        public WizardPanel next() {
            return null;
        }

        public void aboutToClose() {
        }

        public void wizrdResized() {

        }

        public int getClosingStatus() {
            return 1;
        }

        public boolean willDialogClose() {
            return false;
        }

        public int getIndex() {
            return -1;
        }

        /**
         * Stacks the instructions, a blank spacer label and the child in one column, then passes
         * that column to the two-argument overload to add the heading.
         */
        public JPanel configurePanel(JPanel child, String heading, String instructions) {
            JPanel parent = new JPanel();
            parent.setLayout(new GridLayout2(0, 1, 0, 0));
            parent.add(JFactory.newJLabel(instructions));
            parent.add(JFactory.newJLabel("    "));
            parent.add(child);

            return configurePanel(parent, heading);
        }

        /**
         * Puts the heading row above the child. The child sits in a left-aligned flow panel
         * indented 30 pixels by an empty border.
         */
        public JPanel configurePanel(JPanel child, String heading) {
            JPanel parent = new JPanel();
            parent.setLayout(new GridLayout2(0, 1, 0, 0));
            JLabel label = new JLabel(heading);
            parent.add(makeHeading(heading));
            JPanel center = new JPanel();
            center.setLayout(new FlowLayout(FlowLayout.LEFT));
            center.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
            center.add(child);
            parent.add(center);
            return parent;
        }

        /**
         * Pins the current, minimum, maximum and preferred sizes to the wizard panel size, so
         * layout managers cannot stretch or shrink the component.
         */
        public void setPanelSizes(JComponent component) {
            component.setSize(getWizardPanelSize());
            component.setMinimumSize(getWizardPanelSize());
            component.setMaximumSize(getWizardPanelSize());
            component.setPreferredSize(getWizardPanelSize());
        }

        /**
         * Builds a heading row whose text is bold and two points larger than the default label
         * font. The row is as wide as the wizard panel and 64 pixels high.
         */
        private JPanel makeHeading(String heading) {
            JLabel label = new JLabel(heading);
            label.setFont(label.getFont().deriveFont(Font.BOLD, label.getFont().getSize() + 2));
            label.setForeground(new Color(47, 79, 79));
            label.setHorizontalTextPosition(SwingConstants.LEFT);

            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.LEADING));
            Dimension size = new Dimension(ChangeBookWizardView.this.getWizardPanelSize().width, 64);
            panel.setSize(size);
            panel.setMinimumSize(size);
            panel.add(label);
            return panel;
        }
    }

    /**
     * First step, built only when families are defined. It shows one radio entry per family from
     * the DAO and preselects the family of the current book type when it has one.
     */
    final class SelectProductFamilyPanel extends BookWizardPanel {
        private JPanel panel = new JPanel();
        private RadioButtonBrowsingPanel listPanel = new RadioButtonBrowsingPanel();
        private ProductFamilyDAO pfd = new ProductFamilyDAO();

        public SelectProductFamilyPanel() {
            super();
            listPanel.setOrientation(SwingConstants.VERTICAL);
            listPanel.setData(pfd.getAsListStructs());
            Vector list = listPanel.makePanels();
            // One grid row per radio panel returned by makePanels().
            panel.setLayout(new GridLayout2(list.size(), 1, 0, 20));

            for (Iterator i = list.iterator(); i.hasNext();) {
                panel.add((JPanel) i.next());
            }

            if (ChangeBookWizardView.this.wizard.getBookType().getProductFamily() != null) {
                System.out.println("------- Current product family: " + ChangeBookWizardView.this.wizard.getBookType().getProductFamily());
                // The ProductFamily object itself is passed as the selection key.
                listPanel.setSelectedKey(ChangeBookWizardView.this.wizard.getBookType().getProductFamily());
            }
        }

        public JComponent getPanel() {
            return configurePanel(panel, Messages.getString("WIZARD_SELECT_FAMILY"));
        }

        public boolean hasNext() {
            return true;
        }

        /**
         * Saves the chosen family before the size panel is built. SelectBookSizePanel's
         * constructor reads productFamily, so swapping these two lines would build the size list
         * from the wrong types.
         */
        public WizardPanel next() {
            ListStruct struct = listPanel.getSelection();
            ChangeBookWizardView.this.productFamily = (ProductFamily) struct.getObject();
            return new SelectBookSizePanel();
        }
        
        /**
         * Relies on show() having run setScreenNumbers() with familiesDefined true. Without that,
         * get() returns null and the unboxing throws a NullPointerException.
         */
        public int getIndex() {
            return ((Integer)ChangeBookWizardView.this.screenNumbers.get(ChangeBookWizardView.FAMILY_PANEL)).intValue();
        }
    }

    /**
     * Size step. Its constructor loads the candidate types and keeps those with the current book's
     * orientation. It then lists the distinct sizes as radio entries under an orientation picture
     * and preselects the current size.
     */
    final class SelectBookSizePanel extends BookWizardPanel {
        private JPanel panel = new JPanel();
        private RadioButtonBrowsingPanel listPanel = new RadioButtonBrowsingPanel();
        private BookTypesDAO dao = new BookTypesDAO();

        public SelectBookSizePanel() {
            super();

            Vector<BookType> types = null;
            
            if (ChangeBookWizardView.this.productFamily != null) {
                ProductFamilyDAO pfd = new ProductFamilyDAO();
                // The family's types are loaded into the family object here. getBookTypes() below,
                // and the later steps, read them from that object without loading again.
                pfd.loadBookTypes(ChangeBookWizardView.this.productFamily);
                
                types = ChangeBookWizardView.this.productFamily.getBookTypes();
            } else {
                types = dao.retrieveTypes();
            }

            ChangeBookWizardView.this.bookOrientationFilter = ChangeBookWizardView.this.wizard.getBookType().getOrientation();
            ChangeBookWizardView.this.bookTypes = dao.filterByOrientation(ChangeBookWizardView.this.bookOrientationFilter, types);

            listPanel.setData(makeListData());
            Vector list = listPanel.makePanels();
            // One more row than there are size entries, because the orientation icon takes the
            // first row.
            panel.setLayout(new GridLayout2(list.size() + 1, 1));

            String iconName = "";
            // After the orientation filter every remaining type shares one orientation, so the
            // first one stands for all. If no type matches, get(0) throws
            // ArrayIndexOutOfBoundsException.
            int orientation = ((BookType) ChangeBookWizardView.this.bookTypes.get(0)).getOrientation();

            // 2 = landscape, 1 = portrait, anything else is square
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

            for (Iterator i = list.iterator(); i.hasNext();) {
                JPanel p = (JPanel) i.next();
                panel.add(p);
            }
            // Preselects the entry whose object equals the current book's size, the same kind of
            // value that makeListData() stores.
            listPanel.setSelected(ChangeBookWizardView.this.wizard.getBookType().getSizeUnitPair().size);
        }

        /**
         * Builds one entry per distinct size that groupSizes() returns. The entry object is the
         * size value, which next() later casts to Rectangle2D.Float, and the text is its localized
         * label.
         */
        private Vector makeListData() {
            Vector model = new Vector();
            Vector sizes = dao.groupSizes(ChangeBookWizardView.this.bookTypes);

            for (Iterator i = sizes.iterator(); i.hasNext();) {
                BookType.SizeUnitPair pair = (BookType.SizeUnitPair) i.next();
                ListStruct struct = new ListStruct();
                struct.setObject(pair.size);
                struct.setText(pair.toLocalizedString());
                model.addElement(struct);
            }
            return model;
        }

        public JComponent getPanel() {
            return configurePanel(panel, Messages.getString("CHANGE_BOOK_WIZ_SELECT_SIZE"));
        }

        public boolean hasNext() {
            return true;
        }

        /**
         * Rebuilds bookTypes from the full type list instead of narrowing the constructor's list.
         * It reapplies the orientation filter and then the chosen size filter. The result must be
         * ready before SelectCoverTypePanel is built, because its constructor reads bookTypes.
         */
        public WizardPanel next() {
            ListStruct struct = listPanel.getSelection();
            float width = ((Rectangle2D.Float) struct.getObject()).width;
            float height = ((Rectangle2D.Float) struct.getObject()).height;

            ChangeBookWizardView.this.bookWidthFilter = width;
            ChangeBookWizardView.this.bookHeightFilter = height;
            
            Vector<BookType> types = ChangeBookWizardView.this.productFamily != null ? ChangeBookWizardView.this.productFamily.getBookTypes() : dao.retrieveTypes();
            ChangeBookWizardView.this.bookTypes = dao.filterByOrientation(ChangeBookWizardView.this.bookOrientationFilter, types);
            ChangeBookWizardView.this.bookTypes = dao.filterByDisplayedSize(ChangeBookWizardView.this.bookWidthFilter, ChangeBookWizardView.this.bookHeightFilter, ChangeBookWizardView.this.bookTypes);
            
            return new SelectCoverTypePanel();
        }
        
        public int getIndex() {
            return ((Integer)ChangeBookWizardView.this.screenNumbers.get(ChangeBookWizardView.SIZE_PANEL)).intValue();
        }

    }

    /**
     * Cover step. It adds one radio entry per remaining book type, using that type's cover as the
     * entry object plus a picture from makeIcon(). It preselects the current book's cover.
     */
    final class SelectCoverTypePanel extends BookWizardPanel {
        private JPanel panel = new JPanel();
        private RadioButtonBrowsingPanel listPanel = new RadioButtonBrowsingPanel();
        private BookTypesDAO dao = new BookTypesDAO();

        public SelectCoverTypePanel() {
            super();
            listPanel.setData(makeListData());
            Vector list = listPanel.makePanels();
            panel.setLayout(new GridLayout(list.size(), 1));

            for (Iterator i = list.iterator(); i.hasNext();) {
                JPanel p = (JPanel) i.next();
                panel.add(p);
            }
            listPanel.setSelected(ChangeBookWizardView.this.wizard.getBookType().getCoverType());
        }

        /**
         * Walks bookTypes, which the size step has just narrowed to one orientation and one size.
         * As a result every entry is a cover option for that exact size.
         */
        private Vector makeListData() {
            Vector list = new Vector();
            
            for (Iterator i = ChangeBookWizardView.this.bookTypes.iterator(); i.hasNext();) {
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
         * Builds a resource file name from a cover prefix and an orientation suffix. Example:
         * cover type 1 and orientation 2 give "fixed_landscape.png". A code outside the listed
         * cases adds nothing, so cover type 5 with orientation 1 gives just "portrait.png".
         */
        private ImageIcon makeIcon(BookType bt) {
            ImageIcon result = new ImageIcon();

            StringBuffer iconName = new StringBuffer();
            
            int coverType = bt.getCoverType().getType();
            switch (coverType) {
                case 0:
                    // custom cover
                    iconName.append("custom_");
                    break;
                case 1:
                    // fixed cover
                    iconName.append("fixed_");
                    break;
                case 2:
                    // punchout cover
                    iconName.append("punchout_");
                    break;
            }

            int orientation = bt.getOrientation();
            switch (orientation) {
                case 1:
                    // portrait
                    iconName.append("portrait.png");
                    break;
                case 2:
                    // landscape
                    iconName.append("landscape.png");
                    break;
                case 3:
                    // square
                    iconName.append("square.png");
                    break;
            }
            
            File file = new File (PhotoBookApp.getResourceDir(), iconName.toString());
            if (file != null) {
                result = new ImageIcon(file.getAbsolutePath());
            }
            
            return result;
        }

        public JComponent getPanel() {
            return configurePanel(panel, Messages.getString("CHANGE_BOOK_WIZ_SELECT_COVER"));
        }

        public boolean hasNext() {
            return true;
        }

        /**
         * Rebuilds the list from the full types by orientation, size and then the chosen cover, in
         * that order, and takes the first match as the new type. If nothing matches, elementAt(0)
         * throws ArrayIndexOutOfBoundsException.
         */
        public WizardPanel next() {
            ListStruct struct = listPanel.getSelection();
            ChangeBookWizardView.this.bookCoverFilter = (CoverType) struct.getObject();

            Vector<BookType> types = ChangeBookWizardView.this.productFamily != null ? ChangeBookWizardView.this.productFamily.getBookTypes() : dao.retrieveTypes();            
            ChangeBookWizardView.this.bookTypes = dao.filterByOrientation(ChangeBookWizardView.this.bookOrientationFilter, types);
            ChangeBookWizardView.this.bookTypes = dao.filterByDisplayedSize(ChangeBookWizardView.this.bookWidthFilter, ChangeBookWizardView.this.bookHeightFilter, ChangeBookWizardView.this.bookTypes);
            ChangeBookWizardView.this.bookTypes = dao.filterByCoverTypeObject(ChangeBookWizardView.this.bookCoverFilter, ChangeBookWizardView.this.bookTypes);

            BookType firstType = (BookType) ChangeBookWizardView.this.bookTypes.elementAt(0);
            // everything but a punchout cover gets first page type 1
            if (firstType.getCoverType().getType() != 2) {
                firstType.getFirstPageType().setType(1);
            }
            // Must happen before SummaryPanel is built, because its getPanel() compares
            // getBookType() with getNewBookType().
            ChangeBookWizardView.this.wizard.setNewBookType(firstType);

            return new SummaryPanel();
        }
        
        public int getIndex() {
            return ((Integer)ChangeBookWizardView.this.screenNumbers.get(ChangeBookWizardView.COVER_PANEL)).intValue();
        }
        
    }
    
    /**
     * Last step. It has no next step and is the only step whose willDialogClose() returns true. It
     * lists the family, size and cover changes, any page-count warning and a final confirmation
     * text.
     */
    final class SummaryPanel extends BookWizardPanel {

        public SummaryPanel() {
            super();
        }
        
        public JComponent getPanel() {
            JPanel panel = new JPanel();
            JPanel summaryPanel = null;
            panel.setLayout(new BorderLayout());
            
            summaryPanel = JFactory.newJPanel();

            JLabel familySummary = new JLabel();
            familySummary.setText(makeFamilySummary());
            
            JLabel sizeSummary = new JLabel();
            sizeSummary.setText(makeSizeSummary());
            
            JLabel coverSummary = new JLabel();
            coverSummary.setText(makeCoverSummary());
            
            // The row count must match what is added below. Example: with families and a warning,
            // the rows are warning, separator, family, size and cover, which makes 5. Without a
            // warning there are 3 rows, and each count is one less without families.
            int numOfRows;
            // The check for missing pages comes first. When pages must be added, the invalid-page
            // check is skipped, so makeInvalidPagesPanel() and its changes to the Next button do
            // not run.
            if (ChangeBookWizardView.this.wizard.getAdditionalPages() > 0) {
                numOfRows = ChangeBookWizardView.this.familiesDefined ? 5 : 4;
                summaryPanel.setLayout(new GridLayout2(numOfRows, 1, 4, 4));
                summaryPanel.add(makeAdditionalPagesPanel());
                summaryPanel.add(new JSeparator());
            } else if (!ChangeBookWizardView.this.wizard.isNumberOfPagesValid()) {
                numOfRows = ChangeBookWizardView.this.familiesDefined ? 5 : 4;
                summaryPanel.setLayout(new GridLayout2(numOfRows, 1, 4, 4));
                summaryPanel.add(makeInvalidPagesPanel(), BorderLayout.NORTH);
                summaryPanel.add(new JSeparator());
            } else {
                numOfRows = ChangeBookWizardView.this.familiesDefined ? 3 : 2;
                summaryPanel.setLayout(new GridLayout2(numOfRows, 1, 4, 4));
            }
            
            if (ChangeBookWizardView.this.familiesDefined) {
                summaryPanel.add(SwingTools.wrapWithInset(familySummary, 8));
            }
            summaryPanel.add(SwingTools.wrapWithInset(sizeSummary, 8));
            summaryPanel.add(SwingTools.wrapWithInset(coverSummary, 8));

            JPanel messagePanel = new JPanel();
            messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            // Pads the confirmation message with two blank lines above and below it.
            StringBuffer sb = new StringBuffer();
            sb.append(Environment.NEWLINE);
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("CHANGE_BOOK_WIZ_FINAL_CONFIRM"));
            sb.append(Environment.NEWLINE);
            sb.append(Environment.NEWLINE);
            String msg = sb.toString();
            
            JTextArea ta = JFactory.newStaticJTextArea(msg);
            ta.setColumns(60);
            messagePanel.add(ta);
            
            panel.add(summaryPanel, BorderLayout.NORTH);
            panel.add(messagePanel, BorderLayout.CENTER);

            return configurePanel(panel, Messages.getString("CHANGE_BOOK_WIZ_SUMMARY"));
        }
        
        /**
         * Gives "label: " followed by either the CHANGE_FROM_TO pattern filled with the old and
         * new family, or CHANGE_NONE when the wizard reports no change. A missing family is shown
         * as the UNKNOWN text.
         */
        private String makeFamilySummary() {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("PRODUCT_FAMILY"));
            sb.append(": ");
            
            if (ChangeBookWizardView.this.wizard.isFamilyChanged()) {
                MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_FROM_TO"));
                Object[] args = new Object[2];
                args[0] = ChangeBookWizardView.this.wizard.getBookType().getProductFamily() == null ? Messages.getString("UNKNOWN") : ChangeBookWizardView.this.wizard.getBookType().getProductFamily();
                args[1] = ChangeBookWizardView.this.wizard.getNewBookType().getProductFamily() == null ? Messages.getString("UNKNOWN") : ChangeBookWizardView.this.wizard.getNewBookType().getProductFamily();
                sb.append(mf.format(args));
            } else {
                sb.append(Messages.getString("CHANGE_NONE"));
            }
            
            return sb.toString();
        }

        /**
         * Same pattern as the family summary, using each type's localized size string.
         */
        private String makeSizeSummary() {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("SIZE"));
            sb.append(": ");
            
            if (ChangeBookWizardView.this.wizard.isSizeChanged()) {
                MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_FROM_TO"));
                Object[] args = new Object[2];
                args[0] = ChangeBookWizardView.this.wizard.getBookType().sizeToLocalizedString();
                args[1] = ChangeBookWizardView.this.wizard.getNewBookType().sizeToLocalizedString();
                sb.append(mf.format(args));
            } else {
                sb.append(Messages.getString("CHANGE_NONE"));
            }
            
            return sb.toString();
        }
        
        /**
         * Same pattern as the family summary, using each type's localized cover name.
         */
        private String makeCoverSummary() {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("COVER"));
            sb.append(": ");
            
            if (ChangeBookWizardView.this.wizard.isCoverChanged()) {
                MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_FROM_TO"));
                Object[] args = new Object[2];
                args[0] = ChangeBookWizardView.this.wizard.getBookType().getCoverType().toLocalizedString();
                args[1] = ChangeBookWizardView.this.wizard.getNewBookType().getCoverType().toLocalizedString();
                sb.append(mf.format(args));
            } else {
                sb.append(Messages.getString("CHANGE_NONE"));
            }
            
            return sb.toString();
        }
        

        /**
         * This is shown when the current page count is over what the new type allows. Next starts
         * disabled. It is enabled again only when the old type's minimum is above the new maximum
         * and the page excess can be covered by empty pages; in that case the extra pages are set
         * for removal. Example: old minimum 30, 30 pages, new maximum 20, 12 empty pages: excess 10
         * is at most 12, so pages are removed. With 6 empty pages, the message asks for 4 more pages
         * to be cleared.
         */
        private JPanel makeInvalidPagesPanel() {
            JPanel result = JFactory.newJPanel();
            result.setLayout(new FlowLayout(FlowLayout.LEFT));
            result.add(new JLabel(Environment.getWarningIcon()));

            // The current count comes from the book editor's regular pages, not from the book
            // type.
            int numOfPages = UIContext.getInstance().getBookEditor().getRegularPages().size();
            int maxPages = ChangeBookWizardView.this.wizard.getNewBookType().getMaxPages();
            JTextArea ta = JFactory.newStaticJTextArea();
            ta.setColumns(40);
            String text = "";

            MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_INVALID_PAGES"));
            // The default message takes the new maximum, the current count and the excess as its
            // three arguments.
            text = mf.format(new Object[] { new Integer(maxPages), new Integer(numOfPages), new Integer(numOfPages - maxPages) });
            // Next stays disabled for the rest of this method unless the removal branch below
            // turns it back on. When the old minimum is at or below the new maximum, the default
            // text is shown and Next stays off.
            ChangeBookWizardView.this.getNextButton().setEnabled(false);

            if (ChangeBookWizardView.this.wizard.getBookType().getMinPages() > ChangeBookWizardView.this.wizard.getNewBookType().getMaxPages()) {
                int pageDiff = numOfPages - maxPages;
                int emptyPages = UIContext.getInstance().getBookEditor().countBookEmptyPages();

                if (pageDiff > emptyPages) {
                    ChangeBookWizardView.this.getNextButton().setEnabled(false);
                    mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_CLEAR_PAGES"));
                    // The third argument here is how many pages the user still has to clear beyond
                    // those already empty.
                    text = mf.format(new Object[] { new Integer(maxPages), new Integer(numOfPages), new Integer(pageDiff - emptyPages) });
                } else {
                    // The number set for removal is the current count minus the new maximum, which
                    // is pageDiff. Example: 26 pages, maximum 20, so 6 pages are removed.
                    ChangeBookWizardView.this.wizard.setPagesToRemove(numOfPages - maxPages);
                    mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_REMOVE_PAGES"));
                    text = mf.format(new Object[] { new Integer(maxPages), new Integer(numOfPages), new Integer(numOfPages - maxPages) });
                    ChangeBookWizardView.this.getNextButton().setEnabled(true);
                }
            }

            ta.setText(text);
            result.add(SwingTools.wrapAtNaturalSize(ta));

            return result;
        }

        /**
         * Warns that the new type needs more pages than the book has. The arguments are the new
         * minimum, the current count and the shortfall. Example: minimum 24 with 20 pages gives 4.
         * Unlike the invalid-pages panel, it leaves the Next button and the wizard's pages to
         * remove untouched.
         */
        private JPanel makeAdditionalPagesPanel() {
            JPanel result = JFactory.newJPanel();
            result.setLayout(new FlowLayout(FlowLayout.LEFT));
            result.add(new JLabel(Environment.getWarningIcon()));

            int numOfPages = UIContext.getInstance().getBookEditor().getRegularPages().size();
            int minPages = ChangeBookWizardView.this.wizard.getNewBookType().getMinPages();

            MessageFormat mf = new MessageFormat(Messages.getString("CHANGE_BOOK_WIZ_ADD_PAGES"));
            JTextArea ta = JFactory.newStaticJTextArea(mf.format(new Object[] { new Integer(minPages), new Integer(numOfPages),
                new Integer(minPages - numOfPages) }));
            ta.setColumns(40);
            result.add(SwingTools.wrapAtNaturalSize(ta));

            return result;
        }

        public boolean hasNext() {
            return false;
        }

        public WizardPanel next() {
            return null;
        }
        
        /**
         * Read from the map filled in show(). Example: with families this is 4, without them 3.
         */
        public int getIndex() {
            return ((Integer)ChangeBookWizardView.this.screenNumbers.get(ChangeBookWizardView.SUMMARY_PANEL)).intValue();
        }
        
        public boolean willDialogClose() {
            return true;
        }

    }

}
