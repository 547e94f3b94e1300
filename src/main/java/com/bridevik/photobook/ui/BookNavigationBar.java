/*
 * Lets the user step through a JList of book pages with four buttons: front cover, previous, next
 * and back cover. init wires everything up: it reads the editor's view type, stores and listens to
 * the list, styles the bar, builds the buttons, then sets their enabled state for the current
 * index. Button clicks go through navigate, which selects and scrolls the list, while selection
 * changes made elsewhere arrive through valueChanged. Both paths store currentIndex and call
 * updateDisplay, so the buttons follow the list's selection.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.SafeJToolBar;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.border.system.RoundCornerBorder;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * represents a special type of ToolBar that allows for navigation through a
 * supplied JList.
 */
public class BookNavigationBar extends SafeJToolBar implements
        ListSelectionListener {

    private static final long serialVersionUID = 1L;

    /**
     * View type copied from the book editor in init: 0 steps one page per click, 1 steps two pages
     * except next to the covers, and any other value leaves previous and next on the current
     * index.
     */
    private int view;
    private JButton goStart, goEnd, goNext, goPrevious;

    /**
     * Filled by saveState; they start false, so restoreState before any saveState disables all
     * four buttons.
     */
    private boolean goStartEnabled;
    private boolean goEndEnabled;
    private boolean goNextEnabled;
    private boolean goPreviousEnabled;

    private JList list;

    /**
     * Last known list index; becomes -1 when the list has no selection, since valueChanged copies
     * getSelectedIndex.
     */
    private int currentIndex = 0;
	private Color color = (Color)PrivateLabelManager.getPreferedColors().get("desktop");
    private Color labelColor = new Color(198, 226, 255); // light sapphire
    private Color labelSelectedColor = new Color(0, 250, 154); // mint green
	private Font labelFont = new Font("Courier", Font.BOLD, 12);
	private Color labelFontColor = (Color)PrivateLabelManager.getPreferedColors().get("desktop");

    /**
     * The list must be set before updateDisplay reads its size, and layoutComponents must run
     * first because updateDisplay enables the buttons it creates.
     */
    public void init(JList list) {
        view = UIContext.getInstance().getBookEditor().getView().getViewType();
        setList(list);

        list.addListSelectionListener(this);

        formatAppearance();
        layoutComponents();

        updateDisplay();
    }

    /**
     * handles the lower level formatting of this component.
     */
    private void formatAppearance() {
        setRollover(true);
        setBorder(new RoundCornerBorder());
        setFloatable(false);
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
    }

    /**
     * just adds the icons to the toolbar and sets up each button to navigate to
     * the desired location.
     */
    private void layoutComponents() {

        goStart = makeButton("goStart.png", "goStart_dis.png", Messages.getString("GO_FRONT_COVER"));
        goStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                navigate(0);
            }
        });
        add(goStart);

        goPrevious = makeButton("goPrevious.png", "goPrevious_dis.png", Messages.getString("GO_PREV"));
        goPrevious.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int forward = 0;
                switch (view) {
                    case 0:
                        // one page at a time
                        forward = 1;
                        break;
                    case 1:
                        // two pages at a time, except next to the covers
                        forward = (currentIndex % 2 != 0 && currentIndex != 1 && currentIndex != list.getModel().getSize() - 1) ? 2 : 1;
                        break;
                    default:
                        break;
                }
                navigate(currentIndex - forward);
            }
        });
        add(goPrevious);

        goNext = makeButton("goNext.png", "goNext_dis.png", Messages.getString("GO_NEXT"));
        goNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int forward = 0;
                switch (view) {
                    case 0:
                        // one page at a time
                        forward = 1;
                        break;
                    case 1:
                        // two pages at a time, except next to the covers
                        forward = (currentIndex % 2 == 0 && currentIndex != 0 && currentIndex != list.getModel().getSize() - 2) ? 2 : 1;
                        break;
                    default:
                        break;
                }
                navigate(currentIndex + forward);
            }
        });
        add(goNext);

        goEnd = makeButton("goEnd.png", "goEnd_dis.png", Messages.getString("GO_BACK_COVER"));
        goEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                navigate(list.getModel().getSize() - 1);
            }
        });
        add(goEnd);

    }

    /**
     * this just associates the supplied JList with the BookNavigationBar.
     * 
     * @param list
     */
    public void setList(JList list) {
        this.list = list;
    }

    /**
     * this handles navigating to a given index (including updating the
     * controls)
     */
    private void navigate(int index) {
        // setSelectedIndex also fires valueChanged when the selection changes; the explicit update
        // below still refreshes the buttons when the index was already selected and no event
        // fires.
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);

        setCurrentIndex(index);
        updateDisplay();
    }

    /**
     * this handles enabling/disabling the controls based on this current index
     * through the list.
     */
    private void updateDisplay() {
        // Forward buttons are off only at the exact last index; backward buttons are off at 0 and
        // also at -1, when nothing is selected.
        if (currentIndex == list.getModel().getSize() - 1) {
            disableForward();
        } else {
            enableForward();
        }

        if (currentIndex <= 0) {
            disableBackward();
        } else {
            enableBackward();
        }
    }

    private void enableForward() {
        goEnd.setEnabled(true);
        goNext.setEnabled(true);
    }

    private void enableBackward() {
        goStart.setEnabled(true);
        goPrevious.setEnabled(true);
    }

    private void disableForward() {
        goEnd.setEnabled(false);
        goNext.setEnabled(false);
    }

    private void disableBackward() {
        goStart.setEnabled(false);
        goPrevious.setEnabled(false);
    }

    /**
     * Turns off only the four buttons; super.disable is not called, so the toolbar itself keeps
     * its enabled state.
     */
    @Override
    public void disable() {
        goStart.setEnabled(false);
        goPrevious.setEnabled(false);
        goEnd.setEnabled(false);
        goNext.setEnabled(false);
    }

    /**
     * Records each button's enabled flag so restoreState can reapply it later, for example after
     * disable.
     */
    public void saveState() {
        goStartEnabled = goStart.isEnabled();
        goEndEnabled = goEnd.isEnabled();

        goNextEnabled = goNext.isEnabled();
        goPreviousEnabled = goPrevious.isEnabled();
    }

    public void restoreState() {
        goStart.setEnabled(goStartEnabled);

        goEnd.setEnabled(goEndEnabled);

        goNext.setEnabled(goNextEnabled);

        goPrevious.setEnabled(goPreviousEnabled);
    }

    private void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * this is a simple util for making icon buttons.
     */
    private JButton makeButton(final String iconToUse,
            final String disabledIconToUse, final String altText) {
        // Icons are read from files in the resource directory by name; the disabled icon is
        // optional, and the tooltip carries the label because the button shows no text.
        final JButton button = new JButton();
        button.setIcon(new ImageIcon(new File(PhotoBookApp.getResourceDir(),
                iconToUse).getAbsolutePath()));

        if (disabledIconToUse != null) {
            final File disFile = new File(PhotoBookApp.getResourceDir(),
                    disabledIconToUse);
            button.setDisabledIcon(new ImageIcon(disFile.getAbsolutePath()));
        }

        button.setMargin(new Insets(1, 1, 1, 1));
        button.setContentAreaFilled(false);
        button.setOpaque(false);
        Porting.getPorting().setToolbarButtonsRollOver(button);

        button.setVerticalAlignment(SwingConstants.BOTTOM);
        button.setToolTipText(altText);

        return button;
    }

    /**
     * implmentation of ListSelectionListener.
     */
    public void valueChanged(final ListSelectionEvent event) {
        final JList l = (JList) event.getSource();

        // Skips the events fired while the selection is still adjusting, so the buttons are
        // updated once for the final index.
        if (!l.getValueIsAdjusting()) {
            setCurrentIndex(l.getSelectedIndex());
            updateDisplay();
        }
    }

    /**
     * releases all this resources that the BookNavigationBar is aware of.
     */
    public void cleanup() {
        // Detaches from the list so its selection no longer drives this bar; setList alone does
        // not register the listener again.
        if (list != null) {
            list.removeListSelectionListener(this);
        }

        list = null;
    }

    public int getView() {
        return view;
    }

    /**
     * Takes effect on the next previous or next click; updateDisplay is not rerun.
     */
    public void setView(int view) {
        this.view = view;
    }
}
