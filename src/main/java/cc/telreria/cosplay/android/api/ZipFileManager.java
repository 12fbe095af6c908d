/*
 * Extracts the files under one top-level folder of a zip archive into a destination directory and
 * records where they went. unzip walks every entry and keeps files whose first path segment
 * matches parent and that contain no .. segment. It creates their folders through prepareEntryFile
 * and copies their bytes in 1 KB chunks. prepareEntryFile also sets extractDir to the last folder
 * it built, and unzip saves that value to SetPreferences once the walk ends. deleteRecursive and
 * getExternalStoragePath are independent helpers.
 */
package cc.telreria.cosplay.android.api;

import android.os.Environment;
import android.util.Log;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileManager {

	public static ZipFileManager instance;

	public static ZipFileManager getInstance() {
		if (instance == null) {
			instance = new ZipFileManager();
		}
		return instance;
	}

	public ZipFileManager() {
	}
	 
	/**
	 * Deletes children before their directory, because File.delete does not remove a non-empty
	 * directory. Failed deletes are ignored, and a path that does not exist is left alone.
	 */
	public static void deleteRecursive(File f) {  
	    if (f.isFile()) {   
	        f.delete(); 
	    } else if (f.isDirectory()) {  
	        File[] files = f.listFiles();  
	        if (null == files||files.length==0) {   
	            f.delete();   
	        } else { 
	            for (File childFile : files) { 
	                deleteRecursive(childFile);   
	            } 
	            f.delete();   
	        }  
	    }  
	} 

	/**
	 * parent must end with a slash, such as photos/, because it is compared against the first
	 * segment plus "/". In the directory branch desPath is joined to entry names by plain
	 * concatenation, so it should end with a separator too. The method always returns 0; failures
	 * opening the archive throw IOException, while failures on single entries are printed and the
	 * walk continues.
	 */
	public int unzip(String filePath, String desPath,
			String parent) throws IOException {
		File srcFile = new File(filePath);
		ZipFile zip = new ZipFile(srcFile);
		for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String name = entry.getName();
			if(!entry.isDirectory()){
				Log.d("upZipFile", "ze.getName() = " + entry.getName());
				String[] array = name.split("/"); 
				// With parent photos/, an entry photos/a/b.jpg passes, while other/x.jpg and
				// photos/../x.jpg are skipped.
				if (array != null && array.length>0 && (array[0] + "/").equals(parent) && !containsParentSegment(array)){
					OutputStream os = null;
					InputStream is = null;
					File file = prepareEntryFile(desPath, entry.getName());
					try {
						os = new BufferedOutputStream(new FileOutputStream(file));
						is = new BufferedInputStream(zip.getInputStream(entry));
						int readLen = 0;
						byte[] buf = new byte[1024];
						// Copies up to 1024 bytes per read until read returns -1.
						while ((readLen = is.read(buf, 0, 1024)) != -1) {
							os.write(buf, 0, readLen);
						}
						is.close();
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				Log.d("upZipFile", "ze.getName() = " + entry.getName());
				// Only the directory entry equal to parent itself is created here; deeper folders
				// are made by prepareEntryFile as files need them.
				if(parent.equals(name)){
					String str=desPath+name;
					// entry names are re-decoded from ISO-8859-1 bytes as GB2312
					str = new String (str.getBytes("8859_1"), "GB2312");
					Log.d("upZipFile","str = "+str);
					File dir = new File(str);
					dir.mkdir();
				}
			}
		}
		Log.i("nie","保存= "+extractDir);
		// extractDir is not reset at the start of a call, so if no multi-segment file was
		// extracted it still holds its earlier value. It is saved only when StringUtils.isValid
		// accepts it.
		if(StringUtils.isValid(extractDir))SetPreferences.getInstance(TelreriaApplication.context).saveUnzippedDir(extractDir);
		zip.close();
		Log.d("upZipFile", "finishssssssssssssssssssss");
		return 0;
	}
	/**
	 * Written by prepareEntryFile for every multi-segment entry, so after unzip it holds the
	 * folder of the last such entry.
	 */
	public String extractDir = "";

	/**
	 * Matches only whole segments, so a name such as a..b is allowed.
	 */
	private static boolean containsParentSegment(String[] segments) {
		for (String segment : segments) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the path from desPath plus each folder segment, re-decoding every segment the same
	 * way as the file name, and creates any missing folders. For photos/a/b.jpg under /sd/x, it
	 * creates /sd/x/photos/a and returns /sd/x/photos/a/b.jpg. A name with no slash returns
	 * desPath itself. If a charset is unavailable, the segment is used undecoded.
	 */
	public  File prepareEntryFile(String desPath, String entryName) {
		File ret;
		String[] array = entryName.split("/");
		 ret = new File(desPath);
		if (array.length > 1) {
			for (int i = 0; i < array.length - 1; i++) {
				String subStr=array[i];
				try {
					subStr = new String (subStr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
				ret = new File(ret, subStr);
			}
			Log.d("upZipFile","1ret = "+ret);
			if (!ret.exists())
				ret.mkdirs();
			String substr = array[array.length - 1];
			extractDir=ret.toString();
			try {
				substr = new String (substr.getBytes("8859_1"), "GB2312");
				Log.d("upZipFile","substr = "+substr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}  
			ret = new File(ret, substr);
			Log.d("upZipFile","2ret = "+ret);
		}
		return ret;
	}
	/**
	 * Returns the external storage root only when its state is MEDIA_MOUNTED and null otherwise,
	 * so callers must handle null.
	 */
	public String getExternalStoragePath() {  
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {                               
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}
}
