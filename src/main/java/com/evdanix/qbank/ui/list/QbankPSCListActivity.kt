/*
 * Hosts one of three list fragments in a single screen, chosen by the integer "code" intent extra.
 * initView reads the extra, wires the back icon to finish, then calls setupFragment. setupFragment
 * sets the header title and swaps the matching fragment into the frame. It passes showTitle false,
 * so the fragment's own title is hidden under this header. No view model is created.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment

class QbankPSCListActivity: QbankBaseActivity() {

    /**
     * Falls back to 0 when the extra is missing. 0 matches no branch in setupFragment, so the
     * frame stays empty and the title keeps its layout text.
     */
    private var code: Int = 0

    override fun getLayoutId(): Int {
        return QbankResources.LayoutRes.nqbank_activity_special_list
    }

    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun initView(tvNavigationTitle: View?) {
        // Must be read before setupFragment runs, because that method switches on it.
        code = intent.getIntExtra("code",0)
        findViewById<ImageView>(QbankResources.IdRes2.qbank_list_back_iv).setOnClickListener { finish() }
        setupFragment()
        // On API 23 and above, the ScrollView is told to stretch its child to fill the viewport.
        if (DeviceUtils.getSDKVersionCode() >= 23) {
            (findViewById<ScrollView>(QbankResources.IdRes2.nqbank_psc_sv)).isFillViewport = true
        }
    }

    override fun setupViews() {

    }

    override fun bindEvents() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    // Picks the title and list fragment for the "code" extra
    fun setupFragment(){
        val args = Bundle()
        args.putBoolean("showTitle",false)
        // Any other value, including the default 0, adds no fragment. Each known value uses
        // replace, so calling this again swaps the fragment rather than stacking another one.
        when(code){
            8 ->{
                (findViewById<TextView>(QbankResources.IdRes2.qbank_list_title_tv)).text = "专项练习"
                supportFragmentManager.beginTransaction().replace(QbankResources.IdRes2.qbank_list_frame, QbankSpecialListFragment().newInstance(args)).commit()

            }
            2 ->{
                (findViewById<TextView>(QbankResources.IdRes2.qbank_list_title_tv)).text = "章节测试卷"
                supportFragmentManager.beginTransaction().replace(QbankResources.IdRes2.qbank_list_frame, QbankTestChapterFragment().newInstance(args)).commit()

            }
            10 ->{
                (findViewById<TextView>(QbankResources.IdRes2.qbank_list_title_tv)).text = "考点练习"

                supportFragmentManager.beginTransaction().replace(QbankResources.IdRes2.qbank_list_frame, QbankTestingPointsFragmentNew().newInstance(args)).commit()

            }
        }

    }
}
