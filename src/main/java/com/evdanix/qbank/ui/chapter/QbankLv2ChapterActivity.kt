/*
 * Shows the papers of one second-level chapter in a two-column grid. The chapter id comes from the
 * intent, mViewModel is assigned in createViewModel, and bindEvents and setupRecyclerView use it,
 * so they need createViewModel to have run first. Loading level 2 for the chapter fills
 * examChapterLiveData, whose first entry's papers go to the adapter, while a null chapterLiveData
 * value swaps in an empty view.
 */
package com.evdanix.qbank.ui.chapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.chapter.QbankChapterTestLv2Adapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.chapter.viewmodel.QbankTestChapterViewModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankLv2ChapterActivity : QbankBaseActivity() {
    /**
     * Stays -1 when the intent has no "chapterId" extra, and that -1 is passed to loadChapters
     * unchanged.
     */
    private var chapterId: Long = 0
    private var adapter: QbankChapterTestLv2Adapter? = null
    private var recyclerView: RecyclerView? = null
    lateinit var mViewModel: QbankTestChapterViewModel
    private var backButton: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_qbank_lv2_chapter
    }

    override fun createViewModel(): QbankBaseViewModel {
        mViewModel = ViewModelProviders.of(this).get(QbankTestChapterViewModel::class.java)
        return mViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        chapterId = intent.getLongExtra("chapterId", -1)
        adapter = QbankChapterTestLv2Adapter()

    }

    override fun initView(view: View?) {
        backButton = findViewById(R.id.bar_back)
        recyclerView = findViewById(R.id.qbank_rc_chapter_test_lev2)
    }

    override fun bindEvents() {
        // Taps within two seconds after an accepted tap are dropped; backButton must already be
        // set by initView or the !! throws.
        RxView.clicks(backButton!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onBackPressed()
        }
        mViewModel.examChapterLiveData.observe(this, Observer {
            // Only the first entry's paperList is shown. A null or empty list shows no papers.
            adapter?.setNewData(it?.firstOrNull()?.paperList)
        })
        // Only a null value reacts here; non-null chapter lists are ignored by this screen.
        mViewModel.chapterLiveData.observe(this, Observer {
            if (it == null) {
                // The cast needs the RecyclerView's parent to be a ViewGroup; the empty view is
                // attached there.
                adapter?.setEmptyView(R.layout.nqbank_list_empty_view, recyclerView?.parent as ViewGroup)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads the same chapter each time the activity resumes, so the grid reflects data
        // changed on other screens.
        mViewModel.loadChapters(QbankConfig.userId, chapterId, 2)
    }

    override fun setupRecyclerView() {
        // Two columns per row.
        recyclerView?.layoutManager = GridLayoutManager(this, 2)
        recyclerView?.adapter = adapter
        mViewModel.loadChapters(QbankConfig.userId, chapterId, 2)
    }
}
