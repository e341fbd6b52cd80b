/*
 * Checks three help screens under Robolectric, with an access key stored before each test and Koin
 * stopped after it. The FAQ test taps one row's toggler twice and checks the answer's state, its
 * visibility and the arrow icon after each tap. The contact test collects every link span in the
 * view tree, clicks each one and records the scheme of the VIEW intent it starts. The settings
 * test clicks the first two rows and checks which activity each one starts.
 */
package com.sylalor.lautnusantara.bbmchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sylalor.lautnusantara.R;
import com.sylalor.lautnusantara.activity.SettingActivity;
import com.sylalor.lautnusantara.util.SessionStorage;
import com.sylalor.lautnusantara.v2.ui.faq.FAQActivity;
import com.sylalor.lautnusantara.v2.ui.hubungikami.HubungiKamiActivity;
import com.sylalor.lautnusantara.v2.ui.unit.ChangeUnitActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.cachapa.expandablelayout.ExpandableLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FAQ answers expand and collapse; contact us opens its channels; settings lead on. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Before
    public void logIn() {
        new SessionStorage(RuntimeEnvironment.getApplication()).setAccessKey("test-key");
    }

    @After
    public void stopKoin() {
        GlobalContextKt.stopKoin();
    }

    private static void settle() {
        // Moves the fake clock one second ahead so posted work and the expand or collapse
        // animation finish before their state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void faqAnswersExpandAndCollapse() {
        // visible() attaches the window so the list lays out its rows; without it,
        // findViewHolderForAdapterPosition would return null.
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().visible().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.vListFaq);
        assertEquals(5, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ExpandableLayout answer = row.findViewById(R.id.vExpand);
        ImageView arrow = row.findViewById(R.id.vToggle);
        assertEquals("Apakah aplikasi Laut Nusantara?", ((TextView) row.findViewById(R.id.vTitle)).getText().toString());
        // A collapsed answer is GONE, not merely zero height.
        assertEquals(View.GONE, answer.getVisibility());

        // The click goes to the toggler; the arrow only shows the state.
        row.findViewById(R.id.vToggler).performClick();
        settle();
        assertEquals(ExpandableLayout.State.EXPANDED, answer.getState());
        assertEquals(View.VISIBLE, answer.getVisibility());
        // getCreatedFromResId tells which drawable resource the arrow was loaded from: the up
        // arrow when open, the down arrow when closed.
        assertEquals(R.drawable.ic_keyboard_arrow_up_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // Only the tapped row opens.
        ExpandableLayout second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vExpand);
        assertFalse(second.isExpanded());

        row.findViewById(R.id.vToggler).performClick();
        settle();
        assertEquals(ExpandableLayout.State.COLLAPSED, answer.getState());
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(R.drawable.ic_keyboard_arrow_down_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    /**
     * Depth-first walk; only texts that are Spanned are scanned, so a plain string adds no link.
     */
    private static void linksIn(View view, List<URLSpan> out) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) out.add(span);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) linksIn(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void contactUsOpensPhoneMailAndWeb() {
        HubungiKamiActivity activity = Robolectric.setupActivity(HubungiKamiActivity.class);
        assertEquals("Hubungi Kami", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        List<URLSpan> links = new ArrayList<>();
        linksIn(activity.getWindow().getDecorView(), links);
        List<String> schemes = new ArrayList<>();
        for (URLSpan link : links) {
            // URLSpan.onClick starts a VIEW intent for its URL through the given view's context,
            // so any view of this activity serves.
            link.onClick(activity.findViewById(R.id.tvToolbarTitle));
            // getNextStartedActivity returns each intent once, so every link's own intent is read;
            // if a link starts nothing, this returns null.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            schemes.add(started.getData().getScheme());
        }
        // The list is passed as the message, so a failure prints every scheme that was found.
        assertTrue(schemes.toString(), schemes.contains("tel"));
        assertTrue(schemes.toString(), schemes.contains("mailto"));
        assertTrue(schemes.toString(), schemes.contains("https"));

        activity.findViewById(R.id.backBtn).performClick();
        // The back button finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOpenUnitsAndFaq() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ListView list = activity.findViewById(R.id.vListSetting);
        assertEquals("Ubah Satuan", list.getAdapter().getItem(0));
        // Row 0 leads to the unit screen and row 1 to the FAQ; getNextStartedActivity consumes
        // each started intent in turn, so every assertion sees only the intent from the click just
        // before it.
        list.performItemClick(null, 0, 0);
        assertEquals(ChangeUnitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(FAQActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
