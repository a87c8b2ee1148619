// Stand-in for the video player library's DefaultPlayerListener: a PlayerListener that does nothing.
package tcking.github.com.giraffeplayer2;

public class DefaultPlayerListener implements PlayerListener {

    @Override
    public void onPreparing(GiraffePlayer player) {
    }

    @Override
    public void onCompletion(GiraffePlayer player) {
    }
}
