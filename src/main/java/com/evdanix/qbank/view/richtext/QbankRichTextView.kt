/*
 * Shows question text given as HTML: tags are stripped into plain text with newlines, bold runs
 * become StyleSpans and img tags become image spans. setContent calls buildSpannable, which first
 * runs cleanHtml to drop every tag except those containing img and to record bold ranges as
 * "start,end" strings. buildSpannable then finds the remaining img tags, sizes them from the
 * font-size setting and screen width, and covers each with a DrawableSpan. The font-size setting
 * is read once, in renderSpans at construction, and scales both the text of views tagged
 * "fontSizeVariable" and the sizes read from img tags. For isPaper 7, 8 and -100 the result goes
 * to setData with the options instead of straight into text.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.qbank.bean.answer.TitleEntity
import java.util.regex.Pattern

/**
 * 试题文字显示
 */
class QbankRichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : QbankTianKongTextView(context, attrs, defStyleAttr) {

    /**
     * When true, buildSpannable does not install LinkMovementMethod, so image click spans receive
     * no taps.
     */
    var isbanClick: Boolean = false
    /**
     * fontsize: 1 表示小号字体   2 表示正常字体   3 表示大号字体
     */
    var size = 2
    /**
     * Counts span and b tags opened inside the current bold run; the run ends when the count falls
     * back to 0.
     */
    private var spanDepth = 0
    /**
     * Holds the bold start index as text, then "start,end" once the run closes.
     */
    private var boldStart: String = ""
    private var boldRanges: ArrayList<String>? = null
    private var inBold: Boolean = false

    init {
        boldRanges = ArrayList()
        renderSpans()

    }

    /**
     * Only called from init, so the view's tag must already be set when the constructor runs.
     * Example: 20 px text becomes 16 px for size 1 and 24 px for size 3.
     */
    private fun renderSpans() {
        size = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        if ("fontSizeVariable" == this@QbankRichTextView.tag) {
            val textSize = this@QbankRichTextView.textSize
            if (size == 1) {
                this@QbankRichTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f)
            } else if (size == 3) {
                this@QbankRichTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.2f)
            } else {
                this@QbankRichTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        }
    }


    /**
     * 设置内容
     */
    fun setContent(des: String, optionEntityList: List<TitleEntity.OptionEntity>? = null, optionsYourAnswerList: List<String>? = null, judgeRightAnswer: List<String>? = null,
                   isPaper: Int = 1, showNumber: Boolean = false
    ) {
        val spannableString = buildSpannable(des)
        // Other isPaper values set the text directly and ignore the option lists.
        if (isPaper == 7 || isPaper == 8
                || isPaper == -100) {
            setData(spannableString, optionEntityList, judgeRightAnswer, optionsYourAnswerList as MutableList<String>?, isPaper, showNumber)
        } else {
            text = spannableString
        }
    }

    /**
     * Must be called before setContent to take effect, since buildSpannable checks isbanClick each
     * time it runs.
     */
    fun init() {
        isbanClick = true
    }

    private fun buildSpannable(text: String): SpannableString {
        //清除特殊符号内容
        var html = cleanHtml(text)
        // A transparent highlight hides the tap flash on clickable spans.
        highlightColor = Color.TRANSPARENT
        //使ClickableSpan可以点击
        if (!isbanClick) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        val ss = SpannableString(html)
        // Matches from "<img" through the first ">" after src="; img tags survive cleanHtml, so
        // their text is still present here.
        val p = Pattern.compile("<img[\\s\\S]*?src=\"[\\s\\S]*?>")

        val m = p.matcher(html)
        while (m.find()) {
            var img = m.group()
            var url: String = ""
            try {
                // The match runs from http up to and including the next quote, which the next line
                // trims; with no match, indexing [0] throws and a fixed fallback text is used as
                // the url.
                url = RegexUtils.getMatches("http([\\s\\S]*?)\"", img)[0]
                url = url.substring(0, url.length - 1)
            } catch (e: Exception) {
                url = "地址获取失败"
            }
            var alt: String = ""
            if (img.contains("alt")) {
                try {
                    alt = RegexUtils.getMatches("(?<=alt=\")[\\s\\S]*?(?=\")", img)[0]
                } catch (ignored: Exception) {
                }
            }
            var imgWidth = 0
            if (img.contains("width")) {
                try {
                    // Takes the first digits within five non-digits after "width". Example:
                    // width="120" gives 120, then 96 for size 1 or 144 for size 3, doubled for alt
                    // "gs"; a parse failure leaves 0.
                    var width: String = RegexUtils.getMatches("(?<=width\\D{0,5})\\d+?(?=\\D)", img)[0]
                    imgWidth = Integer.parseInt(width)
                    imgWidth = when {
                        size == 1 -> {
                            (imgWidth * 0.8f).toInt()
                        }
                        size == 3 -> {
                            (imgWidth * 1.2f).toInt()
                        }
                        else -> {
                            (imgWidth * 1.0f).toInt()
                        }
                    }
                    if ("gs" == alt) {
                        imgWidth *= 2
                    }
                } catch (ignored: Exception) {
                }


            }

            var imgHeight = 0
            if (img.contains("height")) {
                try {
                    val height: String = RegexUtils.getMatches("(?<=height\\D{0,5})\\d+?(?=\\D)", img)[0]
                    imgHeight = Integer.parseInt(height)
                    imgHeight = when {
                        size == 1 -> {
                            (imgHeight * 0.8f).toInt()
                        }
                        size == 3 -> {
                            (imgHeight * 1.2f).toInt()
                        }
                        else -> {
                            (imgHeight * 1.0f).toInt()
                        }
                    }
                    if ("gs" == alt) {
                        imgHeight *= 2
                    }
                } catch (ignored: Exception) {
                }

            }
            // Images wider than 0.7 of the screen width are shrunk with their aspect kept. Example:
            // 1000x500 on a 1000 px wide screen becomes 700x350.
            if (imgWidth > ScreenUtils.getScreenWidth() * 0.7) {
                // With no height found, imgHeight is 0, the ratio is infinite and the shrunk
                // height comes out 0.
                val ratio = imgWidth.toFloat() / imgHeight
                imgWidth = (ScreenUtils.getScreenWidth() * 0.7).toInt()
                imgHeight = (imgWidth / ratio).toInt()
            }
            // "gs" images get the current text colour passed to the loader and no click span;
            // others open ImagePreviewDialog with their url when tapped.
            val drawable = if ("gs" == alt) {
                ImageDrawableLoader(this@QbankRichTextView, context, imgWidth, imgHeight).loadDrawable(url, currentTextColor)
            } else {
                ss.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val imagePreviewDialog = ImagePreviewDialog(context, url)
                        imagePreviewDialog.show()
                    }
                }, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ImageDrawableLoader(this@QbankRichTextView, context, imgWidth, imgHeight).loadDrawable(url)
            }
            val imgSpan = DrawableSpan(drawable, 0)

            // The span covers all the characters of the img tag in the cleaned text.
            ss.setSpan(imgSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        }
        for (str in boldRanges!!) {
            val styleSpan = StyleSpan(Typeface.BOLD)
            val start = Integer.parseInt(str.substring(0, str.indexOf(",")))
            // The end is clamped to the text length; the start is not.
            val end = minOf(Integer.parseInt(str.substring(str.indexOf(",") + 1, str.length)), ss.length)
            ss.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return ss
    }


    /**
     *  消除多余的Html标签
     *  使用正则表达式进行文本替换
     *  1.判断字符串中第一个正则表达式的位置
     *  2.判断其包含的内容类型，根据不同的内容设置不同的行为
     */
    private fun cleanHtml(html: String): String {
        //根据不同的情况设定
        boldRanges = ArrayList<String>()
        boldStart = ""
        inBold = false
        spanDepth = 0

        // Renaming "<image" to "<img" and "url=" to "src=" lets those images match the img pattern
        // in buildSpannable; the replace applies to the whole text.
        var content =
                if (html.contains("<image") || html.contains("url=")) {
                    html.replace("<image", "<img").replace("url=", "src=")
                } else {
                    html
                }

        content = content.replace("&nbsp;", " ").replace("&nbsp", " ")
        // Runs of newlines collapse to one before tags are scanned.
        content = content.replace("(\\n)+".toRegex(), "\n")
        content = content.trim()

        val pattern = Pattern.compile("<[^<]*?>")
        // The matcher keeps scanning this version of content while content is reassigned below, so
        // each found tag is located again in the current text by its first occurrence.
        val matcher = pattern.matcher(content)

        while (matcher.find()) {
            val htmlTag = matcher.group()
            if (htmlTag.contains("img")) {
                continue
            }
            //若包含"bold" 则将此时的indexof写入，若已包含则跳过
            if (htmlTag.contains("bold") || htmlTag.contains("<b>")) {
                // A tag mentioning bold, such as a styled span, opens a run; indices are taken in
                // the partly cleaned text, so once the opening tag is removed the start points at
                // the first bold character.
                if (!inBold) {
                    boldStart = content.indexOf(htmlTag, 0).toString()
                }
                inBold = true
            }
            if (inBold && (htmlTag.contains("<span") || htmlTag.contains("<b>"))) {
                spanDepth++
            }
            if (inBold && (htmlTag.contains("/span>") || htmlTag.contains("</b>"))) {
                spanDepth--
                //若为粗体段落的末尾span则修改boldrange并加入，若不是则跳过
                if (spanDepth == 0) {
                    // Example: "a<b>xy</b>z" records start 1 and becomes "axy</b>z"; "</b>" is
                    // then found at 3, giving range "1,3" over "xy".
                    boldStart += "," + content.indexOf(htmlTag, 0).toString()
                    val bounds = boldStart.split(",")
                    // Empty runs, where start equals end, are dropped.
                    if (bounds[0] != bounds[1]) {
                        boldRanges!!.add(boldStart)
                    }
                    boldStart = ""
                    inBold = false
                }
            }
            when {
                // Paragraph ends and <br> become a newline; every other tag is deleted.
                htmlTag.contains("</p>") || htmlTag.contains("<br>") -> {
                    val indexStart = content.indexOf(htmlTag, 0)
                    val indexEnd = content.indexOf(htmlTag, 0) + htmlTag.length
                    content = content.replaceRange(indexStart, indexEnd, "\n").toString()
                }
                else -> {
                    val indexStart = content.indexOf(htmlTag, 0)
                    val indexEnd = content.indexOf(htmlTag, 0) + htmlTag.length
                    content = content.removeRange(indexStart, indexEnd)
                }
            }
            //进一步清除多余的"\n"字符
            val patternn = Pattern.compile("(\\n){2,}")
            // Replacing tags can put newlines side by side, so after each tag any run of two or
            // more is cut back to one.
            val matchern = patternn.matcher(content)
            while (matchern.find()) {
                val stri = matchern.group()
                val indexStart = content.indexOf(stri, 0)
                val indexEnd = content.indexOf(stri, 0) + stri.length
                content = content.replaceRange(indexStart, indexEnd, "\n").toString()
            }
        }
        //去除尾部最后一个
        if (content.contains("\n") && content.lastIndexOf("\n") == content.length - 1) {
            content = content.substring(0, content.length - 1)
        }
        return content
    }
}
