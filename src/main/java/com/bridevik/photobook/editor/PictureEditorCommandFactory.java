/*
 * Builds the picture editor's Swing actions and commands from a table of CommandStruct entries,
 * keyed by the same strings as the PictureEditorConstants command values. init must run first,
 * because it stores the shared listeners and fills the table; before that every lookup finds
 * nothing. Each assemble method looks up one entry, copies its command string, icons, label and
 * tooltip into the target, starts it disabled and attaches a listener. An ActionWrapper passes
 * each event on to its own listener list, and a ToggleActionWrapper can swap its shown values and
 * command between an entry and the entry linked to it.
 */
package com.bridevik.photobook.editor;

import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.command.CommandStruct;
import com.bridevik.photobook.command.SimpleCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.event.ChangeListener;

/**
 * Implementing the constants interface lets the table below use names such as ROTATE_COMMAND_CW
 * without qualification.
 */
public class PictureEditorCommandFactory implements PictureEditorConstants {
	
	// Private data members
	// ========================================================
	
	// Structures that defined actionCommand names for all specialty commands
	private HashMap structures;
	
	// Any commands that this object creates will have a continuous action listener on them
	private ActionListener actionListener = null;
	
	// Change listener added to every assembled simple command
	private ChangeListener changeListener = null;
	
	
	// Public interface
	// ========================================================
	
	public PictureEditorCommandFactory() {
		super();
		
		// The map stays empty until init calls initCommandStructures.
		structures = new HashMap();
	}
	
	/**
	 * The listeners are stored on each call, but only objects assembled afterwards pick them up. A
	 * second call re-puts the same keys, so it replaces entries instead of adding to them.
	 */
	public void init(ActionListener listener, ChangeListener changeLstnr) {
		actionListener = listener;
		changeListener = changeLstnr;
		
		initCommandStructures();
	}
	
	
	/**
	 * Each key is a literal equal to its entry's command constant (for example "rotateCW" and
	 * ROTATE_COMMAND_CW), so a caller can pass a constant as the lookup key.
	 */
	private void initCommandStructures() {
		structures.put("rotateCW", 
				new CommandStruct(ROTATE_COMMAND_CW, 
						"rotateCW.png", 
						"rotateCW_dis.png",
						Messages.getString("COMMAND_NAME_ROTATE_CW"), 
						Messages.getString("COMMAND_NAME_ROTATE_CW")));
		structures.put("rotateCCW", 
				new CommandStruct(ROTATE_COMMAND_CCW, 
						"rotateCCW.png", 
						"rotateCCW_dis.png",
						Messages.getString("COMMAND_NAME_ROTATE_CCW"), 
						Messages.getString("COMMAND_NAME_ROTATE_CCW")));
		structures.put("rotateCancel", 
				new CommandStruct(ROTATE_COMMAND_CANCEL, 
						"rotateCancel.png", 
						"rotateCancel_dis.png",
						Messages.getString("COMMAND_NAME_ROTATE_CANCEL"), 
						Messages.getString("COMMAND_NAME_ROTATE_CANCEL")));
		structures.put("fitFrame", 
				new CommandStruct(FIT_FRAME_COMMAND, 
						"fitFrame.png", 
						"fitFrame_dis.png",
						Messages.getString("COMMAND_NAME_PICTURE_FIT_FRAME"), 
						Messages.getString("COMMAND_NAME_PICTURE_FIT_FRAME")));
		
		structures.put("zoomIn", 
				new CommandStruct(ZOOM_IN_COMMAND, 
						"zoomIn.png", 
						"zoomIn_dis.png",
						Messages.getString("COMMAND_NAME_ZOOM_IN"), 
						Messages.getString("COMMAND_NAME_ZOOM_IN")));
		structures.put("zoomOut", 
				new CommandStruct(ZOOM_OUT_COMMAND, 
						"zoomOut.png", 
						"zoomOut_dis.png",
						Messages.getString("COMMAND_NAME_ZOOM_OUT"), 
						Messages.getString("COMMAND_NAME_ZOOM_OUT")));
		
		// The three colour filter entries share the same third argument.
		structures.put("filterColor", 
				new CommandStruct(FILTER_COLOR_COMMAND, 
						"colorOpColor.png", 
						"colorOp_dis.png",
						Messages.getString("COMMAND_NAME_FILTER_REMOVE"), 
						Messages.getString("COMMAND_NAME_FILTER_REMOVE")));
		structures.put("filterBW", 
				new CommandStruct(FILTER_BW_COMMAND, 
						"colorOpBW.png", 
						"colorOp_dis.png",
						Messages.getString("COMMAND_NAME_FILTER_B&W"), 
						Messages.getString("COMMAND_NAME_FILTER_B&W")));
		structures.put("filterSepia", 
				new CommandStruct(FILTER_SEPIA_COMMAND, 
						"colorOpSepia.png", 
						"colorOp_dis.png",
						Messages.getString("COMMAND_NAME_FILTER_SEPIA"), 
						Messages.getString("COMMAND_NAME_FILTER_SEPIA")));
		structures.put("filterFade", 
				new CommandStruct(FILTER_FADE_COMMAND, 
						"fade.png", 
						"fade_dis.png",
						Messages.getString("COMMAND_NAME_FILTER_FADE"), 
						Messages.getString("COMMAND_NAME_FILTER_FADE")));
		
		// The fade-level entries pass null for both image arguments and for the last argument.
		// Only the "NONE" and "OTHER" labels come from Messages; the percentage labels are literal
		// text.
		structures.put("filterFade0", 
				new CommandStruct(FILTER_FADE_0_COMMAND, 
						null, 
						null,
						Messages.getString("NONE"), 
						null));
		structures.put("filterFade33", 
				new CommandStruct(FILTER_FADE_33_COMMAND, 
						null, 
						null,
						"33%", 
						null));
		structures.put("filterFade50", 
				new CommandStruct(FILTER_FADE_50_COMMAND, 
						null, 
						null,
						"50%", 
						null));
		structures.put("filterFade66", 
				new CommandStruct(FILTER_FADE_66_COMMAND, 
						null, 
						null,
						"66%", 
						null));
		structures.put("filterFade75", 
				new CommandStruct(FILTER_FADE_75_COMMAND, 
						null, 
						null,
						"75%", 
						null));
		structures.put("filterFadeOther", 
				new CommandStruct(FILTER_FADE_OTHER_COMMAND, 
						null, 
						null,
						Messages.getString("OTHER"), 
						null));
		
		// Both entries of this pair use the same image files and differ only in command and text.
		// Only eis goes into the map, so reis is reached through eis's toggle struct and not by
		// any key.
		CommandStruct eis = new CommandStruct(ENHANCE_IMAGE_COMMAND, 
						"pfc.png", 
						"pfc_dis.png",
						Messages.getString("COMMAND_NAME_IMAGE_ENHANCE"), 
						Messages.getString("COMMAND_NAME_IMAGE_ENHANCE"));
		CommandStruct reis = new CommandStruct(ENHANCE_IMAGE_REMOVE_COMMAND, 
						"pfc.png", 
						"pfc_dis.png",
						Messages.getString("COMMAND_NAME_IMAGE_ENHANCE_REMOVE"), 
						Messages.getString("COMMAND_NAME_IMAGE_ENHANCE_REMOVE"));
		eis.setToggleStruct(reis);
		structures.put("imageEnhancement", eis);
		structures.put("imageRemove", 
				new CommandStruct(IMAGE_REMOVE_COMMAND, 
						null, 
						null,
						Messages.getString("COMMAND_NAME_IMAGE_REMOVE"), 
						Messages.getString("COMMAND_NAME_IMAGE_REMOVE")));
		
		// As with image enhancement, only ds is stored. DROP_SHADOW_REMOVE_COMMAND
		// ("dropShadowRemove") is not a map key.
		CommandStruct ds = new CommandStruct(DROP_SHADOW_COMMAND, 
						"drop_shadow.png", 
						"drop_shadow_dis.png",
						Messages.getString("COMMAND_NAME_DROP_SHADOW"), 
						Messages.getString("COMMAND_NAME_DROP_SHADOW"));
		CommandStruct rds = new CommandStruct(DROP_SHADOW_REMOVE_COMMAND, 
						"drop_shadow.png", 
						"drop_shadow_dis.png",
						Messages.getString("COMMAND_NAME_DROP_SHADOW_REMOVE"), 
						Messages.getString("COMMAND_NAME_DROP_SHADOW_REMOVE"));
		ds.setToggleStruct(rds);
		structures.put("dropShadow", ds);
	}
	
	
	/**
	 * An unknown key, or a call made before init, gives a null struct and fails at struct.command.
	 * Every call builds a new wrapper, so two calls with one key give two independent actions.
	 */
	public AbstractAction assembleWrapper(String commandKey) {
		CommandStruct struct = (CommandStruct) structures.get(commandKey);
		ActionWrapper command = new ActionWrapper(struct.command);
		command.fillValues(struct);
		
		command.setEnabled(false);
		command.addActionListener(actionListener);
		return command;
	}
	
	
	/**
	 * If the entry has no toggle struct, the wrapper's second command stays null.
	 */
	public AbstractAction assembleToggleWrapper(String commandKey) {
		CommandStruct struct = (CommandStruct) structures.get(commandKey);
		ToggleActionWrapper command = new ToggleActionWrapper(struct.command);
		command.fillValues(struct);
		
		command.setEnabled(false);
		command.addActionListener(actionListener);
		return command;
	}
	
	
	/**
	 * Fills and returns the caller's own SimpleCommand instance. It gets the change listener, not
	 * the action listener the wrappers get.
	 */
	public SimpleCommand assembleCommand(SimpleCommand command, String commandKey) {
		CommandStruct struct = (CommandStruct) structures.get(commandKey);
		command.fillValues(struct);
		
		command.setEnabled(false);
		command.addChangeListener(changeListener);
		return command;
	}
	
	
	// The classes for wrapper command
	// ========================================================
	class ActionWrapper extends AbstractAction {
		// Listeners
		protected Vector listeners;
		
		/**
		 * super(command) first sets NAME to the command string; fillValues then overwrites it.
		 */
		ActionWrapper(String command) {
			super(command);
			listeners = new Vector();
		}
		
		/**
		 * A null struct changes nothing. Fields that are null or empty are skipped, except NAME,
		 * so values from an earlier fill (icon, tooltip) remain unless the new struct replaces
		 * them. A non-null disabled image name is used even when it is empty.
		 */
		protected void fillValues(CommandStruct struct) {
			if (struct != null) {
				putValue(Action.ACTION_COMMAND_KEY, struct.command);
				
				if ((struct.iconName != null) && (struct.iconName.length() > 0)) {
					ImageIcon icon = new ImageIcon((new File(PhotoBookApp.getResourceDir(), struct.iconName)).getAbsolutePath());
					putValue(Action.SMALL_ICON, icon);
				}
				if (struct.disabledIconName != null) {
					ImageIcon icon = new ImageIcon((new File(PhotoBookApp.getResourceDir(), struct.disabledIconName)).getAbsolutePath());
					// "disabledIcon" is not one of the standard Action keys, so it only has an
					// effect where other code reads that key.
					putValue("disabledIcon", icon);
				}
				if ((struct.name != null) && (struct.name.length() > 0)) {
					putValue(Action.NAME, struct.name);
				} else {
					// An entry with no label gets an empty NAME. Without this, the command string
					// set by the constructor would show as text.
					putValue(Action.NAME, "");
				}
				if ((struct.tooltip != null) && (struct.tooltip.length() > 0)) {
					putValue(Action.SHORT_DESCRIPTION, struct.tooltip);
				}
			}
		}
		
		/**
		 * Each listener gets a fresh event with this wrapper as source and the current
		 * ACTION_COMMAND_KEY. After toggleTo("dropShadowRemove"), listeners therefore see
		 * "dropShadowRemove" even though the map key was "dropShadow". The original modifiers are
		 * kept.
		 */
		public void actionPerformed(ActionEvent e) {
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				ActionEvent newEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
						(String) getValue(ACTION_COMMAND_KEY), e.getModifiers());
				((ActionListener) i.next()).actionPerformed(newEvent);
			}
		}
		
		/**
		 * Null is ignored and duplicates are allowed, so a listener added twice hears each event
		 * twice.
		 */
		public synchronized void addActionListener(ActionListener l) {
			if (l != null) {
				listeners.add(l);
			}
		}
		
		/**
		 * Vector.remove drops only the first occurrence of a listener that was added twice.
		 */
		public synchronized void removeActionListener(ActionListener l) {
			if (l != null) {
				if (listeners.contains(l)) {
					listeners.remove(l);
				}
			}
		}
	}
	
	
	class ToggleActionWrapper extends ActionWrapper {
		private CommandStruct firstCommand = null;
		private CommandStruct secondCommand = null;
		/**
		 * firstCommand is still null when this initializer runs, so armedCommand starts null, and
		 * fillValues does not set it.
		 */
		private CommandStruct armedCommand = firstCommand;		
		
		ToggleActionWrapper(String command) {
			super(command);
		}

		/**
		 * Unlike the base version, this version needs a non-null struct because it calls
		 * getToggleStruct on it directly.
		 */
		protected void fillValues(CommandStruct struct) {
			firstCommand = struct;
			if (struct.getToggleStruct() != null) {
				secondCommand = struct.getToggleStruct();
			}
			
			super.fillValues(struct);
		}

		public void actionPerformed(ActionEvent e) {
			super.actionPerformed(e);
		}
		
		/**
		 * Matching ignores case and checks firstCommand first. A string that matches neither
		 * command returns without changing anything. On a wrapper whose entry has no toggle
		 * struct, only firstCommand's string can be passed, because the second comparison reads
		 * secondCommand.command.
		 */
		public void toggleTo(String command) {
			if (command.equalsIgnoreCase(firstCommand.command)) {
				armedCommand = firstCommand;
			} else if (command.equalsIgnoreCase(secondCommand.command)) {
				armedCommand = secondCommand;
			} else {
				return;
			}
			// Refilling swaps the label, icons, tooltip and ACTION_COMMAND_KEY that later events
			// carry.
			super.fillValues(armedCommand);
		}
		
		@SuppressWarnings("unused")
		private void toggleArmedCommand() {
			if (armedCommand == firstCommand) {
				armedCommand = secondCommand;
			} else {
				armedCommand = firstCommand;
			}
			super.fillValues(armedCommand);
		}
	}
}
