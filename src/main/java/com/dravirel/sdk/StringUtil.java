/*
 * String checks used by the SDK.
 */
package com.dravirel.sdk;

public class StringUtil {

    /**
     * True for a dotted Java class name whose every part is a Java identifier, e.g. "a.b.C"; a
     * leading "." (a name relative to com.dravirel.sdk, e.g. ".C") is accepted.
     */
    public static boolean isValidClassName(String name) {
        if (name == null) {
            return false;
        }
        String relative = name.startsWith(".") ? name.substring(1) : name;
        for (String part : relative.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
