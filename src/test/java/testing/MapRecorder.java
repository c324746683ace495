package testing;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzar;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Google Maps can't draw here (no Play services). A SupportMapFragment under the shadow below hands
 * the app a GoogleMap whose delegate (the Play services side of the real map) only records what
 * the app gives it: the markers' options and the marker click listener. A test uses it with
 * {@code @Config(shadows = MapRecorder.ShadowSupportMapFragment.class,
 * instrumentedPackages = "com.google.android.gms.maps")}.
 */
public final class MapRecorder {

    /**
     * The last recorder made. The shadow below reads it, so a test makes a MapRecorder before the
     * map fragment asks for its map.
     */
    public static MapRecorder current;

    public final List<MarkerOptions> markers = new ArrayList<>();
    public final GoogleMap map;
    private zzar markerClickListener;

    public MapRecorder() {
        // Gives both factories do-nothing delegates, so the app's marker icons and camera updates
        // need no Play services.
        BitmapDescriptorFactory.zza(recorder(zze.class, null));
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate.class, null));
        // Only addMarker and setOnMarkerClickListener are recorded. Returning null falls through
        // to recorder's defaults, so addMarker still hands back a do-nothing object if its return
        // type is an interface.
        map = new GoogleMap(recorder(IGoogleMapDelegate.class, (method, args) -> {
            if (method.getName().equals("addMarker")) {
                markers.add((MarkerOptions) args[0]);
            } else if (method.getName().equals("setOnMarkerClickListener")) {
                markerClickListener = (zzar) args[0];
            }
            return null;
        }));
        // Set last, once the map exists, so the shadow never sees a half-built recorder.
        current = this;
    }

    /** The user taps the marker made from these options; true when the app handled the tap. */
    public boolean tap(MarkerOptions options) throws Exception {
        // Needs the app to have set a marker click listener, or this throws NullPointerException.
        // The tapped marker answers only getTitle and getSnippet, from the options.
        return markerClickListener.zza(recorder(zzt.class, (method, args) ->
                method.getName().equals("getTitle") ? options.getTitle()
                        : method.getName().equals("getSnippet") ? options.getSnippet() : null));
    }

    /** An object of the interface that answers with the given function, else with a default. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, BiFunction<Method, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals and hashCode go by identity, and toString gives the interface name, so these
            // objects behave in sets and maps.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            Object value = answer == null ? null : answer.apply(method, args);
            Class<?> returns = method.getReturnType();
            // A non-null answer is passed on as is, and void methods get null.
            if (value != null || returns == void.class) return value;
            // A proxy returning null for a primitive return type throws NullPointerException, so
            // each primitive gets a boxed zero or false.
            if (returns == boolean.class) return false;
            if (returns == int.class) return 0;
            if (returns == float.class) return 0f;
            if (returns == long.class) return 0L;
            if (returns == double.class) return 0d;
            // An interface return type gets a nested do-nothing object, so chained calls keep
            // working. Any other class gets null.
            return returns.isInterface() ? recorder(returns, null) : null;
        });
    }

    /** getMapAsync answers at once with the recorder's map. */
    @Implements(SupportMapFragment.class)
    public static class ShadowSupportMapFragment {
        @Implementation
        public void getMapAsync(OnMapReadyCallback callback) {
            // Answers at once, on the caller's thread. current must already be set.
            callback.onMapReady(current.map);
        }
    }
}
