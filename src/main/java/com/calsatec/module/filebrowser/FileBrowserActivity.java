/*
 * show() is the only method that rebuilds the list. It fills mEntries and the adapter's labels
 * together, index for index, so a tapped position maps straight to its File. Both the ".." row and
 * the back key climb one level and stop at the start folder.
 */
package com.calsatec.module.filebrowser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Debug screen: browses the app's data folder (name and size of each entry); tapping a folder
 * opens it, ".." goes up.
 */
public class FileBrowserActivity extends Activity {

    private ArrayAdapter<String> mAdapter;
    /**
     * Entry i is the File behind row i, and this includes the ".." row at index 0 whenever that
     * row is present.
     */
    private final List<File> mEntries = new ArrayList<>();
    /**
     * Parent of getFilesDir(); browsing never climbs above this folder.
     */
    private File mRoot;
    private File mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Plain files are listed but not opened; only folders react to a tap, and ".."
                // counts as a folder.
                File file = mEntries.get(position);
                if (file.isDirectory()) {
                    show(file);
                }
            }
        });
        setContentView(list);
        mRoot = getFilesDir().getParentFile();
        show(mRoot);
    }

    private void show(File dir) {
        mCurrent = dir;
        setTitle(dir.getAbsolutePath());
        mEntries.clear();
        mAdapter.clear();
        // The ".." row is left out at the start folder, so a tap cannot go above it.
        if (!dir.equals(mRoot) && dir.getParentFile() != null) {
            mEntries.add(dir.getParentFile());
            mAdapter.add("..");
        }
        // listFiles returns null for a folder that cannot be read, and such a folder then shows
        // only its ".." row.
        File[] files = dir.listFiles();
        if (files != null) {
            // File compares by path name, so entries sort by name and keep the same order on every
            // visit.
            Arrays.sort(files);
            for (File f : files) {
                mEntries.add(f);
                mAdapter.add(f.isDirectory() ? f.getName() + "/" : f.getName() + "  (" + f.length() + " B)");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Uses the same bound as show(): back climbs one level at a time, and at the start folder
        // it closes the screen.
        if (mCurrent != null && !mCurrent.equals(mRoot) && mCurrent.getParentFile() != null) {
            show(mCurrent.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
