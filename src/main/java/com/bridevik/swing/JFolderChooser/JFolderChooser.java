/*
 * Gives a folder tree the showOpenDialog and showSaveDialog calls of JFileChooser: both show it in
 * a JOptionPane OK/Cancel dialog titled with the setTitle text and map the answer to
 * APPROVE_OPTION or CANCEL_OPTION. The save form wraps the tree in a panel with a button that
 * creates a subfolder of the current selection and then selects it.
 */
package com.bridevik.swing.JFolderChooser;

import com.bridevik.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Folder tree shown in a modal OK/Cancel dialog; the save form adds a button that makes a new
 * folder in the selected one. The results are JFileChooser's.
 */
public class JFolderChooser extends JFolderList
{
    String title = null;

    public JFolderChooser()
    {
        super();
        setPreferredSize(new Dimension(360, 400));
    }

    /**
     * A null directory keeps the current selection.
     */
    public void setCurrentDirectory(File dir)
    {
        if (dir != null)
            setSelectedFile(dir);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int showOpenDialog(Component parent)
    {
        return showDialog(parent, this);
    }

    public int showSaveDialog(Component parent)
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(this, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new JButton(new javax.swing.AbstractAction(Messages.getString("JFolderChooser.NewFolder")) {
            public void actionPerformed(ActionEvent e)
            {
                makeNewFolder();
            }
        }));
        panel.add(buttons, BorderLayout.SOUTH);
        return showDialog(parent, panel);
    }

    private int showDialog(Component parent, Component contents)
    {
        int ret = JOptionPane.showConfirmDialog(parent, contents, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Only OK with a folder selected approves; Cancel, closing the window, or OK with no
        // selection all give CANCEL_OPTION.
        return (ret == JOptionPane.OK_OPTION && getSelectedFile() != null) ? JFileChooser.APPROVE_OPTION : JFileChooser.CANCEL_OPTION;
    }

    /**
     * Does nothing without a selected parent or with a blank name; the name is trimmed. If mkdir
     * fails because the folder already exists, that folder is still selected.
     */
    private void makeNewFolder()
    {
        File parent = getSelectedFile();
        if (parent == null)
            return;
        String name = JOptionPane.showInputDialog(this, Messages.getString("JFolderChooser.FolderName"));
        if (name == null || name.trim().length() == 0)
            return;
        File folder = new File(parent, name.trim());
        if (folder.mkdir() || folder.isDirectory())
        {
            // Setting the same file view again builds a fresh FolderModel, dropping the cached
            // child lists so the new folder is listed before setSelectedFile looks for it.
            setFileView(fileView);
            setSelectedFile(folder);
        }
    }
}
