/*
 * Holds the account-level user details found under the profile's "user" JSON key: names, contact
 * data with verification flags, roles, interest lists, verification statuses and id proofs. Gson
 * binds annotated fields to their keys, while mdateOfBirthText and idProofs have no annotation and
 * so bind to keys spelled like those names. Some accessor pairs differ from the fields they touch.
 * The second-name pair reads and writes lastName, and the existing-user and skipped-update pairs
 * convert between boolean and Boolean.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserInformation implements Serializable {

    @SerializedName("locale")
    private String mLocale;

    @SerializedName("mobile")
    private String mMobile;

    /**
     * A pending replacement number kept beside the current mobile, with its own flag in
     * mNewMobileVerified.
     */
    @SerializedName("newMobile")
    private String mNewMobile;

    @SerializedName("email")
    private String mEmail;

    /**
     * Bound to the key "dob" and kept separately from mdateOfBirthText; nothing here converts
     * between the two.
     */
    @SerializedName("dob")
    private String mdateOfBirth;

    /**
     * This is boxed, so null means the key was absent, which is different from false; the same
     * holds for the other Boolean flags here.
     */
    @SerializedName("mobileVerified")
    private Boolean mMobileVerified;

    @SerializedName("newMobileVerified")
    private Boolean mNewMobileVerified;

    @SerializedName("firstName")
    private String firstName;

    /**
     * Read and written through getSecondName and setSecondName.
     */
    @SerializedName("lastName")
    private String lastName;

    @SerializedName("profileImage")
    private String mProfileImage;


    @SerializedName("roles")
    private List<String> mRoles;

    @SerializedName("areaOfInterest")
    private List<String> mAreaOfInterest;

    @SerializedName("areaOfFocus")
    private List<String> mAreaOfFocus;

    /**
     * Bound to the key "areaOfWork" but exposed as nature of work. UserInterest binds the same
     * three list keys in its own fields, and nothing here copies values between them.
     */
    @SerializedName("areaOfWork")
    private List<String> mNatureOfWork;

    @SerializedName("username")
    private String mUsername;

    @SerializedName("usernameVerified")
    private Boolean mUsernameVerified;

    @SerializedName("nickname")
    private String nickname;


    @SerializedName("displayProfilePic")
    private Boolean displayProfilePic;

    /**
     * Holds the user id, which is separate from the profile's own "_id" in ProfileData.
     */
    @SerializedName("_id")
    private String m_id;

    /**
     * A boxed field behind primitive accessors: getIsExistingUser unboxes it, so it throws
     * NullPointerException while the field is null, that is, when the key was absent and
     * setIsExistingUser has not run.
     */
    @SerializedName("isExistingUser")
    private Boolean isExistingUser;

    @SerializedName("isProfileUpdateSkipped")
    private Boolean isProfileUpdateSkipped;


    /**
     * This is a primitive int, so it reads as 0 when the key is absent.
     */
    @SerializedName("profileUpdatePercentage")
    private int profileUpdatePercentage;

    /**
     * Verification statuses are kept as plain strings exactly as received; no set of allowed
     * values is enforced here.
     */
    @SerializedName("aadharVerification")
    private String aadharVerification;

    @SerializedName("panVerification")
    private String panVerification;

    @SerializedName("panRetailerVerification")
    private String panRetailerVerification;

    @SerializedName("gstVerification")
    private String gstVerification;

    /**
     * Has no annotation and is set by callers through setDateOfBirthText.
     */
    private String mdateOfBirthText;

    /**
     * Each entry may carry two document strings, as described in ProfilePhoto.
     */
    private List<ProfilePhoto> idProofs;

    public String getAadharVerification() {
        return aadharVerification;
    }

    public List<String> getAreaOfFocus() {
        return mAreaOfFocus;
    }

    public List<String> getAreaOfInterest() {
        return mAreaOfInterest;
    }

    public String getDateOfBirth() {
        return mdateOfBirth;
    }

    public String getDateOfBirthText() {
        return mdateOfBirthText;
    }

    public Boolean getDisplayProfilePic() {
        return displayProfilePic;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGstVerification() {
        return gstVerification;
    }

    /**
     * Returns the held list itself, which is null until it is set or deserialized.
     */
    public List<ProfilePhoto> getIdProofs() {
        return idProofs;
    }

    public boolean getIsExistingUser() {
        return isExistingUser;
    }

    /**
     * Follows the same unboxing rule as getIsExistingUser, so a null field throws here.
     */
    public boolean getIsProfileUpdateSkipped() {
        return isProfileUpdateSkipped;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getMobile() {
        return mMobile;
    }

    public Boolean getMobileVerified() {
        return mMobileVerified;
    }

    public List<String> getNatureOfWork() {
        return mNatureOfWork;
    }

    public String getNewMobile() {
        return mNewMobile;
    }

    public Boolean getNewMobileVerified() {
        return mNewMobileVerified;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPanRetailerVerification() {
        return panRetailerVerification;
    }

    public String getPanVerification() {
        return panVerification;
    }

    public String getProfileImage() {
        return mProfileImage;
    }

    public int getProfileUpdatePercentage() {
        return profileUpdatePercentage;
    }

    public List<String> getRoles() {
        return mRoles;
    }

    public String getSecondName() {
        return lastName;
    }

    public String getUsername() {
        return mUsername;
    }

    public Boolean getUsernameVerified() {
        return mUsernameVerified;
    }

    public String get_id() {
        return m_id;
    }

    public void setAadharVerification(String aadharVerification) {
        this.aadharVerification = aadharVerification;
    }

    public void setAreaOfFocus(List<String> areaOfFocus) {
        mAreaOfFocus = areaOfFocus;
    }

    public void setAreaOfInterest(List<String> areaOfInterest) {
        mAreaOfInterest = areaOfInterest;
    }

    public void setDateOfBirth(String dateText) {
        mdateOfBirth = dateText;
    }

    public void setDateOfBirthText(String mdateOfBirthText) {
        this.mdateOfBirthText = mdateOfBirthText;
    }

    public void setDisplayProfilePic(Boolean displayProfilePic) {
        this.displayProfilePic = displayProfilePic;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGstVerification(String gstVerification) {
        this.gstVerification = gstVerification;
    }

    public void setIdProofs(List<ProfilePhoto> idProofs) {
        this.idProofs = idProofs;
    }

    /**
     * Autoboxes the argument, so after this call the matching getter can no longer throw.
     */
    public void setIsExistingUser(boolean isExistingUser) {
        this.isExistingUser = isExistingUser;
    }

    public void setIsProfileUpdateSkipped(boolean isProfileUpdateSkipped) {
        this.isProfileUpdateSkipped = isProfileUpdateSkipped;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public void setMobileVerified(Boolean mobileVerified) {
        mMobileVerified = mobileVerified;
    }

    public void setNatureOfWork(List<String> natureOfWork) {
        mNatureOfWork = natureOfWork;
    }

    public void setNewMobile(String newMobile) {
        mNewMobile = newMobile;
    }

    public void setNewMobileVerified(Boolean newMobileVerified) {
        mNewMobileVerified = newMobileVerified;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPanRetailerVerification(String panRetailerVerification) {
        this.panRetailerVerification = panRetailerVerification;
    }

    public void setPanVerification(String panVerification) {
        this.panVerification = panVerification;
    }

    public void setProfileImage(String profileImage) {
        mProfileImage = profileImage;
    }

    public void setProfileUpdatePercentage(int profileUpdatePercentage) {
        this.profileUpdatePercentage = profileUpdatePercentage;
    }

    public void setRoles(List<String> roles) {
        mRoles = roles;
    }

    public void setSecondName(String secondName) {
        this.lastName = secondName;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public void setUsernameVerified(Boolean usernameVerified) {
        mUsernameVerified = usernameVerified;
    }

    public void set_id(String id) {
        m_id = id;
    }

    /**
     * Prints every field, including the mobile number, the email and each id proof through
     * ProfilePhoto.toString.
     */
    @Override
    public String toString() {
        return "UserInformation{" +
                "mLocale='" + mLocale + '\'' +
                ", mMobile='" + mMobile + '\'' +
                ", mNewMobile='" + mNewMobile + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mdateOfBirth='" + mdateOfBirth + '\'' +
                ", mMobileVerified=" + mMobileVerified +
                ", mNewMobileVerified=" + mNewMobileVerified +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", mProfileImage='" + mProfileImage + '\'' +
                ", mRoles=" + mRoles +
                ", mAreaOfInterest=" + mAreaOfInterest +
                ", mAreaOfFocus=" + mAreaOfFocus +
                ", mNatureOfWork=" + mNatureOfWork +
                ", mUsername='" + mUsername + '\'' +
                ", mUsernameVerified=" + mUsernameVerified +
                ", nickname='" + nickname + '\'' +
                ", displayProfilePic=" + displayProfilePic +
                ", m_id='" + m_id + '\'' +
                ", isExistingUser=" + isExistingUser +
                ", isProfileUpdateSkipped=" + isProfileUpdateSkipped +
                ", profileUpdatePercentage=" + profileUpdatePercentage +
                ", mdateOfBirthText='" + mdateOfBirthText + '\'' +
                ", idProofs=" + idProofs +
                ", aadharVerification=" + aadharVerification +
                ", panVerification=" + panVerification +
                ", panRetailerVerification=" + panRetailerVerification +
                ", gstVerification=" + gstVerification +
                '}';
    }
}
