/*
 * Orders scan file names by String.compareTo, which is case-sensitive ("B" before "a"); non-String
 * arguments throw ClassCastException.
 */
package jp.co.dalvolor.sdk.scan;

import java.util.Comparator;

class StringComparator implements Comparator {
    final ScanTask owner;

    StringComparator(ScanTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object a, Object b) {
        return this.compareNames((String)a, (String)b);
    }

    public int compareNames(String a, String b) {
        return a.compareTo(b);
    }

}
