/*
 * Callback with no arguments that fires after a save operation completes.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.user_Repo_Interface;

public interface note_AfterSaveListener {
    void onSaved();
}
