package duia.living.sdk.core.widget.stk;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the practice's option rows: left between columns, bottom between rows (px).
 */
public class STKSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int bottom;

    public STKSpacesItemDecoration(int left, int bottom) {
        this.left = left;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.bottom = bottom;
    }
}
