/*
 * Models the outcome of an API call as one of four immutable variants with value-based equals,
 * hashCode and toString. The variants are a typed success value, a failure with a network flag,
 * optional code and message, a shared empty result, and an untyped success tagged with the API
 * name. Every variant calls the marker constructor with null, which only delegates to the
 * no-argument one.
 */
package app.result;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ApiResult<T> {


    public static final class ResponseSuccess<T> extends ApiResult<T> {

        /**
         * May be null; equals and hashCode then treat it as a plain value, with a hash of 0.
         */
        public final T value;

        public ResponseSuccess(T value) {
            super((DefaultConstructorMarker) null);
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ResponseSuccess)) {
                return false;
            }
            // Intrinsics.areEqual is null-safe, so two successes that both hold null are equal.
            if (!Intrinsics.areEqual(this.value, ((ResponseSuccess) other).value)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.value == null ? 0 : this.value.hashCode();
        }

        @Override
        public String toString() {
            return "ResponseSuccess(value=" + this.value + ")";
        }
    }

    public ApiResult() {
    }

    /**
     * The marker argument carries no data and is ignored; it only gives subclasses a distinct
     * constructor to call.
     */
    public ApiResult(DefaultConstructorMarker marker) {
        this();
    }


    /**
     * Extends the raw ApiResult type, so a failure can be assigned where any ApiResult<T> is
     * expected, through an unchecked conversion.
     */
    public static final class ResponseFailure extends ApiResult {
        /**
         * Boxed, so a failure may carry no code at all.
         */
        public final Integer errorCode;
        public final boolean networkError;
        public final String msg;

        public ResponseFailure(boolean networkError, Integer errorCode, String msg) {
            super((DefaultConstructorMarker) null);
            this.networkError = networkError;
            this.errorCode = errorCode;
            this.msg = msg;
        }

        public final String getMsg() {
            return this.msg;
        }

        public final boolean isNetworkError() {
            return this.networkError;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ResponseFailure)) {
                return false;
            }
            if (this.networkError != ((ResponseFailure) other).networkError) {
                return false;
            }
            if (!Intrinsics.areEqual(this.errorCode, ((ResponseFailure) other).errorCode)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.msg, ((ResponseFailure) other).msg)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the three fields with multiplier 31, null counting as 0; e.g. network error
            // true, code 404 and no message give (1*31+404)*31 = 13485.
            return ((((this.networkError ? 1 : 0) * 31) + (this.errorCode == null ? 0 : this.errorCode.hashCode())) * 31) + (this.msg == null ? 0 : this.msg.hashCode());
        }

        @Override
        public String toString() {
            return "ResponseFailure(isNetworkError=" + this.networkError + ", errorCode=" + this.errorCode + ", msg=" + this.msg + ")";
        }
    }

    public static final class ResponseEmpty extends ApiResult {
        /**
         * A shared instance. This variant does not override equals, so two ResponseEmpty objects
         * are equal only when they are the same object.
         */
        public static final ResponseEmpty INSTANCE = new ResponseEmpty();

        public ResponseEmpty() {
            super((DefaultConstructorMarker) null);
        }
    }

    /**
     * Holds an untyped response together with the name of the API that produced it.
     */
    public static final class ResponseSuccessWithApiName extends ApiResult {

        public final String apiName;

        public final Object response;

        public final Object getResponse() {
            return this.response;
        }

        public final String getApiName() {
            return this.apiName;
        }

        public ResponseSuccessWithApiName(String typeAPI, Object responseSuccess) {
            super((DefaultConstructorMarker) null);
            this.apiName = typeAPI;
            this.response = responseSuccess;
        }


        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ResponseSuccessWithApiName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.apiName, ((ResponseSuccessWithApiName) other).apiName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.response, ((ResponseSuccessWithApiName) other).response)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (this.apiName.hashCode() * 31) + this.response.hashCode();
        }

        @Override
        public String toString() {
            // The printed text labels the fields typeAPI and responseSuccess, the constructor's
            // parameter names, rather than the field names.
            return "ResponseSuccessWithAPIName(typeAPI=" + this.apiName + ", responseSuccess=" + this.response + ")";
        }
    }

}
