package app.callback;

import hl.t_2;

import qk.f0_2;

/**
 * Partner request callbacks; response and body parameters are passed through as received.
 */
public interface PartnerCallbacks {

    void onDataLoaded(t_2<f0_2> response, String action, String bodyData);

    void onResponse(t_2<f0_2> response, String bodyData);

    void onFailed(t_2<f0_2> response, String bodyData);

    void onCancelled();

    void onMessage(String heading, String message);
}
