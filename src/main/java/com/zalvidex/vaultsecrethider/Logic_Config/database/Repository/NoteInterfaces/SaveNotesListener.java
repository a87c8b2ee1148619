/*
 * Callback with no arguments that signals a batch of notes was saved.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces;

public interface SaveNotesListener {
    void NotesSaved();
}
