// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

/**
 * The documents library (SEDocumentsActivity / DocumentsFragment): the document categories
 * (catalogues, brochures) with their files, from seed.json "documentCategories".
 */
public class DocumentsArea implements Area {

    @Override
    public void register(Router r, Store store) {
        r.get("api/v3.9/documents", req -> new Reply(store.seed("documentCategories")));
    }
}
