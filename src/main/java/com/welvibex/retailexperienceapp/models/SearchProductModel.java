/*
 * Holds one product entry as Gson reads it from JSON, with a getter and setter for each field.
 * Annotated fields take the JSON key named in @SerializedName, while commercializedProduct and
 * pictureDocumentReference carry no annotation and so, under Gson's default naming, match keys
 * spelled like the fields. The nested Range type holds the product's range name and id, and the
 * nested CommercializedProduct wraps a price object.
 */
package com.welvibex.retailexperienceapp.models;

import com.welvibex.retailexperienceapp.products.model.ProductDetails;

import com.google.gson.annotations.SerializedName;

public class SearchProductModel {

    @SerializedName("commercialReference")
    private String mCommercialReference;

    /**
     * Typed as ProductDetails.CommercializedProduct from the products package, not as the class
     * nested in this file.
     */
    private ProductDetails.CommercializedProduct commercializedProduct;

    /**
     * Boxed Long, so a missing or null creditPoint key leaves null rather than zero, and a caller
     * that unboxes it must check for null first.
     */
    @SerializedName("creditPoint")
    private Long mCreditPoint;
    private String pictureDocumentReference;

    @SerializedName("range")
    private Range mRange;

    @SerializedName("shortDescription")
    private String mShortDescription;

    /**
     * Takes the top-level JSON key _id; Range has its own field bound to _id inside the range
     * object.
     */
    @SerializedName("_id")
    private String m_id;

    public String getCommercialReference() {
        return mCommercialReference;
    }

    public ProductDetails.CommercializedProduct getCommercializedProduct() {
        return commercializedProduct;
    }

    public Long getCreditPoint() {
        return mCreditPoint;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public Range getRange() {
        return mRange;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public String get_id() {
        return m_id;
    }

    public void setCommercialReference(String commercialReference) {
        mCommercialReference = commercialReference;
    }

    public void setCommercializedProduct(ProductDetails.CommercializedProduct commercializedProduct) {
        this.commercializedProduct = commercializedProduct;
    }

    public void setCreditPoint(Long creditPoint) {
        mCreditPoint = creditPoint;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.pictureDocumentReference = pictureDocumentReference;
    }

    public void setRange(SearchProductModel.Range range) {
        mRange = range;
    }

    public void setShortDescription(String shortDescription) {
        mShortDescription = shortDescription;
    }

    public void set_id(String _id) {
        m_id = _id;
    }

    /**
     * Its price field and accessors use the ProductDetails price type.
     */
    public class CommercializedProduct {

        public ProductDetails.CommercializedProduct.Price price;

        public ProductDetails.CommercializedProduct.Price getPrice() {
            return price;
        }

        public void setPrice(ProductDetails.CommercializedProduct.Price price) {
            this.price = price;
        }

        /**
         * Both currency and value are strings, so any arithmetic on value needs the caller to
         * parse it first.
         */
        public class Price {
            public String currency;
            public String value;

            public String getCurrency() {
                return currency;
            }

            public String getValue() {
                return value;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Maps the rangeName and _id keys of the nested range object.
     */
    public class Range {
        @SerializedName("rangeName")
        private String mRangeName;

        @SerializedName("_id")
        private String m_id;

        public String getRangeName() {
            return mRangeName;
        }

        public String get_id() {
            return m_id;
        }

        public void setRangeName(String rangeName) {
            mRangeName = rangeName;
        }

        public void set_id(String _id) {
            m_id = _id;
        }
    }
}
