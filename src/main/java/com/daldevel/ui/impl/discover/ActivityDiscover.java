/*
 * Puts DiscoverFragment into R.id.container once READ_PHONE_STATE is granted, and closes the
 * activity if it is refused. The requested tab comes from the "newDiscover" intent extra.
 * resolveIndex checks it against the discover_new and discover_app resource flags, with the movie
 * tab always off. The fragment then gets the tab flags and the resolved index as arguments. It is
 * added on a first start when the permission is already held, or on each grant result for request
 * code 1.
 */
package com.daldevel.ui.impl.discover;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.detail.DetailView;
import com.daldevel.ui.detail.DetailView.DetailListener;
import com.daldevel.ui.core.NoTitleActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class ActivityDiscover extends NoTitleActivity implements DetailView {
    private final int defaultPosition = 1;
    private DetailListener presenter;
    /**
     * Stays 0, the news tab, when the intent has no "newDiscover" extra.
     */
    private int newDiscover;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discover);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Intent intent = getIntent();
        if (intent != null) {
            newDiscover = intent.getIntExtra("newDiscover", 0);
        }

        // ImageLoader is a process-wide singleton, so it is configured only the first time any
        // instance gets here.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        if (ContextCompat.checkSelfPermission(ActivityDiscover.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Both branches send the same request; the answer comes back to
            // onRequestPermissionsResult under request code 1.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityDiscover.this,
                    Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(ActivityDiscover.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                ActivityCompat.requestPermissions(ActivityDiscover.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }
        } else {
            // On recreation the fragment manager restores the fragment it already holds, so it is
            // only added on a fresh start.
            if (savedInstanceState == null) showDiscoverFragment();
        }

    }

    private void showDiscoverFragment() {
        Resources resources = getResources();
        DiscoverFragment mFragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        //控制list标签页的显示或者隐藏
        bundle.putBoolean("discover_new", resources.getBoolean(R.bool.discover_new));
        // The movie tab is always reported hidden, matching isShow_MOVIE in resolveIndex.
        bundle.putBoolean("discover_movie", false);
        bundle.putBoolean("discover_app", resources.getBoolean(R.bool.discover_app));
        bundle.putInt("newDiscover", resolveIndex(newDiscover));
        mFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
    }

    /**
     * 如果传入的index没有显示就从显示的index中随机找一个
     *
     * @return 最后显示的index（只显示一个的时候返回该index）
     */
    protected int resolveIndex(int index) {
        boolean isShow_NEW, isShow_MOVIE, isShow_APP;

        int newIndex = index;

        Resources resources = getResources();
        isShow_NEW = resources.getBoolean(R.bool.discover_new);
        isShow_MOVIE = false;
        isShow_APP = resources.getBoolean(R.bool.discover_app);

        Map<Integer, Boolean> newDiscover = new HashMap<Integer, Boolean>();
        newDiscover.put(0, isShow_NEW);
        newDiscover.put(1, isShow_MOVIE);
        newDiscover.put(2, isShow_APP);

        int count = 0;
        // Counts the visible tabs and remembers the last visible key. With one visible tab, that
        // key wins whatever was asked: only app visible and 0 asked gives 2.
        for (Map.Entry<Integer, Boolean> entry : newDiscover.entrySet()) {
            Integer key = entry.getKey();
            boolean is = entry.getValue();
            if (is) {
                count++;
                newIndex = key;
            }
        }
        // With no visible tab the requested index is kept; with movie fixed to false, count never
        // exceeds 2.
        if (count != 1) newIndex = index;
        // With two visible tabs and a hidden one requested, a visible key is drawn at random.
        // With news and app shown and 1 requested, the result may be 0 or 2.
        if (count == 2) {
            // index must be 0, 1 or 2 here; any other value finds no map entry and unboxing the
            // null throws.
            boolean isExist = newDiscover.get(index);
            if (!isExist) {
                Random random = new Random();
                Integer[] keys = newDiscover.keySet().toArray(new Integer[0]);
                // The draw repeats until it hits a visible key, and with two visible keys it ends.
                do {
                    newIndex = keys[random.nextInt(keys.length)];
                } while (!newDiscover.get(newIndex));
                System.out.println("数据::" + keys.length + "newIndex::" + newIndex);
            }
        }

        System.out.println("ActivityDiscover#外部传进来的index:" + newIndex);
        return newIndex;
    }

    @Override
    public void setViewListener(ViewListener presenter) {
        this.presenter = (DetailListener) presenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is asked, so this runs once. An empty result array, as when the
        // request is cancelled, neither shows the fragment nor finishes.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//表示同意权限
                    showDiscoverFragment();
                } else {
                    finish();
                }
            }
        }
    }

}
