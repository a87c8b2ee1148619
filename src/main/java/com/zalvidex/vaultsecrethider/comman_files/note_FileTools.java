/*
 * Callback through which note_FileHandlers reports whether a delete succeeded.
 */
package com.zalvidex.vaultsecrethider.comman_files;

public interface note_FileTools {
    public void isDeleted(Boolean isDeleted);
}
