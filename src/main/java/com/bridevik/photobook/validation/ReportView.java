/*
 * Builds and shows a closable, resizable internal frame that lists validation problems in a
 * sortable table with one row per problem. constructView first flattens a ValidationResults into
 * row arrays in items, then makeUI builds the frame; the table model reads items directly, so that
 * order matters. display centers the frame over the main window, adds it to the layered pane and
 * selects it. If the frame is missing or closed, display rebuilds it first. The go-to column holds
 * a button that selects and scrolls to the row's page in the main window. The isVisible flag is
 * kept in step by display, hide, reset, the close button and the frame listener callbacks.
 */
package com.bridevik.photobook.validation;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.TableSorter;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.photobook.validation.validator.Validator;
import com.bridevik.swing.ImageView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Report view
 *
 */
public class ReportView extends 
			   BookValidatorView
			   implements InternalFrameListener
{
	// data
	protected boolean isVisible = false;
	/**
	 * Default size, used both for the frame's initial bounds and for the table's preferred
	 * viewport, so pack grows the frame around a 660x520 table area.
	 */
	protected int uiWidth = 660;
	protected int uiHeight = 520;
	/**
	 * One Object[5] per problem in column order: level, page number, description struct, picture
	 * file or null, and page number as a string. It must be filled before makeTable runs, because
	 * the model's row count comes from it.
	 */
	protected List<Object[]> items;
	
	// ui components
	private String [] colNames = {Messages.getString("VALIDATOR_REPORT_LEVEL"),
							      Messages.getString("VALIDATOR_REPORT_PAGE_NUM"),
			                      Messages.getString("VALIDATOR_REPORT_PROBLEM"),
			                      Messages.getString("VALIDATOR_REPORT_PICTURE"),
			                      Messages.getString("VALIDATOR_REPORT_GOTO")};
	/**
	 * Created by makeUI and replaced whenever display finds it null or closed. reset and hide use
	 * it without a null check, so one of the build paths must have run first.
	 */
	private JInternalFrame reportFrame;
	

	///////////////////////
	// implementation of view api
	
	public void constructView(ValidationResults problems) {
		// Rows are prepared before the UI so the new table model sees the full list.
		processReportData(problems);
		makeUI();
	}

	/**
	 * Both update overloads do nothing: the report is a snapshot taken at construction.
	 */
	public void update(int pageNum, Vector<PageValidationStruct> updates) {
		// nothing to update
	}
	
	public void update(int numOfPages, ValidationResults problems) {
		// nothing to update
	}
	
	/**
	 * Hides and then disposes the frame, so the next display call finds it closed and builds a
	 * fresh one.
	 */
	public void reset() {
		if (!reportFrame.isClosed()) {
			reportFrame.setVisible(false);
		}
		reportFrame.dispose();
		isVisible = false;
	}
	
	/**
	 * Unlike reset, the frame is not disposed, so a later display reuses it with its current table
	 * state.
	 */
	public void hide() {
		if (!reportFrame.isClosed()) {
			reportFrame.setVisible(false);
		}
		isVisible = false;
	}
	
	public void display() {
		// In the else branch, makeUI creates a frame that is not closed. The recursive call
		// therefore takes this first branch and cannot loop.
		if (reportFrame != null && !reportFrame.isClosed()) {
			center(reportFrame);
			// Adds the frame to layer 1 of the layered pane each time it is shown.
			UIContext.getInstance().getLayeredPane().add(reportFrame, new Integer(1));
			reportFrame.setVisible(true);
			try {
				// setSelected may throw PropertyVetoException. Ignoring it lets the frame still
				// show, just without focus.
				reportFrame.setSelected(true);
			} catch (Exception ex) {}
		} else {
			makeUI();
			display();
		}
		// Set after both branches; in the rebuild case the recursive call has already set it.
		isVisible = true;
	}

	public boolean isVisible() {
		return isVisible;
	}
	
	private void center(JInternalFrame frame) {
		MyGeometry2 geom = new MyGeometry2();
		Frame window = UIContext.getInstance().getMainWindow();

		// The parent rectangle starts at the origin with the main window's size, so the frame is
		// centered as if the layered pane covered the whole window.
		Rectangle parentBounds = new Rectangle(window.getSize());
		Rectangle centerBounds = geom.centerOn(frame.getBounds(), parentBounds );
		frame.setLocation( centerBounds.getLocation() );

	}

	private void processReportData(ValidationResults problems) {
		// A fresh list on every call, so rows from earlier results never carry over.
		items = new Vector<Object[]>();
		
		for (PageValidationStruct problem : problems.getAll()) {
			items.add(processProblem(problem));
		}
	}
	
	/**
	 * Example: a problem with code 6 and a file yields a row whose picture cell holds that file.
	 * Code 2 yields null there, and the renderer draws an empty image view.
	 */
	private Object [] processProblem(PageValidationStruct problem) {
		Object [] result = new Object[5]; 
		
		result[0] = problem.getLevel();
		result[1] = problem.getPageNumber();
		result[2] = makeProblemDescription(problem);
		// only the resolution problems (5-8) show the picture
		result[3] = ((problem.getProblem() == 5 ||
				       problem.getProblem() == 6 ||
				       problem.getProblem() == 7 ||
				       problem.getProblem() == 8)
				      ? problem.getFile()
				      : null);
		// A string copy of the page number becomes the go-to button's action command and is parsed
		// back on click.
		result[4] = String.valueOf(problem.getPageNumber());
		
		return result;
	}
	
	/**
	 * For codes 5 to 8, the additional info must be an Integer. With description text D and info
	 * 150, the first line becomes "D: 150 DPI". The second line is the file's absolute path, or
	 * null when there is no file.
	 */
	private ProblemDescStruct makeProblemDescription(PageValidationStruct problem) {
		String s = Validator.getProblemDescription(problem.getProblem());
		
		if (problem.getProblem() == 5 ||
			problem.getProblem() == 6 ||
			problem.getProblem() == 7 ||
			problem.getProblem() == 8) {
			s = s + ": " + ((Integer)problem.getAdditionalInfo()).toString() + " DPI";
		}
		
		String f = null;
		if (problem.getFile() != null) {
			f = problem.getFile().getAbsolutePath();
		}
		
		ProblemDescStruct result = new ProblemDescStruct(s,f);
		
		return result;
	}
	
	
	protected JTable makeTable() {
		// The model is wrapped by the sorter, and the JTable shows the sorter's row order. init
		// sorts page numbers on column 1 before the table exists.
		AbstractTableModel model = new ReportTableModel();
		ReportTableSorter sorter = new ReportTableSorter(model);
		sorter.init();
		JTable table = new JTable(sorter);
		// Attaching the header lets the sorter receive header clicks through its mouse handler.
		sorter.setTableHeader(table.getTableHeader());
		table.setRowSelectionAllowed(false);
		// Reordering is disabled so the view column indices used below stay equal to the model
		// indices the renderers expect.
		table.getTableHeader().setReorderingAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(uiWidth, uiHeight));
		
		
		table.getColumnModel().getColumn(0).setCellRenderer(new LevelCellRenderer());
		table.getColumnModel().getColumn(1).setCellRenderer(new PageNumberCellRenderer());
		table.getColumnModel().getColumn(2).setCellRenderer(new ProblemDescriptionCellRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer(new ImageViewCellRenderer());

		table.getColumnModel().getColumn(4).setCellRenderer(new GoToPageCellRenderer());
		// Two separate instances serve as renderer and editor. The editor instance owns the button
		// that is actually clicked.
		table.getColumnModel().getColumn(4).setCellEditor(new GoToPageCellRenderer());
		
		
		// Row height of 72 matches the 72x72 image view and the 72-pixel fixed columns.
		table.setRowHeight(72);
		table.setRowMargin(4);
		table.getColumnModel().setColumnMargin(4);
		
		// column widths
		table.getColumnModel().getColumn(0).setPreferredWidth(72);
		table.getColumnModel().getColumn(0).setMinWidth(72);
		table.getColumnModel().getColumn(0).setMaxWidth(72);
		table.getColumnModel().getColumn(0).setResizable(false);

		table.getColumnModel().getColumn(1).setPreferredWidth(64);
		table.getColumnModel().getColumn(1).setMinWidth(64);
		table.getColumnModel().getColumn(1).setMaxWidth(64);
		table.getColumnModel().getColumn(1).setResizable(false);
		
		// The description column is the only resizable one with no maximum, so it takes up any
		// width change of the frame.
		table.getColumnModel().getColumn(2).setPreferredWidth(380);
		table.getColumnModel().getColumn(2).setMinWidth(380);
		table.getColumnModel().getColumn(2).setResizable(true);
		
		table.getColumnModel().getColumn(3).setPreferredWidth(72);
		table.getColumnModel().getColumn(3).setMinWidth(72);
		table.getColumnModel().getColumn(3).setMaxWidth(72);
		table.getColumnModel().getColumn(3).setResizable(false);
		
		table.getColumnModel().getColumn(4).setPreferredWidth(72);
		table.getColumnModel().getColumn(4).setMinWidth(72);
		table.getColumnModel().getColumn(4).setMaxWidth(72);
		table.getColumnModel().getColumn(4).setResizable(false);
		
		return table;
	}
	
	
	protected void makeUI() {
		reportFrame = new JInternalFrame(Messages.getString("VALIDATOR_REPORT_TITLE"));
		reportFrame.setBounds( 0, 0, uiWidth, uiHeight);
		reportFrame.setClosable(true);
		reportFrame.setResizable(true);
		reportFrame.putClientProperty("JInternalFrame.isPalette", Boolean.FALSE);
		// Registering this view means closing through the title bar also clears isVisible.
		reportFrame.addInternalFrameListener(this);
		
		// scroller
		JScrollPane scroller = JFactory.newJScrollPane();
		scroller.setOpaque(false);
		scroller.getViewport().add(makeTable());
		
		reportFrame.getContentPane().add(scroller, BorderLayout.CENTER);
		reportFrame.getContentPane().add(makeInstructions(), BorderLayout.NORTH);
		reportFrame.getContentPane().add(makeButtons(), BorderLayout.SOUTH);
		
		// pack sizes the frame to the preferred sizes, which overrides the bounds set above.
		reportFrame.pack();
	}
	
	private JPanel makeInstructions() {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		result.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
		
		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("VALIDATOR_REPORT_MSG1"));
		sb.append(Environment.NEWLINE);
		sb.append(Messages.getString("VALIDATOR_REPORT_MSG2"));
		
		JTextArea message = JFactory.newStaticJTextArea();
		message.setText(sb.toString());
		result.add(message, BorderLayout.WEST);
		
		return result;
	}
	
	private JPanel makeButtons() {
		JPanel result = JFactory.newJPanel();
		result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		
		// Close only hides the frame without disposing it, so display later reuses it.
		JButton close = JFactory.newJButton(Messages.getString("ACTION_CLOSE"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reportFrame.setVisible(false);
				isVisible = false;
			}
		});
		
		result.add(close);
		
		return result;
	}
	

	///////////////////////
	// inner classes
	
	// table model
private class ReportTableModel extends AbstractTableModel {
	 
	 
	  public String getColumnName(int col) {return colNames[col];}
	 
	  public int getRowCount() { return items.size(); }
	 
      public int getColumnCount() { return colNames.length; }
	 
	  /**
	   * The column index maps straight to the array slot; any other column returns null.
	   */
	  public Object getValueAt(int row, int column) {
	    switch (column) {
	      case 0: return items.get(row)[0];
	      case 1: return items.get(row)[1];
	      case 2: return items.get(row)[2];
	      case 3: return items.get(row)[3];
	      case 4: return items.get(row)[4];
	      default: return null;
	    }
	  }
	  
	  /**
	   * Only the go-to column is editable, so a click there reaches the button through the cell
	   * editor.
	   */
	  public boolean isCellEditable(int row, int col) {
		if (col == 4) return true;
		return false;
	  }
	  
	  /**
	   * Declared classes match the row slots. An index outside 0 to 4 returns null.
	   */
	  public Class<?> getColumnClass(int colIndex) {
		  Class result = null;
		  switch (colIndex) {
		  	case 0: result = Integer.class; break;
		  	case 1: result = Integer.class; break;
		  	case 2: result = ProblemDescStruct.class; break;
		  	case 3: result = File.class; break;
		  	case 4: result = String.class; break;
		  }
		  return result;
	  }
	}
 
//sorter of the table

private class ReportTableSorter extends TableSorter {
	
	/////////////////////////////////////////
	// interface
	
	  public ReportTableSorter () {
		  super();
	  }
	
	  public ReportTableSorter (TableModel tableModel) {
		  super(tableModel);
	  }
	
	  public ReportTableSorter (TableModel tableModel, JTableHeader tableHeader) {
		  super(tableModel, tableHeader);
	  }

	  public void init() {
		  setMouseListener(new ReportTableSorter.MouseHandler()); 
		  // Starts with the page number column in state 1 (ascending).
		  setSortingStatus(1, 1);
	  }
	
	/////////////////////////////////////////
	// the mouse handler
	
	  protected class MouseHandler extends MouseAdapter {
		    public void mouseClicked(MouseEvent e) {
		      JTableHeader h = (JTableHeader)e.getSource();
		      TableColumnModel columnModel = h.getColumnModel();
		      int viewColumn = columnModel.getColumnIndexAtX(e.getX());
		      int column = columnModel.getColumn(viewColumn).getModelIndex();
		      if (column != -1) {
			// Columns 2, 3 and 4 ignore header clicks, so only level and page number can be
			// sorted.
			if (column != 2 && column !=3 && column !=4) {
		        // The status is read before cancelSorting. A plain click therefore still advances
		        // this column's state while clearing all other columns; a ctrl-click keeps them.
		        int status = getSortingStatus(column);
		        if (!e.isControlDown()) {
		          cancelSorting();
		        }
		        // Cycle the sorting states through {NOT_SORTED, ASCENDING, DESCENDING} or 
		        // {NOT_SORTED, DESCENDING, ASCENDING} depending on whether shift is pressed.
		        status = status + (e.isShiftDown() ? -1 : 1);
		        // Example: ascending (1) plus a plain click gives 2, and (2+4)%3-1 = -1
		        // (descending). Descending (-1) plus a shift-click gives -2, and (-2+4)%3-1 = 1.
		        status = (status + 4) % 3 - 1; // signed mod, returning {-1, 0, 1}
		        setSortingStatus(column, status);
			}
		      }
		    }
		  }

}

	// label rendereres	
	private class LevelCellRenderer extends DefaultTableCellRenderer {
		
		public LevelCellRenderer() {
			//nothing here
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
				                                   		boolean hasFocus, int row, int column)
		{
			// The level value is unboxed from the column's Integer.
			JLabel result = makeLevelLabel((Integer)value);
			
			return result;
		}
		
		/**
		 * Levels 1, 2 and 3 each get an icon, a matching fill and a one-pixel border. Foreground
		 * equals fill, so only the icon stands out. Other levels leave colors and border unset.
		 */
		private JLabel makeLevelLabel(int level) {
			JLabel result = new JLabel();
			String iconName = null;
			
			// 1 = info, 2 = warning, 3 = error
			switch (level) {
				case 1: {
					iconName = "information.png";
					result.setBackground(infoFill);
					result.setForeground(infoFill);
					result.setBorder(BorderFactory.createLineBorder(infoBorder, 1));
					break;
				}
				case 2: {
					iconName = "error.png";
					result.setBackground(warningFill);
					result.setForeground(warningFill);
					result.setBorder(BorderFactory.createLineBorder(warningBorder, 1));
					break;
				}
				case 3: {
					iconName = "exclamation.png";
					result.setBackground(errorFill);
					result.setForeground(errorFill);
					result.setBorder(BorderFactory.createLineBorder(errorBorder, 1));
					break;
				}
			}
			result.setIcon(makeIcon(iconName));
			result.setOpaque(true);
			result.setHorizontalAlignment(SwingConstants.CENTER);
			
			return result;
		}
	}
	
	private class PageNumberCellRenderer extends DefaultTableCellRenderer {
		
		public PageNumberCellRenderer() {
			//nothing here
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
				                                   		boolean hasFocus, int row, int column)
		{
			JLabel result = makePageNumberLabel((Integer)value);
			
			return result;
		}
		
		/**
		 * Page 0 shows the front cover text and 1000 the back cover text; other numbers show as
		 * digits. For example, 12 becomes "<html><center>12</center></html>".
		 */
		private JLabel makePageNumberLabel(int pageNumber) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html><center>");

			String s = String.valueOf(pageNumber);
			
			if (pageNumber == 0) s = Messages.getString("VALIDATOR_REPORT_FRONT_COVER");
			else if (pageNumber == 1000) s = Messages.getString("VALIDATOR_REPORT_BACK_COVER");
			
			sb.append(s);
			sb.append("</center></html>");
			
			return new JLabel(sb.toString(), SwingConstants.CENTER);
		}
		
	}

	
	private class ProblemDescriptionCellRenderer extends DefaultTableCellRenderer {
		
		public ProblemDescriptionCellRenderer() {
			// nothing here
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                											boolean hasFocus, int row, int column)
		{
			// A new panel per call: the bold problem text on top, the file path area below it.
			JPanel result = new JPanel();
			result.setLayout(new BorderLayout());
			
			ProblemDescStruct struct = (ProblemDescStruct)value;
			JLabel label = new JLabel(struct.problem);
			label.setBorder(new EmptyBorder(0,4,0,0));
			label.setFont(label.getFont().deriveFont(Font.BOLD));
			
			JTextArea desc = JFactory.newJTextArea(struct.desc);
			desc.setOpaque(true);
			desc.setBackground(Color.WHITE);
			
			result.add(label, BorderLayout.NORTH);
			result.add(desc, BorderLayout.CENTER);
			
			return result;
		}
	
	}

	private class ImageViewCellRenderer extends DefaultTableCellRenderer {
	
		public ImageViewCellRenderer() {
			// nothing here
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                											boolean hasFocus, int row, int column)
		{
			// A new 72x72 view per cell. A null value leaves it empty.
			ImageView result = new ImageView();
			result.setSize(new Dimension(72,72));
			if (value != null) {
				result.setFile((File)value,0);
			}
			
			return result;
		}
		
	}
	
	/**
	 * One button per instance acts as both the rendered component and the editor. Clicking the
	 * editor's button navigates to the page and ends the edit.
	 */
	private class GoToPageCellRenderer extends AbstractCellEditor
	                                 implements TableCellRenderer, TableCellEditor, ActionListener
	{
		JButton button = null;
		
		public GoToPageCellRenderer() {
			button = makeGoToButton();
			button.addActionListener(this);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                										boolean hasFocus, int row, int column)
		{
			return button;
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
                										int row, int column)
        {
			// The value is the page number string from slot 4 of the row.
			button.setActionCommand((String)value);
			
			return button;
        }
		
		public Object getCellEditorValue() {
			return button.getActionCommand();
		}

		public void actionPerformed(ActionEvent e) { 
			// Parses the command back to the page number, then selects that page and scrolls to it
			// in the browse panel.
			int pageNum = Integer.parseInt(button.getActionCommand());
			((MainWindow) UIContext.getInstance().getMainWindow()).getTopPanel().getBrowseBookPanel().setSelectedPage(pageNum);
			((MainWindow) UIContext.getInstance().getMainWindow()).getTopPanel().getBrowseBookPanel().ensurePageIsVisible(pageNum);
			// Ends editing so the table stops showing the editor and returns to the renderer.
			this.fireEditingStopped();
		}
		
		private JButton makeGoToButton() {
			JButton button = new JButton();
			button.setIcon(makeIcon("page_go.png"));
			button.setEnabled(true);
			
			return button;
		}
	}
		
	private ImageIcon makeIcon(String iconName) {
		ImageIcon icon = new ImageIcon();
		
		// The file object is created from the resource directory, so the path-based icon is always
		// used. The empty icon is only a starting value.
		File file = new File(PhotoBookApp.getResourceDir(),iconName);
		if (file != null) {
			icon = new ImageIcon(file.getAbsolutePath());
		}
		
		return icon;
	}
	
	/**
	 * problem holds the description text, with any DPI suffix; desc holds the file's absolute path
	 * or null.
	 */
	private class ProblemDescStruct {
		public String problem;
		public String desc;
		
		public ProblemDescStruct(String problem, String desc) {
			this.problem = problem;
			this.desc = desc;
		}
	}
	
	
	///////////////////////
	// implementation of the frame listener
	
	public void internalFrameOpened(InternalFrameEvent e) {
	}

	/**
	 * Closing and closed both clear the flag. A closed frame also makes the next display call
	 * rebuild it.
	 */
	public void internalFrameClosing(InternalFrameEvent e) {
		isVisible = false;
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		isVisible = false;
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	public void internalFrameDeiconified(InternalFrameEvent e) {
	}

	public void internalFrameActivated(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
	}

	
}
// eof
