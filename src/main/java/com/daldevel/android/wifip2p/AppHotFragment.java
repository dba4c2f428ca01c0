/*
 * Shows the app list and keeps a cart button and a next button in step with the shared
 * FileSelection. setupList sets the given adapter on the list and builds a CartDialog and an
 * AppListAdapter over the current selection. A SelectionObserver is registered on FileSelection
 * between onResume and onPause. updateCartState enables or disables the buttons by selection count
 * and refreshes both adapters, and the next button leads to ActivityTransport as sender.
 */
package com.daldevel.android.wifip2p;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldevel.android.wifishare.R;

/**
 * 应用列表页面
 * 
 * 
 */
public class AppHotFragment extends BaseListFragment{
	/** 列表适配器 */
	AppListAdapter appAdapter;
	/** 选择结果观察者 */
	private DataSetObserver selectionObserver;
	/** CartDialog */
	private android.support.v4.app.DialogFragment cartDialog;
	/** CartButton */
	private Button cartButton;
	/** NextButton */
	private Button nextButton;
	
	@Override
	protected void initListView() {
		listView = findView(R.id.appListView);
	}

	@Override
	protected void setupList(ListAdapter adapter) {
		ListView view = (ListView) listView;
		view.setAdapter(adapter);
		
		// The dialog is created before AppListAdapter because the adapter is handed this dialog.
		cartDialog = new CartDialog(this);
		cartDialog.setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, 0);
		// This adapter is separate from the one set on the list. updateCartState notifies both, so
		// setupList must have run before it.
		appAdapter = new AppListAdapter(getActivity(), FileSelection.getInstance().getSelection(),
		        cartDialog);
		// 购物车
		cartButton = (Button) findView(R.id.btnCart);
		cartButton.setOnClickListener(new CartClickListener(this));
		// 操作进行下一阶段
		nextButton = (Button) findView(R.id.btnNext);
		nextButton.setOnClickListener(new NextClickListener(this));
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_app_hot;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_app_hot;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 注册选择结果观察者
		selectionObserver = new SelectionObserver(this);
		// A new observer is registered on each resume and removed on pause, so selection changes
		// are tracked only while the fragment is resumed.
		FileSelection.getInstance().registerObserver(selectionObserver);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		FileSelection.getInstance().unregisterObserver(selectionObserver);
	}
	
	/**
	 * 更新购物车以及下一步的状态
	 */
	final void updateCartState() {
		int itemCount = FileSelection.getInstance()
				.getCount();
		// For example, with 3 selected files the cart is enabled, its label is
		// R.string.file_selected formatted with 3, and next is enabled.
		if (itemCount > 0) {
			cartButton.setEnabled(true);
			cartButton
					.setText(getString(R.string.file_selected,
							itemCount));
			// 激活下一步按钮
			nextButton.setEnabled(true);
		} else {
			cartButton.setEnabled(false);
			cartButton.setText(getString(R.string.btn_cart_empty));
			// 禁用下一步按钮
			nextButton.setEnabled(false);
			// 关闭购物车
			if (cartDialog != null && cartDialog.isVisible() &&
					!getActivity().isFinishing()) {
				// Once the selection drops to zero, the cart is dismissed, but only if it is
				// showing and the activity is not finishing.
				cartDialog.dismiss();
			}
		}
		// The cart and the list are refreshed in both branches so selection marks stay in step
		// with FileSelection.
		appAdapter.notifyDataSetChanged();
		((BaseAdapter) ((ListView) listView).getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * 购物车点击响应
	 * 
	 * @param v
	 *            购物车
	 */
	public void showCartDialog(View v) {
		cartDialog.show(getFragmentManager(), "dialog");
	}

	/**
	 * 下一步操作
	 * 
	 * @param view
	 *            点击的后的视图
	 */
	public void startTransfer(View view) {
		// startSending opens the transport screen with method 2.
		ActivityTransport.startSending(getActivity());
	}
	
}
