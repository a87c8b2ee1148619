// Stand-in for the file picker library's AudioFile: a picked audio file.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioFile extends BaseFile {

    public AudioFile(String path) {
        super(path);
    }

    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel source) {
            // Restores only the path; the library's entity also carries name, size and more.
            return new AudioFile(source.readString());
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
