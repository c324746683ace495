/*
 * Holds one user's profile as Gson reads it from JSON or writes it out, with each annotated field
 * bound to the key named in its @SerializedName. Nested address, user and interest data live in
 * UserAddress, UserInformation and UserInterest. The address, location and user objects start out
 * non-null, so callers can fill them in without creating them first. Getters and setters only read
 * and write fields, and no method here checks or converts a value.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement.models;

import com.welvibex.retailexperienceapp.components.userlevels.models2.Userlevel;
import com.welvibex.retailexperienceapp.map.model.Location;
import com.welvibex.retailexperienceapp.models.BadgeAndCertificate;
import com.welvibex.retailexperienceapp.models.SEMemberShip;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Java serialization also writes every referenced object, so each nested object and list element
 * must itself be Serializable, or writeObject fails with NotSerializableException.
 */
public class ProfileData implements Serializable {

    /**
     * Starts as an empty UserAddress, so getAddress returns an object before any data arrives;
     * setAddress(null) replaces it with null.
     */
    @SerializedName("address")
    private UserAddress mAddress = new UserAddress();

    /**
     * Has the same non-null default as the address, here an empty Location.
     */
    @SerializedName("location")
    private Location mLocationData = new Location();

    /**
     * This is a primitive, so a missing "avgRating" key leaves 0.0, which cannot be told apart
     * from a real zero rating.
     */
    @SerializedName("avgRating")
    private float mAvgRating;

    /**
     * The element type is Object, so Gson fills the list with whatever each JSON element is: maps
     * for objects, Doubles for numbers and Strings for strings.
     */
    @SerializedName("browseProducts")
    private List<Object> mBrowseProducts;

    @SerializedName("created")
    private String mCreated;

    @SerializedName("favouriteRetailers")
    private List<Object> mFavouriteRetailers;

    /**
     * This is a primitive double, so an absent key reads as 0.0.
     */
    @SerializedName("rewards")
    private double mRewards;

    @SerializedName("csCode")
    private String csCode;

    @SerializedName("bonuslink")
    private String bonuslink;

    @SerializedName("adCode")
    private String adCode;

    /**
     * Declared as Object, so its runtime type follows the JSON value, for example a String for a
     * quoted value or a Double for a number; callers must check the type before casting.
     */
    @SerializedName("updated")
    private Object mUpdated;

    /**
     * Has a non-null default like the address; the nested user fields come from the JSON "user"
     * object.
     */
    @SerializedName("user")
    private UserInformation mUser = new UserInformation();

    /**
     * This is a boxed Long, so null means the "__v" key was absent rather than zero.
     */
    @SerializedName("__v")
    private Long m_V;

    /**
     * Holds the profile record id, which is separate from the "_id" that UserInformation keeps for
     * the user.
     */
    @SerializedName("_id")
    private String m_id;

    @SerializedName("companyName")
    private String mcompanyName;

    @SerializedName("about")
    private String maboutCompany;

    @SerializedName("taxNumber")
    private String mtaxNumber;
    @SerializedName("taxDocument")
    private String mTaxDocument;

    @SerializedName("rewardCard")
    private String rewardCard;

    @SerializedName("upi")
    private String mUPI;

    private UserInterest userInterest;

    @SerializedName("electricianType")
    private String electriciantype;

    @SerializedName("badge")
    private String badge;

    @SerializedName("certificate")
    private String certificate;

    /**
     * SEMemberShip, Userlevel and BadgeAndCertificate values are stored exactly as given; this
     * class never reads into them.
     */
    @SerializedName("membership")
    private SEMemberShip membership;

    @SerializedName("dsdCard")
    private String dsdCard;

    @SerializedName("customerCode")
    private String customerCode;

    @SerializedName("companyType")
    private String companyType;

    @SerializedName("userlevel")
    private Userlevel userLevel;

    @SerializedName("badgeAndCertificate")
    private BadgeAndCertificate badgeAndCertificate;


    public String getAboutCompany() {
        return maboutCompany;
    }

    public String getAdCode() {
        return adCode;
    }

    /**
     * Returns the held object itself, not a copy, so edits made through it change this profile.
     */
    public UserAddress getAddress() {
        return mAddress;
    }

    public float getAvgRating() {
        return mAvgRating;
    }

    public String getBadge() {
        return badge;
    }

    public BadgeAndCertificate getBadgeAndCertificate() {
        return badgeAndCertificate;
    }

    public String getBonuslink() {
        return bonuslink;
    }

    /**
     * Lists are returned as held, and they are null when the JSON lacked the key and no setter has
     * run.
     */
    public List<Object> getBrowseProducts() {
        return mBrowseProducts;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getCompanyName() {
        return mcompanyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getCreated() {
        return mCreated;
    }

    public String getCsCode() {
        return csCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getDsdCard() {
        return dsdCard;
    }

    public String getElectriciantype() {
        return electriciantype;
    }

    public List<Object> getFavouriteRetailers() {
        return mFavouriteRetailers;
    }

    public Location getLocationData() {
        return mLocationData;
    }

    public SEMemberShip getMembership() {
        return membership;
    }

    public String getRewardCard() {
        return rewardCard;
    }

    public double getRewards() {
        return mRewards;
    }

    public String getTaxDocument() {
        return mTaxDocument;
    }

    public String getTaxNumber() {
        return mtaxNumber;
    }

    public Object getUpdated() {
        return mUpdated;
    }

    public UserInformation getUser() {
        return mUser;
    }

    public UserInterest getUserInterest() {
        return userInterest;
    }

    public Userlevel getUserLevel() {
        return userLevel;
    }

    public Long get_V() {
        return m_V;
    }

    public String get_id() {
        return m_id;
    }

    public String getmUPI() {
        return mUPI;
    }

    public void setAboutCompany(String aboutCompany) {
        maboutCompany = aboutCompany;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAddress(UserAddress address) {
        mAddress = address;
    }

    public void setAvgRating(float avgRating) {
        mAvgRating = avgRating;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBadgeAndCertificate(BadgeAndCertificate badgeAndCertificate) {
        this.badgeAndCertificate = badgeAndCertificate;
    }

    public void setBonuslink(String bonuslink) {
        this.bonuslink = bonuslink;
    }

    public void setBrowseProducts(List<Object> browseProducts) {
        mBrowseProducts = browseProducts;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCompanyName(String companyName) {
        mcompanyName = companyName;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCreated(String created) {
        mCreated = created;
    }

    public void setCsCode(String csCode) {
        this.csCode = csCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setDsdCard(String dsdCard) {
        this.dsdCard = dsdCard;
    }

    public void setElectriciantype(String electriciantype) {
        this.electriciantype = electriciantype;
    }

    public void setFavouriteRetailers(List<Object> favouriteRetailers) {
        mFavouriteRetailers = favouriteRetailers;
    }

    public void setLocationData(Location locationData) {
        mLocationData = locationData;
    }

    public void setMembership(SEMemberShip membership) {
        this.membership = membership;
    }

    public void setRewardCard(String rewardCard) {
        this.rewardCard = rewardCard;
    }

    public void setRewards(double rewards) {
        mRewards = rewards;
    }

    public void setTaxDocument(String taxDocument) {
        mTaxDocument = taxDocument;
    }

    public void setTaxNumber(String taxNumber) {
        mtaxNumber = taxNumber;
    }

    public void setUpdated(Object updated) {
        mUpdated = updated;
    }

    public void setUser(UserInformation user) {
        mUser = user;
    }

    public void setUserInterest(UserInterest userInterest) {
        this.userInterest = userInterest;
    }

    public void setUserLevel(Userlevel userLevel) {
        this.userLevel = userLevel;
    }

    public void set_V(Long v) {
        m_V = v;
    }

    public void set_id(String id) {
        m_id = id;
    }

    public void setmUPI(String mUPI) {
        this.mUPI = mUPI;
    }

    /**
     * Builds a debug string from most fields, but mTaxDocument, mUPI, companyType, userLevel and
     * badgeAndCertificate are left out, so they never appear in its output. Nested objects print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "ProfileData{" +
                "mAddress=" + mAddress +
                ", mLocationData=" + mLocationData +
                ", mAvgRating=" + mAvgRating +
                ", mBrowseProducts=" + mBrowseProducts +
                ", mCreated='" + mCreated + '\'' +
                ", mFavouriteRetailers=" + mFavouriteRetailers +
                ", mRewards=" + mRewards +
                ", csCode='" + csCode + '\'' +
                ", bonuslink='" + bonuslink + '\'' +
                ", adCode='" + adCode + '\'' +
                ", mUpdated=" + mUpdated +
                ", mUser=" + mUser +
                ", m_V=" + m_V +
                ", m_id='" + m_id + '\'' +
                ", mcompanyName='" + mcompanyName + '\'' +
                ", maboutCompany='" + maboutCompany + '\'' +
                ", mtaxNumber='" + mtaxNumber + '\'' +
                ", rewardCard='" + rewardCard + '\'' +
                ", userInterest=" + userInterest +
                ", electriciantype='" + electriciantype + '\'' +
                ", badge='" + badge + '\'' +
                ", certificate='" + certificate + '\'' +
                ", membership=" + membership +
                ", customerCode='" + customerCode + '\'' +
                ", dsdCard='" + dsdCard + '\'' +
                '}';
    }
}
