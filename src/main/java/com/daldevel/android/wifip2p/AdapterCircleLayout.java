/*
 * Builds its children from a BaseAdapter and turns a tap on a child into a PeerManager connection
 * to the HotspotInfo at that position. It uses connectToReceiver when clickMethod is 6 and connect
 * otherwise.
 */
package com.daldevel.android.wifip2p;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 根据Adapter生成子视图的圆形布局
 */
public class AdapterCircleLayout extends BaseCircleLayout implements
		View.OnClickListener {
	/** 显示图像及信息的适配器 */
	private BaseAdapter adapter;
	private int clickMethod;

	public AdapterCircleLayout(Context context) {
		super(context);
	}

	public AdapterCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置列表显示适配器并重新生成子视图
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// The adapter is not observed, so its changes appear only when setAdapter or bindAdapter
		// runs again and rebuilds every child.
		removeAllViews();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View view = adapter.getView(i, null, null);
			// 设置Item的位置
			view.setTag(i);
			addView(view, i);
		}
		attachClickListeners();
	}

	public void setMethod(int clickMethod) {
		this.clickMethod = clickMethod;
	}

	public void bindAdapter(BaseAdapter adapter) {
		setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		HotspotInfo userInfo = (HotspotInfo) adapter.getItem(position);
		// clickMethod defaults to 0, so without setMethod(6) every tap uses connect.
		if (clickMethod == 6) {
			PeerManager.getInstance().connectToReceiver(getContext(), userInfo);
		} else {
			PeerManager.getInstance().connect(getContext(), userInfo);
		}
	}

	/**
	 * 为每个内含的视图绑定点击事件
	 */
	private void attachClickListeners() {
		for (int i = 0; i < getChildCount(); i++) {
			View childAt = getChildAt(i);
			childAt.setOnClickListener(this);
		}
	}
}
