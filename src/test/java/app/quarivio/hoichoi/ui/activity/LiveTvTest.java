/*
 * Tests the live TV grid and its hand-off to the player, using a three-channel list served for
 * all_channel. The grid shows every row, sizes its columns from the screen width and passes a
 * tapped row's fields to VideoPlayerActivity, while an empty list shows the not-found image.
 * Inside the player, the channel list highlights the playing channel, and tapping another row
 * switches the stream. CHANNELS and highlightedRow are package-visible.
 */
package app.quarivio.hoichoi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.hoichoi.ApiServer;
import app.quarivio.hoichoi.Host;
import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.utils.StoreData;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * The third channel has an empty name and no category; the grid still shows it but refuses to
     * open it.
     */
    static final String CHANNELS = "[{\"channel_name\":\"News 24\",\"category_name\":\"News\",\"source_url\":\"http://127.0.0.1:9/news.m3u8\"},"
            + "{\"channel_name\":\"Sports One\",\"category_name\":\"Sports\",\"source_url\":\"http://127.0.0.1:9/sports.m3u8\"},"
            + "{\"channel_name\":\"\",\"source_url\":\"http://127.0.0.1:9/none.m3u8\"}]";

    @Before
    public void setUp() {
        Host.createProviders();
    }

    @After
    public void tearDown() {
        StoreData.store = null;
    }

    private static AllChannelActivity startLiveTv() {
        AllChannelActivity liveTv = Robolectric.buildActivity(AllChannelActivity.class).setup().get();
        // Loading is taken as done once the progress bar is gone, and rows are read only after
        // that.
        Host.waitFor(() -> liveTv.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return liveTv;
    }

    private static void tapRow(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so callers tap only
        // rows the list has bound.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    @Config(qualifiers = "w600dp-hdpi")
    public void gridFillsWithColumnsForTheWidthAndTapOpensThePlayer() {
        ApiServer.answer("all_channel", CHANNELS);
        AllChannelActivity liveTv = startLiveTv();
        RecyclerView grid = liveTv.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());
        // CalNoOfColumns: 600 dp wide screen over 115 dp cells
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        tapRow(grid, 1);
        Intent player = shadowOf(liveTv).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/sports.m3u8", player.getStringExtra("source_url"));
        assertEquals("Sports", player.getStringExtra("category_name"));
        assertEquals("Sports One", player.getStringExtra("channel_name"));
        // The position goes through as a string extra, "1" for the second row.
        assertEquals("1", player.getStringExtra("channel_pos"));

        // Row 2's empty name ends in a toast, and no screen is started.
        tapRow(grid, 2);
        assertEquals(null, shadowOf(liveTv).getNextStartedActivity());
        assertEquals("Data Not Found!. Try Again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyListShowsNotFound() {
        ApiServer.answer("all_channel", "[]");
        AllChannelActivity liveTv = startLiveTv();
        assertEquals(View.VISIBLE, liveTv.findViewById(R.id.imageViewNotFound).getVisibility());
        assertEquals(View.GONE, liveTv.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void playerHighlightsItsChannelAndTapSwitchesStream() throws Exception {
        ApiServer.answer("all_channel", CHANNELS);
        AllChannelActivity liveTv = startLiveTv();
        tapRow(liveTv.findViewById(R.id.recyclerView), 0);
        // The player is launched from row 0's intent, so it starts on News 24.
        VideoPlayerActivity player = (VideoPlayerActivity) Host.startNext(liveTv);
        Host.waitFor(() -> true);
        RecyclerView channels = player.findViewById(R.id.recyclerView);
        StyledPlayerView playerView = player.findViewById(R.id.player_view);
        assertEquals("http://127.0.0.1:9/news.m3u8", playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(0, highlightedRow(channels));

        // Tapping row 1 in the player's own list swaps the media item in place and moves the
        // highlight.
        tapRow(channels, 1);
        Host.waitFor(() -> true);
        assertEquals("http://127.0.0.1:9/sports.m3u8", playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(1, highlightedRow(channels));
    }

    static int highlightedRow(RecyclerView list) {
        // -1 stands for no row carrying the highlight drawable.
        int highlighted = -1;
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            View selected = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.lySelected);
            if (shadowOf(selected.getBackground()).getCreatedFromResId() == R.drawable.focus_background_slider) {
                // A second highlighted row fails here, so the result is the one and only
                // highlighted row.
                assertEquals(-1, highlighted);
                highlighted = row;
            }
        }
        return highlighted;
    }
}
