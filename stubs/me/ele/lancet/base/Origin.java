// Stand-in for Lancet (me.ele:lancet-base, not served): Origin, through which a hook calls the
// method it was woven into. No weaving is done here, so there is no original to call.
package me.ele.lancet.base;

public class Origin {

    public static void callVoid() {
    }
}
