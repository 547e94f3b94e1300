package com.bridevik.swing.JFolderChooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileView;

/**
 * FileView that passes every call to the look and feel's own file view, taken from a throwaway
 * JFileChooser created at construction time.
 */
public class LookAndFeelFileView extends FileView 
{
    FileView fv;

    /**
     * Uses the file view of the current look and feel's file chooser.
     **/
    public LookAndFeelFileView()
    {
        JFileChooser fc = new JFileChooser();
        // The view is captured once, so a later change of look and feel is not picked up by this
        // instance.
        fv = fc.getUI().getFileView(fc);
    }
    /**
     * @see FileView#getName
     **/
    @Override
    public String getName(File f)
    {
        return fv.getName(f);
    }
    /**
     * @see FileView#getDescription
     **/
    @Override
    public String getDescription(File f)
    {
        return fv.getDescription(f);
    }
    /**
     * @see FileView#getTypeDescription
     **/
    @Override
    public String getTypeDescription(File f)
    {
        return fv.getTypeDescription(f);
    }
    /**
     * @see FileView#getIcon
     **/
    @Override
    public Icon getIcon(File f)
    {
        return fv.getIcon(f);        
    }
    /**
     * @see FileView#isTraversable
     **/
    @Override
    public Boolean isTraversable(File f)
    {
        return fv.isTraversable(f);
    }
}
