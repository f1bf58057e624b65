// Stand-in for Lancet (me.ele:lancet-base, not served): This, through which a hook reaches the
// object it was woven into. No weaving is done here, so there is no such object.
package me.ele.lancet.base;

public class This {

    public static Object get() {
        return null;
    }
}
