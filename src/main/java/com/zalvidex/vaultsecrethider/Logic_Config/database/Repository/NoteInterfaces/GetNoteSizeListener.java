/*
 * Callback that receives a single integer size when a query completes.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.database.Repository.NoteInterfaces;

public interface GetNoteSizeListener {

    void onCompleteQuery(int size);
}
