/*
 * Adds a fixed gap below every RecyclerView item by setting only the bottom offset to mSpace,
 * after the base class has filled in its own offsets.
 */
package duia.living.sdk.chat.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天间隔
 */

public class  SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace ;

    public SpaceItemDecoration(int mSpace) {
        this.mSpace = mSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom  = mSpace;
    }
}
