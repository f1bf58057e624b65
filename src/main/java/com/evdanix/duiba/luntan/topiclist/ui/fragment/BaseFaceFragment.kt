/*
 * Shows the emoji picker as a ViewPager of face pages with five indicator images. The indicator
 * for the current page gets the duiabang_adv_bt2 image and the others get duiabang_adv_bt1.
 * initView builds the pager adapter from the host activity's face callback and listens for page
 * changes. initData and onPageSelected both repaint the indicators through resetRadioImages. Every
 * view is reached through getViewCached, whose map is cleared in onDestroyView.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.sendtopic.adapter.MyFacePagerAdapter
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendPicAccFaceBaseActivity
import com.facebook.drawee.view.SimpleDraweeView

/**
 * @Description: 表情
 */
class BaseFaceFragment : BaseFragment() {
    //表情添加适配器
    private var pagerAdapter: MyFacePagerAdapter? = null

    override fun getLayoutId(): Int = LuntanResources.LayoutRes.lt_fragment_send_face

    override fun initData() {
        // resetRadioImages leaves radio1 untouched, so radio1 is set here to mark page 0 as
        // current.
        resetRadioImages()
        FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio1) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt2))
    }

    override fun initView() {
        // The host activity must be a SendPicAccFaceBaseActivity, or this cast throws
        // ClassCastException.
        val sendActivity = activity as SendPicAccFaceBaseActivity
        pagerAdapter = MyFacePagerAdapter(childFragmentManager, sendActivity.getFaceCallback())
        (getViewCached(LuntanResources.IdRes2.face_vp) as ViewPager?)!!.adapter = pagerAdapter
        (getViewCached(LuntanResources.IdRes2.face_vp) as ViewPager?)!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Repaints all five indicators on each page change: first every one to bt1, then the
            // one matching position to bt2.
            override fun onPageSelected(position: Int) {
                resetRadioImages()
                // resetRadioImages does not cover radio1, so without this line the first indicator
                // would stay highlighted after leaving page 0.
                FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio1) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt1))
                // Only positions 0 to 4 have an indicator; for position 5 or more all five stay on
                // bt1.
                when (position) {
                    0 -> FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio1) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt2))
                    1 -> FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio2) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt2))
                    2 -> FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio3) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt2))
                    3 -> FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio4) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt2))
                    4 -> FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio5) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt2))
                    else -> {

                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    /**
     * Sets indicators 2 to 5 to the unselected image, and callers set indicator 1 themselves.
     */
    fun resetRadioImages() {
        FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio2) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt1))
        FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio3) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt1))
        FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio4) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt1))
        FrescoApi.setImageURI(getViewCached(LuntanResources.IdRes2.send_news_face_radio5) as SimpleDraweeView, Uri.parse("res:///" + LuntanResources.Drawable2.duiabang_adv_bt1))
    }

    override fun click(view: View) {}

    //Generic View Cache
    private var viewCache26: HashMap<Int, View?>? = null

    /**
     * Looks a view up once and keeps it in viewCache26, so later calls for the same id skip
     * findViewById.
     */
    override fun getViewCached(id: Int): View? {
        if (viewCache26 == null) {
            viewCache26 = HashMap()
        }
        var view = viewCache26!![id]
        if (view == null) {
            // With no fragment view there is nothing to search, so null is returned and nothing is
            // cached.
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache26!![id] = view
        }
        return view
    }

    override fun clearViewCache() {
        if (viewCache26 != null) {
            viewCache26!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views once the layout is destroyed, so a recreated layout is not served
        // views from the old one.
        clearViewCache()
    }
}
