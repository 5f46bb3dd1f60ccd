/*
 * Carries the manager's name, phone, email, image URI and working hours as plain strings; getPhone
 * returns the stored text unsplit.
 */
package com.belvifen.exist.net.manager;

import com.belvifen.exist.net.base.BaseResponse;

/**
 * The user's manager. Phone may hold several numbers separated by commas or semicolons.
 */
public class ManagerResponse extends BaseResponse {
    private String Name;
    /**
     * Kept as one string, so a value holding two numbers comes back whole from getPhone.
     */
    private String Phone;
    private String Email;
    private String ImageUri;
    /**
     * Stored as received text; nothing here parses it into times.
     */
    private String WorkTime;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getImageUri() {
        return ImageUri;
    }

    public void setImageUri(String imageUri) {
        ImageUri = imageUri;
    }

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }
}
