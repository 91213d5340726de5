package com.syvero.customhomepage.util;

/**
 * Variants of the home page's classes: with the name prefix set by initSpecialName (e.g. "HP"),
 * getCurrentVersionObj(X) makes the class &lt;prefix&gt;X of X's package when there is one, else X.
 */
public class SpecialStartActivitiesUtil {
    public static String PREFIX = "";
    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    public void initSpecialName(String name) {
        PREFIX = name == null ? "" : name;
    }

    public Object getCurrentVersionObj(Class<?> type) {
        try {
            if (!PREFIX.isEmpty()) {
                try {
                    return Class.forName(type.getPackage().getName() + "." + PREFIX + type.getSimpleName()).newInstance();
                } catch (ClassNotFoundException e) {
                    // no variant: the class itself
                }
            }
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + type.getName(), e);
        }
    }
}
