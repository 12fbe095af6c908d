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
			// Closes with result code 21, carrying emptyText as "value".
			activity.loadDialog.dismiss();
			Intent intent = new Intent(activity, AdjustmentPhotosActivity.class);
			intent.putExtra("value", activity.emptyText);
			activity.setResult(21, intent);
			activity.finish();
			break;
		}

		case 10: {
			// Sent by CutFigureScanTask. Group 0 is shown first, and tempPaths gets its hd image
			// paths.
			if (activity.indexPathMap != null && activity.indexPathMap.size() != 0) {
				ArrayList<String> paths = activity.indexPathMap.get(0);
		        activity.loadThumbnails(paths);
		        activity.tempPaths = activity.viewPathMap.get(0);
			}
			break;
		}

		default:
			break;
		}

	}

}
