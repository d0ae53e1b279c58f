/*
 * Finds classes by name at runtime and creates or calls them by reflection, so callers can reach
 * pages and components without a compile-time reference. Every public method goes through
 * getClass, which turns any lookup failure into null. Each one returns null instead of throwing
 * when the class, member or call fails, and logs the cause.
 */
package com.zenbefen.android.factory.util;

import android.support.v4.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 按类名反射查找页面和组件；类不存在或无法创建时返回 null
 */
public class ReflectUtil {

    public static Class<?> getClass(String className) {
        try {
            // Catching Throwable also covers linkage errors such as NoClassDefFoundError, not only
            // ClassNotFoundException.
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Fragment getFragment(String className) {
        try {
            Class<?> clazz = getClass(className);
            // Needs a public no-argument constructor; a class that is not a Fragment fails the
            // cast and is logged, giving null.
            return clazz == null ? null : (Fragment) clazz.newInstance();
        } catch (Exception e) {
            LogUtil.e("getFragment " + className + ":" + e);
            return null;
        }
    }

    /**
     * 优先调用类的静态工厂方法（如 getInstance(Context)），没有该方法时用构造方法创建
     */
    public static Object invokeByConstructor(String className, Class<?>[] constructorTypes, Object[] constructorArgs,
                                             String methodName, Class<?>[] methodTypes, Object[] methodArgs) {
        Class<?> clazz = getClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            // getMethod finds public methods only, inherited ones included. Invoking with a null
            // receiver works only for a static method, so an instance method with this name ends
            // in the generic catch below, not the constructor fallback.
            Method method = clazz.getMethod(methodName, methodTypes);
            return method.invoke(null, methodArgs);
        } catch (NoSuchMethodException e) {
            try {
                Constructor<?> constructor = clazz.getConstructor(constructorTypes);
                return constructor.newInstance(constructorArgs);
            } catch (Exception ex) {
                LogUtil.e("invokeByConstructor " + className + ":" + ex);
            }
        } catch (Exception e) {
            LogUtil.e("invokeByConstructor " + className + ":" + e);
        }
        return null;
    }

    /**
     * 调用类的静态方法，类或方法不存在、调用出错时返回 null
     */
    public static Object invoke(String className, String methodName, Class<?>[] types, Object... args) {
        Class<?> clazz = getClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            Method method = clazz.getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Exception e) {
            LogUtil.e("invoke " + className + "." + methodName + ":" + e);
            return null;
        }
    }
}
