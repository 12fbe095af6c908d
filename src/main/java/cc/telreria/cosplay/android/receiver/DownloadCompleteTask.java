/*
 * Runs on the thread DownloadBroadcastReceiver starts. It takes the download id from the intent
 * extras and queries DownloadManager for rows with that id. For each row it builds a target folder
 * from the row's title and checks it with isInside. It then passes the local file name, the target
 * and the folder name SetPreferences holds for that id to ZipFileManager.unzip. A null intent,
 * null extras or an invalid external storage path means nothing is unzipped.
 */
package cc.telreria.cosplay.android.receiver;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import cc.telreria.cosplay.android.api.ZipFileManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Handles one finished download. It looks up the download's row and unzips the archive into a
 * folder under telreria on external storage.
 */
class DownloadCompleteTask  implements Runnable {
 private final Intent intent;
private final Context context;
final DownloadBroadcastReceiver receiver;

        DownloadCompleteTask(DownloadBroadcastReceiver owner, Intent intent,Context context) {
            this.receiver = owner;
            this.intent = intent;
            this.context = context;
		}

		@Override
		public void run() {
			if(intent!=null){
				Bundle extras = intent.getExtras();
				if(extras !=null){
					// An intent without the extra yields 0, and the query then filters on id 0.
					long downloadId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID,0L);
					DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
					 DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    // When no row matches, the loop body never runs and the cursor is simply
                    // closed.
                    while (c.moveToNext()) {
                    	c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    	String filename = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
                    	String filetitle = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
                    	String externalPath = ZipFileManager.getInstance().getExternalStoragePath();
                    	if(StringUtils.isValid(externalPath)){
                    		// For example, the title "pack.zip" gives <external>/telreria/packcos/.
                    		String path = externalPath+"/telreria/"+filetitle.replace(".zip", "").trim() +"cos/";
                    		try{
                    			// Unzips only when the canonical target stays under telreria. A
                    			// title whose ".." segments resolve elsewhere is skipped.
                    			if(isInside(new File(externalPath, "telreria"), new File(path))){
                    				// The folder name is read from SetPreferences under the same
                    				// download id, through the application context rather than the
                    				// receiver's.
                    				String folderName = SetPreferences.getInstance(TelreriaApplication.context).getDownloadFolder(downloadId);
                    				ZipFileManager.getInstance().unzip(filename, path, folderName);
                    			}
                    		}catch (ZipException e) {
							// Unzip and canonical-path failures are only printed; the row is still
							// logged and the loop goes on to the next row.
							e.printStackTrace();
                    		}catch (IOException e) {
							e.printStackTrace();
						}
                    		Log.i("dev","name= "+filename);
                    	}
                    }
                    c.close();
				}
			}
		}

		/**
		 * The trailing separator keeps a sibling folder such as telreria2 from passing the prefix
		 * test.
		 */
		private static boolean isInside(File base, File target) throws IOException {
			// Canonical paths have ".." and symbolic links resolved, so the comparison sees where
			// each path really lands; for base /sd/telreria the prefix is /sd/telreria/.
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		}

	}
