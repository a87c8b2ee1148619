package com.zalvidex.vaultsecrethider;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.viewpager2.widget.ViewPager2;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_ImagePreviewActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivateListActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_VideoPlayerActivity;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import tcking.github.com.giraffeplayer2.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewAndPlayerTest extends VaultFixture {

    /** F3 and F7 from the preview: the tapped image shows first; unhiding it puts it back. */
    @Test
    public void previewsAndUnhidesAnImage() throws Exception {
        File a = make("DCIM", "a.png"), b = make("DCIM", "b.png");
        note_PrivateListActivity list = openList(vault(), R.id.photo_card);
        hide(list, a, b);
        tap(list, 1);
        Activity preview = start(nextStarted(list), note_ImagePreviewActivity.class);
        ViewPager2 pager = preview.findViewById(R.id.image_pagger);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        preview.findViewById(R.id.unlock_btn).performClick();
        confirm();
        waitFinished(preview);
        List<note_DBFile> left = rows(R.string.TypeI);
        assertEquals(1, left.size());
        File back = left.get(0).Path.equals(a.getPath()) ? b : a;
        assertTrue(back.exists());
        assertFalse(new File(left.get(0).Path).exists());
    }

    /** F4 and F8 from the player: the tapped video plays in its page; deleting it drops copy and row. */
    @Test
    public void playsAndDeletesAVideo() throws Exception {
        File v = make("Movies", "v.mp4");
        note_PrivateListActivity list = openList(vault(), R.id.video_card);
        hide(list, v);
        String vaultCopy = rows(R.string.TypeV).get(0).CurrentPath;
        tap(list, 0);
        Intent open = nextStarted(list);
        assertEquals(vaultCopy, open.getStringExtra(app.getString(R.string.enc_path)));
        Activity player = Robolectric.buildActivity(note_VideoPlayerActivity.class, open).setup().get();
        ViewPager2 pager = player.findViewById(R.id.video_pagger);
        waitFor(() -> pager.getAdapter() != null);
        layout(player);
        VideoView video = pager.findViewWithTag(0).findViewById(R.id.video_view);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vaultCopy), new ShadowMediaPlayer.MediaInfo(5000, 0));
        video.performClick();
        assertTrue(video.getPlayer().isPlaying());

        player.findViewById(R.id.delete_btn).performClick();
        assertFalse(video.getPlayer().isPlaying());
        confirm();
        waitFinished(player);
        assertFalse(new File(vaultCopy).exists());
        assertEquals(0, rows(R.string.TypeV).size());
    }

    /** A storage grant to the preview or the player, asked for on opening, does not crash it. */
    @Test
    public void storageGrantOnOpeningDoesNotCrash() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{note_ImagePreviewActivity.class, note_VideoPlayerActivity.class}) {
            shadowOf(app).denyPermissions(note_Constant.STORAGE_PERMISSIONS);
            Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
            int code = shadowOf(activity).getLastRequestedPermission().requestCode;
            shadowOf(app).grantPermissions(note_Constant.STORAGE_PERMISSIONS);
            activity.onRequestPermissionsResult(code, note_Constant.STORAGE_PERMISSIONS,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
    }
}
