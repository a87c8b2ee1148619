// Stand-in for the file picker library's ImagePickActivity: picks images from external storage.
package com.vincent.filepicker.activity;

import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.ImageFile;

public class ImagePickActivity extends BaseFilePickActivity {

    @Override
    protected String[] extensions() {
        return new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    }

    @Override
    protected String resultKey() {
        return "ResultPickImage";
    }

    @Override
    protected BaseFile toPickedFile(String path) {
        return new ImageFile(path);
    }
}
