package com.evdanix.duiba.luntan.sendtopic.view

import android.content.Context
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import java.util.regex.Pattern

/**
 * The forum's text editor with faces: a face is kept in the text as its placeholder name
 * (lt_emoji_013) drawn as the face image. Text from the server carries faces as [#emoji_13#].
 */
class FaceEdiText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    companion object {
        private val SERVER_TAG = Pattern.compile("\\[#(lt_)?emoji_([0-9]{1,3})#\\]")
        private val PLACEHOLDER = Pattern.compile("lt_emoji_([0-9]{1,3})")

        /** Server text ([#emoji_13#]) shown with its faces. */
        @JvmStatic
        fun buildFaceSpannable(context: Context, text: String?): SpannableString {
            val placeholders = SERVER_TAG.matcher(text ?: "").replaceAll("lt_emoji_$2")
            return toFaceSpannable(context, placeholders)
        }

        /** Text holding face placeholders (a saved draft) shown with its faces. */
        @JvmStatic
        fun toFaceSpannable(context: Context, text: String): SpannableString {
            val spannable = SpannableString(text)
            val matcher = PLACEHOLDER.matcher(text)
            while (matcher.find()) {
                val resId = faceResId(context, matcher.group(1).toInt())
                if (resId == 0) continue
                val bitmap = BitmapFactory.decodeResource(context.resources, resId) ?: continue
                spannable.setSpan(ImageSpan(context, bitmap), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        private fun faceResId(context: Context, index: Int): Int {
            val name = "lt_emoji_" + index.toString().padStart(3, '0')
            return context.resources.getIdentifier(name, "drawable", context.packageName)
        }
    }
}
