/*
 * Starts removing one cart product when its delete control is tapped. It shows the loader, then
 * sends an asynchronous delete request with the stored access token. The fields are passed down to
 * RemoveProductCallback, RemoveProductAnimationListener and RemoveProductRunnable, which use them
 * to animate and remove the row.
 */
package com.welvibex.retailexperienceapp.cart;

import android.view.View;

import com.welvibex.retailexperienceapp.database.model.DBProduct;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.List;

public class RemoveProductClickListener implements View.OnClickListener {
    public final SECartActivity activity;
    public final DBProduct product;
    public final View itemView;
    public final List items;
    public final View tagView;

    public RemoveProductClickListener(SECartActivity activity, DBProduct product, View itemView, List items, View tagView) {
        this.activity = activity;
        this.product = product;
        this.itemView = itemView;
        this.items = items;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View view) {
        SECartActivity.displayLoader(activity);

        RetailApi retailApi = RetailApi.getInstance();
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();

        // The server delete uses getProductID, while the local CartDatabase delete later uses
        // getiD.
        Call<ResponseBody> deleteCall = retailApi.deleteCartProduct(accessToken, product.getProductID());

        deleteCall.enqueue(new RemoveProductCallback(this));
    }
}
