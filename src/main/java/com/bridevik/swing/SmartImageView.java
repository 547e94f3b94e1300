/*
 * Shows one image as a bordered panel: a DragableImageView on top, with an optional shortened
 * file-name label and an optional row holding rotate-left, "Change" and rotate-right buttons below
 * it. When an AsynchImageLoader is supplied, the constructor asks it for the image and passes this
 * panel as the LoaderNotifier, so the loader later calls updateImage to reload and repaint the
 * view. The starting rotation comes from a RotatedFile or from the metadata cache and is kept
 * apart from rotations the user adds with the buttons. The inner view's property events feed two
 * paths: file-name updates refresh the label, and image-list drops are re-fired from this panel to
 * its own listeners.
 */
package com.bridevik.swing;

import com.dordefen.shared.image.AsynchImageLoader;
import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.cache.ImageMetadataCache;
import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.ImageTypes;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SmartImageView extends SafeJPanel implements LoaderNotifier
{
	public static final String kImageListDropped = "ImageListDropped"; 
	
	//This is the main component of this class.
    DragableImageView imageView;
    Component parent;
    int id;
	String name;
    /**
     * Toolkit.getImage(String) reads these as file paths, so they resolve against the working
     * directory, not the classpath.
     */
    String rotateCCW = "resource/rotateCCW.png";
    String rotateCW = "resource/rotateCW.png";
    String rotateCancel = "resource/rotateCancel.png";
	AsynchImageLoader cache = null;
	ImageMetadataCache metadataCache = null;
	JLabel label = null;
	/**
	 * Rotation in degrees that came with the file; getNonFileBasedRotation subtracts it from the
	 * view's total.
	 */
	int fileBasedRotation = 0;
	/**
	 * While true, "updatefilename" events from the inner view leave the name and label unchanged.
	 */
	boolean nameFixed = false;
	/**
	 * Set by the first addPropertyChangeListener call, so the forwarding listener on the inner
	 * view is added at most once.
	 */
	boolean dropForwarding;

	public SmartImageView(int itsId, Dimension size, File file, String imageName, Component parent) 
	{
		this(itsId, size, file, imageName, parent, null, null);
	}

    public SmartImageView(int itsId, Dimension size, File file, String imageName, Component parent, AsynchImageLoader cache, ImageMetadataCache metadataCache) 
    {
        setBorder(BorderFactory.createEtchedBorder());
        this.id = itsId;
        this.parent = parent;
		this.name = imageName;
        
		BufferedImage image = null;
		 
		 int rotation = 0;
		 
		 this.cache = cache;
		 this.metadataCache = metadataCache;
		 
		 // Without a loader the view is built with a null image and rotation 0, and
		 // fileBasedRotation stays 0.
		 if (cache != null)
		 {
			 image = cache.loadImage(file, size, this);
			 if (image != null) 
			 {
				 if (file instanceof RotatedFile)
				 {
					 rotation = ((RotatedFile)file).getRotation();
				 } 
				 else
				 {
					 // Only reached when the loader returned an image, so a file that has not
					 // loaded yet starts at rotation 0 even if its metadata says otherwise.
					 rotation = metadataCache.getRotation(file);
				 }
			 }
		 }
        this.fileBasedRotation = rotation;
        imageView = new DragableImageView(size, file, image, rotation);
        
        imageView.addPropertyChangeListener(new PropertyChangeListener() 
        {
            public void propertyChange(PropertyChangeEvent evt) 
            {
                if (evt.getPropertyName().equalsIgnoreCase("updatefilename"))
                {
                	if (!isNameFixed())
                	{
                    // The name follows the file now held by the inner view; the label is only
                    // rewritten if buildPanel has created one.
                    name = imageView.GetFile().getName();
                    if (label != null)
                    {
                        setImageName(name);
                    }
                }
                }
            }
        });
        imageView.setBackground(Color.white);

        buildPanel(true, true);  
    }

    
    
    /**
     * Called back by the loader passed to the constructor; it requests the image again at the
     * view's maximum size and repaints, so a repeated load can serve the now-available image.
     */
    public void updateImage(int status, String msg, File file) 
    {
        // reload the image into the view
        if (cache != null)
        {
        	this.imageView.SetImage(cache.loadImage(file, imageView.getMaximumSize(), this));
        }
        imageView.repaint();
    }
    
	private void buildPanel(boolean hasButtons, boolean showLabel)
	{
		// Clearing first lets resetUI rebuild the panel with a different choice of label and
		// buttons without leaving duplicates.
		removeAll();

		setLayout(new BorderLayout(1,1));

		JPanel items = JFactory.newJPanel();
		items.setLayout(new BorderLayout(1,1));
		add(items, "Center");
		items.add(SwingTools.wrapAtNaturalSize(imageView), "North");

		if (showLabel)
		{
	        // A new label is made on each rebuild, so the field always points at the label
	        // currently shown.
	        label = JFactory.newJLabel();

	        setImageName(name);
	        Font font = label.getFont();
	        label.setFont(new Font(font.getName(), font.getStyle(), 10));
	        items.add(label,"Center");
	        
	        items.add(SwingTools.wrapAtNaturalSize(SwingTools.wrapInFlowLayout(label, 1, 1)), "Center");
		}

        if (hasButtons)
        {
	        JPanel buttonsPanel = JFactory.newJPanel();
	        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
	        
	        Image ccwImage = getToolkit().getImage(rotateCCW);
	        // Both rotate icons are scaled to 16 by 16 pixels so the borderless buttons stay small
	        // next to the "Change" button.
	        ccwImage = ccwImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
	        JButton ccw = JFactory.newJButton(new ImageIcon(ccwImage), Messages.getString("SmartImageView.RotateCounterClockwise"), new ActionListener() 
	        {
	            // Rotate by -90 degrees, counter-clockwise; the button on the other side rotates
	            // by +90.
	            public void actionPerformed(ActionEvent e) 
	            {rotate(-90);}});

	        buttonsPanel.add(SwingTools.wrapAtNaturalSize(ccw));
	        
	        // Removing fill, border, margin and opacity leaves only the icon visible on the
	        // button.
	        ccw.setContentAreaFilled(false);
	        ccw.setBorderPainted(false);
	        ccw.setOpaque(false);
	        ccw.setMargin(new Insets(0,0,0,0));
			ccw.setBorder(null);
	        
	        JButton button = JFactory.newJButton(
	        		Messages.getString("SmartImageView.Change"), null, 
	        		null, Messages.getString("SmartImageView.ReplaceImage"), 
	        		null, new ActionListener(){public void actionPerformed(ActionEvent e){selectFile();}}, new Insets(1, 2, 1, 2));
	        Porting.getPorting().setButtonBackground(button, new Color(240, 240, 240));
			Porting.getPorting().setToolbarButtonsBorder(button);
			button.setForeground (new Color (39, 64, 139));
	        Font f = UIManager.getFont("Menu.font");
	        if (f != null){
		        button.setFont(f);
	        }
	        buttonsPanel.add(SwingTools.wrapAtNaturalSize(button));
	
	        Image cwImage = getToolkit().getImage(rotateCW);
	        cwImage = cwImage.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
	        JButton cw = JFactory.newJButton(new ImageIcon(cwImage), Messages.getString("SmartImageView.RotateCounterClockwise"), new ActionListener() 
	        {
	            public void actionPerformed(ActionEvent e) 
	            {rotate(90);}});
	
	        cw.setContentAreaFilled(false);
	        cw.setBorderPainted(false);
	        cw.setOpaque(false);
	        cw.setMargin(new Insets(0,0,0,0));
			cw.setBorder(null);
	        buttonsPanel.add(SwingTools.wrapAtNaturalSize(cw));
	        
	        items.add(buttonsPanel,"South");
        }
	}

	/**
	 * Names longer than 16 characters are cut to their first 15 characters plus "...", so a
	 * 20-character name shows as 18 characters; label must already exist.
	 */
	private void setImageName(String text)
	{
		String name = text;
		
		if (text.length()> 16)
		{
			name = name.substring(0, 15) + "...";
		}
		label.setText(name);
	}
	public void resetUI(boolean showButtons, boolean showLabel)
	{
		buildPanel(showButtons, showLabel);
	}
    
    public int getID()
    {
		return id;
	}
    
    public File getFile()
    {
        return imageView.GetFile();
    }
    
    public void setFile(File file, int fileBasedRotation)
    {
        this.fileBasedRotation = fileBasedRotation;
        imageView.setFile(file,fileBasedRotation);
    }
    /**
     * Unlike setFile(File, int), this form leaves fileBasedRotation unchanged.
     */
    public void setFile(File file)
    {
        imageView.SetFile(file);
    }
    
    /**
     * Opens a chooser limited to the default image filter with an image preview; on cancel nothing
     * changes, otherwise the view gets the file and the label shows its name.
     */
    private void selectFile() 
    {
        MyFileFilter[] filter = {ImageTypes.GetDefaultImageFileFilter()};
        
        File file = MyJFileChooser.openFile(parent, null, Messages.getString("SelectFile"), filter, 
    			filter[0], new ImagePreview());
        if (file != null)
        {
        	imageView.SetFile(file);
        	name = file.getName();
        	setImageName(name);
        }
    }
    
    /**
     * The rotation the user added on top of the file's own, e.g. view rotation 180 with file
     * rotation 90 gives 90.
     */
    public int getNonFileBasedRotation()
    { return getRotation() - getFileBasedRotation();}
    
    /**
     * This field is set by the constructor and by setFile(File, int); otherwise it stays 0.
     */
    public int getFileBasedRotation()
    { return fileBasedRotation;}
    
    public int getRotation()
    {
        return imageView.getRotation();
    }
    
    public void setRotation(int degree)
    {
        imageView.setRotation(degree);
    }
    
    public void rotate(int degree) 
    {
        imageView.rotate(degree);
    }
    
    
    public DragableImageView getImageView()
    {
        return imageView;
    }

    /**
     * Re-fires a drop from the inner view with this panel as old value and the dropped list as new
     * value, so listeners can tell which panel received it; a bad event value is only logged.
     */
    private void multiImageDrag(PropertyChangeEvent evt)
    {
        try
        {
            if (evt.getPropertyName().equalsIgnoreCase(kImageListDropped))
            {
                firePropertyChange(kImageListDropped, this, (List)evt.getNewValue());
            }
        }
        catch (Exception e)
        {
			Debug.debug("multiImageDrag PropertyChangeEvent error?");
        }
    }
    
    /**
     * The first registration also adds a single forwarding listener on the inner view, so each
     * drop is forwarded once.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener list)
    {
        super.addPropertyChangeListener(list);

        if (dropForwarding)
            return;
        dropForwarding = true;
        imageView.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                multiImageDrag(evt);
            }
        });

    }

	public boolean isNameFixed()
	{
		return nameFixed;
	}

	public void setNameFixed(boolean nameFixed)
	{
		this.nameFixed = nameFixed;
	}
}
