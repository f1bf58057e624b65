/*
 * Handler behind the transfer proxies. Calls declared by Object are answered from the proxy
 * itself, other calls go to the target by reflection, and with no target a default value is
 * returned.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards the calls made on a transfer proxy to the video module's provider. When no provider
 * could be loaded the call does nothing and returns the empty value of its return type.
 */
public class VideoTransferHandler implements InvocationHandler {
    private final Object target;

    public VideoTransferHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals and hashCode use the proxy's identity, so proxies work as map keys. toString
        // names the target.
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) {
                return proxy == args[0];
            } else if ("hashCode".equals(method.getName())) {
                return System.identityHashCode(proxy);
            }
            return "VideoTransferProxy(" + target + ")";
        }
        if (target != null) {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the provider's own exception to the caller instead of the
                // reflection wrapper.
                throw e.getCause();
            }
        }
        // A null return for a primitive return type would make the proxy throw
        // NullPointerException, so each primitive gets its zero. Void and object types get null.
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == char.class) {
            return (char) 0;
        }
        return null;
    }
}
