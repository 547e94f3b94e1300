/*
 * Shows the file system as a JTree whose model lists a node's children on first request and caches
 * them per node. The hidden root is an empty string whose children are the file system roots;
 * every node below it is the ShellFolder of a folder. Setting a FileView installs a fresh model,
 * so its names, icons and traversal rules apply and the cache starts empty. setSelectedFile walks
 * down from the file system root through the model to reach a file, and firstTimeShowing has the
 * selection scrolled to and re-announced through valueChanged once the panel first appears.
 */
package com.bridevik.swing.JFolderChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

import sun.awt.shell.ShellFolder;

/**
 * Tree of the folders of the file system, one ShellFolder per node under a hidden root that holds
 * the file system roots; subclasses hear selection changes through valueChanged.
 */
public class JFolderList extends JPanel implements TreeSelectionListener
{
    protected JTree jTree1;
    /**
     * While null, names come from the system file system view, no custom icon is set and no folder
     * is filtered as non-traversable.
     */
    FileView fileView = null;
    FolderModel model = new FolderModel();

    public JFolderList()
    {
        super(new BorderLayout());
        jTree1 = new JTree(model);
        jTree1.setRootVisible(false);
        jTree1.setShowsRootHandles(true);
        jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        jTree1.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                // Only File nodes get file names; the root string keeps the default rendering.
                if (value instanceof File)
                {
                    File f = (File)value;
                    FileSystemView fsv = FileSystemView.getFileSystemView();
                    String name = fileView != null ? fileView.getName(f) : fsv.getSystemDisplayName(f);
                    // A null or empty display name falls back to the full path.
                    setText(name == null || name.length() == 0 ? f.getPath() : name);
                    // A null icon from the file view keeps the renderer's default folder icon.
                    if (fileView != null && fileView.getIcon(f) != null)
                        setIcon(fileView.getIcon(f));
                }
                return this;
            }
        });
        jTree1.addTreeSelectionListener(this);
        add(new JScrollPane(jTree1), BorderLayout.CENTER);
    }

    /**
     * JTree.setModel clears the tree's selection, so callers reselect afterwards, as makeNewFolder
     * does.
     */
    public void setFileView(FileView fileView)
    {
        this.fileView = fileView;
        model = new FolderModel();
        jTree1.setModel(model);
    }

    /**
     * Builds the chain from the file system root down to the file, e.g. /a/b gives [/, /a, /a/b],
     * then matches each step against the children the model lists under the previous one. Matching
     * stops at the first step not listed, such as a hidden or filtered folder, leaving the deepest
     * matched ancestor selected.
     */
    public void setSelectedFile(File file)
    {
        List chain = new ArrayList();
        for (File f = file.getAbsoluteFile(); f != null; f = f.getParentFile())
            chain.add(0, f);
        TreePath path = new TreePath(model.getRoot());
        for (int i = 0; i < chain.size(); i++)
        {
            Object node = model.find(path.getLastPathComponent(), (File)chain.get(i));
            if (node == null)
                break;
            path = path.pathByAddingChild(node);
        }
        // A path count of 1 means only the hidden root matched, so the selection is left
        // unchanged.
        if (path.getPathCount() > 1)
        {
            jTree1.setSelectionPath(path);
            jTree1.scrollPathToVisible(path);
        }
    }

    public File getSelectedFile()
    {
        TreePath tp = jTree1.getSelectionPath();
        return tp == null ? null : (File)tp.getLastPathComponent();
    }

    /**
     * Empty hook; subclasses override it to react to selection changes, including the event
     * firstTimeShowing sends.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
    }

    /**
     * The listener removes itself on the first hierarchy change that leaves the panel showing, so
     * it acts once; scrolling only has an effect on a shown tree. The event it sends has no old
     * lead and the current path as the new lead.
     */
    protected void firstTimeShowing()
    {
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e)
            {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
                {
                    removeHierarchyListener(this);
                    TreePath tp = jTree1.getSelectionPath();
                    if (tp != null)
                    {
                        jTree1.scrollPathToVisible(tp);
                        valueChanged(new TreeSelectionEvent(jTree1, tp, true, null, tp));
                    }
                }
            }
        });
    }

    class FolderModel implements TreeModel
    {
        /**
         * Identity matters: getChildren uses == against this object to tell the root from folders.
         */
        Object root = "";
        /**
         * Child arrays keyed by node; entries are never removed, so showing new folders takes a
         * new model, as setFileView builds.
         */
        Map children = new HashMap();

        /**
         * The root's children are the file system roots in listed order, with no directory or
         * hidden check; deeper levels keep only non-hidden directories, sorted by name ignoring
         * case. At every level, entries the file view marks not traversable and files with no
         * ShellFolder are dropped. When listFiles returns null the node gets an empty array.
         */
        File[] getChildren(Object parent)
        {
            File[] result = (File[])children.get(parent);
            if (result == null)
            {
                File[] files = parent == root ? File.listRoots() : ((File)parent).listFiles();
                List folders = new ArrayList();
                for (int i = 0; files != null && i < files.length; i++)
                {
                    File f = files[i];
                    if (parent != root && (!f.isDirectory() || f.isHidden()))
                        continue;
                    if (fileView != null && fileView.isTraversable(f) == Boolean.FALSE)
                        continue;
                    try
                    {
                        folders.add(ShellFolder.getShellFolder(f));
                    }
                    catch (FileNotFoundException ex)
                    {
                    }
                }
                result = (File[])folders.toArray(new File[folders.size()]);
                if (parent != root)
                {
                    Arrays.sort(result, new Comparator() {
                        public int compare(Object o1, Object o2)
                        {
                            return ((File)o1).getName().compareToIgnoreCase(((File)o2).getName());
                        }
                    });
                }
                children.put(parent, result);
            }
            return result;
        }

        /**
         * Linear search of the cached children, listing them first if needed.
         */
        Object find(Object parent, File file)
        {
            File[] list = getChildren(parent);
            for (int i = 0; i < list.length; i++)
            {
                if (list[i].equals(file))
                    return list[i];
            }
            return null;
        }

        public Object getRoot()
        {
            return root;
        }

        public Object getChild(Object parent, int index)
        {
            return getChildren(parent)[index];
        }

        public int getChildCount(Object parent)
        {
            return getChildren(parent).length;
        }

        /**
         * Always false, so folders are not listed just to decide whether to draw an expand handle;
         * an empty folder's handle opens to nothing.
         */
        public boolean isLeaf(Object node)
        {
            return false;
        }

        public int getIndexOfChild(Object parent, Object child)
        {
            return Arrays.asList(getChildren(parent)).indexOf(child);
        }

        public void valueForPathChanged(TreePath path, Object newValue)
        {
        }

        /**
         * Listeners are not kept, so the model never reports changes; updates come from installing
         * a new model.
         */
        public void addTreeModelListener(TreeModelListener l)
        {
        }

        public void removeTreeModelListener(TreeModelListener l)
        {
        }
    }
}
