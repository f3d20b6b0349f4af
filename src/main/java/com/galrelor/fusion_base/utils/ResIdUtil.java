/*
 * Finds resource ids from a type and a name at runtime, with shortcuts for common types that
 * default to the context's own package. Styleable entries can't be found that way, so they are
 * read through ClazzUtil as static fields of a package's generated R$styleable class. That gives
 * an int[] for an attribute array and an Integer for an index into it. Reflection errors are
 * logged and fall back to an empty array or 0.
 */
package com.galrelor.fusion_base.utils;

import android.content.Context;

/**
 * 获取各种 id
 */
public class ResIdUtil {
    /**
     * Resource type names in the form that getIdentifier expects for its type argument.
     */
    public static final String TYPE_LAYOUT = "layout";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_ID = "id";
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_DIMEN = "dimen";
    public static final String TYPE_COLOR = "color";
    public static final String TYPE_STYLEABLE = "styleable";

    /**
     * @param packageName 资源所在的包名
     * @return 资源文件的 id
     */
    public static int getResId(Context context, String type, String name, String packageName) {
        // A null context gives -1, while getIdentifier itself returns 0 when no resource of that
        // type and name exists in the package.
        return context == null ? -1 : context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getResId(Context context, String type, String name) {
        return getResId(context, type, name, context.getPackageName());
    }

    /**
     * For example getLayoutId(ctx, "main") looks up layout/main in the package named by
     * ctx.getPackageName().
     */
    public static int getLayoutId(Context context, String name) {
        return getResId(context, TYPE_LAYOUT, name);
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, TYPE_STRING, name);
    }

    public static int getViewId(Context context, String name) {
        return getResId(context, TYPE_ID, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, TYPE_DRAWABLE, name);
    }

    public static int getDimenId(Context context, String name) {
        return getResId(context, TYPE_DIMEN, name);
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, TYPE_COLOR, name);
    }

    public static int getStyleable(Context context, String name) {
        // Styleables are no runtime resource type, so the index is read from R$styleable.
        return getStyleableInt(context, context.getPackageName(), name);
    }

    public static int[] getStyleableArray(Context context, String packageName, String styleableRes) {
        if (context != null) {
            try {
                // For package com.example and name Foo this reads the static field Foo of class
                // com.example.R$styleable; an unknown class or field falls into the catch and
                // yields an empty array.
                return (int[]) ClazzUtil.getStaticFieldObject(packageName + ".R$styleable", styleableRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new int[0];
    }

    public static int getStyleableInt(Context context, String packageName, String styleableIndex) {
        if (context != null) {
            try {
                // Reflection returns the value boxed and the cast unboxes it; a missing field or a
                // value that is not an Integer lands in the catch and gives 0.
                return (Integer) ClazzUtil.getStaticFieldObject(packageName + ".R$styleable", styleableIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
