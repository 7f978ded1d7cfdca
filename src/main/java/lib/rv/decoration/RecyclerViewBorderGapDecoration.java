/*
 * Adds border spacing around the edge of a RecyclerView's items, for a single list or a
 * multi-column grid. On the first call it checks the layout manager once, taking the span count
 * from a GridLayoutManager or the orientation from a LinearLayoutManager. With a span count of 0
 * only the first and last items get the end gaps, while both side gaps go on every item. Otherwise
 * the first row gets the top gap, the first column the left gap, other columns the right gap and
 * the last row the bottom gap.
 */
package lib.rv.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 边界装饰器
 *
 * 单行时加上 上 右 下 左 四个方向
 * 多行时加上 上 右 下 左  去除重复加大的部分
 */
public class RecyclerViewBorderGapDecoration extends RecyclerView.ItemDecoration {

    private int mLeftGap = 0;
    private int mTopGap = 0;
    private int mRightGap = 0;
    private int mBottomGap = 0;

    /**
     * 0 selects the single-line branch. A non-zero value, from setSpanCount or from a
     * GridLayoutManager, selects the grid branch.
     */
    private int mSpanCount = 0;
    /**
     * null means the layout manager has not been checked yet, so the check runs only once.
     */
    private Boolean mIsGridLayoutManager = null;

    private int mOrientation = RecyclerView.VERTICAL; //RecyclerView方向

    public RecyclerViewBorderGapDecoration(int leftGap, int topGap, int rightGap, int bottomGap) {
        mLeftGap = leftGap;
        mTopGap = topGap;
        mRightGap = rightGap;
        mBottomGap = bottomGap;
    }

    public RecyclerViewBorderGapDecoration setLeftGap(@Px int gap) {
        mLeftGap = gap;
        return this;
    }

    /**
     * A non-zero count switches even a linear list to the grid logic. With a GridLayoutManager,
     * the first getItemOffsets call replaces this value with the manager's span count.
     */
    public RecyclerViewBorderGapDecoration setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        return this;
    }

    public RecyclerViewBorderGapDecoration setTopGap(@Px int gap) {
        mTopGap = gap;
        return this;
    }

    public RecyclerViewBorderGapDecoration setRightGap(@Px int gap) {
        mRightGap = gap;
        return this;
    }

    public RecyclerViewBorderGapDecoration setBottomGap(@Px int gap) {
        mBottomGap = gap;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This is resolved once and cached. Changing the layout manager later is not seen.
        if (mIsGridLayoutManager == null) {
            mIsGridLayoutManager = false;
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                mIsGridLayoutManager = true;
                mSpanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                mOrientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            }
        }
        int position = parent.getChildAdapterPosition(view);
        //单个条目边距计算
        if(mSpanCount == 0){
            // In a vertical list every item gets the left and right gaps. Only position 0 gets the
            // top gap, and only the last position by state.getItemCount gets the bottom gap.
            if(mOrientation == RecyclerView.VERTICAL){//竖向
                outRect.left = mLeftGap;
                outRect.right = mRightGap;
                if (position == 0) {
                    outRect.top = mTopGap;
                }
                if (position == state.getItemCount() - 1) {
                    outRect.bottom = mBottomGap;
                }
            }else{//横向
                // This is the horizontal mirror: every item gets the top and bottom gaps, while
                // the left and right gaps go only to the first and last items.
                outRect.top = mTopGap;
                outRect.bottom = mBottomGap;
                if (position == 0) {
                    outRect.left = mLeftGap;
                }
                if (position == state.getItemCount() - 1) {
                    outRect.right = mRightGap;
                }
            }
            return;
        }
        //多列时计算
        //第一行
        if (position < mSpanCount) {
            // Positions 0 to span minus 1 make up the first row. With a span of 3, positions 0, 1
            // and 2 get the top gap.
            outRect.top = mTopGap;
        }
        //左右
        int column = position % mSpanCount; // 计算这个view是第几列
        // Column 0 gets only the left gap, and each other column gets only the right gap. With a
        // span of 3 and gaps of 10, the columns get left 10, right 10 and right 10.
        if (column % mSpanCount == 0) {  // 如果是第一列，则左边留白
            outRect.left = mLeftGap;
        } else {                  // 如果不是第一列，就右边留白
            outRect.right = mRightGap;
        }
        // The grid branch counts items through the adapter, while the single-line branch uses
        // state.getItemCount.
        int childCount = parent.getAdapter().getItemCount();
        //最后一行
        boolean isLastRow;
        // The last row holds the remainder by span, or a whole span. With span 3 and 6 items,
        // positions 3 to 5 qualify. With span 3 and 4 items, only position 3 does.
        boolean isLastRowFull = childCount % mSpanCount == 0; //是否整行
        if (isLastRowFull) {
            isLastRow = position >= (childCount - mSpanCount);
        } else {
            // With a span of 3 and 7 items, 7 % 3 is 1, so the threshold is 6 and only position 6
            // is in the last row.
            isLastRow = position >= childCount - childCount % mSpanCount;
        }
        if (isLastRow) {
            // Only last-row items get the bottom gap, which leaves one bottom border below the
            // grid.
            outRect.bottom = mBottomGap;
        }
    }
}
