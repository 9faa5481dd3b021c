/*
 * Accepts directories, so the chooser can still move between folders, and files whose names end,
 * ignoring case, with any ending in keys. keys is never set here, so it must be filled before the
 * filter is used.
 */
package com.brabeza.config;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// a file chooser filter for the file name endings in keys
public abstract class DescriptionBase extends FileFilter {
    protected String[] keys;

    public boolean hasExtension(String filename) {
        String name = filename.toLowerCase();
        for (String key : keys) {
            if (name.endsWith(key.toLowerCase()))
                return true;
        }
        return false;
    }

    public String getExtension() {
        // The first ending; an empty keys array throws ArrayIndexOutOfBoundsException.
        return keys[0];
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }
}
