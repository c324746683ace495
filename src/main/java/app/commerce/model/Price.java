/*
 * Holds a currency string and a nullable numeric value read from JSON, and writes both to a
 * Parcel. The currency goes through writeString, which accepts null, and the value is written as a
 * presence flag followed by the double.
 */
package app.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Price implements Parcelable{

    @SerializedName("currency")
    public String currency;

    @SerializedName("value")
    public Double value;

    public Price() {
        // Mask 3 sets both bits, so both fields become null.
        this(null,null,3,null);
    }

    public Price(String currencyValue,Double valueDouble){
        this.currency = currencyValue;
        this.value = valueDouble;
    }

    // Each bit set in the mask replaces the matching argument with null.
    public Price(String currency, Double value, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : currency, (mask & 2) != 0 ? null : value);
    }

    public final String getCurrency() {
        return currency;
    }

    public final Double getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this)
            return true;

        if(!(o instanceof Price))
            return false;

        Price price = (Price) o;

        if(!Intrinsics.areEqual(this.currency, price.currency))
            return false;

        // Double.equals is used here, so NaN values compare equal and 0.0 differs from -0.0.
        if(!Intrinsics.areEqual((Object) this.value, price.value))
            return false;

        return  true;

    }

    @Override
    public int hashCode() {
        // Combines the hashes as currencyHash * 31 + valueHash, using 0 for null; for example, a
        // null currency with a null value hashes to 0.
        return (currency == null ? 0 : currency.hashCode()) * 31 +
                (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return "Price(currency=" + currency + ", value=" +
                value + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out,"out");

        out.writeString(currency);
        if(value == null)
            out.writeInt(0);
        else {
            out.writeInt(1);
            out.writeDouble(value);
        }
    }

    public static final class PriceCreator implements Parcelable.Creator<Price> {
        @Override
        public final Price createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are read left to right: the currency string first, then the flag, then the
            // double only when the flag is nonzero.
            return new Price(parcel
                    .readString(),parcel.readInt() == 0 ? null : parcel
                    .readDouble());
        }

        @Override
        public final Price[] newArray(int size) {
            return new Price[size];
        }
    }

    /**
     * The product creator also uses this to read a price written inline.
     */
    public static final Parcelable.Creator<Price> CREATOR = new PriceCreator();

}
