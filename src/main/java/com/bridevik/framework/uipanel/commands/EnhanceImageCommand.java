/*
 * Turns image enhancement on or off for one or more images. Each constructor fills fImage and
 * fParent, calls the base class's init, and then sets the enhancement flag in every entry of
 * fNewlColorOps. feedback applies a parameter block to all images at once and repaints.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import java.awt.Component;

public class EnhanceImageCommand extends BaseImageOpsCommand {
    public EnhanceImageCommand(CommandHandler commandHandler, BaseImage[] image, Component[] parent, boolean enhance) {
        this(commandHandler, image, parent, enhance, Messages.getString("EnhanceImageCommand.Enhance")); //$NON-NLS-1$
    }

    public EnhanceImageCommand(CommandHandler commandHandler, BaseImage[] image, Component[] parent, boolean enhance, String commandName) {
        super(commandHandler, parent, image, commandName);
        init();
        enhance(enhance);
    }

    public EnhanceImageCommand(CommandHandler commandHandler, BaseImage image, Component parent, boolean enhance) {
        super(commandHandler, Messages.getString("EnhanceImageCommand.Enhance")); //$NON-NLS-1$
        // The single-image form wraps the image and its parent in one-element arrays. feedback
        // indexes fImage with the same i it uses for fNewlColorOps, so the two arrays must be the
        // same length.
        fParent = new Component[1];
        fParent[0] = parent;

        fImage = new BaseImage[1];
        fImage[0] = image;

        init();
        enhance(enhance);
    }

    private void enhance(boolean enhance) {
        // 1 turns enhancement on, 2 turns it off
        for (int i = 0; i < fNewlColorOps.length; i++) {
            fNewlColorOps[i] = ImageColorOpsVector.setImageEnhancment((enhance) ? 1 : 2,
                    fNewlColorOps[i]);
        }
    }

    public void feedback(PerfectlyClearParamBlock params) {
        // A null block leaves the color ops unchanged, but the view is still repainted.
        if (params != null) {
            for (int i = 0; i < fNewlColorOps.length; i++) {
                // Passes 1 (on) together with the block and pushes the result to each image
                // immediately, so the change shows while the user is still adjusting.
                fNewlColorOps[i] = ImageColorOpsVector.setImageEnhancment(1, fNewlColorOps[i], params);
                fImage[i].setColorOps(fNewlColorOps[i]);
            }
        }
        repaint();
    }
}
