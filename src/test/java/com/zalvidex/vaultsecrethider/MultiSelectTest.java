/*
 * Covers the list's multi-select mode: a long press selects the first row, taps add rows, and the
 * action bar shares, unhides or deletes all selected rows at once. The title counts selected over
 * total rows, and the tests find it by its text to follow the selection. Files, rows and dialogs
 * are handled with the same VaultFixture helpers as single-file jobs.
 */
package com.zalvidex.vaultsecrethider;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectTest extends VaultFixture {

    /** A long press starts selecting; select all, then share and unhide all three. */
    @Test
    public void selectAllSharesAndUnhidesMany() throws Exception {
        // Three images give the title a total of 3.
        File[] files = {make("DCIM", "a.png"), make("DCIM", "b.png"), make("DCIM", "c.png")};
        note_PrivateListActivity list = openList(vault(), R.id.photo_card);
        hide(list, files);
        List<note_DBFile> hidden = rows(R.string.TypeI);
        startSelecting(list);
        // The long press selects row 0, so one of three is selected.
        assertTrue(shows(list, "Photos (1/3)"));
        ArrayList<View> selectAll = new ArrayList<>();
        // Select all has no id lookup here and is found by its content description.
        list.getWindow().getDecorView().findViewsWithText(selectAll, "Select all", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        selectAll.get(0).performClick();
        assertTrue(shows(list, "Photos (3/3)"));

        list.findViewById(R.id.multi_share_btn).performClick();
        Intent send = nextStarted(list).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // A multi share sends one URI per selected file, each from the app's FileProvider
        // authority.
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        assertEquals(app.getString(R.string.file_authority), uris.get(0).getAuthority());

        // The id spelling is used as the layout defines it.
        list.findViewById(R.id.mulit_unlock_btn).performClick();
        confirm();
        waitEmpty(list);
        // Each original comes back to its old path, and no vault copy stays behind.
        for (File f : files) assertTrue(f.exists());
        for (note_DBFile row : hidden) assertFalse(new File(row.CurrentPath).exists());
        assertEquals(0, rows(R.string.TypeI).size());
    }

    /** Deleting two selected files removes their vault copies and rows and keeps the third. */
    @Test
    public void deletesMany() throws Exception {
        File[] files = {make("DCIM", "a.png"), make("DCIM", "b.png"), make("DCIM", "c.png")};
        note_PrivateListActivity list = openList(vault(), R.id.photo_card);
        hide(list, files);
        List<note_DBFile> hidden = rows(R.string.TypeI);
        startSelecting(list);
        // With row 0 selected by the long press, tapping row 1 adds it, giving 2/3.
        tap(list, 1);
        assertTrue(shows(list, "Photos (2/3)"));
        list.findViewById(R.id.multi_delete_btn).performClick();
        confirm();
        // Deleting two of three leaves one row.
        waitFor(() -> list(list).getAdapter().getItemCount() == 1);
        List<note_DBFile> left = rows(R.string.TypeI);
        assertEquals(1, left.size());
        // For each hidden row, its vault copy still exists exactly when it is the row left, so
        // only the unselected copy survives.
        for (note_DBFile row : hidden) assertEquals(row._id.equals(left.get(0)._id), new File(row.CurrentPath).exists());
        // The originals were moved out when hidden, so none of them return.
        for (File f : files) assertFalse(f.exists());
    }

    /** Two files of one name whose folders are gone are both unhidden into Vault/exported/. */
    @Test
    public void unhidesSameNamedFilesIntoExported() throws Exception {
        File a = make("Old", "same.txt", 100), b = make("Older", "same.txt", 200);
        note_PrivateListActivity list = openList(vault(), R.id.doc_card);
        hide(list, a, b);
        // Folders can be deleted only once hiding emptied them, so the unhide must fall back to
        // Vault/exported.
        assertTrue(a.getParentFile().delete() && b.getParentFile().delete());
        startSelecting(list);
        // Both rows are selected, so one unhide restores both files at once.
        tap(list, 1);
        list.findViewById(R.id.mulit_unlock_btn).performClick();
        confirm();
        waitEmpty(list);
        File exported = new File(sd, "Vault/exported");
        // Missing files count as length 0, so 100 + 200 = 300 holds only if both were written, the
        // second under the " (1)" name.
        assertEquals(300, new File(exported, a.getName()).length() + new File(exported, tag + "same (1).txt").length());
    }

    /** A long press on the first row starts selecting with it. */
    private static void startSelecting(note_PrivateListActivity list) {
        // Position 0 must already be laid out, or findViewHolderForAdapterPosition returns null.
        list(list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Half a second of looper time lets delayed work from the long press run before the title
        // is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * TextView's findViewsWithText matches text that contains the search string, ignoring case, so
     * "Photos (1/3)" can be found inside a longer title.
     */
    private static boolean shows(note_PrivateListActivity list, String text) {
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
