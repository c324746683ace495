/*
 * Holds one user's account and profile data as Gson fills it from JSON. Each SerializedName gives
 * the JSON key, so the Java field names, capitalised or prefixed, can differ from the keys.
 * Getters and setters read and write the fields directly, with no checks. The two Boolean flags
 * are unboxed in their getters, and the __v key is exposed as get_V and set_V. Because the class
 * is Serializable, a whole User, token and lists included, can be written as one object.
 */
package com.welvibex.retailexperienceapp.database.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User record mapped from JSON by the SerializedName names. It is Serializable, so any change to a field
 * alters the serialized form.
 */
public class User implements Serializable {

    /**
     * Marked @Expose for the serialization library, and it carries no SerializedName name.
     */
    @Expose
    private String _id;
    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON value has, such as a string,
     * a number, a map or a list. Callers must check the runtime type before using it.
     */
    @SerializedName("updated")
    private Object Updated;
    @SerializedName("provider")
    private String Provider;
    @SerializedName("locale")
    private String Locale;
    /**
     * Stored as a plain string field, so serializing a User also writes this token.
     */
    @SerializedName("jwtToken")
    private String JwtToken;
    /**
     * The getters and setters for this list and the two area lists pass the list reference itself.
     * Changes made through either side are therefore seen by this User.
     */
    @SerializedName("roles")
    private List<String> Roles;
    /**
     * The JSON key __v lands in version, which is read and written only through get_V and set_V.
     */
    @SerializedName("__v")
    private Long version;
    @SerializedName("name")
    private String Name;
    @SerializedName("mobile")
    private String Mobile;
    @SerializedName("created")
    private String Created;
    @SerializedName("username")
    private String Username;
    @SerializedName("profileImage")
    private String ProfileImage;
    /**
     * Has no SerializedName, so the serialization library does not map it by name.
     */
    private String is_remembered;
    @SerializedName("emailVerified")
    private Boolean emailVerified;
    @SerializedName("areaOfFocus")
    private List<String> mAreaOfFocus;
    @SerializedName("areaOfInterest")
    private List<String> mAreaOfInterest;
    @SerializedName("fcmToken")
    private String fcmToken;
    /**
     * Primitive int, so it reads 0 when the key is missing from the JSON.
     */
    @SerializedName("profileUpdatePercentage")
    private int profileUpdatePercentage;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("email")
    private String email;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("isExistingUser")
    private Boolean isExistingUser;
    @SerializedName("status")
    private String status;
    @SerializedName("isProfileUpdateSkipped")
    private Boolean isProfileUpdateSkipped;
    @SerializedName("dob")
    private String dob;

    public List<String> getAreaOfFocus() {
        return mAreaOfFocus;
    }

    public List<String> getAreaOfInterest() {
        return mAreaOfInterest;
    }

    public String getCreated() {
        return Created;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Unboxes the Boolean field. It must have been set, by JSON or by setIsExistingUser, before
     * this call; otherwise a NullPointerException is thrown.
     */
    public boolean getIsExistingUser() {
        return isExistingUser;
    }

    /**
     * Has the same unboxing precondition as getIsExistingUser: it throws when
     * isProfileUpdateSkipped is still null.
     */
    public boolean getIsProfileUpdateSkipped() {
        return isProfileUpdateSkipped;
    }

    public String getIs_remembered() {
        return is_remembered;
    }

    public String getJwtToken() {
        return JwtToken;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocale() {
        return Locale;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public int getProfileUpdatePercentage() {
        return profileUpdatePercentage;
    }

    public String getProvider() {
        return Provider;
    }

    public List<String> getRoles() {
        return Roles;
    }

    public Object getUpdated() {
        return Updated;
    }

    public String getUsername() {
        return Username;
    }

    public Long get_V() {
        return version;
    }

    public String get_id() {
        return _id;
    }

    public void setAreaOfFocus(List<String> areaOfFocus) {
        mAreaOfFocus = areaOfFocus;
    }

    public void setAreaOfInterest(List<String> areaOfInterest) {
        mAreaOfInterest = areaOfInterest;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsExistingUser(boolean isExistingUser) {
        this.isExistingUser = isExistingUser;
    }

    public void setIsProfileUpdateSkipped(boolean isProfileUpdateSkipped) {
        this.isProfileUpdateSkipped = isProfileUpdateSkipped;
    }

    public void setIs_remembered(String is_remembered) {
        this.is_remembered = is_remembered;
    }

    public void setJwtToken(String jwtToken) {
        JwtToken = jwtToken;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocale(String locale) {
        Locale = locale;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public void setProfileUpdatePercentage(int profileUpdatePercentage) {
        this.profileUpdatePercentage = profileUpdatePercentage;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public void setRoles(List<String> roles) {
        Roles = roles;
    }

    public void setUpdated(Object updated) {
        Updated = updated;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public void set_V(Long version) {
        this.version = version;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
