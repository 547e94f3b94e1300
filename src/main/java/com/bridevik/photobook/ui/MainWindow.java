/*
 * Builds and runs the application's main frame. init sets the title and size, and registers the
 * layered pane, panels, picture editor, book editor and a GridController with UIContext. It then
 * switches to book editor mode, installs the menu bar and lays out the top panel, the desktop with
 * the scrolled EditorsPanel, and the bottom panel; unless silent, it shows the window and a
 * startup dialog. Undo uses the inherited fUndoManager: registerCommand stores a command copy,
 * marks the document for saving and refreshes the undo and redo commands, which selection changes
 * in the book editor view also refresh.
 */
package com.bridevik.photobook.ui;

import com.bridevik.framework.main.AppFrame;
import com.bridevik.framework.main.GradientBackground;
import com.bridevik.framework.utils.AutoUpdate;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.editor.PictureEditor;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.ui.dialog.StartupDialog;
import com.bridevik.photobook.ui.mode.ModeController;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.UnicodeProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainWindow extends AppFrame implements PropertyChangeListener
{
	private static final long serialVersionUID = 1L;
	private BookProject project = null;
	private Book internalBook = null;

	private TopPanel topPanel = new TopPanel(this);
	private EditorsPanel editorsPanel = new EditorsPanel();
	private BottomPanel bottomPanel = new BottomPanel(this);
	private BookMenuBar menuBar = new BookMenuBar();

	private String getApplicationName()
	{
		String appName = null;
		
		// Looks for resource/nls/app_names.properties below the application root folder; if it is
		// missing, appName stays null.
		File names = new File(new File(new File(BridevikUtils.getAppRootFolder(), "resource"), "nls"), "app_names.properties");
		if(names.exists())
		{
			UnicodeProperties prop = new UnicodeProperties();
	  	    // Any exception while reading is swallowed, leaving appName null or as far as it got,
	  	    // and callers then fall back to the UIManager APPLICATION_NAME default.
	  	    try
	        {
	  	    	InputStream stream = new FileInputStream(names);
	  	    	InputStreamReader in = new InputStreamReader(stream, "UTF8");
	  	      prop.load(in);
	  	      
	  	      // The key is BOOK_ plus the user's language, e.g. BOOK_de; when that key is absent,
	  	      // BOOK_en is used.
	  	      appName = prop.getProperty("BOOK_"+Environment.getUserPreferences().getUserLang());
	  	      
	  	      if(appName == null)
	  	      {
	  	    	  appName = prop.getProperty("BOOK_en");
	  	      }
	        }
	        catch(Exception e)
	        {
	        }
		}
		
		return appName;
	}

	public void setApplicationTitle()
	{
		String appName = getApplicationName();
		setTitle(appName!=null?appName:(String)UIManager.getDefaults().getString("APPLICATION_NAME"));
	}
	
	public void setWindowTitle(String title)
	{
		StringBuffer sb = new StringBuffer();
		String appName = getApplicationName();
  	  
		sb.append(appName!=null?appName:(String)UIManager.getString("APPLICATION_NAME"));
  	  // Joins name and title with a spaced en dash, giving for example 'name – title'.
  	  sb.append(" "+'\u2013'+" ");
  	  sb.append(title);
  	  setTitle(sb.toString());
	}
	

    public void init(boolean silent)
	{
    	setApplicationTitle();
        // Closing the window does nothing by itself; the exit command, added as a window listener,
        // handles it.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(CommandContext.getInstance().getExitCommand());
        
        setSize(SizeCalculator.getInstance().getComponentSize("MainWindow"));
        setMinimumSize(SizeCalculator.getInstance().getMinComponentSize("MainWindow"));
        
        JLayeredPane layers = getLayeredPane();
        UIContext.getInstance().registerLayeredPane(layers);

        UIContext.getInstance().registerEditorsPanel(editorsPanel);
        UIContext.getInstance().registerTopPanel(topPanel);
		UIContext.getInstance().registerBottomPanel(bottomPanel);

        CommandContext.getInstance().setUndoHandler(fUndoManager);

        PictureEditor pictureEditor = new PictureEditor();

		pictureEditor.init();
		UIContext.getInstance().registerPictureEditor(pictureEditor);

        BookEditor bookEditor = new BookEditor(this);
		UIContext.getInstance().registerBookEditor(bookEditor);

		ModeController.getInstance().switchTo("com.bridevik.photobook.ui.mode.BookEditorMode");

		UIContext.getInstance().registerGridController(new GridController());

        menuBar.init();
        setJMenuBar(menuBar);

	    // Layout creates the DesktopScroller, whose constructor calls editorsPanel.fitToView, so
	    // the panel has its viewport parent only from this point.
	    layoutComponents();

	    bookEditor.getView().addPropertyChangeListener(this);

	    if(!silent)
	    {
	 	    display();

	 	    StartupDialog ask = new StartupDialog(this);
	 	    ask.show();
	    }
    }
    
    public void display()
    {
		// pack uses the overridden getPreferredSize, so the window takes SizeCalculator's
		// MainWindow size before being centered on screen.
		pack();
		center();
        setVisible(true);
        // A new listener is added on each display call; it revalidates the content pane whenever
        // the frame is resized.
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                getContentPane().validate();
            }
        });	    	    
    }

    private void layoutComponents()
    {
    	Container contentPane = new GradientBackground();
    	getRootPane().setContentPane(contentPane); 

    	contentPane.add(topPanel, BorderLayout.NORTH);
    	
     	DesktopPanel desktop = new DesktopPanel();
    	UIContext.getInstance().registerDesktop(desktop);
    	
        DesktopScroller scroller = new DesktopScroller(editorsPanel);
        desktop.addScroller(scroller);    	
    	contentPane.add(desktop);
    	
    	contentPane.add(bottomPanel, BorderLayout.SOUTH);	
    } 

    public void clearProject() 
	{
		UIContext.getInstance().getBookEditor().clearBook();
		// Detaches the book editor from the browse list's selection events before the list is
		// reset.
		topPanel.getBrowseBookPanel().getList().removeListSelectionListener(UIContext.getInstance().getBookEditor());
		topPanel.getBrowseBookPanel().resetList();
		topPanel.resetBrowser();
		bottomPanel.getImagePanel().resetList();

		setProject(null);
		setInternalBook(null);
	}
	
	private void updateLaF()
	{
		SwingUtilities.updateComponentTreeUI(this);
        pack();
	}

	private void center()
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1920x1080 screen and a 1200x800 window give the location (360, 140).
		setLocation((screen.width - getWidth())/2, (screen.height - getHeight())/2);
	}

  public void UpdateMenus(){updateMenus();}

	public void SetUndoMenu()
	{
	  
	  
	}

  public String getFilePostfix(){return null;}

  public File ActualSave(File in){return null;}

  public File saveFile(Component c){return null;}

  protected AutoUpdate getAutoUpdate(){return null;}

  public void registerCommand(SimpleCommand command){
    
    // The manager keeps command.copy() rather than the passed object.
    fUndoManager.registerCommand(command.copy());
      
		markForSave(kNeedSave);			
		updateMenus();
  }
  
  public void updateMenus()
  {
    CommandContext.getInstance().getUndoCommand().refresh();
    CommandContext.getInstance().getRedoCommand().refresh();
  }
        
  public void propertyChange(PropertyChangeEvent evt)
  {
  	// The property name is matched without regard to case.
  	if(evt.getPropertyName().equalsIgnoreCase("selection"))
  	{
			updateMenus();
  	}
  }  

  public void clearUndo()
  {
    // The CommandContext undo state is cleared even when no undo manager exists.
    if(fUndoManager != null)
    {
      fUndoManager.reset();
    }
    CommandContext.getInstance().clearUndo();
  }
  
  public void setUndoMenu(){}
  
  public File actualSave(File in){return null;}
  
	public Book getBook()
	{
		// Requires a project; after clearProject sets it to null, this call throws a
		// NullPointerException.
		return project.getBook();
	}

	public BookProject getProject()
	{
		return project;
	}

	public void setProject(BookProject project) 
	{
		this.project = project;
	}

	public Book getInternalBook()
	{
		return internalBook;
	}

	public void setInternalBook(Book internalBook) 
	{
		this.internalBook = internalBook;
	}

	public TopPanel getTopPanel() 
	{
		return topPanel;
	}
	
	public BottomPanel getBottomPanel()
	{
		return bottomPanel;
	}

	/**
	 * Always answers from SizeCalculator, so the value set in init through setMinimumSize is not
	 * what this returns.
	 */
	public Dimension getMinimumSize()
	{
		return SizeCalculator.getInstance().getMinComponentSize("MainWindow");
	}
	
	public Dimension getPreferredSize()
	{
		return SizeCalculator.getInstance().getComponentSize("MainWindow");
	}
	
	public Dimension getMaximumSize()
	{
		return SizeCalculator.getInstance().getMaxComponentSize("MainWindow");
	}	
}
