package com.syvero.toon.taf.contentSharing.utils.imageTool;

import java.io.File;

/**
 * File helpers for stored images and packs.
 */
public final class FileTool {

    private FileTool() {
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteAllFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }

    /**
     * Deletes the file or folder at the path, with everything in it.
     */
    public static void deleteAllFiles(String path) {
        deleteAllFiles(new File(path));
    }
}
