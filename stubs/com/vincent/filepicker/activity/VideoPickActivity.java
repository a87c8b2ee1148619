// Stand-in for the file picker library's VideoPickActivity: picks videos from external storage.
package com.vincent.filepicker.activity;

import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.VideoFile;

public class VideoPickActivity extends BaseFilePickActivity {

    @Override
    protected String[] extensions() {
        return new String[]{"mp4", "3gp", "mkv", "webm", "avi"};
    }

    @Override
    protected String resultKey() {
        return "ResultPickVideo";
    }

    @Override
    protected BaseFile toPickedFile(String path) {
        return new VideoFile(path);
    }
}
