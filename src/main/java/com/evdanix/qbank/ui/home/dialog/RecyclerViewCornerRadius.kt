/*
 * Clips a RecyclerView's drawing to a rectangle with separately rounded corners. The constructor
 * registers a one-shot global layout listener. After the first layout, that listener builds the
 * clip path from the view's measured size and the radii stored at that moment. onDraw then clips
 * the canvas to that path.
 */
package com.evdanix.qbank.ui.home.dialog

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewCornerRadius(recyclerView: RecyclerView) :
    RecyclerView.ItemDecoration() {
    private var topLeftRadius = 0
    private var topRightRadius = 0
    private var bottomRightRadius = 0
    private var bottomLeftRadius = 0
    private lateinit var bounds: RectF
    private lateinit var path: Path

    /**
     * The listener removes itself after one run, so later size changes, or setRadii calls after
     * the first layout, do not reach the path. Callers must set radii before the view is laid out.
     */
    init {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bounds =
                    RectF(
                        0f, 0f,
                        recyclerView.measuredWidth.toFloat(),
                        recyclerView.measuredHeight.toFloat()
                    )
                path = Path()
                path.reset()
                path.addRoundRect(
                    bounds, floatArrayOf(
                        topLeftRadius.toFloat(), topLeftRadius.toFloat(),
                        topRightRadius.toFloat(), topRightRadius.toFloat(),
                        bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                        bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat(),
                    ), Path.Direction.CCW
                )
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun setRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        topLeftRadius = topLeft
        topRightRadius = topRight
        bottomRightRadius = bottomRight
        bottomLeftRadius = bottomLeft
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.clipRect(bounds)
        // Intersecting with the rounded path keeps only the rounded area inside the rectangle.
        c.clipPath(path)
    }
}
