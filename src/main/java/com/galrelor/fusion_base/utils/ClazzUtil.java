package com.galrelor.fusion_base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 针对类的操作——获取实例、方法调用、变量获取与赋值。
 */
public class ClazzUtil {
    /*******************************************************************************************************
     * 对类对象
     ******************************************************************************************************/
    /**
     * 得到实例
     *
     * @param className 类名 包名.类名
     * @return 类的实例化, 失败则进行相应处理
     * @throws ClassNotFoundException
     */
    public static Object newInstance(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return newInstance(Class.forName(className));
    }

    /**
     * 得到实例
     *
     * @param clazz 类对象
     * @return 类的实例化, 失败则进行相应处理
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public static Object newInstance(Class<?> clazz) throws InstantiationException, IllegalAccessException {
        // Needs an accessible no-argument constructor; a null class yields null instead of
        // throwing.
        return clazz == null ? null : clazz.newInstance();
    }

    /**
     * 得到方法
     *
     * @param clazz         类对象
     * @param methodName    方法名
     * @param parameterType 参数类型
     * @return 方法, 失败则进行相应处理
     * @throws NoSuchMethodException
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterType) throws NoSuchMethodException {
        if (clazz != null) {
            Class<?> clazzTemp = clazz;
            // Walks up the superclass chain so private and inherited declared methods are found,
            // stopping before Object, so Object's own methods are never returned.
            while (clazzTemp != Object.class) {
                try {
                    return clazzTemp.getDeclaredMethod(methodName, parameterType);
                } catch (Exception e) {
                    // An interface has no superclass, so a null here makes the next
                    // getDeclaredMethod call throw a NullPointerException inside the try, which is
                    // caught again forever; pass concrete classes only.
                    clazzTemp = clazzTemp.getSuperclass();
                }
            }
            throw new NoSuchMethodException();
        }
        // Null is returned only for a null class; a class without the method always throws.
        return null;
    }

    /**
     * 调用指定对象的方法
     *
     * @param object        调用方法的实例对象, 此参数为 null 时返回 null
     * @param methodName    方法名
     * @param parameterType 参数类型
     * @param args          方法实参
     * @return 方法返回值, 失败则进行相应处理
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     */
    public static Object invoke(Object object, String methodName, Class<?> parameterType, Object... args)
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        if (object != null) {
            // Finds a method with exactly this one parameter type, or with none when parameterType
            // is null.
            Method method = getMethod(object.getClass(), methodName,
                    parameterType == null ? new Class<?>[0] : new Class<?>[]{parameterType});
            // Needed for private or protected methods found on the class or its superclasses.
            method.setAccessible(true);
            // Exceptions thrown by the target are wrapped in InvocationTargetException.
            return method.invoke(object, args);
        } else {
            return null;
        }
    }

    /**
     * 调用相应类中的方法
     *
     * @param className     类名 包名.类名
     * @param methodName    方法名
     * @param parameterType 参数类型
     * @param args          方法实参
     * @return 方法返回值
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     */
    public static Object invoke(String className, String methodName, Class<?> parameterType, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, InstantiationException, ClassNotFoundException {
        // A fresh instance is made on every call, so state changed by the method is lost unless
        // the method touches static data.
        Object obj = newInstance(className);
        return invoke(obj, methodName, parameterType, args);
    }

    /**
     * 得到变量
     *
     * @param clazz     类对象
     * @param fieldName 变量名
     * @return 变量, 异常进行相应处理
     * @throws NoSuchFieldException
     */
    public static Field getField(Class clazz, String fieldName) throws NoSuchFieldException {
        if (clazz != null) {
            Class clazzTemp = clazz;
            Field field;
            // Same superclass walk as getMethod; a field declared in a subclass hides one of the
            // same name higher up.
            while (clazzTemp != Object.class) {
                try {
                    field = clazzTemp.getDeclaredField(fieldName);
                    // Set before returning so private fields can be read and written by the
                    // callers below.
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException e) {
                    clazzTemp = clazzTemp.getSuperclass();
                }
            }
            throw new NoSuchFieldException(fieldName);
        }
        return null;
    }

    /**
     * 得到变量
     *
     * @param className 类名 包名.类名
     * @param fieldName 变量名
     * @return 变量, 异常进行相应处理
     * @throws ClassNotFoundException
     * @throws NoSuchFieldException
     */
    public static Field getField(String className, String fieldName) throws ClassNotFoundException, NoSuchFieldException {
        Class clazz = Class.forName(className);
        return getField(clazz, fieldName);
    }

    /**
     * 得到指定类的变量值
     *
     * @param clazz     类对象
     * @param object    实例对象, 此参数为 null 即为静态变量
     * @param fieldName 字段名
     * @return 字段值, 异常进行相应处理
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getFieldObject(Class clazz, Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        if (clazz != null) {
            Field field = getField(clazz, fieldName);
            // A null object only works for static fields; for instance fields field.get throws a
            // NullPointerException.
            return field == null ? null : field.get(object);
        }
        return null;
    }

    /**
     * 得到指定类的变量值
     *
     * @param className 类名 包名.类名
     * @param object    实例化对象, 此参数为 null 即获取的是静态变量
     * @param fieldName 变量名
     * @return 变量值, 异常进行相应处理
     * @throws ClassNotFoundException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getFieldObject(String className, Object object, String fieldName)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class clazz = Class.forName(className);
        return getFieldObject(clazz, object, fieldName);
    }

    /**
     * 得到指定对象的字段值
     *
     * @param object    实例对象
     * @param fieldName 字段名
     * @return 变量值, 异常进行相应处理
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getFieldObject(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // The object must not be null; use getStaticFieldObject for static fields.
        return getFieldObject(object.getClass(), object, fieldName);
    }

    /**
     * 获取指定类新实例的字段值
     *
     * @param className 类名 包名.类名
     * @param fieldName 变量名
     * @return 变量值, 异常进行相应处理
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     * @throws NoSuchFieldException
     */
    public static Object getFieldObject(String className, String fieldName)
            throws IllegalAccessException, InstantiationException, ClassNotFoundException, NoSuchFieldException {
        // Reads from a new instance, so only values set by the constructor or initializers are
        // seen.
        Object obj = newInstance(className);
        return getFieldObject(obj, fieldName);
    }

    /**
     * 获取指定类的静态字段值
     *
     * @param clazz     类对象
     * @param fieldName 字段名
     * @return 静态字段值, 异常进行相应处理
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getStaticFieldObject(Class clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return getFieldObject(clazz, null, fieldName);
    }

    /**
     * 获取指定类的静态字段值
     *
     * @param className 类名
     * @param fieldName 字段名
     * @return 静态字段值, 异常进行相应处理
     * @throws ClassNotFoundException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Object getStaticFieldObject(String className, String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class clazz = Class.forName(className);
        return getStaticFieldObject(clazz, fieldName);
    }

    /**
     * 设置字段值
     *
     * @param clazz      类对象
     * @param object     实例对象(如为 null 即为设置静态变量)
     * @param fieldName  字段名
     * @param fieldValue 字段值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setField(Class clazz, Object object, String fieldName, Object fieldValue) throws NoSuchFieldException, IllegalAccessException {
        if (clazz != null) {
            Field field = getField(clazz, fieldName);
            if (field != null) {
                // Primitive fields need the matching boxed value, otherwise set throws
                // IllegalArgumentException.
                field.set(object, fieldValue);
            }
        }
    }

    /**
     * 设置字段值
     *
     * @param className  类名 包名.类名
     * @param object     实例对象(如为 null 即为设置静态变量值)
     * @param fieldName  字段名
     * @param fieldValue 字段值
     * @throws ClassNotFoundException
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setField(String className, Object object, String fieldName, Object fieldValue)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class clazz = Class.forName(className);
        setField(clazz, object, fieldName, fieldValue);
    }

    /**
     * 设置指定对象的字段值
     *
     * @param object     实例对象
     * @param fieldName  字段名
     * @param fieldValue 字段值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setField(Object object, String fieldName, Object fieldValue) throws NoSuchFieldException, IllegalAccessException {
        setField(object.getClass(), object, fieldName, fieldValue);
    }

    /**
     * 设置指定类新实例的字段值
     *
     * @param className  类名 包名.类名
     * @param fieldName  字段名
     * @param fieldValue 字段值
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws ClassNotFoundException
     * @throws NoSuchFieldException
     */
    public static void setField(String className, String fieldName, Object fieldValue)
            throws IllegalAccessException, InstantiationException, ClassNotFoundException, NoSuchFieldException {
        // The value is written to a throwaway instance and lost unless the field is static.
        Object obj = newInstance(className);
        setField(obj, fieldName, fieldValue);
    }

    /**
     * 设置指定类的静态变量
     *
     * @param clazz      类对象
     * @param fieldName  字段名
     * @param fieldValue 字段值
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static void setStaticField(Class clazz, String fieldName, Object fieldValue) throws NoSuchFieldException, IllegalAccessException {
        setField(clazz, null, fieldName, fieldValue);
    }

    /**
     * 设置指定类的静态字段值
     *
     * @param className  类名
     * @param fieldName  字段名
     * @param fieldValue 字段值
     */
    public static void setStaticField(String className, String fieldName, Object fieldValue) {
        // Unlike the other setters, every failure here is swallowed and only logged.
        try {
            Class clazz = Class.forName(className);
            setStaticField(clazz, fieldName, fieldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
