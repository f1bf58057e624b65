/*
 * Callback contract with one method per address level: province, city and district.
 */
package com.evdanix.guide.popwindow

interface AddressSelectListener {
    fun onProvinceSelected(province: String)
    fun onCitySelected(city: String)
    fun onDistrictSelected(area: String)
}
