package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.products.adapters.CategoryAdapter;
import app.products.adapters.RangeAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;
import com.welvibex.retailexperienceapp.products.SERangeActivity;

import org.robolectric.Robolectric;

import productlist.ProductListAdapter;

/** The product screens as the user goes through them to a product's details, and the screen each one opens. */
public final class Products {

    private Products() {
    }

    /** Products: Circuit protection -> Acti9 -> its first sub-range -> MCB 1P 32A -> its details. */
    public static SEProductDetailsActivity detailsOfTheSecondActi9Product() throws Exception {
        Activity products = acti9Products();
        productRow(products, 1).productDetailsLayout.performClick();
        return Robolectric.buildActivity(SEProductDetailsActivity.class, next(products, SEProductDetailsActivity.class)).setup().get();
    }

    /** Products: Circuit protection -> Acti9 -> its first sub-range: its products (MCB 1P 16A, MCB 1P 32A, ...). */
    public static ActivityProducts acti9Products() throws Exception {
        SECategoryActivity categories = Robolectric.buildActivity(SECategoryActivity.class).setup().get();
        ((CategoryAdapter.CategoryViewHolder) row(categories, R.id.recycler_view_category, 0)).mainLayout.performClick();
        Activity ranges = Robolectric.buildActivity(SERangeActivity.class, next(categories, SERangeActivity.class)).setup().get();
        RangeAdapter.RangeViewHolder acti9 = (RangeAdapter.RangeViewHolder) row(ranges, R.id.recycler_view_products, 0);
        acti9.textLayout.performClick();
        acti9.subRangeLayout.getChildAt(0).performClick();
        return Robolectric.buildActivity(ActivityProducts.class, next(ranges, ActivityProducts.class)).setup().get();
    }

    /** The product list's row at position, once the backend has filled the list. */
    public static ProductListAdapter.ProductViewHolder productRow(Activity products, int position) throws InterruptedException {
        return (ProductListAdapter.ProductViewHolder) row(products, R.id.recycler_view_product, position);
    }

    private static RecyclerView.ViewHolder row(Activity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return layOut(list).findViewHolderForAdapterPosition(position);
    }

    public static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** The screen the activity started next, once it has: it must be of the expected class. */
    public static Intent next(Activity activity, Class<?> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
