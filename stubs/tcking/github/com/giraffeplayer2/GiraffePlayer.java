// Stand-in for the video player library's GiraffePlayer: wraps the android.media.MediaPlayer of one
// VideoView, prepared on the first start.
package tcking.github.com.giraffeplayer2;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class GiraffePlayer {

    private final VideoView videoView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;
    private String path;
    private PlayerListener listener;

    GiraffePlayer(VideoView videoView) {
        this.videoView = videoView;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        videoView.showState();
    }

    /**
     * Prepares the file on first use; a file that cannot be played leaves the player stopped.
     */
    void start() {
        if (mediaPlayer == null) {
            mediaPlayer = prepare();
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        videoView.showState();
    }

    private MediaPlayer prepare() {
        if (path == null) {
            return null;
        }
        if (listener != null) {
            listener.onPreparing(this);
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            if (display != null) {
                player.setDisplay(display);
            }
            // Prepares synchronously, so the tap's thread waits until the file is ready, where the
            // library's player prepares asynchronously.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            return null;
        }
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoView.fitVideo(width, height);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors release the player without telling the listener, whereas the library's
                // listener also gets an onError call.
                release();
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(GiraffePlayer.this);
                }
                videoView.showState();
            }
        });
        return player;
    }

    void setVideoPath(String path) {
        release();
        this.path = path;
    }

    void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    void setDisplay(SurfaceHolder display) {
        this.display = display;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(display);
        }
    }

    void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        videoView.showState();
    }
}
