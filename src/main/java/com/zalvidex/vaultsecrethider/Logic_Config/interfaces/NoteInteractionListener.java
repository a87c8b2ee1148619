/*
 * Callback for actions on one note, each receiving the Notes item that was clicked, shared or
 * deleted.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.interfaces;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.Notes;

public interface NoteInteractionListener {

    void onClick(Notes model);

    void onShareClick(Notes model);

    void onDeleteClick(Notes model);
}
