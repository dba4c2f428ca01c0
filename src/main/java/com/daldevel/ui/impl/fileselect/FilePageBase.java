/*
 * Builds a tabbed page of child fragments with a bottom next/cancel bar, a scan view and an ad
 * banner, and hands user actions to a FragmentPresenter. The presenter arrives through
 * setViewListener and then drives the page by calling back into replaceFragment, setTitle,
 * setToolbarVisible, showPlaceholder and clearFragment. onViewCreated binds every view and starts
 * the ad request, onActivityCreated reports that the view is loaded, and onDestroy reports that it
 * is going away. The click handlers check the presenter for null, so taps before it is set do
 * nothing. The banner is shown only after an ad loads, and the user can close it.
 */
package com.daldevel.ui.impl.fileselect;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamevo.api.common.ADData;
import com.quamevo.brazen.Brazen;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.fragment.FragmentView;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.universe.server.AdListener;
import com.daldevel.universe.server.AdError2;
import com.daldevel.universe.server.FeedAdViewHolder;
import com.daldevel.universe.server.OmbSdkResponse;

import java.util.ArrayList;
import java.util.List;

public class FilePageBase extends BaseFragment implements FragmentView {

    ViewPager viewPager;
    View nextGroup;
    TabLayout tabLayout;
    View cancelView;
    View nextButton;
    View scanView;
    /**
     * Pager adapter whose two lists are filled only through replaceFragment, so their indexes stay
     * paired.
     */
    TabPagerAdapter adapter;
    private FragmentPresenter presenter;
    private Brazen brazen;
    /**
     * Passed to brazen.release in onDestroyView.
     */
    private ADData adData;
    private ImageView adImage;
    private ImageView closeImage;
    private TextView adText;
    private View adView;

    /**
     * Page i is fragments.get(i) with the tab title titles.get(i), so both lists must grow
     * together or getPageTitle throws IndexOutOfBoundsException.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_tab_pager);
    }

    @Override
    public void replaceFragment(String title, Fragment fragment) {
        // Appends rather than replaces, so each call adds one more tab at the end.
        adapter.fragments.add(fragment);
        adapter.titles.add(title);
        adapter.notifyDataSetChanged();
        // setupWithViewPager rebuilds the tab strip from the adapter's titles, which is what makes
        // the new tab appear.
        tabLayout.setupWithViewPager(viewPager);
        // An offscreen limit equal to the page count keeps every page alive, so pages keep their
        // state when the user swipes away, at the cost of holding all of them in memory.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar gives up its layout space.
        int flag = visible ? View.VISIBLE : View.GONE;
        nextGroup.setVisibility(flag);
    }

    /**
     * Sets the label of the next button, not a toolbar title; the cast requires btn_next to be a
     * Button in the layout.
     */
    @Override
    public void setTitle(String title) {
        ((Button) nextButton).setText(title);
    }

    @Override
    public void showPlaceholder() {
        // Only hides the scan view; nothing in this class shows it again.
        scanView.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void clearFragment() {
        // Shows a reminder dialog instead of removing fragments: cancel shows a toast and leaves
        // through the presenter, while the settings button copies the share text and opens the
        // tethering settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The presenter is dereferenced here without a null check, so it must be set before this
        // runs.
        builder.setTitle(R.string.reminder)
                .setMessage(String.format(getActivity().getResources().getString(R.string.android_8_tips), presenter.getShareText()));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getActivity(), R.string.not_permission, Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                // After the dialog closes, onViewWillDisappear runs before onBackPressed, the same
                // order as a normal exit.
                if (presenter != null) {
                    presenter.onViewWillDisappear(getActivity());
                    presenter.onBackPressed();
                }
            }
        });
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
                if (presenter != null) {
                    presenter.copyToClipboard();
                }

                // Open the system tethering (hotspot) settings
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                // Targets the system settings' TetherSettings activity by an explicit component;
                // NEW_TASK starts it in its own task.
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName comp = new ComponentName("com.android.settings",
                        "com.android.settings.TetherSettings");
                intent.setComponent(comp);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getActivity() != null) {
                    PackageManager packageManager = getActivity().getPackageManager();
                    // Asks the package manager whether that component resolves on this device and
                    // starts it only if it does, so a device without it does nothing instead of
                    // throwing ActivityNotFoundException.
                    List<ResolveInfo> listResolve = packageManager.queryIntentActivities(intent, 0);
                    if (listResolve != null && listResolve.size() > 0) {
                        startActivity(intent);
                    }
                } else {
                    // With no activity the check cannot run, so this tries directly and prints any
                    // exception.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Back and outside taps cannot dismiss the dialog, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (presenter != null) {
            presenter.onBackPressed();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the child fragment manager, so the tab fragments belong to this fragment's
        // lifecycle rather than the activity's.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.fragment_pager);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_view);
        scanView = view.findViewById(R.id.scan);
        nextButton = view.findViewById(R.id.btn_next);
        cancelView = view.findViewById(R.id.btn_cancel);
        nextGroup = view.findViewById(R.id.next_group);
        // The bar stays hidden until the presenter calls setToolbarVisible(true).
        nextGroup.setVisibility(View.GONE);
        brazen = (Brazen) view.findViewById(R.id.brazen);
        brazen.reset();
        adImage = (ImageView) view.findViewById(R.id.img_ad);
        closeImage = (ImageView) view.findViewById(R.id.img_close);
        adText = (TextView) view.findViewById(R.id.tv_ad);
        adView = view.findViewById(R.id.view_ad);
        // Final so the touch handler below reports clicks on the ad this same listener loaded.
        final AdListener listener = new AdListener();
        listener.requestAd("POS00081", new AdListener.OmbAdCallback() {
            // A typed error leaves the banner as it is; only the string error below hides it.
            @Override
            public void onError(AdError2 error) {

            }

            @Override
            public void onLoaded(OmbSdkResponse sdkResponse) {
                // Reports the impression, then loads the image with the response's appId field
                // used as the image URI and shows the banner.
                listener.getCurrentAd().onShown();
                ImageLoader.getInstance().displayImage(sdkResponse.appId, adImage);
                adView.setVisibility(View.VISIBLE);
                Log.e("karma", "onLoaded:\u52a0\u8f7d\u53d1\u9001\u5e7f\u544a\u6210\u529f " + sdkResponse);
            }

            @Override
            public void onError(String reason) {
                Log.e("karma", "onError:\u52a0\u8f7d\u6211\u8981\u53d1\u9001\u5e7f\u544a\u9519\u8bef\uff1a" + reason);
                // Hides the banner when loading fails.
                adView.setVisibility(View.GONE);
            }
        });
        // Sends the press and release points of each touch on the banner to the current ad's
        // onClick.
        FeedAdViewHolder.setTouchListener(adView, new FeedAdViewHolder.ClickListener() {
            @Override
            public void onTouch(PointF downPoint, PointF upPoint) {
                Log.e("karma", "onClick: \u8fdb\u5165\u70b9\u51fb\u4e0a\u62a5" + listener);
                if (listener != null) {
                    listener.getCurrentAd().onClick(downPoint, upPoint);
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the banner; no new ad is requested while this view lives.
                adView.setVisibility(View.GONE);
            }
        });
        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onScanClicked();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onPrimaryClicked();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onCancelClicked();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onViewCreated, so getActivity() is non-null when the presenter
        // starts loading.
        if (presenter != null) {
            presenter.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter hears that the view is going away only at onDestroy, after the view
            // itself has been torn down.
            presenter.onViewWillDisappear(getActivity());
        }
    }

    @Override
    public void setViewListener(ViewListener listener) {
        // The cast requires a FragmentPresenter; any other ViewListener throws ClassCastException.
        this.presenter = (FragmentPresenter) listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ad view's resources when the view hierarchy goes.
        brazen.release(adData);
    }

    @Override
    public void setupInteraction() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results to PermissionHelper with the presenter.
        PermissionHelper.onRequestPermissionsResult(getActivity(),presenter,requestCode,permissions,grantResults);
    }
}
