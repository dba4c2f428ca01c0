/*
 * Shows photos grouped into albums in a three-column grid. Album header rows span the full width,
 * and a floating header at the top mirrors the album currently under it. The presenter set through
 * setViewListener pushes photos in through showItemProgress, answers selection queries, and
 * receives check and lifecycle callbacks, while the fragment only renders. View type 1 is a photo
 * cell, 2 an expanded album header and 3 a collapsed one; the adapter, span lookup, decoration and
 * scroll listener all branch on these numbers. Each album's photo list comes from the section
 * list's hidden items, which also drive counts and total sizes.
 */
package com.daldevel.ui.impl.resource.gallery;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldevel.recyclerviewlibary.RecyclerViewEmptySupportLayout;
import com.daldevel.recyclerviewlibary.adapter.SectionAdapter;
import com.daldevel.recyclerviewlibary.data.ListItem;
import com.daldevel.ui.R;
import com.daldevel.ui.base.ViewListener;
import com.daldevel.ui.base2.BaseItem;
import com.daldevel.ui.nav.NavItem;
import com.daldevel.ui.nav.Section;
import com.daldevel.ui.nav.progress.ProgressView;
import com.daldevel.ui.nav.progress.ProgressView.ProgressPresenter;
import com.daldevel.ui.core.BaseFragment;
import com.daldevel.ui.core.ImageLoaderHelper;
import com.daldevel.ui.util.FileUtils;
import com.daldevel.view.compat.CheckBoxCompat;

import java.io.File;
import java.util.List;

public class GalleryFragment extends BaseFragment implements ProgressView {
	/**
	 * onActivityCreated resets this to false, so the first onStart after creation only flips it to
	 * true; every later onStart clears the list and asks the presenter to reload.
	 */
	private boolean loaded;
	private RecyclerView recyclerView;
	private LinearLayout headerLayout;
	private TextView titleView;
	private TextView descView;
	private CheckBoxCompat checkBox;
	protected RecyclerViewEmptySupportLayout emptyLayout;
	protected GalleryAdapter adapter;
	/**
	 * Assigned by setViewListener, which casts any listener to ProgressPresenter.
	 */
	protected ProgressPresenter viewListener;
	private ProgressDialog progressDialog;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflateView(inflater, container, R.layout.fragment_recycler_list);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		headerLayout = (LinearLayout) view
				.findViewById(R.id.recycler_view_header);
		// The floating header stays hidden until onScrolled finds a tagged row at the top.
		headerLayout.setVisibility(View.INVISIBLE);
		titleView = (TextView)headerLayout.findViewById(R.id.title);
		descView = (TextView)headerLayout.findViewById(R.id.desc);
		checkBox = (CheckBoxCompat)headerLayout.findViewById(R.id.checkbox);
		emptyLayout = (RecyclerViewEmptySupportLayout) view
				.findViewById(R.id.empty_support_layout);
		((ImageView) emptyLayout.getEmptyView().findViewById( R.id.empty_media_image)).setImageResource(R.drawable.ic_empty_pic);
		((TextView) emptyLayout.getEmptyView().findViewById(R.id.empty_text))
				.setText(R.string.empty_photo);
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // The adapter must exist before createLayoutManager, because the span lookup reads this
        // field for every position.
        adapter = new GalleryAdapter();
		recyclerView.setLayoutManager(createLayoutManager());
		recyclerView.addItemDecoration(createItemDecoration());
		recyclerView.setAdapter(adapter);
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new ScrollListener());
        emptyLayout.setAdapter(adapter);
		// The presenter is told only after the adapter is attached, so items it pushes through
		// showItemProgress have somewhere to go.
		if(viewListener != null)
			viewListener.onViewDidLoad(getActivity());
        loaded = false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Each start shows the loading dialog; onStop, or the presenter calling
		// setIndeterminate(false), dismisses it.
		setIndeterminate(true);
		if (loaded) {
			if (adapter != null){
				adapter.getSections().clear();
				adapter.notifyDataSetChanged();
			}
			// On a return to the screen, the old rows are cleared first so that the reload does
			// not append to stale sections.
			viewListener.reload(getActivity(), false);
		} else {
			loaded = true;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		this.setIndeterminate(false);
	}
	
	@Override
	public void setIndeterminate(boolean indeterminate) {
		if(indeterminate){
     		// A new dialog is built only when none is showing, so repeated true calls never stack
     		// dialogs.
     		if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(getString(R.string.loading));
				progressDialog.show();
			}
		}else{
			if (progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Hiding the floating header here means a fresh load never starts with a stale album
			// title.
			headerLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		// The presenter is notified before the framework tears the fragment down.
		if(viewListener != null)
			viewListener.onViewWillDisappear(getActivity());
		super.onDestroy();
	}

	protected RecyclerView.ItemDecoration createItemDecoration(){
		return new RecyclerView.ItemDecoration() {
			@Override
		    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int spacing = (int) FileUtils.dipToPx(3);
				super.getItemOffsets(outRect, view, parent, state);
				int position = parent.getChildLayoutPosition(view);
				int viewType = parent.getAdapter().getItemViewType(position);
				// Header rows (types 2 and 3) get only left and right spacing, so they sit flush
				// above their photos. Photo cells get 3dp on every side, leaving 6dp between
				// neighbouring cells.
				if((position != RecyclerView.NO_POSITION) && (viewType == 3 || viewType == 2)){
					outRect.set(spacing, 0, spacing, 0);
				}else{
					outRect.set(spacing, spacing, spacing, spacing);
				}
			}
    	};
	}
    
    protected RecyclerView.LayoutManager createLayoutManager(){
    	GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
			@Override
			public int getSpanSize(int position) {
				int viewType = adapter.getItemViewType(position);
				// Headers take all 3 spans and so fill a row alone, while each photo takes 1,
				// giving three photos per row.
				if (viewType == 2 || viewType == 3) {
					return 3;
				} else {
					return 1;
				}
			}
		});
		return layoutManager;
    }

	/**
	 * Turns the sectioned item list into rows, creating and binding holders by view type and
	 * delegating binding to the fragment's bind methods.
	 */
	public class GalleryAdapter extends SectionAdapter<Section, NavItem, RecyclerView.ViewHolder> {

		protected GalleryAdapter(){
		}
    	@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder vh;
			// Any view type other than 2 or 3 gets an image holder, but onBindViewHolder binds
			// only types 1, 2 and 3.
			switch (viewType){
				case 2:
					vh = createSectionExpandHolder(parent);
					break;
				case 3:
					vh = createSectionCollapseHolder(parent);
					break;
				default:
					vh = createImageHolder(parent);
					break;
			}
			return vh;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			switch (getItemViewType(position)){
				case 1:
					// Items are looked up through the outer fragment's adapter field, which refers
					// to this same instance.
					bindPhoto(holder, position, (NavItem) adapter.getSections().getItem(position));
					break;
				case 2:
					bindAlbumExpanded(holder, position, (Section) adapter.getSections().getItem(position));
					break;
				case 3:
					bindAlbumCollapsed(holder, position, (Section) adapter.getSections().getItem(position));
					break;
			}
		}
	}


	@Override
	public void updateAll() {
		// Samples the row under a point a quarter of the way across, one pixel from the top. Bound
		// photo and expanded-header rows carry their Section as the view tag.
		View floatItem = recyclerView.findChildViewUnder(headerLayout.getMeasuredWidth()/4,1);
    	if(floatItem != null && floatItem.getTag() != null){
    		Section album = (Section)floatItem.getTag();
			// The size of the album's hidden-item list is used as the photo count in the title and
			// description.
			int totalSelected = adapter.getSections().getHiddenItems().get(album).size();
			Pair<Integer, Long> selected = album.lastPosition;
			// A nonzero lastPosition.first switches the description to the selected summary; for
			// example (2, 1048576) passes 2 and the formatted 1048576 bytes to selected_file.
			// Otherwise the photo count and total album size are shown.
			if(selected.first != 0){
				descView.setText(getString(R.string.selected_file,selected.first,FileUtils.formatFileSize(selected.second)));
			}else {
				String albumTotalSize = FileUtils.formatFileSize(getAlbumSize(album));
				descView.setText(getString(R.string.album_desc, totalSelected, albumTotalSize));
			}

    		titleView.setText(getString(R.string.album_title, album.title,totalSelected));

			checkBox.setChecked(isAlbumSelected(album));
    	}
		// Rebinds every row so that checkboxes and masks pick up the presenter's current
		// selection.
		adapter.notifyDataSetChanged();
	}
					
	/**
	 * Drives the floating album header: shows it, fills it and pushes it up as the next album
	 * header scrolls in. scrollOffset sums dy to tell when the list is back at the top.
	 */
	private class ScrollListener extends RecyclerView.OnScrollListener{
		private int scrollOffset;
		private Section currentAlbum;
		public ScrollListener() {
            scrollOffset = 0;
		}
		
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Once scrolling stops at or above the top, the header is hidden and its offset reset;
			// setTranslationY exists only from API 11.
			if(newState == RecyclerView.SCROLL_STATE_IDLE && scrollOffset<= 0){
				scrollOffset = 0;
				if(headerLayout.isShown()){
					headerLayout.setVisibility(View.GONE);
				}
				if (Build.VERSION.SDK_INT >= 11) {
					headerLayout.setTranslationY(0);
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			scrollOffset += dy;
			//find first section item
			View currentTopItem = recyclerView.findChildViewUnder( headerLayout.getMeasuredWidth()/4, 1);
			// When a collapsed header is at the top, that row already shows the album, so the
			// floating header is hidden. bindAlbumCollapsed sets no tag, so the block below skips
			// such rows.
			if (currentTopItem != null && recyclerView.getLayoutManager().getItemViewType(currentTopItem) == 3) {
				if(headerLayout.isShown()){
					headerLayout.setVisibility(View.GONE);
				}
				if (Build.VERSION.SDK_INT >= 11) {
					headerLayout.setTranslationY(0);
				}
    		}
    		if(currentTopItem != null && currentTopItem.getTag() != null){
    			
    			//update album info
    			if(!headerLayout.isShown()){
    				headerLayout.setVisibility(View.VISIBLE);
    			}
    			currentAlbum = (Section)currentTopItem.getTag();
				// Listeners are rebound on each scroll event so that taps act on the album
				// currently at the top; tapping the header toggles that album's expansion.
				headerLayout.setOnClickListener(albumSelectListener(currentAlbum));
				int totalSelected = adapter.getSections().getHiddenItems().get(currentAlbum).size();
				Pair<Integer, Long> selected = currentAlbum.lastPosition;
				if(selected.first != 0){
					descView.setText(getString(R.string.selected_file,selected.first,FileUtils.formatFileSize(selected.second)));
				}else {
					String albumTotalSize = FileUtils.formatFileSize(getAlbumSize(currentAlbum));
					descView.setText(getString(R.string.album_desc, totalSelected, albumTotalSize));
				}

				titleView.setText(getString(R.string.album_title, currentAlbum.title,totalSelected));
				checkBox.setChecked(isAlbumSelected(currentAlbum));
				// After the presenter toggles the album, the selection is read back so that the
				// header checkbox and description match the result.
				checkBox.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						if(viewListener != null)
						viewListener.onSectionChecked(currentAlbum.selected, currentAlbum);
						checkBox.setChecked(isAlbumSelected(currentAlbum));
						int totalSelected = adapter.getSections().getHiddenItems().get(currentAlbum).size();
						Pair<Integer, Long> selected = currentAlbum.lastPosition;
						if(selected.first != 0){
							descView.setText(getString(R.string.selected_file,selected.first,FileUtils.formatFileSize(selected.second)));
						}else {
							String albumTotalSize = FileUtils.formatFileSize(getAlbumSize(currentAlbum));
							descView.setText(getString(R.string.album_desc, totalSelected, albumTotalSize));
						}
					}
				});
    		}
    		
    		// This runs after the show step above, so at the very top the header ends hidden even
    		// if it was just made visible.
    		if(scrollOffset<=0){
    			scrollOffset = 0;
    			if(headerLayout.isShown()){
    				headerLayout.setVisibility(View.GONE);
    			}
    		
    		}
    		
    		//find top most section item
    		View topMostSection = recyclerView.findChildViewUnder(headerLayout.getMeasuredWidth()/4, headerLayout.getMeasuredHeight()+1);
			if(topMostSection != null && Build.VERSION.SDK_INT >= 11){
				RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

				if(lm.getItemViewType(topMostSection) == 2 || lm.getItemViewType(topMostSection) == 3){
					// Pushes the header up as the next album header arrives. For example, with a
					// header height of 48 and a section top of 30, the translation is -18.
					if(topMostSection.getTop() > 0){
						headerLayout.setTranslationY(topMostSection.getTop() - headerLayout.getMeasuredHeight());
					}else{
						headerLayout.setTranslationY( 0);
					}
				}else{
					headerLayout.setTranslationY( 0);
				}
			}
		}
	}

	@Override
	public void addItem(BaseItem item) {
	}

	@Override
	public void setupInteraction() {
	}

	@Override
	public void setViewListener(ViewListener listener) {
		viewListener = (ProgressPresenter)listener;
	}



	@Override
	public void showItemProgress(ListItem item, BaseItem progress) {
		// Each call adds one photo under its album and rebinds the whole list.
		Section section = (Section)item;
		NavItem child = (NavItem)progress;
		adapter.getSections().putItems(true, section, child);
		adapter.notifyDataSetChanged();
	}
	protected void bindPhoto(RecyclerView.ViewHolder holder, int itemPositon, final NavItem data) {
		final ImageHolder image = (ImageHolder)holder;
		String path = data.key;
		// The image is reloaded only when the path differs from the one tagged on the view, so
		// rebinding the same file skips a reload.
		if(!path.equals(image.image.getTag()))
			ImageLoaderHelper.displayLocalFile(image.image, data.key);
		image.image.setTag(path);
		// Tapping the image or the checkbox sends the item's current checked state to the
		// presenter, which decides the new state.
		image.image.setOnClickListener(photoClickListener(data));
		image.checkBox.setOnClickListener(photoClickListener(data));
		boolean selected = isPhotoSelected(data);
		image.checkBox.setChecked(selected);
		image.mask.setVisibility(selected?View.VISIBLE:View.GONE);
		// The Section tag lets updateAll and the scroll listener work out which album a photo row
		// belongs to.
		holder.itemView.setTag(data.section);
	}
	protected boolean isPhotoSelected(final NavItem data) {
		return viewListener!=null && viewListener.isItemChecked(data);
	}
	protected OnClickListener photoClickListener(final NavItem data) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(viewListener != null)
				viewListener.onItemChecked(data.checked,data);
			}
		};
	}
	
	protected void bindAlbumExpanded(RecyclerView.ViewHolder holder, int itemPositon, Section album) {
		SectionExpandHolder sectionHolder =  (SectionExpandHolder) holder;
		int countPhoto = adapter.getSections().getHiddenItems().get(album).size();
		Pair<Integer, Long> selected = album.lastPosition;
		// Same summary rule as in updateAll: a nonzero selected count shows the selected summary,
		// otherwise totals are shown.
		if(selected.first != 0){
			sectionHolder.desc.setText(getString(R.string.selected_file,selected.first,FileUtils.formatFileSize(selected.second)));
		}else {
			String albumTotalSize = FileUtils.formatFileSize(getAlbumSize(album));
			sectionHolder.desc.setText(getString(R.string.album_desc, countPhoto,albumTotalSize));
		}
		sectionHolder.title.setText(getString(R.string.album_title, album.title,countPhoto));
		sectionHolder.itemView.setOnClickListener(albumSelectListener(album));
		sectionHolder.checkBox.setChecked(isAlbumSelected(album));
		sectionHolder.checkBox.setOnClickListener(albumClickListener(album));
		holder.itemView.setTag(album);
	}
	protected OnClickListener albumClickListener(final Section album) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(viewListener != null)
				viewListener.onSectionChecked(album.selected, album);
			}
		};
	}
	
	/**
	 * The result is stored in albumItem.selected, which albumClickListener and the header checkbox
	 * later pass to the presenter as the state from the last bind.
	 */
	protected boolean isAlbumSelected(final Section albumItem) {
		boolean selected = viewListener!=null && viewListener.isSectionChecked(albumItem);
		albumItem.selected = selected;
		return selected;
	}
	
	protected void bindAlbumCollapsed(RecyclerView.ViewHolder holder, int itemPositon, final Section album) {
		SectionCollapseHolder sectionHolder =  (SectionCollapseHolder) holder;
		sectionHolder.title.setText(album.title);
		sectionHolder.itemView.setOnClickListener(albumSelectListener(album));
		int countPhoto = adapter.getSections().getHiddenItems().get(album).size();
		String totalSize = FileUtils.formatFileSize(getAlbumSize(album));
		// Collapsed headers always show the photo count and total size, never the selected
		// summary.
		sectionHolder.albumDesc.setText(getString(R.string.album_desc, countPhoto,totalSize));
		sectionHolder.checkBox.setChecked(isAlbumSelected(album));
		sectionHolder.checkBox.setOnClickListener(albumClickListener(album));
	}

	/**
	 * Sums File.length over the paths of the album's photos; File.length gives 0 for a missing
	 * file. It hits the disk on every bind and header update.
	 */
	public long getAlbumSize(Section album) {
		long sumSize = 0;
		List<NavItem> albumPhotos = adapter.getSections().getHiddenItems().get(album);
		for(NavItem navItem : albumPhotos){
			long size = new File(navItem.getSelf().key).length();
			sumSize+=size;
		}
		return sumSize;
	}

	// Toggles the section between expanded and collapsed.
	protected OnClickListener albumSelectListener(final Section section) {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The section list is changed first and the flags afterwards, then a full rebind
				// lets the row switch between holder types 2 and 3.
				if(section.isExpanded()){
					adapter.getSections().collapse(section);
					section.setExpanded(false);
					section.setItemType(3);
				}else{
					adapter.getSections().expand(section);

					section.setExpanded(true);
					section.setItemType(2);
				}
				adapter.notifyDataSetChanged();
			}
		};
	}

	protected RecyclerView.ViewHolder createImageHolder(ViewGroup parent){
		return ImageHolder.create(parent);
	}

	protected RecyclerView.ViewHolder createSectionCollapseHolder(ViewGroup parent){
		return SectionCollapseHolder.create(parent);
	}

	protected RecyclerView.ViewHolder createSectionExpandHolder(ViewGroup parent){
		return SectionExpandHolder.create(parent);
	}
}
