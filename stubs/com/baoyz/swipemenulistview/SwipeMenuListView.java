// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView 1.3.0, not served):
// a ListView whose rows have a menu (built by the creator) that a horizontal swipe in the set
// direction opens; tapping a button reports the row and the button index. Here a fling in the
// swipe direction on a row opens its menu as a popup of the buttons.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final GestureDetector detector;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library drags the row aside as the finger moves to reveal the menu; this stub reacts
        // only to a finished fling and shows the buttons in a popup.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                boolean toLeft = velocityX < 0;
                if ((direction == DIRECTION_LEFT) != toLeft) {
                    return false;
                }
                int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                if (position == INVALID_POSITION) {
                    return false;
                }
                openMenu(position);
                return true;
            }
        });
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (detector.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the menu of the row beside it.
     */
    public void openMenu(final int position) {
        if (menuCreator == null) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu();
        // The creator runs on every opening here, not once per row view as in the library.
        menuCreator.create(menu);
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return;
        }
        LinearLayout bar = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(bar, LinearLayout.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextSize(item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            button.setGravity(Gravity.CENTER);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the menu always closes and the listener's result is ignored; in the
                    // library, returning true keeps it open.
                    popup.dismiss();
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        int menuWidth = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            menuWidth += item.getWidth();
        }
        int[] location = new int[2];
        row.getLocationOnScreen(location);
        popup.showAtLocation(this, Gravity.NO_GRAVITY, location[0] + row.getWidth() - menuWidth, location[1]);
    }
}
