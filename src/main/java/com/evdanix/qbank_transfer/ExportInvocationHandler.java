package com.evdanix.qbank_transfer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards calls to the question bank's export implementation; with none behind it (or when the
 * call fails) it returns the return type's empty value.
 */
public class ExportInvocationHandler implements InvocationHandler {

    private final Object proxied;

    public ExportInvocationHandler(Object proxied) {
        this.proxied = proxied;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            return method.invoke(proxied, args);
        } catch (Exception e) {
            e.printStackTrace();
            Class<?> type = method.getReturnType();
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            if (type == short.class) return (short) 0;
            if (type == byte.class) return (byte) 0;
            if (type == char.class) return (char) 0;
            if (type == String.class) return "";
            return null;
        }
    }
}
