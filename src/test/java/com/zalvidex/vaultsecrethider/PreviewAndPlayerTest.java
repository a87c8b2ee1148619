/*
 * Robolectric tests that hide files through the vault's list screens, then open the image preview
 * and the video player on them. They check unhiding, deleting and a storage grant that arrives
 * after the screen opens. Files are written under the test's external storage by make, hidden with
 * hide, and opened by tapping a list row. The started intent is caught with nextStarted. After
 * each action, rows reads the database on another thread to see which records remain.
 */
package com.zalvidex.vaultsecrethider;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.User_Interface.activity.NoteListActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.Note_MainActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_ImagePreviewActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivateListActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_VideoPlayerActivity;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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

    /** In the preview, the tapped image shows first; unhiding it puts it back. */
    @Test
    public void previewsAndUnhidesAnImage() throws Exception {
        File a = make("DCIM", "a.png"), b = make("DCIM", "b.png");
        note_PrivateListActivity list = openList(vault(), R.id.photo_card);
        hide(list, a, b);
        // Tapping position 1 opens the second of the two rows, so the pager must start on item 1,
        // not 0.
        tap(list, 1);
        ActivityController<note_ImagePreviewActivity> screen = launch(nextStarted(list), note_ImagePreviewActivity.class);
        Activity preview = screen.get();
        ViewPager2 pager = preview.findViewById(R.id.image_pagger);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        // answering NO keeps the lock on the next return
        preview.findViewById(R.id.unlock_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // If no screen were started on return, the intent would be null and getComponent would
        // throw, so this also fails when the lock is skipped.
        assertEquals(NoteListActivity.class.getName(), awayAndBack(screen).getComponent().getClassName());

        preview.findViewById(R.id.unlock_btn).performClick();
        confirm();
        waitFinished(preview);
        List<note_DBFile> left = rows(R.string.TypeI);
        assertEquals(1, left.size());
        // The row order is not assumed: whichever image still has a row stays hidden, and the
        // other is the one that was unhidden.
        File back = left.get(0).Path.equals(a.getPath()) ? b : a;
        assertTrue(back.exists());
        // The image that is still hidden no longer exists at its original path, so its row's Path
        // points at nothing.
        assertFalse(new File(left.get(0).Path).exists());
    }

    /** In the player, the tapped video plays in its page; deleting it drops copy and row. */
    @Test
    public void playsAndDeletesAVideo() throws Exception {
        File v = make("Movies", "v.mp4");
        note_PrivateListActivity list = openList(vault(), R.id.video_card);
        hide(list, v);
        // CurrentPath is where the hidden copy lives; the player must be handed this path, not the
        // original one.
        String vaultCopy = rows(R.string.TypeV).get(0).CurrentPath;
        tap(list, 0);
        Intent open = nextStarted(list);
        assertEquals(vaultCopy, open.getStringExtra(app.getString(R.string.enc_path)));
        Activity player = Robolectric.buildActivity(note_VideoPlayerActivity.class, open).setup().get();
        ViewPager2 pager = player.findViewById(R.id.video_pagger);
        waitFor(() -> pager.getAdapter() != null);
        // The pager's pages exist only after a measure and layout pass, here at 720x1280, so
        // findViewWithTag(0) can find the page tagged 0.
        layout(player);
        VideoView video = pager.findViewWithTag(0).findViewById(R.id.video_view);
        // The shadow media player plays only sources it has media info for: a 5000 ms duration
        // with no preparation delay, registered before the click that starts playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vaultCopy), new ShadowMediaPlayer.MediaInfo(5000, 0));
        video.performClick();
        assertTrue(video.getPlayer().isPlaying());

        player.findViewById(R.id.delete_btn).performClick();
        // Tapping delete pauses playback before the confirm dialog is answered.
        assertFalse(video.getPlayer().isPlaying());
        confirm();
        waitFinished(player);
        assertFalse(new File(vaultCopy).exists());
        assertEquals(0, rows(R.string.TypeV).size());
    }

    /** A storage grant to the preview or the player, asked for on opening, does not crash it and loads its list. */
    @Test
    public void storageGrantOnOpeningLoadsTheList() throws Exception {
        Note_MainActivity vault = vault();
        hide(openList(vault, R.id.photo_card), make("DCIM", "a.png"));
        hide(openList(vault, R.id.video_card), make("Movies", "v.mp4"));
        // Each pair is a screen class and the id of its pager, so one loop runs the same steps for
        // both screens.
        Object[][] screens = {{note_ImagePreviewActivity.class, R.id.image_pagger}, {note_VideoPlayerActivity.class, R.id.video_pagger}};
        for (Object[] screen : screens) {
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // Storage is denied before the screen is built, so it asks for permission while
            // opening; that request's code is read back next.
            shadowOf(app).denyPermissions(note_Constant.STORAGE_PERMISSIONS);
            Activity activity = Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
            int code = shadowOf(activity).getLastRequestedPermission().requestCode;
            shadowOf(app).grantPermissions(note_Constant.STORAGE_PERMISSIONS);
            // The grant is delivered by hand with the same request code, with two granted results.
            activity.onRequestPermissionsResult(code, note_Constant.STORAGE_PERMISSIONS,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            ViewPager2 pager = activity.findViewById((Integer) screen[1]);
            // The intent has no extras, yet the screen must load the one file of its own type
            // hidden above.
            waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 1);
        }
    }
}
