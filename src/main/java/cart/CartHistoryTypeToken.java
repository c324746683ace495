/*
 * Gives Gson the CartHistoryDataModel type that CartHistoryViewModel parses history pages into.
 */
package cart;

import com.google.gson.reflect.TypeToken;
import com.welvibex.retailexperienceapp.cart.model.CartHistoryDataModel;

public final class CartHistoryTypeToken extends TypeToken<CartHistoryDataModel> {
}
