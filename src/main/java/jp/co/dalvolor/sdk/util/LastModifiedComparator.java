/*
 * Raw Comparator that orders File objects by lastModified time, oldest first.
 */
package jp.co.dalvolor.sdk.util;

import java.io.File;
import java.util.Comparator;

/**
 * Fileオブジェクトの比較(LastModified)
 */
class LastModifiedComparator implements Comparator {

	final FileAccessHelper.FileComparatorHolder holder;

	LastModifiedComparator(FileAccessHelper.FileComparatorHolder fileComparatorHolder) {
		holder = fileComparatorHolder;
	}

	/**
	 * Returns only the sign of the long difference rather than casting it to int. For example,
	 * 5000 vs 3000 gives 1. Missing files report 0 from lastModified, so they sort first.
	 */
	public int compare(Object o1, Object o2) {
		File file1 = (File) o1;
		File file2 = (File) o2;
		long diff = file1.lastModified() - file2.lastModified();
		return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
	}	
	

}
