/*
 * Builds the guide's popup dialogs. Each companion method wraps a PopWindowBean of
 * GuidePopOptionBean options and a listener into a new PopWindowStyle dialog and returns it typed
 * only as DialogFragment. Three styles report picks through ItemSelectListener, while the address
 * style takes an AddressSelectListener. Nothing is cached, so every call yields a fresh fragment.
 */
package com.evdanix.guide.popwindow

import androidx.fragment.app.DialogFragment

import com.evdanix.guide.bean.GuideInfoBean
import com.evdanix.guide.bean.PopWindowBean

class PopWindowFactory {

    /**
     * Named companion, so callers write PopWindowFactory.createSkuPopup(...) with no instance.
     */
    companion object Creator {

        fun createSkuPopup(
                popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,
                listener: ItemSelectListener
        ): DialogFragment {
            return PopWindowStyleSku(popWindowBean, listener)
        }


        fun createProfessionPopup(
                popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,
                listener: ItemSelectListener
        ): DialogFragment {
            return PopWindowStyleProfession(popWindowBean, listener)
        }


        fun createFirstPopup(
                popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,
                listener: ItemSelectListener
        ): DialogFragment {
            return PopWindowStyleFirst(popWindowBean, listener)
        }

        fun createAddressPopup(
                popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>,
                listener: AddressSelectListener
        ): DialogFragment {
            return PopWindowStyleAddress(popWindowBean, listener)
        }

    }
}
