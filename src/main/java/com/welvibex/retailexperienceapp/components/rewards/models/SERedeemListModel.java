/*
 * Holds one redeemable reward item parsed by Gson: amount, enabled and stock flags, image file,
 * message, id, required amount, condition, coupon type, title, and whether an address or a
 * transaction is needed. It also serves as a Comparator that orders items by amount. Any instance
 * can therefore be passed to a sort call, whatever its own fields hold.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import java.util.Comparator;

import com.google.gson.annotations.SerializedName;

public class SERedeemListModel implements Comparator<SERedeemListModel> {
    @SerializedName("amount")
    private Double mAmount;

    @SerializedName("enabled")
    private Boolean mEnabled;

    @SerializedName("file")
    private String mFile;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("_id")
    private String m_id;

    /**
     * The required amount is text, unlike the Double amount used for ordering.
     */
    @SerializedName("requiredAmount")
    private String m_requiredAmount;

    @SerializedName("condition")
    private String m_Condition;

    /**
     * Primitive flags default to false when their key is missing, while the boxed enabled and
     * isTransactionRequired fields stay null.
     */
    @SerializedName("inStock")
    private boolean inStock;

    @SerializedName("isAddressRequired")
    private boolean isAddressRequired;

    private String couponType;

    @SerializedName("title")
    private String title;

    @SerializedName("isTransactionRequired")
    private Boolean isTransactionRequired;

    public Double getAmount() {
        return mAmount;
    }

    public String getCondition() {
        return m_Condition;
    }

    public String getCouponType() {
        return couponType;
    }

    public Boolean getEnabled() {
        return mEnabled;
    }

    public String getFile() {
        return mFile;
    }

    public boolean getIsAddressRequired() {
        return isAddressRequired;
    }

    public String getM_requiredAmount() {
        return m_requiredAmount;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getTransactionRequired() {
        return isTransactionRequired;
    }

    public String get_id() {
        return m_id;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setAmount(Double mAmount) {
        this.mAmount = mAmount;
    }

    public void setCondition(String m_Condition) {
        this.m_Condition = m_Condition;
    }

    public void setEnabled(Boolean mEnabled) {
        this.mEnabled = mEnabled;
    }

    public void setFile(String mFile) {
        this.mFile = mFile;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public void setIsAddressRequired(boolean inAddressRequired) {
        this.isAddressRequired = inAddressRequired;
    }

    public void setM_requiredAmount(String m_requiredAmount) {
        this.m_requiredAmount = m_requiredAmount;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setTransactionRequired(Boolean transactionRequired) {
        isTransactionRequired = transactionRequired;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    @Override
    public String toString() {
        // The string covers every field except inStock and title.
        return "SERedeemListModel{" +
                "mAmount=" + mAmount +
                ", mEnabled=" + mEnabled +
                ", mFile='" + mFile + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", m_id='" + m_id + '\'' +
                ", m_requiredAmount='" + m_requiredAmount + '\'' +
                ", m_Condition='" + m_Condition + '\'' +
                ", isAddressRequired=" + isAddressRequired +
                ", couponType='" + couponType + '\'' +
                ", isTransactionRequired'" + isTransactionRequired + '\'' +
                '}';
    }

    /**
     * Orders items by amount in ascending order through Double.compareTo, so 10.0 comes before
     * 25.5. Both amounts must be non-null, or unboxing or compareTo throws a NullPointerException.
     * Double.compareTo puts NaN after every number and -0.0 before 0.0, and equal amounts return
     * 0, so a stable sort keeps their input order.
     */
    @Override
    public int compare(SERedeemListModel object1, SERedeemListModel object2) {

        return object1.getAmount().compareTo(object2.getAmount());
    }
}
