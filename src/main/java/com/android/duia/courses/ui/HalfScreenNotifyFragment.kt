/*
 * Shows a bottom sheet that presents one course item at a time from a shared companion list and
 * lets the user step to the next item, enrol for free, or ask another screen to open a payment
 * detail page. Each resume redraws the current item through showGoods, first refreshing the
 * purchased flags from a network class list unless loaded is set. Free enrolment goes through
 * PayViewModel, and its payStatus observer re-enables the buttons and marks the item purchased.
 * Other screens are reached by local broadcasts that carry a Bundle under "COURSE_BUNDLE_NAME".
 * Callers must fill suggestData before show(), which does nothing on an empty list; onDestroy
 * clears the list unless the activity is changing configuration.
 */
package com.android.duia.courses.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.duia.courses.R
import com.android.duia.courses.model.BroadCastEvent.CourseConsultEvent
import com.android.duia.courses.model.BroadCastEvent.CourseEventType
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.Result
import com.android.duia.courses.calendar.CourseStatistics
import com.android.duia.courses.calendar.ImageUrlHelper
import com.android.duia.courses.viewmodel.PayViewModel
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Calendar
import java.util.Date

class HalfScreenNotifyFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * When true, onResume draws the current item at once and skips the network refresh of
         * purchased flags.
         */
        private var loaded = false
        /**
         * Lives in the companion, so every instance shares it and it outlives a single dialog;
         * index points into it, and the purchased flags on its items are rewritten in place.
         */
        val suggestData = ArrayList<GoodsBean>()
    }

    /**
     * Position in suggestData of the item on screen. It starts at 0, only the next button
     * increases it, and it is a plain field, so a recreated fragment starts again at 0.
     */
    private var index = 0
    /**
     * Scoped to this fragment by ViewModelProvider(this) and set in onViewCreated, before
     * bindListeners registers its observer.
     */
    private lateinit var payViewModel: PayViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied here because setStyle only takes effect if it runs before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_half_screen_notify, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model has to exist before bindListeners, which observes payStatus and calls
        // payDirectly. adjustPriceLayout only changes constraints, so running it once per view is
        // enough.
        payViewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        adjustPriceLayout()
        bindListeners()
    }

    /**
     * Wires the next button, the main action button, the content area and the payStatus observer.
     * All of them read suggestData[index] when they fire, not when they are bound.
     */
    private fun bindListeners() {
        val view = requireView()
        view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).setOnClickListener {
            // With three items, presses move index 0 to 1 to 2; at 2 the condition fails and only
            // the toast shows.
            if (index < suggestData.size - 1) {
                index++
                showGoods(suggestData[index])
            } else {
                Toast.makeText(requireContext(), "暂时没有了~", Toast.LENGTH_SHORT).show()
            }
            // Tracked on every press, whether or not the index moved.
            CourseStatistics.track(context,"Course_next_button")
        }
        // If the current item is purchased, this opens its class; otherwise it either enrols for
        // free in place or hands off to the payment detail screen.
        view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).setOnClickListener { v ->
            if (suggestData[index].purchased) {
                enterClass(suggestData[index])
                CourseStatistics.track(context,"Start_lesson_button")
            } else {
                CourseStatistics.track(context,"Course_confirm_purchase_button")
                val goods = suggestData[index]
                // The direct free enrolment runs only when all four hold: charge is 0,
                // activityType is 7, startDate is already past, and activityStatus is 2. If any
                // one fails, the broadcast path below runs.
                if (goods.charge == 0 && goods.activityType == 7 && goods.startDate < System.currentTimeMillis() && goods.activityStatus == 2) {
                    // Stops duplicate requests: a new one starts only when no disposable exists or
                    // the last one is disposed. Both buttons stay disabled until the payStatus
                    // observer enables them again.
                    if (payViewModel.disposable == null || payViewModel.disposable!!.isDisposed) {
                        view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).isEnabled = false
                        view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).isEnabled = false
                        payViewModel.payDirectly(suggestData[index].id)
                        sendConsultEvent(CourseConsultEvent.HALF_FREE)
                    }
                } else {
                    // Asks the receiver of "COURSE_ACTION" to open the detail for this item id
                    // with the PAY_DETAIL event type, then sends the HALF_PAY consult event and
                    // closes the sheet.
                    val intent = Intent("COURSE_ACTION")
                    val bundle = Bundle()
                    bundle.putInt("COURSE_JUMP_DETAIL", suggestData[index].id)
                    bundle.putBoolean("COURSE_TYPE", true)
                    bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.PAY_DETAIL.type)
                    intent.putExtra("COURSE_BUNDLE_NAME", bundle)
                    context?.run {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    }
                    sendConsultEvent(CourseConsultEvent.HALF_PAY)
                    dismiss()
                }
            }
        }
        // A tap on the content area sends the same detail broadcast whatever the purchase state.
        // The dismiss call sits inside context?.run, so the sheet stays open when there is no
        // context.
        view.findViewById<FrameLayout>(R.id.ssx_course_fl_dialog_content).setOnClickListener {
            val intent = Intent("COURSE_ACTION")
            val bundle = Bundle()
            bundle.putBoolean("COURSE_TYPE", true)
            bundle.putInt("COURSE_JUMP_DETAIL", suggestData[index].id)
            bundle.putInt("COURSE_EVENT_TYPE", CourseEventType.PAY_DETAIL.type)
            intent.putExtra("COURSE_BUNDLE_NAME", bundle)
            context?.run {
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                dismiss()
            }
        }

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. Any
        // result enables both buttons again; only SUCCESS changes state.
        payViewModel.payStatus.observe(viewLifecycleOwner, Observer {
            view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).isEnabled = true
            view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_next).isEnabled = true
            when (it.result) {
                Result.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    // The index cannot move while a request is pending because the next button is
                    // disabled, so this marks the item that was enrolled. With purchased set, the
                    // next press of the main button enters the class.
                    suggestData[index].purchased = true
                    view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).setBackgroundResource(R.drawable.ssx_course_black_bg)
                    view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text = "进班学习"
                }
                else -> Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Hides the special-action image, centres the view with id ..._price_real vertically on the
     * first teacher avatar, and right-aligns the view with id ..._price to the title's right edge.
     */
    private fun adjustPriceLayout() {
        val view = requireView()
        view.findViewById<ImageView>(R.id.ssx_course_iv_item_special_action).visibility = View.GONE
        val price = view.findViewById<TextView>(R.id.ssx_course_v_item_special_price_real)
        var params = price.layoutParams as ConstraintLayout.LayoutParams
        val avatar1 = view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar)
        // 价格与讲师头像垂直居中对齐
        params.topToTop = avatar1.id
        params.bottomToBottom = avatar1.id
        // -1 is ConstraintLayout's UNSET. Clearing the baseline link stops it from competing with
        // the new top and bottom constraints.
        params.baselineToBaseline = -1
        price.layoutParams = params


        params = view.findViewById<TextView>(R.id.ssx_course_v_item_special_price).layoutParams as ConstraintLayout.LayoutParams
        params.rightToRight = view.findViewById<TextView>(R.id.ssx_course_tv_item_special_title).id
        view.findViewById<TextView>(R.id.ssx_course_v_item_special_price).layoutParams = params
    }

    /**
     * Fills every field of the sheet from one item. It is called from onResume and the next
     * button, so each visible field has to be set in every branch, because views keep whatever
     * state the last item left.
     */
    private fun showGoods(special: GoodsBean) {
        val view = requireView()
        view.findViewById<TextView>(R.id.ssx_course_tv_item_special_title).text = special.name
        view.findViewById<TextView>(R.id.ssx_course_tv_item_special_subscribe_num).text = "${special.respStuNum}人购买"
        // The view with id ..._price_real gets costPrice. A whole value drops its decimals: 99.0f
        // shows as "¥99", and 99.5f shows as "¥99.5".
        view.findViewById<TextView>(R.id.ssx_course_v_item_special_price_real).text = if (special.costPrice - special.costPrice.toInt() == 0f) "¥${special.costPrice.toInt()}" else "¥${special.costPrice}"
        // realPrice is formatted the same way and later shown with a strikethrough in the view
        // with id ..._price.
        val priceStr = if (special.realPrice - special.realPrice.toInt() == 0f) "¥${special.realPrice.toInt()}" else "¥${special.realPrice}"
        val priceSSB = SpannableStringBuilder(priceStr)
        val strike = StrikethroughSpan()
        // When the two prices are equal, the struck-through price is hidden.
        if (special.costPrice == special.realPrice) {
            view.findViewById<TextView>(R.id.ssx_course_v_item_special_price).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.ssx_course_v_item_special_price).visibility = View.VISIBLE
        }
        // Purchased items get the black background and the enter-class label. Unpurchased items
        // get orange, with the free label when costPrice is 0 and the buy label otherwise.
        if (special.purchased) {
            view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).setBackgroundResource(R.drawable.ssx_course_black_bg)
            view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text = "进班学习"
        } else {
            if (!special.purchased) {
                view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).setBackgroundResource(R.drawable.ssx_course_orange_bg)
                if (special.costPrice == 0f) {
                    view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text = "免费领取"
                } else {
                    view.findViewById<TextView>(R.id.ssx_course_tv_dialog_notify_jump2pay).text = "立即购买"
                }
            }
        }
        // The span covers the whole price string, so the symbol is struck through too.
        priceSSB.setSpan(strike, 0, priceStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        view.findViewById<TextView>(R.id.ssx_course_v_item_special_price).text = priceSSB

        // Before classStart the status shows the term number and start date, each zero-padded to
        // two digits. enrollNum 5 with a start of 7 March gives "第05期即将开课，03月07日". Calendar.MONTH
        // counts from 0, hence the +1.
        if (System.currentTimeMillis() < special.classStart) {
            val nowCalendar = Calendar.getInstance()
            val startDate = Date(special.classStart)
            nowCalendar.time = startDate
            val number = if (special.enrollNum >= 10) special.enrollNum else "0${special.enrollNum}"
            val month = if (nowCalendar.get(Calendar.MONTH) + 1 >= 10) nowCalendar.get(Calendar.MONTH) + 1 else "0${nowCalendar.get(Calendar.MONTH) + 1}"
            val day = if (nowCalendar.get(Calendar.DAY_OF_MONTH) >= 10) nowCalendar.get(Calendar.DAY_OF_MONTH) else "0${nowCalendar.get(Calendar.DAY_OF_MONTH)}"
            view.findViewById<TextView>(R.id.ssx_course_tv_item_special_status).text = "第${number}期即将开课，${month}月${day}日"
        } else {
            view.findViewById<TextView>(R.id.ssx_course_tv_item_special_status).text = "课程进行中"
        }
        // A null teacherList is replaced with an empty list and written back to the item, so later
        // calls see a non-null list.
        var teacherList = special.teacherList
        if (teacherList == null) {
            teacherList = ArrayList()
            special.teacherList = teacherList
        }
        // There are three teacher slots. Counts above three fall into else and show the first
        // three, and unused slots are hidden. A null nickname falls back to the fixed default
        // name, and avatar URLs go through ImageUrlHelper.buildImageUrl.
        when (teacherList.size) {
            0 -> {
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).visibility = View.GONE
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).visibility = View.GONE
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).visibility = View.GONE
            }
            1 -> {
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).text = if (teacherList[0].nickName == null) "知行课堂老师" else teacherList[0].nickName
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).visibility = View.GONE
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).setImageURI(ImageUrlHelper.buildImageUrl(teacherList[0].smallImg))
            }
            2 -> {
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).text = if (teacherList[0].nickName == null) "知行课堂老师" else teacherList[0].nickName
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).text = if (teacherList[1].nickName == null) "知行课堂老师" else teacherList[1].nickName
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).setImageURI(ImageUrlHelper.buildImageUrl(teacherList[0].smallImg))
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).setImageURI(ImageUrlHelper.buildImageUrl(teacherList[1].smallImg))
            }
            else -> {
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).text = if (teacherList[0].nickName == null) "知行课堂老师" else teacherList[0].nickName
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).text = if (teacherList[1].nickName == null) "知行课堂老师" else teacherList[1].nickName
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).text = if (teacherList[2].nickName == null) "知行课堂老师" else teacherList[2].nickName
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name1).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.ssx_course_tv_item_special_teacher_name2).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar).setImageURI(ImageUrlHelper.buildImageUrl(teacherList[0].smallImg))
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar1).setImageURI(ImageUrlHelper.buildImageUrl(teacherList[1].smallImg))
                view.findViewById<SimpleDraweeView>(R.id.ssx_course_iv_item_special_teacher_avatar2).setImageURI(ImageUrlHelper.buildImageUrl(teacherList[2].smallImg))
            }
        }
    }

    /**
     * Redraws on every resume. When loaded is false, drawing waits for the class list, so the
     * sheet can show stale content until the callback arrives.
     */
    override fun onResume() {
        super.onResume()
        if (loaded) {
            showGoods(suggestData[index])
        } else {
            // The callback can arrive after the view is gone or after suggestData was cleared.
            // Both handlers check the view and the index before touching either.
            AiClassFrameHelper.getClassListByNet(object : com.evdanix.tool_core.net.MVPModelCallbacks<Any> {
                override fun onSuccess(model: Any?) {
                    if (this@HalfScreenNotifyFragment.view == null || index >= suggestData.size) return
                    val list = AiClassFrameHelper.getClassList()
                    // The set holds the classTypeId of each class with courseType 1. Every item's
                    // purchased flag is overwritten, so a flag set earlier can turn back to false
                    // if that item's id is not in this list.
                    val classIndexList = list.filter { it.courseType == 1 }.map { it.classTypeId }.toSet()
                    suggestData.forEach {
                        it.purchased = classIndexList.contains(it.classTypeId)
                    }
                    showGoods(suggestData[index])
                }

                // On failure the user is told, and the goods are drawn with the purchased state
                // they came with.
                override fun onError(error: Throwable?) {
                    if (this@HalfScreenNotifyFragment.view == null || index >= suggestData.size) return
                    Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                    showGoods(suggestData[index])
                }

                // Ignores this outcome, and nothing is drawn.
                override fun onException(exceptionModel: BaseModel<*>?) {

                }

            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here ties the shared list's lifetime to this dialog; callers must refill it
        // before the next show(). A configuration change keeps it for the restored dialog.
        if (activity?.isChangingConfigurations != true) {
            suggestData.clear()
        }
    }

    /**
     * Broadcasts the consult type's int value under a key that has the same name as the action.
     */
    private fun sendConsultEvent(type: CourseConsultEvent) {
        val intent = Intent("COURSE_CONSULT_ACTION")
        val bundle = Bundle()
        bundle.putInt("COURSE_CONSULT_ACTION", type.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.run {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    /**
     * Skips showing when the list is empty. This way the first draw in onResume always has an item
     * at index 0.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (suggestData.isNotEmpty()) {
            super.show(manager, tag)
        }
    }

    /**
     * Closes the sheet before fetching the class list. The callback keeps its own context and
     * item, so it does not need this fragment.
     */
    private fun enterClass(bean: GoodsBean) {
        dismiss()  //跳转时关闭该页面
        context?.run {
            AiClassFrameHelper.getClassListByNet(ClassJumpCallback(this, bean))
        }
    }

    /**
     * A nested class, not inner, so it holds no reference to the fragment, only the context and
     * the item. It opens the class whose classTypeId matches and then broadcasts
     * "COURSE_GO_STUDY_ACTION". If no class matches, nothing happens.
     */
    class ClassJumpCallback(private val context: Context, private val bean: GoodsBean) : MVPModelCallbacks<Any> {
        override fun onSuccess(ret: Any?) {
            val list = AiClassFrameHelper.getClassList()
            list?.run {
                // The mapped ids keep every entry, so a position found here matches the same
                // position in list.
                val classTypeIds = list.map { it.classTypeId }
                if (classTypeIds.contains(bean.classTypeId)) {
                    // indexOf returns the first match, so if several classes share a classTypeId,
                    // the earliest one in list is opened.
                    AiClassFrameHelper.jumpAiClassActivity(context, list[classTypeIds.indexOf(bean.classTypeId)])
                    val intent = Intent("COURSE_GO_STUDY_ACTION")
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }

        }

        /**
         * Errors are ignored, so a failed fetch only leaves the sheet closed.
         */
        override fun onError(e: Throwable?) {

        }

        override fun onException(exceptionModel: BaseModel<*>?) {

        }

    }

    /**
     * Tracking runs after each call to dismiss(), including the calls this class makes after a
     * broadcast and in enterClass.
     */
    override fun dismiss() {
        super.dismiss()
        CourseStatistics.track(context,"Course_close_the_pop_up")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
