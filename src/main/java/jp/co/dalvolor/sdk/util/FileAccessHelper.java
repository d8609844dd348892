/*
 * Handles three file tasks: turning image files into a PDF through NativeLibrary, deleting a file,
 * and listing a folder's files oldest first. The PDF page orientation comes from the first image's
 * size only. Listing runs listFilePaths then collectSortedPaths, which sorts with the comparator
 * held by FileComparatorHolder and leaves out entries that no longer exist.
 */
package jp.co.dalvolor.sdk.util;

import android.graphics.BitmapFactory;

import com.jalrera.pagescopemobile.NativeLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileAccessHelper {

	/**
	 * Returns -1 for null or empty paths, otherwise the native jpeg2Pdf result. Only the bounds of
	 * the first image are decoded. Orientation is 0 when it is wider than tall and 1 otherwise:
	 * 1200x800 gives 0, while 800x1200 or a square gives 1.
	 */
	public int convertImagesToPdf(String pdfPath, String[] paths){
		int ret = 0;
		int orientation = 1;

		if(paths != null && paths.length > 0){
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(paths[0],options);
	    if(options.outWidth > options.outHeight){
	    	orientation = 0;
	    }		
		
			NativeLibrary nativeLibrary = new NativeLibrary();
			ret = nativeLibrary.jpeg2Pdf(pdfPath, paths, paths.length, 0, orientation);            
		}else{
			ret = -1;
		}
		
		return ret;
	}
	
	/**
	 * Ignores the boolean from delete, so a file that could not be removed goes unreported.
	 */
	public void deleteFile(String filePath){
		
		File file = new File(filePath);
		
		if(file != null){
			file.delete();
		}
		
	}
	
	/**
	 * Gives an empty list, never null, when the folder is null, missing, cannot be listed, or has
	 * no entries.
	 */
	public ArrayList<String> listFilePaths(File folder){
		ArrayList<String> pathList = null;
		File[] fileList = null;
		
		if(folder == null || !folder.exists()){
			pathList = new ArrayList<String>();
			return pathList;
		}
		
		fileList = folder.listFiles();
		
		if(fileList == null || fileList.length == 0){
			pathList = new ArrayList<String>();
			return pathList;
		}
		
		pathList = collectSortedPaths(fileList);
		
        return pathList;
        
	}

	
	/**
	 * Copies the array into a list, sorts it by last-modified time ascending, then checks exists()
	 * again so that files removed since listing are dropped from the result.
	 */
	private ArrayList<String> collectSortedPaths(File[] fileList){

		ArrayList<File> fileArray = null;

		fileArray = new ArrayList<File>();
		ArrayList<String> ret = null;

        for(File f:fileList){
            fileArray.add(f);
        }

		//更新日時昇順にソート
        FileComparatorHolder fch = new FileComparatorHolder();
        Collections.sort(fileArray, fch.comparator);

        File works = null;
        int arraySize = fileArray.size();
        ret = new ArrayList<String>();
        for(int i=0; i<arraySize; i++){
        	works = fileArray.get(i);
            if(works.exists()){
            	String filepath = works.getAbsolutePath();
            	ret.add(filepath);
            	Logger.debug("FileAccessHelper", "#### File Name =" + filepath + " ####");
            }
        }
        
        return ret;
    	
	}
	
	
	/**
	 * Fileオブジェクトの比較
	 */
	class FileComparatorHolder {

		/**
		 * Handed to Collections.sort; LastModifiedComparator puts older files first.
		 */
		Comparator<File> comparator;

		private FileComparatorHolder() {
	        comparator = new LastModifiedComparator(this);
		}
	}
	
	
}
