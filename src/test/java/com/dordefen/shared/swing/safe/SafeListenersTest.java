/*
 * Checks that listeners added to JFactory widgets receive events until they are removed, and that
 * a listener which throws does not stop the next one on a button.
 */
package com.dordefen.shared.swing.safe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SafeListenersTest {

	@Test
	void actionListenerOnButtonReceivesEventsUntilRemoved() {
		final List<String> seen = new ArrayList<String>();
		// This listener is added first and always throws; the second must still see the click.
		ActionListener failing = e -> { throw new IllegalStateException("listener fault"); };
		ActionListener listener = e -> seen.add(e.getActionCommand());
		JButton button = JFactory.newJButton("Go");
		button.addActionListener(failing);
		button.addActionListener(listener);

		button.doClick(0);
		assertEquals(List.of("Go"), seen);

		button.removeActionListener(listener);
		button.removeActionListener(failing);
		button.doClick(0);
		assertEquals(1, seen.size());
		// Both removals must leave no listeners on the button, so the second click records
		// nothing.
		assertEquals(0, button.getActionListeners().length);
	}

	@Test
	void mouseListenerOnPanelReceivesEventsUntilRemoved() {
		final List<Integer> clicks = new ArrayList<Integer>();
		MouseListener listener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				clicks.add(e.getClickCount());
			}
		};
		JPanel panel = JFactory.newJPanel();
		panel.addMouseListener(listener);
		// The event is dispatched straight to the panel with a click count of 2, which must reach
		// the listener unchanged.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 2, false));
		assertEquals(List.of(2), clicks);

		panel.removeMouseListener(listener);
		assertEquals(0, panel.getMouseListeners().length);
		// After removal, a further click must not be recorded.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1, false));
		assertEquals(1, clicks.size());
	}

}
