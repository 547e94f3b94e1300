package com.bridevik.swing.JFolderChooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * FileView that takes names, icons and traversability from the system's file system view.
 */
public class SystemFileView extends FileView
{
    FileSystemView fsv = FileSystemView.getFileSystemView();

    public String getName(File f)
    {
        return fsv.getSystemDisplayName(f);
    }

    public Icon getIcon(File f)
    {
        return fsv.getSystemIcon(f);
    }

    /**
     * JFolderList drops a folder only when this returns Boolean.FALSE; a null answer keeps it.
     */
    public Boolean isTraversable(File f)
    {
        return fsv.isTraversable(f);
    }
}
