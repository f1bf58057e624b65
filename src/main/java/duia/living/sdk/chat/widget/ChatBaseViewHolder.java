package duia.living.sdk.chat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * A chat row: inflates its layout, finds its views once (bindView) and shows one message
 * (bindData) with the pictures of the room's gifts and emoji.
 */
public abstract class ChatBaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;

    public ChatBaseViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        mContext = context;
        bindView();
    }

    public abstract void bindView();

    public abstract void bindData(T data, Map<String, Drawable> spannableMap);

    public abstract void onViewRecycled(RecyclerView.ViewHolder holder);
}
