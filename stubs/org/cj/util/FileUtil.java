package org.cj.util;

import java.io.File;

/** Stand-in for the maker's app framework (org.cj): file helpers. */
public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes the file at path, if any. */
    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
