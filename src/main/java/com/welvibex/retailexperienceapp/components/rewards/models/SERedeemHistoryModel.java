/*
 * Describes one past redemption as parsed from JSON by Gson: record id, creation time, claimant,
 * wallet, status, amount, request id, success, transaction summary, the eCode fields and the
 * redeemed coupon voucher. Apart from amount, which is a Long, and the nested voucher, every field
 * is a String, so times, flags and numbers stay in their JSON text form. The nested CouponVoucher
 * holds the voucher's id, type, encash amount and title.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import com.google.gson.annotations.SerializedName;

public class SERedeemHistoryModel {

    @SerializedName("_id")
    private String m_id;

    @SerializedName("couponVoucher")
    private CouponVoucher couponVoucher = new CouponVoucher();

    @SerializedName("created")
    private String mCreated;

    @SerializedName("claimedBy")
    private String claimedBy;

    @SerializedName("wallet")
    private String wallet;

    @SerializedName("status")
    private String mStatus;

    /**
     * A Long, so a missing amount reads as null, not 0, and callers must check for null before
     * unboxing.
     */
    @SerializedName("amount")
    private Long mAmount;

    @SerializedName("requestId")
    private String requestId;

    /**
     * Gson's String adapter also accepts a JSON boolean or number here, turning true into "true",
     * so callers should compare it as text.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("txnSummary")
    private String txnSummary;

    /**
     * The eCode accessors are named geteCode, seteCode and so on, keeping the lower-case e of the
     * field names.
     */
    @SerializedName("eCode")
    private String eCode;

    @SerializedName("eCodeExpiry")
    private String eCodeExpiry;

    @SerializedName("eCodeScannedBy")
    private String eCodeScannedBy;

    @SerializedName("eCodeStatus")
    private String eCodeStatus;

    public Long getAmount() {
        return mAmount;
    }

    public String getClaimedBy() {
        return claimedBy;
    }

    public CouponVoucher getCouponVoucher() {
        return couponVoucher;
    }

    public String getCreated() {
        return mCreated;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getSuccess() {
        return success;
    }

    public String getTxnSummary() {
        return txnSummary;
    }

    public String getWallet() {
        return wallet;
    }

    public String get_id() {
        return m_id;
    }

    public void setAmount(Long mAmount) {
        this.mAmount = mAmount;
    }

    public void setClaimedBy(String claimedBy) {
        this.claimedBy = claimedBy;
    }

    public void setCouponVoucher(CouponVoucher couponVoucher) {
        this.couponVoucher = couponVoucher;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTxnSummary(String txnSummary) {
        this.txnSummary = txnSummary;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    public String geteCode() {
        return eCode;
    }

    public String geteCodeExpiry() {
        return eCodeExpiry;
    }

    public String geteCodeScannedBy() {
        return eCodeScannedBy;
    }

    public String geteCodeStatus() {
        return eCodeStatus;
    }

    public void seteCode(String eCode) {
        this.eCode = eCode;
    }

    public void seteCodeExpiry(String eCodeExpiry) {
        this.eCodeExpiry = eCodeExpiry;
    }

    public void seteCodeScannedBy(String eCodeScannedBy) {
        this.eCodeScannedBy = eCodeScannedBy;
    }

    public void seteCodeStatus(String eCodeStatus) {
        this.eCodeStatus = eCodeStatus;
    }

    /**
     * Static nested, so Gson and other code can create it without an outer SERedeemHistoryModel.
     * Its _id key maps to couponVoucherId, separate from the record's own _id.
     */
    public static class CouponVoucher {

        @SerializedName("_id")
        private String couponVoucherId;

        @SerializedName("couponType")
        private String couponType;

        /**
         * Text, unlike the record's Long amount; a JSON number here is read in its string form, so
         * 50 becomes "50".
         */
        @SerializedName("encashAmount")
        private String encashAmount;

        @SerializedName("title")
        private String title;

        public String getCouponType() {
            return couponType;
        }

        public String getCouponVoucherId() {
            return couponVoucherId;
        }

        public String getEncashAmount() {
            return encashAmount;
        }

        public String getTitle() {
            return title;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public void setCouponVoucherId(String couponVoucherId) {
            this.couponVoucherId = couponVoucherId;
        }

        public void setEncashAmount(String encashAmount) {
            this.encashAmount = encashAmount;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
