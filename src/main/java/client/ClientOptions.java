/*
 * Immutable scanner client settings made of a mode, an enabled flag and an executor. Instances
 * come only from Builder, because the constructor is private. Two options are equal when all three
 * values match, with executors compared by equals and null matching null. hashCode uses the same
 * three values, so it stays consistent with equals.
 */
package client;

import com.google.android.gms.common.internal.Objects;

import java.util.concurrent.Executor;

public class ClientOptions {
    public final int mode;
    public final boolean enabled;
    public final Executor executor;

    private ClientOptions(int mode, boolean enabled, Executor executor) {
        this.mode = mode;
        this.enabled = enabled;
        this.executor = executor;
    }

    public final int getMode() {
        return this.mode;
    }

    public final Executor getExecutor() {
        return this.executor;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object input) {
        if (input == this) {
            return true;
        } else if (!(input instanceof ClientOptions)) {
            return false;
        } else {
            ClientOptions options = (ClientOptions) input;
            return this.mode == options.mode && this.enabled == options.enabled && Objects.equal(this.executor, options.executor);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{this.mode, this.enabled, this.executor});
    }

    public static class Builder {
        /**
         * Fields left unset build to mode 0, enabled false and a null executor.
         */
        public int mode = 0;
        public boolean enabled;
        public Executor executor;

        public ClientOptions build() {
            return new ClientOptions(this.mode, this.enabled, this.executor);
        }
    }
}
