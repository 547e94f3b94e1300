/*
 * Right-aligned panel holding a sort combo with a by-date entry and a by-name entry; the panel
 * registers itself for the combo's property changes.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ToolsPanel extends JPanel implements PropertyChangeListener
{

	public ToolsPanel()
	{
		super();
		setLayout(new FlowLayout(FlowLayout.RIGHT));
		String[] list = {Messages.getString("ByDate"), Messages.getString("ByName")};
		JComboBox sort = JFactory.newJComboBox(list);
		add(sort);
		// Property change events report bean property updates on the combo; a change of selection
		// comes as an action or item event instead.
		sort.addPropertyChangeListener(this);
		
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		
		
	}

}
