/*
 * Folder tree that reports each selected folder as a "DirectorySelected" property change carrying
 * a ShellFolder, and records that folder as MyJFileChooser's default directory. In store-system
 * mode, restricted drives are shown as not traversable, and the starting folder is taken from the
 * first traversable root with contents.
 */
package com.bridevik.swing.multifilechooser;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.swing.JFolderChooser.JFolderList;
import com.bridevik.swing.JFolderChooser.SystemFileView;
import com.bridevik.swing.MyJFileChooser;

import java.awt.Dimension;
import java.io.File;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

import sun.awt.shell.ShellFolder;

public class JFileTree extends JFolderList {

	public final static String kDirectorySelected = "DirectorySelected"; 
    public JFileTree(File base,File dir) {
		super();
		setupFolderListDefaults(this,dir);
		firstTimeShowing();
		setMinimumSize(new Dimension(144,96));
	}

	public static boolean driveAccsesRestricted(File dir) {
		return  PrivateLabelManager.isRestrictedDrive(dir);
	}

	/**
	 * Roots are scanned from last to first; with roots A, C, D and D restricted, the start is the
	 * first entry listed under C. Any exception keeps the given dir.
	 */
	public static void setupFolderListDefaults(JFolderList folderList, File dir) {
		File startDir = dir;
		if (PrivateLabelManager.inStoreSystem()) {
			class myFileView extends SystemFileView {
				public myFileView(){}
				public Boolean isTraversable(File f){
					return (driveAccsesRestricted(f)?Boolean.FALSE:Boolean.TRUE);
				}
			}
			
			myFileView fileView = new myFileView();
			folderList.setFileView(fileView);
			
			try {
				File[] roots = File.listRoots();
				for (int i=roots.length-1; i>=0; i--) {
					// The identity test works because isTraversable returns the Boolean.TRUE
					// constant itself.
					if (fileView.isTraversable(roots[i]) == Boolean.TRUE) {
						File[] files = roots[i].listFiles();
						if (files!=null && files.length>0) {
							startDir = files[0];
							break;
						}
					}
				}
			} catch (Exception ex) {
			}
		} 
		// A null start leaves the folder list's selection as it was.
		if (startDir!=null) {
			folderList.setSelectedFile(startDir);
		}
	}

	protected boolean showFolderCheckBox() {
        return false;
    }
	/**
	 * The last path component must be a ShellFolder, or the cast fails.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		
		TreePath tp = jTree1.getSelectionPath();
		boolean ok = (tp != null && tp.getLastPathComponent() != null);
		if (ok) {
			ShellFolder f = (ShellFolder) tp.getLastPathComponent();
			// With a null old value the change always fires, even when the same folder is chosen
			// twice in a row.
			firePropertyChange(kDirectorySelected,null,f);
			MyJFileChooser.setDefautDirectory(f);
		}
	}
	
	public static JFileTree factoryMethod(File base, File dir) {
		JFileTree tree =  new JFileTree(base,dir);
		return tree;
		}
	public void  openInDir(File dir) {}
	public void directorySelected(File dir) {}
}
