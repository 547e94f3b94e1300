/*
 * Checks that widgets made by JFactory after setDefaultFont get that font, while a label made
 * before keeps its own.
 */
package com.dordefen.shared.swing.safe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JFactoryTest {

	@AfterEach
	void resetFont() {
		// Resetting after each test keeps the shared default font from leaking into other tests.
		JFactory.setDefaultFont(null);
	}

	@Test
	void widgetsGetTheSharedDefaultFontOnceSet() {
		Font font = new Font(Font.SERIF, Font.ITALIC, 23);
		JLabel before = JFactory.newJLabel("before");
		JFactory.setDefaultFont(font);

		Component[] built = { JFactory.newJLabel("x"), JFactory.newJButton("x", null), JFactory.newJTextField("x", 5),
				JFactory.newJComboBox(new Object[] { "a" }), JFactory.newJMenuItem("x"), JFactory.newJCheckBox("x") };
		for (Component c : built) {
			// The class name is passed as the failure message so that a mismatch shows which
			// widget was wrong.
			assertEquals(font, c.getFont(), c.getClass().getName());
		}
		assertNotEquals(font, before.getFont());
	}

}
