/*
 * Runs the movie player against a local MockWebServer that serves a generated 30 second silent WAV
 * at one path and 404 for anything else. One test plays the file and drives pause, play,
 * controller visibility and the skip buttons. Another uses the 404 to raise the error dialog and
 * checks that its retry sends a new request. A third gives an empty URL and leaves through the
 * dialog's negative button, and the last checks the static time formatter. The server starts in
 * setUp and shuts down in tearDown, once per test.
 */
package app.quarivio.hoichoi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.quarivio.hoichoi.Host;
import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.utils.StoreData;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivityTest {

    /**
     * The field initializer runs for each test instance, so every test gets its own server.
     */
    private final MockWebServer media = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Host.createProviders();
        byte[] movie = wav(30);
        media.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only /movie.wav has a body, and the error test relies on any other path getting
                // 404.
                return request.getPath().equals("/movie.wav")
                        ? new MockResponse().setBody(new Buffer().write(movie)) : new MockResponse().setResponseCode(404);
            }
        });
        media.start();
    }

    @After
    public void tearDown() throws Exception {
        media.shutdown();
        StoreData.store = null;
    }

    /** A silent 8 kHz 8-bit mono WAV file of the given length. */
    private static byte[] wav(int seconds) {
        // There is one byte per sample at 8000 samples a second, so 30 seconds gives 240000 data
        // bytes after a 44 byte header.
        int size = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 plus the data). Then come PCM format 1, one
        // channel, 8000 Hz, 8000 bytes a second, block align 1 and 8 bits, all little endian as
        // WAV requires.
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(size);
        while (wav.hasRemaining()) {
            // 128 is the midpoint of unsigned 8-bit samples, so every sample is silence.
            wav.put((byte) 128);
        }
        return wav.array();
    }

    private static MoviePlayerActivity play(String url) {
        Intent intent = new Intent().putExtra("source_url", url)
                .putExtra("category_name", "Drama").putExtra("channel_name", "Quiet Harbour");
        return Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();
    }

    @Test
    public void servedStreamPlaysAndControlsActOnThePlayer() {
        MoviePlayerActivity screen = play(media.url("/movie.wav").toString());
        StyledPlayerView playerView = screen.findViewById(R.id.player_view);
        Player player = playerView.getPlayer();
        // prepared, then played (the host's audio output takes the samples as fast as they come)
        Host.waitFor(() -> player.getCurrentPosition() > 0);
        assertEquals(1, player.getMediaItemCount());
        // 240000 bytes at 8000 a second is 30000 ms.
        assertEquals(30_000, player.getDuration());
        assertTrue(player.getPlayWhenReady());

        screen.findViewById(R.id.exo_pause).performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exo_play).getVisibility());
        screen.findViewById(R.id.exo_play).performClick();
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exo_pause).getVisibility());

        // a tap on the player shows its controls (which an ended stream would show by itself)
        playerView.setControllerAutoShow(false);
        playerView.hideController();
        Host.waitFor(() -> !playerView.isControllerFullyVisible());
        // A single ACTION_DOWN at (10, 10) inside the view is the tap that must bring the
        // controller back.
        long now = SystemClock.uptimeMillis();
        playerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Host.waitFor(playerView::isControllerFullyVisible);

        player.seekTo(15_000);
        // Backward steps 10 s: from 15000 to 5000, then from 5000 to 0 rather than below the
        // start.
        screen.findViewById(R.id.imageViewBackward).performClick();
        assertEquals(5_000, player.getCurrentPosition());
        screen.findViewById(R.id.imageViewBackward).performClick();
        assertEquals(0, player.getCurrentPosition());
        player.seekTo(25_000);
        // Forward from 25000 would reach 35000, but stops at the 30000 duration.
        screen.findViewById(R.id.imageViewForward).performClick();
        // the player keeps a seek to the very end 1 ms inside it
        assertEquals(30_000, player.getCurrentPosition(), 1);
        // total_time shows the duration in the same HH:MM:SS form.
        assertEquals("00:00:30", ((TextView) screen.findViewById(R.id.total_time)).getText().toString());

    }

    @Test
    public void playerErrorShowsRetryDialogWhoseRetryPreparesAgain() {
        play(media.url("/missing.wav").toString());
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Counting requests before the retry tap lets the wait below prove that the retry fetched
        // the URL again.
        int requests = media.getRequestCount();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> media.getRequestCount() > requests);
    }

    @Test
    public void emptyUrlShowsTheDialogWhoseNoLeaves() {
        // An empty URL brings the dialog up at once, with no waiting.
        MoviePlayerActivity screen = play("");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(screen::isFinishing);
    }

    @Test
    public void convertToHHMMSSGivesHoursMinutesSeconds() {
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s. 90000000 ms is 25 h, showing that hours are not
        // wrapped at 24, and non-numeric text throws.
        assertEquals("01:02:05", MoviePlayerActivity.convertToHHMMSS("3725000"));
        assertEquals("25:00:00", MoviePlayerActivity.convertToHHMMSS("90000000"));
        assertThrows(NumberFormatException.class, () -> MoviePlayerActivity.convertToHHMMSS("n/a"));
    }
}
