// Stand-in for the video player library's VideoInfo: display settings of one VideoView.
package tcking.github.com.giraffeplayer2;

public class VideoInfo {

    private final VideoView videoView;

    VideoInfo(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * This stand-in has no full-screen mode, so there is nothing to turn.
     */
    public void setPortraitWhenFullScreen(boolean portraitWhenFullScreen) {
    }

    public void setBgColor(int bgColor) {
        videoView.setBackgroundColor(bgColor);
    }
}
