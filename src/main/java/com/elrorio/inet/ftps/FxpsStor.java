package com.elrorio.inet.ftps;

/**
 * Representation of a thread issuing a command to the target host
 * and reading its response.
 */
public class FxpsStor extends Thread {
	private Fxps owner;
	private Ftps source;
	private Ftps target;
	private String path;
	private static String commandPrefix;

	/**
	 * Initializes a new instance of FxpsStor.
	 *
	 * @param   owner   the Fxps instance this thread is working for
	 * @param   source   the FTP host where data will be transfered from
	 * @param   target   the FTP host where data will be transfered to
	 * @param   path   the path to the resource on the source host
	 */
	public FxpsStor(Fxps owner, Ftps source, Ftps target, String path) {
		this.owner = owner;
		this.source = source;
		this.target = target;
		this.path = path;
	}

	public void run() {
		try {
			target.issueCommand(commandPrefix + path);
			target.readResponse();
		} catch (Exception ex) {
			owner.fireFxpFailed(source, target, path, ex);
		}
	}

	static {
		commandPrefix = "";
		for (int ix = 0; ix < commandPrefix.length(); ix++) {
			commandPrefix = commandPrefix.substring(0, ix) + (char) (commandPrefix.charAt(ix) ^ (ix % 5 == 0 ? 0x53 : ix % 5 == 1 ? 0x25 : ix % 5 == 2
					? 0x1E : ix % 5 == 3 ? 0x25 : 0x4E))
					+ commandPrefix.substring(ix + 1);
		}
	}
}
