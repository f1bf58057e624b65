package com.example.duia_customerService;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.duia_customerService.adapter.TextHolderAdapter;
import com.example.duia_customerService.events.TextEvent;
import com.example.duia_customerService.model.Dialogue;
import com.example.duia_customerService.model.Options;
import com.example.duia_customerService.model.ReplyMsgs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextHolderAdapterTest {

    public static class Catcher {
        final List<TextEvent> events = new ArrayList<>();

        @Subscribe
        public void on(TextEvent event) {
            events.add(event);
        }
    }

    /**
     * Tapping a text option sends its next dialogue with the option's user message (showType 1),
     * and the option stays marked as chosen.
     */
    @Test
    public void tappedOptionSendsItsDialogueAndStaysChosen() {
        Application app = RuntimeEnvironment.getApplication();
        Dialogue next = new Dialogue(9, 1, "1", null,
                Collections.singletonList(new ReplyMsgs(1, "好的，请看下面的课程", 1)), null);
        Options option = new Options(5, 0, 11, 1,
                "{\"title\":\"课程咨询\",\"userMsg\":\"我想了解课程\",\"img\":\"\",\"href\":\"\"}", next, false);

        TextHolderAdapter adapter = new TextHolderAdapter(app);
        adapter.addData(Collections.singletonList(option));
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        TextHolderAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("课程咨询", holder.getTv().getText().toString());
        assertFalse(option.isClicked());

        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            holder.getCl().performClick();
        } finally {
            EventBus.getDefault().unregister(catcher);
        }

        assertEquals(1, catcher.events.size());
        TextEvent event = catcher.events.get(0);
        assertSame(next, event.getDialogue());
        assertEquals("我想了解课程", event.getUserInfo());
        assertEquals(5, event.getOptionId());
        assertEquals(1, event.getShowType());
        assertTrue(option.isClicked());
        assertEquals(Color.parseColor("#FFF5F5"), ((ColorDrawable) holder.getCl().getBackground()).getColor());
    }
}
