/*
 * Shows one mapping location's details and lets the user start or remove its sticker pack
 * download. The item comes from the static currentItem, and part of the UI comes from the static
 * detailView; both are set before launch. initViews reads them, fills in the title, description
 * and picture, and looks up a stored download id for the item. Tapping the button either starts a
 * DownloadManager download, or queries the stored one. Starting saves item id to download id and
 * download id to folder in SetPreferences. A finished or failed download is removed and its stored
 * id cleared; a finished one also has its unpacked files deleted.
 */
package cc.telreria.cosplay.android;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telreria.cosplay.android.api.DownloadHelper;
import cc.telreria.cosplay.android.api.ZipFileManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.app.SetPreferences;
import cc.telreria.cosplay.android.base.BaseActivity;
import cc.telreria.cosplay.android.util.StringUtils;
import cc.telreria.cosplay.android.util.ToastUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;

/**
 * 点击取景地点进入的BaseActivity界面
 *
 */
public class MapsDetailActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Static and read in initViews. downloadIcon and removeButton are found in this view rather than
   * in this activity's layout, so it must be set before the activity starts.
   */
  public static View detailView;
  public TextView descText;
  /**
   * Must be non-null before onCreate. Keys read: name, description, id, pic, url and finder.
   */
  public static ContentValues currentItem;
  public ImageLoader imageLoader = ImageLoader.getInstance();
  private ImageView downloadIcon;
  private Button downloadButton, removeButton;
  private ImageView pictureView;
  private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
  private String itemId;
  /**
   * Stored download id for this item; 0 is treated as not downloaded.
   */
  private long saveId;

  /* 设置点击监听 */
  private void setListeners() {
    title_left_iv.setOnClickListener(this);
    downloadButton.setOnClickListener(this);
  }

  /* 初始化试图 */
  public void initViews() {
    title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
    title_value = (TextView) findViewById(R.id.title_value);
    title_left_iv.setVisibility(View.VISIBLE);
    title_value.setVisibility(View.VISIBLE);
    descText = (TextView) findViewById(R.id.tv_desc);
    //利用ContentValues，提取稍后需要加载的1.标题2.详细信息3.下载按钮4.图片UR
    title_value.setText(currentItem.getAsString("name"));
    descText.setText(currentItem.getAsString("description"));
    downloadButton = (Button) findViewById(R.id.btn_down);
    pictureView = (ImageView) findViewById(R.id.iv_desc);

    itemId = currentItem.getAsString("id");
    saveId =
        SetPreferences.getInstance(TelreriaApplication.context).getDownloadId(itemId);
    HashMap<Long, ContentValues> temp = new HashMap<Long, ContentValues>();
    temp.put(saveId, currentItem);
    // Replaces the shared saveID map with a single entry mapping saveId to currentItem, even when
    // saveId is 0.
    TelreriaApplication.saveID = temp;
    // 根据下载的状态 去初始化 UI
    if (saveId != 0) {
      downloadButton.setText("移除");
    } else {
      downloadButton.setText("下载贴纸");
    }
    downloadIcon = (ImageView) detailView.findViewById(R.id.iv_downlad);
    removeButton = (Button) detailView.findViewById(R.id.btn_remove);
    // 设置展示图片的参数
    displayOptions =
        new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_pic_deflut).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.img_pic_deflut)
                .showImageOnFail(R.drawable.img_pic_deflut).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    // load image
    String url = currentItem.getAsString("pic");
    // Only a valid URL goes to the loader. The options show the same placeholder while loading,
    // for an empty URI and on failure, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's
    // 4.
    if (StringUtils.isValid(url)) {
      imageLoader.displayImage(url, pictureView, displayOptions);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      //返回
      case R.id.title_left_iv: {
        this.finish();
        break;
      }
      case R.id.btn_down: {
        // Read again from preferences rather than taken from saveId, so a download started earlier
        // on this screen is seen.
        long id =
            SetPreferences.getInstance(TelreriaApplication.context).getDownloadId(itemId);
        // Nonzero: the tap checks or removes the existing download; zero: it starts a new one.
        if (id != 0) {
          DownloadManager downloadManager =
              (DownloadManager) TelreriaApplication.context
                  .getSystemService(Context.DOWNLOAD_SERVICE);
          DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
          // If the query finds no row, no branch runs and the stored id stays; the cursor is
          // closed below either way.
          Cursor cursor = downloadManager.query(query);
          if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            columnIndex =
                cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
            cursor.getString(columnIndex);
            columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE);
            String titleName = cursor.getString(columnIndex);
            // Paused and pending are only logged, and running also shows a toast. Only successful
            // and failed change stored state and the UI.
            switch (status) {
              case DownloadManager.STATUS_PAUSED:
                // 下载暂停
                Log.i("nie", "下载的文件状态=  " + DownloadManager.STATUS_PAUSED);
                break;
              case DownloadManager.STATUS_PENDING:
                // 下载延迟
                Log.i("nie", "下载的文件状态=  " + DownloadManager.STATUS_PENDING);
                break;
              case DownloadManager.STATUS_RUNNING:
                // 正在下载
                Log.i("nie", "下载的文件状态=  " + DownloadManager.STATUS_RUNNING);
                ToastUtils.showToastText(TelreriaApplication.context, "下载中");
                break;
              case DownloadManager.STATUS_SUCCESSFUL:
                // 下载完成
                ToastUtils.showToastText(TelreriaApplication.context, "移除成功");
                // Read before the id is cleared, so the folder saved by the start branch under
                // this download id is still found.
                String savedFolder =
                    SetPreferences.getInstance(TelreriaApplication.context)
                        .getDownloadFolder(id);
                // Drops the task from DownloadManager; the stored id is then set to 0 so the next
                // tap starts a fresh download.
                downloadManager.remove(id);
                SetPreferences.getInstance(TelreriaApplication.context).saveDownloadId(itemId, 0L);
                downloadButton.setText("下载贴纸");
                removeButton.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
                ZipFileManager zipFile = ZipFileManager.getInstance();
                String storagePath = zipFile.getExternalStoragePath();
                // Example: storage path /sdcard and title stickers.zip give
                // /sdcard/telreria/stickerscos/.
                String packDir =
                    new StringBuilder(String.valueOf(storagePath)).append("/telreria/")
                        .append(titleName.replace(".zip", "").trim()).append("cos/").toString();
                // Files are deleted only when the storage path is valid, but the preference entry
                // below is removed either way.
                if (StringUtils.isValid(storagePath)) {
                  ZipFileManager.deleteRecursive(new File(packDir));
                }
                // All slashes are stripped, so a finder of a/b becomes ab, and the entry removed
                // is packDir plus ab, e.g. /sdcard/telreria/stickerscos/ab.
                String folder = savedFolder.replace("/","").trim();
                SetPreferences.getInstance(TelreriaApplication.context).removeUnzippedDir(
                    new StringBuilder(String.valueOf(packDir)).append(folder).toString());
                break;
              case DownloadManager.STATUS_FAILED:
                // 下载失败: the task and its saved id are dropped, so the item can be downloaded again
                Log.i("nie", "下载的文件状态=  " + DownloadManager.STATUS_FAILED);
                downloadManager.remove(id);
                SetPreferences.getInstance(TelreriaApplication.context).saveDownloadId(itemId, 0L);
                downloadButton.setText("下载贴纸");
                removeButton.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
                break;
            }
          }
          if (cursor != null) {
            cursor.close();
          }
        } else {
          // 开始下载并记录id
          String downUrl = currentItem.getAsString("url");
          String downTitle = currentItem.getAsString("name");
          String downId = currentItem.getAsString("id");
          String finder = currentItem.getAsString("finder");

          DownloadHelper downloadHelper = DownloadHelper.getInstance();
          // The id is read from the helper after startDownload and is saved as this item's
          // download id, which later taps query.
          downloadHelper.startDownload(downUrl, downTitle);
          Long downloadId = downloadHelper.getDownloadId();

          downloadButton.setText("移除");
          SetPreferences.getInstance(TelreriaApplication.context).saveDownloadId(downId, downloadId);
          // getDownloadFolder returns this entry in the successful branch when the pack is
          // removed.
          SetPreferences.getInstance(TelreriaApplication.context).saveDownloadFolder(downloadId,finder);
          downloadIcon.setVisibility(View.GONE);
          removeButton.setVisibility(View.VISIBLE);
          removeButton.setText("移除");
          removeButton.setTag(id);
        }
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_maps_detail);
    this.initViews();
    this.setListeners();
  }
}
