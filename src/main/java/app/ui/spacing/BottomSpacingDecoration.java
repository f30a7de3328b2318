/*
 * Item decoration that adds the given spacing below the last adapter item and sets zero bottom
 * offset on every other item.
 */
package app.ui.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public BottomSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();

        // Example: with 5 items, only the view at adapter position 4 gets the spacing, since 5 - 1
        // equals 4.
        outRect.bottom = (adapter.getItemCount() - 1 == parent.getChildAdapterPosition(view)) ? spacing : 0;
    }
}
