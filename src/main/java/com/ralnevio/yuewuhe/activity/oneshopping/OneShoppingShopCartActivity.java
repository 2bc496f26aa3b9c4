/*
 * Shows the user's cart in a pull-to-refresh list and keeps two lists in step: mShopMyCartList
 * holds every cart row, where myCount is the locally edited quantity and buy_count the quantity as
 * loaded, and mCheckList holds the rows ticked in edit mode. Leaving by back or by the buy button
 * first compares myCount with buy_count on each row; if any differ the quantities are sent to the
 * server and the close or the jump to the order pay screen waits for that reply, otherwise it
 * happens at once. dispatchNetResponse handles the replies for loading the list, removing checked
 * rows and saving quantities, each routed by its request id.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.OneShopCartAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一元购购物车页面
 */
public class OneShoppingShopCartActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	/**
	 * 一元购购物车列表
	 */
	@BindView(id = R.id.shop_cart_list)
	private PullToRefreshListView shopCartList;
	@BindView(id = R.id.delete_item_tv, click = true)
	private TextView deleteItemTv;
	/**
	 * Hidden whenever the loaded cart has no rows and shown when it has some.
	 */
	@BindView(id = R.id.bottom_bar_view)
	private FrameLayout bottomBarView;
	@BindView(id = R.id.close_an_account, click = true)
	private TextView closeAnAccountTv;
	@BindView(id = R.id.account_count_tv)
	private TextView accountCountTv;
	@BindView(id = R.id.account_money_tv)
	private TextView accountMoneyTv;
	@BindView(id = R.id.account_money_name)
	private TextView accountMoneyName;

	private TitleBar mTitleBar;
	@BindView(id = R.id.select_all_tv, click = true)
	private TextView selectAllTv;

	@BindView(id = R.id.select_all_iv, click = true)
	ImageView checkAllIv;

	@BindView(id = R.id.title_bar_view)
	private RelativeLayout mTitleLay;

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * openCheck shows deleteLayout and buyLayout alternately: edit mode shows the delete panel,
	 * normal mode the buy panel.
	 */
	@BindView(id = R.id.delete_rlayout)
	private RelativeLayout deleteLayout;

	@BindView(id = R.id.buy_rlayout)
	private RelativeLayout buyLayout;

	private OneShopCartAdapter mShopCartAdapter;
	// 是否全选
	boolean isCheckAll;

	// 购物车数量更新是否由下拉刷新触发
	private boolean isRefreshData = false;

	// 防止重复提交,设置点击标记
	boolean isTureClick = true;
	
	//这个标记有是否是点击购买按钮进行的跳转，还是点击现在购物车的左上方返回按钮，进行了更新购物车的操作
	private int commitBtnType = 0;
	
	//系统购物车数据和数据选中集合
	List<OneShopMyCartListBean> mShopMyCartList;
	/**
	 * checkAllBtn fills this with the very objects held in mShopMyCartList; the delete reply
	 * removes each of its entries from the cart list.
	 */
	List<OneShopMyCartListBean> mCheckList;

	@Override
	public void setRootView() {
		setContentView(R.layout.oneshop_shopcart_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The right title button starts hidden and is shown only once a loaded cart has rows.
		mTitleBar=TitleBarFactory.createEditBar(mActivity, mTitleLay, getString(R.string.oneshop_shopcart_title_bar));
		mTitleBar.hideRightButton(true);
		mTitleBar.setBackClickListener(new ShopCartTitleBackListener(this));
		mTitleBar.setActionListener(new ShopCartTitleEditListener(this));
		
		mEmptyLayout.setVisibility(View.GONE);
		mEmptyLayout.setErrorType(4);
		mEmptyLayout.setErrorMessage(getString(R.string.empty_List_oneshopping_no_tite));
		mEmptyLayout.setErrorButton(R.drawable.cs_forum_publish_choose_item_selector, getString(R.string.empty_list_oneshopping_btn), R.color.csc_public_gray_white_selector, true);
		// The empty layout starts hidden; the list reply shows it when the cart comes back with no
		// rows.
		mEmptyLayout.getErrorBtn().setOnClickListener(new ShopCartEmptyButtonListener(this));

		//账户币符名称
		accountMoneyName.setText(AppSettings.cityCoinLabel);

		//初始化购物车数据
		mShopMyCartList=new ArrayList<>();

		// The adapter gets the same list object that later replies clear and refill, so
		// notifyDataSetChanged is enough to redraw it.
		mShopCartAdapter = new OneShopCartAdapter(this, mShopMyCartList);
		shopCartList.getRefreshableView().setAdapter(mShopCartAdapter);
		shopCartList.setOnRefreshListener(this);

		// The dialog opened here is cancelled by the list reply; the check and number listeners
		// and mCheckList are set up after this request is sent.
		showProgressDialog();
		getCartListThread();

		//监听选择
		mShopCartAdapter.setOnCheckListener(new ShopCartCheckListener(this));

		mCheckList = new ArrayList<>();

		//监听数量修改
		mShopCartAdapter.setOnNumberListener(new ShopCartNumberListener(this));
	}

	//获取购物车列表数据
	private void getCartListThread(){
		// A request is made only for a stored login bean with a non-empty id; otherwise nothing is
		// sent.
		LoginBean bean=(LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if(bean!=null){
			if(!TextUtils.isEmpty(bean.id)){
				OneShoppingRequestHelper.getOneShoppingCartList(this, bean.id);
			}
		}
	}
	
	/**
	 * Toggles edit mode by which panel is showing: from the buy panel it switches to the delete
	 * panel and labels the title button "完成"; going back restores the buy panel, labels it "编辑",
	 * and clears every check, both in mCheckList and on each row's isCheck.
	 */
	final void  openCheck(){
		if(buyLayout.getVisibility()==View.VISIBLE){
			deleteLayout.setVisibility(View.VISIBLE);
			buyLayout.setVisibility(View.GONE);
			mTitleBar.setRightText("完成");
			if(mShopCartAdapter!=null){
				mShopCartAdapter.setEditMode(true);
			}
		}else{
			deleteLayout.setVisibility(View.GONE);
			buyLayout.setVisibility(View.VISIBLE);
			mTitleBar.setRightText("编辑");
			isCheckAll=false;

			if(mShopCartAdapter!=null){
				mShopCartAdapter.setEditMode(false);
			}
			mCheckList.clear();
			checkAllIv.setImageResource(R.drawable.cs_checkbox_normal);
			for(int i=0;i<mShopMyCartList.size();i++){
				mShopMyCartList.get(i).isCheck=false;
			}

		}
	}
	
	/**
	 * Flips select-all: clearing sets each row's isCheck false and empties mCheckList; selecting
	 * rebuilds mCheckList from an empty list with every row, so it never holds duplicates. The
	 * adapter is redrawn only when the cart has rows.
	 */
	private void checkAllBtn(){
		if(isCheckAll){
			checkAllIv.setImageResource(R.drawable.cs_checkbox_normal);
			isCheckAll=false;
			//更改集合中，所有数据的状态
			if(mShopMyCartList!=null){
				if(mShopMyCartList.size()>0){
					for(int i=0;i<mShopMyCartList.size();i++){
						mShopMyCartList.get(i).isCheck=false;
					}
					mShopCartAdapter.notifyDataSetChanged();
				}
			}
			mCheckList.clear();
		}else{
			checkAllIv.setImageResource(R.drawable.cs_checkbox_checked);
			isCheckAll=true;
			if(mShopMyCartList!=null){
				if(mShopMyCartList.size()>0){
					mCheckList.clear();
					for(int i=0;i<mShopMyCartList.size();i++){
						mShopMyCartList.get(i).isCheck=true;
						mCheckList.add(mShopMyCartList.get(i));

					}
					mShopCartAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * The total is the plain sum of each row's myCount and the count text uses the number of rows,
	 * so quantities 2 and 3 show 5 and "共2件商品".
	 */
	final void updateMoneyAndNumber(){
		//计算总金额，总数量
		int moneyCount=0;
		for(int i=0;i<mShopMyCartList.size();i++){
			OneShopMyCartListBean bean=mShopMyCartList.get(i);
			moneyCount=moneyCount+bean.myCount;
		}
		accountMoneyTv.setText(String.valueOf(moneyCount));
		accountCountTv.setText("共"+mShopMyCartList.size()+"件商品");
	}
	
	//关闭activity
	private void emptyCloseActivity(){
		// Leaves mShopMyCartList and mShopCartAdapter null, so any code running after it, such as
		// a later network reply, sees a null cart list.
		if(mShopMyCartList!=null){
			mShopMyCartList=null;
		}
		if(mShopCartAdapter!=null){
			mShopCartAdapter=null;
		}
		finish();
		System.gc();
	}
	
	//当购物车列表数据更改时，所有的操作动作开始
	final void updateCartDataReturn(int commit){
		//先判断是否数据更改
		boolean isChangeCart=false;
		// Clearing isRefreshData marks the coming save reply as caused by a leave action rather
		// than a pull-down, so that reply routes by commitBtnType instead of reloading.
		isRefreshData=false;
		if(mShopMyCartList!=null){
			for(int i=0;i<mShopMyCartList.size();i++){
				OneShopMyCartListBean bean=mShopMyCartList.get(i);
				// One row whose edited myCount differs from buy_count is enough to require a
				// server save; for example buy_count 1 edited to 3 triggers it.
				if(bean.myCount!=bean.buy_count){
					isChangeCart=true;
					break;
				}
			}
		}
		// Stored before the save starts because the 5394 reply reads it to decide between closing
		// (0) and opening order pay (1).
		commitBtnType=commit;
		if(isChangeCart){
			//更改服务器购物车数据
			updateCartNumberThread();
		}else{
			switch (commitBtnType) {
			case 0:
				emptyCloseActivity();
				break;

			case 1:
				//立即购买
				//跳转到一元购确认订单页面，将集合数据传过去
				Bundle mBundle=new Bundle();
				// The whole cart list, not only checked rows, is passed as "pay_data"; the cast
				// works because the list was created as an ArrayList, which is Serializable.
				mBundle.putSerializable("pay_data", (Serializable) mShopMyCartList);
				showActivity(this, OneShoppingOrderPayActivity.class, mBundle);
				finish();
				break;

			default:
				break;
			}
		}
	}
	
	//更改服务器端所有购物车列表数量
	private void updateCartNumberThread(){
		OneShoppingRequestHelper.updateOneYuanCartNumber(this, mShopMyCartList);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.select_all_tv:
		case R.id.select_all_iv:
			checkAllBtn();
			break;

		case R.id.delete_item_tv:
			//删除按钮
			if(mCheckList!=null && mCheckList.size()>0){
				// The dialog is shown only when something is checked, at four fifths of the screen
				// width (1080 gives 864); the deletion itself is left to
				// ShopCartDeleteDialogListener.
				int mWidth=BaseApplication.screenWidth*4/5;
				ConfirmDialog.show(mContext, mWidth, true, true, "购物车操作提示!", "是否删除"+mCheckList.size()+"件宝贝?", "确定", "取消", -1, -1, new ShopCartDeleteDialogListener(this), null);
			}
			break;

		case R.id.close_an_account:
			//立即购买
			//跳转到一元购确认订单页面，将集合数据传过去
			if(isTureClick){
				// Cleared so that repeated taps send only one save; the 5394 reply sets it back to
				// true.
				isTureClick=false;
				updateCartDataReturn(1);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Runs the leave flow with type 0, then finishes right away without waiting for any
		// quantity save reply.
		updateCartDataReturn(0);
		emptyCloseActivity();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		emptyCloseActivity();
		//取消列表中头像图片的加载并释放图片
		if(shopCartList!=null){
			// Only rows currently attached as children of the ListView are reached; each found
			// head image is tagged with imgview_cancel and has its bitmap cleared.
			ImageView view = null;
			for(int i=0;i<shopCartList.getRefreshableView().getChildCount();i++){
				view = (ImageView)shopCartList.getRefreshableView().getChildAt(i).findViewById(R.id.orecord_head_iv);
				if(view!=null){
					view.setTag(R.id.imgview_cancel, true);
					view.setImageBitmap(null);
				}
			}
		}
	}
	
	@Override
	protected void dispatchNetResponse(String errCode, int id, String errDesc, Object data) {
		switch (id) {
		// List reply: cancels the dialog, ends the refresh and resets select-all, since the
		// reloaded beans replace any that were checked.
		case 5384:
			//购物车列表查询
			cancelProgressDialog();
			shopCartList.onRefreshComplete();
			if(mCheckList!=null){
				if(mCheckList.size()>0){
					checkAllIv.setImageResource(R.drawable.cs_checkbox_normal);
					isCheckAll=false;
					mCheckList.clear();
				}
			}
			// On success the cart list is cleared and refilled, and each row's myCount is seeded
			// from buy_count so a fresh load counts as unchanged.
			if(errCode.equals("500")){
				List<OneShopMyCartListBean> mCartList=(List<OneShopMyCartListBean>)data;
				if(mShopMyCartList!=null){
					mShopMyCartList.clear();
				}
				if(mCartList!=null && mShopMyCartList!=null){
					mEmptyLayout.setVisibility(View.GONE);
					mShopMyCartList.addAll(mCartList);
					//初始化购物车购买数量
					for(int i=0;i<mShopMyCartList.size();i++){
						mShopMyCartList.get(i).myCount=mShopMyCartList.get(i).buy_count;
					}
					mShopCartAdapter.notifyDataSetChanged();
				}
				// The empty layout, bottom bar and title button follow the resulting row count; a
				// null cart list is treated as empty.
				if(mShopMyCartList!=null){
					if(mShopMyCartList.size()==0){
						mEmptyLayout.setVisibility(View.VISIBLE);
						bottomBarView.setVisibility(View.GONE);
						mTitleBar.hideRightButton(true);
					}else{
						mEmptyLayout.setVisibility(View.GONE);
						bottomBarView.setVisibility(View.VISIBLE);
						mTitleBar.hideRightButton(false);
					}
				}else {
					mEmptyLayout.setVisibility(View.VISIBLE);
					bottomBarView.setVisibility(View.GONE);
					mTitleBar.hideRightButton(true);
				}

			}
			break;
		// Delete reply: on success every entry of mCheckList is removed from the cart, the checks
		// are emptied and the totals recomputed before the empty state is checked.
		case 5385:
			cancelProgressDialog();
			if(errCode.equals("500")){
				for(int i=0;i<mCheckList.size();i++){
					mShopMyCartList.remove(mCheckList.get(i));
				}
				mCheckList.clear();
				mShopCartAdapter.notifyDataSetChanged();
				updateMoneyAndNumber();
				//判断是否还有数据
				if(mShopMyCartList!=null){
					if(mShopMyCartList.size()==0){
						mEmptyLayout.setVisibility(View.VISIBLE);
						bottomBarView.setVisibility(View.GONE);
						mTitleBar.hideRightButton(true);
					}else{
						mEmptyLayout.setVisibility(View.GONE);
						bottomBarView.setVisibility(View.VISIBLE);
					}
				}else {
					mEmptyLayout.setVisibility(View.VISIBLE);
					bottomBarView.setVisibility(View.GONE);
					mTitleBar.hideRightButton(true);
				}
			}
			break;
		// Save reply: isRefreshData tells whether it came from a pull-down, which reloads the list
		// on success, or from a leave action, which re-enables the buy button and then closes or
		// opens order pay by commitBtnType, whatever errCode is.
		case 5394:
			//更新一元购物车数量
			if(isRefreshData){
				shopCartList.onRefreshComplete();
			}
			if(errCode.equals("500")){
				//更新成功
				if(isRefreshData){
					//刷新，则重新获取数据
					getCartListThread();
				}
			}
			if(!isRefreshData){
				//点击事件
				isTureClick=true;
				switch (commitBtnType) {
				case 0:
					emptyCloseActivity();
					break;

				case 1:
					//立即购买
					//跳转到一元购确认订单页面，将集合数据传过去
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("pay_data", (Serializable) mShopMyCartList);
					showActivity(this, OneShoppingOrderPayActivity.class, mBundle);
					finish();
					break;

				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy()
		.setLastUpdatedLabel(DateUtils.getRefreshTime(mContext));
		// Unsaved quantity edits are saved first; isRefreshData makes the save reply trigger the
		// reload, so the edits are not replaced by the loaded buy_count.
		boolean isChangeCart=false;
		for(int i=0;i<mShopMyCartList.size();i++){
			if(mShopMyCartList.get(i).myCount!=mShopMyCartList.get(i).buy_count){
				isChangeCart=true;
				break;
			}
		}
		if(isChangeCart){
			isRefreshData=true;
			updateCartNumberThread();
		}else{
			getCartListThread();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}	
}
