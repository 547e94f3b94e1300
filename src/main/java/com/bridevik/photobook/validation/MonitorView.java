/*
 * Shows validation results as a thin strip: a coloured arrow for the highest problem level across
 * the book, followed by one mark per page, each holding at most one coloured tick per problem
 * level. constructView builds the strip on the Swing event thread from a ValidationResults keyed
 * by page number. It must run before any update or display call, because those use the panels and
 * the map of marks it creates. The two update methods either redraw one page's mark or rebuild
 * every mark, and both then refresh the arrow; clicking a tick selects that page in the book
 * browser and scrolls to it.
 */
package com.bridevik.photobook.validation;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.validation.validator.Validator;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A BookValidatorView for displaying book validation results using monitor looks
 * like the status of pages that have just been validated.
 * 
 *  
 * 
 */
public class MonitorView extends BookValidatorView
{
  // //////////////////////////////////////////////////////////////////////////////
  // vars
  // //////////////////////////////////////////////////////////////////////////////

  private static final boolean DEBUG = false;

  /**
   * Set true by display and false by hide and reset; this is the value isVisible returns.
   */
  private boolean isVisible = false;
  private int numOfPages;
  /**
   * Results that the marks and the arrow are drawn from. configureLevelIndicator reads their
   * highest level, so this must be set before the UI is built or refreshed.
   */
  private ValidationResults problems;

  /** info graphic reflecting the state of all pages */
  private JPanel display = null;
  /**
   * a panel containing an indicator for each page.
   */
  private JPanel marksPanel = null;
  /**
   * Created once in makeUI and reconfigured in place by both update methods, so its icon, border
   * and tooltip follow the latest results.
   */
  private JLabel levelIndicator = null;

  /**
   * Maps each page key to its mark: keys 0 to numOfPages-2 for the pages and 1000 for the back
   * cover. It is replaced whenever the whole book is rebuilt, and the single-page update looks
   * marks up here, so its pageNum must be one of these keys.
   */
  private Hashtable <Integer, PageMark> pageMarks;

  /**
   * Arrow icons for highest levels 0 to 3. They are loaded once per class from the resource
   * directory and shared by every instance.
   */
  private static Icon noproblemIcon;
  private static Icon infoIcon;
  private static Icon warningIcon;
  private static Icon errorIcon;
  
  // //////////////////////////////////////////////////////////////////////////////
  // constructors
  // //////////////////////////////////////////////////////////////////////////////

  static
  {
    File f = new File(PhotoBookApp.getResourceDir(), "arrow_right_green.png");
    noproblemIcon = new ImageIcon(f.getAbsolutePath());

    f = new File(PhotoBookApp.getResourceDir(), "arrow_right_blue.png");
    infoIcon = new ImageIcon(f.getAbsolutePath());

    f = new File(PhotoBookApp.getResourceDir(), "arrow_right_yellow.png");
    warningIcon = new ImageIcon(f.getAbsolutePath());

    f = new File(PhotoBookApp.getResourceDir(), "arrow_right_red.png");
    errorIcon = new ImageIcon(f.getAbsolutePath());
  }

  /**
   * Only stores the page count; nothing is drawn until constructView runs.
   */
  public MonitorView(int numOfPages)
  {
    this.numOfPages = numOfPages;
  }

  // //////////////////////////////////////////////////////////////////////////////
  // methods
  // //////////////////////////////////////////////////////////////////////////////

  // //////////////////////////////////////////////////////////////////////////////
  // interface implementation
  // //////////////////////////////////////////////////////////////////////////////

  public void constructView(final ValidationResults problems)
  {
    // The map is created here, before the runnable, because makeUI fills it through
    // populateMarksPanel.
    this.problems = problems;
    pageMarks = new Hashtable<Integer, PageMark>(numOfPages);

    try
    {
      // Blocks until makeUI has run on the Swing thread, so the display field is set by the time
      // this method returns, unless makeUI threw.
      SwingTools.safeInvokeAndWait(new Runnable()
      {
        public void run()
        {
          display = makeUI();
        }
      });
    }
    catch (Exception e)
    {
      // Exceptions are logged at debug level and are not passed on to the caller.
      PhotoBookApp.getLogger().debug("Problem in monitor view", e);
    }
  }

  /**
   * Redraws one page's mark from that page's new list of problems. It then reconfigures the arrow
   * from the ValidationResults held in problems, not from updates.
   */
  public void update(final int pageNum, final Vector <PageValidationStruct> updates)
  {
    try
    {
      SwingTools.safeInvokeAndWait(new Runnable()
      {
        public void run()
        {
          // pageNum is used as the map key, so the back cover is addressed as 1000, not as
          // numOfPages-1.
          pageMarks.get(pageNum).updateMark(pageNum, updates);
          updateLevelIndicator();
        }
      });
    }
    catch (Exception e)
    {
      PhotoBookApp.getLogger().debug("Problem in monitor view", e);
    }
  }

  /**
   * Rebuilds every mark for a new page count. The old marks and the old map are dropped first; the
   * fresh marks are then added and the arrow is reconfigured on the Swing thread.
   */
  public void update(int numOfPages, final ValidationResults problems)
  {
    this.numOfPages = numOfPages;
    this.problems = problems;

    marksPanel.removeAll();
    pageMarks = new Hashtable<Integer, PageMark>(numOfPages);

    try
    {
      SwingTools.safeInvokeAndWait(new Runnable()
      {
        public void run()
        {
          populateMarksPanel(marksPanel);
          updateLevelIndicator();
        }
      });
    }
    catch (Exception e)
    {
      PhotoBookApp.getLogger().debug("Problem in monitor view", e);
    }

    // validate re-runs the layout so the grid picks up the new number of columns, and repaint then
    // draws the result.
    display.validate();
    display.repaint();
  }

  /**
   * Hands the panel built by constructView to the top panel of the main window, which is cast to
   * MainWindow.
   */
  public void display()
  {
    ((MainWindow)UIContext.getInstance().getMainWindow()).getTopPanel().activateMonitorView(display);
    isVisible = true;
  }

  public void hide()
  {
    ((MainWindow)UIContext.getInstance().getMainWindow()).getTopPanel().deactivateMonitorView();
    isVisible = false;
  }

  /**
   * Does the same as hide: the strip is removed and the flag is cleared, while the built panels
   * and marks stay in their fields.
   */
  public void reset()
  {
    ((MainWindow)UIContext.getInstance().getMainWindow()).getTopPanel().deactivateMonitorView();
    isVisible = false;
  }

  public boolean isVisible()
  {
    return isVisible;
  }

  /**
   * Lays out, from left to right, the arrow, an 8-pixel gap and the row of marks. marksPanel and
   * levelIndicator are kept in fields because the update methods change them later.
   */
  private JPanel makeUI()
  {
    JPanel result = makeDisplayPanel();

    marksPanel = makeMarksPanel();
    populateMarksPanel(marksPanel);

    // level indicator is the green/blue/yellow/red arrow
    levelIndicator = makeIndicator();
    result.add(levelIndicator);
    result.add(Box.createRigidArea(new Dimension(8, 0)));
    result.add(marksPanel);

    return result;
  }

  /**
   * Example: with numOfPages 5 the loop adds marks for keys 0, 1, 2 and 3, then the back cover
   * under 1000, giving five marks in all. Each mark reads its list from problems under the same
   * key, and a null or empty list gives a mark with no ticks.
   */
  private void populateMarksPanel(JPanel panel)
  {
    // index starts from 0, do not include the back cover
    for (int i = 0; i < numOfPages - 1; i++)
    {
      PageMark mark = new PageMark().makeMark(i, (Vector <PageValidationStruct>)problems.get(i));
      pageMarks.put(i, mark);
      panel.add(mark);
    }

    // the back cover is stored under page number 1000
    PageMark mark = new PageMark().makeMark(1000,
        (Vector <PageValidationStruct>)problems.get(1000));
    pageMarks.put(1000, mark);
    panel.add(mark);
  }

  /**
   * Builds a horizontal box as wide as the top panel's space inside the window, with its height
   * fixed at 10 pixels.
   */
  private JPanel makeDisplayPanel()
  {
    JPanel result = new JPanel();
    result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));

    Dimension d = SizeCalculator.getInstance().getComponentSize("TopPanel");
    Insets insets = UIContext.getInstance().getMainWindow().getInsets();
    // Example: a top panel 1000 wide in a window with left and right insets of 4 each gives a
    // width of 992.
    Dimension parentSize = new Dimension(d.width - (insets.left + insets.right), d.height);

    result.setSize(parentSize.width, 10);
    result.setPreferredSize(new Dimension(parentSize.width, 10));
    result.setBorder(BorderFactory.createEmptyBorder(1, 4, 2, 2));

    return result;
  }

  private JPanel makeMarksPanel()
  {
    JPanel result = new JPanel();
    // Uses one row and as many columns as there are marks, so GridLayout gives every page an equal
    // share of the width.
    result.setLayout(new GridLayout(1, 0));

    Dimension d = SizeCalculator.getInstance().getComponentSize("TopPanel");
    Insets insets = UIContext.getInstance().getMainWindow().getInsets();
    Dimension parentSize = new Dimension(d.width - (insets.left + insets.right), d.height);
    result.setSize(parentSize.width, 10);
    // The preferred width is 20 less than the strip's, for example 972 where the strip is 992.
    result.setPreferredSize(new Dimension(parentSize.width - 20, 10));

    return result;
  }

  /**
   * level indicator is a label that shows the highest problem level from
   * validation result. It shows the green/blue/yellow/red arrow pointing to
   * the right and a tooltip referencing the highest problem level.
   */
  private JLabel makeIndicator()
  {
    JLabel result = new JLabel();
    result.setOpaque(true);
    result.setHorizontalAlignment(SwingConstants.CENTER);

    configureLevelIndicator(result);

    return result;
  }

  private void updateLevelIndicator()
  {
    configureLevelIndicator(levelIndicator);
  }

  /**
   * Maps the highest level in the results, 0 to 3, to an arrow icon, a 4-pixel matte border on the
   * right in that level's colour, and an HTML tooltip. Example: level 2 gives the warning icon and
   * a tooltip made of the BOOK_MONITOR_STATUS text, a space and the BOOK_MONITOR_REVIEW_WARN text,
   * wrapped in html tags. Only the no-problem text is bold.
   */
  private void configureLevelIndicator(JLabel label)
  {
    Icon i = null;

    String prefixTag = "<html>";
    String postfixTag = "</html>";
    String intro = Messages.getString("BOOK_MONITOR_STATUS");
    StringBuffer sb = new StringBuffer();
    sb.append(prefixTag);
    sb.append(intro);
    sb.append(" ");

    String details = null;

    switch (problems.getHighestLevel())
    {
    case 0:
      i = noproblemIcon;
      label.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 4, noproblemBorder));
      details = "<b>" + Messages.getString("VALIDATOR_NO_PROBLEM") + "</b>";
      break;
    case 1:
      i = infoIcon;
      label.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 4, infoBorder));
      details = Messages.getString("BOOK_MONITOR_REVIEW_INFO");
      break;
    case 2:
      i = warningIcon;
      label.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 4, warningBorder));
      details = Messages.getString("BOOK_MONITOR_REVIEW_WARN");
      break;
    case 3:
      i = errorIcon;
      label.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 4, errorBorder));
      details = Messages.getString("BOOK_MONITOR_REVIEW_ERROR");
      break;
    }

    sb.append(details);
    sb.append(postfixTag);
    label.setToolTipText(sb.toString());
    label.setIcon(i);
  }

  // //////////////////////////////////////////////////////////////////////////////
  // other classes
  // //////////////////////////////////////////////////////////////////////////////
  /**
   * a widget that represents the validation status of a page. It is composed of
   * at most three ticks, one tick for each level of problem (info, warning,
   * error). A page without problems has no ticks.
   * 
   *  
   * 
   */
  private class PageMark extends JPanel
  {
    /**
     * A horizontal box, so the ticks sit side by side inside the page's grid cell.
     */
    public PageMark()
    {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /**
     * Fills a newly made mark and returns it, so a mark can be built and stored in one expression.
     * Glue on both sides centres the ticks in the cell, and a 2-pixel gap follows each tick.
     */
    public PageMark makeMark(int pageNum, Vector <PageValidationStruct> pageProblems)
    {
      if (pageProblems != null && !pageProblems.isEmpty())
      {
        Vector <ProblemTick> ticks = new ProblemTick().makeTicks(pageNum, groupByLevel(pageProblems));
        add(Box.createHorizontalGlue());
        for (ProblemTick tick : ticks)
        {
          add(tick);
          tick.setToolTipText(makeTooltipText(pageNum, pageProblems));
          add(Box.createRigidArea(new Dimension(2, 0)));
        }
        add(Box.createHorizontalGlue());
      }

      return this;
    }

    /**
     * Clears and refills an existing mark in place, with the same layout as makeMark. pageProblems
     * must be non-null here because it goes straight to groupByLevel and makeTooltipText; an empty
     * list leaves a blank mark.
     */
    public void updateMark(int pageNum, Vector <PageValidationStruct> pageProblems)
    {
      removeAll();
      Vector <ProblemTick> ticks = new ProblemTick().makeTicks(pageNum, groupByLevel(pageProblems));
      add(Box.createHorizontalGlue());
      for (ProblemTick tick : ticks)
      {
        add(tick);
        tick.setToolTipText(makeTooltipText(pageNum, pageProblems));
        add(Box.createRigidArea(new Dimension(2, 0)));
      }
      add(Box.createHorizontalGlue());

      // The parent is validated and repainted, not just this mark, so the row lays out and shows
      // the new ticks. The mark must already be attached to a parent.
      getParent().validate();
      getParent().repaint();
    }

    /**
     * return a vector whose elements are maximum three
     * PageValidationStructs, one for each level
     */
    private Vector <PageValidationStruct> groupByLevel(Vector <PageValidationStruct> pageProblems)
    {
      Vector <PageValidationStruct> result = new Vector <PageValidationStruct>();
      // Each counter only ever goes from 0 to 1, so it works as a seen-this-level flag.
      int info = 0, warning = 0, error = 0;

      // Ticks come out in order of first occurrence, not by severity. Example: levels 2, 1, 2, 3,
      // 1 give the first warning, the first info and the first error, in that order. Levels
      // outside 1 to 3 are dropped.
      for (PageValidationStruct problem : pageProblems)
      {
        switch (problem.getLevel())
        {
        case 1: // info
          if (info == 0)
          {
            result.add(problem);
            info++;
          }

          break;
        case 2: // warning
          if (warning == 0)
          {
            result.add(problem);
            warning++;
          }

          break;
        case 3: // error
          if (error == 0)
          {
            result.add(problem);
            error++;
          }

          break;
        }
      }

      return result;
    }

    /**
     * format the tooltip text to the following: PAGE_NUM: Problem 1(num of
     * instances) <br>
     * Problem 2 (num of instances) <br>
     * CLICK_TO_REVIEW
     */
    private String makeTooltipText(int pageNum, Vector <PageValidationStruct> pageProblems)
    {
      // Every tick on a page gets this same text, which lists all of the page's problems, not only
      // those at the tick's level.
      StringBuffer sb = new StringBuffer();
      sb.append("<html>");

      // tooltip header: extract the page name based on the page number
      StringBuffer pageName = new StringBuffer();
      // Key 0 is labelled as the front cover and key 1000 as the back cover; any other number is
      // shown as the PAGE text followed by the number.
      if (pageNum == 0)
      {
        pageName.append(Messages.getString("FRONT_COVER"));
      }
      else if (pageNum == 1000)
      {
        pageName.append(Messages.getString("BACK_COVER"));
      }
      else
      {
        pageName.append(Messages.getString("PAGE"));
        pageName.append(" ");
        pageName.append((pageNum));
      }
      sb.append(pageName);
      sb.append(": <br>");

      // Counts how many times each problem code occurs on the page. Example: codes 7, 7, 4, 4 give
      // 7 mapped to 2 and 4 mapped to 2.
      HashMap <Integer, Integer> groups = new HashMap <Integer, Integer>();

      for (PageValidationStruct problem : pageProblems)
      {
        Integer count = groups.get(problem.getProblem());
        // if no value, start from one
        if (count == null)
          groups.put(problem.getProblem(), 1);
        else
          groups.put(problem.getProblem(), count + 1);
      }

      // HashMap iteration order is not defined, so the lines may appear in any order. Continuing
      // the example, code 7 is written with (2) after its description, while code 4 is written
      // with no count.
      for (Integer problem : groups.keySet())
      {
        int count = groups.get(problem);

        sb.append("\u2013");
        sb.append(Validator.getProblemDescription(problem));
        // show the instance count only when above one, and never for problems 2, 4, 5 and 6
        if (problem != 4 && problem != 5
            && problem != 2
            && problem != 6 && count > 1)
        {
          sb.append("(");
          sb.append(count);
          sb.append(")");
        }

        sb.append("<br>");
      }

      // tooltip footer
      sb.append("<br>");
      sb.append(Messages.getString("BOOK_MONITOR_CLICK"));
      sb.append("</html>");

      return sb.toString();
    }
  }

  // ////////////////////////////////////////////////////////////////////

  /**
   * a button that represents the a level of problem
   * 
   *  
   * 
   */
  private class ProblemTick extends JButton
  {
    /**
     * An instance is also created only to call makeTicks, which builds and returns separate ticks.
     */
    public ProblemTick()
    {
    }

    /**
     * Makes one tick per entry, in list order. PageMark passes the list from groupByLevel, so a
     * page gets at most three ticks.
     */
    public Vector <ProblemTick> makeTicks(int pageNum, Vector <PageValidationStruct> pageProblems)
    {
      Vector <ProblemTick> result = new Vector <ProblemTick>(pageProblems.size());

      if (pageProblems != null && !pageProblems.isEmpty())
      {
        for (PageValidationStruct problem : pageProblems)
        {
          result.add(makeTick(pageNum, problem));
        }
      }

      return result;
    }

    /**
     * Gives the tick a fill and a 1-pixel border in its level's colours; a level outside 1 to 3
     * keeps the default button look. pageNum is final so the click listener can use it.
     */
    private ProblemTick makeTick(final int pageNum, PageValidationStruct problem)
    {
      ProblemTick tick = new ProblemTick();

      switch (problem.getLevel())
      {
      case 1: // info
        tick.setBackground(infoFill);
        tick.setForeground(infoFill);
        tick.setBorder(BorderFactory.createLineBorder(infoBorder, 1));
        break;

      case 2: // warning
        tick.setBackground(warningFill);
        tick.setForeground(warningFill);
        tick.setBorder(BorderFactory.createLineBorder(warningBorder, 1));
        break;

      case 3: // error
        tick.setBackground(errorFill);
        tick.setForeground(errorFill);
        tick.setBorder(BorderFactory.createLineBorder(errorBorder, 1));
        break;
      }

      // Each tick is 6 by 10 pixels and may shrink to 3 wide. Because the maximum equals the
      // preferred size, the glue in the mark takes up any spare width.
      Dimension size = new Dimension(6, 10);
      tick.setPreferredSize(size);
      tick.setSize(size);
      tick.setMinimumSize(new Dimension(3, 10));
      tick.setMaximumSize(size);

      tick.setOpaque(true);
      tick.setFocusPainted(false);
      tick.setBorderPainted(true);

      // A click selects the tick's page in the browse panel and then scrolls it into view; for the
      // back cover the number passed is 1000.
      tick.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          ((MainWindow)UIContext.getInstance().getMainWindow()).getTopPanel().getBrowseBookPanel().setSelectedPage(
              pageNum);
          ((MainWindow)UIContext.getInstance().getMainWindow()).getTopPanel().getBrowseBookPanel().ensurePageIsVisible(
              pageNum);
        }
      });


      tick.setCursor(new Cursor(Cursor.HAND_CURSOR));

      return tick;
    }

  }

}
