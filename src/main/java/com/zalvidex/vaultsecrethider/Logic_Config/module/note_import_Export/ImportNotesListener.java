/*
 * Callback that ImportNotesTask calls from onPostExecute once importing ends.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.module.note_import_Export;

public interface ImportNotesListener {
    void imported();
}
