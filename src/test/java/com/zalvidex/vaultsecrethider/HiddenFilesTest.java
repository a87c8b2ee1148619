/*
 * Drives the vault's private list screen through hiding, opening, sharing, unhiding and deleting
 * files, and checks both the real files on storage and the database rows after each job. Each test
 * makes its files with make, opens the list for one card of the vault with openList, and feeds
 * files through the picker result with hide; these helpers are inherited from VaultFixture.
 * rows(type) reads back the stored rows of one kind. Dialogs are answered with confirm, and
 * background work is waited out with waitFor or waitEmpty, so assertions run only once the list
 * has settled.
 */
package com.zalvidex.vaultsecrethider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.User_Interface.activity.NoteListActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.Note_MainActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivateListActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HiddenFilesTest extends VaultFixture {

    /** Two hidden images leave their originals gone, two vault copies and two rows, in a grid. */
    @Test
    public void hidesTwoImages() throws Exception {
        // Both images go into DCIM, so they are ordinary gallery files before hiding.
        File a = make("DCIM", "a.png"), b = make("DCIM", "b.png");
        note_PrivateListActivity list = openList(vault(), R.id.photo_card);
        // A fresh vault has no image rows, so the empty-state view must show before anything is
        // hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.EmptyState).getVisibility());
        // backing out of the picker hides nothing and asks for no password
        Intent pick = pick(list);
        // The real picker activity is built from the intent the list started, so backing out of it
        // yields the picker's own cancel result, not a hand-made one.
        Activity picker = Robolectric.buildActivity(ImagePickActivity.class, pick).setup().get();
        picker.onBackPressed();
        // The picker's result code and intent are handed back to the list exactly as the picker
        // set them. An empty next-started queue then shows that no password screen and no hiding
        // job followed.
        shadowOf(list).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNull(shadowOf(list).getNextStartedActivity());
        hide(list, a, b);
        // Hiding moves files rather than copying them, so neither original may remain.
        assertFalse(a.exists() || b.exists());
        List<note_DBFile> rows = rows(R.string.TypeI);
        assertEquals(2, rows.size());
        for (note_DBFile row : rows) {
            assertTrue(new File(row.CurrentPath).exists());
            // Every vault copy must sit under the fixture's media folder, and every row needs a
            // thumbnail.
            assertTrue(row.CurrentPath.startsWith(media.getPath()));
            assertNotNull(row.Thumnail);
        }
        // Images are laid out in a grid of 4 columns.
        assertEquals(4, ((GridLayoutManager) list(list).getLayoutManager()).getSpanCount());
        // Once rows exist, the empty-state view is gone.
        assertEquals(View.GONE, list.findViewById(R.id.EmptyState).getVisibility());
    }

    /** Videos, audio and documents are hidden from their own cards and listed. */
    @Test
    public void hidesVideosAudioAndDocuments() throws Exception {
        Note_MainActivity vault = vault();
        // Each entry holds the card id, the source folder, the file name and the row type string,
        // in that order. The loop casts each entry back by position.
        Object[][] kinds = {{R.id.video_card, "Movies", "v.mp4", R.string.TypeV},
                {R.id.audio_card, "Music", "s.wav", R.string.TypeA}, {R.id.doc_card, "Documents", "d.txt", R.string.TypeD}};
        for (Object[] kind : kinds) {
            File file = make((String) kind[1], (String) kind[2]);
            note_PrivateListActivity list = openList(vault, (Integer) kind[0]);
            hide(list, file);
            assertFalse(file.exists());
            note_DBFile row = rows((Integer) kind[3]).get(0);
            assertEquals(file.getPath(), row.Path);
            assertTrue(new File(row.CurrentPath).exists());
            // Only the video card uses a grid; for audio and documents the layout manager must not
            // be a GridLayoutManager.
            assertEquals(kind[0].equals(R.id.video_card), list(list).getLayoutManager() instanceof GridLayoutManager);
        }
        // a second document, of 3 MB, is described by its size in MB
        File big = make("Documents", "big.pdf", 3 * 1024 * 1024);
        // 3 * 1024 * 1024 = 3145728 bytes, which the description must render as 3.0 MB, while the
        // first, smaller document stays in KB.
        hide(openList(vault, R.id.doc_card), big);
        List<note_DBFile> docs = rows(R.string.TypeD);
        // The assertions expect rows back in hiding order: the txt first, the pdf second.
        assertEquals("Txt File 0.50 KB", docs.get(0).Description);
        assertEquals("Pdf File 3.0 MB", docs.get(1).Description);
    }

    /** When a later file of a batch is gone before its turn, the file hidden before it keeps its row. */
    @Test
    public void aFailedFileLosesNoneHiddenBeforeIt() throws Exception {
        // Both documents are 100 bytes, so the surviving copy's length proves it was written in
        // full.
        File a = make("Documents", "first.txt", 100), b = make("Documents", "second.txt", 100);
        note_PrivateListActivity list = openList(vault(), R.id.doc_card);
        Intent pick = pick(list);
        // The picker result is built by hand under the "ResultPickFILE" extra, so the list
        // receives a path for b even though b is deleted just before.
        ArrayList<NormalFile> picked = new ArrayList<>(Arrays.asList(new NormalFile(a.getPath()), new NormalFile(b.getPath())));
        assertTrue(b.delete());
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
        // The toast marks the point where the batch reached the missing file; only after it is it
        // safe to read the rows.
        waitFor(() -> "file path not found try with another files".equals(ShadowToast.getTextOfLatestToast()));
        List<note_DBFile> rows = rows(R.string.TypeD);
        assertEquals(1, rows.size());
        assertEquals(a.getPath(), rows.get(0).Path);
        assertEquals(100, new File(rows.get(0).CurrentPath).length());
    }

    /** With less free space than the chosen file, nothing is hidden. */
    @Test
    public void refusesToHideWithoutFreeSpace() throws Exception {
        // The data directory is made to report a single block in total, free and available, far
        // below the 200 KB file.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1, 1, 1);
        File doc = make("Documents", "large.txt", 200 * 1024);
        // choose only picks the file, unlike hide, so the space check can refuse before anything
        // moves.
        choose(openList(vault(), R.id.doc_card), doc);
        assertEquals("you don't have engouh space", ShadowToast.getTextOfLatestToast());
        // The original keeps all 200 * 1024 bytes, so nothing was moved or truncated.
        assertEquals(200 * 1024, doc.length());
        assertEquals(0, rows(R.string.TypeD).size());
    }

    /**
     * An audio row's play tab plays it in the player sheet, which pauses and plays again; no
     * timer is left running, and a player is released when another replaces it or the screen is left.
     */
    @Test
    public void playsAudio() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is recorded in order, so players.get(0) and get(1) are
        // the first and second players later on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        File song = make("Music", "song.wav");
        ActivityController<note_PrivateListActivity> screen = listScreen(vault(), R.id.audio_card);
        note_PrivateListActivity list = screen.get();
        hide(list, song);
        String vaultCopy = rows(R.string.TypeA).get(0).CurrentPath;
        // MediaInfo gives a duration of 65000 ms with no preparation delay; 65000 ms is 65 s,
        // shown as 01:05 in the end-time view.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vaultCopy), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Dialog sheet = tap(list, 0);
        // An audio row's sheet offers play and hides open.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.play_tab).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.open_tab).getVisibility());
        sheet.findViewById(R.id.play_tab).performClick();
        ShadowLooper.idleMainLooper();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        // The player shows tag followed by the file's base name, without its extension.
        assertEquals(tag + "song", ((TextView) player.findViewById(R.id.Name_audio)).getText().toString());
        assertEquals("01:05", ((TextView) player.findViewById(R.id.endTimeTv)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.eq_view).getVisibility());
        // Each click toggles play and pause: the equaliser view hides on pause and shows on play.
        // The third click leaves it paused.
        player.findViewById(R.id.AudioPause_play_btn).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.eq_view).getVisibility());
        player.findViewById(R.id.AudioPause_play_btn).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.eq_view).getVisibility());
        player.findViewById(R.id.AudioPause_play_btn).performClick();
        // java.util.Timer threads are named "Timer-" plus a number by default, so none of that
        // name may outlive the pause.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
        player.dismiss();
        tap(list, 0).findViewById(R.id.play_tab).performClick();
        // Playing the row again creates a second player, and the first must already be released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Pausing the screen must release the second player as well.
        screen.pause();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    /** A document opens from a copy in Vault/.temp through the FileProvider. */
    @Test
    public void opensDocument() throws Exception {
        File doc = make("Documents", "notes.txt", 100);
        note_PrivateListActivity list = openList(vault(), R.id.doc_card);
        hide(list, doc);
        tap(list, 0).findViewById(R.id.open_tab).performClick();
        // One second of looper time lets the temp copy be written before the view intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent view = nextStarted(list);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The copy is always named TEMP with the original extension, inside Vault/.temp on the
        // fixture's sd root.
        File copy = new File(sd, "Vault/.temp/TEMP.txt");
        assertEquals(FileProvider.getUriForFile(app, app.getString(R.string.file_authority), copy), view.getData());
        assertEquals(100, copy.length());
    }

    /** Unhiding a document from its sheet puts it back where it was and drops its row. */
    @Test
    public void unhidesDocument() throws Exception {
        File doc = make("Documents", "back.txt", 100);
        note_PrivateListActivity list = openList(vault(), R.id.doc_card);
        hide(list, doc);
        String vaultCopy = rows(R.string.TypeD).get(0).CurrentPath;
        // Unhide asks for confirmation, so confirm must follow before the list can empty.
        tap(list, 0).findViewById(R.id.unhide_tab).performClick();
        confirm();
        waitEmpty(list);
        // The original path again holds all 100 bytes.
        assertEquals(100, doc.length());
        assertFalse(new File(vaultCopy).exists());
        assertEquals(0, rows(R.string.TypeD).size());
    }

    /** Two documents of one name, hidden and then unhidden into Vault/exported/ as their folders are gone, are both kept. */
    @Test
    public void unhidesIntoExportedWhenItsFolderIsGone() throws Exception {
        // Two files of one name but different sizes, 100 and 200 bytes, so each can be told apart
        // after unhiding.
        File doc = make("Old", "lost.txt", 100), twin = make("Older", "lost.txt", 200);
        note_PrivateListActivity list = openList(vault(), R.id.doc_card);
        hide(list, doc, twin);
        // File.delete removes a folder only when it is empty, which holds here only because hiding
        // moved each file out. The && also stops at the first failure.
        assertTrue(doc.getParentFile().delete() && twin.getParentFile().delete());
        tap(list, 0).findViewById(R.id.unhide_tab).performClick();
        confirm();
        // The second unhide may start only after the first row is gone, so that row 0 is the
        // remaining file.
        waitFor(() -> list(list).getAdapter().getItemCount() == 1);
        tap(list, 0).findViewById(R.id.unhide_tab).performClick();
        confirm();
        waitEmpty(list);
        File exported = new File(sd, "Vault/exported");
        // File.length is 0 for a missing file, so a sum of 300 needs both files, whichever got the
        // plain name and whichever got the " (1)" suffix.
        assertEquals(300, new File(exported, doc.getName()).length() + new File(exported, tag + "lost (1).txt").length());
        assertEquals(0, rows(R.string.TypeD).size());
    }

    /**
     * A delete confirmed after the app was away still removes its file and row; the list
     * locks again on each return, with the dialog open and after it.
     */
    @Test
    public void deleteConfirmedAfterLeavingTheAppAndTheLockAfterIt() throws Exception {
        File doc = make("Documents", "away.txt", 100);
        ActivityController<note_PrivateListActivity> screen = listScreen(vault(), R.id.doc_card);
        note_PrivateListActivity list = screen.get();
        hide(list, doc);
        String vaultCopy = rows(R.string.TypeD).get(0).CurrentPath;
        // The delete tab opens a confirm dialog, which stays open while the app goes away.
        tap(list, 0).findViewById(R.id.delete_tab).performClick();
        // On return the list starts its lock screen; the returned intent is that lock.
        Intent lock = awayAndBack(screen);
        assertTrue(lock.getBooleanExtra(app.getString(R.string.pauseKey), false));
        // The lock result claims a correct password, which lets the list go on to the pending
        // delete dialog.
        shadowOf(list).receiveResult(lock, Activity.RESULT_OK, new Intent().putExtra(app.getString(R.string.isCorrectKey), true));
        confirm();
        waitEmpty(list);
        assertFalse(new File(vaultCopy).exists());
        assertEquals(0, rows(R.string.TypeD).size());
        // A second away-and-back, after the dialog, again starts NoteListActivity as the lock.
        assertEquals(NoteListActivity.class.getName(), awayAndBack(screen).getComponent().getClassName());
    }

    /** Deleting a document from its sheet removes the vault copy and the row. */
    @Test
    public void deletesDocument() throws Exception {
        File doc = make("Documents", "gone.txt", 100);
        note_PrivateListActivity list = openList(vault(), R.id.doc_card);
        hide(list, doc);
        String vaultCopy = rows(R.string.TypeD).get(0).CurrentPath;
        tap(list, 0).findViewById(R.id.delete_tab).performClick();
        confirm();
        waitEmpty(list);
        // The original was already moved when hidden, so after deleting, neither path exists.
        assertFalse(new File(vaultCopy).exists() || doc.exists());
        assertEquals(0, rows(R.string.TypeD).size());
    }

    /** Sharing a document sends a FileProvider URI of a copy of it. */
    @Test
    public void sharesDocument() throws Exception {
        File doc = make("Documents", "shared.txt", 100);
        note_PrivateListActivity list = openList(vault(), R.id.doc_card);
        hide(list, doc);
        tap(list, 0).findViewById(R.id.share_tab).performClick();
        // The started intent is a chooser; the send intent is its EXTRA_INTENT.
        Intent send = nextStarted(list).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing uses its own temp name, Tmp, unlike the TEMP copy that opening uses.
        File copy = new File(sd, "Vault/.temp/Tmp.txt");
        assertEquals(FileProvider.getUriForFile(app, app.getString(R.string.file_authority), copy), uri);
        assertEquals(100, copy.length());
    }
}
