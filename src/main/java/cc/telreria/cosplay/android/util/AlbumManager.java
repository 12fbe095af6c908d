/*
 * Reads JPEG and PNG rows from the external MediaStore images table, newest _ID first, and packs
 * them into one HttpResultData. obj holds a flat CameraEntity list led by a placeholder with id
 * "-1", obj2 holds one AlbumGroup per folder after a blank group at index 0, and obj3 maps each
 * folder path to its images. Each listed path is also marked unselected in
 * TelreriaApplication.selectStatus. A separate static helper sends an image to the system crop
 * activity.
 */
package cc.telreria.cosplay.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cc.telreria.cosplay.android.app.TelreriaApplication;
import cc.telreria.cosplay.android.entity.AlbumGroup;
import cc.telreria.cosplay.android.entity.CameraEntity;
import cc.telreria.cosplay.android.entity.HttpResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumManager {

  private static AlbumManager instance;

  /**
   * Creates the shared instance on the first call and returns that same object on every later
   * call.
   */
  public static AlbumManager getInstance() {
    if (instance == null) {
      instance = new AlbumManager();
    }
    return instance;
  }


  /**
   * Turns each folder entry into one AlbumGroup: the name is the folder's last path segment, the
   * size is the image count as a string, the key is the full folder path, and the url is the path
   * of the list's first image, which is the first one met in the descending _ID scan. Groups come
   * out in HashMap iteration order, not sorted by name or date.
   */
  private ArrayList<AlbumGroup> buildAlbumGroups(HashMap<String, ArrayList<CameraEntity>> entries) {
    ArrayList<AlbumGroup> albumGroups = new ArrayList<AlbumGroup>();
    for (Map.Entry<String, ArrayList<CameraEntity>> entry : entries.entrySet()) {
      AlbumGroup agroup = new AlbumGroup();
      String key = entry.getKey();
      List<CameraEntity> value = entry.getValue();
      File folderFile = new File(key);

      agroup.setName(folderFile.getName());
      agroup.setSize(String.valueOf(value.size()));
      agroup.setKey(key);
      // get(0) succeeds for lists built by loadImages, because a folder's list is only created
      // together with its first image.
      agroup.setUrl(value.get(0).getPath());
      albumGroups.add(agroup);
    }
    return albumGroups;
  }

  /**
   * 截取图片
   * 
   * @param uri image to crop, also the output target
   * @param outputX output width
   * @param outputY output height
   * @param requestCode request code for the result
   * @param activity activity that receives the result
   */
  public static void cropImage(Uri uri, int outputX, int outputY, int requestCode, Activity activity) {
    // Asks for a square crop (aspectX and aspectY both 1) scaled to outputX by outputY and saved
    // as JPEG; the result comes back to the activity under requestCode.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1); // 裁剪框比例
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", outputX); // 输出图片大小
    intent.putExtra("outputY", outputY);
    intent.putExtra("scale", true);
    // The output target is the input uri, so the cropped image is written over the source at that
    // location instead of being returned as a bitmap in the result intent.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true); // no face detection
    activity.startActivityForResult(intent, requestCode);
  }



  public HttpResultData loadImages(Context context) {

    HttpResultData data = new HttpResultData();
    ArrayList<AlbumGroup> albumGroups = new ArrayList<AlbumGroup>();
    ArrayList<CameraEntity> items = new ArrayList<CameraEntity>();
    // 用来存储所有相册
    HashMap<String, ArrayList<CameraEntity>> entries = new HashMap<String, ArrayList<CameraEntity>>();

    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // The selection binds the two MIME types to the two ? placeholders, so only JPEG and PNG rows
    // come back; sorting by _ID desc puts the newest-inserted images first.
    Cursor cursor =
        context.getContentResolver().query(mImageUri, new String[] {MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE},
            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
            new String[] {"image/jpeg", "image/png"}, MediaStore.Images.Media._ID + " desc");
    if (cursor != null) {
      cursor.moveToFirst();
      // The "-1" entry is added before any image, so in this branch items holds one more entry
      // than the number of rows read.
      CameraEntity camera = new CameraEntity();
      camera.setId("-1");
      items.add(camera);
      while (!cursor.isAfterLast()) {
        CameraEntity item = new CameraEntity();

        String _id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));

        String name =
            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

        item.setId(_id);
        item.setName(name);
        item.setPath(path);
        item.setSize(size);
        items.add(item);
        TelreriaApplication.selectStatus.put(path, false);

        // Images are grouped by parent directory: a row at /sdcard/DCIM/Camera/a.jpg lands under
        // the key /sdcard/DCIM/Camera, which buildAlbumGroups names Camera.
        File parentFile = new File(path).getParentFile();
        String pathKey = parentFile.getAbsolutePath();
        if (!entries.containsKey(pathKey)) {
          ArrayList<CameraEntity> cameras = new ArrayList<CameraEntity>();
          cameras.add(item);
          entries.put(pathKey, cameras);
        }
        else {
          (entries.get(pathKey)).add(item);
        }
        cursor.moveToNext();
      }
      albumGroups = buildAlbumGroups(entries);
      // Row 0 of the folder list is "all pictures"; its entry here only holds the place.
      albumGroups.add(0, new AlbumGroup());
      cursor.close();
      data.errorCode = 0;
    }
    else {
      data.errorCode = -1;
    }
    // obj, obj2 and obj3 are set in both branches, so when errorCode is -1 callers still get
    // empty, non-null collections.
    data.obj = items;
    data.obj2 = albumGroups;
    data.obj3 = entries;
    return data;

  }

}
