/*
 * Two short fields with package access, so only classes in package vic can read them.
 */
package vic;

public class VIC_VERSION_INFO
{
	short version;
	short flags;
}
