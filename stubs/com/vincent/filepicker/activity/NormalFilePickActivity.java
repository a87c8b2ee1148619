// Stand-in for the file picker library's NormalFilePickActivity: picks documents from external storage
// whose extension is one of the "Suffix" extra (every file when it is missing).
package com.vincent.filepicker.activity;

import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.NormalFile;

public class NormalFilePickActivity extends BaseFilePickActivity {

    @Override
    protected String[] extensions() {
        return getIntent().getStringArrayExtra("Suffix");
    }

    @Override
    protected String resultKey() {
        return "ResultPickFILE";
    }

    @Override
    protected BaseFile toPickedFile(String path) {
        return new NormalFile(path);
    }
}
