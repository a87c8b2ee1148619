/*
 * Runs the notes side of the app through its real screens and a real database: splash and intro,
 * the note editor that doubles as the password entry, the note list, the security question and the
 * vault's lock. Activities are built with Robolectric, and the next started intent is followed
 * with start or assertStarted, so each test walks the same path a user would. setPassword prepares
 * a user by typing a password twice in the editor and storing a security answer, while password
 * and notes read the database through offMain. The intro flag, the stored password and the answer
 * live in the app's preferences.
 */
package com.zalvidex.vaultsecrethider;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;
import com.zalvidex.vaultsecrethider.Logic_Config.database.note_DBUtility;
import com.zalvidex.vaultsecrethider.User_Interface.activity.NoteActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.NoteListActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.Note_MainActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.Note_SecurityQaActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.Note_SplashActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_IntroPaggerActivity;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the note jobs, run through the app's own screens on a real database.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest extends TestSupport {
    /**
     * The one application every screen, preference file and database call in the test shares.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Runs before each test, so no screen stops for a storage permission request.
        shadowOf(app).grantPermissions(note_Constant.STORAGE_PERMISSIONS);
    }

    @Test
    public void firstLaunchShowsTheIntroThenTheNoteList_laterLaunchesGoStraightToTheList() throws Exception {
        Activity splash = Robolectric.buildActivity(Note_SplashActivity.class).setup().get();
        // Nothing starts before the splash delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Three seconds of looper time let the splash's delayed start fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity intro = start(shadowOf(splash).getNextStartedActivity(), note_IntroPaggerActivity.class);
        TextView next = intro.findViewById(R.id.ControllText);
        // The intro has four pages: three show Next, and the fourth shows Finish.
        for (int page = 0; page < 3; page++) {
            assertEquals("Next", next.getText().toString());
            click(intro, R.id.ControllTextContainer);
        }
        assertEquals("Finish", next.getText().toString());
        click(intro, R.id.ControllTextContainer);
        assertStarted(intro, NoteListActivity.class);
        assertTrue(intro.isFinishing());

        // A second launch in the same test sees the intro as done and goes straight to the list.
        Activity later = Robolectric.buildActivity(Note_SplashActivity.class).setup().get();
        assertStarted(later, NoteListActivity.class);
    }

    @Test
    public void firstPasswordIsTypedTwiceThenTheSecurityQuestionLeadsToTheVault() throws Exception {
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        click(list, R.id.add_note_btn);
        Intent editorIntent = shadowOf(list).getNextStartedActivity();
        NoteActivity editor = start(editorIntent, NoteActivity.class);
        TextView msg = editor.findViewById(R.id.msg_tv);
        assertEquals(View.VISIBLE, msg.getVisibility());
        // "123" is refused for being shorter than 4 digits.
        save(editor, "123");
        assertEquals("Password should be 4 digits", ShadowToast.getTextOfLatestToast());
        // The first valid entry switches the prompt to ask for confirmation.
        save(editor, "1234");
        assertEquals("Confirm the Password", msg.getText().toString());
        // A mismatch is refused, and the following two saves of "1234" show that the flow starts
        // over from the first entry.
        save(editor, "9999");
        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
        save(editor, "1234");
        save(editor, "1234");
        waitFinished(editor);
        // A user id other than 0 in the preferences shows that the user row was created.
        assertNotEquals(0L, prefs().getLong(app.getString(R.string.uId), 0));
        assertEquals("1234", password());
        // Handing the editor's result back to the list is what makes the list finish.
        shadowOf(list).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(list.isFinishing());

        Activity qa = start(shadowOf(editor).getNextStartedActivity(), Note_SecurityQaActivity.class);
        click(qa, R.id.doneBtn);
        // An empty answer sets an error on the field and starts nothing.
        assertEquals("It is empty", ((EditText) qa.findViewById(R.id.security_answer)).getError().toString());
        assertNull(shadowOf(qa).getNextStartedActivity());
        ((EditText) qa.findViewById(R.id.security_answer)).setText("blue");
        click(qa, R.id.doneBtn);
        JSONObject stored = new JSONObject(prefs().getString(app.getString(R.string.qa_), null));
        // The stored JSON keeps the question index, here 0 as nothing was chosen, and the answer
        // text.
        assertEquals(0, stored.getInt("Pos"));
        assertEquals("blue", stored.getString("ans"));
        assertStarted(qa, Note_MainActivity.class);
    }

    @Test
    public void thePasswordTypedAsANoteOpensTheVault_otherTextIsSavedAsANote() throws Exception {
        // With a password set, the editor is in plain note mode and hides its prompt.
        setPassword("1234");
        NoteActivity editor = start(new Intent(app, NoteActivity.class), NoteActivity.class);
        assertEquals(View.GONE, editor.findViewById(R.id.msg_tv).getVisibility());
        save(editor, "milk, eggs");
        waitFinished(editor);
        // Ordinary text is saved as a note and opens nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("milk, eggs", notes().get(0).NoteContent);

        editor = start(new Intent(app, NoteActivity.class), NoteActivity.class);
        save(editor, "1234");
        waitFinished(editor);
        assertStarted(editor, Note_MainActivity.class);
        // Typing the password opens the vault without saving it as a second note.
        assertEquals(1, notes().size());
    }

    @Test
    public void notesAreCreatedEditedSharedAndDeleted() throws Exception {
        setPassword("1234");
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        for (String text : new String[]{"first", "second"}) {
            typeFromList(list, text);
        }
        RecyclerView rows = list.findViewById(R.id.note_list);
        // Row 1 must also be laid out before row(rows, 1) is clicked later.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2 && row(rows, 1) != null);

        row(rows, 0).findViewById(R.id.note_tv).performClick();
        NoteActivity editor = start(shadowOf(list).getNextStartedActivity(), NoteActivity.class);
        EditText text = editor.findViewById(R.id.note_edit_text);
        assertEquals("first", text.getText().toString());
        save(editor, "first, edited");
        waitFinished(editor);
        // An edit updates the existing note, so the count stays at 2.
        waitFor(() -> notes().get(0).NoteContent.equals("first, edited"));
        assertEquals(2, notes().size());

        // Share hands the note text to a chooser; its EXTRA_INTENT is the send intent.
        click(row(rows, 1), R.id.note_share);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("second", send.getStringExtra(Intent.EXTRA_TEXT));

        click(row(rows, 1), R.id.note_delete);
        confirm();
        waitFor(() -> notes().size() == 1);

        editor = start(new Intent(app, NoteActivity.class), NoteActivity.class);
        // Sharing from an empty new editor starts nothing.
        shadowOf(editor).clickMenuItem(R.id.menu_share_note);
        assertNull(shadowOf(editor).getNextStartedActivity());
        Bundle note = new Bundle();
        note.putSerializable(app.getString(R.string.note), notes().get(0));
        // The note to edit is passed as a Serializable under the note key, inside a Bundle stored
        // under budle_key.
        editor = start(new Intent(app, NoteActivity.class).putExtra(app.getString(R.string.budle_key), note), NoteActivity.class);
        shadowOf(editor).clickMenuItem(R.id.menu_delete_note);
        confirm();
        waitFinished(editor);
        assertEquals(0, notes().size());
    }

    @Test
    public void importingTwoTextFilesGivesTwoNotesWithTheirLineBreaks() throws Exception {
        // The first text has a line break, which must survive the import.
        File first = write("first.txt", "line one\nline two");
        File second = write("second.txt", "alone");
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.note_import_menu);
        // The picker result is a ClipData holding both file URIs, the way a multi-select result
        // arrives.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(first));
        picked.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent result = new Intent();
        result.setClipData(picked);
        // The result goes back to the picker intent the import menu started.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, result);
        waitFor(() -> notes().size() == 2);
        List<String> texts = new ArrayList<>();
        for (Notes n : notes()) texts.add(n.NoteContent);
        assertTrue(texts.contains("line one\nline two"));
        assertTrue(texts.contains("alone"));
    }

    @Test
    public void exportingRefusesAnEmptyListThenWritesEachNoteToItsOwnFile() throws Exception {
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.note_export_menu);
        // With no notes, export shows the empty message and starts no folder picker.
        waitFor(() -> shows(list.getWindow().getDecorView(), app.getString(R.string.note_list_empty_msg)));
        assertNull(shadowOf(list).getNextStartedActivity());

        List<Notes> notes = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Notes n = new Notes();
            n.NoteContent = "note " + i;
            n.NoteColor = "#ffebf7";
            n.NoteDate = new java.util.Date();
            notes.add(n);
        }
        // Ten notes are added straight through the DAO, off the main thread.
        offMain(() -> { note_DBUtility.getDb(app).noteDao().addNotes(notes); return null; });
        File folder = new File(Environment.getExternalStorageDirectory(), "Exports");
        folder.mkdirs();
        shadowOf(list).clickMenuItem(R.id.note_export_menu);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The tree URI names the primary volume's Exports folder, created just above on external
        // storage.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Exports");
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(tree));
        waitFor(() -> shows(list.getWindow().getDecorView(), app.getString(R.string.note_export_msg)));
        List<String> texts = new ArrayList<>();
        for (File f : folder.listFiles()) texts.add(new String(Files.readAllBytes(f.toPath())));
        // Each note goes to its own file, so the folder holds exactly 10 files.
        assertEquals(10, texts.size());
        assertTrue(texts.contains("note 0") && texts.contains("note 9"));
    }

    @Test
    public void forgotPassword_theWrongAnswerIsRefusedAndTheRightOneAsksForANewPassword() throws Exception {
        setPassword("1234");
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        // A long press on the add button is the path to the forgotten-password question.
        list.findViewById(R.id.add_note_btn).performLongClick();
        Activity qa = start(shadowOf(list).getNextStartedActivity(), Note_SecurityQaActivity.class);
        // The question shown is index 2 of R.array.Questions, matching Pos 2 that setPassword
        // stores.
        assertEquals(app.getResources().getStringArray(R.array.Questions)[2],
                ((TextView) qa.findViewById(R.id.drop_down_text)).getText().toString());
        EditText answer = qa.findViewById(R.id.security_answer);
        answer.setText("green");
        click(qa, R.id.doneBtn);
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(qa).getNextStartedActivity());
        // "Blue" is accepted against the stored "blue", so the answer check ignores case.
        answer.setText("Blue");
        click(qa, R.id.doneBtn);
        Intent changePassword = assertStarted(qa, NoteListActivity.class);
        // The list is started with the password extra set to true, so it asks for a new password.
        assertTrue(changePassword.getBooleanExtra(app.getString(R.string.password_key), false));
    }

    @Test
    public void theVaultDrawerChangesThePassword() throws Exception {
        setPassword("1234");
        Activity vault = Robolectric.buildActivity(Note_MainActivity.class).setup().get();
        ((NavigationView) vault.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_change_password, 0);
        NoteListActivity list = start(shadowOf(vault).getNextStartedActivity(), NoteListActivity.class);
        // In change mode the editor shows its prompt, and the same text typed twice becomes the
        // new password.
        NoteActivity editor = typeFromList(list, "5678", "5678");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.msg_tv).getVisibility());
        assertEquals("5678", password());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The list returns RESULT_OK with a stopKey extra to whatever opened it.
        assertTrue(shadowOf(list).getResultIntent().hasExtra(app.getString(R.string.stopKey)));
    }

    @Test
    public void theVaultRelocksAfterTheBackground_theRightPasswordReturnsAndAnythingElseClosesTheApp() throws Exception {
        setPassword("1234");
        ActivityController<Note_MainActivity> vault = Robolectric.buildActivity(Note_MainActivity.class).setup();
        // The right password brings the vault back; anything else closes the app.
        assertFalse(relock(vault, "1234"));
        assertTrue(relock(vault, "0000"));
    }

    /** Sends the vault to the background and back, types the text on the lock; true when the app closed. */
    private boolean relock(ActivityController<Note_MainActivity> vault, String typed) throws Exception {
        Intent lockIntent = awayAndBack(vault);
        assertTrue(lockIntent.getBooleanExtra(app.getString(R.string.pauseKey), false));
        NoteListActivity lock = start(lockIntent, NoteListActivity.class);
        typeFromList(lock, typed);
        // A lock that has not finished by itself after the text is closed with back, so that it
        // always returns a result.
        if (!lock.isFinishing()) lock.onBackPressed();
        // The vault is finishing only if the lock's result tells it to close.
        shadowOf(vault.get()).receiveResult(lockIntent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        return vault.get().isFinishing();
    }

    /** Opens the editor from the list's add button, saves each text in turn and hands its result back. */
    private static NoteActivity typeFromList(NoteListActivity list, String... texts) throws Exception {
        // The editor is started from the intent the list itself launched, so its result can be
        // routed back to that request.
        click(list, R.id.add_note_btn);
        Intent intent = shadowOf(list).getNextStartedActivity();
        NoteActivity editor = start(intent, NoteActivity.class);
        for (String text : texts) save(editor, text);
        waitFinished(editor);
        shadowOf(list).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    /**
     * Leaves a user with this password and a known security answer, with no started intents
     * queued.
     */
    private void setPassword(String password) throws Exception {
        NoteActivity editor = start(new Intent(app, NoteActivity.class), NoteActivity.class);
        save(editor, password);
        save(editor, password);
        waitFinished(editor);
        // commit writes synchronously, so the answer is stored before the next screen reads it.
        // The loop that follows drains the app's started-activity queue, so later checks see only
        // new starts.
        prefs().edit().putString(app.getString(R.string.qa_), "{\"Pos\":2,\"ans\":\"blue\"}").commit();
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    private String password() throws Exception {
        // Without a stored user id this is 0, which no created user has.
        long id = prefs().getLong(app.getString(R.string.uId), 0);
        return offMain(() -> note_DBUtility.getDb(app).userDaoDao().getUserPassword(id));
    }

    private List<Notes> notes() throws Exception {
        return offMain(() -> note_DBUtility.getDb(app).noteDao().getAllNotes());
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences(app.getString(R.string.app_pref), 0);
    }

    /**
     * Saving is the menu action, so typing and saving always happen together.
     */
    private static void save(NoteActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.note_edit_text)).setText(text);
        shadowOf(editor).clickMenuItem(R.id.menu_save_note);
    }

    private static File write(String name, String text) throws Exception {
        // Written to the root of external storage, and read back through file URIs.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileWriter w = new FileWriter(file)) { w.write(text); }
        return file;
    }

    /**
     * Returns null while the row is not laid out, which lets waitFor poll until it is.
     */
    private static View row(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Walks the view tree recursively and needs an exact, case-sensitive match of the whole text,
     * unlike findViewsWithText.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
