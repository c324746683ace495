/*
 * Wraps a list of product entries together with a tax note and an add-to-cart flag, where the list
 * is read from JSON under the key data, and carries them through a Parcel. The parcel holds the
 * tax string, the flag with its presence marker, the list length, and then each entry written
 * inline by its own writeToParcel. The creator reads them back in that same order.
 */
package app.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class AwsRecommendedData implements Parcelable {

    @SerializedName("taxInfo")
    public String taxInfo;

    @SerializedName("addToCart")
    public Boolean addToCart;

    @SerializedName("data")
    public ArrayList<AwsListData> items;

    public AwsRecommendedData() {
        // Mask 7 sets all three bits, so taxInfo is null, addToCart is Boolean.FALSE rather than
        // null, and items is a new empty list.
        this(null, null, null, 7, null);
    }

    public AwsRecommendedData(String taxInfo, Boolean addToCart, ArrayList<AwsListData> items) {
        // Throws on a null list, so an instance built through this constructor has a non-null
        // items list, which hashCode and writeToParcel dereference without checks.
        Intrinsics.checkNotNullParameter(items, "data");

        this.taxInfo = taxInfo;
        this.addToCart = addToCart;
        this.items = items;
    }

    // Each bit set in the mask replaces the matching argument with its default value.
    public AwsRecommendedData(String taxInfo, Boolean addToCart, ArrayList items, int mask,
            DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : taxInfo, (mask & 2) != 0 ? Boolean.FALSE : addToCart,
                (mask & 4) != 0 ? new ArrayList() : items);
    }

    public final Boolean getAddToCart() {
        return addToCart;
    }

    public final ArrayList<AwsListData> getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this)
            return true;

        if(!(o instanceof AwsRecommendedData))
            return false;

        AwsRecommendedData awsRecommendedData = (AwsRecommendedData) o;

        if(!Intrinsics.areEqual(this.taxInfo, awsRecommendedData.taxInfo))
            return false;

        if(!Intrinsics.areEqual(this.addToCart, awsRecommendedData.addToCart))
            return false;

        // ArrayList equality compares sizes and then each element in order with its equals, so the
        // same entries in a different order are not equal.
        if(!Intrinsics.areEqual((this.items), awsRecommendedData.items))
            return false;

        return  true;

    }

    @Override
    public int hashCode() {
        return ((((taxInfo == null ? 0 : taxInfo.hashCode()) * 31)
                + (addToCart == null ? 0 : addToCart.hashCode())) * 31)
                + items.hashCode();
    }

    @Override
    public String toString() {
        return  "AWSRecommendedData(taxInfo=" +
                taxInfo +
                ", addToCart=" +
                addToCart +
                ", data=" +
                items +
                ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out,"out");

        out.writeString(taxInfo);
        if (addToCart == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(addToCart ? 1 : 0);
        }
        // The length goes first so the reader knows how many entries to read; an empty list writes
        // just 0 and no entries.
        out.writeInt(items.size());

        Iterator<AwsListData> iterator = items.iterator();

        while (iterator.hasNext())
            ((AwsListData) iterator.next()).writeToParcel(out,flags);

    }

    public static final class RecommendedDataCreator implements Parcelable.Creator<AwsRecommendedData> {
        @Override
        public final AwsRecommendedData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            String taxInfo = parcel.readString();
            Boolean addToCart = parcel.readInt() == 0 ? null : parcel.readInt() != 0;
            int len = parcel.readInt();

            // The list is presized to the written length, and each entry is rebuilt by calling the
            // entry creator directly, matching the inline write.
            ArrayList<AwsListData> items = new ArrayList<>(len);

            for(int i = 0; i != len; ++i)
                items.add(AwsListData.CREATOR.createFromParcel(parcel));

            return new AwsRecommendedData(taxInfo,addToCart,items);
        }

        @Override
        public final AwsRecommendedData[] newArray(int size) {
            return new AwsRecommendedData[size];
        }
    }

    public static final Parcelable.Creator<AwsRecommendedData> CREATOR = new RecommendedDataCreator();

}
