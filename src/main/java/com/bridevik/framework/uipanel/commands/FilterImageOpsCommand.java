/*
 * Filter command that, once the base constructor has set up the color ops, sets the given filter
 * type in every entry of fNewlColorOps. Unlike the fade and enhance feedback, it does not push the
 * ops to the images itself.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;

public class FilterImageOpsCommand extends ImageOpsCommand {

    public FilterImageOpsCommand(CommandHandler commandHandler, BaseImage[] image, Component[] parent, int filterType) {
        super(commandHandler, image, parent);
        setFilter(filterType);
    }

    public FilterImageOpsCommand(CommandHandler commandHandler, BaseImage image, Component parent, int filterType) {
        super(commandHandler, image, parent);
        setFilter(filterType);
    }

    private void setFilter(int filterType) {
        for (int i = 0; i < fNewlColorOps.length; i++) {
            fNewlColorOps[i] = ImageColorOpsVector.SetImageFilter(filterType, fNewlColorOps[i]);
        }
    }
}
