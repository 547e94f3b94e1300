/*
 * Concrete Deliver that shows nothing after a package is saved; the no-argument constructor uses
 * the project name "dummy".
 */
package com.bridevik.output.printControlers.delivery;

import java.io.File;

public class DeliverDummy extends Deliver {

	public DeliverDummy() {
		super("dummy");
	}

	public DeliverDummy(String projectName) {
		super(projectName);
	}


	@Override
	protected void displayPrintPacgaeMessage(File file) {}


}
