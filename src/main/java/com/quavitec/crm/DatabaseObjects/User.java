/*
 * Realm model holding one user's identifiers, contact details, counters and settings, read and
 * written through plain getters and setters. Only getGps changes a value on read, returning an
 * empty string in place of null.
 */
package com.quavitec.crm.DatabaseObjects;

import io.realm.RealmObject;

public class User extends RealmObject {

    int UserId;
    int CustomerId;
    String UserName;
    String MobileNumber;
    String Address;
    String CountryCode;
    String email;
    int TicketCount=0;
    String Password;
    String Gps;
    int msgLanguage;
/**
 * Starts as an empty string, so a new object returns "" from getDeviceToken, while the other
 * String fields start as null.
 */
String DeviceToken="";

    /**
     * Realm needs a public no-argument constructor to create instances when it reads from the
     * database.
     */
    public User() {
    }

    public String getGps() {
        // Returns "" when no GPS value is stored, so callers can concatenate or compare without a
        // null check; the field itself still holds null.
        return Gps==null?"":Gps;
    }

    public int getMsgLanguage() {
        return msgLanguage;
    }

    public void setMsgLanguage(int msgLanguage) {
        this.msgLanguage = msgLanguage;
    }

    public void setGps(String gps) {
        Gps = gps;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public int getTicketCount() {
        return TicketCount;
    }

    public void setTicketCount(int ticketCount) {
        TicketCount = ticketCount;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
