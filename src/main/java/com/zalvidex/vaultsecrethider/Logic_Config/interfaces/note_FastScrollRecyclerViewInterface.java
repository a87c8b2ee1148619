/*
 * Supplies a map from string keys to integer positions for fast scrolling.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.interfaces;

import java.util.HashMap;

public interface note_FastScrollRecyclerViewInterface {
    HashMap<String, Integer> getMapIndex();

}
