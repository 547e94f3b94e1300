/*
 * Fade command whose feedback adds a FadeOp of the given amount to each image's color ops, applies
 * the ops to the image at once and repaints; a negative amount changes nothing but still repaints.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.utils.imaging.ImageOps.FadeOp;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;

public class FadeImageOpsCommand extends ImageOpsCommand {

    public FadeImageOpsCommand(CommandHandler commandHandler, BaseImage[] image, Component[] parent) {
        super(commandHandler, image, parent);
    }

    public FadeImageOpsCommand(CommandHandler commandHandler, BaseImage image, Component parent) {
        super(commandHandler, image, parent);
    }

    public void feedback(int fading) {
        for (int i = 0; i < fNewlColorOps.length; i++) {
            if (fading >= 0) {
                // The returned vector replaces the stored one, so each feedback call builds on the
                // ops left by the previous call.
                fNewlColorOps[i] = ImageColorOpsVector.AddColorOp(new FadeOp(fading), false, fNewlColorOps[i]);
                fImage[i].setColorOps(fNewlColorOps[i]);
            }
        }
        repaint();
    }
}
