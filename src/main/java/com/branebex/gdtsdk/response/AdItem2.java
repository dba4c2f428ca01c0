/*
 * Carries one ad parsed from an element of the response's list array: display text and images,
 * size, prize figures, placement data from another SDK, flags, and several lists of report URLs
 * keyed by event. BzyResponse.parseAdList builds each instance through the setters, and callers
 * read it back through the getters or toString. Instances hold only stored values and no logic.
 * Any default a field shows comes either from its initializer here or from the fallback the parser
 * passes to the JSON lookup.
 */
package com.branebex.gdtsdk.response;

import java.util.List;

public class AdItem2 {

    /**
     * Filled from get_prize with optDouble, so an absent or non-numeric key leaves NaN here rather
     * than 0.
     */
    private double prize ;
    /**
     * Read from have_prize in the same way, so it is also NaN when the key is missing.
     */
    private double havePrize ;
    /**
     * Read from cash_point with optInt, which gives 0 when the key is absent or not numeric.
     */
    private int cashPoint ;
    /**
     * Read from hc with optBoolean and false when the key is absent.
     */
    private boolean hc ;
    private String memo ;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getPrize() {
        return prize;
    }

    public void setPrize( double prize ) {
        this.prize = prize;
    }

    public double getHavePrize() {
        return havePrize;
    }

    public void setHavePrize( double havePrize ) {
        this.havePrize = havePrize;
    }

    public int getCashPoint() {
        return cashPoint;
    }

    public void setCashPoint( int cashPoint ) {
        this.cashPoint = cashPoint;
    }

    public void setHc( boolean hc ) {
        this.hc = hc;
    }

    /**
     * Each report list holds the URL strings of one event's JSON array (s_rpt, c_rpt, d_rpt,
     * dc_rpt, i_rpt, a_rpt). The parser stores null, not an empty list, when the array is missing
     * or empty, so readers must check for null.
     */
    private List<String> showReport;
    private List<String> clickReport;
    private List<String> downReport;
    private List<String> downSuccessReport;
    private List<String> installSuccessReport;
    private List<String> activateReport;
    /**
     * Unlike its sibling lists this one is public. It comes from succ_rpt and follows the same
     * rule of null when the array is missing or empty.
     */
    public List<String> succReport;

    public List<String> getSuccReport() {
        return succReport;
    }

    public void setSuccReport( List<String> succReport ) {
        this.succReport = succReport;
    }

    public void setShowReport(List<String> showReport) {
        this.showReport = showReport;
    }

    public void setClickReport(List<String> clickReport) {
        this.clickReport = clickReport;
    }

    public void setDownReport(List<String> downReport) {
        this.downReport = downReport;
    }

    public void setDownSuccessReport(List<String> downSuccessReport) {
        this.downSuccessReport = downSuccessReport;
    }

    public void setInstallSuccessReport(List<String> installSuccessReport) {
        this.installSuccessReport = installSuccessReport;
    }

    public void setActivateReport(List<String> activateReport) {
        this.activateReport = activateReport;
    }

    /**
     * Taken from interaction_type with optString, so a missing key yields the empty string rather
     * than null.
     */
    private String interactionType;

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }
    private String iconImg;

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }
    /**
     * Only the first URL of the ad_img array is kept here, and it is null when that array is
     * missing or empty.
     */
    private String adImg;

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }
    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    /**
     * Width and height come from the w and h keys and are 0 when those keys are absent.
     */
    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The l_myappid, l_appid and l_web values land in myAppId, appId and webUrl. toString prints
     * them under lMyAppId, lAppId and lWeb.
     */
    private String myAppId;

    public void setMyAppId(String myAppId) {
        this.myAppId = myAppId;
    }

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    private String webUrl;

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    private boolean forceOpen;

    public void setForceOpen(boolean forceOpen) {
        this.forceOpen = forceOpen;
    }

    /**
     * sdkCo, sdkAppid and sdkPosId are copied from sdk_co, sdk_appid and sdk_posid.
     */
    private String sdkCo;

    public String getSdkCo() {
        return sdkCo;
    }

    public void setSdkCo(String sdkCo) {
        this.sdkCo = sdkCo;
    }

    private String sdkAppid;

    public String getSdkAppid() {
        return sdkAppid;
    }

    public void setSdkAppid(String sdkAppid) {
        this.sdkAppid = sdkAppid;
    }

    private String sdkPosId;

    public String getSdkPosId() {
        return sdkPosId;
    }

    public void setSdkPosId(String sdkPosId) {
        this.sdkPosId = sdkPosId;
    }

    private String reqId;

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * Parsed with a fallback of true, so this stays true unless vsb is present and false.
     */
    private boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private boolean bbArea;

    public boolean getBbArea() {
        return bbArea;
    }

    public void setBbArea(boolean bbArea) {
        this.bbArea = bbArea;
    }

    /**
     * The initializer and the parser's fallback for s_dur both use 5000, so the value is 5000
     * whether s_dur is absent or the setter is never called. For example, {"s_dur":3000} gives
     * 3000 and {} gives 5000.
     */
    private int duration = 5000;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Parsed from ci with a fallback of 1, so a missing key gives 1 instead of the int default 0.
     */
    private int cardIndex;

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    /**
     * rtpFlag comes from rtp1 with a default of false, and inAppFlag comes from ia with a default
     * of 0.
     */
    private boolean rtpFlag;

    public void setRtpFlag(boolean rtpFlag) {
        this.rtpFlag = rtpFlag;
    }

    private int inAppFlag;

    public void setInAppFlag(int inAppFlag) {
        this.inAppFlag = inAppFlag;
    }

    //活动标记
    private int isAct;

    /**
     * isAct is parsed from is_act with a fallback of 1, so it reads 1 when the key is absent.
     */
    public void setIsAct(int isAct) {
        this.isAct = isAct;
    }

    private String dplnk;

    public void setDplnk(String dplnk) {
        this.dplnk = dplnk;
    }

    /**
     * Holds the posid of the ad element's optional c_action object.
     */
    public static class CAction {
        public String posId;
    }

    /**
     * The parser assigns a CAction to every item it builds, so this is non-null for parsed items.
     * Its posId stays null when c_action is absent and holds the optString result when c_action is
     * present.
     */
    public CAction cAction;

    /**
     * 展现事件
     */
    public List<String> getShowReport() {
        return showReport;
    }

    /**
     * 点击事件
     */
    public List<String> getClickReport() {
        return clickReport;
    }

    /**
     * 下载开始事件
     */
    public List<String> getDownReport() {
        return downReport;
    }

    /**
     * 下载完成事件
     */
    public List<String> getDownSuccessReport() {
        return downSuccessReport;
    }

    /**
     * 安装完成事件
     */
    public List<String> getInstallSuccessReport() {
        return installSuccessReport;
    }

    /**
     * Labels follow the JSON keys rather than the field names (lMyAppId, fo, vsb, dur, ci,
     * get_prize and so on), so a log line can be matched against the raw response. Lists print
     * through List.toString, and cAction prints through the default Object.toString.
     */
    @Override
    public String toString() {
        return "AdItem{" +
                "interactionType='" + interactionType + '\'' +
                ", iconImg='" + iconImg + '\'' +
                ", adImg='" + adImg + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", lMyAppId='" + myAppId + '\'' +
                ", lAppId='" + appId + '\'' +
                ", lWeb='" + webUrl + '\'' +
                ", fo=" + forceOpen +
                ", sdkCo='" + sdkCo + '\'' +
                ", sdkAppid='" + sdkAppid + '\'' +
                ", sdkPosId='" + sdkPosId + '\'' +
                ", reqid='" + reqId + '\'' +
                ", vsb=" + visible +
                ", bbArea=" + bbArea +
                ", dur=" + duration +
                ", ci=" + cardIndex +
                ", rtp1=" + rtpFlag +
                ", ia=" + inAppFlag +
                ", isAct=" + isAct +
                ", dplnk='" + dplnk + '\'' +
                ", get_prize=" + prize +
                ", have_prize=" + havePrize +
                ", cash_point=" + cashPoint +
                ", hc=" + hc +
                ", showReport=" + showReport +
                ", clickReport=" + clickReport +
                ", downReport=" + downReport +
                ", downSuccessReport=" + downSuccessReport +
                ", installSuccessReport=" + installSuccessReport +
                ", activateReport=" + activateReport +
                ", succReport=" + succReport +
                ", c_Action=" + cAction +
                '}';
    }
}
