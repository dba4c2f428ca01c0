package com.daldevel.ui.impl.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.recyclerviewlibary.BaseListAdapter;
import com.daldevel.recyclerviewlibary.LayoutManagers;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.core.PermissionHelper;
import com.daldevel.ui.dialog.EditDialog;
import com.daldevel.ui.player.PlayerView;
import com.daldevel.ui.player.Track;

/**
 * Settings menu: the device name on top (a tap edits it), then one row per menu entry. The
 * listener names the rows, answers their taps and checks a new name.
 */
public class HistoryDetailBase extends BaseFragment implements PlayerView {

    private PlayerListener listener;
    private TextView nameView;
    private TrackAdapter adapter;
    private EditDialog editDialog;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_history_detail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = (TextView) view.findViewById(R.id.name);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showName();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(LayoutManagers.createVerticalLayoutManager(getActivity()));
        adapter = new TrackAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        if (listener != null) {
            listener.onViewDidLoad(getActivity());
            ((TextView) view.findViewById(R.id.desc)).setText(listener.getDeviceId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onViewWillDisappear(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(getActivity(), listener, requestCode, permissions, grantResults);
    }

    @Override
    public void setupInteraction() {
    }

    @Override
    public void setViewListener(ViewListener viewListener) {
        listener = (PlayerListener) viewListener;
    }

    /**
     * The new name was accepted: the edit dialog closes.
     */
    @Override
    public void play() {
        if (editDialog != null && editDialog.isAdded()) {
            editDialog.dismiss();
        }
    }

    /**
     * Shows the device name.
     */
    @Override
    public void setSource(String source) {
        nameView.setText(source);
    }

    /**
     * Adds a menu row.
     */
    @Override
    public void setTrack(Track track) {
        adapter.addItem(track);
    }

    /**
     * Redraws the menu row at position.
     */
    @Override
    public void seekTo(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Opens the name editor holding the current name; confirming hands old and new name on.
     */
    @Override
    public void addToQueue(final String uri) {
        editDialog = EditDialog.newInstanceWithText(getActivity(), uri, getString(R.string.setting));
        editDialog.setCallback(new EditDialog.EditDialogListener() {
            @Override
            public void onConfirm(String content) {
                if (listener != null) {
                    listener.onNameChanged(uri, content);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        editDialog.show(getFragmentManager(), "name");
    }

    /**
     * Shows a text (the version with its channel).
     */
    @Override
    public void removeFromQueue(String uri) {
        Toast.makeText(getActivity(), uri, Toast.LENGTH_SHORT).show();
    }

    private class TrackAdapter extends BaseListAdapter<Track, RecyclerView.ViewHolder> {

        TrackAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_radar_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Track track = getItem(position);
            // The row names its entry by the title resource; a row with a text (the version) adds it.
            TextView title = (TextView) holder.itemView.findViewById(R.id.title);
            String text = getString(track.getPosition());
            title.setText(track.getTitle() == null ? text : text + "  " + track.getTitle());
            title.setCompoundDrawablesWithIntrinsicBounds(track.getId(), 0, 0, 0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemClicked(holder.getAdapterPosition(), track);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return listener != null && listener.onMenuItemLongClicked(holder.getAdapterPosition(), track);
                }
            });
        }
    }
}
