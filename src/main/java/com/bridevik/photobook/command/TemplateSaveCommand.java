/*
 * Saves the open project as a reusable book template. doIt settles the template name, asking for
 * one only when the project has none and rejecting names with characters FileHelper forbids. It
 * then takes the editor's pages and resets every picture to its holder's default image and every
 * caption to the default text. The window's book is marked as a template and saved through the
 * DAO, together with a small JPEG thumbnail of the first editor page. Finally the editor and
 * templates panel reload and the window title changes to show the template.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.helper.FileHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.util.UIContext;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class TemplateSaveCommand extends SimpleCommand {
	
	private static final long serialVersionUID = 1L;

	public TemplateSaveCommand(String name)
	{
		super(name);
	}
	
    public void actionPerformed(ActionEvent e)
    {
    	doIt();
    }

    public void doIt()
    {
    	MainWindow window = (MainWindow)UIContext.getInstance().getMainWindow();
    	// Without an open project there is nothing to save, so the command ends without a message.
    	if(window.getProject() == null)
    		return;
    	
    	BookTemplateDAO dao = new BookTemplateDAO();
    	BookTemplate template = new BookTemplate();

    	BookProject project = window.getProject();
    	// Only unnamed projects are asked for a name; a cancelled or empty input does not save, and
    	// a named project gives the template its own name.
    	if (project.getName() == null)
    	{
    		StringBuffer sb = new StringBuffer();
    		sb.append(Messages.getString("TEMPLATE_GIVE_NAME"));
    		sb.append(Environment.NEWLINE);
    		sb.append(MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()));
    		String name = (String)SwingTools.showInputDialog(
	    							window,
	    							sb.toString(),
	    							Messages.getString("TEMPLATE_SAVE"),
	    							JOptionPane.QUESTION_MESSAGE,		
	    							null,
	    							null,
	    							"");
    		if(name != null && name.length() > 0)
    		{
        		// A name with characters FileHelper rejects is refused with an error, since the
        		// name also becomes the thumbnail file name.
        		if(!FileHelper.isValidFileName(name))
        		{
        			SwingTools.showMessageDialog(
        				window, 
        				MessageFormat.format(Messages.getString("ILLEGAL_CHARS_ADVICE"), FileHelper.getIllegalChars()),
        				Messages.getString("NAME_ILLEGAL_CHARS"),
        				JOptionPane.ERROR_MESSAGE
        			);
        			return;
        		}
        		else
        			template.setName(name);
    		}
    		else
    			return;
    	}
    	else
    		template.setName(project.getName());
    	
    	
    	Vector pages = UIContext.getInstance().getBookEditor().extractPages();
    	// The saved template keeps the pages' pictures and captions, but each image is replaced by
    	// its holder's default image and each text by the default caption text.
    	stripImagesAndCaptions(pages);

    	Book book = window.getBook();
    	// The window's own Book object receives the stripped pages and the template flag before it
    	// is attached to the BookTemplate.
    	book.setPages(pages);
    	book.setTemplate(true);
    	
    	template.setBook(book);
    	template.setOrientation(book.getType().getOrientation());
      	// The thumbnail name equals the template name, matching the name_tn.jpg file written next.
      	template.setThumbnailName(template.getName());
    	
    	// The thumbnail is rendered from editor page 0 at 72 by 72 pixels.
    	createTemplateThumbnail((UIContext.getInstance().getBookEditor().getPage(0).getAsBufferedImage(new Dimension(72, 72))), template.getName());
    	
      	dao.save(template);

    	// Runs only after the DAO save, so the editor and the templates list both show the stored
    	// template.
    	UIContext.getInstance().getBookEditor().reloadBookAsTemplate();
    	UIContext.getInstance().getTemplatesPanel().reloadTemplates();
    	setWindowTitle(window);
    }
    
    private void setWindowTitle(MainWindow window)
    {
    	StringBuffer sb = new StringBuffer();
    	sb.append(UIManager.getString("APPLICATION_NAME"));
    	// With a project named Trip, the title reads: application name, an en dash, the TEMPLATE
    	// text, a space, then Trip.
    	sb.append(" \u2013 ");
    	sb.append(Messages.getString("TEMPLATE"));
    	sb.append(" ");
    	sb.append(window.getProject().getName());
    	window.setTitle(sb.toString());
    }
    
    private void stripImagesAndCaptions(Vector pages)
    {
    	Iterator i = pages.iterator();
    	while(i.hasNext())
    		stripImagesAndCaptions((Page)i.next());
    }
    
    /**
     * Changes the Page objects in place: pictures keep their holders and get that holder's default
     * image, and each caption gets the DEFAULT_CAPTION_TEXT value from UIManager.
     */
    private void stripImagesAndCaptions(Page page)
    {
    	Vector pictures = page.getPictures();
    	Iterator i = pictures.iterator();
    	while(i.hasNext())
    	{
    		PagePicture pic = (PagePicture)i.next();
    		pic.setImage(ImageUtil.getDefaultImage(pic.getHolder()));
    	}
    	
    	Vector captions = page.getCaptions();
    	Iterator j = captions.iterator();
    	while(j.hasNext())
    	{
    		Caption caption = (Caption)j.next();
    		caption.setText(UIManager.getString("DEFAULT_CAPTION_TEXT"));
    	}
    }
    
    /**
     * Writes the image to the templates directory as name plus "_tn.jpg", so the name Summer gives
     * Summer_tn.jpg. It returns true only when the write finishes without an exception; any
     * exception is swallowed and leaves the result false.
     */
    public boolean createTemplateThumbnail(BufferedImage image, String name)
    {
    	boolean success = false;
    	
		File destination = new File(ContentManager.getInstance().getTemplatesDir() + File.separator + name + "_tn.jpg");
		try 
		{
			Imaging.writeImageToJPEG(image, destination);
			success = true;
		} 
		catch(Exception e) {  }
		
		return success;
     }
    
}
