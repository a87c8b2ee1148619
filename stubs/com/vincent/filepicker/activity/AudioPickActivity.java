// Stand-in for the file picker library's AudioPickActivity: picks audio files from external storage.
package com.vincent.filepicker.activity;

import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.AudioFile;

public class AudioPickActivity extends BaseFilePickActivity {

    @Override
    protected String[] extensions() {
        return new String[]{"mp3", "wav", "m4a", "aac", "ogg", "amr", "flac"};
    }

    @Override
    protected String resultKey() {
        return "ResultPickAudio";
    }

    @Override
    protected BaseFile toPickedFile(String path) {
        return new AudioFile(path);
    }
}
