/*
 * Holds a file together with a name, both in public mutable fields.
 */
package cn.com.alrorix.http;

import java.io.File;

public class QFileEntry {
    public File file;
    public String name;

    public QFileEntry(File file, String name) {
        this.file = file;
        this.name = name;
    }
}
