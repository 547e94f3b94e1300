/*
 * Asks the user, before printing, whether to proceed or cancel, using a dialog with instructions
 * above the report table and the two buttons below it. makeUI builds the dialog over the main
 * window. display shows it and then copies the dialog's status into action, which callers read
 * through getAction; action starts as CANCEL and reset sets it back to CANCEL. The same two button
 * labels are inserted into the instruction text.
 */
package com.bridevik.photobook.validation;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.Messages;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.utils.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PreprintReportView extends ReportView
{
	// //////////////////////////////////////////////////////////////////////////////
	// vars
	// //////////////////////////////////////////////////////////////////////////////

	PreprintDialog		dialog;

	/**
	 * The values that getAction can report.
	 */
	public static final int		CANCEL		= 0;
	public static final int		PROCEED		= 1;

	private int			action		= CANCEL;

	/**
	 * Loaded once per class and used both as the button labels and as the arguments to the second
	 * instruction message.
	 */
	private final static String	CANCEL_MESSAGE	= Messages.getString ( "VALIDATOR_REPORT_PRINT_ACTION_CANCEL" );
	private final static String	PROCEED_MESSAGE	= Messages.getString ( "VALIDATOR_REPORT_PRINT_ACTION_PROCEED" );

	// //////////////////////////////////////////////////////////////////////////////
	// methods
	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * Create the preprint dialog, which shows the report table wrapped in a
	 * scroll pane.
	 */
	@Override
	protected void makeUI ( )
	{
		dialog = new PreprintDialog ( UIContext.getInstance ( ).getMainWindow ( ) );
	}

	public void display ( )
	{
		// The status is read after show returns. Because init passes modal as true, that happens
		// once the dialog closes, so the status reflects the user's choice.
		dialog.show ( );
		action = dialog.getStarus ( );
	}

	public void hide ( )
	{
		dialog.setVisible ( false );
	}

	public void reset ( )
	{
		if ( !dialog.isVisible ( ) )
			dialog.setVisible ( false );

		// Releases the dialog's window resources, then returns action and the inherited visible
		// flag to their starting values.
		dialog.dispose ( );

		action = CANCEL;
		isVisible = false;

	}

	public int getAction ( )
	{
		return action;
	}

	// //////////////////////////////////////////////////////////////////////////////
	// other classes
	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * The dialog for asking user to proceed with printing or cancel.
	 * 
	 * 
	 */
	private class PreprintDialog extends MyBaseDialog
	{
		PreprintDialog ( Frame parent )
		{
			super ( parent );
			init ( );
		}

		/**
		 * Construct the UI.
		 */
		private void init ( )
		{
			JScrollPane scroller = JFactory.newJScrollPane ( );
			scroller.setOpaque ( false );
			// The table goes into the scroll pane's viewport, so a long report scrolls inside the
			// dialog.
			scroller.getViewport ( ).add ( makeTable ( ) );

			getContentPane ( ).add ( scroller, BorderLayout.CENTER );
			getContentPane ( ).add ( makeInstructions ( ), BorderLayout.NORTH );
			getContentPane ( ).add ( makeButtons ( ), BorderLayout.SOUTH );

			boolean modal = true, resizable = true;
			setDialogInfo ( Messages.getString ( "VALIDATOR_REPORT_PRINT_TITLE" ), modal, resizable );
		}

		private JPanel makeInstructions ( )
		{
			JPanel result = JFactory.newJPanel ( );
			result.setLayout ( new BorderLayout ( ) );
			result.setBorder ( BorderFactory.createEmptyBorder ( 10, 10, 10, 0 ) );

			StringBuffer sb = new StringBuffer ( );

			// In VALIDATOR_REPORT_PRINT_MSG2, {0} receives the proceed label and {1} the cancel
			// label.
			Object messageArguments [] = new Object [ 2 ];
			messageArguments [ 0 ] = PROCEED_MESSAGE;
			messageArguments [ 1 ] = CANCEL_MESSAGE;

			sb.append ( Messages.getString ( "VALIDATOR_REPORT_PRINT_MSG1" ) );
			// Two newlines leave a blank line between the first and second messages.
			sb.append ( Environment.NEWLINE );
			sb.append ( Environment.NEWLINE );
			sb.append ( MessageFormat.format ( Messages.getString ( "VALIDATOR_REPORT_PRINT_MSG2" ), messageArguments ) );

			JTextArea message = JFactory.newStaticJTextArea ( );
			message.setText ( sb.toString ( ) );

			result.add ( message, BorderLayout.WEST );

			return result;
		}

		private JPanel makeButtons ( )
		{
			JPanel result = JFactory.newJPanel ( );
			result.setBorder ( BorderFactory.createEmptyBorder ( 10, 0, 10, 0 ) );

			JButton cancel = JFactory.newJButton ( CANCEL_MESSAGE, new ActionListener ( )
			{
				@Override
				public void actionPerformed (
						ActionEvent e )
				{
					doCancel ( );
				}

			} );

			JButton ok = JFactory.newJButton ( PROCEED_MESSAGE, new ActionListener ( )
			{
				@Override
				public void actionPerformed (
						ActionEvent e )
				{
					doOk ( );
				}
			} );

			// on platform 1, place cancel ahead of ok
			if ( Porting.getPorting ( ).getPlatform ( ) == 1 )
			{
				result.add ( cancel );
				result.add ( ok );
			}
			// otherwise, place ok ahead of cancel
			else
			{
				result.add ( ok );
				result.add ( cancel );

			}

			// "Cancel" is the default button, so the enter key cancels
			this.getRootPane ( ).setDefaultButton ( cancel );

			return result;
		}

	}

}
