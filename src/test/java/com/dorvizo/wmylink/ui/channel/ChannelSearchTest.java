/*
 * Tests ChannelSearchActivity against the loopback backend. The activity loads classify tabs and
 * the first tab's channels on creation. Tests wait with await until detailRecords reaches the
 * expected size, then use row() to lay out a RecyclerView and read or click a row. Searches are
 * issued through the SearchPresenter directly or through the editor action, and searchRequest
 * reads MockWebServer's recorded requests to check what was sent. Further tests cover the search
 * history kept in prefs and its clear dialog, and the return to LoginActivity when the backend
 * knows no token.
 */
package com.dorvizo.wmylink.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvizo.wmylink.R;
import com.dorvizo.wmylink.ui.ScreensTestSupport;
import com.dorvizo.wmylink.ui.login.LoginActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.channel.search.SearchPresenter;
import app.common.StringCipher;
import app.share.AppPrefs;
import stubs.backend.BackendServer;
import stubs.backend.VideoRoutes;

@RunWith(RobolectricTestRunner.class)
public class ChannelSearchTest extends ScreensTestSupport {
    /** Every hidden prefs / extra key; it evaluates to "" here. */
    static final String KEY = StringCipher.decrypt("");

    /**
     * Runs after the inherited startBackend, so the token goes into a running backend.
     */
    @Before
    public void account() {
        signIn();
    }

    /**
     * Measures and lays out on every call so rows bound after a data change exist; a position
     * outside the 1000 by 2000 area has no holder, and itemView then throws NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts the found view, so the id must name a TextView in that row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsWithVideoCountsThenChannelsOfTheTappedTabAndConfirmReturnsTheChosenChannel() throws Exception {
        // The backend's first video channel; one video with its channelId makes the first tab's
        // count read 1.
        VideoRoutes.Channel algebra = backend.videoChannels.get(0);
        VideoRoutes.Video saved = new VideoRoutes.Video();
        saved.videoId = "v1";
        saved.channelId = algebra.id;
        backend.videos.add(saved);

        ChannelSearchActivity a = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        // Loads run on RxJava io threads, so the test waits until the first tab's two channels
        // have reached the list.
        await(() -> a.detailRecords.size() == 2);
        assertEquals("Maths", text(row(a.rv_channel, 0), R.id.title));
        assertEquals("1", text(row(a.rv_channel, 0), R.id.videoNum));
        assertEquals("Algebra", text(row(a.rv_detail, 0), R.id.tv_channel_name));

        // Tapping the second tab replaces detailRecords with that tab's single channel.
        row(a.rv_channel, 1).performClick();
        await(() -> a.detailRecords.size() == 1);
        assertEquals("Physics", text(row(a.rv_detail, 0), R.id.tv_channel_name));
        // The row's action button marks the channel; confirm then finishes with its id as the
        // result.
        row(a.rv_detail, 0).findViewById(R.id.action).performClick();
        a.btn_confirm.performClick();

        ShadowActivity shadow = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The third seeded channel is the one chosen; getLongExtra's default of 0 makes a missing
        // extra fail unless the id is 0.
        assertEquals(backend.videoChannels.get(2).id, shadow.getResultIntent().getLongExtra(KEY, 0));
    }

    /**
     * Each takeRequest waits up to five seconds; requests for other paths, such as the tab loads,
     * are taken and skipped. Taken requests leave the queue, so a later call sees only later ones,
     * and null comes back only after five quiet seconds.
     */
    static RecordedRequest searchRequest(BackendServer backend) throws InterruptedException {
        for (RecordedRequest r; (r = backend.server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().startsWith("/video/student/videoClassify/interested/channel/list")) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void searchShowsMatchesOrTheNoResultViewAndCancelRestoresTheClassifyList() throws Exception {
        ChannelSearchActivity a = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        await(() -> a.detailRecords.size() == 2);
        // Focusing the search box hides the channel list.
        a.et_search.requestFocus();
        assertEquals(View.GONE, a.rv_detail.getVisibility());
        // Any text in the box shows the delete icon.
        a.et_search.setText("PHYS");
        assertEquals(View.VISIBLE, a.iv_delete.getVisibility());
        // the keyboard's search action sends this and then stops at the input-method service, whose name is hidden
        // (SearchEditorActionListener.java:26-27); the search itself is the presenter's
        SearchPresenter presenter = (SearchPresenter) a.presenter;
        // The uppercase query still yields "Physics".
        presenter.searchChannels(a.getToken(), a.et_search.getText().toString());
        await(() -> a.detailRecords.size() == 1);
        assertEquals("Physics", text(row(a.rv_detail, 0), R.id.tv_channel_name));
        assertEquals(View.GONE, a.tv_null.getVisibility());

        // A query with no match shows tv_null instead of rows.
        presenter.searchChannels(a.getToken(), "chemistry");
        await(() -> a.tv_null.getVisibility() == View.VISIBLE);

        // Cancel clears the box, hides tv_null and restores the first tab's two channels.
        a.btn_cancel.performClick();
        assertEquals(View.GONE, a.tv_null.getVisibility());
        assertEquals("", a.et_search.getText().toString());
        assertEquals(2, a.detailRecords.size());
        assertEquals("Algebra", text(row(a.rv_detail, 0), R.id.tv_channel_name));

        a.et_search.setText("alg");
        // The delete icon clears the box and hides itself again.
        a.iv_delete.performClick();
        assertEquals("", a.et_search.getText().toString());
        assertEquals(View.GONE, a.iv_delete.getVisibility());
    }

    @Test
    public void searchWithAnEmptyBoxSendsNothingAndAsksForText() throws Exception {
        ChannelSearchActivity a = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        await(() -> a.detailRecords.size() == 2);
        // Only spaces count as empty: a toast asks for text and no search is sent.
        a.et_search.setText("   ");
        a.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One idle lets the toast posted on the main looper appear.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        // With nothing to match, searchRequest waits its full five seconds before returning null.
        assertNull(searchRequest(backend));
    }

    @Test
    public void historyTagsShowOnFocusATagSearchesItAndClearingAfterConfirmEmptiesThem() throws Exception {
        ChannelSearchActivity a = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        await(() -> a.detailRecords.size() == 2);
        // Focus shows the history row with one tag per stored entry.
        a.et_search.requestFocus();
        // the history's prefs key and separator are hidden (""): the key is the token's, so the stored history is
        // the token's text, cut into single characters
        assertEquals(View.VISIBLE, a.ll_history.getVisibility());
        assertEquals(a.historyList.size(), a.flowLayout.getChildCount());
        TextView tag = (TextView) a.flowLayout.getChildAt(0);
        assertEquals(a.historyList.get(0), tag.getText().toString());

        // Clicking a tag copies its text into the box and sends it as the "query" parameter.
        tag.performClick();
        assertEquals(tag.getText().toString(), a.et_search.getText().toString());
        assertEquals(tag.getText().toString(), searchRequest(backend).getRequestUrl().queryParameter("query"));

        // The clear icon opens a confirmation dialog; its OK button empties the tags, hides the
        // row and clears the stored history under KEY.
        a.iv_clear.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals(View.GONE, a.ll_history.getVisibility());
        assertEquals(0, a.flowLayout.getChildCount());
        assertEquals("", AppPrefs.get(a).prefs.getString(KEY, null));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aRefusedSignInLeadsBackToLogin() throws Exception {
        // With no known tokens the backend refuses the signed-in token, so the screen leaves for
        // LoginActivity and resets the stored value under KEY.
        backend.tokens.clear();
        ChannelSearchActivity a = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppPrefs.get(a).prefs.getString(KEY, null));
    }
}
