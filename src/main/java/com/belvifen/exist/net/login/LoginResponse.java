/*
 * Carries the fields of a sign-in reply, on top of whatever BaseResponse adds, such as the
 * isSuccess flag that LoginTask2 checks. The accessors only read and write the fields, with no
 * checks.
 */
package com.belvifen.exist.net.login;

import com.belvifen.exist.net.base.BaseResponse;

public class LoginResponse extends BaseResponse {
	private String DisplayName;
	/**
	 * Declared as Number rather than a specific numeric type, so callers must choose the
	 * conversion themselves.
	 */
	private Number DomainId;
	private String Email;
	/**
	 * LoginReceiver2 copies this into the activity's login name and into preferences.
	 */
	private String Login;
	private String ManagerName;
	private String PhoneMobile;
	private String PriceLevel;
	/**
	 * Kept as a String; LoginReceiver2 stores it in preferences and builds the push channel name
	 * from it.
	 */
	private String UserId;


	/**
	 * Get a displayName
	 * return DisplayName
	 */
	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String DisplayName) {
		this.DisplayName = DisplayName;
	}

    public Number getDomainId() {
        return DomainId;
    }

    public void setDomainId(Number DomainId) {
        this.DomainId = DomainId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getLogin() {
        return Login;
    }

    public void setLogin(String login) {
        Login = login;
    }

	public String getManagerName() {
		return ManagerName;
	}

	public void setManagerName(String ManagerName) {
		this.ManagerName = ManagerName;
	}

    public String getPhoneMobile() {
        return PhoneMobile;
    }

    public void setPhoneMobile(String PhoneMobile) {
        this.PhoneMobile = PhoneMobile;
    }

    public String getPriceLevel() {
        return PriceLevel;
    }

    public void setPriceLevel(String PriceLevel) {
        this.PriceLevel = PriceLevel;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
