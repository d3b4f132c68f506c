/*
 * Plays one video URL full screen in landscape with ExoPlayer, taking the URL from intent extras
 * on a fresh start or from saved state after recreation. onCreate reads the URL and picks an RTMP
 * or HTTP-backed data source factory by its scheme, then builds the player. initPlayer wraps the
 * URL in a DASH, SmoothStreaming, HLS, progressive or RTSP source, chosen from the URI's inferred
 * content type, and starts playback. Custom play/pause icons, 10-second skip buttons, a seek bar
 * and time labels are kept in step by click handlers, a playback-state listener and a 100 ms
 * handler loop that runs between onResume and onPause. Playback errors and an empty URL open a
 * dialog that either reruns initPlayer or finishes the activity.
 */
package app.quarivio.hoichoi.ui.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.quarivio.hoichoi.R;
import app.quarivio.hoichoi.model.AllChannel;
import app.quarivio.hoichoi.utils.OnSwipeTouchListener;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MoviePlayerActivity extends AppCompatActivity {

    /**
     * Assigned once in onCreate before the first initPlayer call, and read by buildMediaSource for
     * every content type except RTSP, so initPlayer must not run before it is set.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private ExoPlayer player;
    private StyledPlayerView playerView;




    private  ProgressBar progressBar;
    /**
     * initPlayer sets this to true, and the full-screen button flips it on each click to choose
     * which layout branch runs next.
     */
    private boolean isLandScape = false;
    protected TextView tvCategoryName;

    private GridLayoutManager glm;
    private LinearLayoutManager llm;
    protected LinearLayoutManager llmSlider;

    /**
     * Walks 0 to 4 and wraps back to 0; each click applies the mode tied to the current index and
     * then advances it.
     */
    int resizeModeIndex = 0;

    private  SeekBar seekBar;

    private  TextView totalTimeTv;
    private  TextView currentTimeTv;
    /**
     * Filled from AllChannelActivity.allChannelsPublic only on a fresh start; after recreation it
     * keeps the empty list from this initializer.
     */
    protected List<AllChannel> allChannels = new ArrayList<>();
    /**
     * Round-trips through the saved-state bundle under the key "currentView".
     */
    private int currentView = 0;
    protected String category_name = null;
    protected String channel_name = null;

    private  ImageView imgFull;
    private  ImageView imageView_resize_mode;
    private  ImageView imageViewNotFound;
    private RelativeLayout rlLayoutControl;
    private RelativeLayout rlVideoControl;
    private ImageView exo_play;
    private ImageView exo_pause;

    private ImageView imageViewForward;
    private ImageView imageViewBackward;

    /**
     * Created at the end of onCreate, so it already exists when onResume posts it, because
     * onCreate always runs first.
     */
    private Runnable updateSeekBarRunnable;

    /**
     * Built with the activity, so it posts to the main thread that constructs activities, where
     * touching views is allowed.
     */
    private Handler uiHandler = new Handler();
    /**
     * Cleared in onPause and set in onResume; the seek-bar runnable checks it before it writes to
     * views.
     */
    private boolean isActivityRunning = true;
    private DefaultBandwidthMeter bandwidthMeter;

    /**
     * These three are overwritten on every initPlayer call, including retries from the error
     * dialog.
     */
    Uri videoUri;
    MediaSource mediaSource;
    MediaItem mediaItem;

   protected  String video_url;
    /**
     * true passes the bandwidthMeter field as the HTTP transfer listener and false passes null, so
     * a true call made before the meter is built gets no listener.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    /**
     * Util.inferContentType reads the URI's scheme and path extension to pick the branch; each
     * branch builds its MediaItem from source_url, except RTSP, which uses the parsed uri.
     */
    private MediaSource buildMediaSource(Uri uri, MediaItem mediaItem, String source_url) {
        int type = Util.inferContentType(uri );
        MediaItem mediaItemCustom=MediaItem.fromUri(source_url);
        switch (type) {
            // For DASH and SmoothStreaming, segments load through mediaDataSourceFactory, while
            // manifests load through a fresh HTTP-backed factory with no bandwidth listener.
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory), buildDataSourceFactory(false)).createMediaSource(mediaItemCustom);

            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory), buildDataSourceFactory(false)).createMediaSource(mediaItemCustom);

            case C.TYPE_HLS:
                // HLS loads both playlists and segments through mediaDataSourceFactory.
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItemCustom);

            case C.TYPE_OTHER:
                return  new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItemCustom);


            case C.TYPE_RTSP:
                Log.d("TAG", "TYPE_RTSP");

                // RTSP sources bring their own transport and never touch mediaDataSourceFactory.
                return  (new RtspMediaSource.Factory()).createMediaSource(MediaItem.fromUri(uri));

            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private RtmpDataSource.Factory buildRtmpDataSourceFactory() {
        return new RtmpDataSource.Factory();
    }


    /**
     * The result is HH:MM:SS from a decimal millisecond string, e.g. "3725000"
     * gives "01:02:05"; hours are not wrapped, and non-numeric input throws NumberFormatException.
     */
    public static String convertToHHMMSS(String duration) {
        long millis = Long.parseLong(duration);
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * Clears the playlist, builds and attaches a source, and prepares it, then forces landscape
     * immersive full screen and starts playback. It needs player, playerView, imgFull and
     * mediaDataSourceFactory to be assigned already. It is called from onCreate and from the
     * dialog's retry button, and reuses the same player each time.
     */
    protected void initPlayer(String source_url) {
        playerView.setControllerShowTimeoutMs(5000); // Auto hide the controller after the specified duration in ms,

        // A tap does not hide the controller; touches go to the swipe listener set in onCreate,
        // which shows it.
        playerView.setControllerHideOnTouch(false);

        playerView.setControllerAutoShow(true);
        mediaItem = MediaItem.fromUri(source_url);
        // Clearing first makes a retry replace the failed source instead of appending a second
        // item after it.
        player.clearMediaItems();


        videoUri= Uri.parse(source_url);

     mediaSource=buildMediaSource(videoUri,mediaItem,source_url);



        player.addMediaSource(mediaSource);

        playerView.setPlayer(player);
        // prepare starts loading; progress is reported back through the Player.Listener added in
        // onCreate.
        player.prepare();

        imgFull.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_expand));
        // Immersive-sticky keeps the status and navigation bars hidden, and a swipe from the edge
        // shows them only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The cast requires the player view's parent to be a RelativeLayout; any other parent
        // throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(params);
        isLandScape = true;
        // play it here
        player.setPlayWhenReady(true);
        // FILL stretches the video to the view's bounds without keeping its aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

    }
    /**
     * Copies the player's position and duration into both time labels and the seek bar. Durations
     * above Integer.MAX_VALUE ms (about 24.8 days) are scaled to seconds so that they fit in an
     * int. A 90-minute video stays in milliseconds: max 5,400,000, with progress equal to the
     * position.
     */
    private void setCurrentView() {


        long currentPosition = player.getCurrentPosition();
        long totalDuration = player.getDuration();

        currentTimeTv.setText(convertToHHMMSS(currentPosition + ""));

        totalTimeTv.setText(convertToHHMMSS(totalDuration + ""));


        if (totalDuration > Integer.MAX_VALUE) {
            int progress=(int) (currentPosition / 1000);
            int max  =(int) (totalDuration / 1000);

            seekBar.setMax(max);
            seekBar.setProgress(progress);
        } else {
            int progress =(int) currentPosition;
            int max = (int) totalDuration;
            seekBar.setMax(max);
            seekBar.setProgress(progress);
        }

    }
    /**
     * DefaultDataSource serves local schemes such as file, asset and content itself, and hands
     * http and https requests to the HTTP factory built below.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSource.Factory(
                this, buildHttpDataSourceFactory(bandwidthMeter));
    }


    /**
     * The transfer listener receives byte counts for bandwidth estimation; when the meter is null,
     * no listener is attached.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(this, "ExoPlayerDemo"))
                .setTransferListener(bandwidthMeter);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Retry reruns initPlayer with the
     * current video_url on the existing player and data source factory, and the negative button
     * finishes the activity. Every error shows a new dialog.
     */
    public void errorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.msg_whoops));
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.msg_failed));
        builder.setPositiveButton(getResources().getString(R.string.retry),
                (dialog, which) -> {
                    initPlayer(video_url);
                });
        builder.setNegativeButton(getResources().getString(R.string.no),
                (dialog, which) -> {
                    finish();
                });
        builder.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_player);

       // A fresh start expects extras that carry all three string keys; getString returns null for
       // a missing key, and the isEmpty calls below would then throw.
       Bundle extras = getIntent().getExtras();

        // After recreation the three strings come from the bundle and the channel list is not
        // reloaded.
        if (savedInstanceState != null) {
            video_url=savedInstanceState.getString("video_url");
            category_name=savedInstanceState.getString("category_name");
            channel_name=savedInstanceState.getString("channel_name");
        }else{
            // Takes the static list by reference, so changes made through either name are seen by
            // both.
            allChannels = AllChannelActivity.allChannelsPublic;


            // An empty category or channel name leaves the matching field null.
            if (!extras.getString("source_url").isEmpty()){
                video_url=extras.getString("source_url");
                if (!extras.getString("category_name").isEmpty()){
                    category_name=extras.getString("category_name");
                }
                if (!extras.getString("channel_name").isEmpty()){
                    channel_name=extras.getString("channel_name");
                }


            }else{
                // The empty URL is kept so the screen still builds behind the dialog.
                video_url=extras.getString("source_url");
                errorDialog();
            }


        }



        seekBar =  findViewById(R.id.seek_bar);


        totalTimeTv =  findViewById(R.id.total_time);

        currentTimeTv =  findViewById(R.id.current_time);
        imageViewNotFound =  findViewById(R.id.imageViewNotFound);

        imgFull =  findViewById(R.id.img_full_scr);

        imageView_resize_mode =  findViewById(R.id.imageView_resize_mode);

        playerView =  findViewById(R.id.player_view);


         progressBar =  findViewById(R.id.progressBar);

        rlLayoutControl =  findViewById(R.id.rlLayoutControl);

        rlVideoControl =  findViewById(R.id.rlVideoControl);

        exo_play = findViewById(R.id.exo_play);

        exo_pause = findViewById(R.id.exo_pause);

        // The spinner shows and both transport icons stay hidden until the listener reports
        // STATE_READY.
        progressBar.setVisibility(View.VISIBLE);
        exo_play.setVisibility(View.GONE);
        exo_pause.setVisibility(View.GONE);

        imageViewBackward = findViewById(R.id.imageViewBackward);

        imageViewForward = findViewById(R.id.imageViewForward);

        imageViewBackward.setVisibility(View.VISIBLE);
        imageViewForward.setVisibility(View.VISIBLE);

        // The meter must exist before buildDataSourceFactory(true) reads bandwidthMeter a few
        // lines below; built later, the HTTP factory would get a null listener.
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);

        // The prefix check is case-sensitive; every other URL, including http, https, file and
        // rtsp, gets the DefaultDataSource factory.
        if (video_url.startsWith("rtmp://")) {
            mediaDataSourceFactory = buildRtmpDataSourceFactory();
        } else {
            mediaDataSourceFactory = buildDataSourceFactory(true);
        }
       player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        initPlayer(video_url);

        imageViewBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    // Clamped at zero: from a position of 4,000 ms the target is -6,000 ms, so the
                    // seek goes to 0. setCurrentView refreshes the bar at once, because the 100 ms
                    // loop updates only while playing.
                    long seekBack = player.getCurrentPosition() - 10000; // Rewind by 10 seconds
                    seekBack = Math.max(seekBack, 0);
                    player.seekTo(seekBack);
                    setCurrentView();
                }
            }
        });

        // FastForward button functionality
        imageViewForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    long seekForward = player.getCurrentPosition() + 10000; // Fast forward by 10 seconds
                    // Clamped at the duration: at 95,000 ms of 100,000 ms the target is 105,000
                    // ms, so the seek goes to 100,000 ms.
                    seekForward = Math.min(seekForward, player.getDuration());
                    player.seekTo(seekForward);
                    setCurrentView();
                }
            }
        });


        // The play and pause icons are swapped so that only one is visible, and onKeyDown decides
        // what a media key does from that visibility.
        exo_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {

                    exo_play.setVisibility(View.GONE);
                    exo_pause.setVisibility(View.VISIBLE);
                    player.play();
                }
            }
        });

        exo_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    exo_play.setVisibility(View.VISIBLE);
                    exo_pause.setVisibility(View.GONE);
                    player.pause();
                }
            }
        });




        // The onTouch hook declared here shows the controller whenever the swipe listener calls
        // it.
        playerView.setOnTouchListener(new OnSwipeTouchListener(MoviePlayerActivity.this) {

            public void onTouch() {

                playerView.showController();

            }


        });

        // The skip buttons are enabled or disabled only on state changes, not while playing. At 95
        // s of 100 s, 95,000 < 90,000 is false, so forward is disabled.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Enable or disable buttons based on playback state
                imageViewBackward.setEnabled(player.getCurrentPosition() > 10000); // Disable if less than 10 seconds
                imageViewForward.setEnabled(player.getCurrentPosition() < player.getDuration() - 10000); // Disable if near the end
                // READY hides the spinner, shows the pause icon and keeps the screen on. BUFFERING
                // shows the spinner and sets playWhenReady again, so playback resumes once data
                // arrives. IDLE and ENDED let the screen sleep.
                if (playbackState == Player.STATE_READY) {
                    exo_pause.setVisibility(View.VISIBLE);
                    exo_play.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    playerView.setKeepScreenOn(true);
                } else if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                    player.setPlayWhenReady(true);
                } else {
                    progressBar.setVisibility(View.GONE);
                    playerView.setKeepScreenOn(false);
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                // After an error the player is idle; the dialog's retry calls prepare again
                // through initPlayer.
                errorDialog();
            }


        });

        // Both buttons start hidden, and their click listeners below stay attached.
        imageView_resize_mode.setVisibility(View.GONE);
        imgFull.setVisibility(View.GONE);




        imageView_resize_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: from index 2 a click applies FILL, sets the index to 3 and shows a
                // "FILL" toast.
                if (resizeModeIndex == 0) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    resizeModeIndex = 1;
                    Toast.makeText(getApplicationContext(), "FIXED WIDTH", Toast.LENGTH_SHORT).show();

                } else if (resizeModeIndex == 1) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    resizeModeIndex = 2;
                    Toast.makeText(getApplicationContext(), "FIXED HEIGHT", Toast.LENGTH_SHORT).show();


                } else if (resizeModeIndex == 2) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    resizeModeIndex = 3;
                    Toast.makeText(getApplicationContext(), "FILL", Toast.LENGTH_SHORT).show();

                } else if (resizeModeIndex == 3) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    resizeModeIndex = 4;
                    Toast.makeText(getApplicationContext(), "FIT", Toast.LENGTH_SHORT).show();

                } else if (resizeModeIndex == 4) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    resizeModeIndex = 0;
                    Toast.makeText(getApplicationContext(), "ZOOM", Toast.LENGTH_SHORT).show();
                }
            }
        });



        imgFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving the portrait state restores landscape FILL with the expand icon. The
                // other branch unlocks the orientation, lets the navigation bar return, switches
                // to FIXED_WIDTH and shows the exit icon.
                if (!isLandScape) {
                    imgFull.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_expand));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(params);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    isLandScape = true;
                } else {
                    imgFull.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_exit));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(params);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    isLandScape = false;
                }
            }
        });



        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser filter stops the setProgress calls in setCurrentView from feeding
                // back into seeks; progress is used directly as a position in milliseconds.
                if (player != null && fromUser) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });



        // The runnable reposts itself every 100 ms whether or not it updates; it is posted in
        // onResume and removed in onPause, and refreshes the views only while playing.
        updateSeekBarRunnable = new Runnable() {
            @Override
            public void run() {
                // The player is null after a back press, and any IllegalStateException from it is
                // swallowed, so the reposting below keeps the loop alive in both cases.
                if (player != null) {
                    try {
                        if (player.isPlaying() && isActivityRunning) {
                            setCurrentView();
                        }
                    } catch (IllegalStateException e) {
                    }
                }
                uiHandler.postDelayed(this, 100);
            }
        };



    }






    @Override
    protected void onDestroy() {
        // The back-key path releases the player and nulls it, so this guard skips a second
        // release.
        super.onDestroy();

        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Media keys act only when the matching icon is visible. PLAY_PAUSE only pauses, and does
        // nothing while the play icon is showing. All four handled keys return true; any other key
        // returns false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (exo_play.getVisibility() == View.VISIBLE) {
                    if (player != null) {
                        exo_play.setVisibility(View.GONE);
                        exo_pause.setVisibility(View.VISIBLE);
                        player.play();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (exo_pause.getVisibility() == View.VISIBLE) {
                    if (player != null) {
                        exo_play.setVisibility(View.VISIBLE);
                        exo_pause.setVisibility(View.GONE);
                        player.pause();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (exo_pause.getVisibility() == View.VISIBLE) {
                    if (player != null) {
                        exo_play.setVisibility(View.VISIBLE);
                        exo_pause.setVisibility(View.GONE);
                        player.pause();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (player != null) {
                    player.setPlayWhenReady(false);
                    player.stop();
                    player.release();
                    // Nulling the player stops the click handlers, the runnable and onDestroy from
                    // using the released instance.
                    player = null;
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The player stays prepared and is only paused, so onResume can continue from the same
        // position.
        super.onPause();
        // The icons are switched to match the paused state so onResume and the media keys see
        // consistent visibility.
        if (player != null) {
            exo_play.setVisibility(View.VISIBLE);
            exo_pause.setVisibility(View.GONE);
            player.pause();
        }

        isActivityRunning = false;
        // Removing the callback stops the self-reposting loop until onResume posts it again.
        uiHandler.removeCallbacks(updateSeekBarRunnable);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // This runs after onCreate, which has already read the same keys, so only currentView is
        // new here.
        super.onRestoreInstanceState(savedInstanceState);

        video_url = savedInstanceState.getString("video_url");
        category_name = savedInstanceState.getString("category_name");
        channel_name = savedInstanceState.getString("channel_name");
        currentView = savedInstanceState.getInt("currentView");

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // The fields are written before the super call; null strings are stored as null and read
        // back as null.
        savedInstanceState.putString("video_url",video_url);
        savedInstanceState.putString("category_name",category_name);
        savedInstanceState.putString("channel_name",channel_name);
        savedInstanceState.putInt("currentView",currentView);
        super.onSaveInstanceState(savedInstanceState);

    }


    @Override
    protected void onResume() {
        // Every resume, including the first one after onCreate, shows the pause icon and starts
        // playback. Because onPause removed the previous callback, each resume runs exactly one
        // update loop.
        super.onResume();
        if (player != null) {

            exo_play.setVisibility(View.GONE);
            exo_pause.setVisibility(View.VISIBLE);
            player.play();
        }

        isActivityRunning = true;
        uiHandler.post(updateSeekBarRunnable);
    }

}
