// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server on 127.0.0.1. Every host the app uses for its REST calls
 * (https://api.example, https://api.service.example) maps to this one base URL, since all their
 * paths start with api/... .
 *
 * <pre>
 * BackendServer server = BackendServer.start(0);   // free port
 * server.baseUrl();                                 // "http://127.0.0.1:PORT/"
 * server.lastOtp("9876543210");                     // OTP last issued for that user
 * server.stop();
 * </pre>
 */
public final class BackendServer {

    /** The parts of the backend; a later part adds its Area here. */
    static final List<Area> AREAS = List.of(
            new AuthArea(),
            new TermsArea(),
            new CatalogueArea(),
            new HomeArea(),
            new CountsArea(),
            new ProductCatalogueArea(),
            new ProgramsArea(),
            new RewardsArea(),
            new DocumentsArea(),
            new CartArea(),
            new BasketArea(),
            new ForumArea(),
            new FeedbackArea(),
            new SitesArea(),
            new QuotationsArea(),
            new ProfileArea(),
            new InvoiceArea(),
            new NotificationsArea(),
            new SettingsArea(),
            new SurveyArea(),
            new UserLevelsArea(),
            new ProductCodesArea(),
            new VideosArea(),
            new ChatArea(),
            new FilesArea(),
            new SellInArea(),
            new InventoryArea(),
            new IdmsArea(),
            new SiteFilesArea(),
            new PromoCodeArea(),
            new EQuoteArea(),
            new SpecialEventsArea(),
            new RetailersArea(),
            new RatingsArea(),
            new DealsArea(),
            new ReferralArea(),
            new BadgesArea(),
            new BonusLinkArea());

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private BackendServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the default seed file. */
    public static BackendServer start(int port) {
        return start(port, findSeed());
    }

    public static BackendServer start(int port, Path seed) {
        try {
            Store store = new Store(seed);
            Router router = new Router();
            for (Area area : AREAS) area.register(router, store);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            http.createContext("/", router);
            http.setExecutor(pool);
            http.start();
            BackendServer server = new BackendServer(http, pool, store);
            log("listening on " + server.baseUrl() + " (seed " + seed + ")");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** seed.json: -Dbackend.seed, else stubs/backend/seed.json or seed.json from the working dir. */
    static Path findSeed() {
        String prop = System.getProperty("backend.seed");
        if (prop != null) return Paths.get(prop);
        for (String p : new String[]{"stubs/backend/seed.json", "seed.json"}) {
            if (Files.isRegularFile(Paths.get(p))) return Paths.get(p);
        }
        throw new IllegalStateException("seed.json not found; set -Dbackend.seed=PATH");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The OTP currently valid for the user with this mobile/username/e-mail (null if none). */
    public String lastOtp(String usernameOrMobile) {
        return store.lastOtp(usernameOrMobile);
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        log("stopped");
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** mvn -q -f stubs/backend/pom.xml compile exec:java [-Dexec.args="PORT"] */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer server = start(port);
        System.out.println("Backend stand-in running at " + server.baseUrl() + " (Ctrl+C stops it)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
