/*
 * Builds and shows the popup menu that asks how an image file dropped onto an editor page should
 * be used. handleDrop fills the popup in a fixed order: a title panel, then background items
 * (single page, spread, overlay) chosen by page number and the page's current background, then
 * picture items unless the page layout is locked or the file comes from the background thumbnail
 * directory, then Cancel. Each background item first calls handleBackgroundLocation, which may
 * block on a RemoteContentDialog. It then wraps the file through loadPictureBackground and sends a
 * PageSetBackgroundEvent to the shared background command. The picture items send a
 * DraggedImageAddEvent instead.
 */
package com.bridevik.photobook.editor.book;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.ImageMetadata;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.PageAddDraggedImageCommand;
import com.bridevik.photobook.command.event.DraggedImageAddEvent;
import com.bridevik.photobook.command.event.PageSetBackgroundEvent;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.ui.common.Defaults;
import com.bridevik.photobook.ui.dialog.RemoteContentDialog;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.swing.glassPanes.PictureGlassPane;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class DropImageHandler {
	private File imageFile=null;
	private EditorPage page=null;
	private Point dropLocation=null;
	/**
	 * handleDrop only appends to this menu and nothing here removes items, so each handler should
	 * be used for one drop.
	 */
	JPopupMenu popup=new JPopupMenu();

	public DropImageHandler(File imageFile,EditorPage page,Point dropLocation){
		// The file is wrapped with the rotation read from its metadata; a file that is already a
		// RotatedFile is kept as given.
		if (!(imageFile instanceof RotatedFile))
			this.imageFile=new RotatedFile(imageFile,ImageMetadata.getRotation(imageFile));
		else
			this.imageFile=imageFile;
		this.page=page;
		this.dropLocation=dropLocation;
	}

	public void handleDrop(){
		formatPopup();

		// Page 1 and the last page are not offered as spreads, and pages 0 and 1000 get no
		// single-page item. For example, page 0 that is not last offers only the spread item, page
		// 1 only the single item, and page 5 offers both.
		int pageNum=page.getPage().getNumber();
		boolean canBeSpread=(pageNum!=1 && !UIContext.getInstance().getBookEditor().isLastPage(pageNum));
		boolean coverPage=(pageNum==0||pageNum==1000);
		if (!coverPage){
			popup.add(JFactory.newJMenuItem(
					Messages.getString("PAGE_SINGLE"),new ActionListener(){
						public void actionPerformed(ActionEvent e) {
							// The background is set only when handleBackgroundLocation returns
							// true, meaning the file is local or the user confirmed the
							// remote-content dialog.
							boolean proceed=handleBackgroundLocation();
							if (proceed){
								PageSetBackgroundEvent pe= 
									new PageSetBackgroundEvent(page,loadPictureBackground(imageFile),false,false);
								CommandContext.getInstance().getPageAddBackgroundCommand().actionPerformed(pe);	
							}
						}
					}));
		}
		if (canBeSpread){
			popup.add(JFactory.newJMenuItem(
					Messages.getString("PAGE_SPREAD"),new ActionListener(){
						public void actionPerformed(ActionEvent e) {
							boolean proceed=handleBackgroundLocation();
							if (proceed){
								PageSetBackgroundEvent pe= 
									new PageSetBackgroundEvent(page,loadPictureBackground(imageFile),true,false);
								CommandContext.getInstance().getPageAddBackgroundCommand().actionPerformed(pe);
							}
						}
					}));
		}
		// Overlay is offered only when the page already has a picture background, and it keeps the
		// page's current spread state.
		if (page.getPictureBackground()!=null)
			popup.add(JFactory.newJMenuItem(
					Messages.getString("BACKGROUND_OVERLAY"),new ActionListener(){
						public void actionPerformed(ActionEvent e) {
							boolean proceed=handleBackgroundLocation();
							if (proceed){
								PageSetBackgroundEvent pe= 
									new PageSetBackgroundEvent(page,loadPictureBackground(imageFile),page.isSpread(),true);
								CommandContext.getInstance().getPageAddBackgroundCommand().actionPerformed(pe);
							}
						}
					}));
		popup.addSeparator();
		
		if (!page.getPage().isLayoutLocked() && !isBackgroundThumbnail(imageFile)){
			popup.add(JFactory.newJMenuItem(
					Messages.getString("PICTURE_LAYOUT"),new ActionListener(){
						public void actionPerformed(ActionEvent e) {
							// The layout item passes the raw drop point, while the add item below
							// converts it into page-local coordinates first.
							DraggedImageAddEvent pe = new DraggedImageAddEvent(page,imageFile,"layoutPicture",dropLocation);
							CommandContext.getInstance().getPageAddDraggedImageCommand().actionPerformed(pe);
						}
					}));
		
		popup.add(JFactory.newJMenuItem(
				Messages.getString("PICTURE_ADD"),new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						
						// The drop point is shifted by the glass pane's default offset for a 72 by
						// 72 image. It is then converted from the book editor view to this page
						// and finally to page-local coordinates. For example, a drop at (100,50)
						// becomes (100+ox, 50+oy) before conversion.
						Point offset = PictureGlassPane.getDefaultMouseOffset(72, 72);
						Point nLocation = new Point(dropLocation.x+offset.x,dropLocation.y+offset.y);
						nLocation = SwingUtilities.convertPoint(UIContext.getInstance().getBookEditor().getView(), nLocation.x, nLocation.y, page);
						nLocation = page.globalTolocal(nLocation);
						
						DraggedImageAddEvent pe = new DraggedImageAddEvent(page,imageFile,"addPicture",nLocation);
						// A new command instance is built here, unlike the layout item, which uses
						// the one held by CommandContext.
						PageAddDraggedImageCommand command = new PageAddDraggedImageCommand("");
						command.actionPerformed(pe);
												
					}
				}));

			popup.addSeparator();
		}
		// Cancel does nothing itself; choosing any menu item closes the popup.
		popup.add(JFactory.newJMenuItem(
				Messages.getString("CANCEL"),new ActionListener(){
					public void actionPerformed(ActionEvent e) {
					}
				}));

		//Show the popup near the drop point, relative to the target page
		Point location=new Point(dropLocation);
		
		// The drop point is made relative to the page. For example, a drop at (300,200) on a page
		// at (100,50) becomes (200,150), and the popup opens at (192,126).
		location.translate(-page.getLocation().x,-page.getLocation().y);	
		
		popup.show(page,location.x-8, location.y-24);
	}


	/**
	 * Called first in handleDrop so that the bold title row sits above every menu item.
	 */
	private void formatPopup(){
		JPanel panel=JFactory.newJPanel();
		panel.setOpaque(true);
		panel.setLayout(new GridLayout2(0,1));
		
		JLabel title=new JLabel(Messages.getString("HOW_TO_DROP"));
		title.setOpaque(true);
		title.setBorder(new EmptyBorder(0,5,2,0));
		title.setBackground(Defaults.getDefaultElementBorderColor());
		title.setForeground(Color.WHITE);
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		panel.add(title);
		popup.add(panel);
	}


	/**
	 * Returns null for a null file. A background thumbnail is replaced by the full background file
	 * that the DAO maps it to.
	 */
	private PageBackground loadPictureBackground(File picture){

		if (picture!=null){

			if (isBackgroundThumbnail(picture)){
				PageBackgroundDAO dao=new PageBackgroundDAO();
				picture=dao.getBackground(picture);
			}

			PageBackground bkg=new PageBackground();
			bkg.setImage(picture);
			return bkg;
		}
		return null;
	}

	/**
	 * Matches only when the file's parent path string equals the thumbnail directory's string form
	 * exactly.
	 */
	private boolean isBackgroundThumbnail(File picture){
		return picture.getParent().equals(ContentManager.getInstance().getBackgroundsThumbnailDir().toString());
	}


	/**
	 * Returns true for any file that is not a background thumbnail, and for a thumbnail stored
	 * locally. For a remote thumbnail it returns the user's answer in the dialog.
	 */
	private boolean handleBackgroundLocation(){
		boolean result=true;
		PageBackgroundDAO dao=new PageBackgroundDAO();
		if (isBackgroundThumbnail(imageFile)&&!dao.isLocalBackground(imageFile)){
			result=false;
			RemoteContentDialog rcd=new RemoteContentDialog(UIContext.getInstance().getMainWindow());
			rcd.setFileName(dao.getBackgroundFilePath(imageFile));
			rcd.show();
			result=rcd.isOkay();
		}
		return result;
	}

}
