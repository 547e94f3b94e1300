package printer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Stands in for a printer: one print service, the JDK's PostScript stream printer, that writes
 * each print job to print.ps in the working folder.
 */
public class PostScriptFilePrintServiceLookup extends PrintServiceLookup {
	private StreamPrintService service;
	private FileOutputStream file;

	private synchronized StreamPrintService getService() {
		if (service == null || file != null) {
			try {
				if (file != null) {
					file.close();
				}
			} catch (IOException e) {
			}
			file = null;
			service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
					"application/postscript")[0].getPrintService(new OutputStream() {
				public void write(int b) throws IOException {
					write(new byte[] { (byte) b }, 0, 1);
				}

				public void write(byte[] b, int off, int len) throws IOException {
					open().write(b, off, len);
				}
			});
		}
		return service;
	}

	private synchronized FileOutputStream open() throws IOException {
		if (file == null) {
			file = new FileOutputStream("print.ps");
		}
		return file;
	}

	/**
	 * The attribute set is ignored in this stub, unlike the javax.print lookup contract, which
	 * returns only services that support the given attributes; only the flavor can filter out the
	 * single service.
	 */
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		PrintService service = getService();
		return flavor == null || service.isDocFlavorSupported(flavor) ? new PrintService[] { service } : new PrintService[0];
	}

	public PrintService[] getPrintServices() {
		return new PrintService[] { getService() };
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	public PrintService getDefaultPrintService() {
		return getService();
	}
}
