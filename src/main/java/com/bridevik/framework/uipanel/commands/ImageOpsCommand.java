/*
 * Shared base for the filter and fade commands. Both protected constructors give the command the
 * filter name and call init. The single-image form first wraps its image and parent in one-element
 * arrays, so subclasses can loop over fImage and fParent the same way in both cases.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;

import java.awt.Component;

public class ImageOpsCommand extends BaseImageOpsCommand {
    protected ImageOpsCommand(CommandHandler commandHandler, BaseImage[] image, Component[] parent) {
        super(commandHandler, parent, image, Messages.getString("ImageOpsCommand.Filter")); //$NON-NLS-1$

        init();
    }

    protected ImageOpsCommand(CommandHandler commandHandler, BaseImage image, Component parent) {
        super(commandHandler, Messages.getString("ImageOpsCommand.Filter")); //$NON-NLS-1$
        
        fParent = new Component[1];
        fParent[0] = parent;

        fImage = new BaseImage[1];
        fImage[0] = image;

        init();
    }
}
