/*
 * Callback with no arguments that signals a note was deleted.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces;

public interface DeleteNoteListener {

    void NoteDeleted();
}
