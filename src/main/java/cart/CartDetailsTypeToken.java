/*
 * Gives Gson the CartHistoryDetailsModel type that CartViewModel parses cart detail responses
 * into.
 */
package cart;

import com.google.gson.reflect.TypeToken;
import com.welvibex.retailexperienceapp.cart.model.historydetails.CartHistoryDetailsModel;

public final class CartDetailsTypeToken extends TypeToken<CartHistoryDetailsModel> {
}
