package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JAI's ParameterBlockJAI: parameters of an operation, set by name.
 */
public class ParameterBlockJAI extends ParameterBlock
{
	private final Map named = new HashMap();

	public ParameterBlockJAI(String operationName)
	{
	}

	public ParameterBlockJAI setParameter(String name, Object value)
	{
		// Named values never reach the indexed parameters, which JAI's version fills by name.
		named.put(name.toLowerCase(), value);
		return this;
	}

	Object getNamedParameter(String name)
	{
		return named.get(name.toLowerCase());
	}
}
