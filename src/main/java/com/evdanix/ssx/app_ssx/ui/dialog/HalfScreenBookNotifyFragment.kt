/*
 * Shows a bottom sheet that pages through notified books one at a time. fetchAndShow resets the
 * position, loads the books for the current SKU and user id, replaces bookList, and only then
 * shows the sheet, so onViewCreated binds the book at index from fresh data. The next button
 * advances index and rebinds. The purchase button and the cover background both open the detail
 * page of the current book. bindBook switches between a limited-time layout and a plain price
 * layout and moves the free tag's constraints to match. Analytics events are sent for next,
 * purchase and dismiss.
 */
package com.evdanix.ssx.app_ssx.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evdanix.ssx.app_ssx.AppResources
import com.evdanix.ssx.app_ssx.MessageNavigator
import com.evdanix.ssx.app_ssx.repository.HomeRepo
import com.evdanix.ssx.lib_common.ImageLoader
import com.evdanix.ssx.lib_common.ssx.bean.NotifyBookBean
import com.evdanix.ssx.lib_common.utils.DensityUtils
import com.evdanix.ssx.lib_common.utils.SsxPreferences
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform2
import com.android.duia.flash.util.ImageUrlHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.umeng.analytics.MobclickAgent
import io.reactivex.functions.Consumer
import duia.duiaapp.login.core.manager.UserInfoHelper
import pay.clientZfb.PayClient

/**
 * 半屏通知提问消息-书籍
 */
class HalfScreenBookNotifyFragment: BottomSheetDialogFragment() {

    private val repository = HomeRepo()

    /**
     * Position in bookList of the book on screen; set to 0 by fetchAndShow and raised only by the
     * next button, which keeps it below bookList.size.
     */
    private var index: Int = 0
    private val bookList: ArrayList<NotifyBookBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the custom bottom-sheet theme; it is set in onCreate so it is in place before
        // the dialog is built.
        setStyle(STYLE_NORMAL, AppResources.StyleIds.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResources.LayoutIds.ssx_fragment_book_half_screen_notify,container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置删除线
        requireView().findViewById<TextView>(AppResources.Ids.tv_original_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // Stops at the last book: with 3 books a tap moves index from 0 to 1, then to 2, and a
        // further tap only shows a toast.
        requireView().findViewById<TextView>(AppResources.Ids.ssx_tv_next).setOnClickListener {
            if(index < bookList.size -1){
                MobclickAgent.onEvent(this.activity, "Book_next_button")
                index++
                bindBook(bookList[index])
            }else{
                Toast.makeText(requireContext(),"暂时没有了~",Toast.LENGTH_SHORT).show()
            }
        }

        // Opens the detail page of the book now on screen, passing its id as a string with the
        // other pay source type.
        requireView().findViewById<TextView>(AppResources.Ids.ssx_tv_jump2pay).setOnClickListener {
            MobclickAgent.onEvent(this.activity, "Book_confirm_purchase_button")
            MessageNavigator.openBookDetail(this.activity, bookList[index].id.toString(),PayClient.SourceType.other)
        }

        requireView().findViewById<ImageView>(AppResources.Ids.ssx_iv_book_item_bg).setOnClickListener {
            MobclickAgent.onEvent(this.activity, "Book_confirm_purchase_button")
            MessageNavigator.openBookDetail(this.activity, bookList[index].id.toString(),PayClient.SourceType.other)
        }

        // Binds only when data exists; an empty list leaves the layout as inflated and index at 0.
        if(bookList.isNotEmpty()){
            bindBook(bookList[index])
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindBook(bean: NotifyBookBean){

        // The cover skips both memory and disk caches and is drawn with 5dp rounded corners; a
        // placeholder is shown until it loads.
        ImageLoader.with(requireContext())
            .load(ImageUrlHelper.resolve(bean.coverUrl))
            .skipMemoryCache(true)
            .apply(RequestOptions.bitmapTransform(RoundedCornersTransform2(DensityUtils.dp2px(5f))).placeholder(AppResources.DrawableIds.ssx_forum_cat_pla))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(requireView().findViewById<ImageView>(AppResources.Ids.ssx_iv_book_cover))

        requireView().findViewById<TextView>(AppResources.Ids.ssx_tv_book_name).text = bean.title

        // promotionType 1 selects the limited-time layout with original price and remaining count;
        // any other value uses the plain one.
        if(bean.promotionType == 1){
            //限时
            requireView().findViewById<TextView>(AppResources.Ids.ssx_tag_flash).visibility = View.VISIBLE
            requireView().findViewById<TextView>(AppResources.Ids.tv_original_price).visibility = View.VISIBLE
            requireView().findViewById<TextView>(AppResources.Ids.ssx_tv_residue_book).visibility = View.VISIBLE
            requireView().findViewById<TextView>(AppResources.Ids.tv_real_price).text = "¥${bean.price}"
            requireView().findViewById<TextView>(AppResources.Ids.tv_original_price).text = "¥${bean.originalPrice}"
            requireView().findViewById<TextView>(AppResources.Ids.ssx_tv_residue_book).text = "距离恢复原价：${bean.residueBook}套"
            // Limited-time case: the free tag sits right of the flash tag, 11dp from it and 9dp
            // below the title.
            val freeTagParams = requireView().findViewById<View>(AppResources.Ids.ssx_tag_free).layoutParams as ConstraintLayout.LayoutParams
            //调整位置
            freeTagParams.leftToRight = AppResources.Ids.ssx_tag_flash
            freeTagParams.topToBottom = AppResources.Ids.ssx_tv_book_name
            freeTagParams.setMargins(DensityUtils.dp2px(11f),DensityUtils.dp2px(9f),freeTagParams.rightMargin,freeTagParams.bottomMargin)
            // Reassigning layoutParams makes the tag lay out again with the changed constraints.
            requireView().findViewById<View>(AppResources.Ids.ssx_tag_free).layoutParams = freeTagParams

        }else{
            //非限时
            requireView().findViewById<TextView>(AppResources.Ids.ssx_tag_flash).visibility = View.GONE
            requireView().findViewById<TextView>(AppResources.Ids.tv_original_price).visibility = View.GONE
            requireView().findViewById<TextView>(AppResources.Ids.ssx_tv_residue_book).visibility = View.GONE
            requireView().findViewById<TextView>(AppResources.Ids.tv_real_price).text = "¥${bean.price}"
            // Plain case: the free tag is anchored to the title's left edge with no left margin
            // and 9dp below it.
            val freeTagParams = requireView().findViewById<View>(AppResources.Ids.ssx_tag_free).layoutParams as ConstraintLayout.LayoutParams
            freeTagParams.leftToLeft = AppResources.Ids.ssx_tv_book_name
            freeTagParams.topToBottom = AppResources.Ids.ssx_tv_book_name
            freeTagParams.setMargins(DensityUtils.dp2px(0f),DensityUtils.dp2px(9f),freeTagParams.rightMargin,freeTagParams.bottomMargin)
            requireView().findViewById<View>(AppResources.Ids.ssx_tag_free).layoutParams = freeTagParams
        }
    }

    /**
     * Sends the close event on every dismissal, however the sheet was closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MobclickAgent.onEvent(this.activity, "Book_close_the_pop_up")
    }

    fun fetchAndShow(context: Context, manager: FragmentManager, tag: String?){
        // Reset before loading so a reused fragment starts again at the first book.
        index = 0
        // The sheet appears only after the repository emits, and only once bookList has been
        // cleared and refilled with that result.
        repository.getNotifyBooks(SsxPreferences.getCurrentSku(context), UserInfoHelper.getInstance().userId)
            .subscribe(Consumer {
                bookList.clear()
                bookList.addAll(it)
                show(manager,tag)
            }).isDisposed
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
