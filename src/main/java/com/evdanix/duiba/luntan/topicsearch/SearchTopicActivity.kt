/*
 * Shows a keyword search screen with a saved history of recent keywords. The history is loaded
 * from a comma-joined preference string when the activity is constructed and kept in
 * searchRecords. It is shown through a SearchRecordAdapter built on that same list, so deleting a
 * row changes searchRecords directly. A search from the keyboard action, the throttled search
 * button or a history row opens FiltrateSearchResultActivity and finishes this screen. onDestroy
 * then puts the input field's trimmed text first and writes the list back to the preference.
 */
package com.evdanix.duiba.luntan.topicsearch

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.library.util.KeyboardUtils
import com.evdanix.library.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

class SearchTopicActivity : BaseActivity() {

    //这次搜索是在哪里使用的
    private var topicType: Int = ForumConstants.UseWhere.defaultValue()

    /**
     * Most recent first. initView hands this list to the adapter, so removals made through the
     * adapter show up here.
     */
    var searchRecords = mutableListOf<String>()
        private set

    /**
     * 关键词历史搜索记录缓存
     * 缓存格式，词语之间使用","分割
     */
    var mShareKeySearchKeyWordRecord: String by DelegatesExt.preference(ApplicationHelper.mAppContext, preferenceKey, "")

    /**
     * Runs at construction, before initView builds the adapter, so the adapter sees the loaded
     * history; for example a cached "a,b" becomes ["a","b"]. An empty cache leaves the list empty.
     */
    init {
        if (!TextUtils.isEmpty(mShareKeySearchKeyWordRecord)) {
            val stringList = mShareKeySearchKeyWordRecord.split(separator)
            searchRecords = stringList.toMutableList()
        }
    }

    companion object {

        private var useWhereKey = "useWhere"

        private var preferenceKey = "shareKeySearchKeyWordRecord"

        private var separator = ","

        /**
         * 最多保存的搜索记录条数
         */
        private var maxRecords = 5

        fun getUseWhereKey() = useWhereKey

        /**
         * The topic type travels as an intent extra under useWhereKey. initView reads it back and
         * falls back to the UseWhere default when it is absent.
         */
        fun start(activity: Activity, topicType: Int) {
            activity.startActivity<SearchTopicActivity>(getUseWhereKey() to topicType)
        }

    }

    /**
     * Receives the search button's throttled clicks registered in initView; the button is matched
     * by looking it up again and comparing references.
     */
    override fun click(view: View) {
        if (view == findViewById<IconFontTextView>(LuntanResources.IdRes2.lt_sq_fragment_forum_search_view_sbt_itv)) {
            val keyWord = findViewById<EditText>(LuntanResources.IdRes2.lt_sq_fragment_forum_search_view_et).text.toString()
            searchKeyword(keyWord)
        }
    }

    override fun getLayoutId(): Int {
        return LuntanResources.LayoutRes.lt_activity_search_topic
    }

    override fun initData() {
        // Returning true for the search action marks the event as consumed; other editor actions
        // fall through to default handling.
        findViewById<EditText>(LuntanResources.IdRes2.lt_sq_fragment_forum_search_view_et).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyWord = findViewById<EditText>(LuntanResources.IdRes2.lt_sq_fragment_forum_search_view_et).text.toString()
                searchKeyword(keyWord)
                true
            } else {
                false
            }
        }
    }

    override fun initView() {
        // Shows the soft keyboard half a second after initView runs, on the main thread; any error
        // from the stream is ignored.
        Observable.just(1).delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    KeyboardUtils.showKeyboard(findViewById<EditText>(LuntanResources.IdRes2.lt_sq_fragment_forum_search_view_et))
                }, { })

        topicType = intent.getIntExtra(useWhereKey, ForumConstants.UseWhere.defaultValue())
        findViewById<IconFontTextView>(LuntanResources.IdRes2.lt_activity_search_topic_itv).setOnClickListener { finish() }

        // The history header is visible only when there is at least one record.
        if (searchRecords.size > 0) findViewById<TextView>(LuntanResources.IdRes2.lt_activity_search_topic_record_tv).visibility = View.VISIBLE
        else findViewById<TextView>(LuntanResources.IdRes2.lt_activity_search_topic_record_tv).visibility = View.GONE

        val historyAdapter = SearchRecordAdapter(searchRecords)
        findViewById<RecyclerView>(LuntanResources.IdRes2.lt_activity_search_topic_record_rv).adapter = historyAdapter
        findViewById<RecyclerView>(LuntanResources.IdRes2.lt_activity_search_topic_record_rv).layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(LuntanResources.IdRes2.lt_activity_search_topic_record_rv).itemAnimator = DefaultItemAnimator()
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == LuntanResources.IdRes2.lt_item_search_record_delete_itv) {
                // Removes from the shared list, so the header hides once the last record is
                // deleted.
                adapter.remove(position)
                if (searchRecords.size == 0) findViewById<TextView>(LuntanResources.IdRes2.lt_activity_search_topic_record_tv).visibility = View.GONE
            }
        }
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            val keyWord: String = (adapter.data as List<String>)[position]
            Log.d("SearchTopicActivity", "OnItemClick keyWord = $keyWord")
            searchKeyword(keyWord)
        }
        
        ClickThrottler.setThrottledClick(findViewById<IconFontTextView>(LuntanResources.IdRes2.lt_sq_fragment_forum_search_view_sbt_itv), this)
    }

    /**
     * Saves the history on every destroy, including after a search finishes the screen. A
     * non-blank input is moved to the front after any earlier copy is removed. For example, with
     * [a,b,c,d,e] an input of "c" gives [c,a,b,d,e], while an input of "f" drops e and gives
     * [f,a,b,c,d]. A blank input leaves the order unchanged.
     */
    override fun onDestroy() {
        val keyToWriteInSharePreference = findViewById<EditText>(LuntanResources.IdRes2.lt_sq_fragment_forum_search_view_et).text.toString().trim()
        if (!TextUtils.isEmpty(keyToWriteInSharePreference)) {
            searchRecords.remove(keyToWriteInSharePreference)
            // Drops the oldest records until below maxRecords, so a list already over the limit is
            // trimmed as well.
            while (searchRecords.size >= maxRecords) searchRecords.removeAt(searchRecords.size - 1)
            searchRecords.add(0, keyToWriteInSharePreference)
        }
        // Joins the records with the separator and no trailing one, so [f,a] becomes "f,a", the
        // format the init block splits.
        val finalStringToWriteInSharePreference = StringBuilder()
        searchRecords.forEachIndexed { index, s ->
            finalStringToWriteInSharePreference.append(s)
            if (index != searchRecords.size - 1) finalStringToWriteInSharePreference.append(separator)
        }
        // Assigning the delegated property writes the preference.
        mShareKeySearchKeyWordRecord = finalStringToWriteInSharePreference.toString()
        super.onDestroy()
    }

    /**
     * Trims the keyword and shows a toast for null or blank input instead of searching. Finishing
     * the screen runs onDestroy, which saves the input field's text rather than keyWord. So a
     * keyword picked from the history is not moved to the front unless it is also in the field.
     */
    private fun searchKeyword(keyWord: String?) {
        val tmpKeyWord = keyWord?.trim()
        if (TextUtils.isEmpty(tmpKeyWord)) {
            ToastUtils.show(applicationContext, getString(LuntanResources.String.lt_search_content_cant_empty))
            return
        }
        FiltrateSearchResultActivity.start(this@SearchTopicActivity, topicType, LabelLunTanHomeSearch.TYPE_KEY_WORD, tmpKeyWord!!, tmpKeyWord)
        finish()
    }
}
