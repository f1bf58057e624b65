/*
 * Lists the options of a choice-fill blank in a RecyclerView at the bottom of the screen. The
 * constructor copies the options into the adapter and sizes the window. The adapter binds each
 * option's text and dims it when that text is among the user's answers. Taps go to the listener
 * given to setOnItemClickListener; the dialog itself does not dismiss or record the choice.
 */
package com.evdanix.qbank.view.richtext;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.answer.TitleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Option picker of a choice-fill question (missing class, written from QbankTianKongTextView):
 * lists the options at the bottom of the screen; the chosen one is reported to the item click
 * listener the text view sets, options already used are shown dimmed.
 */
public class TianKongXuanZeDialog extends Dialog {

    private final OptionAdapter adapter;

    public TianKongXuanZeDialog(Context context, List<TitleEntity.OptionEntity> options, List<String> userAnswers) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nqbank_dialog_tiankong_xuanze);
        RecyclerView list = findViewById(R.id.qbank_tiankong_xuanze_rv);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The answers list is kept by reference, so changes to it show only in rows bound after
        // the change.
        adapter = new OptionAdapter(userAnswers);
        // Options go into a List<Object> to match the adapter's item type; null options leave the
        // list empty.
        List<Object> data = new ArrayList<>();
        if (options != null) {
            data.addAll(options);
        }
        adapter.setNewData(data);
        list.setAdapter(adapter);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height makes the list a bottom sheet as
            // tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    static class OptionAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        private final List<String> userAnswers;

        OptionAdapter(List<String> userAnswers) {
            super(R.layout.nqbank_item_tiankong_xuanze);
            this.userAnswers = userAnswers;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Each item is cast back to OptionEntity, so only option entities may be put into this
            // adapter.
            String content = ((TitleEntity.OptionEntity) item).getOptionContent();
            helper.setText(R.id.qbank_tiankong_xuanze_item_tv, content);
            // Compared by equals: with answers ["A", "C"], options whose content is A or C are
            // drawn at 0.4 alpha and the rest at full; null content is never dimmed.
            boolean used = userAnswers != null && content != null && userAnswers.contains(content);
            helper.getView(R.id.qbank_tiankong_xuanze_item_tv).setAlpha(used ? 0.4f : 1f);
        }
    }
}
