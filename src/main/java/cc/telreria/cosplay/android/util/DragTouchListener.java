/*
 * Lets a label view be dragged inside a RelativeLayout by rewriting its left and top margins, and
 * on release writes its position back into a matching ContentValues row. ACTION_DOWN records the
 * grab offset and the label text; ACTION_MOVE clamps the new margins to the screen width and
 * container height and can switch between the two text views through toggleText; ACTION_UP stores
 * x, y and dur into the row whose name matches. The mode field, shared by toggleText,
 * getTextWidth's caller and onTouch, tracks which text view is meant to show.
 */
package cc.telreria.cosplay.android.util;

import android.app.Activity;
import android.content.ContentValues;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.R;

import java.util.ArrayList;

class DragTouchListener implements View.OnTouchListener {
    private final RelativeLayout container;
    private final View targetView;
    /**
     * Rows keyed by "name" whose "x", "y" and "dur" values are overwritten in place on ACTION_UP,
     * so the caller's list sees the new values.
     */
    private final ArrayList items;
    /**
     * Distance from the view's margins to the raw touch point at ACTION_DOWN, so the grabbed spot
     * stays under the finger while dragging.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * needWidth and needHeight are set on each ACTION_DOWN and cleared on the first ACTION_MOVE,
     * so maxX and maxY are measured once per gesture from the view and container sizes at that
     * moment.
     */
    boolean needWidth;
    int maxX;
    int maxY;
    boolean needHeight;
    String label;
    DisplayMetrics metrics;
    final int screenWidth;
    int viewHeight;
    /**
     * Starts at 0; toggleText turns 1 into 2 and 2 into 1, with 1 showing tv_value and 2 showing
     * tv_value_right.
     */
    int mode;
    boolean moved;
    /**
     * True only when the latest ACTION_MOVE pinned the view at the right limit in mode 1;
     * ACTION_UP then takes 4 off the stored x.
     */
    boolean atEdge;
    int upCount;
    int downCount;
    int moveCount;
    
    /**
     * Reads the current width of tv_value for 0 or tv_value_right for 1, both looked up inside
     * targetView; any other argument gives 0.
     */
    public int getTextWidth(int s) {
        TextView value = (TextView) targetView.findViewById(R.id.tv_value);
        TextView rightValue= (TextView)targetView.findViewById(R.id.tv_value_right);
        if (s==0) return value.getWidth();
        if (s==1) return rightValue.getWidth();
        else {
            return 0;
        }
    }
    
    /**
     * In mode 0 nothing changes, so a switch out of mode 0 needs mode set first.
     */
    public void toggleText() {
        TextView value = (TextView) targetView.findViewById(R.id.tv_value);
        TextView rightValue= (TextView)targetView.findViewById(R.id.tv_value_right);
        if (mode == 1)
        {
            mode = 2;
            value.setVisibility(View.GONE);
            rightValue.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            mode = 1;
            value.setVisibility(View.VISIBLE);
            rightValue.setVisibility(View.GONE);
        }

    }
    

    /**
     * screenWidth is fixed here from the activity's display metrics; maxX and maxY stay 0 until
     * the first move of a gesture measures them.
     */
    DragTouchListener(Activity act, ArrayList items, View targetView, RelativeLayout container) {      
        this.items = items;
        this.targetView = targetView;
        this.container = container;
        this.needWidth = true;
        this.maxX = 0;
        metrics = act.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        this.needHeight = true;
        this.maxY = 0;
        this.moved = false;
        this.atEdge = false;
        upCount = 0;
        downCount = 0;
        moveCount = 0;
        mode = 0;
    }    
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventaction = event.getAction();        
        // Raw coordinates are relative to the screen, so moving the view under a still finger does
        // not change them.
        final int touchEventX = (int) event.getRawX();
        final int touchEventY = (int) event.getRawY();
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                // A new press zeroes all three counters before counting itself, so each gesture
                // starts with DOWN 1, MOVE 0, UP 0.
                upCount=0;
                moveCount=0;
                downCount=0;
                downCount=downCount+1;
                TextView textValue = (TextView) v.findViewById(R.id.tv_value_right);
                label = textValue.getText().toString();
                this.needWidth = true;
                this.needHeight = true;
                this.maxX = 0;
                this.maxY = 0;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                // Example: leftMargin 100 and raw x 130 give offset 30; a later raw x of 200 then
                // puts the view at X 170.
                this.touchOffsetX = touchEventX - layoutParams.leftMargin;
                this.touchOffsetY = touchEventY - layoutParams.topMargin;
                moved = false;
                break;
                
            case MotionEvent.ACTION_UP:
                upCount=upCount+1;
                RelativeLayout.LayoutParams uplayoutParams = (RelativeLayout.LayoutParams) v
                .getLayoutParams();
                for (int i = 0; i < items.size(); i++) {
                    ContentValues item = (ContentValues)items.get(i);
                    String label_read = item.getAsString("name");
                    if (label_read.equals(label)) {
                        item.put("name", label_read);
                        int coord_x = uplayoutParams.leftMargin;
                        // Stored x is leftMargin + 15, or + 11 when atEdge, and stored y is
                        // topMargin + 23. Mode 1 also adds the tv_value_right width to x and sets
                        // dur 1, mode 2 sets dur 0, and mode 0 leaves dur as it was. Example:
                        // leftMargin 100, mode 1, width 40 stores x 155.
                        coord_x = coord_x + 15;
                        if (atEdge == true) {
                            coord_x = coord_x - 4;
                        }
                        item.put("x", coord_x);
                        int coord_y = uplayoutParams.topMargin;
                        coord_y = coord_y + 23;
                        item.put("y", coord_y);
                        if (mode == 1)
                        {
                            item.put("dur",1);
                            int width = getTextWidth(1);
                            coord_x = coord_x + width;
                            item.put("x",coord_x);
                        }
                        else if (mode == 2){
                            item.put("dur",0);
                        }
                        // Only the first row whose name equals the label captured at ACTION_DOWN
                        // is updated.
                        break;
                    }
                }
                
                    
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount=moveCount+1;
                atEdge = false;
                RelativeLayout.LayoutParams moveLayoutParams = (RelativeLayout.LayoutParams) v
                .getLayoutParams();
                    int X = touchEventX - this.touchOffsetX;
                    int Y = touchEventY - this.touchOffsetY;
                    if (this.needWidth) {
                        this.needWidth = false;
                        int widthV = this.targetView.getWidth();
                        // maxX is the largest left margin that keeps the whole view on screen: a
                        // screen 1080 wide and a view 200 wide give 880.
                        this.maxX  = screenWidth - widthV;
                    }
                    if (this.needHeight) {
                        this.needHeight = false;
                        this.viewHeight = this.targetView.getHeight();
                        this.maxY = container.getHeight() - this.viewHeight;
                    }  
                 
                    // At or past the left limit, mode 1 switches to tv_value_right and keeps X as
                    // computed, while modes 0 and 2 pin X at 2.
                    if (X==0 || X < 0) 
                    {
                        if (mode == 1)
                        {
                            toggleText();
                        }
                        else {
                            if (mode == 2) {
                                X = 2;
                            }
                            else {
                                if (mode == 0) {
                                    X = 2;
                                }
                            }
                        }
                    }
                    
                    else {
                        // At the right limit, mode 1 pins X 4 pixels inside maxX and sets atEdge;
                        // mode 2 toggles back to mode 1; mode 0 is set to 2 and toggled, so it
                        // also ends in mode 1 with tv_value shown.
                        if (X >= maxX) {
                            if (mode == 1) {
                                X = maxX-4;
                                atEdge = true;
                            }
                            else {
                                if (mode == 2) {
                                    toggleText();
                                }
                                else {
                                    if (mode == 0) {
                                        mode = 2;
                                        toggleText();
                                    }
                                }
                            }
                        }
                    }
                    
                    // Y below 0 or equal to 1 becomes 3, Y at or past maxY becomes maxY - 8, and
                    // any other value, 0 included, passes through.
                    if (Y==1 || Y < 0)
                    {
                        Y=3;
                    }
                    else {
                        if (Y >= maxY) {
                            Y = maxY - 8;
                        }
                    }
                    moveLayoutParams.leftMargin = X;
                    moveLayoutParams.topMargin = Y;
                    // setLayoutParams makes the view lay out again at the new margins; invalidate
                    // redraws the container.
                    v.setLayoutParams(moveLayoutParams);
                    container.invalidate();
                break;
        }
        System.out.println("DOWN:"+downCount+" MOVE:"+moveCount+" UP:"+upCount);
        if ((upCount==3) && (downCount==3) && (moveCount==0)) {
            upCount=0;
            moveCount=0;
            downCount=0;
            System.out.println("3 Clicked");
            moved = false;
        }
        if ((upCount==2) && (downCount==2) && (moveCount==0)) {
            upCount=0;
            moveCount=0;
            downCount=0;
            moved = false;
            System.out.println("2 Clicked");
        }
        // A press and release with no moves between them resets the counters and leaves moved
        // false, so the release returns false.
        if ((upCount==1) && (downCount==1) && (moveCount==0)) {
            upCount=0;
            moveCount=0;
            downCount=0;
            moved = false;
            System.out.println("1 Clicked");
        }
        // A press, more than 10 moves and a release set moved, so onTouch returns true for that
        // ACTION_UP; with 1 to 10 moves no check matches and the counters stay until the next
        // ACTION_DOWN.
        if ((upCount==1) && (downCount==1) && (moveCount>10)) {
            upCount=0;
            moveCount=0;
            downCount=0;
            moved = true;
            System.out.println("it's moved");
        }
                        
        return moved;          
    }

}
