/*
 * Adds a fixed gap to each RecyclerView child along the list's direction. The top and bottom flags
 * place vertical gaps, and the left and right flags place horizontal ones. The orientation is read
 * from the layout manager on the first getItemOffsets call and then cached. The setters return
 * this so they can be chained.
 */
package lib.rv.decoration;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 和线性布局管理器搭配使用
 * 根据添加实际需求来设置分割的间隔
 */
public class LinearGapDecoration extends RecyclerView.ItemDecoration {
    //分割的大小
    private int verticalGap = 0;
    /**
     * This value is used only when the resolved orientation is horizontal, just as verticalGap is
     * used only for vertical lists.
     */
    private int horizontalGap= 0;
    //是否想设置留白
    private boolean leftHaveGap=false;
    private boolean topHaveGap=false;
    /**
     * By default the right and bottom flags are true, so each item gets one gap after it.
     */
    private boolean rightHaveGap=true;
    private boolean bottomHaveGap=true;
    //方向
    private int mOrientation = -1;

    public LinearGapDecoration setVerticalGap(@Px int gap) {
        verticalGap = gap;
        return this;
    }

    public LinearGapDecoration setHorizontalGap(@Px int gap) {
        horizontalGap = gap;
        return this;
    }

    public LinearGapDecoration setLeftHaveGap(boolean haveGap) {
        this.leftHaveGap = haveGap;
        return this;
    }

    public LinearGapDecoration setTopHaveGap(boolean haveGap) {
        this.topHaveGap = haveGap;
        return this;
    }

    public LinearGapDecoration setRightHaveGap(boolean haveGap) {
        this.rightHaveGap = haveGap;
        return this;
    }

    public LinearGapDecoration setBottomHaveGap(boolean haveGap) {
        this.bottomHaveGap = haveGap;
        return this;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // -1 means the orientation has not been resolved yet. After the first call the value is
        // kept, so a later change of layout manager or orientation is not picked up.
        if (mOrientation == -1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                mOrientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            }else{
                // GridLayoutManager extends LinearLayoutManager and so takes the branch above.
                // Only other layout managers fall back to vertical.
                mOrientation = RecyclerView.VERTICAL;
            }
        }
        if (mOrientation == RecyclerView.VERTICAL) {
            // With only the top flag set, every item, the first included, gets a gap above it.
            if(topHaveGap && !bottomHaveGap){
                outRect.set(0, verticalGap, 0, 0);
            } else if(!topHaveGap && bottomHaveGap){
                outRect.set(0, 0, 0, verticalGap);
            }else if(!topHaveGap && !bottomHaveGap){
                // With neither flag set, gaps fall only between items. For a gap of 8 and 3 items
                // the tops are 0, 8 and 8, so both edges get none.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, verticalGap, 0, 0);
                }
            }else {
                // With both flags set, item 0 gets the gap on both sides and the others only
                // below. With a gap of 8, each edge and each space between items gets exactly 8.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, verticalGap, 0, verticalGap);
                } else {
                    outRect.set(0, 0, 0, verticalGap);
                }
            }
        } else {
            if(leftHaveGap && !rightHaveGap){
                outRect.set(horizontalGap, 0, 0, 0);
            } else if(!leftHaveGap && rightHaveGap){
                outRect.set(0, 0, horizontalGap, 0);
            }else if(!leftHaveGap && !rightHaveGap){
                // This is the horizontal form of the no-flag case: item 0 gets nothing and each
                // later item gets the gap on its left.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(horizontalGap, 0, 0, 0);
                }
            }else {
                // With both flags set, item 0 gets a gap on its left and right and every other
                // item only on its right.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(horizontalGap, 0, horizontalGap, 0);
                } else {
                    outRect.set(0, 0, horizontalGap, 0);
                }
            }
        }
    }

}
