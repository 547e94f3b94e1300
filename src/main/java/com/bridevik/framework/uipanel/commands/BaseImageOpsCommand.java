/*
 * Base for undoable colour-operation edits on one or more images, each shown in a parent
 * component. init snapshots each image's current colour operations and keeps a separate clone as
 * the new set, which doIt and redoIt apply; undoIt puts the originals back. init must run,
 * directly or through reset, before doIt, because both constructors leave the operation arrays
 * null.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;

public abstract class BaseImageOpsCommand extends BaseCommand
{
	Component[] 				fParent;
	BaseImage[]				fImage;

	ImageColorOpsVector[] 	fOriginalColorOps = null;
	ImageColorOpsVector[] 	fNewlColorOps = null;
	
	/**
	 * BaseImageOpsCommand 
	 * @param fundoManager
	 * @param name
	 */
	
	public BaseImageOpsCommand(CommandHandler fundoManager,String name)
	{
		super(fundoManager);
		fCommandName = name;
	}
	
	public BaseImageOpsCommand(CommandHandler fundoManager,Component[] panel,BaseImage[] image,String name)
	{
		this(fundoManager, name);

		fOriginalColorOps = null;
		fNewlColorOps = null;
		fParent = panel;
		fImage = image;
	}
	
	public void reset(BaseImage[] image,Component[] panel)
	{
		fParent = panel;
		fImage = image;
		init();
	}
	
	protected void init() 
	{
		// The do, undo and redo loops are bounded by these arrays, whose length is fImage.length
		// at init time, so fParent may be shorter.
		fOriginalColorOps = new ImageColorOpsVector[fImage.length];
		fNewlColorOps = new ImageColorOpsVector[fImage.length];
		for(int i =0;i<fImage.length;i++)
		{
			fOriginalColorOps[i] = fImage[i].getColorOps();
			// A null original stays null in both arrays; otherwise the new set is a separate clone
			// object, and the stored original is kept as the undo state.
			fNewlColorOps[i] = fOriginalColorOps[i] == null? null:(ImageColorOpsVector)fOriginalColorOps[i].clone();
		}
		// fParent must hold at least one entry here; the undo notifier is set only when that first
		// entry is a BaseDrawingPanel.
		if(fParent[0] instanceof BaseDrawingPanel)
			setUndoNotifier(((BaseDrawingPanel)fParent[0]).getDrawingPanel());
	}
	
	public void commit()
	{
		super.commit();
		fParent = null;
		fImage = null;
		fOriginalColorOps = null;
		fNewlColorOps = null;
	}

	protected void repaint()
	{
		for(int i =0;fParent != null && i<fParent.length;i++)
			if(fParent[i] != null)
				fParent[i].repaint();
	}
	
	public void doIt()
	{
		for(int i =0;i<fNewlColorOps.length;i++)
		{
			ImagEffect.registerImageEffect(fImage[i]);
			fImage[i].setColorOps(fNewlColorOps[i]);
			// Only doIt fires fireStateChanged on UndoNotifier parents; undoIt and redoIt only
			// repaint.
			if(fParent != null && fParent.length>i && fParent[i] != null && fParent[i] instanceof UndoNotifier)
				((UndoNotifier)fParent[i]).fireStateChanged();
		}
		super.doIt();
		repaint();
	}

	public void undoIt()
	{
		for(int i =0;i<fNewlColorOps.length;i++)
		{
			ImagEffect.registerImageEffect(fImage[i]);
			fImage[i].setColorOps(fOriginalColorOps[i]);
		}
		super.undoIt();
		repaint();
	}

	public void redoIt()
	{
		for(int i =0;i<fNewlColorOps.length;i++)
		{
			ImagEffect.registerImageEffect(fImage[i]);
			fImage[i].setColorOps(fNewlColorOps[i]);
		}
		super.redoIt();
		repaint();
	}
}
