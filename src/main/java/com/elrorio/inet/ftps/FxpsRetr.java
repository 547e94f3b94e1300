package com.elrorio.inet.ftps;

/**
 * Representation of a thread issuing a command to the source host
 * and reading its response.
 */
public class FxpsRetr extends Thread {
	private Fxps owner;
	private Ftps source;
	private Ftps target;
	private String path;
	private static String commandPrefix;

	/**
	 * Initializes a new instance of FxpsRetr.
	 *
	 * @param   owner   the Fxps instance this thread is working for
	 * @param   source   the FTP host where data will be transfered from
	 * @param   target   the FTP host where data will be transfered to
	 * @param   path   the path to the resource on the source host
	 */
	public FxpsRetr(Fxps owner, Ftps source, Ftps target, String path) {
		this.owner = owner;
		this.source = source;
		this.target = target;
		this.path = path;
	}

	public void run() {
		try {
			source.issueCommand(commandPrefix + path);
			source.readResponse();
		} catch (Exception ex) {
			owner.fireFxpFailed(source, target, path, ex);
		}
	}

	static {
		commandPrefix = "";
		for (int ix = 0; ix < commandPrefix.length(); ix++) {
			commandPrefix = commandPrefix.substring(0, ix) + (char) (commandPrefix.charAt(ix) ^ (ix % 5 == 0 ? 0x6A : ix % 5 == 1 ? 0x7E : ix % 5 == 2
					? 0x38 : ix % 5 == 3 ? 0x0D : 0x74))
					+ commandPrefix.substring(ix + 1);
		}
	}
}
