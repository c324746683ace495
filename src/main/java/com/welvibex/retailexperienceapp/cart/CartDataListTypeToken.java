/*
 * Gives Gson the generic type ArrayList<CartDataModel>, so a JSON array parses into typed cart
 * entries.
 */
package com.welvibex.retailexperienceapp.cart;

import com.google.gson.reflect.TypeToken;
import com.welvibex.retailexperienceapp.products.model.CartDataModel;

import java.util.ArrayList;

public final class CartDataListTypeToken extends TypeToken<ArrayList<CartDataModel>> {
}
