/*
 * Describes a site summary held by TaskListResponse and ProjectsList: name, owner, building types,
 * flags, promo code data and QR code counts. The nested PromoCodeId and Owner types are themselves
 * Serializable, which Java serialization needs whenever those fields are non-null. isSelected is
 * the only field with an explicit starting value.
 */
package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;
import java.util.List;

public class TaskSite implements Serializable {

    private List<String> buildingTypes;
    private String created;
    private String name;
    private Owner owner;
    private boolean isSample;
    private boolean siteImageRequired;
    /**
     * The field is spelled promocodeId while the status field uses promoCodeStatus, and the getter
     * follows the field as getPromocodeId.
     */
    private PromoCodeId promocodeId;
    private String promoCodeStatus;
    private int qrcode;
    private int qrcodeRequired;
    private String _id;
    /**
     * Starts false and changes only through setSelected; since it is not transient, Java
     * serialization writes it with the other fields.
     */
    private boolean isSelected = false;

    public List<String> getBuildingTypes() {
        return buildingTypes;
    }

    public String getCreated() {
        return created;
    }

    public String getName() {
        return name;
    }

    public Owner getOwner() {
        return owner;
    }

    public String getPromoCodeStatus() {
        return promoCodeStatus;
    }

    public PromoCodeId getPromocodeId() {
        return promocodeId;
    }

    public int getQrcode() {
        return qrcode;
    }

    public int getQrcodeRequired() {
        return qrcodeRequired;
    }

    public String get_id() {
        return _id;
    }

    public boolean isSample() {
        return isSample;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSiteImageRequired() {
        return siteImageRequired;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setSample(boolean sample) {
        isSample = sample;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Shared with SiteDetails, which binds it to the promocodeId key; its two fields have getters
     * only.
     */
    public static class PromoCodeId implements Serializable {
        public String getPromoCode() {
            return promoCode;
        }

        public String get_id() {
            return _id;
        }

        private String promoCode;
        private String _id;
    }

    /**
     * Holds only the owner's name here, separate from the SiteOwner type that SiteDetails and
     * SiteRequest use.
     */
    public static class Owner implements Serializable {
        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        private String name;
    }

}
