/*
 * Callback for user-detail operations: it delivers a note_UserDetails, a missing-password signal,
 * update completion and a boolean check result.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.user_Repo_Interface;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_UserDetails;

public interface note_UserRepoListener {
    void getUser(note_UserDetails user_details);

    void passwordNotFound();

    void afterUpdate();

    void afterCheck(boolean check);
}
