/*
 * Shows one tab of a paged news feed in a RecyclerView, and loads a page only once the view exists
 * and the tab is visible to the user. setUserVisibleHint, onViewCreated, the error text,
 * swipe-to-refresh and scrolling near the end all call loadData. loadData uses the isFetch flag to
 * allow one request at a time and posts the fetch to the main thread after a one-second delay. A
 * first load or refresh resets the page to 1 and replaces the adapter's list, while a load-more
 * appends to it. After each scroll and each fresh list, visible holders that implement
 * ChaferReportable are checked so they can report being shown. onCreate reads an sdks string from
 * a content provider, and that string is sent with every fetch.
 */
package com.quamevo.chafer;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.avatar.a.b;
import com.daldevel.newdiscovery.R;
import com.quamevo.api.APIError;
import com.quamevo.api.Api;
import com.quamevo.api.Callback;
import com.quamevo.api.chafer.CFITNews;
import com.quamevo.api.chafer.CFItem;
import com.quamevo.api.chafer.CFTab;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class ChaferTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Argument keys: onAttach reads the tab's position as an int under POS and the CFTab
     * parcelable under TAB.
     */
    static final String POS = "5515FF05D213E71B";
    static final String TAB = "9F2152D10EDAB26E";

    private static final String ADVERT = "{"
            + "\"cnf\":{"
            + "\"dgfly\":{"
            + "\"adtype\":\"bb\","
            + "\"name\":\"\","
            + "\"show_type\":\"video\",\"icon_img\":\"\",\"ad_img\":[],\"desc\":\"\","
            + "\"w\":1280,\"h\":720,"
            + "\"s_dur\":20000,"
            + "\"down_url\":\"\","
            + "\"dplnk\":\"\","
            + "\"rtp\":false,\"rtp1\":false,\"ia\":0,"
            + "\"s_rpt\":["
            + "\"http:\\/\\/log.adnet-a.example\\/log\\/showLog?src=rtb&img=aHR0cDovL21pZ3UuZ2dmZW5nLmNvbS9taWd1JTJGMjAxNzA2MjMlMkYxNDk4MjExNzI2Nzc4Lm1wNA==&v=IDoEuvPT&pid=f9e83a1e65293e74b643d0ec29df16b2&cost=AQAAAAAAAAAAAAAAAAAAAACXmdMfUft1fw%3D%3D&ctype=1&dspid=adnetc%20mobile&host=66dd066a62c311e78cf7fa163e6bf3e2&type=211414&bid=735cae02da924bda842af1613ce778ea&uid=864829022703752&platform=Android&cc=&spaceid=gIvFPrIv&ts=1512730969&cid=12986_1498211733448\","
            + "\"http:\\/\\/203.0.113.10\\/d\\/?q=FIH4sIAAAAAAAEAE2QzW4bMQyE32XP1kLUP3OL3fpWIOdcCq1ExUrX3s3KQQ5B3r2UgybVhYT4iaOZ92Ea7oaUSjTgJqGlRWFisSJaZ4UlGyiHmCOkYTckRmMG6bjP3Ncz1d\\/BmaBQKuWl9lbxqPLIWzOhUU54KloYSUrElCaByceSSDpjkdFnRrPTGcxEIhhlhJksiUm5JBAtgcQSijWMzowedWAR9+P4E71xRoe9AnVEsPe43x\\/wwNh5uCtxbrQbFn4AfLN2g8t5bNc\\/z2O85G2peXyrpbZT3IiBjQEu185bUF5LdAGN5jvidZKNp8+SP8v1SyPXnkNMWRuvlQDnoZu1IkQkgZ5SJAfgbw5ebvTldZ45o5afbstOPcfHUld8MqeikV4eu+71Fu+6UWt1ufRQ19Z1+cVWuyMAPQK4ERWX0IHW8te\\/1q0mYnqUfHZDXL6V19dL7dsPD796OPP3ZPmvz9O\\/\\/uMvDzFTNCMCAAA=\","
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=s&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"c_rpt\":["
            + "\"http:\\/\\/log.adnet-a.example\\/log\\/clickLog?src=rtb&img=aHR0cDovL21pZ3UuZ2dmZW5nLmNvbS9taWd1JTJGMjAxNzA2MjMlMkYxNDk4MjExNzI2Nzc4Lm1wNA==&v=IDoEuvPT&pid=f9e83a1e65293e74b643d0ec29df16b2&cost=AQAAAAAAAAAAAAAAAAAAAACXmdMfUft1fw%3D%3D&ctype=1&dspid=adnetc%20mobile&host=66dd066a62c311e78cf7fa163e6bf3e2&type=211414&bid=735cae02da924bda842af1613ce778ea&uid=864829022703752&platform=Android&cc=&spaceid=gIvFPrIv&ts=1512730969&cid=12986_1498211733448\","
            + "\"http:\\/\\/203.0.113.10\\/c\\/?q=WIH4sIAAAAAAAEAE2Qy1LDMAxF\\/yXrOmP5LXa00B0zrNkwji1TQ9qEpAwLhn9HLsPDG2msY13f+9EN3VWXUokG3CC0tChMLFZE66ywZAPlEHOE1G26xGjMIB33mft6pPoYnAkKpVJeam8VjyqPvDUDGuWEp6KFkaRETGkQmHwsiaQzFhl9ZjQ7ncEMJIJRRpjBkhiUSwLREkgsoVjD6MjoXgcWcTf7W\\/TGGR22CtQewV7jdrvDHWPH7qrEcaVNN\\/ED4Ju5GZyO\\/Xp+ee7jKS9Tzf17LXU9xIUYWBjgcm68BeW1RBfQaL4jXifZePou+bucfzVybTnElLXxWglwHppZK0JEEugpRXIA\\/uLg9UKf3saRM1rz02XZoeX4UOqMT+ZQNNLrQ9Ntn0ljTS8tz3ltkgwvtZkB0D2A61FxCQ1Y1\\/z7pXmpiZjuJZ9NF6c\\/0fntVNvi3f1dy2X8m0z\\/+jz89J9foIIzfB4CAAA=\","
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=c&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"d_rpt\":[],\"dc_rpt\":[],\"i_rpt\":[],\"a_rpt\":[],\"o_rpt\":[],"
            + "\"ad_pack\":\"\",\"ad_ver\":\"\","
            + "\"url\":\"http:\\/\\/media.adnet-a.example\\/migu\\/20170623\\/1498211726778.mp4\","
            + "\"href\":\"http:\\/\\/sdk.adnet-b.example\\/sdk_click?rt=14&b=735cae02da924bda842af1613ce778ea&add=12986_1498211733448&sp=gIvFPrIv&addr=http%3A%2F%2Fwww.adnet-c.example%2F&sn=1&cn=1&info=MTUxMjczMDk2OSxkaWRfODY0ODI5MDIyNzAzNzUyLDczNWNhZTAyZGE5MjRiZGE4NDJhZjE2MTNjZTc3OGVhLDI5MDIsZ0l2RlBySXYsdW5rbm93biwxNCwyMDAwLDEyOTg2OjEyOTg2XzE0OTgyMTE3MzM0NDg6OjE6MjAwMC4wMDAwMDA6MzY2OjE1OjAuMDAwMDA6Mi4wMDAwMHwsMTA1MTI4\","
            + "\"vsb\":true,\"dlsign\":false,\"logo\":true,"
            + "\"is_act\":\"1\",\"ci\":\"0\","
            + "\"in_broser\":false,\"cl\":0,\"bb_area\":false,"
            + "\"vtitle\":\"\\u4fe1\\u606f\\u6d41\","
            + "\"vdur\":15,"
            + "\"vrpt_cv\":["
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=cv&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"vrpt_st\":["
            + "\"http:\\/\\/sdk.adnet-b.example\\/sdk_show?rt=14&b=735cae02da924bda842af1613ce778ea&info=MTUxMjczMDk2OSxkaWRfODY0ODI5MDIyNzAzNzUyLDczNWNhZTAyZGE5MjRiZGE4NDJhZjE2MTNjZTc3OGVhLDI5MDIsZ0l2RlBySXYsdW5rbm93biwxNCwyMDAwLDEyOTg2OjEyOTg2XzE0OTgyMTE3MzM0NDg6OjE6MjAwMC4wMDAwMDA6MzY2OjE1OjAuMDAwMDA6Mi4wMDAwMHwsMTA1MTI4&cid=12986_1498211733448&sp=gIvFPrIv&sn=1&cn=1&rt=14&c=AQAAAAAAAAAAAAAAAAAAAACXmdMfUft1fw%3D%3D\","
            + "\"http:\\/\\/log.adnet-a.example\\/log\\/videoLog?src=rtb&img=aHR0cDovL21pZ3UuZ2dmZW5nLmNvbS9taWd1JTJGMjAxNzA2MjMlMkYxNDk4MjExNzI2Nzc4Lm1wNA==&v=IDoEuvPT&pid=f9e83a1e65293e74b643d0ec29df16b2&cost=AQAAAAAAAAAAAAAAAAAAAACXmdMfUft1fw%3D%3D&ctype=1&dspid=adnetc%20mobile&host=66dd066a62c311e78cf7fa163e6bf3e2&type=211414&bid=735cae02da924bda842af1613ce778ea&uid=864829022703752&platform=Android&cc=&spaceid=gIvFPrIv&ts=1512730969&cid=12986_1498211733448&plt=0\","
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=st&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"vrpt_fq\":["
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=fq&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"vrpt_mp\":["
            + "\"http:\\/\\/log.adnet-a.example\\/log\\/videoLog?src=rtb&img=aHR0cDovL21pZ3UuZ2dmZW5nLmNvbS9taWd1JTJGMjAxNzA2MjMlMkYxNDk4MjExNzI2Nzc4Lm1wNA==&v=IDoEuvPT&pid=f9e83a1e65293e74b643d0ec29df16b2&cost=AQAAAAAAAAAAAAAAAAAAAACXmdMfUft1fw%3D%3D&ctype=1&dspid=adnetc%20mobile&host=66dd066a62c311e78cf7fa163e6bf3e2&type=211414&bid=735cae02da924bda842af1613ce778ea&uid=864829022703752&platform=Android&cc=&spaceid=gIvFPrIv&ts=1512730969&cid=12986_1498211733448&plt=1\","
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=mp&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"vrpt_tq\":["
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=tq&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"vrpt_cl\":["
            + "\"http:\\/\\/log.adnet-a.example\\/log\\/videoLog?src=rtb&img=aHR0cDovL21pZ3UuZ2dmZW5nLmNvbS9taWd1JTJGMjAxNzA2MjMlMkYxNDk4MjExNzI2Nzc4Lm1wNA==&v=IDoEuvPT&pid=f9e83a1e65293e74b643d0ec29df16b2&cost=AQAAAAAAAAAAAAAAAAAAAACXmdMfUft1fw%3D%3D&ctype=1&dspid=adnetc%20mobile&host=66dd066a62c311e78cf7fa163e6bf3e2&type=211414&bid=735cae02da924bda842af1613ce778ea&uid=864829022703752&platform=Android&cc=&spaceid=gIvFPrIv&ts=1512730969&cid=12986_1498211733448&plt=2\","
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=cl&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"vrpt_pa\":["
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=pa&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"vrpt_re\":["
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=re&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"iurl_h\":\"http://p6.imgcdn.example/video/568_320_70/t0197e1932c73ca65d0.jpg\","
            + "\"ihref_h\":\"http:\\/\\/sdk.adnet-b.example\\/sdk_click?rt=14&b=735cae02da924bda842af1613ce778ea&add=12986_1498211733448&sp=gIvFPrIv&addr=http%3A%2F%2Fwww.adnet-c.example%2F&sn=1&cn=1&info=MTUxMjczMDk2OSxkaWRfODY0ODI5MDIyNzAzNzUyLDczNWNhZTAyZGE5MjRiZGE4NDJhZjE2MTNjZTc3OGVhLDI5MDIsZ0l2RlBySXYsdW5rbm93biwxNCwyMDAwLDEyOTg2OjEyOTg2XzE0OTgyMTE3MzM0NDg6OjE6MjAwMC4wMDAwMDA6MzY2OjE1OjAuMDAwMDA6Mi4wMDAwMHwsMTA1MTI4\","
            + "\"irpt_hs\":["
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=is&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"irpt_hc\":["
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=ic&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"iurl_v\":\"\","
            + "\"ihref_v\":\"\","
            + "\"irpt_vs\":["
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=is&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "],"
            + "\"irpt_vc\":["
            + "\"http:\\/\\/203.0.113.20:5678\\/dgfly_rpt.php?act=ic&ad=AdvShenMi7&adid=aa2a6753&cp=AA071&did=864829022703752&aid=b59f274d7fb0c649\""
            + "]"
            + "}}}";

    private static final String ADVERT_360 = "{\"cnf\": {\"dgfly\": {\"adtype\": \"bb\", \"name\": \"\\u8fb9\\u770b\\u89c6\\u9891\\u8fb9\\u8d5a\\u94b1\", \"show_type\": \"bb_banner_app\", \"icon_img\": \"http:\\/\\/img.adx.example\\/galileo\\/adecb8dc9d5e08c174f097ffd283414c.png\", \"ad_img\": [\"http:\\/\\/img.adx.example\\/galileo\\/4f9d1fd3254185b6ea2b33b5ff0409c4.png\"], \"desc\": \"\\u8d85\\u5168\\u8d85\\u5feb\\u7684\\u4e2a\\u6027\\u5316\\u77ed\\u89c6\\u9891\\u96c6\\u5408\", \"w\": 720, \"h\": 240, \"s_dur\": 15000, \"down_url\": \"http:\\/\\/rtb.adx.example\\/rtb?type=3&d=100&b=11cc4b4b4a55a72a&p=1216345&l=120029&s=1&m=2&k=9Mi7uwAAAAA=&i=cywFu1HNmJqz&v=29331023145032315110115&st=__EVENT_TIME_START__&et=__EVENT_TIME_END__&net=__NET_STATE__&lon=__LONGITUDE__&lat=__LATITUDE__&x=__OFFSET_X__&y=__OFFSET_Y__&fp=__FINGER_PRINT__&c=__CALLER__&tc=f45503&turl=http%3A%2F%2Fss%2Eadx%2Eexample%2Fs%3Ftype%3D2%26r%3D20%26mpf%3Dandroid%26maf%3D1%26mwf%3D1%26mimei%3D867465022448200%26mdet%3D1%26msdt%3D3%26man%3Dcom%2Eexample%2Ewifishare%26enup%3DCAAB3HAOeggAAnoOcNwA%26mvid%3DMjkzMzEwMjMxNDUwMzIzMTUxMTAxMTU%26bid%3D11cc4b4b4a55a72a%26price%3DAAAAAFo%2Fqq0AAAAAAA7ry0GDLBZX5e6ijTo3sA%3D%3D%26finfo%3DDAABCAABAAAAAAgAAgAAAAAACAACAAAAAwoAA3vuQrq%2BqcvVCAAEAAAAIgYABiwjCAAIAAAAAAoACQAAAAAAAARIBgAKAAAA%26mvosr%3DvC8QBQFbMKY0%26ugi%3DFbrTDhX%2BlUBMFQIVQBVeFQAAFcLPv9gNFgQVyAEA%26uai%3DFbK9lAElGhUCJfgIJZ6qjoYNAA%26ubi%3DFdSuIxX6oPIBFZyrvBIVxpXxThUGFRwWxtLlhQcW%2BNvc1dGuoe73AUaQFSUGFcmo0bwDJQAA%26clickid%3D0%26csign%3Dfe2899fe44a00480%26url%3Dhttp%3A%2F%2Fmaterial%2Eadx%2Eexample%2Fclickurl%2Fapk%2Fksp%2Fcom%2Eexample%2Evideo%5F10090%2Eapk\", \"dplnk\": \"\", \"rtp\": false, \"rtp1\": false, \"ia\": 0, \"s_rpt\": [\"http:\\/\\/rtb.adx.example\\/rtb?type=2&d=100&b=11cc4b4b4a55a72a&p=1216345&l=120029&s=1&m=2&w=AAAAAFo\\/qq0AAAAAAA7r81QIj1E6grbk2IZYSg==&k=9Mi7uwAAAAA=&i=cywFu1HNmJqz&v=29331023145032315110115&st=__EVENT_TIME_START__&et=__EVENT_TIME_END__&net=__NET_STATE__&lon=__LONGITUDE__&lat=__LATITUDE__&x=__OFFSET_X__&y=__OFFSET_Y__&fp=__FINGER_PRINT__&c=__CALLER__\", \"http:\\/\\/ss.adx.example\\/s?type=1&r=20&tid=MDEyMjkzOWZmODNlMzlkMDA5MTlkNGExYjJjMzYwMzM0Yg&finfo=DAABCAABAAAAAAgAAgAAAAAACAACAAAAAwoAA3vuQrq+qcvVCAAEAAAAIgYABiwjCAAIAAAAAAoACQAAAAAAAARIBgAKAAAA&enup=CAAB3HAOeggAAnoOcNwA&mvid=MjkzMzEwMjMxNDUwMzIzMTUxMTAxMTU&bid=11cc4b4b4a55a72a&ugi=FbrTDhX+lUBMFQIVQBVeFQAAFcLPv9gNFgQVyAEA&uai=FbK9lAElGhUCJfgIJZ6qjoYNAA&ubi=FdSuIxX6oPIBFZyrvBIVxpXxThUGFRwWxtLlhQcW+Nvc1dGuoe73AUaQFSUGFcmo0bwDJQAA&mpf=android&maf=1&mwf=1&mimei=867465022448200&mdet=1&msdt=3&man=com.example.wifishare&price=AAAAAFo\\/qq0AAAAAAA7ry0GDLBZX5e6ijTo3sA==\", \"http:\\/\\/203.0.113.30:5678\\/dgfly_rpt.php?act=s&dl_si=0&adci=1&is_wifi=1&u_ad_type=2&ad=Adv360DL&adid=aa339869&cp=AA071&did=867465022448200&aid=5c381e686546d0bb\"], \"c_rpt\": [\"http:\\/\\/rtb.adx.example\\/rtb?type=3&d=100&b=11cc4b4b4a55a72a&p=1216345&l=120029&s=1&m=2&k=9Mi7uwAAAAA=&i=cywFu1HNmJqz&v=29331023145032315110115&st=__EVENT_TIME_START__&et=__EVENT_TIME_END__&net=__NET_STATE__&lon=__LONGITUDE__&lat=__LATITUDE__&x=__OFFSET_X__&y=__OFFSET_Y__&fp=__FINGER_PRINT__&c=__CALLER__&tc=&turl=\", \"http:\\/\\/track.adx.example\\/t?type=3&jzqt=tran&jzqotp=10&jzqo=8931500010125212412&cus=289706_1984573_19368654_82716003_0&mvid=29331023145032315110115&jzqosr=vC8QBQFbMKY0\", \"http:\\/\\/203.0.113.30:5678\\/dgfly_rpt.php?act=c&dl_si=0&adci=1&is_wifi=1&u_ad_type=2&ad=Adv360DL&adid=aa339869&cp=AA071&did=867465022448200&aid=5c381e686546d0bb\"], \"d_rpt\": [\"http:\\/\\/203.0.113.30:5678\\/dgfly_rpt.php?act=d&dl_si=0&adci=1&is_wifi=1&ad=Adv360DL&adid=aa339869&cp=AA071&did=867465022448200&aid=5c381e686546d0bb\"], \"dc_rpt\": [\"http:\\/\\/203.0.113.30:5678\\/dgfly_rpt.php?act=dc&dl_si=0&adci=1&is_wifi=1&ad=Adv360DL&adid=aa339869&cp=AA071&did=867465022448200&aid=5c381e686546d0bb\"], \"i_rpt\": [\"http:\\/\\/203.0.113.30:5678\\/dgfly_rpt.php?act=i&dl_si=0&adci=1&is_wifi=1&ad=Adv360DL&adid=aa339869&cp=AA071&did=867465022448200&aid=5c381e686546d0bb\"], \"a_rpt\": [\"http:\\/\\/203.0.113.30:5678\\/dgfly_rpt.php?act=a&dl_si=0&adci=1&is_wifi=1&ad=Adv360DL&adid=aa339869&cp=AA071&did=867465022448200&aid=5c381e686546d0bb\"], \"o_rpt\": [\"http:\\/\\/203.0.113.30:5678\\/dgfly_rpt.php?act=o&dl_si=0&adci=1&is_wifi=1&ad=Adv360DL&adid=aa339869&cp=AA071&did=867465022448200&aid=5c381e686546d0bb\"], \"ad_pack\": \"\", \"ad_ver\": \"\", \"vsb\": true, \"dlsign\": true, \"logo\": true, \"is_act\": \"1\", \"ci\": \"1\", \"in_broser\": false, \"cl\": 1, \"bb_area\": false, \"aicnf\": [] } } }";

    private TextView mError;
    private RecyclerView mRVList;
    private SwipeRefreshLayout mRefresh;
    private ContentLoadingProgressBar mProgress;
    private ChaferListAdapter mAdapter;
    private List<CFItem> mDatas;
    /**
     * Tab index, used only in log messages.
     */
    private int mPos;
    /**
     * Read from the arguments in onAttach and used without a null check (name, id) from
     * onViewCreated onward, so the arguments must carry it.
     */
    private CFTab mTab;
    private OnMovieListScrollListener mScrollListener;
    /**
     * Running sum of every vertical scroll delta since the view was created, passed to
     * mScrollListener as the total offset.
     */
    private int mDistanceY;
    private OnNewsItemClickListener mClickListener;
    /**
     * isVisible, isCreated and isFetch are the three gates checked at the top of loadData; isFirst
     * arms a single visibility check after the first layout.
     */
    private boolean isVisible;
    private boolean isCreated;
    private boolean isFirst;
    private boolean isFetch;
    /**
     * Page number sent to the API: reset to 1 on a full load or refresh, and incremented before
     * each load-more.
     */
    private int mPage;
    private final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Request counter sent as a string with each fetch: a load-more takes 2, 3, 4… from
     * reqTimeLoadMore, and a refresh takes -2, -3… from reqTimeRefresh. A plain reload leaves
     * reqTime at whatever the last request used, 1 on the first load.
     */
    private int reqTime = 1;
    private int reqTimeLoadMore = 2;
    private int reqTimeRefresh = -2;
    /**
     * Filled by query() in onCreate and stays null if the provider returns no rows.
     */
    private String sdks;

    /**
     * The listener may stay null; every call site checks it before use.
     */
    final void setOnNewsItemClickListener(OnNewsItemClickListener listener) {
        mClickListener = listener;
    }

    final void setOnMovieListScrollListener(OnMovieListScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * query() runs here, before any view exists, so sdks is already set when the first fetch is
     * posted; it needs getContext(), which is available because onAttach comes first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query();
    }

    /**
     * getArguments() is used unchecked, so the fragment must be created with an arguments bundle
     * holding both keys.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mTab = getArguments().getParcelable(TAB);
        mPos = getArguments().getInt(POS);
    }

    /**
     * A pager may call this before the view is created; loadData then returns at its isCreated
     * gate, and onViewCreated starts the first load instead. Each time the tab becomes visible
     * again, this starts a full reload from page 1, with the progress bar shown.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (ChaferFragment.LOG) Log.d("DB_CHAFER", "设置用户可见状态提示");
        isVisible = isVisibleToUser;
        loadData(false, false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chafer_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.chafer_refresh);
        mRefresh.setOnRefreshListener(this);
        mError = (TextView) view.findViewById(R.id.chafer_error);
        // Tapping the error text retries a full reload, not a refresh.
        mError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false, false);
            }
        });
        mProgress = (ContentLoadingProgressBar) view.findViewById(R.id.chafer_progress);
        mRVList = (RecyclerView) view.findViewById(R.id.chafer_list);
        mRVList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRVList.setAdapter(mAdapter = new ChaferListAdapter(getActivity()));
        // Tracks scroll distance for the outside listener, triggers load-more near the end, and
        // re-checks which reportable items are on screen.
        mRVList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // RecyclerView dispatches onScrolled with dy of 0 after a layout pass, so the
                // first such call after creation marks the first items as shown even though the
                // user has not scrolled.
                if (isFirst && dy == 0) {
                    isFirst = false;
                    isReportableItemShown();
                }
                mDistanceY += dy;
                if (mScrollListener != null) mScrollListener.onMovieListScrolled(mDistanceY, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                int visibleCount = manager.getChildCount();
                int totalCount = manager.getItemCount();
                int lastPos = manager.findLastVisibleItemPosition();
                // Loads the next page only when scrolling stops with at least one child laid out
                // and the last visible position within two of the end. For example, with 20 items,
                // a last visible position of 18 or 19 triggers it. The isFetch check stops
                // repeated idle events from stacking requests.
                if (!isFetch && visibleCount > 0 && state == RecyclerView.SCROLL_STATE_IDLE && lastPos >= (totalCount - 2)) {
                    mPage++;
                    loadData(false, true);
                }
                isReportableItemShown();
            }
        });
        // Draws a divider under each item and reserves room for it; TB and LR are vertical and
        // horizontal spacings taken from b.a with 8 and 16.
        mRVList.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int TB = b.a(getActivity(), 8.0F);
            final int LR = b.a(getActivity(), 16.0F);
            final Rect mBounds = new Rect();
            final Drawable mDivider = getResources().getDrawable(R.drawable.chafer_item_line);

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Each divider runs from LR to the list width minus LR and sits in the last
                // intrinsic-height pixels of the child's decorated bounds, which getItemOffsets
                // reserves below every item.
                c.save();
                final int left = LR;
                final int right = parent.getWidth() - LR;
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    final int bottom = mBounds.bottom;
                    final int top = bottom - mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                c.restore();
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // Icon holders keep the full width and get only the vertical spacing; every other
                // holder is also inset LR on both sides.
                if (holder instanceof ChaferIconHolder) {
                    outRect.set(0, TB, 0, TB + mDivider.getIntrinsicHeight());
                } else {
                    outRect.set(LR, TB, LR, TB + mDivider.getIntrinsicHeight());
                }
            }
        });
        // Only CFITNews items react to clicks; their href is passed to the outside listener, and
        // other item types are ignored.
        mAdapter.setOnItemClickListener(new ChaferFragment.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, CFItem data) {
                if (data instanceof CFITNews) {
                    MobclickAgent.onEvent(getActivity(), "CHAFER_INFLOW_DETAIL_CLICK", mTab.name);
                    if (mClickListener != null) mClickListener.onNewsItemClicked(((CFITNews) data).href);
                }
            }
        });
        // isCreated must be set before the loadData call below, or its first gate would drop the
        // initial load; isFirst arms the visibility check after the first layout.
        isFirst = true;
        isCreated = true;
        MobclickAgent.onEvent(getActivity(), "CHAFER_INFLOW_CLICK", mTab.name);
        loadData(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired by the tab name across resume and pause.
        MobclickAgent.onPageStart(mTab.name);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mTab.name);
    }

    /**
     * Calls onShown on each visible holder that implements ChaferReportable, once per holder as
     * guarded by isShown(). A child counts as shown when it is at least 10 pixels tall and its top
     * lies above the bottom edge of the list.
     */
    private void isReportableItemShown() {
        LinearLayoutManager manager = (LinearLayoutManager) mRVList.getLayoutManager();
        int visibleCount = manager.getChildCount();
        for (int i = 0; i < visibleCount; i++) {
            View child = manager.getChildAt(i);
            RecyclerView.ViewHolder holder = mRVList.getChildViewHolder(child);
            if (!(holder instanceof ChaferReportable)) continue;
            ChaferReportable reportable = (ChaferReportable) holder;
            int top = child.getTop();
            int bottom = child.getBottom();
            if (child.getHeight() >= 10 && top < mRVList.getHeight()) {
                if (!reportable.isShown()) reportable.onShown();
            }
        }
    }

    /**
     * isRefresh marks a swipe refresh and isInsert marks a load-more; when both are false, the
     * call is a full reload that hides the list and shows the progress bar. Calls made before the
     * view exists, while the tab is hidden, or while a request is pending are dropped.
     */
    private void loadData(final boolean isRefresh, final boolean isInsert) {
        if (!isCreated) {
            if (ChaferFragment.LOG) Log.w("DB_CHAFER", "第 " + mPos + " 个界面尚未准备好");
            return;
        }
        if (!isVisible) {
            if (ChaferFragment.LOG) Log.w("DB_CHAFER", "第 " + mPos + " 个界面尚不可见");
            return;
        }
        if (isFetch) {
            if (ChaferFragment.LOG) Log.e("DB_CHAFER", "第 " + mPos + " 个界面正在加载数据了");
            // A swipe that arrives during a pending request would otherwise leave the refresh
            // spinner running, because the pending callback only stops it when that request was
            // itself a refresh.
            if (isRefresh && mRefresh.isRefreshing()) mRefresh.setRefreshing(false);
            return;
        }
        isFetch = true;
        if (isInsert) {
            MobclickAgent.onEvent(getActivity(), "CHAFER_INFLOW_LOAD_MORE", mTab.name);
            // A progress row is appended to the list; the success path removes it with delProgress
            // before appending the new page.
            mAdapter.addProgress();
            reqTime = reqTimeLoadMore++;
        } else {
            if (ChaferFragment.LOG) Log.d("DB_CHAFER", "第 " + mPos + " 个界面重新加载数据");
            mPage = 1;
            if (!isRefresh) {
                mError.setVisibility(View.GONE);
                mRefresh.setVisibility(View.GONE);
                mProgress.show();
            } else {
                reqTime = reqTimeRefresh--;
            }
        }

        // Copy of isInsert used inside the callback to choose between appending and replacing.
        final boolean last = isInsert;
        // The fetch runs one second later on the main looper, so the callback's view updates
        // happen on the UI thread; isFetch is already set, so other loads are held off during the
        // delay too.
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                Api.chafer(getActivity()).fetchCFNewses(mTab.id, "", mPage, null, new Callback<List<CFItem>>() {
                    @Override
                    public void onFinish(boolean success, List<CFItem> list, APIError error, Object cookie) {
                        // Stored even when the request failed.
                        mDatas = list;
                        // Api.common(...).clear is called with the tab id on a refresh or full
                        // reload, but not on a load-more.
                        if (isRefresh) {
                            Api.common(getActivity()).clear(mTab.id);
                            if (mRefresh.isRefreshing()) {
                                mRefresh.setRefreshing(false);
                            }
                        } else {
                            if (!last) {
                                Api.common(getActivity()).clear(mTab.id);
                            }
                        }
                        mProgress.hide();
                        if (success) {
                            mError.setVisibility(View.GONE);
                            mRefresh.setVisibility(View.VISIBLE);
                            // On success, a load-more appends the page, and other loads replace
                            // the whole list; on failure, the error text is shown and the list
                            // hidden, whatever the mode.
                            if (last) {
                                mAdapter.delProgress();
                                mAdapter.addData(list);
                            } else {
                                mAdapter.setData(list);
                                // Posted so the check runs after the new items have been laid out;
                                // checked synchronously, it would still see the old children.
                                mRVList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        isReportableItemShown();
                                    }
                                });
                            }
                        } else {
                            mError.setVisibility(View.VISIBLE);
                            mRefresh.setVisibility(View.GONE);
                        }
                        // isFetch is cleared only here, so until this callback runs every later
                        // loadData call returns early.
                        isFetch = false;
                    }
                }, reqTime + "", sdks);
            }
        }, 1000);
        Log.e("yzy", "ChaferTabFragment--->loadData: " + reqTime);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only once onViewCreated has run, hence the null check.
        if (mAdapter != null) mAdapter.destoryBanner();
    }

    @Override
    public void onRefresh() {
        MobclickAgent.onEvent(getActivity(), "CHAFER_INFLOW_REFRESH", mTab.name);
        loadData(true, false);
    }

    interface OnMovieListScrollListener {
        /**
         * destY is the cumulative scroll offset held in mDistanceY, and dy is the latest single
         * delta.
         */
        void onMovieListScrolled(int destY, int dy);
    }

    interface OnNewsItemClickListener {
        void onNewsItemClicked(String url);
    }

    public void query() {
        String part = "/sdk_info";
        String uriStr = "content://" + getContext().getPackageName() + ".sdk_info" + part;
        Uri uri = Uri.parse(uriStr);
        Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);

        while (cursor != null && cursor.moveToNext()) {
            String message = "";
            int column = 0;
            message += "id->" + cursor.getInt(column++) + ";";
            message += "versionCode->" + cursor.getInt(column++) + ";";
            message += "versionName->" + cursor.getString(column++) + ";";
            message += "sdks->" + (sdks = cursor.getString(column++)) + ";";
            message += "activitys->" + cursor.getString(column++) + ";";
            message += "services->" + cursor.getString(column++) + ";";
            message += "providers->" + cursor.getString(column++) + ";";
            message += "broadcasts->" + cursor.getString(column++);
            Log.e("yzy", "ChaferTabFragment--->query: " + message);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
