/*
 * Runs note reads and writes against the Room database off the main thread, with each operation
 * wrapped in its own AsyncTask. Each public method builds a fresh task with the repository's
 * Context and starts it. The task opens the database through note_DBUtility.getDb in
 * doInBackground and hands the result to the caller's listener from onPostExecute, which AsyncTask
 * runs on the main thread. Single-note save, delete and full load show a non-cancelable progress
 * dialog for their whole run, while the size query and bulk save run without one.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository;

import android.content.Context;
import android.os.AsyncTask;

import com.appcommanutills.utility.mProgressDialog;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces.DeleteNoteListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces.GetNoteSizeListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces.GetNotesListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces.SaveNoteListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.note_DBUtility;

import java.util.List;

public class NoteRepo {
    private Context mContext;

    public NoteRepo(Context mContext) {
        this.mContext = mContext;
    }

    public void saveNote(Notes notes, SaveNoteListener listener) {
        new SaveNoteTask(notes,listener,mContext).execute();
    }
    /**
     * Bulk insert with no listener and no dialog, so callers get no signal when it finishes.
     */
    public void saveNotes(List<Notes> notes) {
        new SaveNotesTask(notes, mContext).execute();
    }

    /**
     * Removes the note only if a row with its id still exists; the listener fires either way.
     */
    public void DeleteNote(Notes notes, DeleteNoteListener listener) {
        new DeleteNoteTask(notes,listener,mContext).execute();
    }
    public void getNotes(GetNotesListener listener) {
        new getNotesTask(listener,mContext).execute();
    }
    public void getNoteSize(GetNoteSizeListener listener) {
        new getNotesSizeTask(listener,mContext).execute();

    }

    /**
     * Counts stored notes without showing a dialog; the count reaches onCompleteQuery on the main
     * thread.
     */
    private class getNotesSizeTask extends AsyncTask<Void,Void,Integer>{
        /**
         * This field shadows the outer mContext; it holds the same Context that getNoteSize passes
         * in.
         */
        private Context mContext;
        private GetNoteSizeListener listener;

        public getNotesSizeTask(GetNoteSizeListener listener, Context mContext) {
            this.listener = listener;
            this.mContext = mContext;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            listener.onCompleteQuery(integer);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
           return note_DBUtility.getDb(mContext).noteDao().getNotesSize();
        }
    }

    private class getNotesTask extends AsyncTask<Void,Void, List<Notes>> {
        private Context mContext;
        private GetNotesListener listener;
        private mProgressDialog dialog;

        public getNotesTask(GetNotesListener listener, Context mContext) {
            this.listener = listener;
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the query starts and made non-cancelable, so the user cannot dismiss it
            // while the load runs; onPostExecute closes it.
            dialog = new mProgressDialog(mContext,"Wait for a while!");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(List<Notes> list) {
            super.onPostExecute(list);
            dialog.dismiss();
            // Called after the dialog closes and on the main thread, so the listener can update
            // views directly.
            listener.yourAllNotes(list);
        }

        @Override
        protected List<Notes> doInBackground(Void... voids) {
            return note_DBUtility.getDb(mContext).noteDao().getAllNotes();
        }
    }
    private class DeleteNoteTask extends AsyncTask<Void,Void,Void>{
        private mProgressDialog dialog;
        private DeleteNoteListener listener;
        private Context mContext;
        private Notes notes;

        public DeleteNoteTask(Notes notes,DeleteNoteListener listener, Context mContext) {
            this.notes = notes;
            this.listener = listener;
            this.mContext = mContext;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new mProgressDialog(mContext,"Wait for a while!");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            listener.NoteDeleted();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            note_VaultDb db = note_DBUtility.getDb(mContext);

                // Checking by id first skips a note that was never saved or is already gone,
                // instead of passing it to deleteNote. NoteDeleted is still reported in that case.
                if(db.noteDao().getNoteById(notes._id) != null){
                    db.noteDao().deleteNote(notes);
                }

            return null;
        }
    }
    private class SaveNotesTask extends AsyncTask<Void,Void,Void>{
        private Context mContext;
        private List<Notes> notes;


        public SaveNotesTask(List<Notes> notes, Context context) {
            this.notes = notes;
            mContext = context;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing to report, since the bulk save has no listener.
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            note_VaultDb db = note_DBUtility.getDb(mContext);
            // Hands the whole list to the DAO in a single call.
            db.noteDao().addNotes(notes);
            return null;
        }
    }

    /**
     * Saves one note as an insert or an update and yields the note's id in both cases.
     */
    private class SaveNoteTask extends AsyncTask<Void, Void, Long> {
        private Context mContext;
        private mProgressDialog dialog;
        private Notes notes;
        private SaveNoteListener listener;

        public SaveNoteTask(Notes notes, SaveNoteListener listener, Context mContext) {
            this.notes = notes;
            this.listener = listener;
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new mProgressDialog(mContext,"Wait for a while!");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Long noteId) {
            super.onPostExecute(noteId);
            dialog.dismiss();
            // Receives the new row id after an insert, or the unchanged id after an update.
            listener.NoteSaved(noteId);
        }

        @Override
        protected Long doInBackground(Void... voids) {
            note_VaultDb db = note_DBUtility.getDb(mContext);
            // a note without an id has not been stored yet
            if(notes._id ==  null){
                   // Insert path returns the id generated for the new row. Room does not write
                   // that id back into notes._id, so saving the same object again would insert a
                   // second row unless the caller stores the returned id in it.
                   return db.noteDao().addNote(notes);

            }else{
                // Update path returns the existing id as it is, so an edited note reports the same
                // id it already had.
                db.noteDao().updateNote(notes);
                return notes._id;
            }

        }
    }

}
