/*
 * Callback for file list interaction: a file click with an integer, plus showing and removing an
 * action selection bar.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.interfaces;

import com.zalvidex.vaultsecrethider.Logic_Config.database.ENTITY.note_DBFile;

public interface note_FileBottomSheetListener {
    void onClick(note_DBFile file, int number);

    void ShowActionSelectionBar(note_changeDataListener change_listener);

    void removeActionSelectionBar();

}
