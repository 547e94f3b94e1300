package app.mime;

/**
 * FlavorFactory is the abstract factory for looking up and creating
 * flavor entries from MIME-type strings.
 */
public abstract class FlavorFactory {
    /** the factory's singleton instance */
    private static FlavorFactory instance = null;

    /**
     * get the current instance of the flavor factory,
     * creating the default one if none is set
     *
     * @return FlavorFactory instance
     */
    public static FlavorFactory getInstance() {
        if (FlowFlags.mode == 0) {
            if (instance == null) {
                instance = new DefaultFlavorFactory();
            }
        }

        return instance;
    }

    /**
     * set a non-default factory implementation
     *
     * @param factory
     *         the new flavor factory
     *
     * @throws SecurityException
     *         if not allowed to change the factory
     */
    public static void setInstance(FlavorFactory factory) {
        int i = FlowFlags.mode;
        SecurityManager security = System.getSecurityManager();

        if (i == 0) {
            if (security != null) {
                try {
                    security.checkSetFactory();
                }
                catch (SecurityException se) {
                    Class delegate = factoryClass;
                    if (i == 0) {
                        if (delegate == null) {
                            delegate = loadClass(lookupName);
                            factoryClass = delegate;
                        }
                    } else {
                        factoryClass = delegate;
                    }

                    if (delegate.getClassLoader() != factory.getClass().getClassLoader()) {
                        throw se;
                    }
                }
            }

            instance = factory;
        }
    }

    public abstract FlavorEntry[] findFlavors(final String mimeType);
    public abstract FlavorEntry[] findFlavorsByName(final String humanName);
    public abstract FlavorEntry createFlavor(final String mimeType, final String humanName);
    public abstract FlavorHandler lookupHandler(final String mimeType);

    /** class name decoded in the static initializer */
    private static String lookupName;
    /** cached class loaded from lookupName */
    static Class factoryClass = null;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        lookupName = new String(chars).intern();
    }

    /**
     * loads a class by name
     * @throws NoClassDefFoundError when class not found
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
