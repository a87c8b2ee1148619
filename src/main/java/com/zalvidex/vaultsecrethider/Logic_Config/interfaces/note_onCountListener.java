/*
 * Callback that receives one integer count; note_GetFilesCount delivers its result through it.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.interfaces;

public interface note_onCountListener {
    void onCount(int count);
}
