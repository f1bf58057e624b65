// Stand-in for org.webrtc.NativeClassQualifiedName (WebRTC Android library, not served): names the
// C++ class a native method's handle points to; marker only.
package org.webrtc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NativeClassQualifiedName {
    String value();
}
