/*
 * Holds the user's profile: id, display name, email, mobile phone and delivery address as strings,
 * plus an int office id, each with a plain getter and setter.
 */
package com.belvifen.exist.net.profile;

import com.belvifen.exist.net.base.BaseResponse;

public class ProfileResponse extends BaseResponse {
    /**
     * UserId is a string, not a number, so compare it with equals.
     */
    private String UserId;
    private String DisplayName;
    private String Email;
    private String PhoneMobile;
    private String DeliveryAddress;
    /**
     * A primitive int, so a profile with no office set reads 0 rather than null.
     */
    private int OfficeId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhoneMobile() {
        return PhoneMobile;
    }

    public void setPhoneMobile(String phoneMobile) {
        PhoneMobile = phoneMobile;
    }

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        DeliveryAddress = deliveryAddress;
    }

    public int getOfficeId() {
        return OfficeId;
    }

    public void setOfficeId(int officeId) {
        OfficeId = officeId;
    }
}
