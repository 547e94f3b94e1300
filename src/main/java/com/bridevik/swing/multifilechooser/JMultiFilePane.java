/*
 * Builds a multi-file picker with a folder tree on the left and a thumbnail list of the chosen
 * folder on the right, optionally split with a picture pane. A toolbar with select/deselect
 * buttons, a sort combo and a zoom slider sits above both. The parts talk through property change
 * events: the tree sends its events to directoryListPane, "newFileSelected" from the list
 * refreshes the two info labels, and "DirectorySelected" is passed back to the tree. As a
 * ProgressReporter the pane shows the list's messages in progressPanel until finish() clears them.
 */
package com.bridevik.swing.multifilechooser;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.menus.JSizeSlider;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.ProgressReportPanel;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.imaging.ImageUtils;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JMultiFilePane extends JPanel implements ProgressReporter
{
	private static final Dimension kMinSize = new Dimension(144,72);
	/**
	 * Index into the three-entry sort combo, in the order of the list built in the constructor. It
	 * is static and the combo listener overwrites it, so any pane created later in the same run
	 * starts with the last order picked in any pane.
	 */
	public static int kDefaultSorting = PrivateLabelManager.getDefaukrSortOrder();
	/**
	 * This is the file list browser.
	 */
	JFileTree fileListPane;
	JScrollPane pictureScrollPane;

	/**
	 * This shows the files in the selected folder.
	 */
	JDirectoryList directoryListPane;
	JComponent rightPane;
	JComponent splitPane;
	JComboBox sort;
	JSizeSlider zoom;
	JLabel fileInfo;
	JLabel targetInfo;
	JPanel progressPanel;
	/**
	 * A value of 0 or less means there is no target; the selection label then uses the message
	 * without the "out of" count.
	 */
	int	   targetImages = -1;
	ImageMetadataCache metadataCache;
	/**
	 * Create a multi-file-selection pane.
	 */
	public JMultiFilePane(File dir)
	{
		// Passes -1 for no target, and null for the loader and metadata cache; these go straight
		// to JDirectoryList.factoryMethod and ImageUtils.getComparator.
		this(dir, -1,null,null);
	}

	/**
	 * Create a multi-file-selection pane.
	 */
	public JMultiFilePane(File dir, int targetImages,AsynchImageLoader cache,ImageMetadataCache metadataCache)
	{
		// The split type 0 is ignored because no picture pane is built when showPicturePane is
		// false.
		this(dir, false, 0, targetImages,cache,metadataCache);
	}

	/**
	 * Create a multi-file-selection pane.
	 */
	public JMultiFilePane(File dir,boolean showPicturePane,int picturePanleSplitType, int target,AsynchImageLoader cache,ImageMetadataCache metadataCache)
	{
		super();
		// Must be stored before getComparator is called further down, because getComparator passes
		// this cache to ImageUtils.
		this.metadataCache=metadataCache;
		targetImages = target;
		JPanel picturePanel = JFactory.newJPanel();
		picturePanel.add(JFactory.newJLabel(Messages.getString("JMultiFilePane.picture")));
		pictureScrollPane = new JScrollPane(picturePanel);
		pictureScrollPane.setMinimumSize(kMinSize);
		directoryListPane = JDirectoryList.factoryMethod(cache,metadataCache);
		directoryListPane.setProgressReporter(this);
		directoryListPane.setOpaque(false);
		// Shows the file name, with its pixel size added for regular files (for example "a.jpg
		// (640 x 480)"). If reading the size throws, only the name is shown. The second label
		// shows the number of selected files, and shows it against targetImages when a target is
		// set.
		directoryListPane.addPropertyChangeListener(new PropertyChangeListener()
		{

			public void propertyChange(PropertyChangeEvent evt)
			{
				if (evt.getPropertyName().equalsIgnoreCase("newFileSelected"))
				{
					// The event's new value must be a File, or the cast throws.
					File f = (File)evt.getNewValue();
					String info = f.getName();
					try
					{
						if (f.isFile())
						{
							Dimension size = Imaging.getImageSize(f);
							info = info + " (" +size.width+" x "+size.height+")";
						}
					}
					catch(Exception ex)
					{
						
					}
					fileInfo.setText(info);
					int selected = directoryListPane.getSelectedFiles().size();
					// The counts are boxed because Messages takes them as an Object array of
					// format parameters.
					Object[]params={new Integer(selected),new Integer(targetImages)};
					String selectedInfo;
					if (targetImages>0)
					 selectedInfo = Messages.getString("JMultiFilePane.imagesSelectedOutOf",params);
					else
					 selectedInfo = Messages.getString("JMultiFilePane.imagesSelected",params);
					targetInfo.setText(selectedInfo);
				}
			}});
		
		directoryListPane.addPropertyChangeListener(new PropertyChangeListener()
		{

			public void propertyChange(PropertyChangeEvent evt)
			{
				// fileListPane is only assigned near the end of the constructor; the field is read
				// when the event arrives, not when the listener is created.
				if (evt.getPropertyName().equalsIgnoreCase("DirectorySelected"))
					fileListPane.directorySelected((File)evt.getNewValue());
				
			}});
		

		JScrollPane dirView = new JScrollPane(directoryListPane);
		dirView.setOpaque(false);
		dirView.setMinimumSize(kMinSize);
		JPanel dirWithToolsPanle = JFactory.newJPanel();
		dirWithToolsPanle.setLayout(new BorderLayout());
		JPanel topPanel = JFactory.newJPanel();
		topPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		JPanel toolsPanel = JFactory.newJPanel();
		toolsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JPanel seelctButtons = JFactory.newJPanel();
		// GridLayout with zero rows and two columns lays out the select and deselect buttons side
		// by side.
		seelctButtons.setLayout(new GridLayout(0,2));
		toolsPanel.add(seelctButtons);
		
		// UIManager can return null for this key, so each button only takes the font when it
		// exists.
		Font f = UIManager.getFont("Menu.font");
		// The path is relative, so it resolves against the working directory, whereas the zoom
		// icons below are looked up under the application root folder.
		ImageIcon icon =  new ImageIcon(getToolkit().getImage("resource/tick.png"));		
		JButton selectButton = JFactory.newJButton(Messages.getString("JMultiFilePane.SelectAll"),icon, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				directoryListPane.selectAll();
			}});
		Porting.getPorting().setButtonBackground(selectButton,new Color(240,240,240));
		Porting.getPorting().setToolbarButtonsBorder(selectButton);
		
		selectButton.setMargin(new Insets(3, 3, 3, 3));
		if (f != null) selectButton.setFont(f);
		seelctButtons.add(selectButton);

		
		icon =  new ImageIcon(getToolkit().getImage("resource/untick.png"));		
		JButton deselectButton = JFactory.newJButton(Messages.getString("JMultiFilePane.DeselectAll"),icon, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				directoryListPane.deselectAll();
			}});
		Porting.getPorting().setButtonBackground(deselectButton,new Color(240,240,240));
		Porting.getPorting().setToolbarButtonsBorder(deselectButton);
		seelctButtons.add(deselectButton);
		deselectButton.setMargin(new Insets(3, 3, 3, 3));
		if (f != null) deselectButton.setFont(f);
		
		
		icon =  new ImageIcon(getToolkit().getImage("resource/sort.png"));		
		JLabel sortLabel = JFactory.newJLabel(icon);
		toolsPanel.add(sortLabel);
		String[] list = {Messages.getString("ByDateOld2New"), Messages.getString("ByDateNew2Old"),Messages.getString("ByName")};

		
		sort = JFactory.newJComboBox(list);
		// The selection is set before the listener is added, so no event fires here; the next line
		// applies the comparator directly instead.
		sort.setSelectedIndex(kDefaultSorting);
		toolsPanel.add(sort);
	    directoryListPane.setSortingOrder(getComparator(kDefaultSorting));
		sort.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						// The combo index is turned into a comparator by ImageUtils, together with
						// the metadata cache, and is also saved as the static default.
						int order = ((JComboBox)evt.getSource()).getSelectedIndex();
						directoryListPane.setSortingOrder(getComparator(order));
						kDefaultSorting = order;
					}  
				}  );
		

		zoom = new JSizeSlider();
		zoom.setFocusable(false);
		File resources = new File(Porting.getPorting().getAppRootFolder(), "resource");
		zoom.setCurentSize(1.0d);
		// The slider is wrapped with zoom-out and zoom-in icons only when both image files exist;
		// otherwise the bare slider is added.
		if (new File(resources, "zoomOut.png").exists() && new File(resources, "zoomIn.png").exists())
			toolsPanel.add(zoom.wrap(true, new File(resources, "zoomOut.png"), Messages.getString("JMultiFilePane.ZoomOut"), new File(resources, "zoomIn.png"), Messages.getString("JMultiFilePane.ZoomIn")));
		else
			toolsPanel.add(zoom);
		zoom.addChangeListener(new ChangeListener()
		{

			public void stateChanged(ChangeEvent e)
			{
				// The ratio scales the static 96x96 base size shared by all thumbnail cells, so
				// 1.5 gives 144x144 cells. The list cell size is then reset and the pane is laid
				// out and repainted again.
				double newSize = ((JSizeSlider)e.getSource()).getCurentSize();
				SelctionImage.setScreenSize(newSize);
				directoryListPane.setFixedListCellSize();
				JMultiFilePane.this.invalidate();
				JMultiFilePane.this.repaint();
			}});
		
		topPanel.add(toolsPanel);
		
		JPanel infoPanel = JFactory.newJPanel();
		infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		infoPanel.setOpaque(false);
		JPanel messagePanel = JFactory.newJPanel();
		// Two rows: the file name and size above, the selection count below.
		messagePanel.setLayout(new GridLayout(2,0));
		messagePanel.setOpaque(false);
		fileInfo = JFactory.newJLabel("   ");
		fileInfo.setOpaque(false);
		messagePanel.add(fileInfo);
		targetInfo = JFactory.newJLabel("   ");
		targetInfo.setOpaque(false);
		messagePanel.add(targetInfo);
		infoPanel.add(messagePanel);
		
		
		progressPanel = JFactory.newJPanel();
		progressPanel.setOpaque(false);
		progressPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		infoPanel.add(progressPanel);
		topPanel.add(infoPanel);
		dirWithToolsPanle.add(dirView,BorderLayout.CENTER);
		dirWithToolsPanle.setOpaque(false);
		topPanel.setOpaque(false);
		// When true, the thumbnail list and the picture pane are split in the orientation given by
		// picturePanleSplitType.
		if (showPicturePane)
		 rightPane = new JSplitPane(picturePanleSplitType,dirWithToolsPanle,pictureScrollPane);
		else
			rightPane = dirWithToolsPanle;
		
		fileListPane = JFileTree.factoryMethod(null,dir);
		// Registers the list as a listener on the tree, so folder changes in the tree reach the
		// thumbnail list.
		fileListPane.addPropertyChangeListener(directoryListPane);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,fileListPane,rightPane);
		this.setLayout(new BorderLayout());
		this.add(topPanel,BorderLayout.NORTH);
		this.add(splitPane,BorderLayout.CENTER);
		setSize(400,300);
		this.setPreferredSize(new Dimension(400,300));
		// A null dir falls back to the chooser's default directory inside openTree.
		openTree(dir);
	}	
	
	
	 /**
	  * Each call adds a new ProgressReportPanel, so messages pile up side by side in progressPanel
	  * until finish() removes them all.
	  */
	 public void setMessage(String message)
	 {
		 ProgressReportPanel progress = new ProgressReportPanel();
		 progress.setMessageDuration(500);
		 progress.setOpaque(false);
		 progress.setMessage(message);
		 JLabel mLabel = progress.getMessageLabel();
		 Font messageFont = new Font(Font.SANS_SERIF, Font.BOLD, 12);
		 mLabel.setFont(messageFont);
		 progressPanel.add(progress);
		 this.repaint();
	 }
	 
	 /**
	  * The value is ignored; each message gets the fixed 500 duration set in setMessage.
	  */
	 public void setMessageDuration(long time)
	 {
		
	 }

	 public void finish()
	 {  
	   progressPanel.removeAll(); 
	 } 

	private Comparator getComparator()
	{

		int sortingType = sort.getSelectedIndex();
		return getComparator(sortingType);		
	}
	
	/**
	 * sortingType is a combo index and is passed through unchanged together with the metadata
	 * cache.
	 */
	private Comparator getComparator(int sortingType)
	{
		return ImageUtils.getComparator(sortingType, metadataCache);
	}

	private void openTree(File dir)
	{
		if (dir == null)
			dir =  MyJFileChooser.getDefautDirectory();
		fileListPane.openInDir(dir);
	}
	public List getSelectedFiles()
	{
		return directoryListPane.getSelectedFiles();
	}
	public void setSelectedFiles(ArrayList files)
	{
	    directoryListPane.setSelectedFiles(files);	
		
	}
	public void parentResized(Dimension newSize)
	{
		// For example, a parent of 800x600 gives the split pane 792x592.
		Dimension nSize = new Dimension(newSize.width-8,newSize.height-8); // leave a small margin around the split pane
		splitPane.setPreferredSize(nSize);
		splitPane.setMaximumSize(nSize);
		splitPane.setSize(nSize);
	}
	public void aboutToClose()
	{
		directoryListPane.aboutToClose();
		
	}


	/**
	 * The status is ignored; only the no-argument finish() clears the progress panel.
	 */
	@Override
	public void finish(boolean status)
	{
		
	}
}
