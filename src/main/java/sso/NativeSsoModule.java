/*
 * Wraps a NativeSSO client in a module that is created lazily as a single shared instance and
 * offers login, logout, token fetch, token refresh and profile editing. Two steps must happen
 * before these calls do anything: initialize builds the client, and activate or activateWithMode
 * sets the state to ACTIVATED. Until both have run, each call logs a debug message and returns.
 * The token calls also invoke their callback with null in that case. login and logout also record
 * a start time and log an analytics event before they delegate. Token results reach the caller
 * through small static helpers that pass the token on unchanged.
 */
package sso;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.util.ElapsedTimer;

import com.se.module.semodulemanager.Task;
import com.se.module.semodulemanager.TaskFactory;

import com.welvibex.nativesso.ClientCredential;
import com.welvibex.nativesso.NativeSSO;
import com.welvibex.nativesso.SSOAuthStateToken;
import com.welvibex.nativesso.exeptions.SSOServiceException;

import com.se.module.semodulemanager.AnalyticsTracker;

import com.se.module.semodulemanager.ModuleLogger;

import com.se.module.semodulemanager.BaseModule;
import com.se.module.semodulemanager.ModuleState;

import com.se.module.semodulemanager.DefaultModuleMode;
import com.se.module.semodulemanager.ModuleMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.se.module.semodulemanager.TokenConfig;

import app.error.ModuleException;

public final class NativeSsoModule extends BaseModule {
    /**
     * Holds the singleton factory, reached statically from obtain and findInstance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile so that the unlocked first read in getOrCreate sees an instance that another thread
     * has fully constructed.
     */
    public static volatile NativeSsoModule instance;
    /**
     * Stays null until initialize runs, and every operation checks it before delegating.
     */
    public NativeSSO nativeSso;
    /**
     * Each activation appends one refresh task, so activating twice leaves two entries.
     */
    public List<Task> tasks = new ArrayList();
    /**
     * Reset to the current wall-clock time each time login or logout starts a flow.
     */
    public ElapsedTimer timestamp;
    /**
     * Shared configuration handed to each refresh-token task created on activation.
     */
    public TokenConfig tokenConfig = new TokenConfig();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Uses double-checked locking: a fast read without the lock, then a second check under the
         * companion's monitor. Only the first caller reads the preferences, builds the module
         * under the name "seidms" and publishes it.
         */
        public final NativeSsoModule getOrCreate(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            NativeSsoModule instance = NativeSsoModule.getInstance();
            if (instance == null) {
                synchronized (this) {
                    NativeSsoModule.Companion companion = NativeSsoModule.Companion;
                    // Another thread may have created the module while this one waited for the lock.
                    instance = NativeSsoModule.getInstance();
                    if (instance == null) {
                        // The settings preferences file is opened in private mode and handed to
                        // applyPreferences before the module is constructed.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE);
                        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPreferences(SESETTINGS_PREF_FILE_NAME, Context.MODE_PRIVATE)");
                        NativeSsoModule.applyPreferences(sharedPreferences);
                        instance = new NativeSsoModule(context, "seidms", null);
                        NativeSsoModule.setInstance(instance);
                    }
                }
            }
            return instance;
        }

        /**
         * Returns the current instance without creating one, so it yields null if getOrCreate has
         * not run yet.
         */
        public final NativeSsoModule peekInstance() {
            return NativeSsoModule.getInstance();
        }

        public Companion() {
        }
    }

    public static final void applyPreferences(SharedPreferences sharedPreferences) {
    }

    public static final NativeSsoModule getInstance() {
        return instance;
    }

    /**
     * Writes the volatile field directly, outside the lock that getOrCreate holds.
     */
    public static final void setInstance(NativeSsoModule nativeSsoModule) {
        instance = nativeSsoModule;
    }

    /**
     * If the module is not activated or the client is missing, the callback receives null at once,
     * so callers must handle a null token. Otherwise the client's getToken result is forwarded.
     */
    public final void fetchToken(Activity activity, final Function1<? super SSOAuthStateToken, Unit> onTokenReceived) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onTokenReceived, "onTokenReceived");
        NativeSSO nativeSSO;
        if (getState() != ModuleState.ACTIVATED || this.nativeSso == null) {
            ModuleLogger.Companion logger = ModuleLogger.Companion;
            String name = NativeSsoModule.class.getName();
            Intrinsics.checkNotNullExpressionValue(name, "AuthentModule::class.java.name");
            logger.debug(name, "nativeSSO not initialized or module not activated", this);
            onTokenReceived.invoke(null);
            return;
        }
        nativeSSO = this.nativeSso;
        if (nativeSSO == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nativeSSO");
            throw null;
        }
        // The lambda passes the client's token, which may itself be null, to onTokenReceived
        // unchanged.
        nativeSSO.getToken(activity, token -> invokeReceiveCallback(onTokenReceived, token));
    }

    /**
     * Works the same as fetchToken, but allowActivityLaunch is boxed to a Boolean and passed to
     * the client's three-argument getToken.
     */
    public final void fetchTokenWithOption(Activity activity, boolean allowActivityLaunch, final Function1<? super SSOAuthStateToken, Unit> onTokenReceived) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onTokenReceived, "onTokenReceived");
        NativeSSO nativeSSO;
        if (getState() != ModuleState.ACTIVATED || this.nativeSso == null) {
            ModuleLogger.Companion logger = ModuleLogger.Companion;
            String name = NativeSsoModule.class.getName();
            Intrinsics.checkNotNullExpressionValue(name, "AuthentModule::class.java.name");
            logger.debug(name, "nativeSSO not initialized or module not activated", this);
            onTokenReceived.invoke(null);
            return;
        }
        nativeSSO = this.nativeSso;
        if (nativeSSO == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nativeSSO");
            throw null;
        }
        nativeSSO.getToken(activity, Boolean.valueOf(allowActivityLaunch), token -> invokeReceiveCallbackAlt(onTokenReceived, token));
    }

    /**
     * Builds a new client on every call and replaces any earlier one. It does not depend on the
     * module state, so it may run before or after activation.
     */
    public final void initialize(Context context, ClientCredential clientCredential) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clientCredential, "credentials");
        this.nativeSso = new NativeSSO(context, clientCredential);
    }

    /**
     * Returns quietly if the guard fails, with no callback and no error. Otherwise requestCode,
     * customTabColor and extras go straight to the client, and extras is not null-checked.
     */
    public final void login(Activity activity, int requestCode, int customTabColor, Map<String, String> extras) {
        NativeSSO nativeSSO;
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (getState() != ModuleState.ACTIVATED || this.nativeSso == null) {
            ModuleLogger.Companion logger = ModuleLogger.Companion;
            String name = NativeSsoModule.class.getName();
            Intrinsics.checkNotNullExpressionValue(name, "AuthentModule::class.java.name");
            logger.debug(name, "nativeSSO not initialized or module not activated", this);
            return;
        }
        ModuleLogger.Companion logger = ModuleLogger.Companion;
        String moduleName = getModuleName().getName();
        logger.info(moduleName, "AUTH_FLOW_LAUNCHED", this);
        // Marks the launch time before the analytics event and the client call, so the timestamp
        // covers the whole auth flow.
        setTimestamp(new ElapsedTimer(System.currentTimeMillis()));
        AnalyticsTracker.Companion tracker = AnalyticsTracker.Companion;
        String trackedName = getModuleName().getName();
        // An empty Bundle means the event carries no parameters beyond its name.
        tracker.logEvent(trackedName, "AUTH_FLOW_LAUNCHED", new Bundle(), this);
        nativeSSO = this.nativeSso;
        if (nativeSSO == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nativeSSO");
            throw null;
        }
        nativeSSO.login(activity, requestCode, customTabColor, extras);
    }

    /**
     * Mirrors login: a silent return on a failed guard, then a timestamp, an info log and an
     * AUTH_LOGOUT event before the client logs out with requestCode.
     */
    public final void logout(Activity activity, int requestCode) {
        NativeSSO nativeSSO;
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (getState() != ModuleState.ACTIVATED || this.nativeSso == null) {
            ModuleLogger.Companion logger = ModuleLogger.Companion;
            String name = NativeSsoModule.class.getName();
            Intrinsics.checkNotNullExpressionValue(name, "AuthentModule::class.java.name");
            logger.debug(name, "nativeSSO not initialized or module not activated", this);
            return;
        }
        ModuleLogger.Companion logger = ModuleLogger.Companion;
        String moduleName = getModuleName().getName();
        logger.info(moduleName, "AUTH_LOGOUT", this);
        setTimestamp(new ElapsedTimer(System.currentTimeMillis()));
        AnalyticsTracker.Companion tracker = AnalyticsTracker.Companion;
        String trackedName = getModuleName().getName();
        tracker.logEvent(trackedName, "AUTH_LOGOUT", new Bundle(), this);
        nativeSSO = this.nativeSso;
        if (nativeSSO == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nativeSSO");
            throw null;
        }
        nativeSSO.logout(activity, requestCode);
    }

    /**
     * Refreshes through the given activity. A failed guard hands null to onTokenRefreshed right
     * away.
     */
    public final void refreshToken(Activity activity, final Function1<? super SSOAuthStateToken, Unit> onTokenRefreshed) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onTokenRefreshed, "onTokenRefreshed");
        NativeSSO nativeSSO;
        if (getState() != ModuleState.ACTIVATED || this.nativeSso == null) {
            ModuleLogger.Companion logger = ModuleLogger.Companion;
            String name = NativeSsoModule.class.getName();
            Intrinsics.checkNotNullExpressionValue(name, "AuthentModule::class.java.name");
            logger.debug(name, "nativeSSO not initialized or module not activated", this);
            onTokenRefreshed.invoke(null);
            return;
        }
        nativeSSO = this.nativeSso;
        if (nativeSSO == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nativeSSO");
            throw null;
        }
        nativeSSO.refreshToken(activity, token -> invokeRefreshCallback(onTokenRefreshed, token));
    }

    /**
     * Passes a null activity to the client's refreshToken, so the refresh is requested without any
     * foreground activity.
     */
    public final void refreshTokenSilently(final Function1<? super SSOAuthStateToken, Unit> onTokenRefreshed) {
        Intrinsics.checkNotNullParameter(onTokenRefreshed, "onTokenRefreshed");
        NativeSSO nativeSSO;
        if (getState() != ModuleState.ACTIVATED || this.nativeSso == null) {
            ModuleLogger.Companion logger = ModuleLogger.Companion;
            String name = NativeSsoModule.class.getName();
            Intrinsics.checkNotNullExpressionValue(name, "AuthentModule::class.java.name");
            logger.debug(name, "nativeSSO not initialized or module not activated", this);
            onTokenRefreshed.invoke(null);
            return;
        }
        nativeSSO = this.nativeSso;
        if (nativeSSO == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nativeSSO");
            throw null;
        }
        nativeSSO.refreshToken(null, token -> invokeRefreshCallbackAlt(onTokenRefreshed, token));
    }

    /**
     * Appends a task keyed "seidms.refreshtoken" that shares this module's tokenConfig. There is
     * no duplicate check.
     */
    public final void registerRefreshTokenTask() {
        this.tasks.add(TaskFactory.Companion.createTask("seidms.refreshtoken", this.tokenConfig));
    }

    /**
     * The non-null check rejects a null timer with an exception, following Kotlin setter rules.
     */
    public final void setTimestamp(ElapsedTimer elapsedTimer) {
        Intrinsics.checkNotNullParameter(elapsedTimer, "<set-?>");
        this.timestamp = elapsedTimer;
    }

    /**
     * Only SSOServiceException is wrapped in ModuleException, with the original kept as the cause.
     * Other runtime exceptions pass through, and a failed guard returns without throwing.
     */
    public final void showProfileEdition(Activity activity, String redirectUri) throws ModuleException {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(redirectUri, "redirectUri");
        try {
            if (getState() != ModuleState.ACTIVATED || this.nativeSso == null) {
                ModuleLogger.Companion logger = ModuleLogger.Companion;
                String name = NativeSsoModule.class.getName();
                Intrinsics.checkNotNullExpressionValue(name, "AuthentModule::class.java.name");
                logger.debug(name, "nativeSSO not initialized or module not activated", this);
                return;
            }
            ModuleLogger.Companion logger = ModuleLogger.Companion;
            String moduleName = getModuleName().getName();
            logger.info(moduleName, "PROFILE EDITION LAUNCHED", this);
            AnalyticsTracker.Companion tracker = AnalyticsTracker.Companion;
            String trackedName = getModuleName().getName();
            tracker.logEvent(trackedName, "PROFILE_EDITION", new Bundle(), this);
            NativeSSO nativeSSO = this.nativeSso;
            if (nativeSSO != null) {
                nativeSSO.showUserProfile(activity, redirectUri);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("nativeSSO");
                throw null;
            }
        } catch (SSOServiceException e) {
            throw new ModuleException("Problem during user profile display", "Android IDMS module", e);
        }
    }

    /**
     * A plain activation always uses the STANDARD mode.
     */
    @Override
    public void activate() {
        activateWithMode(DefaultModuleMode.STANDARD);
    }

    /**
     * The state becomes ACTIVATED only after the mode is set and the refresh task is registered.
     * Operations still need initialize to have run before they proceed.
     */
    public void activateWithMode(ModuleMode mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        setMode(mode);
        registerRefreshTokenTask();
        setState(ModuleState.ACTIVATED);
    }

    /**
     * Forwards to the two-argument constructor and ignores the marker.
     */
    public NativeSsoModule(Context context, String moduleName, DefaultConstructorMarker marker) {
        this(context, moduleName);
    }

    /**
     * Static forwarders are used by the token lambdas. Each one checks that the callback is
     * non-null and then invokes it with the token as received.
     */
    public static final void invokeReceiveCallback(Function1 onTokenReceived, SSOAuthStateToken token) {
        Intrinsics.checkNotNullParameter(onTokenReceived, "$onTokenReceived");
        onTokenReceived.invoke(token);
    }

    public static final void invokeReceiveCallbackAlt(Function1 onTokenReceived, SSOAuthStateToken token) {
        Intrinsics.checkNotNullParameter(onTokenReceived, "$onTokenReceived");
        onTokenReceived.invoke(token);
    }

    public static final void invokeRefreshCallback(Function1 onTokenRefreshed, SSOAuthStateToken token) {
        Intrinsics.checkNotNullParameter(onTokenRefreshed, "$onTokenRefreshed");
        onTokenRefreshed.invoke(token);
    }

    public static final void invokeRefreshCallbackAlt(Function1 onTokenRefreshed, SSOAuthStateToken token) {
        Intrinsics.checkNotNullParameter(onTokenRefreshed, "$onTokenRefreshed");
        onTokenRefreshed.invoke(token);
    }

    /**
     * Static entry point that creates the shared module on first use.
     */
    public static final NativeSsoModule obtain(Context context) {
        return Companion.getOrCreate(context);
    }

    /**
     * Static entry point that returns the shared module, or null if none exists yet.
     */
    public static final NativeSsoModule findInstance() {
        return Companion.peekInstance();
    }

    /**
     * Passes the context and module name to BaseModule. The client and the activation are set up
     * later.
     */
    public NativeSsoModule(Context context, String moduleName) {
        super(context, moduleName);
    }
}
