package org.jalrenex.image;

/**
 * Stand-in for the image-format library the code carried: the format compliance report of a file,
 * made by the served Apache Sanselan.
 */
public class FormatCompliance
{
	private final org.apache.sanselan.FormatCompliance compliance;

	FormatCompliance(org.apache.sanselan.FormatCompliance compliance)
	{
		this.compliance = compliance;
	}

	public void dump()
	{
		compliance.dump();
	}

	public String toString()
	{
		return compliance.toString();
	}
}
