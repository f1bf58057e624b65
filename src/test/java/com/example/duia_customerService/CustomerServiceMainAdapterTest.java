/*
 * Unit-tests CustomerServiceMainAdapter without an activity: messages are added with addData, and
 * onCreateViewHolder and onBindViewHolder are called by hand against a bare RecyclerView parent.
 * One test maps view types to holder classes, including an unknown type; the other binds a reply
 * without icon and checks which of its views show.
 */
package com.example.duia_customerService;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.duia_customerService.adapter.CustomerServiceMainAdapter;
import com.example.duia_customerService.holders.EmptyHolder;
import com.example.duia_customerService.holders.JoinHolder;
import com.example.duia_customerService.holders.ReplyMsgsHolder;
import com.example.duia_customerService.holders.ReplyMsgsNoIconHolder;
import com.example.duia_customerService.holders.UserHolder;
import com.example.duia_customerService.model.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceMainAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The layout manager is required: inflating a row against a RecyclerView parent asks it for
     * layout params, and RecyclerView throws IllegalStateException for that when it has no
     * LayoutManager.
     */
    private RecyclerView parent() {
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        return parent;
    }

    /** The message type picks the holder; a type the chat does not know becomes an empty row. */
    @Test
    public void messageTypePicksTheHolder() {
        CustomerServiceMainAdapter adapter = new CustomerServiceMainAdapter(app, 3);
        // Type 99 is none of the adapter's view-type constants; getItemViewType passes it through
        // unchanged, as the next line checks.
        adapter.addData(new ChatInfo<Object>(99, false, ""), null);
        assertEquals(99, adapter.getItemViewType(0));

        RecyclerView parent = parent();
        assertTrue(adapter.onCreateViewHolder(parent, CustomerServiceMainAdapter.VIEW_TYPE_REPLYMSGS) instanceof ReplyMsgsHolder);
        assertTrue(adapter.onCreateViewHolder(parent, CustomerServiceMainAdapter.VIEW_TYPE_USER) instanceof UserHolder);
        assertTrue(adapter.onCreateViewHolder(parent, CustomerServiceMainAdapter.VIEW_TYPE_JOiN) instanceof JoinHolder);
        assertTrue(adapter.onCreateViewHolder(parent, CustomerServiceMainAdapter.VIEW_TYPE_REPLYMSGS_NOICON) instanceof ReplyMsgsNoIconHolder);
        // Creating a holder for the unknown type 99 must give an EmptyHolder rather than fail.
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) instanceof EmptyHolder);
    }

    /** A reply bound again (runFirst already cleared) shows its text at once, without the typing line. */
    @Test
    public void reboundReplyShowsTextWithoutTyping() {
        CustomerServiceMainAdapter adapter = new CustomerServiceMainAdapter(app, 3);
        adapter.addData(new ChatInfo<Object>(CustomerServiceMainAdapter.VIEW_TYPE_REPLYMSGS_NOICON, false, "请选择您想了解的内容"), null);
        RecyclerView parent = parent();
        // Taking the type from getItemViewType(0) makes the holder match the added message, as
        // RecyclerView itself would.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        // The binding is called by hand with no layout pass and no delayed work run, so the text
        // and the loading line must be settled right after this call.
        adapter.onBindViewHolder(holder, 0);

        TextView text = holder.itemView.findViewById(R.id.teacher_text);
        TextView loading = holder.itemView.findViewById(R.id.teacher_loading);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("请选择您想了解的内容", text.getText().toString());
        assertEquals(View.GONE, loading.getVisibility());
    }
}
