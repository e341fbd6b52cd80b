package com.sylalor.lautnusantara.bbmchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.backend.BackendServer;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.v2.ui.chat.ChatActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import com.sylalor.lautnusantara.v2.ui.splash.StartTesting;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Chat with the operator through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = StartTesting.startBackend();
        new SessionStorage(RuntimeEnvironment.getApplication()).setAccessKey("test-key");
    }

    @After
    public void tearDown() {
        StartTesting.stop(backend);
    }

    /** Runs the main looper until the condition holds (network and database work off it). */
    private static void await(BooleanSupplier condition) {
        // The deadline is checked before each round, so a condition that never holds fails with
        // "timed out" rather than hanging.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs only what is already queued on the main looper; the short real sleep gives
            // the network and database threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static List<String> shown(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.vListMessage);
        // Laid out by hand over a tall 1000x5000 area so every row gets a view holder; a row
        // outside that area would give a null holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.vMessage)).getText().toString());
        }
        return out;
    }

    private static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.vText)).setText(text);
        activity.findViewById(R.id.vBtnSend).performClick();
    }

    @Test
    public void messagesReachTheOperatorAndTheReplyFollowsInOrder() {
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        EditText input = chat.findViewById(R.id.vText);

        send(chat, "Halo, saya mau bertanya");
        // The cleared and re-enabled input marks the first send as done, so the second send cannot
        // overtake it.
        await(() -> input.getText().length() == 0 && input.isEnabled());
        send(chat, "Cuaca besok bagaimana?");
        await(() -> input.getText().length() == 0 && input.isEnabled());
        // The list may lag behind the send, so the test waits until both messages are shown.
        await(() -> shown(chat).size() == 2);
        assertEquals(List.of("Halo, saya mau bertanya", "Cuaca besok bagaimana?"), shown(chat));

        // The reply is added on the backend side; a newly created screen is then awaited until it
        // lists three messages, with the reply last.
        backend.operatorReply("Besok cerah, angin lemah");
        ActivityController<ChatActivity> reopened = Robolectric.buildActivity(ChatActivity.class).setup();
        await(() -> shown(reopened.get()).size() == 3);
        assertEquals(List.of("Halo, saya mau bertanya", "Cuaca besok bagaimana?", "Besok cerah, angin lemah"),
                shown(reopened.get()));
    }

    @Test
    public void blankMessageIsNotSent() {
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        send(chat, "   ");
        // A single idle is enough for the click to run; a real send would have disabled the input,
        // as the first test's waits show.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is in flight: the input stays enabled and keeps its text.
        EditText input = chat.findViewById(R.id.vText);
        assertTrue(input.isEnabled());
        assertEquals("   ", input.getText().toString());
        send(chat, "Tes");
        await(() -> shown(chat).size() == 1);
        assertEquals(List.of("Tes"), shown(chat));
        // A blank message sent would have come back refused, with an error dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
