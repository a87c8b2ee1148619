/*
 * Reads each given file path as text into a new note with the current date and a random color. All
 * notes that were read are then saved through NoteRepo in one batch. The progress dialog is sized
 * by the number of paths and advanced through publishProgress. onPostExecute dismisses it and then
 * always calls the listener. The strings in the list are file system paths opened with
 * FileInputStream.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.note_import_Export;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteRepo;
import com.zalvidex.vaultsecrethider.comman_files.note_DialogUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ImportNotesTask extends AsyncTask<Void,Integer,Void> {

    private ImportNotesListener listener;
    private Context mContext;
    private note_DialogUtility dialog;
    private List<String> uri;

    public ImportNotesTask(Context mContext, ImportNotesListener listener, List<String> uri) {
        this.mContext = mContext;
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new note_DialogUtility("Wait for a while", mContext, uri.size());
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dialog.progressDismis();
        listener.imported();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        List<Notes> notesList=new ArrayList<>();
        for (int i=0;i<uri.size();i++){
            String data=uri.get(i);
            // Null or empty paths are skipped without a progress update, so the dialog may stop
            // short of its maximum; for ["a.txt", "", "b.txt"] only 1 and 3 are published.
            if (data!=null&&!data.isEmpty()&&!data.equals("")){
                Notes notes=new Notes();
                notes.NoteDate=new Date();
                notes.NoteColor=generateColor();
                // Null when the file cannot be read; such a file adds no note.
                notes.NoteContent=readFromFile(data,mContext);
                if (notes.NoteContent!=null) notesList.add(notes);
                // Progress is the 1-based list position and is published even when the read
                // returned null.
                publishProgress(i + 1);
            }
        }
        // Saves in one batch only when at least one file was read. An all-empty list saves
        // nothing, but imported() still fires.
        if (notesList.size()>0) new NoteRepo(mContext).saveNotes(notesList);

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        dialog.setProgrss(values[0]);
    }

    /**
     * Lines are joined with "\n" and the text gets no trailing break: a file holding "a\nb\n"
     * gives "a\nb". An empty file gives "", which is not null, so it still becomes an empty note.
     * Uses the platform default charset.
     */
    private String readFromFile(String file,Context mContext) {

        String ret = null;

        try (InputStream inputStream = new FileInputStream(new File(file));
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String receiveString = "";
            String lineBreak = "";
            StringBuilder stringBuilder = new StringBuilder();

            // readLine drops line terminators, so a line break is put back between the lines.
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.append(lineBreak).append(receiveString);
                lineBreak = "\n";
            }

            // The streams are closed even when readLine throws. Returns null on any read failure.
            ret = stringBuilder.toString();
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }
    /**
     * Picks one of five fixed hex colors with equal chance, using a new Random on each call.
     */
    private String generateColor() {

        String[] COLOR_SELECTED_COLOR_PALLATE=new String[]{"#ffebf7","#f4e8ff","#e7f7ff","#e7ffe5","#fffae2"};

        Random randomColor=new Random();
        return COLOR_SELECTED_COLOR_PALLATE[randomColor.nextInt(COLOR_SELECTED_COLOR_PALLATE.length)];
    }
}
