/*
 * Invocation handler that forwards each proxied call to the wrapped target by reflection. If that
 * throws, it logs the stack trace and returns a fallback picked from the method's return type
 * name.
 */
package com.evdanix.integral_export;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class IntegralDynamicProxy implements InvocationHandler {

    private Object proxied;

    public IntegralDynamicProxy(Object proxied) {
        this.proxied = proxied;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            // With a null target, Method.invoke throws NullPointerException, and exceptions raised
            // inside the target arrive wrapped in InvocationTargetException; both land in the
            // catch.
            return method.invoke(proxied, args);
        } catch (Exception e) {
            e.printStackTrace();
            // Primitive types print bare, so int.class gives "int", while String.class gives
            // "class java.lang.String"; that is why some checks use contains.
            String type = method.getReturnType().toString();
            if (type.contains("double") || type.equals("float") || type.equals("int") || type.equals("long")) {
                return 0;
            }else if (type.contains("String")) {
                return "";
            }else if (type.contains("byte")) {
                return (byte) 0;
            }else if (type.contains("Byte")) {
                return new Byte("0");
            }else if (type.contains("boolean")) {
                return false;
            }else if (type.contains("short")) {
                return (short) 0;
            }else if (type.contains("char")) {
                return '0';
            }else  {
                return null;
            }
        }
    }
}
