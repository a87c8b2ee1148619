/*
 * Manages the user record through Room, running each operation as an AsyncTask so database work
 * happens off the main thread and results come back on it. The saved user's id lives in shared
 * preferences. SavePassword reads that id first, inserts a user when it is 0 or updates that user
 * otherwise, then writes the resulting id back so later saves hit the same row. Save and password
 * check take a listener per call. User lookup, app-password check and update report through the
 * listener given to the two-argument constructor.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository;

import android.content.Context;
import android.os.AsyncTask;

import com.appcommanutills.utility.LogUtils;
import com.appcommanutills.utility.SharePreferenceUtils;
import com.zalvidex.vaultsecrethider.Logic_Config.database.DB.note_VaultDb;
import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_UserDetails;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.user_Repo_Interface.note_AfterSaveListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.user_Repo_Interface.note_OnPasswordCheckListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.user_Repo_Interface.note_UserRepoListener;
import com.zalvidex.vaultsecrethider.Logic_Config.database.note_DBUtility;
import com.zalvidex.vaultsecrethider.R;

public class note_UserRepo {
    private Context mContext;
    /**
     * Set only by the two-argument constructor. getUser, checkUserAppCredentials and UpdateUser
     * report through this listener, so they need that constructor.
     */
    private note_UserRepoListener listener;

    public note_UserRepo(Context mContext, note_UserRepoListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Enough for savePassword and checkPassword, which take their listener per call.
     */
    public note_UserRepo(Context mContext) {
        this.mContext = mContext;
    }

    public void savePassword(String Password, note_AfterSaveListener savePassword){
        new SavePassword(mContext,Password,savePassword).execute();
    }
    public void checkPassword(Long _id,String Password ,note_OnPasswordCheckListener listener){
        new CheckPassword(mContext,_id,Password,listener).execute();
    }

    public void checkUserAppCredentials(String Password,Long UserId){
        new CheckForAppPassword(Password,UserId).execute();
    }
    public void UpdateUser(note_UserDetails details){
        new UpdateAppPassword(details).execute();
    }
    public void getUser(Long UserId){
        new GetUserDB(UserId).execute();
    }
    private class GetUserDB extends AsyncTask<Void, Void, note_UserDetails>{
        private Long _id;

        public GetUserDB(Long _id) {
            this._id = _id;
        }

        @Override
        protected void onPostExecute(note_UserDetails user) {
            super.onPostExecute(user);

            // Both branches pass the result on unchanged, so a missing user or a failed query
            // arrives at the listener as null.
            if(user != null){
                listener.getUser(user);
            }else{
                listener.getUser(null);
            }
        }

        @Override
        protected note_UserDetails doInBackground(Void... voids) {
            // Any exception during the lookup becomes a null result.
            try{
                return note_DBUtility.getDb(mContext).userDaoDao().getUser(_id);

            }catch (Exception e){
                return null;
            }
        }
    }
    private class UpdateAppPassword extends AsyncTask<Void, Void, Void> {
        private note_UserDetails user;

        public UpdateAppPassword(note_UserDetails user) {
            this.user = user;
        }



        @Override
        protected Void doInBackground(Void... voids) {
            // Failures are swallowed, so afterUpdate fires even when no row was updated.
            try{
                note_DBUtility.getDb(mContext).userDaoDao().updateUser(user);

            }catch (Exception e){
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            listener.afterUpdate();
        }
    }
    /**
     * Compares the given password with the stored app password. It reports a match, a mismatch or
     * an absent value through three separate callbacks.
     */
    private class CheckForAppPassword extends AsyncTask<Void, Void, String> {
        private String  password;
        private Long _id;

        public CheckForAppPassword(String password, Long _id) {
            this.password = password;
            this._id = _id;
        }



        @Override
        protected String doInBackground(Void... voids) {
            try{
                return note_DBUtility.getDb(mContext).userDaoDao().getAppPassword(_id);

            }catch (Exception e){
                return null;
            }
        }

        @Override
        protected void onPostExecute(String appPassword) {
            super.onPostExecute(appPassword);

            // Null covers both a missing app password and a failed query. In either case
            // passwordNotFound is called instead of afterCheck(false).
            if(appPassword!=null){

                if(appPassword.equals(password)){
                    listener.afterCheck(true);
                }else{
                    listener.afterCheck(false);
                }

            }else{
                LogUtils.logd("ISPASSWORD_THERE","PASSWORD NOT FOUND");
                listener.passwordNotFound();
            }
        }
    }

    private class SavePassword extends AsyncTask<Void, Void, Long> {
        private Context mContext;
        private String Password;
        private note_AfterSaveListener listener;
        long _id;

        public SavePassword(Context mContext, String Password, note_AfterSaveListener listener) {
            this.mContext = mContext;
            this.Password = Password;
            this.listener = listener;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reads the saved user id on the main thread before the background work starts;
            // doInBackground chooses insert or update from it.
            _id = new SharePreferenceUtils(mContext,mContext.getResources().getString(R.string.app_pref)).getLong(mContext.getResources().getString(R.string.uId));
        }

        @Override
        protected void onPostExecute(Long userId) {
            super.onPostExecute(userId);
            // Stores the returned id so the next save finds it. For example, the first save starts
            // with a stored id of 0, the insert returns a new id N, and N is written here. A
            // second save then takes the update path for row N.
            new SharePreferenceUtils(mContext,mContext.getResources().getString(R.string.app_pref)).putLong(mContext.getResources().getString(R.string.uId),userId);
            listener.onSaved();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            note_VaultDb db = note_DBUtility.getDb(mContext);
            note_UserDetails details = new note_UserDetails();
            details.Password = Password;
            // a stored id of 0 means no user has been saved yet
            if(_id != 0){
                // Loads the existing row so its other columns, such as the app password, survive
                // the update. The fresh object built above is discarded on this path.
                details = db.userDaoDao().getUser(_id);
                details.Password = Password;
                db.userDaoDao().updateUser(details);
                return _id;
            }else{
               // Insert path returns the generated row id, which onPostExecute then persists.
               return db.userDaoDao().addUserPassword(details);
            }

        }
    }

    private class CheckPassword extends AsyncTask<Void, Void, String> {
        private Context mContext;
        private Long _id;
        private String UserPassword;
        private note_OnPasswordCheckListener listener;

        public CheckPassword(Context mContext, Long _id, String UserPassword, note_OnPasswordCheckListener listener) {
            this.mContext = mContext;
            this._id = _id;
            this.UserPassword = UserPassword;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // String.equals returns false when the stored password is null, so a missing row reads
            // as a failed check. UserPassword itself must be non-null.
            listener.onCheck(this.UserPassword.equals(res));
        }

        @Override
        protected String doInBackground(Void... voids) {

            // Fetches only the stored password for this id; the comparison happens back on the
            // main thread.
            return note_DBUtility.getDb(mContext).userDaoDao().getUserPassword(_id);
        }
    }
}
