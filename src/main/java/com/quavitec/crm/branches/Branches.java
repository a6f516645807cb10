/*
 * Serializable holder for one branch's name, number, contact details, location string and a
 * computed distance, with plain getters and setters.
 */
package com.quavitec.crm.branches;

import java.io.Serializable;

public class Branches implements Serializable {

    /**
     * Read elsewhere as longitude before the comma and latitude after it.
     */
    private String _Br_Gps;
    private String _Br_name;
    private String _Br_no;
    private String _Brn_Eml;
    private String _Brn_Tel1;
    private String _Brn_WebSite;
    /**
     * Distance in metres from the device, set by the activity before sorting. It stays 0 until
     * set.
     */
    private double brnDistance;

    public double getBrnDistance() {
        return brnDistance;
    }

    public void setBrnDistance(double brnDistance) {
        this.brnDistance = brnDistance;
    }

    public String get_Br_Gps() {
        return _Br_Gps;
    }

    public void set_Br_Gps(String _Br_Gps) {
        this._Br_Gps = _Br_Gps;
    }

    public String get_Br_name() {
        return _Br_name;
    }

    public void set_Br_name(String _Br_name) {
        this._Br_name = _Br_name;
    }

    public String get_Br_no() {
        return _Br_no;
    }

    public void set_Br_no(String _Br_no) {
        this._Br_no = _Br_no;
    }

    public String get_Brn_Eml() {
        return _Brn_Eml;
    }

    public void set_Brn_Eml(String _Brn_Eml) {
        this._Brn_Eml = _Brn_Eml;
    }

    public String get_Brn_Tel1() {
        return _Brn_Tel1;
    }

    public void set_Brn_Tel1(String _Brn_Tel1) {
        this._Brn_Tel1 = _Brn_Tel1;
    }

    public String get_Brn_WebSite() {
        return _Brn_WebSite;
    }

    public void set_Brn_WebSite(String _Brn_WebSite) {
        this._Brn_WebSite = _Brn_WebSite;
    }
}
