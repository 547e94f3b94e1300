/*
 * Shows a form that collects order details for a job and turns the entries into an order string.
 * The form is prefilled from the job metadata map and from contact and shipping values saved in a
 * settings file in the user app folder. getPOF builds the dialog, shows it, writes the contact and
 * ship-to fields back to the settings file, and then calls getresult. The text fields are
 * therefore read only after setVisible returns. getresult emits either a settings document or a
 * bracketed key=value text block, chosen by the type passed in.
 */
package com.bridevik.framework.utils;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Gather POF information. Create
 * XML or text output.
 */
public class POFSupport extends MyBaseDialog {
	/**
	 * Output type codes passed to getPOF and tested in getresult; any value other than kPOFXML
	 * yields the text block.
	 */
	static public final int kPOFXML = 1;
	static public final int kPOFText = 2;
	/**
	 * Shared by the constructor, which loads defaults from it, and by saveDefaults, which writes
	 * them back.
	 */
	static public final File pofSettings = new File(BridevikUtils.getUserAppFolder(),"pofprefs.xml");

	int pofType;
	
	/**
	 * Job metadata; JobID and ProductName are cast to String, and product_id and PagesInJob to
	 * Integer. In getresult a missing or wrongly typed product_id or PagesInJob throws, and the
	 * result becomes null.
	 */
	Map metaData;

	/**
	 * Editable fields only; read-only rows such as order number and description are not kept, and
	 * getresult takes those values from metaData directly.
	 */
	JTextField customerName;
	JTextField customerNumber;
	JTextField ConfirmTo;
	JTextField Reference;
	JTextField PurchaseOrder;
	JTextField OriginalOrder;
	JTextField ProductQty;

	JTextField ShipToName;
	JTextField ShipToStreet;
	JTextField ShipToCity;
	JTextField ShipToState;
	JTextField ShipToZip;
	JTextField ShipToPhone;
	JTextField ShipToAltPhone;
	JTextField ShipToNotes;
	JTextField OrderNotes;

	public POFSupport(Frame parent, Map md, int type) {
		super(parent);
		pofType = type;
		this.metaData = md;

		// build layout

		// top panel
		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new BorderLayout(5, 5));
		this.getContentPane().add(mainPanel);

		JPanel buttonsPart = JFactory.newJPanel();
		mainPanel.add(buttonsPart, BorderLayout.SOUTH);
		JButton OkButton = JFactory.newJButton("OK", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
		buttonsPart.add(OkButton);

		// main panel with the order fields
		JPanel pofPanel = JFactory.newJPanel();
		mainPanel.add(SwingTools.wrapWithInset(pofPanel, 6), BorderLayout.CENTER);

		// Zero rows lets the grid grow by one row per buildLine call, each row a right-aligned
		// label and its value.
		pofPanel.setLayout(new GridLayout2(0, 2, 3, 3));

		// load default values
		MySettings prefs = MySettings.factoryMethod();
		// A missing or unreadable settings file is ignored, so the first run starts with empty
		// fields where saved values would go.
		try {
			prefs.load(pofSettings);
		} catch (Exception e) {
		}

		// build panel
		buildLine(pofPanel, "Order Number:", (String) md
				.get("JobID"), false);
		this.customerName = buildLine(pofPanel, "Name:", (String) prefs
				.get("customerName"), true);
		this.customerNumber = buildLine(pofPanel, "Customer Number:", "",
				true);
		this.ConfirmTo = buildLine(pofPanel, "Email:", (String) prefs
				.get("ConfirmTo"), true);
		this.Reference = buildLine(pofPanel, "Reference:", "", true);
		this.PurchaseOrder = buildLine(pofPanel, "Purchase Order:", "", true);
		this.OriginalOrder = buildLine(pofPanel, "Original Order:", "", true);
		String description = ((String) md.get("ProductName"));
		buildLine(pofPanel, "Description:", description, false);
		// Quantity starts at 1 and is passed through as typed, with no numeric check.
		this.ProductQty = buildLine(pofPanel, "Copies:", "1", true);

		this.ShipToName = buildLine(pofPanel, "Ship To:",
				 (String) prefs.get("ShipToName"),
				true);
		this.ShipToStreet = buildLine(pofPanel, "Street:", (String) prefs
				.get("ShipToStreet"), true);
		 this.ShipToCity = buildLine(pofPanel, "City:", (String)
		 prefs.get("ShipToCity"), true);
		 this.ShipToState = buildLine(pofPanel, "State:", (String)
		 		 prefs.get("ShipToState"), true);
		 this.ShipToZip = buildLine(pofPanel, "Zip Code:", (String)
		 prefs.get("ShipToZip"), true);
		this.ShipToPhone = buildLine(pofPanel, "Day Phone:", (String) prefs
				.get("ShipToPhone"), true);
		this.ShipToAltPhone = buildLine(pofPanel, "Evening Phone:", (String)
				 prefs.get("ShipToAltPhone"), true);
		this.ShipToNotes = buildLine(pofPanel, "Shipping Notes:", "", true);
		this.OrderNotes = buildLine(pofPanel, "Order Notes:", "", true);

		// finish building main dialog

		this.pack();
		this.validate();
		SwingTools.centerOnScreen(this, 72);
	}
	
	/**
	 * Shorthand that asks for the text format.
	 */
	static public String getPOF(Frame parent, Map md) {
		return getPOF(parent, md, kPOFText);
	}

	static public String getPOF(Frame parent, Map md, int pofType) {
		String result = null;
		POFSupport pofDialog = new POFSupport(parent, md, pofType);

		pofDialog.setDialogInfo("", true, false);
		// Defaults are saved after this returns and before the result is built, so the contact and
		// ship-to entries are stored even when getresult yields null.
		pofDialog.setVisible(true);

		// save defaults

		pofDialog.saveDefaults();

		return pofDialog.getresult();

	}

	/**
	 * Adds one grid row. Editable rows get a 24-column text field, which is returned; read-only
	 * rows get a plain label and return null, so callers keep only the editable results. A null
	 * text is shown as empty.
	 */
	private JTextField buildLine(JPanel pofPanel, String header, String text,
			boolean editabale) {
		JTextField result = null;
		pofPanel.add(JFactory.newJLabel(header, SwingConstants.RIGHT));
		if (!editabale) {
			pofPanel.add(JFactory.newJLabel((text!=null) ? text : "", SwingConstants.LEFT));
		} else {
			result = JFactory.newJTextField();
			result.setText((text!=null) ? text : "");
			result.setColumns(24);
			pofPanel.add(result);
		}
		return result;
	}

	/**
	 * Stores name, customer number, email and every ship-to field, but not reference, order
	 * numbers, quantity or notes; a failed save is silently ignored.
	 */
	private void saveDefaults() {
		MySettings prefs = MySettings.factoryMethod();
		prefs.put("customerName", customerName.getText());
		prefs.put("customerNumber", customerNumber.getText());
		prefs.put("ConfirmTo", ConfirmTo.getText());
		prefs.put("ShipToName", ShipToName.getText());
		prefs.put("ShipToStreet", ShipToStreet.getText());
		prefs.put("ShipToCity", ShipToCity.getText());
		prefs.put("ShipToState", ShipToState.getText());
		prefs.put("ShipToZip", ShipToZip.getText());
		prefs.put("ShipToPhone", ShipToPhone.getText());
		prefs.put("ShipToAltPhone", ShipToAltPhone.getText());
		try {
			prefs.save(pofSettings);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Appends one key=value line ending in the platform line separator, e.g. OrderNumber=123. A
	 * null value is appended by StringBuffer as the word null, so a missing JobID gives
	 * OrderNumber=null.
	 */
	private void put(StringBuffer buf, String val1, String val2) {
		buf.append(val1);
		buf.append("=");
		buf.append(val2);
		buf.append(System.getProperty("line.separator"));
	}

	/**
	 * Builds the order from the current field texts and metaData, using the same key order in both
	 * formats. Any exception, such as a missing product_id, is swallowed and null is returned.
	 */
	public String getresult() {
		String result = null;
		try {
			if (pofType == kPOFXML) {
				MySettings prefs = MySettings.factoryMethod();
				prefs.put("OrderNumber", (String) metaData.get("JobID"));
				prefs.put("CustomerName", customerName.getText());
				prefs.put("CustomerNumber", customerNumber.getText());
				prefs.put("ConfirmTo", ConfirmTo.getText());
				// OrderDate is the current local time as 14 digits, from year down to seconds.
				long time = new Date().getTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				prefs.put("OrderDate", dateFormat.format(new Date(time)));
				prefs.put("Reference", Reference.getText());
				prefs.put("PurchaseOrder", PurchaseOrder.getText());
				prefs.put("OriginalOrder", OriginalOrder.getText());
				prefs.put("ProductDescription", (String) metaData
						.get("ProductName"));
				prefs.put("ProductQty", ProductQty.getText());

				// The settings form pads the product id to at least four digits, e.g. 42 becomes
				// 0042, while the text form writes it unpadded as 42.
				String id = "" + new DecimalFormat("0000")
						.format(((Integer) metaData.get("product_id")).intValue());
				prefs.put("ProductCode", id);
				
				prefs.put("NumberOfPages", ""
						+ ((Integer) metaData.get("PagesInJob")).intValue());

				prefs.put("ShipToName", ShipToName.getText());
				prefs.put("ShipToStreet", ShipToStreet.getText());
				prefs.put("ShipToCity", ShipToCity.getText());
				prefs.put("ShipToState", ShipToState.getText());
				prefs.put("ShipToZip", ShipToZip.getText());
				prefs.put("ShipToPhone", ShipToPhone.getText());
				prefs.put("ShipToAltPhone", ShipToAltPhone.getText());
				prefs.put("ShipToNotes", ShipToNotes.getText());
				prefs.put("OrderNotes", OrderNotes.getText());

				// With no file argument the settings are serialized into a StringWriter in memory
				// and returned as its text.
				StringWriter s = prefs.save();
				result = s.toString();
			}

			else {
				StringBuffer buf = new StringBuffer();
				// The text form opens with a fixed header line and a Schema=6 line and closes with
				// [END_OF_ORDER], each followed by the platform line separator.
				buf.append("[BEGIN_ORDER_HEADER]"
						+ System.getProperty("line.separator") + "Schema=6"
						+ System.getProperty("line.separator"));

				put(buf, "OrderNumber", (String) metaData.get("JobID"));
				put(buf, "CustomerName", customerName.getText());
				put(buf, "CustomerNumber", customerNumber.getText());
				put(buf, "ConfirmTo", ConfirmTo.getText());
				long time = new Date().getTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				put(buf, "OrderDate", dateFormat.format(new Date(time)));
				put(buf, "Reference", Reference.getText());
				put(buf, "PurchaseOrder", PurchaseOrder.getText());
				put(buf, "OriginalOrder", OriginalOrder.getText());
				put(buf, "ProductDescription", (String) metaData
						.get("ProductName"));
				put(buf, "ProductQty", ProductQty.getText());
				put(buf, "ProductCode", ""
						+ ((Integer) metaData.get("product_id")).intValue());
				put(buf, "NumberOfPages", ""
						+ ((Integer) metaData.get("PagesInJob")).intValue());
				put(buf, "ShipToName", ShipToName.getText());
				put(buf, "ShipToStreet", ShipToStreet.getText());
				put(buf, "ShipToCity", ShipToCity.getText());
				put(buf, "ShipToState", ShipToState.getText());
				put(buf, "ShipToZip", ShipToZip.getText());
				put(buf, "ShipToPhone", ShipToPhone.getText());
				put(buf, "ShipToAltPhone", ShipToAltPhone.getText());
				put(buf, "ShipToNotes", ShipToNotes.getText());
				put(buf, "OrderNotes", OrderNotes.getText());

				buf.append("[END_OF_ORDER]");
				buf.append(System.getProperty("line.separator"));
				result = buf.toString();
			}
		} catch (Exception ignore) {
		}
		return result;
	}

}
