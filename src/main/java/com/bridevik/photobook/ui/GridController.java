/*
 * Keeps one Grid seeded from user preferences and offers three Swing actions that change it: a
 * setup dialog, a show toggle and a snap toggle. After each change the settings are written back
 * to the preferences, and the same Grid object is handed to every EditorPage in the page
 * container. The show and snap actions can each be bound to a button whose selected state update()
 * syncs to the grid.
 */
package com.bridevik.photobook.ui;

import com.bridevik.framework.dialogs.GridDialog;
import com.bridevik.framework.uipanel.Grid;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.util.UIContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ListModel;

public class GridController 
{
    /**
     * The danger zone is not stored in the preferences and stays off.
     */
    private static final boolean SHOW_DANGER_ZONE = false; 
    private Grid grid = new Grid();
    private SetupGrid setupGrid = new SetupGrid();
    private ShowGrid showGrid = new ShowGrid();
    private SnapToGrid snapToGrid = new SnapToGrid();
        

	public GridController()
	{
		init();
	}

	private void init()
	{
        UserPrefs prefs = Environment.getUserPreferences();
        
		grid.setShowGrid(prefs.getShowGrid());
        grid.setDrawDangerZone(SHOW_DANGER_ZONE);
        grid.setSnapToGrid(prefs.getSnapToGrid());
        grid.setGridValue(prefs.getGridValue());
	}
    
    /**
     * Copies the three grid settings back into the UserPrefs object.
     */
    void updatePreferences()
    {
        UserPrefs prefs = Environment.getUserPreferences();
        
        prefs.setShowGrid(grid.getShowGrid());
        prefs.setSnapToGrid(grid.getSnapToGrid());
        prefs.setGridValue(grid.getGridValue());        
    }    

	void updateGrid()
	{
		EditorPage panel;
        // Each list element is cast to EditorPage; a null page list leaves the pages untouched.
        ListModel pages = UIContext.getInstance().getPageContainer().getPages(); 
        
        if(pages != null)
        {
    		for(int i=0; i<pages.getSize(); i++)
    		{
    			panel = (EditorPage)pages.getElementAt(i);
    			panel.setGrid(grid);		
    		}
        }
	}
    
    public Grid getGrid()
    {
		return grid;
    }
    
    public SetupGrid getSetupGrid()
    {
        return setupGrid;
    }

    public ShowGrid getShowGrid()
    {
        return showGrid;
    }

    public SnapToGrid getSnapToGrid()
    {
        return snapToGrid;
    }

	class SetupGrid extends AbstractAction
	{
		public SetupGrid()
		{ 
			super(Messages.getString("MENU_GRID_SETUP"));
		}
    	
		public void actionPerformed(ActionEvent e)
		{
			GridDialog dialog = new GridDialog(UIContext.getInstance().getMainWindow(), grid.getShowGrid(), grid.getSnapToGrid(), grid.getGridValue());
			dialog.show();
			
			// Only a confirmed dialog changes the grid; otherwise everything stays as it was.
			if(dialog.isOkay())
			{
				grid.setShowGrid(dialog.getGridState());
				grid.setSnapToGrid(dialog.getSnapToGrid());
				grid.setGridValue(dialog.getGridValue());
                // Both bound buttons are resynced because the dialog may have changed either flag.
                showGrid.update();
                snapToGrid.update();
                updatePreferences();
				updateGrid();
			}
		}
	}
    
    class ShowGrid extends AbstractAction
    {
        private AbstractButton control = null;
        
        public ShowGrid()
        {
            super(Messages.getString("MENU_GRID_SHOW"));
        }

        public void actionPerformed(ActionEvent e)
        {
			// This action does not call update(); SetupGrid is the only caller shown that resyncs
			// the bound control.
			if(grid.getShowGrid())
			{
				grid.setShowGrid(false);
			}
			else
			{
				grid.setShowGrid(true);
			}            
			updatePreferences();
            updateGrid();
        }

        public void update()
        {
            // Does nothing until setControl has bound a button.
            if(control != null)
            {
                control.setSelected(grid.getShowGrid());
            }
        }

        public AbstractButton getControl()
        {
            return control;
        }

        public void setControl(AbstractButton control)
        {
            this.control = control;
        }
    }

    class SnapToGrid extends AbstractAction
    {
        private AbstractButton control = null;

        public SnapToGrid()
        {
            super(Messages.getString("MENU_GRID_SNAP"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // Flips snapping, then saves the preferences and pushes the grid to the pages, in the
            // same order as ShowGrid.
            if(grid.getSnapToGrid())
            {
                grid.setSnapToGrid(false);
            }
            else
            {
                grid.setSnapToGrid(true);
            }
            updatePreferences();
	        updateGrid();
        }

        public void update()
        {
            if(control != null)
            {
                control.setSelected(grid.getSnapToGrid());
            }
        }

        public AbstractButton getControl()
        {
            return control;
        }

        public void setControl(AbstractButton control)
        {
            this.control = control;
        }
    }
}
