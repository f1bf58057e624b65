/*
 * Hosts the chat message list. It inflates a pull-to-refresh container around a RecyclerView, sets
 * spacing, animation and a reversed vertical layout on the list, then hands both views to a
 * ChatViewManager, which callers reach through getViewManager.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

public class DuiaChatMessageView extends FrameLayout {
    private Context                context;
    private SwipeRefreshLayout     srl_chat_content;
    private RecyclerView           rv_chat_content;
    ViewBuilder viewBuilder;

    public DuiaChatMessageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DuiaChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DuiaChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

 private ChatViewManager viewManager;
    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.lv_view_chatmessage, this);
        srl_chat_content = findViewById(R.id.srl_chat_content);
        rv_chat_content = findViewById(R.id.rv_chat_content);

        // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter its own size,
        // so it can skip relayout of itself on those changes.
        rv_chat_content.addItemDecoration(new SpaceItemDecoration(20));
        rv_chat_content.setHasFixedSize(true);

//如果需要动画，请加入，不需要动画则不加

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations finish at once and moves take 30 ms, so updated rows are swapped
        // without the default cross-fade.
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(30);
        rv_chat_content.setItemAnimator(itemAnimator);

//如果想要布局从底部开始，就写下面代码，否则不用

        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        rv_chat_content.setLayoutManager(layoutManager);

        srl_chat_content.setColorSchemeColors(ContextCompat.getColor(context,R.color.lv_cl_47c88a));


        // The manager is built last, after the list already has its decoration, animator and
        // layout manager.
        viewManager = new ChatViewManager(context,srl_chat_content, rv_chat_content);



    }


    public ChatViewManager getViewManager() {
        return viewManager;
    }
    public RecyclerView getRv_chat_content() {
        return rv_chat_content;
    }
    public void setViewBuilder(ViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    public void toDestroy() {

    }
}
