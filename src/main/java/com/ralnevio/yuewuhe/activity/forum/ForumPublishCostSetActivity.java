/*
 * Edits a list of activity cost tiers and hands it back as a result. initData copies each tier
 * passed in under KEY_COSTS into a new ForumCostItem. The title-bar confirm calls returnBack,
 * which checks every tier and returns the list with RESULT_OK. widgetClick handles the delete
 * view, whose selected_view tag holds the tier to remove.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ForumCostAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.forum.ForumCostItem;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置活动费用：最多 5 个档次，每档一个费用(元)和人数。标题栏"确定"检查后带回
 * KEY_COSTS(ArrayList&lt;ForumCostItem&gt;)，返回键不保存。
 */
public class ForumPublishCostSetActivity extends BaseActivity {

	public static final String KEY_COSTS = "forum_costs";

	@BindView(id = R.id.forum_cost_set_main)
	View mainView;
	@BindView(id = R.id.forum_cost_set_lv)
	private ListView costListView;

	ArrayList<ForumCostItem> costItems = new ArrayList<ForumCostItem>();
	ForumCostAdapter costListAdapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_activity_cost_set);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initData() {
		super.initData();
		Serializable costs = getIntent().getSerializableExtra(KEY_COSTS);
		if (costs != null) {
			// Each tier is copied field by field, so edits here change only these new objects.
			for (ForumCostItem item : (List<ForumCostItem>) costs) {
				ForumCostItem copy = new ForumCostItem();
				copy.setCost(item.getCost());
				copy.setCount(item.getCount());
				costItems.add(copy);
			}
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBar titleBar = TitleBarFactory.createTwoButtonBar(mActivity, "活动费用", "确定");
		titleBar.setActionListener(new CostSetBackCallback(this));
		View footer = LayoutInflater.from(this).inflate(R.layout.forum_cost_set_footview, null);
		footer.setOnClickListener(new AddCostItemClickListener(this));
		costListView.addFooterView(footer);
		costListAdapter = new ForumCostAdapter(this, costItems, this);
		costListView.setAdapter(costListAdapter);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.forum_cost_delete) {
			// The keyboard is closed and focus moved to mainView before the row is removed, so the
			// focused field loses focus first.
			closeKeyBoard();
			mainView.requestFocus();
			// remove(Object) is used because the tag is the tier object itself, not an index.
			costItems.remove(v.getTag(R.id.selected_view));
			costListAdapter.notifyDataSetChanged();
		}
	}

	final void closeKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus may return null; the catch covers that and any other failure.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查每个档次都填了费用和人数，带回费用档次
	 */
	final void returnBack() {
		closeKeyBoard();
		// 输入框离开焦点时才写回档次
		mainView.requestFocus();
		// Tiers are checked in order, and the first bad one stops the return. Toasts number tiers
		// from 1, so a blank count in the second tier names tier 2.
		for (int i = 0; i < costItems.size(); i++) {
			ForumCostItem item = costItems.get(i);
			if (StringUtils.isBlank(item.getCost()) || !isNumber(item.getCost())) {
				ViewInject.toast("请填写档次" + (i + 1) + "的费用");
				return;
			}
			if (StringUtils.isBlank(item.getCount()) || !isNumber(item.getCount())) {
				ViewInject.toast("请填写档次" + (i + 1) + "的人数");
				return;
			}
		}
		Intent data = new Intent();
		// With no tiers the loop passes and an empty list is returned.
		data.putExtra(KEY_COSTS, costItems);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Accepts any text Double.parseDouble reads as zero or more. For example, "12.5" and "0" pass,
	 * while "-1" and "abc" fail.
	 */
	private static boolean isNumber(String text) {
		try {
			return Double.parseDouble(text.trim()) >= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
