/*
 * Shows one merchant's products in a pull-to-refresh grid, narrowed to a parent and child category
 * the user picks on another screen. The merchant is read from the fragment arguments in onAttach,
 * and initView then starts the first product page and the category request when a merchant is
 * present. Both requests answer through dispatchNetResponse, with header id 4128 for products and
 * 4146 for categories. Paging uses mPage, which is reset to 0 on every refresh and advances only
 * when a page of 10 or more items arrives. A category choice comes back through onActivityResult,
 * which stores the two ids and reloads from page 0.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.adapter.find.ProductListAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.FindBusinessShop;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.data.find.MearchShopType;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.dialog.KeFuDialog;
import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商户--菜单列表
 * 选择父类和子类，要求所选列表只能显示，所选的子类的数据
 */
public class FindShopMenuFragment extends BaseFragment {

    private PullToRefreshGridView mPullGridView;
    private GridView mGridView;
    /**
     * The same list instance is handed to the adapter in initView and is only cleared and appended
     * to, never replaced.
     */
    List<FindProdListBean> mFindProdList;
    private ProductListAdapter mProductListAdapter;
    /**
     * Index of the next product page to request; while it is 0 the next product response replaces
     * the list instead of appending to it.
     */
    private int mPage = 0;
    private View mView;
    private LoginBean loginBean;
    Dialog mCallDialog;
    private KeFuDialog dialog;
    FindBusinessShop merchantBean;
    /**
     * Set in onDestroy so that responses arriving afterwards are ignored.
     */
    private boolean isdestory;
    private RelativeLayout mTopTypeLayout;//分类选择的布局
    private TextView allTypeTv;//全部分类的标题显示的地方
    /**
     * Filled from response 4146 and passed to the category picker; the picker opens only when this
     * list is non-empty.
     */
    private List<MearchShopType> mearchShopTypeList;
    /**
     * Both ids stay 0 until a category is picked and are sent as strings with every product
     * request.
     */
    private int parentId = 0;//父类ID
    private int childId = 0;//子类ID
    private TextView wifiTv;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout emptyLayout;//空数据的展示View

    /**
     * 销毁View资源
     */
    private void destroyResourcese() {
        // Only the child views currently attached to the grid are visited; each one's image view
        // gets the imgview_cancel tag set to true and its bitmap cleared.
        if (mGridView != null) {
            for (int i = 0; i < mGridView.getChildCount(); i++) {
                View child = mGridView.getChildAt(i);
                ImageView faceIv = (ImageView) child.findViewById(R.id.recommend_img);
                if (faceIv != null) {
                    faceIv.setTag(R.id.imgview_cancel, true);
                    faceIv.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * 加载菜单列表的数据
     */
    final void getShopList() {
        if (merchantBean != null) {
            // Uses the current mPage, so callers set mPage first; the result comes back later in
            // dispatchNetResponse under 4128.
            FindRequestHelper.getProdList(FindShopMenuFragment.this, 0, mPage, merchantBean.shopid, 0, childId + "",
                    parentId + "", String.valueOf(LocationCoords.latitude),
                    String.valueOf(LocationCoords.longitude));
        }
    }

    /**
     * 获取菜单分类的列表
     */
    private void getshopProdType() {
        if (merchantBean != null) {
            // The result comes back under 4146 and is appended to mearchShopTypeList.
            FindRequestHelper.getshopProdType(FindShopMenuFragment.this, merchantBean.shopid);
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Both lists are created here, before any request is sent that could fill them.
        mearchShopTypeList = new ArrayList<MearchShopType>();
        allTypeTv = (TextView) mView.findViewById(R.id.tv_alltype);
        mTopTypeLayout = (RelativeLayout) mView.findViewById(R.id.rl_top_type);

        mPullGridView = (PullToRefreshGridView) mView.findViewById(R.id.ptr_shop_type);
        mGridView = mPullGridView.getRefreshableView();
        mFindProdList = new ArrayList<FindProdListBean>();
        mProductListAdapter = new ProductListAdapter(mContext, mGridView,
                mFindProdList, 1, 1);
        mGridView.setAdapter(mProductListAdapter);
        mGridView.setOnItemClickListener(new FindShopMenuItemClickListener(this));
        mTopTypeLayout.setOnClickListener(this);
        LinearLayout callServiceLayout = (LinearLayout) mView.findViewById(R.id.ll_callService);
        LinearLayout wifiLayout = (LinearLayout) mView.findViewById(R.id.ll_wifi);
        callServiceLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);

        wifiTv = (TextView) mView.findViewById(R.id.ll_wifi_txt);
        // A wifi value of 1 keeps the layout's label and adds a wifi icon; any other value shows a
        // phone icon and the call-merchant text. widgetClick makes the same choice for clicks on
        // this item.
        if (merchantBean != null) {
            //1是有WiFi，用来控制“附近wifi”还是“呼叫商家”
            if (merchantBean.wifi == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.find_business_wifi);
                // setCompoundDrawables uses the drawable's own bounds, so without setBounds the
                // icon would have zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                wifiTv.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.phone_03);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                wifiTv.setCompoundDrawables(drawable, null, null, null);
                wifiTv.setText(getString(R.string.find_no_wifi_callphone));
            }
        }
        mPullGridView.setOnRefreshListener(new FindShopMenuRefreshListener(this));
        // Without a merchant no request is made and the grid stays empty.
        if (merchantBean != null) {
            onPullToDownRefresh();
            getshopProdType();
        }
    }

    /**
     * Returns true when a login bean exists and caches it in loginBean; otherwise it opens the
     * login screen and returns false.
     */
    private boolean isLogined() {
        boolean returnFlag = false;
        loginBean = mAppcation.getLoginBean();
        if (loginBean == null) {
            IntentUtils.startActivity(mContext, LoginActivity.class);
        } else {
            returnFlag = true;
        }
        return returnFlag;
    }


    /**
     * 下拉刷新，从第一页重新加载
     */
    final void onPullToDownRefresh() {
        // With mPage at 0 the next 4128 response clears the old items before adding the new ones.
        mPage = 0;
        getShopList();
    }

    /**
     * 设置下拉的方式
     */
    private void setPullMode(List<FindProdListBean> prodInfos) {
        // A full page means more may follow. For example, 10 items on page 0 move mPage to 1 and
        // enable pulling from both ends, while 7 items or a null result leave mPage unchanged and
        // allow only pull-from-start.
        if (prodInfos != null && prodInfos.size() >= 10) {
            mPage++;
            mPullGridView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mPullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    protected void dispatchNetResponse(String state, int headId, String errorNo, Object returnObj) {
        // Views may already be torn down after onDestroy, so late responses are dropped here.
        if (isdestory)
            return;
        switch (headId) {
            case 4128:
                // The progress dialog and the refresh indicator are stopped whatever the state, so
                // a failed request does not leave them showing.
                cancelProgressDialog();
                mPullGridView.onRefreshComplete();
                // Only state "500" changes the list; any other state leaves the items and the
                // empty view as they are.
                if ("500".equals(state)) {
                    List<FindProdListBean> findProdListFromServer = (List<FindProdListBean>) returnObj;
                    // This check must run before setPullMode, because that call may increment
                    // mPage. A full first page would otherwise skip the clear.
                    if (mPage == 0) {
                        mFindProdList.clear();
                    }
                    setPullMode(findProdListFromServer);
                    mFindProdList.addAll(findProdListFromServer);
                    // The empty state depends on the accumulated list, so an empty later page
                    // still shows the earlier items.
                    if (mFindProdList.size() == 0) {
                        ListNoDataHelper.showEmptyState(mPullGridView, emptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
                    } else {
                        ListNoDataHelper.showEmptyState(mPullGridView, emptyLayout, ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
                    }
                    mProductListAdapter.notifyDataSetChanged();
                }
                break;
            case 4146:
                if ("500".equals(state)) {
                    List<MearchShopType> tmp = (List<MearchShopType>) returnObj;
                    // Categories are appended, not replaced; the request is sent once from
                    // initView.
                    mearchShopTypeList.addAll(tmp);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.find_fragment_merchant_shop, container, false);
        // initView looks up views through mView, so the layout must be inflated first.
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid starts in the no-data state; a product response with items switches it to
        // HIDE_LAYOUT.
        ListNoDataHelper.showEmptyState(mPullGridView, emptyLayout, ListNoDataHelper.EmptyDataState.NODATA, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode; 2010 is also the request code used when widgetClick launches the
        // picker.
        switch (resultCode) {
            case 2010:
                MearchShopType parent = (MearchShopType) data.getSerializableExtra("parent");
                MearchShopType.MearchShopChildType child = (MearchShopType.MearchShopChildType) data.getSerializableExtra("child");
                //选择全部项时候调用全部的数据
                if (parent.getParent_id() == 0 && child.getId() == 0) {
                    allTypeTv.setText("全部");
                } else {
                    allTypeTv.setText(parent.getTitle() + "-" + child.getTitle());
                }
                // The stored parentId is the parent's own id, not its parent_id.
                parentId = parent.getId();
                childId = child.getId();
                // This dialog is closed by the 4128 branch of dispatchNetResponse once the reload
                // answers.
                showProgressDialog("正在努力为您加载数据中...");
                onPullToDownRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading the merchant in onAttach means it is already set when inflaterView runs
        // initView.
        if (getArguments() != null) {
            merchantBean = (FindBusinessShop) getArguments().getSerializable("merchant");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isdestory = true;
        destroyResourcese();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_type://商户所有菜单分类的树状图
                // The tree can only be shown after response 4146 has filled the categories.
                if (mearchShopTypeList.size() > 0) {
                    Intent intent = new Intent(mContext, FindMerchantAllTypeActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast holds because the list was created as an ArrayList in initView.
                    bundle.putSerializable("type_data", (Serializable) mearchShopTypeList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2010);
                }
                break;
            case R.id.ll_callService:
                // Requires a login and at least one loaded product, because the direct chat takes
                // its target from the first product.
                if (isLogined() && (mFindProdList != null && mFindProdList.size() > 0)) {
                    // With clerks, one KeFuDialog is created on first use and reused after that.
                    // Without clerks, a direct chat opens with the first product's user id and
                    // shop name, the merchant logo and the person sender type.
                    if (merchantBean.clerk_cnt > 0) {
                        if (dialog == null)
                            dialog = new KeFuDialog(mContext, merchantBean.shopid);
                        dialog.show();
                    } else {
                        Intent intent_st = new Intent(mContext, ChatMsgWindowActivity.class);
                        ChatGroupMsgEntity chatGroupMsgEntity = new ChatGroupMsgEntity();
                        chatGroupMsgEntity.setSenderId(mFindProdList.get(0).userid);
                        chatGroupMsgEntity.setSenderIcon(merchantBean.logoImage);
                        chatGroupMsgEntity.setSenderName(mFindProdList.get(0).shopname);
                        chatGroupMsgEntity.setSenderType(IMMsgFromType.PERSON.getValue());
                        intent_st.putExtra("KEY_CHATGROUPMSGENTITY", chatGroupMsgEntity);
                        startActivity(intent_st);
                    }
                }
                break;
            case R.id.ll_wifi:
                if (merchantBean != null) {
                    if (merchantBean.wifi == 1) {
                        // A new wifi dialog is built on each click from the merchant's wifi list,
                        // with a dismiss listener bound to this fragment.
                        final WifiConnectDialog wifiDialog = new WifiConnectDialog(mContext, merchantBean.wifilist);
                        wifiDialog.setOnDismissListener(new FindShopMenuWifiDismissListener(this, wifiDialog));
                        wifiDialog.show();
                    } else {
                        // The call dialog appears only when the merchant has a non-empty phone
                        // number, and the returned dialog is kept in mCallDialog.
                        if (!StringUtils.isEmpty(merchantBean.phone)) {
                            mCallDialog = DialogUtils.showCallPhoneDialog(mContext, merchantBean.phone,
                                    new FindShopMenuCallPhoneListener(this));
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

}
