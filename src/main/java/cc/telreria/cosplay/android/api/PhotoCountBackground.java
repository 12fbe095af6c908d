/*
 * Picks a count badge drawable for an ImageView through a lazily created shared instance.
 */
package cc.telreria.cosplay.android.api;

import android.widget.ImageView;

import cc.telreria.cosplay.android.R;

public class PhotoCountBackground {

    private static PhotoCountBackground instance;

    /**
     * Created on first call without locking.
     */
    public static PhotoCountBackground getInstance() {
        if (instance == null) {
            instance = new PhotoCountBackground();
        }
        return instance;
    }

    /**
     * Counts 1 to 6 map to their own drawable; 0, negatives and anything above 6 leave the view's
     * current background unchanged, so a count of 7 shows whatever was set before.
     */
    public void setCountBackground(int count, ImageView imageView) {
        switch (count) {
        case 1:
            imageView.setBackgroundResource(R.drawable.img_photo_count1);
            break;
        case 2:
            imageView.setBackgroundResource(R.drawable.img_photo_count2);
            break;
        case 3:
            imageView.setBackgroundResource(R.drawable.img_photo_count3);
            break;
        case 4:
            imageView.setBackgroundResource(R.drawable.img_photo_count4);
            break;
        case 5:
            imageView.setBackgroundResource(R.drawable.img_photo_count5);
            break;
        case 6:
            imageView.setBackgroundResource(R.drawable.img_photo_count6);
            break;
        }
    }

}
