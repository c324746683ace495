/*
 * Carries one redeemable gift for the BonusLink list: a name, description, image file name, gift
 * code and separate point costs for East and West Malaysia. It implements Serializable, so a whole
 * instance can be put in an Intent or Bundle as a Serializable extra. The list adapter reads every
 * field except giftCode.
 */
package com.welvibex.retailexperienceapp.components.rewards.malaysia.models;

import java.io.Serializable;

public class SERedeemBLListModel implements Serializable {
    /**
     * Point costs are boxed Longs, so an unset cost is null rather than 0, and the adapter prints
     * it into the row text as it is.
     */
    private Long eastMalaysiaPoint;
    private String file;
    private String giftCode;
    private String giftDescription;
    private String giftName;
    private Long westMalaysiaPoint;

    public Long getEastMalaysiaPoint() {
        return eastMalaysiaPoint;
    }

    public String getFile() {
        return file;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public String getGiftDescription() {
        return giftDescription;
    }

    public String getGiftName() {
        return giftName;
    }

    public Long getWestMalaysiaPoint() {
        return westMalaysiaPoint;
    }

    public void setEastMalaysiaPoint(Long eastMalaysiaPoint) {
        this.eastMalaysiaPoint = eastMalaysiaPoint;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setGiftDescription(String giftDescription) {
        this.giftDescription = giftDescription;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setWestMalaysiaPoint(Long westMalaysiaPoint) {
        this.westMalaysiaPoint = westMalaysiaPoint;
    }
}
