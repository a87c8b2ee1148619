/*
 * Shared values: the storage permissions to request, three password-mode codes, and two date
 * patterns, one for display and one for file naming.
 */
package com.zalvidex.vaultsecrethider.comman_files;

public class note_Constant {

    public static final String[] STORAGE_PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public static int NEW_PASS = 0;
    public static int FORGOT_PASS = 1;
    public static int CHECK_PASS = 2;
    /**
     * A moment in March at 14:30 on the 5th formats as "05 March, 14:30".
     */
    public static final String DatePattern = "dd MMMM, HH:mm";
    public static final String FileNameDatePattern = "MMMM";


}
