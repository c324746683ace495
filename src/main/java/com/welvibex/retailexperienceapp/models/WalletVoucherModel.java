/*
 * Two public string fields, couponVoucherId and wallet, also reachable through getters and
 * setters; with no annotations they map to JSON keys of the same names.
 */
package com.welvibex.retailexperienceapp.models;

public class WalletVoucherModel {
    public String couponVoucherId;
    public String wallet;


    public String getCouponVoucherId() {
        return couponVoucherId;
    }

    public String getWallet() {
        return wallet;
    }

    public void setCouponVoucherId(String couponVoucherId) {
        this.couponVoucherId = couponVoucherId;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }
}
