/*
 * Shows a small fixed-size window of Generate, Next and Save buttons, each forwarding to one
 * method of a LayoutGen. The constructor only titles the window and sets a flow layout; init must
 * then be called to store the generator, build the buttons, size the window and show it centred.
 */
package com.bridevik.photobook.layoutgen;

import com.dordefen.shared.swing.SwingTools;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class ControlFrame extends JFrame {
	private LayoutGen generator = null;
	
	public ControlFrame() {
		super("Generator Control");
		
		setResizable(false);
		
		Container layoutFrame = getContentPane();
		
		layoutFrame.setLayout(new FlowLayout());
	}

	public void init(LayoutGen generator) {
		this.generator = generator;
		
		createControls();
		
		// Runs after createControls so the packed size fits all three buttons.
		pack();
		 
		SwingTools.centerOnScreen(this, 0);
		
		setVisible(true);
	}

	private void createControls() {
		JButton generate = new JButton("Generate");
		// JFrame.add puts each button in the content pane, whose FlowLayout lines them up.
		add(generate);
		generate.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					generateLayout();
				}
			}
		);
		JButton next = new JButton("Next");
		add(next);
		next.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					nextLayout();
				}
			}
		);
		JButton save = new JButton("Save");
		add(save);
		save.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveLayout();
				}
			}
		);		
	}
	
	private void generateLayout() {
		generator.generateLayout();
	}
	
	private void nextLayout() {
		generator.setNextLayoutDef();
	}
	
	private void saveLayout() {
		generator.saveLayout();
	}
}
