/*
 * Carries one invoice record as Gson maps it from JSON: seller parties, location strings, product
 * family lines, scanned QR codes, amounts and verification status. It is Serializable so a whole
 * record can be passed as one object, which needs every nested type it holds to be serializable
 * too. Two static helpers turn amounts into display text. One formats a double with the default
 * locale's currency pattern and either the INR symbol or, for Thai locales, the local one; the
 * other puts the app's configured currency symbol before a BigDecimal's plain text. The nested
 * types hold the uploader's contact details and per-code data that reuse SEScanProductModel's
 * Node, Product and Range.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import com.welvibex.retailexperienceapp.application.SERetailApp;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

public class SEInvoiceDetailsModel implements Serializable {
    @SerializedName("status")
    private String status;
    @SerializedName("verificationNote")
    private String verificationNote;
    @SerializedName("invoiceId")
    private String invoiceId;
    /**
     * Full QR-code objects from the "qrcodes" key, kept apart from the plain strings under
     * "qrcodesData" held in mQrcodes; the two lists are read independently and may differ in
     * presence and size.
     */
    @SerializedName("qrcodes")
    private List<QRCodes> qrcodes;
    @SerializedName("invoice")
    private String mInvoice;
    /**
     * Amounts are BigDecimal so Gson parses the JSON number exactly, keeping its decimal digits
     * without passing through a double; a missing key leaves the field null rather than zero.
     */
    @SerializedName("verifiedAmount")
    private BigDecimal mVerifiedAmount;
    @SerializedName("purchaseDate")
    private String mPurchaseDate;
    @SerializedName("amount")
    private BigDecimal mAmount;
    /**
     * The same SESellerModel type describes the distributor, the retailer and the offline
     * retailer; which role a seller plays is known only from the field it sits in.
     */
    @SerializedName("distributor")
    private SESellerModel mDistributor;
    @SerializedName("created")
    private String mCreated;
    @SerializedName("invoices")
    private List<String> mInvoices;
    /**
     * Product family lines with per-family amounts, reached through getProductFamily and
     * setProductFamily, which follow the JSON key rather than this field's name.
     */
    @SerializedName("productFamily")
    private List<SEProductDetailModel> productDetailModels;
    @SerializedName("qrcodesData")
    private List<String> mQrcodes;
    @SerializedName("retailer")
    private SESellerModel mRetailer;
    @SerializedName("user")
    private String mUser;
    /**
     * Boxed Long, so an absent "__v" key stays null instead of becoming zero.
     */
    @SerializedName("__v")
    private Long m_V;
    @SerializedName("_id")
    private String m_id;
    @SerializedName("uploadedAgainst")
    private uploadedAgainst uploadedAgainst;
    /**
     * Location is stored here as bare strings, while SECountryModel, SEStateModel and SECityModel
     * pair each name with an identifier; nothing in this class links the two.
     */
    @SerializedName("country")
    private String mCountry;
    @SerializedName("state")
    private String mState;
    @SerializedName("city")
    private String mCity;
    @SerializedName("offlineRetailer")
    private SESellerModel mofflineRetailer;
    @SerializedName("site")
    private Site siteModel;
    /**
     * The site id and the site object come from separate keys and are not checked against each
     * other.
     */
    @SerializedName("siteId")
    private String siteId;
    @SerializedName("comment")
    private String comment;

    /**
     * Formats with the default locale's currency pattern, keeping that locale's grouping, decimal
     * mark and fraction digits, and swaps in only the symbol. For example, under a US English
     * default, 1234.5 becomes the chosen symbol followed by 1,234.50.
     */
    public static String getFormattedCurrencyString(double amount) {
        NumberFormat numberFormatWithCurrency = NumberFormat.getCurrencyInstance();
        // The code is fixed here and does not read the app's configured currency code, unlike the
        // BigDecimal variant below.
        String currencyCode = "INR";
        Currency currency = Currency.getInstance(currencyCode);
        // Only the default locale's country is compared; any other country, including an empty
        // one, keeps the INR symbol.
        if (Locale.getDefault() != null && Locale.getDefault().getCountry() != null && Locale.getDefault().getCountry().equals("TH")) {
            // Thai locale uses its own currency
            currency = Currency.getInstance(Locale.getDefault());
        }
        // getSymbol is localized for the default locale, so the same currency may print as a sign
        // or as its code depending on the device.
        String currencySymbol = currency.getSymbol();
        // The cast relies on getCurrencyInstance returning a DecimalFormat; any other NumberFormat
        // subclass would throw ClassCastException here.
        DecimalFormat decimalFormat = (DecimalFormat) numberFormatWithCurrency;
        // getDecimalFormatSymbols returns a copy, so the new symbol takes effect only once the
        // symbols are set back on the format two lines below.
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setCurrencySymbol(currencySymbol);
        decimalFormat.setDecimalFormatSymbols(symbols);
        // numberFormatWithCurrency and decimalFormat are the same object, so formatting through
        // either picks up the replaced symbol.
        return numberFormatWithCurrency.format(amount);
    }

    /**
     * Builds the text by placing the symbol for the app's configured currency code directly before
     * BigDecimal.toString, with no grouping, rounding or locale pattern: 1234.50 gives the symbol
     * then 1234.50, and a null amount gives the symbol then the text null. Currency.getInstance
     * throws if the configured code is null or not a valid ISO 4217 code.
     */
    public static String getFormattedCurrencyStringWithBigDecimal(BigDecimal amount) {
        NumberFormat numberFormatWithCurrency = NumberFormat.getCurrencyInstance();
        String currencyCode = SERetailApp.getInstance().getCurrencyCode();
        Currency currency = Currency.getInstance(currencyCode);
        String currencySymbol = currency.getSymbol();
        return currencySymbol + amount;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getCity() {
        return mCity;
    }

    public String getComment() {
        return comment;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCreated() {
        return mCreated;
    }

    public SESellerModel getDistributor() {
        return mDistributor;
    }

    public String getInvoice() {
        return mInvoice;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public List<String> getInvoices() {
        return mInvoices;
    }

    public SESellerModel getOfflineRetailer() {
        return mofflineRetailer;
    }

    public List<SEProductDetailModel> getProductFamily() {
        return productDetailModels;
    }

    public String getPurchaseDate() {
        return mPurchaseDate;
    }

    public List<QRCodes> getQrcodes() {
        return qrcodes;
    }

    public SESellerModel getRetailer() {
        return mRetailer;
    }

    public String getSiteId() {
        return siteId;
    }

    public Site getSiteModel() {
        return siteModel;
    }

    public String getState() {
        return mState;
    }

    public String getStatus() {
        return status;
    }

    public uploadedAgainst getUploadedAgainst() {
        return uploadedAgainst;
    }

    public String getUser() {
        return mUser;
    }

    public String getVerificationNote() {
        return verificationNote;
    }

    public BigDecimal getVerifiedAmount() {
        return mVerifiedAmount;
    }

    public Long get_V() {
        return m_V;
    }

    public String get_id() {
        return m_id;
    }

    /**
     * Returns the string list from "qrcodesData"; getQrcodes returns the QRCodes objects instead.
     */
    public List<String> getmQrcodes() {
        return mQrcodes;
    }

    public void setAmount(BigDecimal amount) {
        this.mAmount = amount;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setCreated(String created) {
        this.mCreated = created;
    }

    public void setDistributor(SESellerModel distributor) {
        this.mDistributor = distributor;
    }

    public void setInvoice(String invoice) {
        this.mInvoice = invoice;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoices(List<String> invoices) {
        this.mInvoices = invoices;
    }

    public void setOfflineRetailer(SESellerModel offlineRetailer) {
        this.mofflineRetailer = offlineRetailer;
    }

    public void setProductFamily(List<SEProductDetailModel> productDetailModels) {
        this.productDetailModels = productDetailModels;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.mPurchaseDate = purchaseDate;
    }

    public void setQrcodes(List<QRCodes> qrcodes) {
        this.qrcodes = qrcodes;
    }

    public void setRetailer(SESellerModel retailer) {
        this.mRetailer = retailer;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteModel(Site siteModel) {
        this.siteModel = siteModel;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploadedAgainst(uploadedAgainst uploadedAgainst) {
        this.uploadedAgainst = uploadedAgainst;
    }

    public void setUser(String user) {
        this.mUser = user;
    }

    public void setVerificationNote(String verificationNote) {
        this.verificationNote = verificationNote;
    }

    public void setVerifiedAmount(BigDecimal verifiedAmount) {
        this.mVerifiedAmount = verifiedAmount;
    }

    public void set_V(Long m_V) {
        this.m_V = m_V;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    public void setmQrcodes(List<String> mQrcodes) {
        this.mQrcodes = mQrcodes;
    }

    /**
     * Prints every field for logging; SESellerModel, uploadedAgainst, QRCodes and
     * SEProductDetailModel do not override toString, so their entries appear as class name and
     * hash code rather than their contents.
     */
    @Override
    public String toString() {
        return "SEInvoiceDetailsModel{" +
                "mDistributor=" + mDistributor +
                ", mPurchaseDate='" + mPurchaseDate + '\'' +
                ", mAmount=" + mAmount +
                ", mVerifiedAmount=" + mVerifiedAmount +
                ", mCreated='" + mCreated + '\'' +
                ", mInvoice='" + mInvoice + '\'' +
                ", invoiceId='" + invoiceId + '\'' +
                ", mInvoices=" + mInvoices +
                ", productDetailModels=" + productDetailModels +
                ", mRetailer=" + mRetailer +
                ", mUser='" + mUser + '\'' +
                ", m_V=" + m_V +
                ", m_id='" + m_id + '\'' +
                ", uploadedAgainst=" + uploadedAgainst +
                ", mCountry='" + mCountry + '\'' +
                ", mState='" + mState + '\'' +
                ", mCity='" + mCity + '\'' +
                ", mofflineRetailer=" + mofflineRetailer +
                ", status='" + status + '\'' +
                ", verificationNote='" + verificationNote + '\'' +
                ", qrcodes=" + qrcodes +
                ", mQrcodes=" + mQrcodes +
                ", siteModel=" + siteModel +
                ", siteId='" + siteId + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }

    /**
     * Static nested, so Gson and callers can create it without an invoice instance; holds the
     * mobile number and name from the "uploadedAgainst" object.
     */
    public static class uploadedAgainst implements Serializable {
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("name")
        private String name;

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Non-static inner class: each instance belongs to an enclosing SEInvoiceDetailsModel, and
     * code outside the class must create one as invoice.new QRCodes(). Its Product, Node and Range
     * types are likewise inner classes of SEScanProductModel.
     */
    public class QRCodes implements Serializable {
        @SerializedName("point")
        private int points;
        @SerializedName("product")
        private SEScanProductModel.Product product;
        @SerializedName("_id")
        private String mId;
        @SerializedName("node")
        private SEScanProductModel.Node mNode;
        @SerializedName("qrcode")
        private String mQrcode;
        @SerializedName("range")
        private SEScanProductModel.Range mRange;
        @SerializedName("weblink")
        private String mWebLink;

        public int getPoints() {
            return points;
        }

        public SEScanProductModel.Product getProduct() {
            return product;
        }

        public String getmId() {
            return mId;
        }

        public SEScanProductModel.Node getmNode() {
            return mNode;
        }

        public String getmQrcode() {
            return mQrcode;
        }

        public SEScanProductModel.Range getmRange() {
            return mRange;
        }

        public String getmWebLink() {
            return mWebLink;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setProduct(SEScanProductModel.Product product) {
            this.product = product;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public void setmNode(SEScanProductModel.Node mNode) {
            this.mNode = mNode;
        }

        public void setmQrcode(String mQrcode) {
            this.mQrcode = mQrcode;
        }

        public void setmRange(SEScanProductModel.Range mRange) {
            this.mRange = mRange;
        }

        public void setmWebLink(String mWebLink) {
            this.mWebLink = mWebLink;
        }
    }
}
