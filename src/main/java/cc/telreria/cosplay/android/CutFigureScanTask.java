/*
 * Scans each directory in saveNames off the UI thread and splits its files into hd and thumbnail
 * paths. These are stored under the directory's index in hdPathMap and thumbPathMap. The task then
 * posts message 10 so CutFigureHandler shows group 0.
 */
package cc.telreria.cosplay.android;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * 获取裁剪图
 */
class CutFigureScanTask implements Runnable {

	final CutFigureActivity activity;

	CutFigureScanTask(CutFigureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 获取文件信息
		for (int i = 0; i < activity.saveNames.size(); i++) {
			File file = new File(activity.saveNames.get(i));
			File[] files = file.listFiles();
			// A directory that cannot be listed counts as an empty group, and the scan goes on.
			if (files == null) {
				files = new File[0];
			}
			activity.thumbPaths = new ArrayList<String>();
			ArrayList<String> hdPaths = new ArrayList<String>();
			for (int j = 0; j < files.length; j++) {
				Log.i("dev", "fiels= " + files[j]);
				String path = files[j].toString();
				// Paths are matched by substring, so a name containing both "hd.png" and
				// "thumb.png" lands in both lists.
				if (path.indexOf("hd.png") != -1) {
					hdPaths.add(path);
				}
				if (path.indexOf("thumb.png") != -1) {
					activity.thumbPaths.add(path);
				}
			}
			activity.thumbPathMap.put(i, activity.thumbPaths);
			activity.hdPathMap.put(i, hdPaths);
			// thumbPaths only holds the list while it is being built; it is null once the scan
			// ends.
			activity.thumbPaths = null;
		}
		Message message = activity.handler.obtainMessage();
		message.what = 10;
		activity.handler.sendMessage(message);
	}

}
