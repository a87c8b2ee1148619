// Stand-in for the video player library's VideoView: shows a cover image and plays the file of
// setVideoPath with android.media.MediaPlayer on a SurfaceView; a tap plays or pauses.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Has no controller bar, seek bar or full-screen mode, unlike the library's view, so a tap on the
 * view is the only control.
 */
public class VideoView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ImageView coverView;
    private final TextView playButton;
    private final VideoInfo videoInfo = new VideoInfo(this);
    private final GiraffePlayer player = new GiraffePlayer(this);
    private Object fingerprint;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.pause();
                player.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        playButton = new TextView(context);
        playButton.setText("Play");
        playButton.setTextColor(Color.WHITE);
        playButton.setBackgroundColor(Color.argb(160, 0, 0, 0));
        playButton.setPadding(40, 20, 40, 20);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
    }

    /**
     * Sets the file to play; the player prepares it on the first tap.
     */
    public VideoView setVideoPath(String path) {
        player.setVideoPath(path);
        coverView.setVisibility(VISIBLE);
        showState();
        return this;
    }

    /**
     * Identifies the video shown; this stand-in keeps one player per view.
     */
    public VideoView setFingerprint(Object fingerprint) {
        this.fingerprint = fingerprint;
        return this;
    }

    public void setPlayerListener(PlayerListener listener) {
        player.setListener(listener);
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public GiraffePlayer getPlayer() {
        return player;
    }

    /**
     * The play button shows while nothing plays; the cover goes once playing starts.
     */
    void showState() {
        boolean playing = player.isPlaying();
        playButton.setVisibility(playing ? GONE : VISIBLE);
        if (playing) {
            coverView.setVisibility(GONE);
        }
    }

    /**
     * Scales the surface to the video's size, as large as fits.
     */
    void fitVideo(int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Always fits the whole video inside the view, keeping its shape; the library's VideoInfo
        // also offers other aspect-ratio modes.
        float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        surfaceView.setLayoutParams(new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER));
    }

    @Override
    protected void onDetachedFromWindow() {
        player.release();
        super.onDetachedFromWindow();
    }
}
