/*
 * Holds one product entry read from JSON through the Gson key names, and moves it between Android
 * components by writing each field to a Parcel in a fixed order that the nested creator reads back
 * in the same order. A nullable boxed field is written as a 0 or 1 presence flag, followed by its
 * value only when the flag is 1. Strings go straight through writeString, and the primitive
 * quantity is written with no flag. The nested product, and through it its price, are flattened
 * into the same parcel by their own writeToParcel, so this layout depends on theirs. Equality and
 * hashing cover all ten fields.
 */
package app.commerce.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AwsListData implements Parcelable {

    @SerializedName("commercializedProduct")
    public CommercializedProduct commercializedProduct;

    @SerializedName("pictureDocumentReference")
    public String pictureDocumentReference;

    @SerializedName("rewardPoint")
    public Integer rewardPoint;

    /**
     * The JSON key _id is stored here, and toString labels it Id.
     */
    @SerializedName("_id")
    public String objectId;

    @SerializedName("shortDescription")
    public String shortDescription;

    /**
     * Null means the key was absent or null, and such a value is written to the parcel as a single
     * 0 flag.
     */
    @SerializedName("parentNodeOid")
    public Double parentNodeOid;

    @SerializedName("commercialReference")
    public String commercialReference;

    @SerializedName("availableOnEshop")
    public Boolean availableOnEshop;

    @SerializedName("stock")
    public Integer stock;

    /**
     * This is the only primitive field, so it defaults to 0 rather than null and needs no presence
     * flag; setQuantity is the only setter in the class.
     */
    @SerializedName("quantity")
    public int quantity;

    public AwsListData() {
        // Mask 1023 is 0x3FF, which covers all ten low bits, so every field takes its default. The
        // product becomes a CommercializedProduct whose Price has a null currency and value,
        // quantity becomes 0, and every other field is null.
        this(null, null, null,null,null,null, null, null, null, 0,1023,null);
    }

    public AwsListData(CommercializedProduct commercializedProduct,
                       String pictureDocumentReference,
                       Integer rewardPoint, String objectId, String shortDescription,
                       Double parentNodeOid, String commercialReference, Boolean availableOnEshop,
                       Integer stock, int quantity) {
        this.commercializedProduct = commercializedProduct;
        this.pictureDocumentReference = pictureDocumentReference;
        this.rewardPoint = rewardPoint;

        this.objectId = objectId;
        this.shortDescription = shortDescription;
        this.parentNodeOid = parentNodeOid;
        this.commercialReference = commercialReference;
        this.availableOnEshop = availableOnEshop;
        this.stock = stock;
        this.quantity = quantity;
    }

    // Each bit set in the mask replaces the matching argument with its default value.
    public AwsListData(CommercializedProduct commercializedProduct, String pictureDocumentReference,
                       Integer rewardPoint, String objectId, String shortDescription, Double parentNodeOid,
                       String commercialReference, Boolean availableOnEshop, Integer stock, int quantity,
                       int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x201 with quantity 5 gives a fresh default product and quantity 0. The
        // bits 0x2 to 0x100 are unset, so the other arguments are kept as passed. The marker
        // argument is never read.
        this((mask & 1) != 0 ? new CommercializedProduct(null, 1, null) : commercializedProduct,
                (mask & 2) != 0 ? null : pictureDocumentReference, (mask & 4) != 0 ? null : rewardPoint,
                (mask & 8) != 0 ? null : objectId, (mask & 0x10) != 0 ? null : shortDescription,
                (mask & 0x20) != 0 ? null : parentNodeOid, (mask & 0x40) != 0 ? null : commercialReference,
                (mask & 0x80) != 0 ? null : availableOnEshop, (mask & 0x100) != 0 ? null : stock,
                (mask & 0x200) != 0 ? 0 : quantity);
    }

    public final String getCommercialReference() {
        return commercialReference;
    }

    public final CommercializedProduct getCommercializedProduct() {
        return commercializedProduct;
    }

    public final String getObjectId() {
        return objectId;
    }

    public final String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public final int getQuantity() {
        return quantity;
    }

    public final String getShortDescription() {
        return shortDescription;
    }

    public final void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        // The labels differ from the field names in two places: objectId prints as Id and quantity
        // prints as quantityAdded.
        return "AWSListData(commercializedProduct=" +
                commercializedProduct +
                ", pictureDocumentReference=" +
                pictureDocumentReference +
                ", rewardPoint=" +
                rewardPoint +
                ", Id=" +
                objectId +
                ", shortDescription=" +
                shortDescription +
                ", parentNodeOid=" +
                parentNodeOid +
                ", commercialReference=" +
                commercialReference +
                ", availableOnEshop=" +
                availableOnEshop +
                ", stock=" +
                stock +
                ", quantityAdded=" +
                quantity+ ")";
    }

    @Override
    public boolean equals(Object o) {
        if(o == this)
            return true;

        if(!(o instanceof AwsListData))
            return false;

        AwsListData awsListData = (AwsListData) o;

        // Intrinsics.areEqual is a null-safe equals, so two null fields count as equal but a null
        // against a non-null does not. Fields are compared in declaration order, and the first
        // difference returns false.
        if(!Intrinsics.areEqual(this.commercializedProduct, awsListData.commercializedProduct))
            return false;

        if(!Intrinsics.areEqual(this.pictureDocumentReference, awsListData.pictureDocumentReference))
            return false;

        if(!Intrinsics.areEqual((this.rewardPoint), awsListData.rewardPoint))
            return false;

        if(!Intrinsics.areEqual(this.objectId, awsListData.objectId))
            return false;

        if(!Intrinsics.areEqual(this.shortDescription, awsListData.shortDescription))
            return false;

        // Double.equals treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if(!Intrinsics.areEqual((Object) (this.parentNodeOid), awsListData.parentNodeOid))
            return false;

        if(!Intrinsics.areEqual(this.commercialReference, awsListData.commercialReference))
            return false;

        if(!Intrinsics.areEqual(this.availableOnEshop, awsListData.availableOnEshop))
            return false;

        if(!Intrinsics.areEqual(this.stock, awsListData.stock))
            return false;

        if(!(this.quantity == awsListData.quantity))
            return false;
        return  true;
    }

    @Override
    public int hashCode() {
        // Folds each field's hash as h = h * 31 + fieldHash over the same ten fields that equals
        // checks, using 0 for null, so equal objects hash equal. Int overflow simply wraps.
        return ((((((((((((((((((commercializedProduct == null ? 0 :
                commercializedProduct.hashCode()) * 31) +
                (pictureDocumentReference == null ? 0 :
                        pictureDocumentReference.hashCode())) * 31) +
                (rewardPoint == null ? 0 :
                        rewardPoint.hashCode())) * 31) +
                (objectId == null ? 0 :
                        objectId.hashCode())) * 31) +
                (shortDescription == null ? 0 :
                        shortDescription.hashCode())) * 31) +
                (parentNodeOid == null ? 0 :
                        parentNodeOid.hashCode())) * 31) +
                (commercialReference == null ? 0 :
                        commercialReference.hashCode())) * 31) +
                (availableOnEshop == null ? 0 :
                        availableOnEshop.hashCode())) * 31) +
                (stock == null ? 0 :
                        stock.hashCode())) * 31) +
                quantity;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // This is the presence flag for the nested product. Its fields follow inline rather than
        // as a separately tagged Parcelable, so the reader must call the product creator directly.
        if (commercializedProduct == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            commercializedProduct.writeToParcel(out, flags);
        }
        out.writeString(pictureDocumentReference);
        if (rewardPoint == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(rewardPoint);
        }
        out.writeString(objectId);
        out.writeString(shortDescription);
        if (parentNodeOid == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(parentNodeOid);
        }
        out.writeString(commercialReference);
        if (availableOnEshop == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            // After its presence flag, the Boolean is written as an int: 1 for true and 0 for
            // false.
            out.writeInt(availableOnEshop ? 1 : 0);
        }
        if (stock == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(stock);
        }
        // Quantity is written last and unconditionally, so the reader takes the final int as
        // quantity.
        out.writeInt(quantity);
    }

    public static final class ListDataCreator implements Parcelable.Creator<AwsListData> {
        @Override
        public final AwsListData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates constructor arguments left to right, so these reads happen in exactly
            // the order writeToParcel wrote them. Each ternary reads the flag and reads a value
            // only when the flag is nonzero. Example: a null rewardPoint was written as a single
            // 0, so the next read is the objectId string.
            return new AwsListData(parcel.readInt() == 0 ? null : CommercializedProduct.CREATOR.createFromParcel(parcel), parcel
                    .readString(), parcel.readInt() == 0 ? null : (parcel.readInt()), parcel.readString(), parcel.readString(), parcel.readInt() == 0 ? null : (parcel.readDouble()), parcel.readString(), parcel.readInt() == 0 ? null : (parcel.readInt() != 0), parcel.readInt() == 0 ? null : (parcel.readInt()), parcel.readInt());
        }

        @Override
        public final AwsListData[] newArray(int size) {
            return new AwsListData[size];
        }

    }

    /**
     * Android looks up this static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<AwsListData> CREATOR = new ListDataCreator();
}
