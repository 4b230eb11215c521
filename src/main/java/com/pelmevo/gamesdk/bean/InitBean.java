/*
 * Serializable bundle of start-up settings: four URL strings, a list of CountryCodeBean entries
 * and eight int settings, each behind a plain getter and setter. Only getTplType adds logic,
 * treating 0 as unset and defaulting it to 1. No int setting is range-checked, so any value stored
 * is returned as is.
 */
package com.pelmevo.gamesdk.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class InitBean implements Serializable {
    private String checkgifturl;
    private String complainUrl;
    /**
     * Null until setCountryCode runs; the getter returns this same list, so a caller's edits
     * change the bean's own list.
     */
    private LinkedList<CountryCodeBean> countryCode;
    private int enableOnlineService;
    private String gifturl;
    private String newsUrl;
    private int openaccountreg;
    private int openfcm;
    private int openreg;
    private int opensuser;
    private int packageType;
    private int realname;
    private int tplType;

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getCheckgifturl() {
        return checkgifturl;
    }

    public String getComplainUrl() {
        return complainUrl;
    }

    public LinkedList<CountryCodeBean> getCountryCode() {
        return countryCode;
    }

    public int getEnableOnlineService() {
        return enableOnlineService;
    }

    public String getGifturl() {
        return gifturl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public int getOpenaccountreg() {
        return openaccountreg;
    }

    public int getOpenfcm() {
        return openfcm;
    }

    public int getOpenreg() {
        return openreg;
    }

    public int getOpensuser() {
        return opensuser;
    }

    public int getRealname() {
        return realname;
    }

    /**
     * Reading can change state: when the field is 0, whether never set or set to 0, it is
     * overwritten with 1 before being returned, and it keeps 1 afterwards. For example,
     * setTplType(0) then getTplType() returns 1 and leaves the field holding 1, while
     * setTplType(2) then getTplType() returns 2 unchanged.
     */
    public int getTplType() {
        if (tplType == 0) {
            tplType = 1;
        }
        return tplType;
    }

    public void setCheckgifturl(String checkgifturl) {
        this.checkgifturl = checkgifturl;
    }

    public void setComplainUrl(String complainUrl) {
        this.complainUrl = complainUrl;
    }

    public void setCountryCode(LinkedList<CountryCodeBean> countryCode) {
        this.countryCode = countryCode;
    }

    public void setEnableOnlineService(int enableOnlineService) {
        this.enableOnlineService = enableOnlineService;
    }

    public void setGifturl(String gifturl) {
        this.gifturl = gifturl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setOpenaccountreg(int openaccountreg) {
        this.openaccountreg = openaccountreg;
    }

    public void setOpenfcm(int openfcm) {
        this.openfcm = openfcm;
    }

    public void setOpenreg(int openreg) {
        this.openreg = openreg;
    }

    public void setOpensuser(int opensuser) {
        this.opensuser = opensuser;
    }

    public void setRealname(int realname) {
        this.realname = realname;
    }

    /**
     * Storing 0 is accepted here, but the next getTplType call turns it into 1.
     */
    public void setTplType(int tplType) {
        this.tplType = tplType;
    }

}
