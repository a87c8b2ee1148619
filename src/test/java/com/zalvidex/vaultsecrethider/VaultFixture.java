package com.zalvidex.vaultsecrethider;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;
import com.zalvidex.vaultsecrethider.User_Interface.activity.Note_MainActivity;
import com.zalvidex.vaultsecrethider.User_Interface.activity.note_PrivateListActivity;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;
import com.zalvidex.vaultsecrethider.comman_files.note_Folder_paths;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the vault tests: storage permission, files made on external storage, the vault
 * screen and its lists, the picker stand-in, and reading the rows.
 */
public abstract class VaultFixture extends TestSupport {
    /** A real 2x2 PNG. */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEklEQVR4nGP4z8DAAMIg4j8DAB7wA/1vQZA5AAAAAElFTkSuQmCC", 0);

    protected Application app;
    protected File sd, media;
    /** Every file a test makes starts with this, so only those are cleaned from the vault. */
    protected final String tag = "t" + System.nanoTime();

    /** One external storage for all tests, as on a device: the FileProvider keeps the first root it sees. */
    private static final File SD = new File(System.getProperty("java.io.tmpdir"), "vault-sd-" + System.nanoTime());

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(note_Constant.STORAGE_PERMISSIONS);
        ShadowEnvironment.setExternalStorageDirectory(SD.toPath());
        sd = Environment.getExternalStorageDirectory();
        media = new File(new note_Folder_paths(app).getDir_media());
        // a device has /data/data, where the app makes its vault folders
        new File(new note_Folder_paths(app).getDir_package()).getParentFile().mkdirs();
        // the device's free space that the app checks before hiding
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @After
    public void cleanVault() {
        File[] made = media.listFiles((dir, name) -> name.startsWith(tag));
        if (made != null) for (File f : made) f.delete();
        delete(SD);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** A file on external storage in a folder of its own; images are real PNGs, audio a real WAV. */
    protected File make(String folder, String name) throws Exception {
        return make(folder, name, 512);
    }

    /** Documents get size bytes of text. */
    protected File make(String folder, String name, int size) throws Exception {
        File file = new File(sd, folder + "/" + tag + name);
        file.getParentFile().mkdirs();
        byte[] data;
        if (name.endsWith(".png")) data = PNG;
        else if (name.endsWith(".wav")) data = wav();
        else if (name.endsWith(".mp4")) data = new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        else {
            data = new byte[size];
            Arrays.fill(data, (byte) 'x');
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static byte[] wav() {
        byte[] w = new byte[44 + 8];
        System.arraycopy("RIFF".getBytes(), 0, w, 0, 4);
        w[4] = (byte) (w.length - 8);
        System.arraycopy("WAVEfmt ".getBytes(), 0, w, 8, 8);
        w[16] = 16; w[20] = 1; w[22] = 1; w[24] = 0x40; w[25] = 0x1f; w[28] = 0x40; w[29] = 0x1f; w[32] = 1; w[34] = 8;
        System.arraycopy("data".getBytes(), 0, w, 36, 4);
        w[40] = 8;
        return w;
    }

    protected Note_MainActivity vault() {
        return Robolectric.buildActivity(Note_MainActivity.class, new Intent(app, Note_MainActivity.class)).setup().get();
    }

    /** Taps a card of the vault screen and opens the list it starts. */
    protected note_PrivateListActivity openList(Note_MainActivity vault, int card) throws Exception {
        return listScreen(vault, card).get();
    }

    protected ActivityController<note_PrivateListActivity> listScreen(Note_MainActivity vault, int card) throws Exception {
        click(vault, card);
        return launch(nextStarted(vault), note_PrivateListActivity.class);
    }

    /** Waits until the list shows its empty state. */
    protected static void waitEmpty(Activity list) throws Exception {
        waitFor(() -> list.findViewById(R.id.EmptyState).getVisibility() == View.VISIBLE);
    }

    protected static RecyclerView list(Activity list) {
        return list.findViewById(R.id.file_list);
    }

    /** Taps the list's import button and returns the picker intent it starts. */
    protected static Intent pick(Activity list) throws Exception {
        click(list, R.id.import_btn);
        return nextStarted(list);
    }

    /** Hides the given files through the list's import button and the picker stand-in. */
    protected void hide(note_PrivateListActivity list, File... files) throws Exception {
        int before = list(list).getAdapter() == null ? 0 : list(list).getAdapter().getItemCount();
        choose(list, files);
        waitFor(() -> list(list).getAdapter() != null && list(list).getAdapter().getItemCount() == before + files.length);
        layout(list);
    }

    /** Chooses the given files in the picker that the list's import button opens. */
    protected static void choose(note_PrivateListActivity list, File... files) throws Exception {
        Intent pick = pick(list);
        Activity picker = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView rows = (ListView) root.getChildAt(1);
        for (int i = 0; i < rows.getCount(); i++) {
            for (File f : files) if (f.getName().equals(rows.getItemAtPosition(i))) rows.setItemChecked(i, true);
        }
        root.getChildAt(2).performClick();
        shadowOf(list).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps a row of the list; audio and document rows open the file sheet. */
    protected static Dialog tap(Activity list, int position) {
        layout(list);
        list(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return ShadowDialog.getLatestDialog();
    }

    protected static void layout(Activity activity) {
        View v = activity.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** The rows of one type, read off the main thread as Room requires. */
    protected List<note_DBFile> rows(int type) throws Exception {
        return offMain(() -> Room.databaseBuilder(app, note_VaultDb.class, app.getString(R.string.DB)).build()
                .fileDao().getFilesByType(app.getString(type)));
    }
}
