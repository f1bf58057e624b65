/*
 * Hands out one shared IntegralAExportInterFace. On first use it loads the implementation class by
 * its fully qualified name through reflection, then wraps it in a dynamic proxy backed by
 * IntegralDynamicProxy, so callers receive the proxy rather than the loaded object. Both static
 * fields are filled lazily without synchronization.
 */
package com.evdanix.integral_export;

import java.lang.reflect.Proxy;

public class IntegralAExportHelper {

    //最后一个任务
    public static final int INTEGRAL_LAST = 1;
    //任务失败
    public static final int INTEGRAL_FAIL = 2;
    static IntegralAExportInterFace aExportHelper;
    static IntegralAExportInterFace proxy;

    /**
     * Any failure yields null instead of an exception: a missing class, a failed instantiation, or
     * a failed cast.
     */
    private static IntegralAExportInterFace initInterFace(){
        try {
            String className="com.evdanix.integral.helper.export.IntegralModel";
            Class modelClass= Class.forName(className);
            return (IntegralAExportInterFace)modelClass.newInstance();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static IntegralAExportInterFace getInstance(){
        try {
            if(aExportHelper==null)
            {
                aExportHelper=initInterFace();
            }
            // Once built, the proxy keeps whatever target existed at that moment, null included,
            // because it is never rebuilt.
            if(proxy==null)
            {
                proxy=(IntegralAExportInterFace) Proxy.newProxyInstance
                        (IntegralAExportInterFace.class.getClassLoader(),
                                new Class[]{IntegralAExportInterFace.class},
                                new IntegralDynamicProxy(aExportHelper==null?null:aExportHelper));
            }
            return proxy;
        }catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
