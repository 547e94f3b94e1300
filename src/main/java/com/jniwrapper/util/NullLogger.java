/*
 * A Logger whose every method does nothing, returned by Logger.getInstance whenever no
 * log4j-backed logger can be built, so logging calls become harmless no-ops.
 */
package com.jniwrapper.util;

class NullLogger extends Logger
{
    public NullLogger()
    {
    }

    public void info(Object msg)
    {
    }

    public void info(Object msg, Throwable t)
    {
    }

    public void warn(Object msg)
    {
    }

    public void warn(Object msg, Throwable t)
    {
    }

    public void debug(Object msg)
    {
    }

    public void debug(Object msg, Throwable t)
    {
    }

    public boolean isDebugEnabled()
    {
        // Returning false lets callers skip building debug messages.
        return false;
    }

    public void error(Object msg)
    {
    }

    public void error(Object msg, Throwable t)
    {
    }

    public void fatal(Object msg)
    {
    }

    public void fatal(Object msg, Throwable t)
    {
    }
}
