package com.oblevex.store.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.oblevex.store.bean.StoreApkInfo;
import com.oblevex.store.common.StoreCallback;
import com.oblevex.store.bean.StoreListInfo;
import com.oblevex.store.http.StoreApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The market's app list as a discover tab: the recommended apps of the market, a tap opens the
 * app's download; the list's scrolling goes to the host (total distance and last step) so it can
 * slide its tab bar.
 */
public class AppFragment extends Fragment {

    public interface Listener extends StoreCallback.Listener {
    }

    private Listener listener;
    private int distanceY;
    private final List<StoreApkInfo> apps = new ArrayList<>();
    private RecyclerView listView;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new RecyclerView(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setPadding(32, 32, 32, 32);
                view.setTextSize(16);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                StoreApkInfo info = apps.get(position);
                ((TextView) holder.itemView).setText(info.appname);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        StoreApkInfo app = apps.get(position);
                        if (app.href_download != null) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.href_download)));
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                distanceY += dy;
                if (listener != null) listener.onMovieListScrolled(distanceY, dy);
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        StoreApi.requestRecommend(getActivity(), "0", "AppFragment", null, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StoreListInfo info = null;
                try {
                    info = new Gson().fromJson(response.body(), StoreListInfo.class);
                } catch (JsonParseException e) {
                    // Unparsable response is handled as an empty list below
                }
                if (info != null && info.list != null && listView != null) {
                    apps.clear();
                    apps.addAll(info.list);
                    listView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }
}
