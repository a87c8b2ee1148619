/*
 * Callback that reports through one boolean whether data is present.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.interfaces;

public interface note_changeDataListener {
    void onDataChange(boolean isData);
}
