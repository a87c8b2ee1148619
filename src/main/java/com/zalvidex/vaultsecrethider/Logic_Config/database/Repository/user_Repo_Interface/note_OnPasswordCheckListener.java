/*
 * Callback that receives the boolean outcome of a password check.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.user_Repo_Interface;

public interface note_OnPasswordCheckListener {

    void onCheck(boolean is_true);

}
