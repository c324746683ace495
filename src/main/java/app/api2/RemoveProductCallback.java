package app.api2;

import hl.b_2;
import hl.d_2;
import hl.t_2;

import qk.f0_2;

public final class RemoveProductCallback implements d_2<f0_2> {
    public final ProductRemover.Callback callback;

    public RemoveProductCallback(ProductRemover.Callback callBackAPI) {
        this.callback = callBackAPI;
    }

    @Override
    public void onFailure(b_2<f0_2> call, Throwable t) {
        this.callback.onResult(null, t);
    }

    @Override
    public void onResponse(b_2<f0_2> call, t_2<f0_2> response) {
        this.callback.onResult(response, null);
    }
}
