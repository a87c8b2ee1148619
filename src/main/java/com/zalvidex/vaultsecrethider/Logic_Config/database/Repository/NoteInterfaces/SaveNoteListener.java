/*
 * Callback that receives the boxed Long id of a single saved note.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces;

public interface SaveNoteListener {

    void NoteSaved(Long noteId);
}
