package com.evdanix.duiba.luntan.sendtopic.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment

/**
 * The face panel's pages: 104 faces, 24 a page, so five pages; each page reports the chosen face
 * to the editor's listener.
 */
class MyFacePagerAdapter(fm: FragmentManager, private val listener: FaceFragment.FaceListener) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = PAGE_COUNT

    override fun getItem(position: Int): Fragment {
        val page = FaceFragment()
        page.arguments = Bundle().apply { putInt("facePageIndex", position) }
        page.setListener(listener)
        return page
    }

    companion object {
        private const val PAGE_COUNT = 5
    }
}
