// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

/**
 * One part of the backend: registers its endpoints on the router. A new part of the app adds
 * one class like this and one line in {@link BackendServer#AREAS}.
 */
public interface Area {
    void register(Router router, Store store);
}
