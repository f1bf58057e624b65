/*
 * Shows an emoji picker. The emoji list is split into pages of 7-column grids in a ViewPager, with
 * one radio dot per page that follows the current page. Tapping an emoji inserts its key at the
 * cursor of a bound EditText, within ChatResourceManager.MAXLENTH, and the delete button sends a
 * DEL key to that field. setEmojiMsgCallBackLisenter must run before any tap, because the field
 * and the callback are used without null checks. bindEmojiData supplies the list.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.living.sdk.R;
import duia.living.sdk.chat.adapter.DuiaEmojiAdapter;
import duia.living.sdk.chat.adapter.DuiaImgPagerAdapter;
import duia.living.sdk.chat.tools.ChatResourceManager;

import java.util.ArrayList;
import java.util.List;

public class EmojiLayout extends LinearLayout implements ActivityCallbacks.ClickListener {
    /**
     * Inflating with this as the parent returns the parent, so this field refers to this layout
     * itself.
     */
    View ll_emoji_layout;

    private ViewPager vp_emoji_selector;
    private RadioGroup       rg_emoji_selector;
    private List<Pair<String, Drawable>> emojiList;
    private ImageView iv_emoji_delete;
    EditText editText;

    Context context;
    private boolean mHide;

    EmojiMsgCallBackLisenter emojiMsgCallBackLisenter;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHide) {//隐藏时按零尺寸测量
            widthMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec=MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    public EmojiLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EmojiLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflation comes first because the pager, the dot group and the delete button are looked up
     * in the inflated views. The page listener is attached before any adapter exists.
     */
    public void init(Context context) {
        this.context = context;
        ll_emoji_layout = LayoutInflater.from(context).inflate(R.layout.lv_layout_emoji, this);
        vp_emoji_selector = (ViewPager) ll_emoji_layout.findViewById(R.id.vp_emoji_selector);
        rg_emoji_selector =  ll_emoji_layout.findViewById(R.id.rg_emoji_selector);
        iv_emoji_delete = ll_emoji_layout.findViewById(R.id.iv_emoji_delete);

        vp_emoji_selector.addOnPageChangeListener(onPageChangeListener);
        BindingClickHelper.bindClickDefault(iv_emoji_delete, this);

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Only RadioButton children count as dots, so position i checks the i-th button, and
            // checking one inside the RadioGroup unchecks the rest. With no pages, or a position
            // past the last dot, nothing changes.
            List<RadioButton> dotRbList = new ArrayList<RadioButton>();
            for (int i = 0; i < rg_emoji_selector.getChildCount(); i++) {
                View dotView = rg_emoji_selector.getChildAt(i);
                if (dotView instanceof RadioButton) {
                    dotRbList.add((RadioButton) dotView);
                }
            }
            if (dotRbList.size() > position) {
                dotRbList.get(position).setChecked(true);
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };
    /**
     * Stores the list and builds the pages inside the callback of
     * BindingClickHelper.runOnMainThread, so the pages reflect the list held when that callback
     * runs.
     */
    public void bindEmojiData(List<Pair<String, Drawable>> emojiList) {
        this.emojiList = emojiList;
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int x) {
                initEmojiPage();
        }});
    }

    /**
     * Builds pages of 20. For example, 45 emojis give pages of 20, 20 and 5, plus three dots. A
     * null or empty list gives an adapter with no pages. Old dots are removed on every call, so
     * calling this again rebuilds one dot per page.
     */
    private void initEmojiPage() {
        // Old dots are cleared first because initGridView adds a new one for each page.
        rg_emoji_selector.removeAllViews();
        List<View> viewLayouts = new ArrayList<View>();
        if (emojiList != null && !emojiList.isEmpty()) {
            int size = emojiList.size();
            if (size <= 20) {
                GridView emojiPage = initGridView(emojiList);
                viewLayouts.add(emojiPage);
            } else {
                for (int i = 0; i < size; i += 20) {
                    // end is the number of items on this page. With 47 emojis, i=40 gives min(7,
                    // 20) = 7 and subList(40, 47).
                    int end = Math.min((size - i), 20);
                    GridView emojiPage = initGridView(emojiList.subList(i, end + i));
                    viewLayouts.add(emojiPage);
                }
            }
        }
        DuiaImgPagerAdapter imgPageAdapter = new DuiaImgPagerAdapter(viewLayouts);
        vp_emoji_selector.setAdapter(imgPageAdapter);
        // Calling the listener directly checks the first dot even if the pager reports no page
        // change.
        vp_emoji_selector.setCurrentItem(0);
        onPageChangeListener.onPageSelected(0);

    }

    /**
     * Besides returning the grid, this adds one 6 dp dot to the dot group, which keeps the dot
     * count equal to the page count. Seven columns give three rows for a full page of 20.
     */
    private GridView initGridView(List<Pair<String, Drawable>> currList) {
        GridView gridview = new GridView(getContext());
        gridview.setGravity(Gravity.CENTER_HORIZONTAL);
        gridview.setHorizontalSpacing(CommonUtils2.dp2px(15));
        gridview.setVerticalSpacing(CommonUtils2.dp2px(25));
        gridview.setNumColumns(7);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        DuiaEmojiAdapter adapter = new DuiaEmojiAdapter(context, currList);
        adapter.setSelectListener(emojiSelectListener);
        gridview.setAdapter(adapter);

        RadioButton radio = new RadioButton(getContext());
        radio.setWidth(CommonUtils2.dp2px(6));
        radio.setHeight(CommonUtils2.dp2px(6));
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonUtils2.dp2px(6), 0, CommonUtils2.dp2px(6), 0);
        radio.setLayoutParams(params);
        // A null button drawable hides the radio circle, so only the selector background draws the
        // dot.
        radio.setButtonDrawable(null);
        radio.setBackground(getResources().getDrawable(R.drawable.ly_drawble_chat_emoji_seletor));
        rg_emoji_selector.addView(radio);

        return gridview;
    }
    public void setEmojiMsgCallBackLisenter(EditText editText, EmojiMsgCallBackLisenter emojiMsgCallBackLisenter) {
        this.editText = editText;
        this.emojiMsgCallBackLisenter = emojiMsgCallBackLisenter;
    }


    /**
     * Called after each emoji insertion, with the edited field.
     */
    interface EmojiMsgCallBackLisenter {
        void emojiMsgCallBack(EditText editText);
    }
    private DuiaEmojiAdapter.SelectListener emojiSelectListener = new DuiaEmojiAdapter.SelectListener() {

        @Override
        public void select(String emojiKey, Drawable drawableemoji) {
            // An emoji that would take the text past MAXLENTH is dropped without notice. For
            // example, with the text two characters short of the limit, a 2-character key fits and
            // a 3-character key does not.
            if (editText.getText().length() + emojiKey.length() > ChatResourceManager.MAXLENTH) {
                return;
            }
            // Insertion happens at the selection start, so a selected range is kept rather than
            // replaced.
            editText.getText().insert(editText.getSelectionStart(), emojiKey);
           emojiMsgCallBackLisenter.emojiMsgCallBack(editText);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == (R.id.iv_emoji_delete)) {
            // With the cursor at the start there is nothing before it, so no key is sent.
            // Otherwise a single ACTION_DOWN DEL acts like one backspace press.
            if (editText.getSelectionStart() > 0) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                editText.dispatchKeyEvent(event);
            }
        }
    }
}
