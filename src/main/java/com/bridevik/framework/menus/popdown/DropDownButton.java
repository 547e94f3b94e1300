/*
 * Builds a compact toolbar strip holding a main button and, optionally, a small arrow button that
 * opens a popup panel with the supplied contents. Pressing the arrow while the main button is
 * enabled calls openDropDown. Without an arrow, clicking the main button opens the popup and
 * disables that button. openDropDown wraps the contents in a bordered panel and shows it at the
 * arrow's screen position. It also adds a frame-sized panel to the owner's modal layer.
 * closeDropDown, also reached through stateChanged, hides the popup, removes that panel and
 * re-enables the main button; it does nothing until a first open has created the popup.
 */
package com.bridevik.framework.menus.popdown;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DropDownButton extends MultiItemButton implements ChangeListener
{
    
    JFrame          owner;
            
    Component       contents;
    MyPopup         popup   = null;
    Visible         visible = null;
    JGlassListnetPanle  glassPanel;
    JButton         dropButton;
    DropDownButton  dropDownButton;
    AbstractButton   itsButton;
    
    /**
     * Only kDropUp changes placement; any other value places the popup below the arrow.
     */
    int             dropDirection = kDropDown;
    
    public final static String  kDropIcon = "resource/downArrow.png";
    public final static int     kDropDown = 1;
    public final static int     kDropUp = 2;

    public DropDownButton(JComponent comp , Image arrow , JFrame owner , Component contents  , Visible vis , int direction  )
    {
        this(comp,arrow,owner,contents,vis,direction,true);
    }
    
	public DropDownButton(JComponent comp , Image arrow , JFrame owner , Component contents  , Visible vis , int direction , boolean showDropDown)
	{
		this.owner = owner;
	
		this.contents = contents;
		// Keeps a reference to this instance, which the anonymous listeners can also reach as
		// DropDownButton.this.
		dropDownButton = this;
		dropDirection = direction;
		visible = vis;
		
		// The component passed in must be an AbstractButton, or this cast throws
		// ClassCastException.
		itsButton = (AbstractButton)comp;
		itsButton.setMargin(new Insets(1,1,1,1));
		
		Porting.getPorting().setToolbarButtonsRollOver(itsButton);
		
		// With no arrow image supplied, the default icon is loaded through the toolkit from the
		// relative path in kDropIcon.
		Image 	drop = (arrow == null) ?  getToolkit().getImage(kDropIcon) : arrow;
		
		add(comp);
		if (showDropDown)
		{
		    dropButton = JFactory.newJButton();
		    
		    dropButton.setMargin(new Insets(0,1,0,1));
		
		    dropButton.setIcon(new ImageIcon(drop));
		    dropButton.setEnabled(true);
		    
		    Porting.getPorting().setToolbarButtonsRollOver(dropButton);

			dropButton.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e)
				{
					// The arrow checks the main button's enabled state, so while the main button
					// is disabled (for example while a popup is open) the arrow opens nothing.
					if(itsButton.isEnabled())
					{
						openDropDown();
					}
				}
			}
			);
			add(dropButton);
			// Links the two buttons so that hovering over either one shows the rollover on both.
			setPair(itsButton,dropButton);
		
			}
		else
		{
			itsButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					openDropDown();
					// The main button stays disabled while the popup is open; closeDropDown
					// enables it again.
					itsButton.setEnabled(false);
				}
			});
			// In this mode the main button doubles as the anchor for popup placement, so comp must
			// be a JButton or this cast throws ClassCastException.
			dropButton = (JButton)itsButton;
		}
	}

	public void stateChanged(ChangeEvent e)
    {
	     closeDropDown();
    }

	public void closeDropDown()
    {
        // popup is null only before the first openDropDown, so an early close is a no-op.
        if(popup!=null)
        {
	        itsButton.setEnabled(true);
            popup.hide();

            owner.getRootPane().getLayeredPane().remove(glassPanel);
        }
    }

	public void openDropDown()
    {
        // This tests the enabled state of the toolbar itself, not of either button.
        if(isEnabled())
        {
                      
            Point loc;

            loc = dropButton.getLocationOnScreen();
            // The popup's top-left corner starts just below the arrow: an arrow at screen (300,40)
            // that is 22 high gives (300,62).
            loc.y += dropButton.getSize().height;
    
            JPanel panel = JFactory.newJPanel();
            panel.setLayout(new FlowLayout(FlowLayout.CENTER,2,2));
            panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            
            // Each open puts the same contents component into a fresh panel, and Swing removes a
            // component from its previous parent when it is added to a new one.
            panel.add(contents);
            
            
            popup = new MyPopup(owner , panel  , visible,loc.x,loc.y);
    
            // The panel covers the owner frame's whole size and is given this button; it sits on
            // the modal layer above the frame content until closeDropDown removes it.
            glassPanel = new JGlassListnetPanle(this, new Rectangle(owner.getSize()));
            
            owner.getRootPane().getLayeredPane().add(glassPanel,JLayeredPane.MODAL_LAYER );

            if(dropDirection == kDropUp)
            {            
                Dimension d = popup.getSize();      
                // Moves the popup up by its own height from the point below the arrow, so its
                // bottom edge meets the arrow's bottom edge.
                popup.setLocation(loc.x , loc.y-d.height);
            }
    
            popup.show();
        }
    }

}
