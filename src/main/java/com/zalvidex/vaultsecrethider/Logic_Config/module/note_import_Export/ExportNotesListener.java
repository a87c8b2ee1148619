package com.zalvidex.vaultsecrethider.Logic_Config.module.note_import_Export;

/**
 * Callback fired on the UI thread after ExportNotesTask has written every note.
 */
public interface ExportNotesListener {
    void exported();
}
