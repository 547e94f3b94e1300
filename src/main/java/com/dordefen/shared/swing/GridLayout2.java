/*
 * Lays out components row by row in a grid whose column widths and row heights come from the
 * widest and highest cell in each column or row. Both size queries and the layout pass share
 * gridSize and cellSizes, and each holds the container's tree lock so the component list stays
 * fixed while it is measured.
 */
package com.dordefen.shared.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A GridLayout whose columns and rows are not all of one size: each column is as wide as its widest
 * cell and each row as high as its highest cell. Space beyond the preferred size is shared out in
 * proportion.
 */
public class GridLayout2 extends GridLayout {

	public static final long serialVersionUID = 1L;

	public GridLayout2(int rows, int cols) {
		this(rows, cols, 0, 0);
	}

	public GridLayout2(int rows, int cols, int hgap, int vgap) {
		super(rows, cols, hgap, vgap);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	/**
	 * A positive row count fixes the rows and rounds the column count up; otherwise the columns
	 * are fixed and the rows rounded up. For example, 7 components with 3 rows give (7 + 2) / 3 =
	 * 3 columns.
	 */
	private int[] gridSize(Container parent) {
		int n = parent.getComponentCount();
		int nrows = getRows();
		int ncols = getColumns();
		if (nrows > 0) {
			ncols = (n + nrows - 1) / nrows;
		} else {
			nrows = (n + ncols - 1) / ncols;
		}
		return new int[] { nrows, ncols };
	}

	/**
	 * Cells are filled in row-major order, so with 3 columns component 4 lands in row 1, column 1;
	 * each entry keeps the largest size seen, starting from the zeros of the new arrays.
	 */
	private void cellSizes(Container parent, int[] w, int[] h, boolean preferred) {
		int ncols = w.length;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			int col = i % ncols;
			int row = i / ncols;
			w[col] = Math.max(w[col], d.width);
			h[row] = Math.max(h[row], d.height);
		}
	}

	/**
	 * Sums the column widths and row heights and adds one gap between each neighbouring pair plus
	 * the insets; Math.max keeps an empty grid from subtracting a gap.
	 */
	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int[] grid = gridSize(parent);
			int[] w = new int[grid[1]];
			int[] h = new int[grid[0]];
			cellSizes(parent, w, h, preferred);
			int width = 0;
			for (int i = 0; i < w.length; i++) {
				width += w[i];
			}
			int height = 0;
			for (int i = 0; i < h.length; i++) {
				height += h[i];
			}
			return new Dimension(
				insets.left + insets.right + width + Math.max(0, w.length - 1) * getHgap(),
				insets.top + insets.bottom + height + Math.max(0, h.length - 1) * getVgap());
		}
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			int n = parent.getComponentCount();
			// With no components there is nothing to place, and gridSize could give zero-length
			// arrays.
			if (n == 0) {
				return;
			}
			Insets insets = parent.getInsets();
			int[] grid = gridSize(parent);
			int[] w = new int[grid[1]];
			int[] h = new int[grid[0]];
			cellSizes(parent, w, h, true);
			Dimension pref = layoutSize(parent, true);
			int innerW = pref.width - insets.left - insets.right - Math.max(0, w.length - 1) * getHgap();
			int innerH = pref.height - insets.top - insets.bottom - Math.max(0, h.length - 1) * getVgap();
			int availW = parent.getWidth() - insets.left - insets.right - Math.max(0, w.length - 1) * getHgap();
			int availH = parent.getHeight() - insets.top - insets.bottom - Math.max(0, h.length - 1) * getVgap();
			// Scales each column by available over preferred width, widening or narrowing all of
			// them alike: columns of 100 and 50 with 300 pixels free become 200 and 100. The long
			// cast stops the product overflowing, and rounding down can leave a few pixels unused
			// at the edge.
			if (innerW > 0) {
				for (int i = 0; i < w.length; i++) {
					w[i] = (int) ((long) w[i] * availW / innerW);
				}
			}
			if (innerH > 0) {
				for (int i = 0; i < h.length; i++) {
					h[i] = (int) ((long) h[i] * availH / innerH);
				}
			}
			int y = insets.top;
			for (int row = 0; row < h.length; row++) {
				int x = insets.left;
				for (int col = 0; col < w.length; col++) {
					int i = row * w.length + col;
					// The last row may be only partly filled, so cells past the component count
					// are skipped while x still advances.
					if (i < n) {
						parent.getComponent(i).setBounds(x, y, w[col], h[row]);
					}
					x += w[col] + getHgap();
				}
				y += h[row] + getVgap();
			}
		}
	}

}
