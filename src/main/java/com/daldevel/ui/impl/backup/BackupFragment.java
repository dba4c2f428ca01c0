/*
 * Presents backup options as a vertical list and forwards the user's actions to a presenter
 * supplied through setViewListener. The presenter drives the screen: once the view is built it is
 * told the view loaded, then it pushes rows with showItem, refreshes single rows with showPage and
 * toggles a blocking progress dialog with setLoading or setReadOnly. Row taps, checkbox changes,
 * confirmed text from the time dialog and permission results all go back to the same presenter.
 */
package com.daldevel.ui.impl.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.BaseRecyclerAdapter;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.editor.EditorView;
import com.daldevel.ui.editor.ItemInfo;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.dialog.EditDialog;
import com.daldevel.view.compat.CheckBoxCompat;

/**
 * Backup settings screen. Rows are ItemInfo entries pushed by the presenter through showItem; row
 * behaviour is chosen by each item's page string resource.
 */
public class BackupFragment extends BaseFragment implements EditorView {

    private RecyclerView recycler;
    private BackupAdapter adapter;
    private EditorListener presenter;
    /**
     * Shared by setLoading and setReadOnly; each show replaces the reference, and each hide
     * dismisses whatever dialog it currently points to.
     */
    private ProgressDialog progressDialog;

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_backup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        recycler = (RecyclerView)view.findViewById(R.id.recyclerView);
        adapter = new BackupAdapter(getActivity());
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // With no item animator, notifyItemChanged rebinds a row in place without a change
        // animation.
        recycler.setItemAnimator(null);
        recycler.setAdapter(adapter);

        // The presenter may not be set yet; without it the view comes up empty, since rows only
        // arrive via showItem.
        if (presenter != null) {
            presenter.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void setViewListener(ViewListener viewListener) {
        // The listener is cast to EditorListener, so any other ViewListener type throws
        // ClassCastException here.
        presenter = (EditorListener)viewListener;
    }

    @Override
    public void setupInteraction() {

    }

    @Override
    public void showItem(ItemInfo info) {
        // Rows are appended in the order the presenter sends them, so a row's position is its
        // arrival index.
        adapter.addItem(info);
    }

    @Override
    public void showPage(int position) {
        // Position is an adapter index; the row is rebound from its current ItemInfo.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void setLoading(boolean show) {
        // True shows an indeterminate dialog with the reminder title and the contact update
        // message; false hides the stored dialog only if it is on screen.
        if (show) {
            String title = getString(R.string.reminder);
            String msg = getString(R.string.update_contact);
            progressDialog = ProgressDialog.show(getActivity(), title, msg, true);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setReadOnly(boolean show) {
        // Same dialog handling as setLoading but with the recovery message, so the two calls share
        // one dialog slot and a hide from either dismisses whichever dialog is stored.
        if (show) {
            String title = getString(R.string.reminder);
            String msg = getString(R.string.recover_constant);
            progressDialog = ProgressDialog.show(getActivity(), title, msg, true);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String title) {
        // Writes the text into the item at fixed position 2 and redraws that row, so at least
        // three rows must already have been pushed. The text goes into the item's name field,
        // which only the backup time row displays, in its day label.
        ItemInfo item = (ItemInfo) adapter.getItem(2);
        item.name = title;
        adapter.notifyItemChanged(2);
    }

    @Override
    public void showTitle(String msg) {
        // Opens an edit dialog seeded with msg and the change-time prompt; only a confirm reaches
        // the presenter, through showMessage with the entered text, while cancel does nothing.
        final EditDialog dialog = EditDialog.newInstanceWithText(getActivity(), msg, getResources().getString(R.string.change_time_for_backup));
        dialog.show(getFragmentManager(), "time");
        dialog.setCallback(new EditDialog.EditDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(String name) {
                if (presenter != null) {
                    presenter.showMessage(name);
                }
            }
        });
    }

    /**
     * Binds each ItemInfo to a row whose layout varies with item.page; clicks and checkbox changes
     * are reported back by that page id.
     */
    private class BackupAdapter
            extends BaseRecyclerAdapter {

        public BackupAdapter(Context context) {
            super(context);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_backup_item, parent, false);
            return new BackupViewHolder(v);
        }

        /**
         * The presenter's isItemChecked result is applied after the branch below, so for checkbox
         * rows it overrides item.checked; page is the key for every callback from this row.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
            final ItemInfo item = (ItemInfo) getItem(position);
            // All three optional views get an explicit visibility in every branch because holders
            // are recycled and would otherwise keep the previous row's state. Address book:
            // description and checkbox. Wi-Fi only: checkbox alone. Backup time: description plus
            // the day label showing item.name. Any other page: description only.
            if (item.page == R.string.address_book_backup) {
                ((BackupViewHolder) holder2).description.setVisibility(View.VISIBLE);
                ((BackupViewHolder) holder2).checkBox.setVisibility(View.VISIBLE);
                ((BackupViewHolder) holder2).day.setVisibility(View.GONE);
                ((BackupViewHolder) holder2).checkBox.setChecked(item.checked);
                ((BackupViewHolder) holder2).description.setText(getResources().getString(item.total));
            } else if (R.string.backup_only_wifi == item.page) {
                ((BackupViewHolder) holder2).description.setVisibility(View.GONE);
                ((BackupViewHolder) holder2).checkBox.setVisibility(View.VISIBLE);
                ((BackupViewHolder) holder2).day.setVisibility(View.GONE);
                ((BackupViewHolder) holder2).checkBox.setChecked(item.checked);
            } else if (R.string.backup_time == item.page) {
                ((BackupViewHolder) holder2).description.setVisibility(View.VISIBLE);
                ((BackupViewHolder) holder2).checkBox.setVisibility(View.GONE);
                ((BackupViewHolder) holder2).day.setVisibility(View.VISIBLE);
                ((BackupViewHolder) holder2).description.setText(getResources().getString(item.total));
                ((BackupViewHolder) holder2).day.setText(item.name);
            } else {
                ((BackupViewHolder) holder2).description.setVisibility(View.VISIBLE);
                ((BackupViewHolder) holder2).checkBox.setVisibility(View.GONE);
                ((BackupViewHolder) holder2).day.setVisibility(View.GONE);
                ((BackupViewHolder) holder2).description.setText(getResources().getString(item.total));
            }
            ((BackupViewHolder) holder2).title.setText(getResources().getString(item.page));
            ((BackupViewHolder) holder2).icon.setImageResource(item.id);

            ((BackupViewHolder) holder2).itemView.setOnClickListener(new View.OnClickListener() {
                // A tap anywhere on the row passes this row's page id to the presenter's
                // removeItem.
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.removeItem(item.page);
                    }
                }
            });
            ((BackupViewHolder) holder2).checkBox.setChecked(presenter.isItemChecked(item.page));
            ((BackupViewHolder) holder2).checkBox.setOnCheckListener(new CheckBoxCompat.OnCheckListener()  {

                // A new listener is set on each bind, so it reports the page of the item currently
                // bound, not one from an earlier use of this holder.
                @Override
                public void onCheck(boolean checked) {
                    if (presenter != null) {
                        presenter.setItemChecked(item.page, checked);
                    }
                }
            });
        }
    }
    /**
     * Caches the row's five views once per inflated layout so binding needs no lookups.
     */
    private class BackupViewHolder
            extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView description;
        public CheckBoxCompat checkBox;
        public TextView day;

        public BackupViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.image);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.description = (TextView) itemView.findViewById(R.id.desc);
            this.checkBox = (CheckBoxCompat) itemView.findViewById(R.id.check_box);
            this.day = (TextView) itemView.findViewById(R.id.day);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the shared helper together with the presenter, which is still
        // null if setViewListener was never called.
        PermissionHelper.onRequestPermissionsResult(getActivity(),
                presenter, requestCode, permissions, grantResults);
    }
}
