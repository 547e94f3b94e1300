/*
 * Shows a modal, resizable dialog with an optional message above a read-only table of rows, plus
 * OK and Cancel buttons. Each element of items is an Object[] holding one table row. Column
 * headers come from the names array. The table model reads the fields lazily, so it reflects the
 * list as it is at render time. Cells go through a shared renderer that shows ImageView values
 * directly and everything else as text.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ReportDialog extends MyBaseDialog {

	List fItems;
	String [] fColumnNames;
		
	public ReportDialog(Frame parent) {
		super (parent);
		
	}
	
	/**
	 * When items is non-empty, the column names array needs at least three entries, because the
	 * preferred widths of columns 0, 1 and 2 are set.
	 */
	public ReportDialog(Frame parent, List items, String [] coloms, String msg, boolean msgCondition, String title) {
		this(parent);
		fItems = items;
		fColumnNames = coloms;
		
		JScrollPane ScrollPane = JFactory.newJScrollPane();
		JTable jTable1 = JFactory.newJTable();
		JTextArea TextMessage = JFactory.newStaticJTextArea();
		JPanel buttonsPart = JFactory.newJPanel();
		JButton CancelButton = JFactory.newJButton(Messages.getString("Cancel"), 
				new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
				
		JButton OkButton = JFactory.newJButton(Messages.getString("OK"), 
				new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});

		// Cancel precedes OK when the platform value is 1. Otherwise OK comes first.
		if ( Porting.getPorting().getPlatform() == 1) {
		buttonsPart.add(CancelButton);
		buttonsPart.add(OkButton);			
		}
		else {
		buttonsPart.add(OkButton);
		buttonsPart.add(CancelButton);
		}
		
		ScrollPane.getViewport().add(jTable1);
		ScrollPane.setOpaque(false);
		
		Container container = getContentPane();
		container.setLayout(new BorderLayout(5, 5));
		buttonsPart.setOpaque(false);
		buttonsPart.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		container.add("South", buttonsPart);
		JPanel top_panel = JFactory.newJPanel();
		top_panel.setOpaque(false);
		top_panel.setLayout(new GridLayout2(0,1, 5, 5));
		container.add("Center", top_panel);
					
		TextMessage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		top_panel.add(TextMessage);
		
		ScrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10), BorderFactory.createEtchedBorder()));
		top_panel.add(ScrollPane);

		// With a null or empty list, the table keeps its default model and renderer and shows no
		// rows.
		if (items != null && items.size() > 0) {
		AbstractTableModel tableModel = new AbstractTableModel() {
			public String getColumnName(int col) {
				return fColumnNames[col];
			}
			public int getRowCount() { return fItems.size(); }
			public int getColumnCount() { return fColumnNames.length; }
			// Each row may be shorter than the header count. A missing cell becomes an empty
			// string. For example, a 2-element row in a 3-column table shows "" in column 2.
			public Object getValueAt(int row, int col) { 
				Object result;
					Object [] items = (Object []) fItems.get(row);
					if (col < items.length)
						result = items[col];
					else
						result = new String(""); //$NON-NLS-1$
				return result;
				}
			public boolean isCellEditable(int row, int col)
			{ return false; }
			};
		
			// An ImageView value is returned as the cell component itself. Strings and other
			// values are wrapped in a new text area, using toString for the other values.
			TableCellRenderer myTableCellRenderer = new TableCellRenderer() {
				public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					Component result;
					if (value instanceof ImageView) {
						result = (ImageView) value;
					}
					else if (value instanceof String) {
						result = JFactory.newJTextArea((String)value);
					}
					else {
						result = JFactory.newJTextArea(value.toString());
					}
					return result;
				}
			};
		jTable1.setModel(tableModel);
		// Every row is 72 pixels high, whatever its content.
		jTable1.setRowHeight(72);
		jTable1.setRowMargin(4);
		for (int i = 0; i < fColumnNames.length; i++)
			jTable1.getColumnModel().getColumn(i).setCellRenderer(myTableCellRenderer);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(72);
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(48);
		jTable1.getColumnModel().getColumn(2).setPreferredWidth(380);
		jTable1.getColumnModel().setColumnMargin(4);
		}
		// The message area stays empty unless msgCondition is true, even when msg is non-null.
		if (msgCondition) {
		TextMessage.setText(msg);
		}
		setDialogInfo(title, true, true);
    pack();
    SwingTools.centerOnScreen(this, 10);
	}   

}
