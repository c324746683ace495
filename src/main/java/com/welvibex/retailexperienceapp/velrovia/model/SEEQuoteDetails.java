/*
 * Maps a building quote from JSON into a tree. The building holds sizes, each Size holds rooms,
 * each Room holds ranges, and each Range holds products with a price. Gson fills every level
 * through its SerializedName keys, and the plain getters and setters store and return the same
 * references. Only Product and the types nested in it implement Serializable. That lets a single
 * product be serialized on its own, as ProductData holds one, while the upper levels cannot be.
 */
package com.welvibex.retailexperienceapp.velrovia.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEEQuoteDetails {

    @SerializedName("building")
    private String mBuilding;
    @SerializedName("sizes")
    private List<Size> mSizes;
    @SerializedName("_id")
    private String m_id;

    public String getBuilding() {
        return mBuilding;
    }

    public List<Size> getSizes() {
        return mSizes;
    }

    public String get_id() {
        return m_id;
    }

    public void setBuilding(String building) {
        mBuilding = building;
    }

    public void setSizes(List<Size> sizes) {
        mSizes = sizes;
    }

    public void set_id(String _id) {
        m_id = _id;
    }


    /**
     * Inner (non-static) class, so an instance made in code needs an enclosing SEEQuoteDetails,
     * for example details.new Size(). The other nested types are static and need none.
     */
    public class Size {

        @SerializedName("homeType")
        private String mHomeType;
        @SerializedName("rooms")
        private List<Room> mRooms;

        public String getHomeType() {
            return mHomeType;
        }

        public List<Room> getRooms() {
            return mRooms;
        }

        public void setHomeType(String homeType) {
            mHomeType = homeType;
        }

        public void setRooms(List<Room> rooms) {
            mRooms = rooms;
        }
    }

    /**
     * Declared directly inside SEEQuoteDetails rather than inside Size, even though Size lists it,
     * so its name is SEEQuoteDetails.Room.
     */
    public static class Room {

        @SerializedName("name")
        private String mName;
        @SerializedName("ranges")
        private List<Range> mRanges;
        @SerializedName("_id")
        private String m_id;

        public String getName() {
            return mName;
        }

        public List<Range> getRanges() {
            return mRanges;
        }

        public String get_id() {
            return m_id;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setRanges(List<Range> ranges) {
            mRanges = ranges;
        }

        public void set_id(String _id) {
            m_id = _id;
        }

        /**
         * Static class nested in Room, so its full name is SEEQuoteDetails.Room.Range.
         */
        public static class Range {

            @SerializedName("products")
            private List<Product> mProducts;
            /**
             * Maps the "range" key to another Range, so a range can contain a range of its own
             * type. That nested range may carry its own products and range in turn. The chain ends
             * wherever the JSON omits the key, which leaves this field null.
             */
            @SerializedName("range")
            private Range mRange;
            /**
             * Boxed Long, so it is null when the key is absent. By contrast, the primitive rangeId
             * in SEEQuoteRanges falls back to 0.
             */
            @SerializedName("rangeId")
            private Long rangeId;
            @SerializedName("rangeName")
            private String mRangeName;
            @SerializedName("_id")
            private String m_id;

            public List<Product> getProducts() {
                return mProducts;
            }

            public Range getRange() {
                return mRange;
            }

            public Long getRangeId() {
                return rangeId;
            }

            public String getRangeName() {
                return mRangeName;
            }

            public String get_id() {
                return m_id;
            }

            public void setProducts(List<Product> products) {
                mProducts = products;
            }

            public void setRange(Range range) {
                mRange = range;
            }

            public void setRangeId(Long rangeId) {
                this.rangeId = rangeId;
            }

            public void setRangeName(String rangeName) {
                mRangeName = rangeName;
            }

            public void set_id(String _id) {
                m_id = _id;
            }

            /**
             * Serializable, as are CommercializedProduct and price beneath it, because writing a
             * Product also writes those fields.
             */
            public static class Product implements Serializable {

                @SerializedName("commercializedProduct")
                private CommercializedProduct commercializedProduct;
                /**
                 * Filled from the "commercialReference" key, so getTitle returns that reference
                 * string.
                 */
                @SerializedName("commercialReference")
                private String title;
                /**
                 * Maps the "product" key to another Product, so one product can wrap a nested
                 * product of the same type, to whatever depth the JSON gives.
                 */
                @SerializedName("product")
                private Product mProduct;
                /**
                 * Boxed Long, and null when the key is absent. It is separate from ProductData's
                 * Integer quantity.
                 */
                @SerializedName("quantity")
                private Long mQuantity;
                @SerializedName("shortDescription")
                private String mShortDescription;
                @SerializedName("_id")
                private String m_id;
                /**
                 * These three fields have no SerializedName. The serialization library does not map them
                 * by name, so they are set in code.
                 */
                private String mRangeName;
                /**
                 * These names match DBProduct's productRefNo and pictureDocumentReference, and the
                 * range name matches its productRangeName.
                 */
                private String productRefNo;
                private String pictureDocumentReference;

                public CommercializedProduct getCommercializedProduct() {
                    return commercializedProduct;
                }

                public String getPictureDocumentReference() {
                    return pictureDocumentReference;
                }

                public Product getProduct() {
                    return mProduct;
                }

                public String getProductRefNo() {
                    return productRefNo;
                }

                public Long getQuantity() {
                    return mQuantity;
                }

                public String getRangeName() {
                    return mRangeName;
                }

                public String getShortDescription() {
                    return mShortDescription;
                }

                public String getTitle() {
                    return title;
                }

                public String get_id() {
                    return m_id;
                }

                public void setCommercializedProduct(CommercializedProduct commercializedProduct) {
                    this.commercializedProduct = commercializedProduct;
                }

                public void setPictureDocumentReference(String pictureDocumentReference) {
                    this.pictureDocumentReference = pictureDocumentReference;
                }

                public void setProduct(Product product) {
                    mProduct = product;
                }

                public void setProductRefNo(String productRefNo) {
                    this.productRefNo = productRefNo;
                }

                public void setQuantity(Long quantity) {
                    mQuantity = quantity;
                }

                public void setRangeName(String rangeName) {
                    mRangeName = rangeName;
                }

                public void setShortDescription(String shortDescription) {
                    mShortDescription = shortDescription;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void set_id(String _id) {
                    m_id = _id;
                }

                /**
                 * Carries only the price, which can be reached both through the public field and
                 * through getPrice and setPrice.
                 */
                public static class CommercializedProduct implements Serializable {

                    @SerializedName("price")
                    public price price;

                    public SEEQuoteDetails.Room.Range.Product.CommercializedProduct.price getPrice() {
                        return price;
                    }

                    public void setPrice(SEEQuoteDetails.Room.Range.Product.CommercializedProduct.price price) {
                        this.price = price;
                    }

                    /**
                     * The class name is lowercase and is the same as the name of the field that
                     * holds it in CommercializedProduct. Both currency and value are kept as
                     * strings, so a caller must parse value before any arithmetic.
                     */
                    public static class price implements Serializable {

                        @SerializedName("currency")
                        private String currency;
                        @SerializedName("value")
                        private String value;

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
            }
        }
    }
}
