/*
 * Checks that GridLayout2 sizes each column to its widest cell and each row to its tallest cell,
 * adding the gaps between them, and places cells at those offsets.
 */
package com.dordefen.shared.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class GridLayout2Test {

	private static JComponent cell(int w, int h) {
		JPanel p = new JPanel();
		p.setPreferredSize(new Dimension(w, h));
		return p;
	}

	@Test
	void eachColumnIsAsWideAndEachRowAsHighAsItsLargestCell() {
		// Two columns with gaps of 3 and 5, filled row by row: row one holds 40x10 and 100x20, row
		// two 60x30 and 10x5. The columns are therefore 60 and 100 wide and the rows 20 and 30
		// high.
		JPanel form = new JPanel(new GridLayout2(0, 2, 3, 5));
		form.add(cell(40, 10));
		form.add(cell(100, 20));
		form.add(cell(60, 30));
		form.add(cell(10, 5));

		assertEquals(new Dimension(60 + 3 + 100, 20 + 5 + 30), form.getPreferredSize());

		form.setSize(form.getPreferredSize());
		form.doLayout();
		assertEquals(new Rectangle(0, 0, 60, 20), form.getComponent(0).getBounds());
		// The fourth cell sits in column two, row two: x = 60 + 3 = 63 and y = 20 + 5 = 25, sized
		// to that column and row.
		assertEquals(new Rectangle(63, 25, 100, 30), form.getComponent(3).getBounds());
	}

}
