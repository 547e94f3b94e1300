/*
 * Reads an image file once when constructed and sets the panel's preferred and maximum size to the
 * image's pixel size. Each paint draws the image through ImageView.DrawImage into that rectangle,
 * after the normal panel painting.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.imaging.Imaging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JLabel;

public class BackgroungJPanel extends SafeJPanel
{    
    BufferedImage background;
    Rectangle location;
    
    public BackgroungJPanel(File backgroundFile)   
    {
        try
        {
            background = Imaging.getBufferedImage(backgroundFile);
            location = new Rectangle(0, 0, background.getWidth(), background.getHeight());
            setLayout(new BorderLayout());
            
            Dimension dim = new Dimension(location.width, location.height);
            setMaximumSize(dim);
            setPreferredSize(dim);
        }
        catch(Exception e)
        {
            background = null;
        }
    }
    
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (background != null)
        {
           ImageView.DrawImage(g, false, background, location, 1.0f, JLabel.CENTER);
        }
    }
    
    public Rectangle getLocationRect()
    {
        return location;
    }
    
}
