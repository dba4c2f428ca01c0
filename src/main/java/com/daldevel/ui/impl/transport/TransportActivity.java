/*
 * Shows restore progress as a sectioned list. The presenter pushes main sections, sub sections and
 * items in, TransportAdapter keeps them in nested insertion-ordered maps and flattens them into
 * one row list, and RecyclerView draws that list with three view holder types and a divider
 * decoration that reads the adapter's item ids. The activity also owns the top progress bar, the
 * status text, the continue and invite buttons and several dialogs, and each of these turns user
 * choices back into presenter calls. Any saved state makes initContent finish the activity at
 * once, so the screen is never rebuilt after recreation.
 */
package com.daldevel.ui.impl.transport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.recyclerviewlibary.ListDividerDecoration;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.recyclerviewlibary.RecyclerViewEmptySupportLayout;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.restore.RestoreScreenView;
import com.daldevel.ui.core.BaseActivity;
import com.daldevel.ui.core.FileIcons;
import com.daldevel.ui.core.ImageLoaderHelper;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.util.FileUtils;
import com.daldevel.ui.views.CommonDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TransportActivity extends BaseActivity implements RestoreScreenView {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View inviteButton;
    private TextView contentText;
    private ProgressDialog progressDialog;
    private TransportAdapter adapter = new TransportAdapter();
    private RestoreScreenPresenter presenter;
    private Handler handler = new Handler();
    private CommonDialog smsDialog;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Holds the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_transport);
        // onSaveInstanceState always stores a marker, so a non-null bundle means recreation; the
        // activity then finishes instead of rebuilding, because the list lives only in the adapter
        // of the old instance.
        if (savedInstanceState != null) {
            this.finish();
            return;
        }
        // createPresenter has an empty body in this class, so the calls below reach a presenter
        // only if setViewListener already supplied one.
        createPresenter();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(LayoutManagers.createVerticalLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        contentText = (TextView) findViewById(R.id.content);
        final View continueBtn = findViewById(R.id.btn_continue);
        inviteButton = findViewById(R.id.invite);
        RecyclerViewEmptySupportLayout supportLayout = (RecyclerViewEmptySupportLayout) findViewById(R.id.empty_support_layout);
        // The empty-support layout is handed the same adapter instance that the RecyclerView uses.
        supportLayout.setAdapter(adapter);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.loadItems();
                }
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onRefresh();
                }
            }
        });
        // onViewDidLoad comes last, after every view and listener is ready, so the presenter can
        // push sections or change button visibility straight away.
        if (presenter != null) {
            presenter.onViewDidLoad(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing any value guarantees a non-null bundle on recreation, and that is what makes
        // initContent finish the activity.
        outState.putString("TRANS_BUNDLE", "exit");
    }

    public void createPresenter() {};

    @Override
    protected void onContentReady() {
        super.onContentReady();
        showAppBackIcon();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the positive button of the reminder forwards
        // the back press to the presenter.
        showRemind();
    }

    @Override
    public void showTopProgressBar() {
        // The check reads the current visibility. The change itself is posted to the handler
        // created with the activity, so it runs later on the main thread, and onDestroy drops any
        // post still pending.
        if (progressBar.getVisibility() == View.GONE) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void disMissTopProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }


    public void showRemind() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.reminder);
        alertDialog.setMessage(R.string.query_disconnect);
        // The empty listener still lets the dialog button close the reminder, and the screen stays
        // open.
        alertDialog.setNegativeButton(R.string.ws_back, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the presenter is told, so it is gone before the
                // presenter reacts to leaving.
                dialog.dismiss();
                if (presenter != null) {
                    presenter.onBackPressed();
                }
            }
        });
        // Back and outside taps are ignored, so one of the two buttons has to be chosen.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending progress bar posts so none of them run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onViewWillDisappear(this);
        }
        // The field holds whichever progress dialog was stored last, the connect one or the
        // importing one, and that dialog is dismissed so it does not outlive the window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showSMSPermissionRemind() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        // Kept in a field because the confirm listener reads it when the button is clicked.
        smsDialog = builder.create();
        builder.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming hands control to the presenter's onDestroyed before closing the
                // dialog.
                presenter.onDestroyed();
                smsDialog.dismiss();
            }
        });
        smsDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside tap closes this dialog, so confirm is the only way out.
        smsDialog.setCancelable(false);
        smsDialog.show();
    }

    @Override
    public void showNoRestoreNormalSMS() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        final CommonDialog dialog = builder.create();
        builder.setMessage(getString(R.string.not_restore_default_sms));
        builder.setConfirmText(getString(R.string.i_know));
        builder.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Back may close this notice but an outside tap may not; confirming only dismisses it and
        // tells the presenter nothing.
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void showImporterContacts(boolean success) {
        // The import outcome appears only as a short toast; the importing dialog is handled
        // separately by showImporterProgressDialog.
        if (success) {
            Toast.makeText(TransportActivity.this, R.string.importerContactsOk, Toast.LENGTH_SHORT).show();
        } else  {
            Toast.makeText(TransportActivity.this, R.string.importerContactsFailed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showImporterProgressDialog(boolean b) {
        if (b) {
            // A true call shows the importing dialog only while the field is empty, so repeated
            // true calls do not stack dialogs.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, getString(R.string.reminder),
                        getString(R.string.importing), true);
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showStorageTips() {
        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        final CommonDialog dialog = builder.create();
            builder.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no presenter set, the click does nothing, not even dismiss; otherwise
                    // the dialog closes and the presenter's onPause runs.
                    if (presenter != null) {
                        dialog.dismiss();
                        presenter.onPause();
                    }
                }
            });
        builder.setTitle(getString(R.string.no_storage));
        builder.setMessage(getString(R.string.no_storage_content));
        builder.setConfirmText(getString(R.string.no_storage_know));
        dialog.setCanceledOnTouchOutside(false);
        // Only the confirm button can close the storage notice.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void setTopStatus(String status, int process) {
        contentText.setText(status);
        // process goes straight to the top progress bar, and ProgressBar clamps values outside its
        // range to the nearest bound.
        progressBar.setProgress(process);
    }

    public void addMainSection(RestoreMainSection mainSection) {
        // A main section that is already known leaves the rows unchanged, but the whole list is
        // redrawn anyway.
        adapter.addMainSectionIfAbsent(mainSection);
        adapter.notifyDataSetChanged();
    }

    public void addSubSection(RestoreMainSection mainSection, RestoreSubSection subSection) {
        // The main section is registered first because addSubSectionIfAbsent looks up that
        // section's map and needs it to exist.
        adapter.addMainSectionIfAbsent(mainSection);
        adapter.addSubSectionIfAbsent(mainSection, subSection);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addItem(RestoreMainSection section, RestoreSubSection subSection, RestoreItem item) {
        // Each step that changes the maps rebuilds the flat row list, so an item with a new main
        // and sub section rebuilds it three times before the single full redraw.
        adapter.addMainSectionIfAbsent(section);
        adapter.addSubSectionIfAbsent(section, subSection);
        adapter.addItemInternal(section, subSection, item);
        adapter.notifyDataSetChanged();
    }

    public void scrollToSection(int position) {
        // position is a flat row index, where every main section and sub section takes a row of
        // its own ahead of its items.
        recyclerView.getLayoutManager().scrollToPosition(position);
    }

    @Override
    public void update() {
        // For changes made in place to existing row objects: the row list is not rebuilt, only
        // every row is rebound.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showInviteButton(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        inviteButton.setVisibility(visibility);
    }

    @Override
    public void showContinueButton(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        // Looks up the continue button's parent container on each call and toggles it, not the
        // button itself.
        findViewById(R.id.continue_parent).setVisibility(visibility);
    }

    @Override
    public void showProgressDialog() {
        // Always creates and stores a new indeterminate dialog, replacing whatever dialog
        // reference the field held.
        progressDialog = ProgressDialog.show(this, getString(R.string.connect_hint),
                getString(R.string.recover_connect), true);
    }

    @Override
    public void setViewListener(ViewListener listener) {
        // Unchecked cast: a listener that is not a RestoreScreenPresenter throws
        // ClassCastException.
        presenter = (RestoreScreenPresenter) listener;
    }

    @Override
    public void setupInteraction() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a presenter set, results go only to it and super is skipped; without one, the base
        // class handles them.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The presenter field is passed as it stands, null included.
        PermissionHelper.onRequestPermissionsResult(this, presenter, requestCode, permissions, grantResults);
    }

    /**
     * Draws one-pixel dividers under rows, steered by the adapter's item ids: TransportAdapter
     * returns 1 for a sub section row and 2 for a main section that directly follows an item row.
     */
    static class DividerItemDecoration extends ListDividerDecoration {
        public DividerItemDecoration(Context context) {
            this(context, LinearLayoutManager.VERTICAL);
        }

        private DividerItemDecoration(Context context, int orientation) {
            super(context, orientation);
        }

        // No divider below a sub section or above a following main section
        @Override
        public void drawVertical(Canvas c, RecyclerView parent) {
            // Dividers span the list's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                int pos = parent.getChildLayoutPosition(child);
                // Id 1 marks a sub section row, which gets no divider beneath it; other rows
                // return either 2 or the default id, so they never clash with 1.
                if (parent.getAdapter().getItemId(pos) == 1) {
                    continue;
                }
                // Id 2 on the next row marks a main section after item rows, and that section
                // shows its own top divider, so the row above it draws none. The size check keeps
                // pos + 1 inside the list for the last row.
                if (parent.getAdapter().getItemCount() > pos + 1 && parent.getAdapter().getItemId(pos+1) == 2) {
                    continue;
                }
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child's bottom margin and is one pixel tall,
                // whatever the drawable's own height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + 1;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Header row with an image view on each side, only one of them shown at a time, plus a top
     * divider.
     */
    static class MainSectionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        View divider;
        public TextView desc;
        public ImageView rightIcon;

        public MainSectionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.top_divider);
            desc = (TextView) itemView.findViewById(R.id.desc);
            rightIcon = (ImageView) itemView.findViewById(R.id.imageRight);
        }

        public static RecyclerView.ViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_transport_main_section, parent, false);
            return new MainSectionViewHolder(view);
        }

        public void setDividerVisible(boolean visible) {
            if (visible) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for a sub section: an icon, a formatted title and an action button.
     */
    static class OneLineViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView arrow;
        public TextView actionButton;

        public OneLineViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            actionButton = (TextView) itemView.findViewById(R.id.btn);
        }

        public static RecyclerView.ViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_transmit_item_one_line, parent, false);
            return new OneLineViewHolder(view);
        }
    }

    /**
     * Row for a single item, with a progress bar, size text, state text and an action button.
     */
    static class TwoLineViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public ProgressBar progressBar;
        public TextView sizeText;
        public TextView stateText;
        public TextView actionButton;

        public TwoLineViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            sizeText = (TextView) itemView.findViewById(R.id.size);
            stateText = (TextView) itemView.findViewById(R.id.state);
            actionButton = (TextView) itemView.findViewById(R.id.btn);
        }

        public static RecyclerView.ViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_transmit_item_two_line, parent, false);
            return new TwoLineViewHolder(view);
        }
    }

    /**
     * Keeps main section to sub section to items in insertion-ordered maps and rebuilds items, the
     * flat row list that every position indexes, after each structural change. Example: main A
     * with sub S holding items x and y, then main B with sub T, flattens to [A, S, x, y, B, T] at
     * positions 0 to 5.
     */
    class TransportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Keys are matched with equals and hashCode, so sections that compare equal share one
         * entry, and LinkedHashMap keeps the order of first insertion for display.
         */
        Map<RestoreMainSection, Map<RestoreSubSection, List<RestoreItem>>> sections = new LinkedHashMap<>();
        /**
         * Replaced rather than edited on each rebuild; getItemCount and every position lookup read
         * it.
         */
        List<Object> items = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof RestoreMainSection) {
                return 2;
            } else if (item instanceof RestoreSubSection) {
                return 3;
            } else {
                return 1;
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids serve as flags for the divider logic, not as stable ids. In [A, S, x, y, B, T],
            // B at position 4 follows item y and gets 2, S and T get 1, and A, x and y fall back
            // to super.getItemId.
            Object item = getItem(position);
            boolean mainSection = (item instanceof RestoreMainSection);
            // Only an item row counts: in [A, S, B], B follows a sub section and does not get id
            // 2.
            boolean hasFiles = (position > 0 && getItem(position - 1) instanceof RestoreItem);
            if (mainSection && hasFiles) {
                return 2;
            } else if (item instanceof RestoreSubSection) {
                return 1;
            } else {
                return super.getItemId(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return MainSectionViewHolder.create(parent);
            } else if (viewType == 3) {
                return OneLineViewHolder.create(parent);
            } else {
                return TwoLineViewHolder.create(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is recomputed from the row object so the cast matches the holder that
            // onCreateViewHolder built for it.
            int type = getItemViewType(position);
            if (type == 2) {
                bindMainSectionItem((MainSectionViewHolder) holder, position);
            } else if (type == 3) {
                bindOneLineItem((OneLineViewHolder) holder, position);
            } else {
                bindTwoLineItem((TwoLineViewHolder) holder, position);
            }
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        private void bindTwoLineItem(TwoLineViewHolder holder, int position) {
            final RestoreItem item = (RestoreItem) getItem(position);
            int progress = item.progress;
            holder.progressBar.setProgress(progress);
            holder.sizeText.setText(item.subTitle);
            holder.title.setText(item.title);
            holder.stateText.setText(item.description);
            // description must be non-null here. The action button appears only when the
            // description equals the download-completed string; apk items then get an install
            // label, titles ending in .json get no button, and all others get an open label.
            if (item.description.equals(getActivity().getResources().
                    getString(R.string.download_completed))) {

                holder.stateText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                if (item.type.equals("apk")) {
                    holder.actionButton.setText(getActivity().
                            getResources().getString(R.string.install));
                } else if (item.title.endsWith(".json")) {
                    //json文件隐藏操作按钮
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(getActivity().
                            getResources().getString(R.string.open));
                }
            } else {
                holder.stateText.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
            }

            // The listener is set even when the button is hidden, and each bind replaces the
            // previous one, so a recycled row reports the item it now shows.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.onItemSelected(item);
                    }
                }
            });

            // A present image path wins; a missing path falls back to the contact.json icon only
            // when the title is exactly that name.
            if (item.imagePath != null) {
                loadItemIcon(holder.icon, item);
            } else if ("contact.json".equals(item.title)) {
                holder.icon.setImageResource(FileIcons.iconMap.get("contact.json"));
            }

            // The empty listener makes the whole row clickable with no effect; only the action
            // button acts.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }

        private void loadItemIcon(ImageView iconView, RestoreItem item) {
            String key = FileUtils.getIconKey(item.imagePath);
            if (key != null) {
                iconView.setImageResource(FileIcons.iconMap.get(key));
            } else if (!item.imagePath.startsWith("http://")) {
                String suffix = "";
                if (item.imagePath.contains(".")) {
                    // The suffix keeps the dot and starts at the last dot: /a/b.tar.JPG gives
                    // .JPG, matched case-insensitively, while /x.y/file gives .y/file, which
                    // matches nothing and falls to unknown_.
                    suffix = item.imagePath.substring(item.imagePath.lastIndexOf("."), item.imagePath.length());
                }
                if (suffix.equalsIgnoreCase(".apk")) {
                    ImageLoaderHelper.displayApkIcon(iconView, item.imagePath);
                } else if (suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".png")
                        || suffix.equalsIgnoreCase(".gif") || suffix.equalsIgnoreCase(".jpeg")) {

                    ImageLoaderHelper.displayFileWithDefault(item.imagePath, iconView);
                } else {
                    iconView.setImageResource(FileIcons.iconMap.get("unknown_"));
                }
            } else if (item.imagePath.contains(".")) {
                String suffix = item.imagePath.substring(item.imagePath.lastIndexOf("."), item.imagePath.length());
                if (suffix.equalsIgnoreCase(".jpg") || suffix.equalsIgnoreCase(".png")
                        || suffix.equalsIgnoreCase(".gif") || suffix.equalsIgnoreCase(".apk")
                        || suffix.equalsIgnoreCase(".jpeg")) {
                    ImageLoaderHelper.display(iconView, item.imagePath);
                } else {
                    iconView.setImageResource(FileIcons.iconMap.get("unknown_"));
                }
            } else {
                iconView.setImageResource(FileIcons.iconMap.get("unknown_"));
            }
        }

        private void bindOneLineItem(OneLineViewHolder holder, final int position) {
            final RestoreSubSection subSection = (RestoreSubSection) getItem(position);
            final Context context = holder.itemView.getContext();
            holder.icon.setImageResource(subSection.icon);
            // titleRes is a format string filled with subItemCount as its one argument, so a count
            // of 3 puts 3 into its placeholder.
            holder.title.setText(context.getString(subSection.titleRes, subSection.subItemCount));
            // The auto-install button shows only for sub sections flagged installApkEnabled. The
            // captured position is the one from bind time, and each change calls
            // notifyDataSetChanged, which rebinds the rows and refreshes it.
            holder.actionButton.setVisibility(subSection.installApkEnabled ? View.VISIBLE : View.GONE);
            holder.actionButton.setText(R.string.auto_install);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.onSectionSelected(position, subSection);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }

        private void bindMainSectionItem(MainSectionViewHolder holder, final int position) {
            RestoreMainSection mainSection = (RestoreMainSection) getItem(position);
            // The top divider shows only for a main section right after an item row (id 2),
            // matching the decoration, which skips the divider under that item.
            holder.setDividerVisible(getItemId(position) == 2);
            int gravity;
            ImageView iconView;
            // iconAlignLeft chooses which image view is shown, and both text views take their
            // gravity from the same side.
            if (mainSection.iconAlignLeft) {
                holder.rightIcon.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                iconView = holder.icon;
                gravity = Gravity.LEFT;
            } else {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.GONE);
                iconView = holder.rightIcon;
                gravity = Gravity.RIGHT;
            }

            // An empty path shows the default portrait, a path starting with http (which also
            // covers https) loads remotely, and anything else is read as a local file.
            if (TextUtils.isEmpty(mainSection.iconPath)) {
                iconView.setImageResource(R.drawable.ic_head_portrait);
            } else if (mainSection.iconPath.startsWith("http")) {
                ImageLoaderHelper.display(iconView, mainSection.iconPath);
            } else {
                ImageLoaderHelper.displayLocalFile(iconView, mainSection.iconPath);
            }
            holder.desc.setGravity(gravity);
            holder.title.setGravity(gravity);
            holder.desc.setText(mainSection.description);
            holder.title.setText(mainSection.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        private void addMainSectionIfAbsent(RestoreMainSection section) {
            // Only a new main section triggers a rebuild; it is appended after all existing ones
            // with no sub sections, so it appears as a lone header row.
            if (!sections.containsKey(section)) {
                sections.put(section, new LinkedHashMap<RestoreSubSection, List<RestoreItem>>());
                items = flatten(sections);
            }
        }

        private void addSubSectionIfAbsent(RestoreMainSection section, RestoreSubSection subSection) {
            // The main section must already be registered, otherwise sections.get returns null and
            // this line throws NullPointerException.
            if (!sections.get(section).containsKey(subSection)) {
                sections.get(section).put(subSection, new ArrayList<RestoreItem>());
                items = flatten(sections);
            }
        }

        private void addItemInternal(RestoreMainSection section, RestoreSubSection subSection, RestoreItem item) {
            addMainSectionIfAbsent(section);
            addSubSectionIfAbsent(section, subSection);
            // Items are not de-duplicated, so adding the same item twice shows it twice; the whole
            // flat list is rebuilt even though only one inner list grew.
            sections.get(section).get(subSection).add(item);
            items = flatten(sections);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Walks the maps in insertion order, emitting each main section, then each of its sub
         * sections followed by that sub section's items. An empty map gives an empty list, and a
         * main section with no sub sections still yields one row.
         */
        public List<Object> flatten(Map<RestoreMainSection, Map<RestoreSubSection, List<RestoreItem>>> sections) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<RestoreMainSection, Map<RestoreSubSection, List<RestoreItem>>> entry :
                    sections.entrySet()) {
                list.add(entry.getKey());
                for (Map.Entry<RestoreSubSection, List<RestoreItem>> subEntry :
                        entry.getValue().entrySet()) {
                    list.add(subEntry.getKey());
                    list.addAll(subEntry.getValue());
                }
            }
            return list;
        }
    }
}
