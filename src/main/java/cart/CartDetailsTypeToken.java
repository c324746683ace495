package cart;

import com.welvibex.retailexperienceapp.cart.model.historydetails.CartHistoryDetailsModel;

/**
 * Subclassing keeps the type argument in the class file, so getType can report it at runtime.
 */
public final class CartDetailsTypeToken extends wa.a_2<CartHistoryDetailsModel> {
}
