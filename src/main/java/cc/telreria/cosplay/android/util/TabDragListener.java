/*
 * Moves a tag view by its RelativeLayout margins while a finger drags it and, on release, saves
 * its position into the ContentValues row whose name equals the tv_value text. The position limits
 * are measured once per gesture, on its first move. Reaching the left or right limit can switch
 * between tv_value and tv_value_right through toggleText, which flips mode between 1 and 2. The
 * stored x depends on mode and on the tv_value width read at release.
 */
package cc.telreria.cosplay.android.util;

import android.app.Activity;
import android.content.ContentValues;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.telreria.cosplay.android.AddTabActivity;
import cc.telreria.cosplay.android.R;

import java.util.ArrayList;

/**
 * Same drag-and-record behaviour as DragTouchListener, with these differences: the label is read
 * from tv_value, stored x includes AddTabActivity.tagWidth, mode 0 leaves at the left edge, and no
 * edge flag is kept.
 */
class TabDragListener implements View.OnTouchListener {
    private final RelativeLayout container;
    private final View targetView;
    /**
     * Rows keyed by "name"; the matching row's "x", "y" and "dur" are overwritten in place, so the
     * caller's list sees the new position.
     */
    private final ArrayList items;
    /**
     * Text of tv_value in the touched view, captured at ACTION_DOWN and compared with each row's
     * "name" at ACTION_UP.
     */
    private String label;
    private int touchOffsetX;
    private int touchOffsetY;
    private boolean moved;
    /**
     * needWidth and needHeight are reset on each ACTION_DOWN and cleared on the first ACTION_MOVE,
     * which then measures maxX and maxY.
     */
    boolean needWidth;
    boolean needHeight;
    int maxX;
    int maxY;
    DisplayMetrics metrics;
    final int screenWidth;
    /**
     * Starts at 0; toggleText turns 1 into 2 and 2 into 1, with 1 showing tv_value and 2 showing
     * tv_value_right.
     */
    int mode;
    int upCount;
    int downCount;
    int moveCount;

    /**
     * Returns the current width of tv_value for 0 or tv_value_right for 1, looked up in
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
     * In mode 0 nothing changes, which is why the left-edge branch sets mode to 1 before calling
     * it.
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
     * screenWidth is taken once from the activity's display metrics; both limits stay 0 until the
     * first move.
     */
    TabDragListener(Activity act, ArrayList items, View targetView, RelativeLayout container) {        
        this.items = items;
        this.targetView = targetView;
        this.container = container;
        this.needWidth = true;
        this.maxX = 0;
        metrics = act.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        this.needHeight = true;
        this.maxY = 0;
        moved = false;
        upCount = 0;
        downCount = 0;
        moveCount = 0;
        mode = 0;
    }    
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {        
        int eventaction = event.getAction();        
        final int touchEventX = (int) event.getRawX();
        final int touchEventY = (int) event.getRawY();
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                upCount=0;
                moveCount=0;
                downCount=0;
                downCount=downCount+1;
                TextView textValue = (TextView) v.findViewById(R.id.tv_value);
                label = textValue.getText().toString();
                this.needWidth = true;
                this.needHeight = true;
                this.maxX = 0;
                this.maxY = 0;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                        .getLayoutParams();
                // Example: topMargin 50 and raw y 80 give offset 30; a raw y of 300 during the
                // drag then places the view at Y 270.
                this.touchOffsetX = touchEventX - layoutParams.leftMargin;
                this.touchOffsetY = touchEventY - layoutParams.topMargin;
                moved = false;
                break;
                
            case MotionEvent.ACTION_UP:
                upCount=upCount+1;
                RelativeLayout.LayoutParams uplayoutParams = (RelativeLayout.LayoutParams) v
                .getLayoutParams();
                // tv_value's width is read once per release, before the loop, and is used only in
                // mode 2.
                int width = getTextWidth(0);
                for (int i = 0; i < items.size(); i++) {
                    ContentValues item = (ContentValues)items.get(i);
                    String label_read = item.getAsString("name");
                    if (label_read.equals(label)) {
                        item.put("name", label_read);
                        int coord_x = uplayoutParams.leftMargin;
                        // Stored x is leftMargin + AddTabActivity.tagWidth + 13, and stored y is
                        // topMargin + 21. For example, leftMargin 100 with tagWidth 5 stores x
                        // 118.
                        coord_x = coord_x + AddTabActivity.tagWidth + 13;
                        int coord_y = uplayoutParams.topMargin;
                        coord_y = coord_y + 21;
                        item.put("x", coord_x);
                        item.put("y", coord_y);
                        // Mode 1 stores dur 1 and leaves x as computed; mode 2 stores dur 0 and x
                        // minus the tv_value width, so 118 with a width of 50 becomes 68; mode 0
                        // writes only x and y.
                        if (mode == 1)
                        {
                            item.put("dur",1);
                            item.put("x",coord_x);
                        }
                        else if (mode == 2){
                            item.put("dur",0);
                            item.put("x",coord_x-width);
                        }
                        // Only the first row with a matching name is updated.
                        break;
                    }
                }
                
                    
                break;
                
            case MotionEvent.ACTION_MOVE:
                moveCount=moveCount+1;
                RelativeLayout.LayoutParams moveLayoutParams = (RelativeLayout.LayoutParams) v
                .getLayoutParams();
                    int X = touchEventX - this.touchOffsetX;
                    int Y = touchEventY - this.touchOffsetY;
                    if (this.needWidth) {
                        this.needWidth = false;
                        int widthV = this.targetView.getWidth();
                        // maxX is the largest left margin that keeps the whole view on screen,
                        // e.g. 1080 - 200 = 880.
                        this.maxX  = screenWidth - widthV;
                    }
                    if (this.needHeight) {
                        this.needHeight = false;
                        int heightV = this.targetView.getHeight();
                        this.maxY = container.getHeight() - heightV;
                    }  
                 
                    // At or past the left limit, mode 0 is set to 1 and toggled, ending in mode 2
                    // with tv_value_right shown, and mode 1 also toggles to mode 2; in both cases
                    // X keeps its computed value, and only mode 2 pins X at 2.
                    if (X==0 || X < 0) 
                    {
                        if (mode == 0)
                        {
                            mode = 1;
                            toggleText();
                        }
                        else if (mode == 2) {
                            X = 2;
                        }
                        else {
                            if (mode == 1) {
                                toggleText();
                            }
                        }
                    }
                    
                    else {
                        // At the right limit, modes 0 and 1 pin X 4 pixels inside maxX, while mode
                        // 2 toggles back to mode 1 and keeps X as computed.
                        if (X >= maxX) {
                            if (mode == 1 || mode == 0) {
                                X = maxX-4;
                            }
                            else {
                                if (mode == 2) {
                                    toggleText();
                                }
                            }
                        }
                    }
                    
                    // Y below 0 or equal to 1 becomes 3, Y at or past maxY becomes maxY - 8, and
                    // other values pass through.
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
        // A press and release with no moves resets the counters and returns false for the release.
        if ((upCount==1) && (downCount==1) && (moveCount==0)) {
            upCount=0;
            moveCount=0;
            downCount=0;
            moved = false;
            System.out.println("1 Clicked");
        }
        // A press, more than 10 moves and a release set moved, so that ACTION_UP returns true;
        // with 1 to 10 moves no check matches until the next ACTION_DOWN resets the counters.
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
