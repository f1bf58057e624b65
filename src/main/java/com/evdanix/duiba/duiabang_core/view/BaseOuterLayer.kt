/*
 * Wraps a page in a FrameLayout that stacks a content view, a centered substitute view and a
 * full-screen loading view, and switches between them. inflateContent adds the content layout, one
 * view per call. showSubstitute inflates the substitute layout when it is first needed and resets
 * its buttons, progress bar and loading view. It then fills the image, text and buttons for the
 * given BaseSubstituteEnum and passes button and panel clicks to the listener with that value.
 * hideSubstitute hides the substitute and loading views without removing them, and every child
 * lookup goes through findCachedView's map.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.library.util.DensityUtil2
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 对项目中FrameLayout进行封装，实现对通用替代页面的载入、介绍及通用页面的载入
 */

class BaseOuterLayer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Shared by every method: it is full-screen after inflateContent, centered wrap-content once
     * the substitute view is built, and full-screen again after a loadingwithpage call; when it is
     * null, showSubstitute rebuilds the substitute view.
     */
    var layoutParams: FrameLayout.LayoutParams? = null
    /* 通用替代返回的view */
    var viewEmpty: View? = null
    /* 内容布局的view */
    var viewContent: View? = null

    /**
     * Assigned only by inflateContent and stays null until that runs.
     */
    var mContext: Context? = null

    /**
     * Created on the first loadingwithpage call; every showSubstitute call hides it before
     * choosing a case, and hideSubstitute hides it too.
     */
    var loadingview: LoadingView? = null
    /* 记录查找到的控件,无需重复查找 */
    private var viewCache: HashMap<Int, View>? = null
    var inflater: LayoutInflater? = null

    init {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this is the
        // platform LayoutInflater for the view's context.
        inflater = getContext().getSystemService("layout_inflater") as LayoutInflater
    }

    fun inflateContent(contexti: Context, layoutId: Int) {
        // Inflating with a null root drops the layout root's own XML layout params, so the
        // full-screen centered params below decide its size; each call adds one more content view.
        viewContent = inflater?.inflate(layoutId, null)
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams?.gravity = Gravity.CENTER//当前为全屏显示
        addView(viewContent, layoutParams)
        mContext = contexti
    }

    /**
     * description: 切换调用带有返回页面的替代显示
     *
     * @param symbol   切换的内容
     * @param listener 点击事件回调
     */
    fun showSubstitute(symbol: BaseSubstituteEnum, listener: ((BaseSubstituteEnum) -> Unit)?) {
        // Rebuild when the substitute view was never inflated, when layoutParams is null, or when
        // the image, submit button or text cannot be found in this layer; findCachedView only sees
        // views already added to the hierarchy.
        if (viewEmpty == null||findCachedView(R.id.simledraweeview_base_substitute)as SimpleDraweeView? ==null
                ||findCachedView(R.id.btn_base_submit) as Button?==null||findCachedView(R.id.text_base_substitute)as TextView?==null||layoutParams==null) {//添加通用替代页面的显示，居中显示
            viewEmpty = inflater?.inflate(R.layout.duiabang_view_base_substitute, null)
            //变换点击事件
            layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams!!.gravity = Gravity.CENTER
            val simledraweeviewBaseSubstitute = findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView?
            simledraweeviewBaseSubstitute?.setOnClickListener { }

            // Added with the centered wrap-content params, so it sits on top of the content view
            // in the middle of the layer.
            addView(viewEmpty, layoutParams)
        }

        //转变点击事件
        val linearLayoutSubstitute = findCachedView(R.id.linearlayout_substitute) as LinearLayout?
        linearLayoutSubstitute?.setOnClickListener { listener?.invoke(symbol) }

        //固定控件，只有出现的时候才设置
        val btnBaseSubmit = findCachedView(R.id.btn_base_submit) as Button?
        btnBaseSubmit?.visibility = View.INVISIBLE
        // Reset the shared controls so only what the chosen case turns on stays visible; these
        // non-null casts throw if the layout lacks progressBar_substitute or btn_base_reload.
        val progressBarSubstitute = findCachedView(R.id.progressBar_substitute) as ProgressBar
        progressBarSubstitute.visibility = View.INVISIBLE
        val btnBaseReload = findCachedView(R.id.btn_base_reload) as Button
        btnBaseReload.visibility = View.INVISIBLE
        loadingview?.visibility = View.GONE


        //替代页面，根据类型进行替代
        when (symbol) {
            // noNet and loadingFail show the reload button, and its click, set at the end, calls
            // listener with the current symbol.
            BaseSubstituteEnum.noNet -> {
                val myuierror_btn = findCachedView(R.id.btn_base_reload) as Button
                myuierror_btn.visibility = View.VISIBLE
                // An empty listener makes the substitute root clickable, so taps on it are
                // consumed instead of falling through to the content view beneath in this
                // FrameLayout.
                viewEmpty?.setOnClickListener { }
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyh)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_noNet)
            }
            BaseSubstituteEnum.noCache -> {
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptya)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_noCache)
            }
            // Shows the inline progress bar next to the loading image and text, unlike
            // loadingwithpage, which covers the layer with a LoadingView.
            BaseSubstituteEnum.loading -> {
                val progressBar_substitute = findCachedView(R.id.progressBar_substitute) as ProgressBar
                progressBar_substitute.visibility = View.VISIBLE
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyb)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_loading)
            }
            BaseSubstituteEnum.loadingFail -> {
                val btn_base_reload = findCachedView(R.id.btn_base_reload) as Button
                btn_base_reload.visibility = View.VISIBLE
                viewEmpty?.setOnClickListener { }
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyc)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_loading_fail)
            }
            BaseSubstituteEnum.noCollect -> {
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyd)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_noCollect)
            }
            // Uses a literal string rather than a string resource.
            BaseSubstituteEnum.searchEmpty -> {
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyf)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText("搜索为空>_<你的想法太高深莫测!")
            }
            // topicEmpty and medalEmpty show the submit button, labelled from different resources;
            // its click reports the symbol to listener.
            BaseSubstituteEnum.topicEmpty -> {
                (findCachedView(R.id.btn_base_submit) as Button?)?.visibility=View.VISIBLE
                (findCachedView(R.id.btn_base_submit) as Button?)?.setText(R.string.substitute_submit)
                viewEmpty?.setOnClickListener { }
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyg)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_topic_empty)
            }
            BaseSubstituteEnum.medalEmpty -> {
                (findCachedView(R.id.btn_base_submit) as Button?)?.visibility=View.VISIBLE
                (findCachedView(R.id.btn_base_submit) as Button?)?.setText(R.string.substitute_convert)
                viewEmpty?.setOnClickListener { }
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyj)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_medal_empty)
            }
            BaseSubstituteEnum.personCollectEmpty -> {
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyd)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_personCollect_empty)
            }
            BaseSubstituteEnum.personTopicEmpty ->{
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyi)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_personTopic_empty)
            }
            BaseSubstituteEnum.dataEmpty -> {
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptye)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_data_empty)
            }
            BaseSubstituteEnum.everyPractiseEmpty->{
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).setActualImageResource(R.drawable.duiabang_emptyk)
                (findCachedView(R.id.text_base_substitute) as TextView?)?.setText(R.string.substitute_everyPractiseEmpty)
            }
            // Sets no image or text, so the substitute view keeps whatever an earlier call put
            // there; it hides the buttons and progress bar with GONE and shows a full-screen
            // LoadingView over the layer.
            BaseSubstituteEnum.loadingwithpage -> {
                (findCachedView(R.id.btn_base_submit) as Button?)?.visibility=View.GONE
                val progressBar_substitute = findCachedView(R.id.progressBar_substitute) as ProgressBar
                progressBar_substitute.visibility = View.GONE

                val btn_base_reload = findCachedView(R.id.btn_base_reload) as Button
                btn_base_reload.visibility = View.GONE
                // Overwrites the shared layoutParams, so the next showSubstitute call finds it
                // non-null and does not rebuild on that account.
                layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                // The first use creates, adds and starts the LoadingView; later uses only reapply
                // the params and make it visible again, without calling start.
                if (loadingview == null) {
                    loadingview = LoadingView(getContext())
                    addView(loadingview, layoutParams)
                    layoutParams!!.gravity = Gravity.CENTER
                    loadingview?.start()
                } else {
                    loadingview?.setLayoutParams(layoutParams)
                    loadingview?.visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }

        //布局调整，无网页面文字与图片有距离
        when (symbol) {
            BaseSubstituteEnum.noNet -> {
                // The cast requires the image's parent to be a LinearLayout; noNet shifts the
                // image right by 15dp.
                val paramsNoNetView = (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).layoutParams as LinearLayout.LayoutParams
                paramsNoNetView.setMargins(DensityUtil2.dpToPx(context, 15f), 0, 0, 0)
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView?)?.layoutParams=paramsNoNetView

            }
            else -> {
                // Every other case zeroes the margins, so a margin left by an earlier noNet call
                // does not carry over.
                val paramsNoNetView = (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView).layoutParams as LinearLayout.LayoutParams
                paramsNoNetView.setMargins(0, 0, 0, 0)
                (findCachedView(R.id.simledraweeview_base_substitute) as SimpleDraweeView?)?.layoutParams=paramsNoNetView
            }
        }
        // Shown for every symbol, including loadingwithpage and any case the first when leaves
        // empty.
        viewEmpty?.visibility = View.VISIBLE

        //添加显示后的点击事件
        (findCachedView(R.id.btn_base_submit) as Button?)?.setOnClickListener { listener?.invoke(symbol) }
        (findCachedView(R.id.btn_base_reload) as Button?)?.setOnClickListener { listener?.invoke(symbol) }
    }


    /*-----------------------面板替代内容的隐藏/显示---------------------------*/

    /**
     * description: 全面板的替代页面隐藏
     */
    fun hideSubstitute() {
        // Also true when viewEmpty is null, where the safe call does nothing, so calling this
        // before any showSubstitute changes nothing.
        if (viewEmpty == null || viewEmpty!!.visibility != View.GONE) {
            viewEmpty?.visibility = View.GONE
        }
        // The loading view is hidden, not removed, and the next loadingwithpage call reuses it.
        if (null != loadingview) {
            loadingview!!.visibility = View.GONE
        }
    }


    /**
     * description: 封装的findViewById，原来已经被加载到HashMap中则直接取出，否则添加到其中
     *
     * @param id 需要查找的控件id
     * @return 返回查找的控件
     */
    fun findCachedView(id: Int): View? {
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var view: View? = viewCache!![Integer.valueOf(id)]
        if (view == null) {
            // Searches this layer and all its descendants, content and substitute views alike, so
            // an id used in both resolves to the first match found.
            view = findViewById(id)
            // Only hits are stored, so a missing id is searched again on every call; entries are
            // never removed, so a view found once keeps being returned even after another view
            // with that id is added.
            if (view != null) {
                viewCache!!.put(id, view)
            }
        }
        return view
    }

}
