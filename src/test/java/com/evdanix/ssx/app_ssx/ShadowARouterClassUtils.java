package com.evdanix.ssx.app_ssx;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Robolectric has no dex files: ARouter's scan of the app's dex for the route tables that its
 * processor generated (com.alibaba.android.arouter.routes.*) reads the class path instead.
 * The rest of ARouter runs as it is.
 */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            File[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
            if (files == null) continue;
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".class")) names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
        return names;
    }
}
