/*
 * Wraps a TableModel and presents its rows through a view-to-model index array that is built
 * lazily and sorted on the columns in sortingColumns. Any change in the wrapped model or in the
 * sort settings drops that array and fires a table event, so the next row access rebuilds it. Row
 * reads and writes translate the view row through modelIndex, while column calls pass straight
 * through. The header only carries the mouse listener given to setMouseListener.
 */
package com.bridevik.photobook.util;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted on one or more columns; a status of
 * 1 sorts a column ascending, -1 descending and 0 not at all. The mouse listener set on the
 * header changes it.
 */
public class TableSorter extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;

	protected TableModel tableModel;
	private JTableHeader tableHeader;
	private MouseListener mouseListener = null;
	/**
	 * Any change in the wrapped model, even of one cell, drops the index and reports the whole
	 * table changed, because the old order may no longer match the model's rows.
	 */
	private TableModelListener tableModelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			viewToModel = null;
			fireTableChanged(new TableModelEvent(TableSorter.this));
		}
	};
	/**
	 * Each entry is {column, status}; list order is sort priority, so the first entry decides
	 * first and later ones only break ties. setSortingStatus keeps a column in the list at most
	 * once.
	 */
	private List<int[]> sortingColumns = new ArrayList<int[]>();
	/**
	 * Null means stale; getViewToModel rebuilds it on the next row access.
	 */
	private Integer[] viewToModel = null;

	public TableSorter() {
	}

	public TableSorter(TableModel tableModel) {
		setTableModel(tableModel);
	}

	public TableSorter(TableModel tableModel, JTableHeader tableHeader) {
		setTableModel(tableModel);
		setTableHeader(tableHeader);
	}

	/**
	 * Moves the listener from the old model to the new one so only the current model can
	 * invalidate the index; a null model gives zero rows and columns.
	 */
	public void setTableModel(TableModel tableModel) {
		if (this.tableModel != null) {
			this.tableModel.removeTableModelListener(tableModelListener);
		}
		this.tableModel = tableModel;
		if (tableModel != null) {
			tableModel.addTableModelListener(tableModelListener);
		}
		viewToModel = null;
		fireTableStructureChanged();
	}

	/**
	 * If no mouse listener has been set yet, nothing is attached, since AWT ignores a null
	 * listener; setMouseListener attaches it to this header later.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(mouseListener);
		}
		this.tableHeader = tableHeader;
		if (tableHeader != null) {
			tableHeader.addMouseListener(mouseListener);
		}
	}

	/**
	 * Also swaps the listener on the current header, so this and setTableHeader work in either
	 * order.
	 */
	public void setMouseListener(MouseListener listener) {
		if (tableHeader != null) {
			tableHeader.removeMouseListener(mouseListener);
			tableHeader.addMouseListener(listener);
		}
		mouseListener = listener;
	}

	public int getSortingStatus(int column) {
		for (int[] c : sortingColumns) {
			if (c[0] == column) {
				return c[1];
			}
		}
		return NOT_SORTED;
	}

	/**
	 * Removes any earlier entry for the column before appending, so changing a column's status
	 * moves it to the lowest priority, and NOT_SORTED only removes it. Example: with columns 2
	 * then 0 sorted, setting column 2 to DESCENDING gives the order 0 then 2.
	 */
	public void setSortingStatus(int column, int status) {
		for (int i = 0; i < sortingColumns.size(); i++) {
			if (sortingColumns.get(i)[0] == column) {
				sortingColumns.remove(i);
				break;
			}
		}
		if (status != NOT_SORTED) {
			sortingColumns.add(new int[] {column, status});
		}
		sortingChanged();
	}

	public void cancelSorting() {
		sortingColumns.clear();
		sortingChanged();
	}

	public boolean isSorting() {
		return !sortingColumns.isEmpty();
	}

	/**
	 * Fires a data change, not a structure change, so the JTable keeps its columns; the header is
	 * repainted so it can show the new sort state.
	 */
	private void sortingChanged() {
		viewToModel = null;
		fireTableDataChanged();
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	/**
	 * The first call after any change sorts the whole model; a view index outside the row range
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public int modelIndex(int viewIndex) {
		return getViewToModel()[viewIndex].intValue();
	}

	/**
	 * Starts from the identity order 0..rows-1 and sorts it with a comparator that walks the sort
	 * columns by priority, negating the result only for DESCENDING, so any other status sorts
	 * ascending. Arrays.sort on objects is stable, so rows equal on every column keep model order.
	 * Example: column 0 holding [b, a, c] sorted DESCENDING gives [2, 0, 1].
	 */
	private Integer[] getViewToModel() {
		if (viewToModel == null) {
			int rows = tableModel.getRowCount();
			viewToModel = new Integer[rows];
			for (int i = 0; i < rows; i++) {
				viewToModel[i] = new Integer(i);
			}
			if (isSorting()) {
				Arrays.sort(viewToModel, new Comparator<Integer>() {
					public int compare(Integer a, Integer b) {
						for (int[] c : sortingColumns) {
							int result = compareValues(tableModel.getValueAt(a.intValue(), c[0]),
									tableModel.getValueAt(b.intValue(), c[0]));
							if (result != 0) {
								return c[1] == DESCENDING ? -result : result;
							}
						}
						return 0;
					}
				});
			}
		}
		return viewToModel;
	}

	/**
	 * Nulls come before any value; values that are not Comparable or not of the same class compare
	 * by toString. Example: Integer 10 against Integer 9 is positive, but Integer 10 against
	 * String "9" compares "10" with "9" and is negative.
	 */
	protected int compareValues(Object a, Object b) {
		if (a == b) {
			return 0;
		}
		if (a == null) {
			return -1;
		}
		if (b == null) {
			return 1;
		}
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable)a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}

	public int getRowCount() {
		return tableModel == null ? 0 : tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel == null ? 0 : tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}
}
