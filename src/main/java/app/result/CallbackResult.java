/*
 * Represents how a callback ended, as success, failure or cancellation, each carrying an optional
 * message. Each variant compares by type and message, so equal messages in different variants are
 * not equal, and a null message hashes to 0. Subclasses reach the base through the marker
 * constructor with a null argument.
 */
package app.result;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class CallbackResult {
    public CallbackResult() {
    }

    /**
     * The marker only selects this constructor and is ignored.
     */
    public CallbackResult(DefaultConstructorMarker marker) {
        this();
    }


    public static final class OnSuccess extends CallbackResult {
        public final String msg;

        public OnSuccess(String msg) {
            super((DefaultConstructorMarker) null);
            this.msg = msg;
        }

        public final String getMsg() {
            return this.msg;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnSuccess)) {
                return false;
            }
            // Null-safe comparison, so two successes with null messages are equal.
            if (!Intrinsics.areEqual(this.msg, ((OnSuccess) other).msg)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.msg == null ? 0 : this.msg.hashCode();
        }

        @Override
        public String toString() {
            return "OnSuccess(msg=" + this.msg + ")";
        }
    }


    /**
     * Same shape as OnSuccess; only the distinct class tells a failure apart from a success.
     */
    public static final class OnFailure extends CallbackResult {
        public final String msg;

        public OnFailure(String msg) {
            super((DefaultConstructorMarker) null);
            this.msg = msg;
        }

        public final String getMsg() {
            return this.msg;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnFailure)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.msg, ((OnFailure) other).msg)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.msg == null ? 0 : this.msg.hashCode();
        }

        @Override
        public String toString() {
            return "OnFailure(msg=" + this.msg + ")";
        }

    }

    public static final class OnCancel extends CallbackResult {
        /**
         * Unlike the other two variants there is no getter, so the message is read through this
         * public field.
         */
        public final String msg;

        public OnCancel(String msg) {
            super((DefaultConstructorMarker) null);
            this.msg = msg;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnCancel)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.msg, ((OnCancel) other).msg)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.msg == null ? 0 : this.msg.hashCode();
        }

        @Override
        public String toString() {
            // The printed form names the variant, so log output shows which outcome occurred along
            // with its message.
            return "OnCancel(msg=" + this.msg + ")";
        }
    }

}
