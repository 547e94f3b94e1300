/*
 * Logging facade whose getInstance returns a log4j-backed implementation when log4j can be loaded,
 * and otherwise a shared no-op logger. The static block probes for log4j and looks up a
 * constructor taking a Class; any failure there, or when creating an instance, is silently
 * swallowed so callers always get a usable Logger.
 */
package com.jniwrapper.util;

import java.lang.reflect.Constructor;

/**
 * Adapter to the logger.
 * <p>
 * <i><b>Note: </b>log4j.jar might be optionally included in your project</i>
 */
public abstract class Logger
{
    /**
     * Stays null when log4j is absent or the constructor lookup fails, and getInstance then falls
     * back.
     */
    private static Constructor implConstructor = null;

    /**
     * A single instance shared by every caller that gets the fallback.
     */
    private static NullLogger nullLogger = new NullLogger();

    static {
        try {
            // Loaded only to test that log4j is present; the result is discarded.
            Class.forName("org.apache.log4j.Logger");
            implConstructor = Class.forName("com.jniwrapper.util.c").getConstructor(
                new Class[]{classForName("java.lang.Class")});
        } catch (Throwable e) {
        }
    }

    /**
     * Package-private, so only classes in this package can subclass.
     */
    Logger()
    {
    }

    public abstract void info(Object msg);

    public abstract void info(Object msg, Throwable t);

    public abstract void warn(Object msg);

    public abstract void warn(Object msg, Throwable t);

    public abstract void debug(Object msg);

    public abstract void debug(Object msg, Throwable t);

    public abstract boolean isDebugEnabled();

    public abstract void error(Object msg);

    public abstract void error(Object msg, Throwable t);

    public abstract void fatal(Object msg);

    public abstract void fatal(Object msg, Throwable t);



    public static Logger getInstance(Class clazz)
    {
        if (implConstructor != null) {
            try {
                // Any failure while constructing falls through to the no-op logger.
                return (Logger) implConstructor.newInstance(new Object[]{clazz});
            } catch (Throwable t) {
            }
        }
        return nullLogger;
    }


    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // Turns the checked exception into an Error; inside the static block it is still
            // caught by the Throwable handler.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
