package com.zalvidex.vaultsecrethider.Logic_Config.module.note_import_Export;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;
import com.zalvidex.vaultsecrethider.comman_files.note_Constant;
import com.zalvidex.vaultsecrethider.comman_files.note_DialogUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Writes each note's content to its own .txt file under the uri folder and reports progress per
 * note.
 */
public class ExportNotesTask extends AsyncTask<Void,Integer,Void> {

    private ExportNotesListener listener;
    private Context mContext;
    private note_DialogUtility dialog;
    private String uri;
    private List<Notes> notesList;
    private boolean failed;

    public ExportNotesTask(Context mContext, List<Notes> notesList, ExportNotesListener listener, String uri) {
        this.mContext = mContext;
        this.notesList = notesList;
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Progress maximum is the note count, matching the values published in doInBackground.
        dialog = new note_DialogUtility("Wait for a while", mContext, notesList.size());
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dialog.progressDismis();
        // A failed write is reported instead of the success callback.
        if (failed) Toast.makeText(mContext, "Some notes could not be exported", Toast.LENGTH_SHORT).show();
        else listener.exported();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        for (int i=0;i<notesList.size();i++){
            // The file name is the current milliseconds, the note's place in the list and the month
            // name, e.g. "Note-1700000000000-1November.txt", so notes written within the same
            // millisecond keep their own files.
            writeToFile(uri+"/Note-"+System.currentTimeMillis()+"-"+(i + 1)+new SimpleDateFormat(note_Constant.FileNameDatePattern).format(new Date())+".txt",notesList.get(i).NoteContent);
            // One-based, so the last update equals notesList.size().
            publishProgress(i + 1);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        dialog.setProgrss(values[0]);
    }

    private void writeToFile(String name, String data) {
        // Uses the platform default charset. The writer is closed even when write throws.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(new File(name)))) {
            outputStreamWriter.write(data);
        }
        catch (IOException e) {
            failed = true;
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
}
