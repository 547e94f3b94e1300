/*
 * Plain holder for the strings describing one UI command: its command key, icon and disabled icon
 * names, display name and tooltip, plus an optional link to another CommandStruct for a toggled
 * state that is set after construction.
 */
package com.bridevik.photobook.command;

public class CommandStruct {

	public final static String DISABLED_ICON = "disabledIcon";
	
	public String command = null;
	public String iconName = null;
	public String disabledIconName = null;
	public String name = null;
	public String tooltip = null;

	private CommandStruct toggle = null;
	
	
	public CommandStruct ( String aCommand, String anIconName, String aDisabledIconName, String aName, String aTooltip ) {
		command = aCommand;
		iconName = anIconName;
		disabledIconName = aDisabledIconName;
		name = aName;
		tooltip = aTooltip;
	}

	public void setToggleStruct( CommandStruct toggleStruct ){
		toggle = toggleStruct;
	}
	
	public CommandStruct getToggleStruct(){
		return toggle;
	}
}
