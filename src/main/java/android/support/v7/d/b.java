/*
 * An attribute array plus index constants into it: RecyclerView[RecyclerView_spanCount] reads
 * index 2, which is 2130772231, so the indices must follow the array order.
 */
package android.support.v7.d;

public final class b {
   public static final int[] RecyclerView = new int[]{16842948, 2130772230, 2130772231, 2130772232, 2130772233};
   public static final int RecyclerView_android_orientation = 0;
   public static final int RecyclerView_layoutManager = 1;
   public static final int RecyclerView_reverseLayout = 3;
   public static final int RecyclerView_spanCount = 2;
   public static final int RecyclerView_stackFromEnd = 4;
}
