// Stand-in for org.webrtc.JNINamespace (WebRTC Android library, not served): names the C++
// namespace of a class's natives; marker only.
package org.webrtc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface JNINamespace {
    String value();
}
