/*
 * Pages a fixed list of views, each view serving as its own page key. Adding a page first detaches
 * its view from any former parent. Every data change rebuilds all pages. The function string and
 * goods-list fragment are only held here for callers.
 */
package duia.living.sdk.living.play.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pages under the player: the chat page first, then the goods list or the score page that the
 * room's functions ask for.
 */
public class LivingBottomPageAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * The list is kept by reference: its size is the page count and its order the page order.
     * Changing it needs notifyDataSetChanged afterwards.
     */
    private final List<View> views;
    private final ViewPager viewPager;
    private String funtionStr = "";
    private Fragment goodsListFragment;

    public LivingBottomPageAdapter(FragmentManager fragmentManager, List<View> views, ViewPager viewPager) {
        this.fragmentManager = fragmentManager;
        this.views = views;
        this.viewPager = viewPager;
    }

    public void setFuntionStr(String funtionStr) {
        // Null is stored as "", so getFuntionStr never returns null.
        this.funtionStr = funtionStr == null ? "" : funtionStr;
    }

    public String getFuntionStr() {
        return funtionStr;
    }

    /**
     * The goods-list page's fragment when the host put one in; none in the replay's own pages.
     */
    public Fragment getGoodsListFragment() {
        return goodsListFragment;
    }

    public void setGoodsListFragment(Fragment goodsListFragment) {
        this.goodsListFragment = goodsListFragment;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view still attached to another parent would make addView throw IllegalStateException,
        // so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes each notifyDataSetChanged remove and re-add every page, so
        // list changes appear at once.
        return POSITION_NONE;
    }
}
