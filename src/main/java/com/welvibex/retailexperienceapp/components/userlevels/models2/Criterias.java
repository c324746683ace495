/*
 * Gathers the JSON sections for one level under their keys: seven lists of entry objects and one
 * single ProfileMandatoryFields object. CurrentUserLevel and NextUserLevel each hold one of these
 * under criterias. Gson fills the fields by reflection, not through the setters, so the setters
 * only matter to code that changes an instance after parsing.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Criterias implements Serializable {

    @SerializedName("commerceConnector")
    private List<CommerceConnector> mCommerceConnector;
    @SerializedName("generic")
    private List<Generic> mGeneric;
    @SerializedName("invoice")
    private List<Invoice> mInvoice;
    @SerializedName("learningVideo")
    private List<LearningVideo> mLearningVideo;
    @SerializedName("profileMandatoryFields")
    private ProfileMandatoryFields mProfileMandatoryFields;
    @SerializedName("profileSpecificFields")
    private List<ProfileSpecificField> mProfileSpecificFields;
    @SerializedName("referrals")
    private List<Referral> mReferrals;
    @SerializedName("sellthrough")
    private List<Sellthrough> mSellthrough;

    /**
     * Each getter returns the stored list itself, not a copy, so adding to or clearing it changes
     * this object. Any list is null when its key was absent from the JSON.
     */
    public List<CommerceConnector> getCommerceConnector() {
        return mCommerceConnector;
    }

    public List<Generic> getGeneric() {
        return mGeneric;
    }

    public List<Invoice> getInvoice() {
        return mInvoice;
    }

    public List<LearningVideo> getLearningVideo() {
        return mLearningVideo;
    }

    public ProfileMandatoryFields getProfileMandatoryFields() {
        return mProfileMandatoryFields;
    }

    public List<ProfileSpecificField> getProfileSpecificFields() {
        return mProfileSpecificFields;
    }

    public List<Referral> getReferrals() {
        return mReferrals;
    }

    public List<Sellthrough> getSellthrough() {
        return mSellthrough;
    }

    public void setCommerceConnector(List<CommerceConnector> commerceConnector) {
        mCommerceConnector = commerceConnector;
    }

    public void setGeneric(List<Generic> generic) {
        mGeneric = generic;
    }

    public void setInvoice(List<Invoice> invoice) {
        mInvoice = invoice;
    }

    public void setLearningVideo(List<LearningVideo> learningVideo) {
        mLearningVideo = learningVideo;
    }

    public void setProfileMandatoryFields(ProfileMandatoryFields profileMandatoryFields) {
        mProfileMandatoryFields = profileMandatoryFields;
    }

    public void setProfileSpecificFields(List<ProfileSpecificField> profileSpecificFields) {
        mProfileSpecificFields = profileSpecificFields;
    }

    public void setReferrals(List<Referral> referrals) {
        mReferrals = referrals;
    }

    public void setSellthrough(List<Sellthrough> sellthrough) {
        mSellthrough = sellthrough;
    }


}
