/*
 * Wraps each ClazzUtil reflection helper in a same-signature method that catches any Exception,
 * logs it through Logger.w and returns null, or returns nothing for setters. Callers never see
 * reflection exceptions but must treat null as a possible failure. A null result cannot be told
 * apart from a lookup or call that really produced null, such as a void method. Errors are not
 * Exceptions, so they still propagate.
 */
package com.galrelor.utils;

import com.galrelor.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WrapClazzUtil {

    public WrapClazzUtil() {
    }

    /**
     * Creates an instance from a class name; null means ClazzUtil threw.
     */
    public static Object newInstance(String clazzName) {
        try {
            return ClazzUtil.newInstance(clazzName);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Same as the name-based overload, but starting from a Class object.
     */
    public static Object newInstance(Class<?> clazz) {
        try {
            return ClazzUtil.newInstance(clazz);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Returns null instead of throwing when the method lookup fails.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... params) {
        try {
            return ClazzUtil.getMethod(clazz, methodName, params);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Invokes a named method on an existing object; paramsType and params are passed to ClazzUtil
     * unchanged.
     */
    public static Object invoke(Object object, String methodName, Class<?>[] paramsType, Object... params) {
        try {
            return ClazzUtil.invoke(object, methodName, paramsType, params);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Class-name form of invoke, with the same null-on-failure rule.
     */
    public static Object invoke(String clazzName, String methodName, Class<?>[] paramsType, Object... params) {
        try {
            return ClazzUtil.invoke(clazzName, methodName, paramsType, params);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Static-method call keyed by an object; any exception is logged and null returned.
     */
    public static Object invokeStaticMethod(Object object, String methodName, Class<?>[] paramsType, Object... params) {
        try {
            return ClazzUtil.invokeStaticMethod(object, methodName, paramsType, params);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object invokeStaticMethod(String clazzName, String methodName, Class<?>[] paramsType, Object... params) {
        try {
            return ClazzUtil.invokeStaticMethod(clazzName, methodName, paramsType, params);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Field lookups return null on failure, so check the result before using it.
     */
    public static Field getField(Class clazz, String fieldName) {
        try {
            return ClazzUtil.getField(clazz, fieldName);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Field getField(String clazzName, String fieldName) {
        try {
            return ClazzUtil.getField(clazzName, fieldName);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * The four getFieldObject overloads differ only in how the class and owning object are given.
     * Each returns null both on failure and when the field value is null.
     */
    public static Object getFieldObject(Class clazz, Object obj, String fieldName) {
        try {
            return ClazzUtil.getFieldObject(clazz, obj, fieldName);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object getFieldObject(String clazzName, Object obj, String fieldName) {
        try {
            return ClazzUtil.getFieldObject(clazzName, obj, fieldName);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object getFieldObject(Object obj, String fieldName) {
        try {
            return ClazzUtil.getFieldObject(obj, fieldName);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object getFieldObject(String clazzName, String fieldName) {
        try {
            return ClazzUtil.getFieldObject(clazzName, fieldName);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Reads a static field; a logged failure and a null value both give null.
     */
    public static Object getStaticFieldObject(Class clazz, String fieldName) {
        try {
            return ClazzUtil.getStaticFieldObject(clazz, fieldName);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object getStaticFieldObject(String clazzName, String fieldName) {
        try {
            return ClazzUtil.getStaticFieldObject(clazzName, fieldName);
        } catch(Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Setters report nothing back, so a failed write is visible only in the log.
     */
    public static void setField(Class clazz, Object obj, String fieldName, Object value) {
        try {
            ClazzUtil.setField(clazz, obj, fieldName, value);
        } catch(Exception e) {
            Logger.w(e);
        }
    }

    public static void setField(String clazzName, Object obj, String fieldName, Object value) {
        try {
            ClazzUtil.setField(clazzName, obj, fieldName, value);
        } catch(Exception e) {
            Logger.w(e);
        }
    }

    public static void setField(Object obj, String fieldName, Object value) {
        try {
            ClazzUtil.setField(obj, fieldName, value);
        } catch(Exception e) {
            Logger.w(e);
        }
    }

    /**
     * Static-field writes follow the same rule: exceptions are logged and swallowed.
     */
    public static void setStaticField(Class clazz, String fieldName, Object value) {
        try {
            ClazzUtil.setStaticField(clazz, fieldName, value);
        } catch(Exception e) {
            Logger.w(e);
        }
    }

    public static void setStaticField(String clazzName, String fieldName, Object value) {
        try {
            ClazzUtil.setStaticField(clazzName, fieldName, value);
        } catch(Exception e) {
            Logger.w(e);
        }
    }

}
