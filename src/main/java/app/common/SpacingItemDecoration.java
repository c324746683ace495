/*
 * Adds the same pixel spacing to all four sides of every RecyclerView item, so neighbouring items
 * end up twice the spacing apart while outer edges get it once.
 */
package app.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
  public int spacing;

  public SpacingItemDecoration(int spacing)
  {
    this.spacing = spacing;
  }

  public SpacingItemDecoration(Context context, int dimenRes)
  {
    // dimenRes is turned into whole pixels for the current display density.
    this(context.getResources().getDimensionPixelSize(dimenRes));
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    super.getItemOffsets(outRect, view, parent, state);
    int spacing = this.spacing;
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
