/*
 * Lists items from a presenter in a four-column grid, with a select-all box, a count header and a
 * banner. The presenter is attached through setViewListener as a TextItemPresenter and is told to
 * load once the adapter exists. It then pushes items through addItem, refreshes the list through
 * updateAll, and drives the header through setProgress, setEnabled and setSummary. Taps and the
 * select-all box are reported back to it. Each bind asks it whether an item is selected, so the
 * presenter, not the view, owns the checked state.
 */
package com.daldevel.ui.impl.resource.apk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblevex.store.view.BannerAppListView;
import com.daldevel.recyclerviewlibary.BaseListAdapter;
import com.daldevel.recyclerviewlibary.RecyclerItemClickListener;
import com.daldevel.recyclerviewlibary.RecyclerViewEmptySupportLayout;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.text.TextItem;
import com.daldevel.ui.nav.text.TextItemView;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.core.ImageLoaderHelper;
import com.daldevel.ui.util.FileUtils;
import com.daldevel.view.compat.CheckBoxCompat;

public class ApkFragment extends BaseFragment implements TextItemView{
    private RecyclerView recyclerView;
    private ApkAdapter adapter;
    private CheckBoxCompat selectAllBox;
    private TextView countText;
    private LinearLayout topContent;
    /**
     * Null until setViewListener runs; every use is guarded, so without it, taps, select-all and
     * bind-time selection checks do nothing.
     */
    private TextItemPresenter presenter;
    private RecyclerViewEmptySupportLayout emptyLayout;
    private BannerAppListView bannerView;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_apk);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countText=(TextView)view.findViewById(R.id.app_count);
        topContent = (LinearLayout) view.findViewById(R.id.top_content);
        selectAllBox=(CheckBoxCompat)view.findViewById(R.id.checkAll);
        selectAllBox.setOnCheckListener(new CheckBoxCompat.OnCheckListener(){
            @Override
            public void onCheck(boolean checked) {
                if (presenter!=null) {
                    presenter.onSelectAll(checked);
                }
            }
        });
        bannerView=(BannerAppListView)view.findViewById(R.id.banner_app);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Taps are caught by a touch listener instead of per-cell click handlers. Each tap passes
        // the item and its checked flag, as last set at bind time, to the presenter; the view
        // never flips the flag itself.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity()) {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                TextItem item = (TextItem) adapter.getItem(position);
                if (presenter!=null) {
                    presenter.onItemChecked(item.checked, item);
                }
            }
        });
        // With no item animator, rebinding cells, for example after a check change, redraws them
        // without animation.
        recyclerView.setItemAnimator(null);
        emptyLayout = (RecyclerViewEmptySupportLayout) view.findViewById(R.id.empty_support_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter hears onViewWillDisappear when the fragment is destroyed, not when its
        // view is.
        if (presenter!=null) {
            presenter.onViewWillDisappear(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, and addItem and updateAll depend on it, so the presenter is
        // told to load only after this point.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new ApkAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration());
        // Seeds the count with 0 until setProgress reports a value.
        countText.setText(getString(R.string.app_count,0));
        emptyLayout.setAdapter(adapter);
        if (presenter!=null) {
            presenter.onViewDidLoad(getActivity());
        }
    }

    @Override
    public void updateAll() {
        adapter.notifyDataSetChanged();
    }



    private  class ApkAdapter extends BaseListAdapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ApkItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ApkAdapter(Context context) {
            super(context);
        }

        public ApkItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_apk_item, parent, false);
            return new ApkItemHolder(itemView);
        }

        public void bindItem(ApkItemHolder apkItemHolder, int position) {
            TextItem item = (TextItem) getItem(position);
            apkItemHolder.titleText.setText(item.title);
            String tag = item.key;
            // The icon reloads only when the holder's tag differs from the item key. Rebinding the
            // same key skips the load, while a cell recycled from key A to key B loads B's icon.
            // item.key must not be null.
            if (!tag.equals(apkItemHolder.iconImage.getTag())) {
                ImageLoaderHelper.displayApkIcon(apkItemHolder.iconImage, tag);
            }
            apkItemHolder.iconImage.setTag(tag);
            apkItemHolder.sizeText.setText(item.subtitle);
            if (presenter!=null) {
                // Each bind overwrites the item's checked flag with the presenter's answer, so a
                // flag set elsewhere lasts only until the next bind.
                item.checked=presenter.canSelect(item);
            }
            apkItemHolder.checkBox.setChecked(item.checked);
        }
    }
    @Override
    public void addItem( BaseItem item) {
        adapter.addItem((TextItem) item);
    }



    @Override
    public void setViewListener(ViewListener b_) {
        presenter=(TextItemPresenter)b_;
    }

    @Override
    public void setupInteraction() {

    }


    /**
     * Adds the gap from FileUtils.dipToPx(10) below every cell and none on the other sides.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.set(0, 0, 0, (int) FileUtils.dipToPx(10.0F));

        }
    }

    @Override
    public void setProgress(int progress) {
        // A progress of 0 hides the whole header. Any other value shows the header with that
        // number; for example, 7 formats app_count with 7.
        if(progress==0){
            topContent.setVisibility(View.GONE);
        }else {
            topContent.setVisibility(View.VISIBLE);
            countText.setText(getString(R.string.app_count,progress));
        }
    }

    @Override
    public void setEnabled(boolean all) {
        // Reflects the presenter's all-selected state in the select-all box.
        selectAllBox.setChecked(all);
    }

    @Override
    public void setSummary(String summary) {
        // The summary string goes to the banner together with the host activity.
        bannerView.show(getActivity(),summary);
    }


    private  class ApkItemHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView iconImage;
        TextView sizeText;
        View maskView;
        CheckBoxCompat checkBox;
        public ApkItemHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title);
            iconImage = (ImageView) itemView.findViewById(R.id.icon);
            sizeText = (TextView) itemView.findViewById(R.id.size);
            maskView = itemView.findViewById(R.id.mask);
            checkBox=(CheckBoxCompat) itemView.findViewById(R.id.checkbox);
        }
    }
}
