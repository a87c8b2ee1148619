/*
 * Robolectric tests of the vault's main screen. Each card must start the list of its type with the
 * number of rows of that type. Each drawer item must start its screen or outside intent. Back must
 * ask before closing. Rows are written straight into the Room database before the screen is built,
 * and drawer reads the intent each menu action starts.
 */
package com.zalvidex.vaultsecrethider;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import androidx.room.Room;

import com.google.android.material.navigation.NavigationView;
import com.zalvidex.vaultsecrethider.Logic_Config.brodcast_reciver.note_AdminReceiver;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.User_Interface.activity.NoteListActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.Note_MainActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_IntroPaggerActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PermissionActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivacyPolicyActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VaultScreenTest extends VaultFixture {

    /** Each card counts the rows of its type and opens the list of that type. */
    @Test
    public void cardsCountTheirFilesAndOpenTheList() throws Exception {
        // The rows are inserted before vault() builds the screen, so the counts it reads include
        // them; the insert runs on another thread because Room refuses the main thread.
        offMain(() -> {
            Room.databaseBuilder(app, note_VaultDb.class, app.getString(R.string.DB)).build()
                    .fileDao().addAllFiles(Arrays.asList(row(R.string.TypeI), row(R.string.TypeI), row(R.string.TypeD)));
            return null;
        });
        Note_MainActivity vault = vault();
        // Each entry holds a card id, its type, and the expected count. The three inserted rows
        // give 2 images, 1 document and 0 videos and audio.
        int[][] cards = {{R.id.photo_card, R.string.TypeI, 2}, {R.id.video_card, R.string.TypeV, 0},
                {R.id.audio_card, R.string.TypeA, 0}, {R.id.doc_card, R.string.TypeD, 1}};
        for (int[] card : cards) {
            // click first advances the clock by 1500 ms, so four card clicks in a row all get past
            // the single-click guard.
            click(vault, card[0]);
            Intent list = nextStarted(vault);
            assertEquals(note_PrivateListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(app.getString(card[1]), list.getStringExtra(app.getString(R.string.listType)));
            // -1 as the default tells a missing extra apart from a real count of 0.
            assertEquals(card[2], list.getIntExtra(app.getString(R.string.fileCount), -1));
        }
    }

    /**
     * Only Type and the two paths are set; counting looks at the type alone, and no file exists at
     * that path.
     */
    private note_DBFile row(int type) {
        note_DBFile f = new note_DBFile();
        f.Type = app.getString(type);
        f.Path = f.CurrentPath = "/x/" + tag;
        return f;
    }

    /** Each drawer item starts its screen or intent; back asks before leaving. */
    @Test
    public void drawerItemsAndExitDialog() throws Exception {
        Note_MainActivity vault = vault();
        assertEquals(note_PermissionActivity.class.getName(), drawer(vault, R.id.nav_app_locker).getComponent().getClassName());

        Intent pass = drawer(vault, R.id.nav_change_password);
        assertEquals(NoteListActivity.class.getName(), pass.getComponent().getClassName());
        // Changing the password reuses the same screen class, marked by the Password_Change extra.
        assertTrue(pass.getBooleanExtra("Password_Change", false));

        Intent info = drawer(vault, R.id.nav_info);
        assertEquals(note_IntroPaggerActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getBooleanExtra("isMain", false));

        Intent privacy = drawer(vault, R.id.nav_privacy_policy);
        Activity policy = Robolectric.buildActivity(note_PrivacyPolicyActivity.class, privacy).setup().get();
        WebView web = policy.findViewById(R.id.privacypolicyweb);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        // Closing the policy and returning its result must not make the vault start another
        // screen.
        shadowOf(vault).receiveResult(privacy, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
        assertEquals(null, shadowOf(vault).getNextStartedActivity());

        Intent rate = drawer(vault, R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        // Share wraps its ACTION_SEND in an outer intent, so the inner intent is read from
        // EXTRA_INTENT.
        Intent share = drawer(vault, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        Intent admin = drawer(vault, R.id.nav_uninstall_protection);
        ComponentName receiver = admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(note_AdminReceiver.class.getName(), receiver.getClassName());
        // getReceiverInfo throws if the receiver is not declared, so this checks both that it is
        // declared and that it requires BIND_DEVICE_ADMIN.
        assertEquals(android.Manifest.permission.BIND_DEVICE_ADMIN, app.getPackageManager().getReceiverInfo(receiver, 0).permission);

        // The first back press only opens the exit dialog; the screen closes only after yes.
        vault.onBackPressed();
        assertFalse(vault.isFinishing());
        confirm();
        assertTrue(vault.isFinishing());
    }

    private static Intent drawer(Note_MainActivity vault, int item) throws Exception {
        NavigationView nav = vault.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only when the menu has the item and runs its
        // action; nextStarted then waits for the intent it starts.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        return nextStarted(vault);
    }
}
