/*
 * Installs a drag listener on a view that serves both as the touched view and as the target whose
 * text views are read; the overload with the extra int installs DragTouchListener, and the other
 * installs TabDragListener.
 */
package cc.telreria.cosplay.android.util;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class TouchBinder {
    /**
     * Both listeners update the rows in items in place, so the caller reads the new x, y and dur
     * values from the same list.
     */
    public static void attachTouchListener(RelativeLayout container, Activity activity,
            View touchedView, ArrayList<ContentValues> items) {                
        touchedView.setOnTouchListener(new TabDragListener(activity, items, touchedView, container));
    }
    
    public static void attachTouchListener(RelativeLayout container, Activity activity,
            View touchedView, ArrayList<ContentValues> items, int screenWidth) {                
        touchedView.setOnTouchListener(new DragTouchListener(activity, items, touchedView, container));
    }
}
