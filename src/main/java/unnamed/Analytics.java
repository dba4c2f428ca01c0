package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Starts the UMeng analytics agent.
 */
public class Analytics {

    public static void init(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }
}
