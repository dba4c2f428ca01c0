package com.oblevex.store.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 360 对象
 */

public class Qihoo {
    //全文搜索(下载)应用
    public static class ZongHe {
        public int sh, sw, so;
        public float dip;
        public int net;
        public int os;
        public int num;
        public int page;
        public String osv, appv, imei, md, searchword, br, apppkg, appname, androidid, serialno, ua;
        public int appvint;
    }

    public static class ZongHeApp {
        public ArrayList<DataBean> data;
        public String total;
        public String end_state;
        public ArrayList<TrackBean> track;
        public String errno;
    }

    public static class DataBean {
        @Override
        public String toString() {
            return "QiHooDetailBean{" +
                    "apk_md5='" + apk_md5 + '\'' +
                    ", apkid='" + apkid + '\'' +
                    ", down_url='" + down_url + '\'' +
                    ", download_times='" + download_times + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", category='" + category + '\'' +
                    ", rating='" + rating + '\'' +
                    ", size='" + size + '\'' +
                    ", version_code='" + version_code + '\'' +
                    ", version_name='" + version_name + '\'' +
                    ", signature_md5='" + signature_md5 + '\'' +
                    ", baike_name='" + baike_name + '\'' +
                    ", os_version='" + os_version + '\'' +
                    ", single_word='" + single_word + '\'' +
                    ", is_g='" + is_g + '\'' +
                    ", logo_url='" + logo_url + '\'' +
                    ", is_ad='" + is_ad + '\'' +
                    ", is_authority='" + is_authority + '\'' +
                    ", type='" + type + '\'' +
                    ", soft_corp_name='" + soft_corp_name + '\'' +
                    ", source='" + source + '\'' +
                    ", needapkdata='" + needapkdata + '\'' +
                    ", market_id='" + market_id + '\'' +
                    ", url_footprint='" + url_footprint + '\'' +
                    ", bindid='" + bindid + '\'' +
                    ", is_lianyun='" + is_lianyun + '\'' +
                    ", micro_type='" + micro_type + '\'' +
                    ", micro_url='" + micro_url + '\'' +
                    ", tag_type='" + tag_type + '\'' +
                    ", box_label='" + box_label + '\'' +
                    ", hongbao='" + hongbao + '\'' +
                    ", is_gift=" + is_gift +
                    ", gift_description='" + gift_description + '\'' +
                    ", gift_useage='" + gift_useage + '\'' +
                    ", ecpc=" + ecpc +
                    ", ecpm=" + ecpm +
                    '}';
        }

        public String apk_md5;
        public String apkid;
        public String down_url;
        public String download_times;
        public String id;
        public String name;
        public String category;
        public String rating;
        public String size;
        public String version_code;
        public String version_name;
        public String signature_md5;
        public String baike_name;
        public String os_version;
        public String single_word;
        public String is_g;
        public String logo_url;
        public String is_ad;
        public String is_authority;
        public String type;
        public String soft_corp_name;
        public String source;
        public String needapkdata;
        public String market_id;
        public String url_footprint;
        public String bindid;
        public String is_lianyun;
        public String micro_type;
        public String micro_url;
        public String tag_type;
        public String box_label;
        public String hongbao;
        public int is_gift;
        public String gift_description;
        public String gift_useage;
        public int ecpc;
        public int ecpm;
    }

    public static class TrackBean implements Serializable {
        public ArrayList<String> tk_act;
        public ArrayList<String> tk_ins;
        public ArrayList<String> tk_imp;
        public ArrayList<String> tk_clk;
        public String bindid;

    }


    public static class QiHooAppDetail {
        public String total;
        public String errno;
        public String is_feedback;
        public ArrayList<DetailBean> data;

    }

    public static class DetailBean {

        public String id;
        public String name;
        public String apkid;
        public String rating;
        public String size;
        public String version_code;
        public String version_name;
        public String signature_md5;
        public String baike_name;
        public String os_version;
        public String single_word;
        public String short_word;
        public String logo_url;
        public String trumb;
        public String logo_url_160;
        public String logo_512;
        public String is_ad;
        public String down_url;
        public String apk_md5;
        public String download_times;
        public String thrumb_small;
        public String thrumb_small_clear;
        public String thrumb_small_clearest;
        public FreePkgBean free_pkg;
        public String is_authority;
        public String type;
        public String all_down_url;
        public String all_signature_md5;
        public String all_market_id;
        public String all_market_name;
        public String all_market_icon;
        public String all_soft_size;
        public String market_id;
        public String market_name;
        public String corp;
        public String brief;
        public String price_info;
        public String is_online;
        public String is_charge;
        public String img_shape;
        public String is_student;
        public String is_offerwall;
        public String is_inscreen_ad;
        public String micro_type;
        public String micro_url;
        public String soft_free_disp;
        public String public_time;
        public String corp_have_other_apps;
        public List<?> cpAward;
        public List<?> alert;
        public List<?> community;
        public String is_protect;
        public String lang;
        public int iscommunity;
        public int ad_level;
        public int dev_level;
        public int leak_level;
        public int leak_score;
        public int test_leak;
        public int test_report;
        public String promote_info;
        public String needapkdata;
        public double test_score;
        public String video_url;
        public String origin;
        public String update_info;
        public String os;
        public String list_tag;
        public String tag;
        public String manual_ad;
        public String video_website;
        public String update_time;
        public String uses_permission;
        public String video_bg_image;
        public String is_push_ad;
        public String is_big_ver;
        public String category_level1_ids;
        public String category_level2_ids;
        public String is_black;
        public String box_label;
        public String is_safe;
    }

    public static class FreePkgBean {

        public String download_url;
        public String md5;
        public String ver_code;
        public int size;
        public int is_free;
        public String price_state;
        public String pdown_url;
        public String ios_url;
    }


}
