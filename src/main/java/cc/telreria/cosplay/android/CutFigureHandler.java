package cc.telreria.cosplay.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 消息处理
 */
class CutFigureHandler extends Handler {

	final CutFigureActivity activity;

	CutFigureHandler(CutFigureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// Closes with result code 21, carrying croppedPath as "value".
			activity.loadDialog.dismiss();
			Intent intent = new Intent(activity, AdjustmentPhotosActivity.class);
			intent.putExtra("value", activity.croppedPath);
			activity.setResult(21, intent);
			activity.finish();
			break;
		}

		case 10: {
			// Sent by CutFigureScanTask. Group 0 is shown first, and shownHdPaths gets its hd image
			// paths.
			if (activity.thumbPathMap != null && activity.thumbPathMap.size() != 0) {
				ArrayList<String> paths = activity.thumbPathMap.get(0);
		        activity.loadThumbnails(paths);
		        activity.shownHdPaths = activity.hdPathMap.get(0);
			}
			break;
		}

		default:
			break;
		}

	}

}
