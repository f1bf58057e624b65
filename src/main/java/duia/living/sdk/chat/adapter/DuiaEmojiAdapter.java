/*
 * Fills a grid of emoji images from a list of (key, drawable) pairs. Each cell is a 28dp square
 * ImageView, reused when the grid passes one back. Its click listener is replaced on every bind,
 * so a reused view reports the emoji it now shows. A null list gives an empty grid, and taps made
 * while no listener is set are ignored.
 */
package duia.living.sdk.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.evdanix.tool_core.utils.CommonUtils2;

import java.util.List;

/**
 * One page of the emoji panel: an image per emoji; a tap hands its key and image to the
 * SelectListener.
 */
public class DuiaEmojiAdapter extends BaseAdapter {

    public interface SelectListener {
        void select(String emojiKey, Drawable drawableemoji);
    }

    private final Context context;
    private final List<Pair<String, Drawable>> emojis;
    /**
     * This may be set after the views exist, because the click handler reads it at tap time, so a
     * later set still takes effect.
     */
    private SelectListener selectListener;

    public DuiaEmojiAdapter(Context context, List<Pair<String, Drawable>> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Pair<String, Drawable> getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed-back view that is not an ImageView is dropped, so only ImageViews are reused.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = CommonUtils2.dp2px(28);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        final Pair<String, Drawable> emoji = getItem(position);
        imageView.setImageDrawable(emoji.second);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.select(emoji.first, emoji.second);
                }
            }
        });
        return imageView;
    }
}
