// Stand-in for lamerman's FileDialog: lists the files under START_PATH whose names end with a FORMAT_FILTER ending and returns the picked one's path in RESULT_PATH.
package com.lamerman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FileDialog extends Activity {

    public static final String START_PATH = "START_PATH";
    public static final String CAN_SELECT_DIR = "CAN_SELECT_DIR";
    public static final String FORMAT_FILTER = "FORMAT_FILTER";
    public static final String RESULT_PATH = "RESULT_PATH";

    private final List<String> paths = new ArrayList<>();

    private String[] formatFilter;

    private boolean canSelectDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String startPath = getIntent().getStringExtra(START_PATH);
        if (startPath == null) {
            startPath = "/";
        }
        formatFilter = getIntent().getStringArrayExtra(FORMAT_FILTER);
        canSelectDir = getIntent().getBooleanExtra(CAN_SELECT_DIR, false);

        File root = new File(startPath);
        // Walks the whole tree below startPath into one flat, sorted list, with names shown
        // relative to the start folder, where the library's dialog shows one folder at a time and
        // lets the user move between folders.
        collect(root);
        Collections.sort(paths);

        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(path.startsWith(root.getAbsolutePath() + File.separator)
                    ? path.substring(root.getAbsolutePath().length() + 1) : path);
        }

        setTitle(startPath);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra(RESULT_PATH, paths.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(listView);
    }

    /** Adds the matching files (and, when CAN_SELECT_DIR is set, the folders) under dir. */
    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (canSelectDir) {
                    paths.add(child.getAbsolutePath());
                }
                collect(child);
            } else if (matches(child.getName())) {
                paths.add(child.getAbsolutePath());
            }
        }
    }

    private boolean matches(String name) {
        if (formatFilter == null) {
            return true;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ending : formatFilter) {
            if (lower.endsWith(ending.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
