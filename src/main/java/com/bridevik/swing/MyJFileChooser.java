package com.bridevik.swing;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.swing.JFolderChooser.JFolderChooser;
import com.bridevik.swing.JFolderChooser.SystemFileView;
import com.bridevik.swing.multifilechooser.JFileTree;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.porting.Porting;

import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public abstract class MyJFileChooser {
  /**
   * Selection modes for MyFileChooser.approveSelection; kModeNone applies no existence check.
   */
  private static final boolean kUSE_FILE_DIALOG = true;

  private static final int kModeNone			= 0;
  private static final int kModeVerifyOverwrite	= 1;
  private static final int kModeNoOverwrite		= 2;
  private static final int kModeMustExist		= 3;

	/**
	 * Settings keys under which the last save and open folders are remembered separately.
	 */
	private static final String kLastSavedFolder = "last_saved";
	private static final String kLastOpenedFolder = "last_opened";

	public static File getDefautDirectory() {
		return getInitialFolder(null, kLastOpenedFolder);
	}

	public static void setDefautDirectory(File file) {
		setResult(file, kLastOpenedFolder);
	}

	private static void setResult(File file, String type){
    // Missing or nonexistent files are ignored so the remembered folder is never overwritten with
    // a path that does not exist.
    if (file == null || !file.exists()) {
			return;
    }

    file = file.getAbsoluteFile();
    // only save the folder of the file (in case a file was selected and not a folder)
    File last_folder = file.isDirectory() ? file : file.getParentFile();

    MySettings settings = BridevikUtils.GetSettings();
    settings.put(type, last_folder);
    // Settings are written out at once so the folder survives a restart.
    BridevikUtils.SaveSettings();

  }

	/**
	 * Fallback order: an existing passed-in file or folder, then the remembered folder, then the
	 * system default folder, then user.home, then ".". A nonexistent passed-in file falls through
	 * to the remembered folder.
	 */
	private static File getInitialFolder(File file, String type){
		// if an existing file is passed in then use its path
		if ((null != file) && file.exists()) {
			if (file.isFile()) {
				return file.getAbsoluteFile().getParentFile();
			} else if (file.isDirectory()) {
				return file;
			}
		}

		MySettings settings = BridevikUtils.GetSettings();

		// 1) if some file was previously selected then use it
    File result = settings.getFile(type);
    if ((null != result) && result.exists() && result.isDirectory()) {
      return result;
    }

    // 2) try to get the default system directory
    File defaultFolder = FileSystemView.getFileSystemView().getDefaultDirectory();
    if (defaultFolder != null) {
      return defaultFolder;
    }

    // 3) try the user.home folder
    String user_home = System.getProperty("user.home");
    if (user_home != null) {
      File result1 = new File(user_home);
      if (result1.exists() && result1.isDirectory()) {
        return result1;
      }
    }

    // as the last attempt use the current folder
    return new File(".");
  }

	private static class MyFileChooser extends JFileChooser {
  	private MyFileChooser(File s){
  		super(s);
  		init();
  	}
		private void init() {
			// Platform setup runs after the superclass constructor, and its file system view and
			// file view replace the defaults only when non-null.
			Porting.getPorting().InitializeJFileChooser(this);
			FileSystemView fsv = Porting.getPorting().getFileSystemView();
			if(fsv!=null)
				setFileSystemView(fsv);
			FileView fv = Porting.getPorting().getFileView();
			if(fv!=null)
				setFileView(fv);
		}

  	private int fMode=kModeNone;

    /**
     * Any file may be selected, even if it is not yet created.
     */
    public void setPermitAll(){
      fMode = kModeNone;
    }

    /**
     * If a selected file already exists, then ask the user
     * whether to overwite that file.
     */
    public void setVerifyOverwrite(){
      fMode = kModeVerifyOverwrite;
    }

    /**
     * A selected file may never be overwritten.
     * Any file path for which a file already
     * exists results in an error message.
     */
    public void setNoOverwrite(){
      fMode = kModeNoOverwrite;
    }

    /**
     * A selected file is allowed to be overwritten,
     * be must be an existing file.
     */
    public void setMustExist(){
      fMode = kModeMustExist;
    }


    /*
     * Override to modify treatment of an existing,
     * and selected, file. Presets and then invokes
     * super.approveSelection
     */
     @Override
     public void approveSelection(){
    	File f = this.getSelectedFile();

    	// Rejecting returns without calling super.approveSelection, which keeps the dialog open so
    	// the user can choose again.
    	if (fMode == kModeNoOverwrite && f.exists()){
    		SwingTools.showMessageDialog(this,
    				Messages.getString("MyJFileChooser.FileNameExists"),//"File name exists",
    				Messages.getString("MyJFileChooser.CannotOverwrite"),//"Cannot overwrite existing file",
    				JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	if(fMode == kModeMustExist && !f.exists()){
    		SwingTools.showMessageDialog(this,
    			Messages.getString("MyJFileChooser.FileNotExist"),//"File name doesn't exist",
    			Messages.getString("MyJFileChooser.FileNotExistPeriod"),//"File doesn't exist.",
          JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	
    	Object[] params = {f.getName()};

    	if (fMode == kModeVerifyOverwrite &&
    			f.exists() &&
    			SwingTools.showConfirmDialog(this,
    					Messages.getString("MyJFileChooser.FileExistsOverwrite",params),//"File "+f.getName()+" exists. Overwrite?",
    					Messages.getString("MyJFileChooser.OverwriteQuestionMark"),//"Overwrite?",
    					JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE)
              != JOptionPane.YES_OPTION) {

    		return;
    	}

    	// The checked file is set again before the dialog is approved.
    	setSelectedFile(f);
    	super.approveSelection();
    }
  }

  public static String selectApplication(JFrame parent){
		MyFileChooser chooser = new MyFileChooser(getInitialFolder(null, kLastSavedFolder));
		chooser.setMustExist();

		String[] type = Porting.getPorting().getApplicationFileTypes();
		chooser.setFileFilter(new MyFileFilter(type,
																				Messages.getString("MyJFileChooser.Application")));


		chooser.setDialogTitle(Messages.getString("MyJFileChooser.SelectDefltImageEditor"));//"Select Default Image Editor"
		chooser.setApproveButtonText(Messages.getString("MyJFileChooser.SelectApp"));//"Select Application"

		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}

		File result = chooser.getSelectedFile();

		String s = Porting.getPorting().formatApplicationPath(result);

		return s;
  }

  public static File saveFile(Component parent){
  	return saveFile(parent, Messages.getString("MyJFileChooser.SaveFile"),
  			(String)null, (FileFilter[])null, (MyFileFilter)null);//"Save File"
  }

  public static File saveFile(Component parent, String title, MyFileFilter filter){
  	return saveFile(parent, title, null, new FileFilter[]{filter}, filter);
  }


  public static File saveFile(Component parent, String title, String ok_button_text, FileFilter[] filters, MyFileFilter default_filter){
  	return saveFile(parent, null, title, ok_button_text, filters, default_filter);
  }

  public static File saveFile(Component parent, File initial_value, String title, String ok_button_text, FileFilter[] filters, MyFileFilter default_filter){
  return saveFile(parent, initial_value, title, ok_button_text, filters, default_filter, false);
  }

  public static File saveFile(Component parent, File initial_value, String title, String ok_button_text, FileFilter[] filters, MyFileFilter default_filter, boolean overwrite){
  return saveFile(parent, initial_value, null, title, ok_button_text, filters, default_filter, overwrite);
  }
  
  public static File saveFile(Component parent, File initial_value, String initialFileName, String title, String ok_button_text, FileFilter[] filters, MyFileFilter default_filter, boolean overwrite) {
    File inifialFolder = getInitialFolder(initial_value, kLastSavedFolder); //initial_initial_folder
    // A file name is only appended when the initial location is a folder, so the chooser opens in
    // that folder with the name preselected.
    if(inifialFolder!=null && inifialFolder.isDirectory() && initialFileName!=null ) {
      inifialFolder = new File(inifialFolder, initialFileName);
    }
    MyFileChooser chooser = new MyFileChooser (inifialFolder);
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setSelectedFile(inifialFolder);

    if (!overwrite) {
      chooser.setNoOverwrite ();
    }
    configure (chooser, parent, title, filters, default_filter, null);

		// A null initial_value places the name in the remembered or initial folder; with no name the
		// localized "Untitled" is used.
		File initial = new File(initial_value==null?getInitialFolder(null, kLastSavedFolder):initial_value, initialFileName==null?Messages.getString("Untitled"):initialFileName);
    setDefaultPath(chooser, initial);

		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}

    File result = chooser.getSelectedFile();
    // The default filter's extension is added only when the chosen name has none; "report" becomes
    // "report." plus that extension, while "report.txt" is kept.
    if ((getExtension (result) == null) && (default_filter != null)) {
    	result = setExtension(result, default_filter.getDefaultExtension ());
    }
    // Only a file that exists after the dialog is remembered, since setResult skips missing files.
    setResult (result, kLastSavedFolder);
    return result;
  }

  /**
   * Loads a file in the platform's way
   * @param parent used for locationing the dialog
   * @param filter It will be added to the list of user selectable filters and selected automatically.
   */
  public static File openFile(Component parent, File path, String title,
                              FileFilter filter) {
    return openFile(parent, path, title, new FileFilter[] {filter}, filter);
  }
  public static File openFile(Component parent, String title,
                              FileFilter filter) {
    return openFile(parent, null, title, new FileFilter[] {filter}, filter);
  }


  public static File openFile(Component parent){
  	return openFile(parent, null, Messages.getString("MyJFileChooser.SelectAFile"),(FileFilter[])null, (FileFilter)null);//"Select a file"
  }

  public static File openFile(Component parent, String title, FileFilter[] filters, FileFilter default_filter){
  	return openFile(parent, null, title, filters, default_filter);
  }
  public static File openFile(Component parent, File path , String title, FileFilter[] filters, FileFilter default_filter){
    return openFile(parent, path, title, filters, default_filter, null);
  }
  /**
   * Loads a file in the platform's way
   * @param parent used for locationing the dialog
   * @param path default path to for the file dialog
   * @param title custom title
   * @param filters An array of filters, all of which will be added to the list of user selectable filters.
   * @param default_filter This filter is going to be used as the current selected filter
   * @param accessory used to add arbitrary controls to the file dialog, or null if none is available.
   */
  public static File openFile(Component parent, File path , String title, FileFilter[] filters, FileFilter default_filter, ImagePreview accessory){
    MyFileChooser chooser = new MyFileChooser(getInitialFolder(path, kLastOpenedFolder));

    chooser.setMustExist();
    // The current folder is set again after construction, and setDefaultPath may then replace it
    // with path or its parent.
    chooser.setCurrentDirectory(getInitialFolder(path, kLastOpenedFolder));
    setDefaultPath(chooser, path);

    configure (chooser, parent, title, filters, default_filter, accessory);

		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}

    File result = chooser.getSelectedFile();
    setResult (result, kLastOpenedFolder);
    return result;
  }

  /**
   * A null path leaves the chooser as it is; a file path opens its parent folder with the file
   * preselected.
   */
  private static void setDefaultPath(MyFileChooser chooser, File default_path) {
    if (default_path == null) {
      return;
    }
    if (default_path.isDirectory()) {
      chooser.setCurrentDirectory(default_path);
    } else {
      chooser.setCurrentDirectory(default_path.getParentFile());
      chooser.setSelectedFile(default_path);
    }
  }

  /**
   * Pre-fills all of the required parameters and displays the folder selection dialoh
   * @param title dialog title
   * @param ok_button_text custom text for the OK button, or null for default text
   * @return The selected folder, or null on cancel/error.
   */
  public static File selectExportFolder(Component parent, String title, String ok_button_text){
    return selectFolder(parent, null, title, ok_button_text, null, JFileChooser.DIRECTORIES_ONLY, true);
  }

  /**
   * Pre-fills the default parameters and displays a dialog for selecting a folder
   * @param title dialog title
   * @param ok_button_text custom text for the OK button, or null for default text
   * @return The selected folder, or null on cancel/error.
   */
  public static File selectFolder(Component parent, String title, String ok_button_text){
		return selectFolder(parent, null, title, ok_button_text);
	}

	public static File selectFolder(Component parent, String title, String ok_button_text, File default_path){
    return selectFolder(parent, default_path, title, ok_button_text);
  }
  public static File selectFolder(Component parent, File default_path, String title, String ok_button_text){
    return selectFolder(parent, default_path, title, ok_button_text, null);
  }
  /**
   * Standard folder selection dialog
   * @param default_path initial opened folder, or null for default path
   * @param title dialog title
   * @param ok_button_text custom text for the OK button, or null for default text
   * @param accessory accessory for displaying something in a dialog, like an image preview (only for JFileChooser)
   * @return The selected folder, or null on cancel/error.
   */
  public static File selectFolder(Component parent, File default_path, String title, String ok_button_text, ImagePreview accessory){
    return selectFolder(parent, default_path, title, ok_button_text, accessory, JFileChooser.DIRECTORIES_ONLY, false);
  }
  /**
   * Standard folder selection dialog
   * @param default_path initial opened folder, or null for default path
   * @param title dialog title
   * @param ok_button_text custom text for the OK button, or null for default text
   * @param accessory accessory for displaying something in a dialog, like an image preview (only for JFileChooser)
   * @return The selected folder, or null on cancel/error.
   */
  public static File selectFolder(Component parent, File default_path, String title, String ok_button_text, ImagePreview accessory, int showOption, boolean allowNewDirectory){
  	File result = null;

  	// platform 1 uses the standard file chooser, the others the folder chooser
	if (Porting.getPorting().getPlatform()!=1) {
		final JFolderChooser ch = new JFolderChooser();
		ch.setFileView(new SystemFileView());
		JFileTree.setupFolderListDefaults(ch, getInitialFolder(default_path, kLastOpenedFolder));
		ch.setCurrentDirectory(getInitialFolder(default_path, kLastOpenedFolder));
		ch.setTitle(Messages.getString("MyJFileChooser.LoadFolder"));
		
		// allowNewDirectory chooses the save-style dialog, otherwise the open-style dialog.
		int ret = allowNewDirectory ? ch.showSaveDialog(parent) : ch.showOpenDialog(parent);
		if(JFileChooser.APPROVE_OPTION==ret)
			result = ch.getSelectedFile();
	}
	else{
    MyFileChooser chooser = new MyFileChooser(getInitialFolder(default_path, kLastOpenedFolder));

		chooser.setCurrentDirectory(getInitialFolder(default_path, kLastOpenedFolder));
		setDefaultPath(chooser, default_path);

		FileSystemView fsv = chooser.getFileSystemView ();
		File roots[] = fsv.getRoots ();
		for (int i = 0; i < roots.length; ++i) {
			File root = roots[i];
		}

		chooser.setMustExist();
		chooser.setFileSelectionMode(showOption);
		chooser.setApproveButtonText(ok_button_text);
		configure(chooser, parent, title, null, null, accessory);

		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;

		result = chooser.getSelectedFile ();
	}

    if (null != result) {
      // only save the folder of the file (in case a file was selected and not a folder)
      File last_folder = result.isFile() ? result.getParentFile() : result;
      setResult(last_folder, kLastOpenedFolder);
    }
    return result;
  }

  private static JComponent getAccessoryPanel (JFileChooser chooser, JComponent accessory) {
    return null;
  }

  private static void configure (MyFileChooser chooser,
                                 Component parent,
                                 String title,
                                 FileFilter[] filters,
                                 FileFilter default_filter,
                                 ImagePreview accessory) {

		if (title != null) {
			chooser.setDialogTitle(title);
		}

		// The default filter is added first and skipped in the loop, so it appears once and leads
		// the list.
		if(default_filter!=null)
			chooser.addChoosableFileFilter(default_filter);
		if (filters != null) {
			for (int i=0; i<filters.length; i++) {
        FileFilter filter = filters[i];
				if (filter != null) {
          if(filter!= default_filter)
					chooser.addChoosableFileFilter(filter);
				}
			}
    }

		if (default_filter != null) {
			chooser.setFileFilter(default_filter);
		}

    // The accessory is registered as a listener so it sees selection changes, then shown because
    // getAccessoryPanel returns null.
    if (accessory != null) {
      chooser.addPropertyChangeListener(accessory);
    }

    JComponent accessory_panel = getAccessoryPanel (chooser, accessory);
    if (accessory_panel != null) {
			chooser.setAccessory(accessory_panel);
    }
    else if (accessory != null) {
      chooser.setAccessory(accessory);
    }
  }

  /**
   * Replaces everything after the last dot: "a.b.txt" with "png" gives "a.b.png"; a name without a
   * dot gets ".png" appended.
   */
  public static File setExtension (File file, String ext) {
    File parent = file.getParentFile();
    String name = file.getName();

    int index;
    if ((index=name.lastIndexOf('.')) < 0) {
			name = name+'.'+ext;
		}
		else {
			name = name.substring(0, index+1)+ext;
    }
    return new File(parent, name);
  }
  private static final String getExtension(File f){
  	return getExtension(f.getName());
  }
	/**
	 * Returns the lowercase text after the last dot, or null when there is none; "name." gives an
	 * empty string, not null.
	 */
	private static final String getExtension(String name){
  	int index = name.lastIndexOf('.');
  	if(index<0) return null;
  	String ext = name.substring(index+1);
  	return ext.toLowerCase();
  }
}
