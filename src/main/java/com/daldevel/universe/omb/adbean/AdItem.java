package com.daldevel.universe.omb.adbean;

import java.io.Serializable;
import java.util.List;

/**
 * One ad entry of a bzy reply ("list" item); market_* fields are filled for market_app items.
 */
public class AdItem implements Serializable {

    public CAction c_Action;

    private String dataJson;
    private String interactionType;
    private String title;
    private String desc;
    private String downUrl;
    private String iconImg;
    private String adImg;
    private String dplnk;
    private int width;
    private int height;
    private String lMyAppId;
    private String lAppId;
    private String lWeb;
    private boolean fo;
    private String sdkCo;
    private String sdkAppid;
    private String sdkPosId;
    private int dur = 5 * 1000;
    private String reqid;
    private boolean vsb;
    private boolean bbArea;
    private boolean rtp1;
    private int ia;
    private int ci = 1;
    private int isAct = 1;
    private List<String> showReport;
    private List<String> clickReport;
    private List<String> downReport;
    private List<String> downSuccessReport;
    private List<String> installSuccessReport;
    private List<String> activateReport;
    private List<String> dplnkReport;
    private List<String> succReport;
    private String market_appId;
    private String market_iconUrl;
    private String market_appName;
    private String market_apk;
    private String market_vn;
    private String market_downcount;
    private String market_developer;
    private long market_size;
    private long market_count;
    private int market_vc;
    private int market_os;

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getDplnk() {
        return dplnk;
    }

    public void setDplnk(String dplnk) {
        this.dplnk = dplnk;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getlMyAppId() {
        return lMyAppId;
    }

    public void setlMyAppId(String lMyAppId) {
        this.lMyAppId = lMyAppId;
    }

    public String getlAppId() {
        return lAppId;
    }

    public void setlAppId(String lAppId) {
        this.lAppId = lAppId;
    }

    public String getlWeb() {
        return lWeb;
    }

    public void setlWeb(String lWeb) {
        this.lWeb = lWeb;
    }

    public boolean isFo() {
        return fo;
    }

    public void setFo(boolean fo) {
        this.fo = fo;
    }

    public String getSdkCo() {
        return sdkCo;
    }

    public void setSdkCo(String sdkCo) {
        this.sdkCo = sdkCo;
    }

    public String getSdkAppid() {
        return sdkAppid;
    }

    public void setSdkAppid(String sdkAppid) {
        this.sdkAppid = sdkAppid;
    }

    public String getSdkPosId() {
        return sdkPosId;
    }

    public void setSdkPosId(String sdkPosId) {
        this.sdkPosId = sdkPosId;
    }

    public int getDur() {
        return dur;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    public boolean isVsb() {
        return vsb;
    }

    public void setVsb(boolean vsb) {
        this.vsb = vsb;
    }

    public boolean isBbArea() {
        return bbArea;
    }

    public void setBbArea(boolean bbArea) {
        this.bbArea = bbArea;
    }

    public boolean isRtp1() {
        return rtp1;
    }

    public void setRtp1(boolean rtp1) {
        this.rtp1 = rtp1;
    }

    public int getIa() {
        return ia;
    }

    public void setIa(int ia) {
        this.ia = ia;
    }

    public int getCi() {
        return ci;
    }

    public void setCi(int ci) {
        this.ci = ci;
    }

    public int getIsAct() {
        return isAct;
    }

    public void setIsAct(int isAct) {
        this.isAct = isAct;
    }

    public List<String> getShowReport() {
        return showReport;
    }

    public void setShowReport(List<String> showReport) {
        this.showReport = showReport;
    }

    public List<String> getClickReport() {
        return clickReport;
    }

    public void setClickReport(List<String> clickReport) {
        this.clickReport = clickReport;
    }

    public List<String> getDownReport() {
        return downReport;
    }

    public void setDownReport(List<String> downReport) {
        this.downReport = downReport;
    }

    public List<String> getDownSuccessReport() {
        return downSuccessReport;
    }

    public void setDownSuccessReport(List<String> downSuccessReport) {
        this.downSuccessReport = downSuccessReport;
    }

    public List<String> getInstallSuccessReport() {
        return installSuccessReport;
    }

    public void setInstallSuccessReport(List<String> installSuccessReport) {
        this.installSuccessReport = installSuccessReport;
    }

    public List<String> getActivateReport() {
        return activateReport;
    }

    public void setActivateReport(List<String> activateReport) {
        this.activateReport = activateReport;
    }

    public List<String> getDplnkReport() {
        return dplnkReport;
    }

    public void setDplnkReport(List<String> dplnkReport) {
        this.dplnkReport = dplnkReport;
    }

    public List<String> getSuccReport() {
        return succReport;
    }

    public void setSuccReport(List<String> succReport) {
        this.succReport = succReport;
    }

    public String getMarket_appId() {
        return market_appId;
    }

    public void setMarket_appId(String market_appId) {
        this.market_appId = market_appId;
    }

    public String getMarket_iconUrl() {
        return market_iconUrl;
    }

    public void setMarket_iconUrl(String market_iconUrl) {
        this.market_iconUrl = market_iconUrl;
    }

    public String getMarket_appName() {
        return market_appName;
    }

    public void setMarket_appName(String market_appName) {
        this.market_appName = market_appName;
    }

    public String getMarket_apk() {
        return market_apk;
    }

    public void setMarket_apk(String market_apk) {
        this.market_apk = market_apk;
    }

    public String getMarket_vn() {
        return market_vn;
    }

    public void setMarket_vn(String market_vn) {
        this.market_vn = market_vn;
    }

    public String getMarket_downcount() {
        return market_downcount;
    }

    public void setMarket_downcount(String market_downcount) {
        this.market_downcount = market_downcount;
    }

    public String getMarket_developer() {
        return market_developer;
    }

    public void setMarket_developer(String market_developer) {
        this.market_developer = market_developer;
    }

    public long getMarket_size() {
        return market_size;
    }

    public void setMarket_size(long market_size) {
        this.market_size = market_size;
    }

    public long getMarket_count() {
        return market_count;
    }

    public void setMarket_count(long market_count) {
        this.market_count = market_count;
    }

    public int getMarket_vc() {
        return market_vc;
    }

    public void setMarket_vc(int market_vc) {
        this.market_vc = market_vc;
    }

    public int getMarket_os() {
        return market_os;
    }

    public void setMarket_os(int market_os) {
        this.market_os = market_os;
    }

    public static class CAction implements Serializable {
        public String posid;
    }
}
