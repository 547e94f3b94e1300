/*
 * Empty JComponent base type that the help glass panes extend.
 */
package com.bridevik.swing.glassPanes;

import javax.swing.JComponent;

public class HelpGlassPane extends JComponent {

}
