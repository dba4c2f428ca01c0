/*
 * Shows a share panel along the bottom of the screen with a horizontal list of files to pick and a
 * horizontal list of target apps, controlled by a ShareView.Listener presenter. onCreate sets up
 * the window and both lists, then calls onReady; the presenter fills the lists through addFile and
 * addApp and sets the title. Taps go back to the presenter, which answers a check tap with
 * setChecked, because the list never flips a check state on its own. setViewListener has to have
 * been called by the time onCreate reaches onReady.
 */
package com.daldevel.ui.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.ui.R;
import com.daldevel.ui.core.BaseAppCompatActivity;
import com.daldevel.ui.core.ImageLoaderHelper;
import com.daldevel.view.compat.CheckBoxCompat;

import java.util.ArrayList;
import java.util.List;

public class PhotoShareActivity extends BaseAppCompatActivity implements ShareView {

    private TextView titleText;
    private LinearLayout shareButton;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private RecyclerView photoRecyclerView;
    private RecyclerView appRecyclerView;
    private PhotoAdapter photoAdapter;
    private AppAdapter appAdapter;
    private LinearLayout sharePhotoLayout;
    private LinearLayout shareContentLayout;
    /**
     * Presenter for all taps; every call to it is null-checked, so taps made before it is set do
     * nothing.
     */
    private Listener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 11 and up, a touch outside the window finishes the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(true);
        }
        setContentView(R.layout.activity_photo_share);
        overridePendingTransition(R.anim.start, 0);
        getWindowManager();
        // Bottom gravity with full width and content height makes the window sit as a panel along
        // the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        imageLoader = getImageLoader();
        // init has to run before onReady, because the presenter's replies write into the adapters
        // and views it creates.
        init();
        setupInteraction();
        if (null != listener) {
            listener.onReady();
        }
    }

    public com.nostra13.universalimageloader.core.ImageLoader getImageLoader() {
        return ImageLoaderHelper.getImageLoader();
    }

    public void setupInteraction() {

    }

    /**
     * Builds both adapters and binds the views. Each list gets its own horizontal layout manager
     * and spacing decoration, and the share button is wired to onShareClick.
     */
    public void init() {

        photoAdapter = new PhotoAdapter(this);
        appAdapter = new AppAdapter(this);
        titleText = (TextView) findViewById(R.id.title);
        shareButton = (LinearLayout) findViewById(R.id.share);
        photoRecyclerView = (RecyclerView) findViewById(R.id.photo_recyclerView);
        appRecyclerView = (RecyclerView) findViewById(R.id.apk_recyclerView);
        LinearLayoutManager photoLayoutManger = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager appLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        PhotoItemDecoration photoItemDecoration = new PhotoItemDecoration(this);
        photoRecyclerView.addItemDecoration(photoItemDecoration);
        photoRecyclerView.setLayoutManager(photoLayoutManger);
        photoRecyclerView.setAdapter(photoAdapter);
        AppItemDecoration appItemDecoration = new AppItemDecoration(this);
        appRecyclerView.addItemDecoration(appItemDecoration);
        appRecyclerView.setLayoutManager(appLayoutManager);
        appRecyclerView.setAdapter(appAdapter);
        sharePhotoLayout = (LinearLayout) findViewById(R.id.share_photo);
        shareContentLayout = (LinearLayout) findViewById(R.id.share_content);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
    }

    /**
     * Adapter for the file list; items are only appended, and check changes arrive from the
     * presenter through updateChecked.
     */
    public class PhotoAdapter extends RecyclerView.Adapter {

        private List<PhotoItem> photos = new ArrayList<>();
        private LayoutInflater inflater;

        public PhotoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_share_photo_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new PhotoViewHolder(view);
            return viewHolder;
        }

        /**
         * Looks the item up by the holder's current adapter position. An item with a null or empty
         * path binds nothing, so a recycled holder keeps what it showed before.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final PhotoItem item = getPhoto(holder.getAdapterPosition());
            if (item != null) {
                String path = item.getPath();
                if (!TextUtils.isEmpty(path)) {
                    if (path.endsWith(".3gp") || path.endsWith(".mp4") || path.endsWith(".ts") || path.endsWith(".webm") || path.endsWith(".mkv")) {
                        ((PhotoViewHolder) holder).thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.getPath(), 1));
                    } else {
                        imageLoader.displayImage("file://" + item.getPath(), ((PhotoViewHolder) holder).thumbnail);
                    }
                    ((PhotoViewHolder) holder).checkBox.setChecked(item.isChecked());
                    ((PhotoViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the item's current state, its position at tap time and its
                            // path; the row does not change until the presenter calls setChecked.
                            if (null != listener)
                                listener.onItemChecked(item.isChecked(), holder.getAdapterPosition(), item.getPath());

                        }
                    });
                }
            }
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list.
         */
        public PhotoItem getPhoto(int position) {
            return photos.get(position);
        }

        public int getItemCount() {
            return photos.size();
        }

        /**
         * Appends the item and reports the insert at the new last index: the third file added
         * makes the size 3 and notifies position 2.
         */
        public void addPhoto(String path, boolean checked) {
            PhotoItem item = new PhotoItem();
            item.setPath(path);
            item.setChecked(checked);
            photos.add(item);
            notifyItemInserted(photos.size() - 1);
        }

        /**
         * Sets the check state of the item at position and rebinds that row through
         * notifyItemChanged.
         */
        public void updateChecked(boolean checked, int position, String path) {
            PhotoItem item = getPhoto(position);
            item.setChecked(checked);
            notifyItemChanged(position);
        }

        /**
         * Holds the row's thumbnail and a check box that mirrors the item's checked state at bind
         * time.
         */
        public class PhotoViewHolder extends RecyclerView.ViewHolder {

            private ImageView thumbnail;
            private CheckBoxCompat checkBox;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.image);
                checkBox = (CheckBoxCompat) itemView.findViewById(R.id.check_box);
            }
        }
    }

    /**
     * Adapter for the target apps. Rows are only added at the end, so the position captured at
     * bind time still matches when the icon is tapped.
     */
    private class AppAdapter extends RecyclerView.Adapter {

        private List<AppInfo2> apps = new ArrayList<>();
        private LayoutInflater inflater;

        public AppAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_share_apk_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new AppViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final AppInfo2 app = getApp(position);
            ((AppViewHolder) holder).iconImage.setImageDrawable(app.getIcon());
            ((AppViewHolder) holder).nameText.setText(app.getLabel());
            ((AppViewHolder) holder).iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position,app.getPackageName());
                    }
                }
            });

        }

        public int getItemCount() {
            return apps.size();
        }

        public AppInfo2 getApp(int position) {
            return apps.get(position);
        }

        /**
         * Builds an AppInfo2 and appends it, notifying the insert at the last index.
         */
        public void addApp2(String packageName, String label, Drawable icon) {
            AppInfo2 app = new AppInfo2();
            app.setPackageName(packageName);
            app.setIcon(icon);
            app.setLabel(label);
            apps.add(app);
            notifyItemInserted(apps.size() - 1);
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {

            public ImageView iconImage;
            public TextView nameText;

            public AppViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.name);
                iconImage = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }

    /**
     * These ShareView calls forward to the adapters or views, so init has to have run first.
     */
    @Override
    public void addFile(String path, boolean checked) {
        photoAdapter.addPhoto(path, checked);
    }

    /**
     * The first argument becomes the item's new checked state.
     */
    @Override
    public void setChecked(boolean cancel, int position, String filePath) {
        photoAdapter.updateChecked(cancel, position, filePath);
    }

    @Override
    public void setDialogTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setViewListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void addApp(String packageName, String label, Drawable icon) {
        appAdapter.addApp2(packageName,label,icon);
    }

    /**
     * Hiding the share_content section or the share_photo section is one-way; nothing here shows
     * either again.
     */
    @Override
    public void hideQRCode() {
        shareContentLayout.setVisibility(View.GONE);

    }

    @Override
    public void hideImageList() {
        sharePhotoLayout.setVisibility(View.GONE);
    }

    /**
     * Returns this activity, so the presenter gets a FragmentActivity through the ShareView
     * contract.
     */
    @Override
    public FragmentActivity getActivity() {
        return PhotoShareActivity.this;
    }
}
