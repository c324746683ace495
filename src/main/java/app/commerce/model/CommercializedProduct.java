/*
 * Holds the nullable price of a product, read from JSON under the key price, and writes it to a
 * Parcel as a presence flag followed by the price's own fields inline.
 */
package app.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommercializedProduct implements Parcelable {

    @SerializedName("price")
    public Price price;

    public CommercializedProduct() {
        // Mask 1 means the default price applies, so the no-argument form gets a Price with a null
        // currency and value instead of a null price.
        this(null,1,null);
    }

    public CommercializedProduct(Price priceValue){
        this.price = priceValue;
    }

    // Bit 1 of the mask replaces the price with an empty one.
    public CommercializedProduct(Price price, int mask, DefaultConstructorMarker constructorMarker) {
        this((mask & 1) != 0 ? new Price(null,null,3,null) : price);
    }

    public final Price getPrice() {
        return price;
    }

    @Override
    public boolean equals(Object o) {
        if(o  == this)
            return true;

        if(!(o instanceof CommercializedProduct))
            return false;

        CommercializedProduct commercializedProduct = (CommercializedProduct) o;

        // The comparison is null-safe, so two products with null prices are equal, and hashCode
        // returns 0 in that case to match.
        if(!Intrinsics.areEqual(this.price, commercializedProduct.price))
            return false;

        return true;

    }

    @Override
    public int hashCode() {
        return price == null ? 0 : price.hashCode();
    }

    @Override
    public String toString() {
        return "CommercializedProduct(price=" + price + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out,"out");
        // A null price takes one int in the parcel; otherwise, after the 1, the Price writes its
        // currency string and its flagged value.
        if(this.price == null) {
            out.writeInt(0);
        }else {
            out.writeInt(1);
            price.writeToParcel(out, flags);
        }
    }

    public static final class CommercializedProductCreator implements Parcelable.Creator<CommercializedProduct> {
        @Override
        public final CommercializedProduct createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the flag and, only when it is nonzero, the price fields that follow; a 0 flag
            // yields a null price.
            return new CommercializedProduct(parcel.readInt() == 0 ? null : Price.CREATOR.createFromParcel(parcel));
        }

        @Override
        public final CommercializedProduct[] newArray(int size) {
            return new CommercializedProduct[size];
        }
    }

    public static final Parcelable.Creator<CommercializedProduct> CREATOR = new CommercializedProductCreator();

}
