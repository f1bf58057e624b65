/*
 * Shows one list of learning records, where every row in the adapter uses the same one of four row
 * kinds, each with its own layout, holder and bean class. setData stores the list and that shared
 * kind. getItemViewType reports the kind for every position, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts each item to the bean class tied to the holder and
 * fills its texts. getTypeTitle, getQbankStatus and formatAccuracy turn paper codes, scores and
 * percentages into the label strings. setOnItemClickListener has to be called before the user taps
 * a row, because every bound row forwards clicks to listener.
 */
package com.evdanix.ai_class.ui_new.report.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.ai_class.AiClassR
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.qbank_transfer.QbankConstants.CodeConstants
import com.evdanix.tool_core.helper.AppContext
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.UploadBean

class LearnReportRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only the most recently inflated row, since each onCreateViewHolder call overwrites it.
     */
    lateinit var view: View
    var items= mutableListOf<Any>()
    /**
     * A single row kind shared by every item, replaced only by setData.
     */
    private var viewType = 0
    /**
     * Being lateinit, a tap on a row before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        // Selects on viewType, which getItemViewType reports as the adapter-wide viewType; any value
        // outside 0 to 3 leaves holder null and the !! below throws.
        when (viewType) {
            0 -> {//课程
                // Each branch inflates with the application context and parent, attachToRoot
                // false, so RecyclerView attaches the row itself.
                view = LayoutInflater.from(AppContext.getApplication()).inflate(
                    AiClassR.LayoutRes.ai_view_course_list, parent, false
                )
                holder = CourseViewHolder(view)
            }
            1 -> {//作业
                view = LayoutInflater.from(AppContext.getApplication()).inflate(
                    AiClassR.LayoutRes.ai_view_work_list, parent, false
                )
                holder = WorkViewHolder(view)
            }
            2 -> {//回放
                view = LayoutInflater.from(AppContext.getApplication()).inflate(
                    AiClassR.LayoutRes.ai_view_video_list, parent, false
                )
                holder = VideoViewHolder(view)
            }
            3 -> {//题库
                view = LayoutInflater.from(AppContext.getApplication()).inflate(
                    AiClassR.LayoutRes.ai_view_qbank_list, parent, false
                )
                holder = QbankViewHolder(view)
            }
        }

        return holder!!
    }

    class WorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(AiClassR.IdRes.ai_view_work_tv_title)
        val state = itemView.findViewById<TextView>(AiClassR.IdRes.ai_view_work_state)
    }

    class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(AiClassR.IdRes.ai_view_course_tv_title)
        val state: TextView = itemView.findViewById(AiClassR.IdRes.ai_view_course_state)
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(AiClassR.IdRes.ai_view_video_tv_title)
        val content = itemView.findViewById<TextView>(AiClassR.IdRes.ai_view_video_tv_content)
        val state = itemView.findViewById<TextView>(AiClassR.IdRes.ai_view_video_state)
    }

    class QbankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(AiClassR.IdRes.ai_view_qbank_tv_title)
        val content = itemView.findViewById<TextView>(AiClassR.IdRes.ai_view_qbank_tv_content)
        val state = itemView.findViewById<TextView>(AiClassR.IdRes.ai_view_qbank_state)
    }



    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * The holder class decides how items[position] is cast, so every item must match the kind chosen in
     * setData or the cast throws.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //判断数据类型
        if (holder is CourseViewHolder) {
            //课程
            val bean = items[position] as VideoRecordingBean
            holder.title.text = bean.courseName
            holder.state.text="观看至" + DateUtils2.formatDuration(bean.progress)

        }else if(holder is WorkViewHolder){
            //作业
            val bean=items[position] as ClassLearnHWorkBean
            holder.title.text=bean.courseName
            // A status of 100 shows the homework accuracy, and any other status shows the prompt
            // to continue answering.
            if (bean.status==100){
                holder.state.text="正确率"+formatAccuracy(bean.accuracy)+"%"
            }else{
                holder.state.text="继续做题"
            }

        }else if(holder is VideoViewHolder){
            //回放
            val bean=items[position] as UploadBean
            holder.title.text=bean.title
            holder.content.text= "${bean.chapterName}-${bean.lectureName}"
            val progress = VideoTransferHelper.getInstance().getVideposition(
                bean.progress,
                bean.videoLength
            ) / 1000

            holder.state.text="观看至" + DateUtils2.formatDuration(progress)
        }else if(holder is QbankViewHolder){
            //题库
            val bean=items[position] as ClassLearnTkuBean
            holder.title.text="${getTypeTitle(bean.paperType)}"
            // Mock contests prefer mockName and fall back to paperName when mockName is null or
            // empty, since TextUtils.isEmpty is true for both.
            if (bean.paperType==CodeConstants.VALUES.mockContest()){
                if (TextUtils.isEmpty(bean.mockName)){
                    holder.content.text=bean.paperName
                }else{
                    holder.content.text=bean.mockName
                }
            }else{
                holder.content.text=bean.paperName
            }
            holder.state.text=getQbankStatus(bean)
        }

        // The position captured at bind time is what the listener receives for that row.
        holder.itemView.setOnClickListener {
            listener.onItemClick(position)
        }

    }

    /**
     * The list reference is stored as given, not copied, so the caller's later changes show up in
     * items. notifyDataSetChanged rebinds all rows, so a new viewType gets holders of the matching
     * layout.
     */
    fun setData(list: MutableList<Any>, viewType: Int) {
        this.items = list
        this.viewType = viewType
        notifyDataSetChanged()
    }

    /**
     * Rows are added after the current end, with one insertion notice each, so existing positions
     * do not shift. For example, with 5 items and 3 appended, positions 5, 6 and 7 are notified.
     */
    fun appendItems(list: MutableList<Any>, viewType: Int) {
        val startPosition = itemCount
        items.addAll(list)
        list.indices.forEach {
            notifyItemInserted(startPosition+it)
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * Maps a paper-type code to its display title by comparing it with the CodeConstants values in
     * turn. The literal 10 is treated like aiHomework(), and a code matching none of them gives an
     * empty string, leaving the title blank.
     */
    fun getTypeTitle(type: Int): String {

        if (type == CodeConstants.VALUES.homework()) {
            return "家庭作业"
        } else if (type == CodeConstants.VALUES.chapterPractice()) {
            return "章节练习"
        } else if (type == CodeConstants.VALUES.realExamPaper()) {
            return "真题试卷"
        } else if (type == CodeConstants.VALUES.mockExamPaper()) {
            return "模拟试卷"
        } else if (type == CodeConstants.VALUES.specialPractice()) {
            return "专项练习"
        } else if (type == CodeConstants.VALUES.mockContest()) {
            return "模考大赛"
        } else if (type == CodeConstants.VALUES.knowledgePointPractice()) {
            return "考点练习"
        } else if (type == CodeConstants.VALUES.brushPractice()) {
            return "刷一刷"
        } else if (type == CodeConstants.VALUES.aiHomework() || type == 10) {
            return "AI家庭作业"
        }
        return ""
    }

    fun getQbankStatus(bean: ClassLearnTkuBean): String {
        /**
         * 根据做题状态和试卷类型 返回做题状态 完成时还有做题成绩和正确率
         * doStatus：100=完成
         * 根据试卷类型给做题状态赋值
         * 家庭作业 章节练习 考点练习 专项练习 刷一刷 AI家庭作业 doStatus==100时是正确率
         * 真题试卷 和 模拟试卷 doStatus==100是用户成绩
         * 模考 doStatus==100是得分
         */
        return if (
            (
                    bean.paperType != CodeConstants.VALUES.homework() &&
                            bean.paperType != CodeConstants.VALUES.chapterPractice() &&
                            bean.paperType != CodeConstants.VALUES.knowledgePointPractice() &&
                            bean.paperType != CodeConstants.VALUES.specialPractice() &&
                            bean.paperType != CodeConstants.VALUES.brushPractice() &&
                            bean.paperType != CodeConstants.VALUES.aiHomework()
                    )
        ) {
            // Only types outside the six practice kinds reach this branch. Real and mock exam
            // papers that are finished show userScore unchanged, and unfinished papers or any
            // other type show the prompt to continue.
            if ((bean.paperType == CodeConstants.VALUES.realExamPaper() || bean.paperType == CodeConstants.VALUES.mockExamPaper()) && bean.doStatus == 100) {
                "得分 ${bean.userScore}分"
            } else if (bean.paperType == CodeConstants.VALUES.mockContest() && bean.doStatus == 100) {
                // A mock contest score string starting with "0" is cut at its first dot, so "0.0"
                // shows as 0. Other scores keep their full string.
                if (bean.userScore.startsWith("0")) {
                    val userScore = bean.userScore.substring(0, bean.userScore.indexOf("."))
                    "得分${userScore}分"
                } else {
                    "得分${bean.userScore}分"
                }
            } else {
                "继续做题"
            }
        } else {
            // Practice kinds format bean.correct here, not an accuracy field.
            if (bean.doStatus == 100) {
                "正确率${formatAccuracy(bean.correct)}%"
            } else {
                "继续做题"
            }
        }
    }

    /**
     * Rounds a percentage to a whole-number string, keeping non-zero values above 0 and values
     * below 100 below 100. Values above 0 and under 1.5 give "1" (0.3 gives "1"), values from 98.5
     * up to but not including 100 give "99" (99.7 gives "99"), and exactly 0 or 100 pass through
     * unchanged.
     */
    fun formatAccuracy(accuracy: Double): String{
        if (accuracy==0.0){
            return "0"
        }
        if (accuracy > 0.0 && accuracy < 1.5) {
            return "1"
        } else if (accuracy >= 98.5 && accuracy < 100.0) {
            return "99"
        } else if (accuracy == 100.0){
            return "100"
        } else {
            // Values outside those ranges round half up on the first decimal digit of the string
            // form. For example, 72.68 becomes "72.68", its digit "6" is at least 5, and the
            // result is "73", while 45.4 gives "45".
            val str = accuracy.toString()
            // round by the first digit after the decimal point
            val decimal = str.substring(str.indexOf(".") + 1, str.indexOf(".") + 2)
            if (decimal.toInt() >= 5) {
                return "${accuracy.toInt() + 1}"
            } else {
                return "${accuracy.toInt()}"
            }
        }

    }

    /**
     * Implemented by the screen that hosts the list, which gets the tapped row's adapter position.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
