// Stand-in for ViewPagerIndicator 1.1.9 (com.shizhefei:ViewPagerIndicator), not served by any registry.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A row of tabs: one view per adapter item, one of them selected, an optional scroll bar under
 * the selection and a transition listener that styles tabs by how selected they are.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    IndicatorAdapter getIndicatorAdapter();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    OnItemSelectedListener getOnItemSelectListener();

    void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener);

    OnIndicatorItemClickListener getOnIndicatorItemClickListener();

    void setOnTransitionListener(OnTransitionListener listener);

    OnTransitionListener getOnTransitionListener();

    void setScrollBar(ScrollBar scrollBar);

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    int getPreSelectItem();

    View getItemView(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void setItemClickable(boolean clickable);

    abstract class IndicatorAdapter {
        private final Set<Runnable> observers = new LinkedHashSet<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (Runnable observer : observers) {
                observer.run();
            }
        }

        /**
         * This stub's adapter takes plain Runnables and runs each one on notifyDataSetChanged,
         * while the library's adapter registers its own DataSetObserver type and calls onChange on
         * each observer.
         */
        public void registDataSetObserver(Runnable observer) {
            observers.add(observer);
        }
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnIndicatorItemClickListener {
        boolean onItemClick(View clickItemView, int position);
    }

    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
