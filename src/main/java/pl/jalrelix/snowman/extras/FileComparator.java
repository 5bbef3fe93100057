/*
 * Orders file handles with directories before files, otherwise by name ignoring case, so "b" sorts
 * before "C".
 */
package pl.jalrelix.snowman.extras;

import com.badlogic.gdx.files.FileHandle;

import java.util.Comparator;

class FileComparator implements Comparator<FileHandle> {
    @Override
    public int compare(FileHandle a, FileHandle b) {
        if (a.isDirectory() && !b.isDirectory()) return -1;
        if (!a.isDirectory() && b.isDirectory()) return 1;
        return a.name().toLowerCase().compareTo(b.name().toLowerCase());
    }
}
