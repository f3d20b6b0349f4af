package com.galrelor.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The fusion_base ClazzUtil with method calls that take the whole list of parameter types.
 */
public class ClazzUtil extends com.galrelor.fusion_base.utils.ClazzUtil {

    /**
     * 调用指定对象的方法
     *
     * @param object         调用方法的实例对象, 此参数为 null 时返回 null
     * @param methodName     方法名
     * @param parameterTypes 参数类型, null 即为无参方法
     * @param args           方法实参
     * @return 方法返回值
     */
    public static Object invoke(Object object, String methodName, Class<?>[] parameterTypes, Object... args)
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        // A null target gives null, the same as a method that returns nothing, so callers cannot
        // tell the two apart.
        if (object == null) {
            return null;
        }
        Method method = getMethod(object.getClass(), methodName, parameterTypes);
        // Needed when the method found is not public; without it invoke throws
        // IllegalAccessException.
        method.setAccessible(true);
        // Exceptions thrown by the called method itself come back wrapped in
        // InvocationTargetException.
        return method.invoke(object, args);
    }

    /**
     * 调用相应类中的方法, 实例为该类的新实例
     *
     * @param className      类名 包名.类名
     * @param methodName     方法名
     * @param parameterTypes 参数类型, null 即为无参方法
     * @param args           方法实参
     * @return 方法返回值
     */
    public static Object invoke(String className, String methodName, Class<?>[] parameterTypes, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, InstantiationException, ClassNotFoundException {
        // newInstance is called on every call, so state set by one call is not on the instance
        // used by the next.
        return invoke(newInstance(className), methodName, parameterTypes, args);
    }

    /**
     * 调用静态方法
     *
     * @param object         所在类的实例, 或类对象本身; 此参数为 null 时返回 null
     * @param methodName     方法名
     * @param parameterTypes 参数类型, null 即为无参方法
     * @param args           方法实参
     * @return 方法返回值
     */
    public static Object invokeStaticMethod(Object object, String methodName, Class<?>[] parameterTypes, Object... args)
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        if (object == null) {
            return null;
        }
        // A Class argument names the class itself; anything else stands for its runtime class, so
        // a subclass instance looks the method up on the subclass.
        Class<?> clazz = object instanceof Class ? (Class<?>) object : object.getClass();
        // Resolves to the private Class overload below, not back to this one, since Class is the
        // more specific type.
        return invokeStaticMethod(clazz, methodName, parameterTypes, args);
    }

    /**
     * 调用相应类中的静态方法, 不创建实例
     *
     * @param className      类名 包名.类名
     * @param methodName     方法名
     * @param parameterTypes 参数类型, null 即为无参方法
     * @param args           方法实参
     * @return 方法返回值
     */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... args)
            throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        // Class.forName initializes the class, running its static initializers, before the method
        // is looked up.
        return invokeStaticMethod(Class.forName(className), methodName, parameterTypes, args);
    }

    private static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object... args)
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        Method method = getMethod(clazz, methodName, parameterTypes);
        method.setAccessible(true);
        // Method.invoke ignores the null receiver for static methods; a non-static method found
        // here throws NullPointerException.
        return method.invoke(null, args);
    }
}
