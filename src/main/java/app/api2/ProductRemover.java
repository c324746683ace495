package app.api2;

import app.database.RetailDatabaseHelper;

import fj.k_2;

import hl.b_2;
import hl.t_2;

import qk.f0_2;

public final class ProductRemover {
    public static final Companion Companion = new Companion();

    public interface Callback {
        public abstract void onResult(t_2<f0_2> networkResult, Throwable th);
    }

    public static final class Companion {
        public Companion() { }

        public final void removeProduct(String id, Callback callBackAPI) {
            k_2.f(id, "id");
            k_2.f(callBackAPI, "callBackAPI");
            b_2<f0_2> call = RetailApi.getInstance().fetchSiteCheckIn(RetailDatabaseHelper.getInstance().getAccessToken(), id);
            k_2.e(call, "getInstance().removeProd…         id\n            )");
            call.l(new RemoveProductCallback(callBackAPI));
        }
    }
}
