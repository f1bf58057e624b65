// Stand-in for Lancet (me.ele:lancet-base, not served): the annotations only; no weaving is done.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF
}
