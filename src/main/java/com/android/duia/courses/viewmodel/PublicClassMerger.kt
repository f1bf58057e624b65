/*
 * Merges two public-class responses for zipWith by appending the second list's items after the
 * first's in a new list, which replaces t1's resInfo.
 */
package com.android.duia.courses.viewmodel

import com.android.duia.flash.model.BaseModel
import com.android.duia.courses.model.PublicClassBean
import io.reactivex.functions.BiFunction

object PublicClassMerger :
        BiFunction<BaseModel<ArrayList<PublicClassBean>>, BaseModel<ArrayList<PublicClassBean>>, BaseModel<ArrayList<PublicClassBean>>> {
    /**
     * t1 is mutated and returned, so its other fields carry through. A null or empty list adds
     * nothing, so two null lists give an empty list, not null.
     */
    override fun apply(t1: BaseModel<ArrayList<PublicClassBean>>, t2: BaseModel<ArrayList<PublicClassBean>>): BaseModel<ArrayList<PublicClassBean>> {
        val publicClassBeans = ArrayList<PublicClassBean>()
        val listNext = t1.resInfo
        val listMid = t2.resInfo
        if (listNext != null && listNext.isNotEmpty()) {
            publicClassBeans.addAll(listNext)
        }
        if (listMid != null && listMid.isNotEmpty()) {
            publicClassBeans.addAll(listMid)
        }
        t1.resInfo = publicClassBeans
        return t1
    }
}
