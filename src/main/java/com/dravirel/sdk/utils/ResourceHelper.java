/*
 * Finds the host app's resource IDs by name at runtime. One route is Resources.getIdentifier with
 * an explicit resource type. The other is reflection over the nested classes of the class named
 * "<context package>.R". Dotted paths like "R.drawable.icon" and styleable entries go through
 * reflection. Every lookup uses the context's package name.
 */
package com.dravirel.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceHelper {

    // 通过反射从应用的 R 类中读取 R.<elementTag>.<elementName> 的值
    private static Object findResourceField(Context context, String elementName, String elementTag) {
        // Returns the static value of the first public field named elementName in the nested class
        // whose simple name equals elementTag. Returns null when the R class, nested class or
        // field is missing. Reflection errors are printed and also give null.
        String rClassName = context.getPackageName() + ".R";

        try {
            Class[] innerClasses;
            int classCount = (innerClasses = Class.forName(rClassName).getClasses()).length;

            for(int i = 0; i < classCount; ++i) {
                Class innerClass = innerClasses[i];
                if (innerClass.getSimpleName().equals(elementTag)) {
                    Field[] fields = innerClass.getFields();
                    int fieldCount = fields.length;

                    for(int j = 0; j < fieldCount; ++j) {
                        Field field;
                        if ((field = fields[j]).getName().equals(elementName)) {
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static Object findRClassField(Context context, String elementName, String elementTag) {
        // Same lookup as findResourceField. The styleable callers expect an int for an index or an
        // int[] for an array.
        String rClassName = context.getPackageName() + ".R";

        try {
            Class[] innerClasses;
            int classCount = (innerClasses = Class.forName(rClassName).getClasses()).length;

            for(int i = 0; i < classCount; ++i) {
                Class innerClass;
                if ((innerClass = innerClasses[i]).getSimpleName().equals(elementTag)) {
                    Field[] fields = innerClass.getFields();
                    int fieldCount = fields.length;

                    for(int j = 0; j < fieldCount; ++j) {
                        Field field;
                        if ((field = fields[j]).getName().equals(elementName)) {
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static int getAnimId(Context context, String elementName) {
        // This and the other getIdentifier wrappers return 0 when no resource of that name and
        // type exists.
        return context.getResources().getIdentifier(elementName, "anim", context.getPackageName());
    }

    public static int getColorId(Context context, String elementName) {
        return context.getResources().getIdentifier(elementName, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String elementName) {
        return context.getResources().getIdentifier(elementName, "drawable", context.getPackageName());
    }

    public static int getId(Context context, String elementName) {
        return context.getResources().getIdentifier(elementName, "id", context.getPackageName());
    }

    /**
     * Expects a three-part dotted path in which the middle part is the type and the last part the
     * name, so "R.string.title" looks up "title" as a "string". The split limit of 3 keeps later
     * dots in the name. Any other shape, or null, gives 0.
     */
    public static int getIdentifier(Context context, String elementName) {
        if (elementName != null) {
            String[] parts;
            if ((parts = elementName.split("\\.", 3)).length == 3) {
                elementName = parts[2];
                return context.getResources().getIdentifier(elementName, parts[1], context.getPackageName());
            }
        }

        return 0;
    }

    public static int getLayoutId(Context context, String elementName) {
        return context.getResources().getIdentifier(elementName, "layout", context.getPackageName());
    }

    public static int[] getResouceArray(Context context, String resourcePath) {
        String[] parts;
        Object found;
        // Same path format, read by reflection for array fields. Returns an empty array when the
        // path is not three parts or nothing matches. A null path throws.
        if ((parts = resourcePath.split("\\.", 3)).length == 3 && (found = findResourceField(context, parts[2], parts[1])) != null) {
            return (int[]) found;
        } else {
            return new int[0];
        }
    }

    public static int getResource(Context context, String elementName) {
        String[] parts;
        Object found;
        // Reflection counterpart of getIdentifier that returns the field's int value. Returns 0
        // for a bad path or a missing field.
        if ((parts = elementName.split("\\.", 3)).length != 3) {
            return 0;
        } else {
            return (found = findResourceField(context, parts[2], parts[1])) == null ? 0 : (Integer)found;
        }
    }

    public static int getStringId(Context context, String elementName) {
        return context.getResources().getIdentifier(elementName, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String elementName) {
        return context.getResources().getIdentifier(elementName, "style", context.getPackageName());
    }

    public static int getStyleable(Context context, String elementName) {
        // The reflected value is unboxed, so elementName must exist in R.styleable. A null result
        // throws NullPointerException instead of returning 0.
        return (Integer)findRClassField(context, elementName, "styleable");
    }

    public static int[] getStyleableArray(Context context, String elementName) {
        // Returns null when no styleable field has that name.
        return (int[]) findRClassField(context, elementName, "styleable");
    }

    public static int[] getStyleableArrayId(Context context, String elementName) {
        return getStyleableArray(context, elementName);
    }

    public static int getStyleableId(Context context, String elementName) {
        // Uses getIdentifier with type "styleable", unlike getStyleable, which reads the R field
        // by reflection.
        return context.getResources().getIdentifier(elementName, "styleable", context.getPackageName());
    }
}
