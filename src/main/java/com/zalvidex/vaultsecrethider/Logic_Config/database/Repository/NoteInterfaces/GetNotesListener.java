/*
 * Callback that receives a list of Notes entities in one call, for delivering loaded notes.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;

import java.util.List;

public interface GetNotesListener {
    void yourAllNotes(List<Notes> notes_list);
}
