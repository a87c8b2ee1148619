// Stand-in for the video player library's PlayerListener: events of a GiraffePlayer.
package tcking.github.com.giraffeplayer2;

public interface PlayerListener {

    void onPreparing(GiraffePlayer player);

    void onCompletion(GiraffePlayer player);
}
