/*
 * Accepts names ending in "jpeg" in any letter case, so "a.JPEG" passes but "a.jpg" does not; the
 * directory is ignored.
 */
package jp.co.dalvolor.sdk.scan;

import java.io.File;
import java.io.FilenameFilter;

class JpegFileFilter implements FilenameFilter {
    final ScanTask owner;

    JpegFileFilter(ScanTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File directory, String name) {
        return name.toLowerCase().endsWith("jpeg");
    }

}
