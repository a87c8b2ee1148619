// Stand-in for the file picker library's pick screens: lists the files of one kind found on external
// storage with check boxes, and returns the ticked ones.
package com.vincent.filepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vincent.filepicker.filter.entity.BaseFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Builds its list by walking the external storage folders itself on the main thread, unlike the
 * library's pickers, which load from the MediaStore; it shows names without thumbnails and reads
 * no limit on how many files may be ticked.
 */
public abstract class BaseFilePickActivity extends AppCompatActivity {

    private final List<File> files = new ArrayList<>();
    private ListView listView;

    /**
     * Extensions (lower case, without the dot) of the files to list; null lists every file.
     */
    protected abstract String[] extensions();

    /**
     * The extra under which the ticked files go back.
     */
    protected abstract String resultKey();

    protected abstract BaseFile toPickedFile(String path);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving any way other than Done or Back returns isBack = false.
        setResult(RESULT_CANCELED, new Intent().putExtra("isBack", false));

        String[] extensions = extensions();
        collect(Environment.getExternalStorageDirectory(), extensions == null ? null : Arrays.asList(extensions));
        Collections.sort(files);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        TextView empty = new TextView(this);
        empty.setText("No files found");
        empty.setPadding(32, 32, 32, 32);
        listView.setEmptyView(empty);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Walks the folder and its sub-folders, skipping hidden ones (names starting with a dot).
     */
    private void collect(File folder, List<String> extensions) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, extensions);
            } else {
                int dot = name.lastIndexOf('.');
                String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
                if (extensions == null || extensions.contains(extension)) {
                    files.add(child);
                }
            }
        }
    }

    private void returnPicked() {
        ArrayList<BaseFile> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                picked.add(toPickedFile(files.get(i).getPath()));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(resultKey(), picked);
        data.putExtra("isBack", false);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra("isBack", true));
        finish();
    }
}
