/*
 * Shows one page of up to 24 emoji in a GridView. A tapped emoji becomes a SpannableString whose
 * text is the emoji's resource name and whose image is its bitmap, and that span goes to the
 * FaceListener. The page number comes from the "facePageIndex" argument. onActivityCreated maps it
 * to a range of emoji numbers, resolves each number by reflection to a drawable id in faceResIds,
 * and gives the same ids to FaceAdapter for display. Bitmaps decoded on tap are kept in bitmaps
 * and recycled in onDestroy.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.AppResources
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.LuntanResources
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 表情
 */

class FaceFragment : BaseFragment() {
    /*** 每页显示24个表情 */
    private val pageSize = 24
    /*** 起始表情 */
    var startIndex: Int = 0
        private set
    /*** 终止表情 */
    private var endIndex: Int = 0
    private var pageIndex = 0
    /**
     * 已加载的表情个数
     */
    private var loadedCount: Int = 0
    private var faceInfoList = ArrayList<Map<String, Any>>()
    private var gridView: GridView? = null
    private var faceResIds: IntArray? = null

    /*** 已加载到内存的Bitmap，以便最后recycle */
    private val bitmaps = ArrayList<Bitmap>()
    private var listener: FaceListener? = null


    override fun getLayoutId(): Int = LuntanResources.LayoutRes.lt_fragment_face

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments must be set before the view is created; without them the !! throws.
        pageIndex = arguments!!.getInt("facePageIndex", 0)
        return inflater.inflate(AppResources.LayoutRes.duiabang_activity_base, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        gridView = view!!.findViewById<View>(LuntanResources.IdRes2.face_frag_gv) as GridView
        gridView!!.selector = ColorDrawable(0)

        // Only pages 0 to 4 get emoji; for a higher index faceInfoList stays empty and the grid
        // shows nothing.
        if (pageIndex <= 4) {
            // Emoji are numbered from 1 and endIndex is exclusive, so page 1 gives startIndex 25,
            // endIndex 49 and emoji 25 to 48.
            startIndex = pageIndex * pageSize + 1
            endIndex = startIndex + pageSize
            // Caps the last page: page 4 starts at 97, would end at 121, is cut to 104, and so
            // holds emoji 97 to 103.
            if (endIndex > 104) endIndex = 104
            loadedCount = 0
            faceInfoList = ArrayList()
            faceResIds = IntArray(pageSize)

            /*生成并加载表情*/
            for (k in startIndex until endIndex) {
                /*事实上是生成可直接加入List的Map*/
                addFaceItem(k)
                // addFaceItem writes into faceResIds at loadedCount, so the counter advances only
                // after each call and always equals the grid position of the next emoji.
                loadedCount++
            }

        }



        /*adapter填充GridView*/
        val adapter: ArrayAdapter<Map<String, Any>>
        adapter = FaceAdapter(faceInfoList)
        gridView!!.adapter = adapter

        /*点击表情时*/
        gridView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A grid position is also the faceResIds index, because both were filled in the
                // same loop order.
                val displayNext = BitmapFactory.decodeResource(context!!.resources, faceResIds!![position])
                val spannable: SpannableString
                val span = ImageSpan(context, displayNext)

                val faceName = ("lt_emoji_"
                        + if (startIndex + position < 10) {
                    "00" + (startIndex + position).toString()
                } else if (startIndex + position < 100) {
                    "0" + (startIndex + position).toString()
                } else {
                    (startIndex + position).toString()
                })
                /*小表情名称*/
                spannable = SpannableString(faceName)
                // The span covers the whole name, so the text shows as one image while still
                // carrying the name, and EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
                // outside the span.
                spannable.setSpan(span, 0, faceName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                /*listener不为null，即点击表情时*/
                listener?.onFaceSelected(spannable)
                // Kept so that onDestroy can recycle it.
                bitmaps.add(displayNext)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        /*记得回收bitmap*/
        if (bitmaps.size > 0) {
            for (bitmap in bitmaps) {
                // A bitmap that is already recycled is skipped.
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }

    /*生成表情Item*/
    private fun addFaceItem(i: Int) {
        // Pads the number to three digits to match the drawable field names: 5 gives lt_emoji_005,
        // 42 gives lt_emoji_042 and 103 gives lt_emoji_103.
        val faceName = "lt_emoji_" + (if (i < 10) {
            "00$i"
        } else if (i < 100) {
            "0$i"
        } else {
            i.toString()
        })
        // Reads the static field of that name on LuntanResources.Drawable2 (get with a null
        // receiver) and parses its value as an int resource id.
        try {
            /*字段.get()表示把该字段对应的实例的实际内容抽取并且转换成对应的字面量。也就是反射来获取。*/
            val resId = LuntanResources.Drawable2::class.java
                    .getDeclaredField(faceName)[null].toString().toInt()
            faceResIds!![loadedCount] = resId
        } catch (e: NoSuchFieldException) {
            // If the field is missing, the slot keeps its initial 0, and an item with image 0 is
            // still added below.
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val listItem = HashMap<String, Any>()
        listItem["image"] = faceResIds!![loadedCount]
        faceInfoList.add(listItem)

    }

    /**
     * Without a listener, taps still decode a bitmap but the span goes nowhere.
     */
    fun setListener(faceFragmentListener: FaceListener) {
        listener = faceFragmentListener
    }

    override fun click(view: View) {

    }

    override fun initView() {

    }

    override fun initData() {

    }

    //Generic View Cache
    private var viewCache27: HashMap<Int, View?>? = null
    /**
     * Caches findViewById results per id and returns null without caching while the fragment has
     * no view.
     */
    override fun getViewCached(id: Int): View? {
        if (viewCache27 == null) {
            viewCache27 = HashMap()
        }
        var view = viewCache27!![id]
        if (view == null) {
            if (getView() != null) {
                view = getView()!!.findViewById(id)
                viewCache27!![id] = view
            } else {
                view = null
            }
        }
        return view
    }


    override fun clearViewCache() {
        if (viewCache27 != null) {
            viewCache27!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /*adapter填充GridView*/
    inner class FaceAdapter(mFaceInfoList: ArrayList<Map<String, Any>>) : ArrayAdapter<Map<String, Any>>(context, LuntanResources.LayoutRes.lt_item_face_gv, mFaceInfoList) {

        /**
         * This is the same list instance the superclass was given, so its positions match the
         * adapter's count.
         */
        private val faceInfoList: ArrayList<Map<String, Any>>

        init {
            this.faceInfoList = mFaceInfoList
        }


        /**
         * Reuses a recycled row and the holder stored in its tag, and inflates a new row only when
         * convertView is null.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: FaceViewHolder
            val view: View
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(LuntanResources.LayoutRes.lt_item_face_gv, parent, false)
                holder = FaceViewHolder()
                holder.imageView = view.findViewById<View>(LuntanResources.IdRes2.image) as SimpleDraweeView
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as FaceViewHolder
            }
            FrescoApi.setImageURI(holder.imageView!!, Uri.parse("res:///" + faceInfoList[position]["image"]))
            return view
        }

        inner class FaceViewHolder {
            var imageView: SimpleDraweeView? = null
        }
    }

    /**
     * Receives the span built for each tapped emoji.
     */
    interface FaceListener {
        fun onFaceSelected(spannable: SpannableString)
    }
}
