/*
 * Runs the shopping cart screen. It requests the user's cart, shows each shop as an expandable
 * group with its items as children, and keeps a running selected total, a select-all state and a
 * per-shop selection map in step with every check click. dispatchNetResponse handles two kinds of
 * reply: one replaces the list and resets the selection, the other applies a finished deletion
 * locally through updateData. cartOrderMaps is the shared selection state: the check listeners,
 * select-all, delete and checkout all read or rewrite it, and each path that changes it also
 * rewrites total and the price label. Deleting is two-step: deleteCarItem counts the selected rows
 * into deleteSize, and after a delete reply with infoCode "500", removeDeleteItem removes that
 * many rows from orders.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.CartAdapter;
import com.ralnevio.yuewuhe.adapter.ChildCheckListener;
import com.ralnevio.yuewuhe.adapter.GroupCheckListener;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.CartOrderBean;
import com.ralnevio.yuewuhe.data.CartOrderDetailBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.CartRequestHelper;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 购物车
 */
public class CartActivity extends BaseActivity implements
        ChildCheckListener, GroupCheckListener {
    private CartAdapter adapter;
    private ExpandableListView listview;
    /**
     * Shop groups currently shown. Each list reply replaces this list wholesale, and the adapter
     * is handed this same list, so rows removed here appear once refreshData runs.
     */
    private List<CartOrderBean> orders;
    /**
     * Rebuilt on every checkout click from the selected shop entries that pass the closed-store
     * check; only its first element is passed on.
     */
    private ArrayList<CartOrderBean> finalOrders;
    /**
     * Selection keyed by shop id. Each value is a shop entry whose item list holds only the
     * selected items: a clone or copy from the listeners, or the shop's own object after
     * updateData. An entry is dropped when its last selected item is unchecked, so size() counts
     * the shops that have a selection.
     */
    Map<String, CartOrderBean> cartOrderMaps;
    /**
     * Running sum of the selected items' prices. Most paths add or subtract single items rather
     * than recompute, so any path that changes a check flag has to adjust this value as well.
     */
    private double total = 0;
    /**
     * True while select-all is on; widgetClick flips it, and changeCheckAll, gourpCheck and
     * childCheck set it from the resulting state.
     */
    private boolean isAllfalse = false;
    /**
     * Number of item rows chosen for deletion. deleteCarItem counts it, and removeDeleteItem
     * removes exactly this many rows and then resets it to 0.
     */
    private int deleteSize;
    /**
     * Shipping fee per shop id for shops with selected items; emptied whenever the whole selection
     * is reset.
     */
    private Map<String, String> cart_Shipping_fee;
    private HashSet<Integer> payIds;
    private LocalBroadcastManager localBroadcastManager;
    private CartRefreshReceiver mPaySuccedReceiver;
    Dialog customDialog;
    private TitleBar mTitleBar;

    LoginBean mLoginBean;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.listview)
    private PullToRefreshExpandableListView pullToExpandLv;


    @BindView(id = R.id.cart_total_price)
    private TextView countTxt;
    @BindView(id = R.id.checkall)
    private ImageView check_all;

    @BindView(click = true, id = R.id.cart_ok)
    private Button ok;

    @BindView(id = R.id.no_shop_view)
    private ViewStub no_shop_view;

    private ImageView no_order_default;


    @BindView(id = R.id.order_list)
    private LinearLayout order_list;

    @BindView(id = R.id.order_total)
    private RelativeLayout order_total;


    @BindView(id = R.id.bottom_layout)
    private FrameLayout bottomLayout;

    @BindView(id = R.id.delete_rlayout)
    private RelativeLayout deleteLayout;

    @BindView(click = true, id = R.id.checkallLayout)
    private LinearLayout checkallLayout;

    @BindView(click = true, id = R.id.delete_item_tv)
    private TextView deleteItemTv;

    @BindView(click = true, id = R.id.select_all_layout)
    private LinearLayout selectAllLayout;

    @BindView(id = R.id.select_all_iv)
    private ImageView selectAllIv;
    /**
     * 全选方法--购物车通知
     */
    private void changeCheckAll(boolean isAllCheckBolean) {
        // Sets every shop and item check flag to the given value and rebuilds the selection from
        // scratch. With true, each shop is cloned into cartOrderMaps and total is recomputed from
        // item subtotals; with false, both maps are emptied and total becomes 0. Either way the
        // running total built up by the check listeners is discarded.
        int groups = orders.size();
        if (isAllCheckBolean) {
            isAllfalse = true;
            check_all.setImageResource(R.drawable.cs_checkbox_checked);
            selectAllIv.setImageResource(R.drawable.cs_checkbox_checked);
            total = 0;
            // On an empty cart the loop and the label update are skipped, leaving countTxt with
            // its previous text.
            if (orders != null && orders.size() > 0) {
                for (int i = 0; i < orders.size(); i++) {
                    cart_Shipping_fee.put(orders.get(i).getShopId(), orders.get(i).getShipping_fee());
                    orders.get(i).setCheck(true);
                    List<CartOrderDetailBean> cartOrdetDetailsLists = orders.get(i).getCartOrdetDetailsLists();
                    int orderDetailSize = cartOrdetDetailsLists.size();
                    CartOrderBean cartOrderBean = null;
                    try {
                        // A clone goes into cartOrderMaps so that the selection entry is a
                        // separate object from the displayed shop.
                        cartOrderBean = (CartOrderBean) orders.get(i).clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    cartOrderMaps.put(cartOrderBean.getShopId(), cartOrderBean);
                    for (int j = 0; j < orderDetailSize; j++) {
                        // Here total is built from each item's subtotal string, while childCheck
                        // and gourpCheck add and subtract goods_price times goods_number; later
                        // adjustments balance only while the two agree.
                        total = PriceUtils.add(total, Double.valueOf(cartOrdetDetailsLists.get(j).getSubtotal()));
                        cartOrdetDetailsLists.get(j).setCheck(true);
                    }
                }

                BigDecimal bg = null;
                bg = new BigDecimal(total);
                // Rounds the sum half-up to two places. For example, 19.999 becomes 20.00, and the
                // label shows "20.0" because the double is concatenated to a string rather than
                // formatted.
                double f11 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                countTxt.setText(f11 + "");
            }
        } else {
            isAllfalse = false;
            cartOrderMaps.clear();
            cart_Shipping_fee.clear();
            for (int i = 0; i < groups; i++) {
                orders.get(i).setCheck(false);
                List<CartOrderDetailBean> cartOrdetDetailsLists = orders.get(i).getCartOrdetDetailsLists();
                int orderDetailSize = cartOrdetDetailsLists.size();
                for (int j = 0; j < orderDetailSize; j++) {
                    total = PriceUtils.add(total, Double.valueOf(cartOrdetDetailsLists.get(j).getSubtotal()));
                    cartOrdetDetailsLists.get(j).setCheck(false);
                }
            }

            check_all.setImageResource(R.drawable.cs_checkbox_normal);
            selectAllIv.setImageResource(R.drawable.cs_checkbox_normal);
            total = 0;
            countTxt.setText(total + "");
        }
    }

    /**
     * 删除购物车物品
     */
    private void deleteCarItem() {
        // Reset before summing, because the loop below adds to it; without the reset, repeated
        // clicks would accumulate.
        deleteSize = 0;
        if (cartOrderMaps.size() == 0) {
            ToastUtils.showShort(mContext, "请选择要删除的商品!");
        } else {
            // Counts selected item rows, not shops. Two shops with 2 and 3 selected items give
            // deleteSize 5, which the dialog shows and removeDeleteItem later uses as its stop
            // count.
            for (Map.Entry<String, CartOrderBean> entry : cartOrderMaps.entrySet()) {
                deleteSize = deleteSize + entry.getValue().getCartOrdetDetailsLists().size();
            }
            customDialog = DialogUtils.showDeleteDialog(mContext, deleteSize, new CartDeleteListener(this), new CartDialogCancelListener(this));
        }
    }

    /**
     * 删除购物车物品
     */
    final void deleteGoodByCart() {
        // Cart ids of every selected item across all shops go into one JSON array, so a single
        // request covers the whole selection.
        JSONArray array = new JSONArray();
        for (Map.Entry<String, CartOrderBean> entry : cartOrderMaps.entrySet()) {
            List<CartOrderDetailBean> cartOrdetDetailsLists = entry.getValue().getCartOrdetDetailsLists();
            for (int j = 0; j < cartOrdetDetailsLists.size(); j++) {
                array.put(cartOrdetDetailsLists.get(j).getCartid());
            }
        }
        // Relies on mLoginBean being set; init only loads the cart, and so only fills
        // cartOrderMaps, when a login with an id exists.
        CartRequestHelper.deleteGoodByCart(this, mLoginBean.id, true, array);
    }

    final void getCartList(String userId) {
        CartRequestHelper.getCartListByUser(this, userId);
    }


    /**
     * 刚进来初始化控件
     */
    private void init() {
        // The pull-to-refresh wrapper holds the real ExpandableListView; listview is that inner
        // view and receives the adapter and the group expansion.
        listview = (ExpandableListView) pullToExpandLv.getRefreshableView();
        // PULL_FROM_START allows refreshing only by pulling down from the top.
        pullToExpandLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        pullToExpandLv.setOnRefreshListener(new CartPullRefreshListener(this));

        check_all.setVisibility(View.VISIBLE);
        // Without a logged-in user id no request is made and the screen moves to LoginActivity.
        // With an id, a progress dialog is shown, and dispatchNetResponse cancels it on any reply.
        if (mLoginBean == null || StringUtils.isEmpty(mLoginBean.id)) {
            skipActivity(mActivity, LoginActivity.class);
        } else {
            // A null group indicator removes the default expand arrow from group rows.
            listview.setGroupIndicator(null);
            showProgressDialog(getString(R.string.progress_shopcart_loading));
            getCartList(mLoginBean.id);
        }
    }


    private void initTitleBar() {
        // The right (edit) button starts hidden; dispatchNetResponse and updateData show it only
        // while the cart has rows.
        mTitleBar = TitleBarFactory.createShopCartTitleBar(mActivity);
        mTitleBar.hideRightButton(true);
        mTitleBar.setActionListener(new CartCheckListener(this));
    }


    /**
     * 在编辑(删除)与结算状态之间切换
     */
    final void openCheck() {
        // A visible order_total means settle mode, so the first branch switches to edit (delete)
        // mode and the else branch switches back. The bottom panels swap only while bottomLayout
        // is visible, that is, while the cart is not empty, but the title text toggles on every
        // call.
        if (order_total.getVisibility() == View.VISIBLE) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                deleteLayout.setVisibility(View.VISIBLE);
                order_total.setVisibility(View.GONE);
            }
            mTitleBar.setRightText("完成");
        } else {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                deleteLayout.setVisibility(View.GONE);
                order_total.setVisibility(View.VISIBLE);
            }
            mTitleBar.setRightText("编辑");
        }


    }

    /**
     * 删除订单item
     */
    private void removeDeleteItem() {
        // Removing a child, and possibly its whole shop, shifts the indices of the lists being
        // iterated, which is why the scan restarts at outer instead of continuing. For example,
        // deleteSize 3 gives three passes, each ending at its first match; a shop whose last item
        // goes is removed from orders in the same pass.
        int k = 0;
        // 每删除一项后重新从头查找，直到删够 deleteSize 项
        outer:
        while (k < deleteSize) {
            for (Map.Entry<String, CartOrderBean> entry : cartOrderMaps.entrySet()) {
                for (int i = 0; i < orders.size(); i++) {
                    CartOrderBean cartOrderBean = orders.get(i);
                    String key = entry.getKey();
                    // Shop ids are compared as integers, so both sides must parse as numbers; a
                    // non-numeric id throws NumberFormatException.
                    int shopId = Integer.valueOf(key);
                    int orderShopId = Integer.parseInt(cartOrderBean.getShopId());
                    if (shopId == orderShopId) {
                        int size = cartOrderBean.getCartOrdetDetailsLists().size();
                        for (int q = 0; q < size; q++) {
                            CartOrderDetailBean withPriceJisonBean = cartOrderBean.getCartOrdetDetailsLists().get(q);
                            CartOrderBean value = entry.getValue();
                            for (int p = 0; p < value.getCartOrdetDetailsLists().size(); p++) {
                                CartOrderDetailBean vWithPriceJisonBean = value.getCartOrdetDetailsLists().get(p);
                                if (vWithPriceJisonBean.getCartid() == withPriceJisonBean.getCartid()) {
                                    cartOrderBean.getCartOrdetDetailsLists().remove(q);
                                    if (cartOrderBean.getCartOrdetDetailsLists().size() == 0) {
                                        orders.remove(i);
                                    }
                                    k++;
                                    continue outer;
                                }
                            }
                        }
                    }
                }
            }
        }
        deleteSize = 0;
    }

    /**
     * 购物车初始化adapter
     */
    private void setAdapterList(List<CartOrderBean> orders2) {
        // A new adapter is built on every list reply, with this activity registered as both the
        // child and the group check listener.
        adapter = new CartAdapter(this, orders2);
        listview.setAdapter(adapter);
        adapter.setCheckListeners(this, this);
        adapter.setOnGoodsClickListener(new CartProductClickListener(this));
        // Right after setAdapter every group is collapsed, so getCount() equals the number of
        // shops and each index is a valid group position; every shop then starts expanded.
        int groupCount = listview.getCount();
        for (int i = 0; i < groupCount; i++) {
            listview.expandGroup(i);
        }
    }


    /**
     * 删除成功后刷新数据
     */
    private void updateData() {
        // Runs after a delete reply with infoCode "500". Rows are removed locally instead of
        // reloading the cart, and this must happen before cartOrderMaps is cleared below, because
        // the deleted rows are matched against that map.
        removeDeleteItem();
        total = 0;
        isAllfalse = false;
        cartOrderMaps.clear();
        cart_Shipping_fee.clear();
        for (CartOrderBean order : orders) {
            List<CartOrderDetailBean> cartOrdetDetailsLists = order.getCartOrdetDetailsLists();
            for (CartOrderDetailBean entity : cartOrdetDetailsLists) {
                // Items still checked after the deletion are added back to total at number times
                // price, and their shop's own object, not a copy, returns to cartOrderMaps. For
                // example, one checked item left with 2 × 4.5 gives a total of 9.0.
                if (entity.isCheck()) {
                    total = PriceUtils.add(total, PriceUtils.multiply(entity.getGoods_number(), entity.getGoods_price()));
                    cartOrderMaps.put(order.getShopId(), order);
                }

            }
        }

        BigDecimal bg = null;
        bg = new BigDecimal(total);
        double f11 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        countTxt.setText(f11 + "");

        // With nothing left, select-all is cleared and the empty view replaces the list and bottom
        // bar.
        if (orders.size() == 0) {
            changeCheckAll(false);
            updateView(false);
        }
        // Here the counter is set to the number of item rows left.
        AppConfig.counter = 0;
        for (CartOrderBean order : orders) {
            if (order.getCartOrdetDetailsLists() != null) {
                AppConfig.counter += order.getCartOrdetDetailsLists().size();
            }
        }
        adapter.refreshData(orders);
        if(orders.size() == 0) { // 删除完全
            mTitleBar.hideRightButton(true);
        } else {
            mTitleBar.hideRightButton(false);
        }
    }

    /**
     * 根据购物车是否为空来改变View
     */
    private void updateView(boolean isVisiable) {
        // true shows the list and bottom bar and hides the empty view; false does the reverse.
        if (isVisiable) {
            order_list.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            no_shop_view.setVisibility(View.GONE);
        } else {
            order_list.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // A ViewStub starts GONE and reports VISIBLE once inflated. The findViewById wiring
            // is limited to the first empty state, because no_order_default only exists after
            // inflation.
            if (no_shop_view != null) {
                no_shop_view.setVisibility(View.VISIBLE);
                if (no_order_default == null) {
                    no_order_default = (ImageView) findViewById(R.id.no_order_default);
                    no_order_default.setOnClickListener(new CartBackClickListener(this));
                }
            }
        }
    }

    /**********
     * 子物品是否选中监听器
     **********/
    @Override
    public void childCheck(String groupId, int childId, boolean isChecked) {
        // Checking an item copies it into the shop's entry in cartOrderMaps and adds its price
        // times number to total. Its shop is then marked, and select-all turned on, when
        // everything is checked.
        if (isChecked) {
            boolean isGroupSelect = true;
            for (CartOrderBean order : orders) {
                cart_Shipping_fee.put(order.getShopId(), order.getShipping_fee());
                if (groupId.equals(order.getShopId())) {
                    CartOrderBean cartOrderBean = null;
                    try {
                        cartOrderBean = (CartOrderBean) order.clone();
                    } catch (CloneNotSupportedException e1) {
                        e1.printStackTrace();
                    }
                    // The first selected item of a shop creates a wrapper from the shop's copy,
                    // with an empty item list. Items are then added one at a time as copies, not
                    // as the list's own objects.
                    if (cartOrderMaps.get(groupId) == null) {
                        // When the clone failed, a new CartOrderBean stands in, and the shop
                        // fields set below fill it in either way.
                        CartOrderBean wrapper = cartOrderBean != null ? cartOrderBean : new CartOrderBean();
                        wrapper.setCartOrdetDetailsLists(new ArrayList<CartOrderDetailBean>());
                        wrapper.setShipping_fee(order.getShipping_fee());
                        wrapper.setShopId(order.getShopId());
                        wrapper.setShopName(order.getShopName());
                        cartOrderMaps.put(groupId, wrapper);
                        cartOrderMaps.get(groupId).setCartOrdetDetailsLists(new ArrayList<CartOrderDetailBean>());
                    }
                    for (CartOrderDetailBean temp : order.getCartOrdetDetailsLists()) {
                        // isGroupSelect stays true only if every item of this shop, the clicked
                        // one included, reports isCheck() as true at the moment this listener
                        // runs.
                        if (!temp.isCheck()) {
                            isGroupSelect = false;
                        }
                        if (childId == temp.getCartid()) {
                            CartOrderDetailBean wapper = new CartOrderDetailBean();
                            wapper.setAttrs(temp.getAttrs());
                            wapper.setGoods_id(temp.getGoods_id());
                            wapper.setSubtotal(temp.getSubtotal());
                            wapper.setPicture(temp.getPicture());
                            wapper.setGoods_price(temp.getGoods_price());
                            wapper.setJfcount(temp.getJfcount());
                            wapper.setGoods_number(temp.getGoods_number());
                            wapper.setGoods_name(temp.getGoods_name());
                            wapper.setCartid(temp.getCartid());
                            cartOrderMaps.get(groupId).getCartOrdetDetailsLists().add(wapper);
                            // Example: goods_price "12.5" with goods_number 2 adds 25.0 to total
                            // before rounding for the label.
                            total = PriceUtils.add(total, Double.valueOf(temp.getGoods_price()) * temp.getGoods_number());
                            BigDecimal bg = null;
                            bg = new BigDecimal(total);
                            double f11 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            countTxt.setText(f11 + "");
                            // 已选中的订单项加入列表
                            break;
                        }
                    }
                    for (CartOrderDetailBean temp : order.getCartOrdetDetailsLists()) {// 判断商户是否全选
                        if (!temp.isCheck()) {
                            isGroupSelect = false;
                        }
                    }
                    break;
                }
            }
            // Only a shop that has just become fully checked gets its group flag set. If every
            // shop is then checked, changeCheckAll(true) rebuilds total and cartOrderMaps from
            // scratch, replacing the item-by-item copies.
            if (isGroupSelect) {
                boolean isEmpty = true;
                for (CartOrderBean order : orders) {
                    if (order.getShopId().equals(groupId)) {
                        order.setCheck(true);
                    }
                    if (!order.isCheck()) {
                        isEmpty = isEmpty && false;
                    }
                }
                if (isEmpty) {
                    changeCheckAll(true);
                }
            }
        } else {
            // Unchecking an item removes its copy from the shop's entry, and the entry itself once
            // emptied, and subtracts its price times number. The shop flag and select-all are then
            // cleared unconditionally, since a shop with an unchecked item cannot be fully
            // selected.
            boolean isTotalSelect = true;
            String shopId = "";
            for (CartOrderBean order : orders) {
                if (groupId.equals(order.getShopId())) {
                    for (CartOrderDetailBean temp : order.getCartOrdetDetailsLists()) {
                        if (childId == temp.getCartid()) {
                            for (int m = 0; m < cartOrderMaps.get(groupId).getCartOrdetDetailsLists().size(); m++) {
                                if (childId == cartOrderMaps.get(groupId).getCartOrdetDetailsLists().get(m).getCartid()) {
                                    cartOrderMaps.get(groupId).getCartOrdetDetailsLists().remove(m);
                                    if (cartOrderMaps.get(groupId).getCartOrdetDetailsLists().size() <= 0) {
                                        cartOrderMaps.remove(groupId);
                                    }
                                    break;
                                }
                            }
                            // Mirrors the addition in the checked branch, so checking and then
                            // unchecking the same item returns total to its earlier value: 25.0
                            // added, then 25.0 removed.
                            total = PriceUtils.subtract(total, Double.valueOf(temp.getGoods_price()) * temp.getGoods_number());
                            BigDecimal bg = null;
                            bg = new BigDecimal(total);
                            double f11 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            countTxt.setText(f11 + "");
                        }
                        if (!temp.isCheck()) {
                            isTotalSelect = false;
                            shopId = order.getShopId();
                        }
                    }
                }
            }
            for (CartOrderBean order : orders) {
                if (order.getShopId().equals(groupId)) {
                    order.setCheck(false);
                    break;
                }
            }
            // The shop's shipping fee is dropped when at least one of its items is now unchecked.
            if (!isTotalSelect) {
                cart_Shipping_fee.remove(shopId);
            }
            isAllfalse = false;
            check_all.setImageResource(R.drawable.cs_checkbox_normal);
            selectAllIv.setImageResource(R.drawable.cs_checkbox_normal);
        }
        // 刷新列表
        adapter.refreshData(orders);
    }

    /****** 分组是否选中监听事件 *******/
    @Override
    public void gourpCheck(String groupId, boolean isChecked) {
        // Checking a whole shop replaces its cartOrderMaps entry with a clone and adjusts total so
        // that items already counted are not added twice.
        if (isChecked) {
            List<CartOrderDetailBean> dataEntity = new ArrayList<CartOrderDetailBean>();
            for (CartOrderBean order : orders) {
                // This is written on each pass until the matching shop is reached, so the value
                // left under groupId is the matching shop's fee.
                cart_Shipping_fee.put(groupId, order.getShipping_fee());
                if (groupId.equals(order.getShopId())) {
                    CartOrderBean cartOrderBean = null;
                    try {
                        cartOrderBean = (CartOrderBean) order.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    cartOrderMaps.put(groupId, cartOrderBean);
                    for (CartOrderDetailBean temp : order.getCartOrdetDetailsLists()) {
                        // Example: item A at 10 × 1 already checked and item B at 5 × 2 unchecked,
                        // with total 10. The first loop subtracts 10 to reach 0, and the second
                        // adds 10 and 10, giving 20, the shop's full value.
                        if (temp.isCheck()) {
                            total = PriceUtils.subtract(total, Double.valueOf(temp.getGoods_price()) * temp.getGoods_number());
                        }
                    }
                    for (CartOrderDetailBean temp : order.getCartOrdetDetailsLists()) {
                        total = PriceUtils.add(total, Double.valueOf(temp.getGoods_price()) * temp.getGoods_number());
                        temp.setCheck(true);
                    }
                    break;
                }
            }
            BigDecimal bg = null;
            bg = new BigDecimal(total);
            double f11 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            countTxt.setText(f11 + "");
        } else {
            // Unchecking a shop drops its entry and fee and subtracts every one of its items,
            // which matches total when all of them had been counted.
            cart_Shipping_fee.remove(groupId);
            for (CartOrderBean order : orders) {
                if (groupId.equals(order.getShopId())) {
                    cartOrderMaps.remove(groupId);
                    for (CartOrderDetailBean temp : order.getCartOrdetDetailsLists()) {
                        temp.setCheck(false);
                        total = total - (Double.valueOf(temp.getGoods_price()) * temp.getGoods_number());
                    }
                    break;
                }
            }
            BigDecimal bg = null;
            bg = new BigDecimal(total);
            double f11 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            countTxt.setText(f11 + "");
        }
        // After either branch, select-all follows the shop flags. If all shops are checked,
        // changeCheckAll(true) recomputes everything; otherwise only the select-all flag and icons
        // are cleared.
        boolean isAllselect = true;
        for (CartOrderBean order : orders) {
            if (!order.isCheck()) {
                isAllselect = isAllselect && false;
            }
        }
        if (isAllselect) {
            changeCheckAll(isAllselect);
        } else {
            isAllfalse = false;
            check_all.setImageResource(R.drawable.cs_checkbox_normal);
            selectAllIv.setImageResource(R.drawable.cs_checkbox_normal);
        }
        // 刷新列表
        adapter.refreshData(orders);
    }

    @Override
    public void initData() {
        super.initData();
        // The stored user may be absent; init checks it before any request is made.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // The collections start empty and are shared by the listeners and reply handling; each
        // list reply replaces orders with the list it carries.
        cart_Shipping_fee = new HashMap<String, String>();
        cartOrderMaps = new HashMap<String, CartOrderBean>();
        orders = new ArrayList<CartOrderBean>();
        payIds = new HashSet<Integer>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter("csl.order.pay.refresh.action");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        mPaySuccedReceiver = new CartRefreshReceiver(this);
        localBroadcastManager.registerReceiver(mPaySuccedReceiver, intentFilter);
        // mTitleBar is created before init starts the first load, because the reply handling shows
        // or hides its right button.
        initTitleBar();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mPaySuccedReceiver);
        System.gc();
    }

    @Override
    protected void dispatchNetResponse(String infoCode,
                                       int backType, String message, Object response) {
        // The progress dialog and the refresh spinner are closed for every reply, whatever its
        // type or code.
        cancelProgressDialog();
        pullToExpandLv.onRefreshComplete();
        switch (backType) {
            // This backType carries the cart list, which is cast from response below.
            case 8193: {
                switch (infoCode) {
                    case "500": {
                        // On infoCode "500" the selection, the flags and the total are reset
                        // before the new list is bound, because old shop entries would not match
                        // the reloaded rows. For example, shops with 2 and 3 items give a counter
                        // of 5.
                        order_total.setVisibility(View.VISIBLE);
                        isAllfalse = false;
                        cartOrderMaps.clear();
                        cart_Shipping_fee.clear();
                        check_all.setImageResource(R.drawable.cs_checkbox_normal);
                        selectAllIv.setImageResource(R.drawable.cs_checkbox_normal);
                        total = 0;
                        countTxt.setText(total + "");
                        orders = (List<CartOrderBean>) response;
                        if ((orders != null) && (orders.size() > 0)) {
                            AppConfig.counter = 0;
                            for (int i = 0; i < orders.size(); i++) {
                                if (orders.get(i).getCartOrdetDetailsLists() != null
                                        && orders.get(i).getCartOrdetDetailsLists()
                                        .size() > 0) {
                                    AppConfig.counter += orders.get(i)
                                            .getCartOrdetDetailsLists().size();
                                }
                            }
                            setAdapterList(orders);
                            updateView(true);
                        } else {
                            AppConfig.counter = 0;
                            updateView(false);
                        }
                        // The edit button is shown only when the reloaded cart has at least one
                        // item row.
                        if (AppConfig.counter == 0) {
                            mTitleBar.hideRightButton(true);
                        } else {
                            mTitleBar.hideRightButton(false);
                        }
                        break;
                    }
                    // "-2" replaces the list and bottom bar with the network-error state and hides
                    // the edit button.
                    case "-2": {
                        ListNoDataHelper.showEmptyState(order_list,
                                bottomLayout, mEmptyLayout,
                                ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
                        mTitleBar.hideRightButton(true);
                        break;
                    }
                    default: {
                        // Other codes show the no-data state with the response text only when a
                        // response exists; otherwise the screen is left as it was.
                        if (response != null) {
                            mTitleBar.hideRightButton(true);
                            ListNoDataHelper.showEmptyState(order_list,
                                    bottomLayout, mEmptyLayout,
                                    ListNoDataHelper.EmptyDataState.NODATA, response.toString());
                        }
                        break;
                    }
                }
                break;
            }
            // This backType is the delete reply. Only "500" applies the deletion locally; other
            // codes leave the list and the selection untouched.
            case 8194:
                if (infoCode.equals("500")) {
                    updateData();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.csl_cart);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.delete_item_tv:
                deleteCarItem();
                break;
            case R.id.checkallLayout:
            case R.id.select_all_layout:
                // Flips select-all and lets changeCheckAll set the flags, maps and total. The
                // refresh is skipped while no list has been bound yet, because the adapter is
                // still null.
                if (isAllfalse == false) {
                    isAllfalse = true;
                    changeCheckAll(isAllfalse);
                } else {
                    isAllfalse = false;
                    changeCheckAll(isAllfalse);
                }
                if (adapter != null)
                    adapter.refreshData(orders);// 刷新列表
                break;
            case R.id.cart_ok:
                // Checks run in this order: nothing selected, more than one shop, then a closed
                // shop, each stopping with a toast. Because exactly one entry remains at the loop,
                // it runs once, and finalOrders.get(0) is that shop's selected items.
                finalOrders = new ArrayList<CartOrderBean>();
                if (cartOrderMaps.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.select_goods_to_pay));
                } else {
                    // 购物车只有一个商家时才能继续结算
                    if (cartOrderMaps.size() > 1) {
                        ToastUtils.showShort(mContext, getString(R.string.toast_only_one_shop_select));
                    } else {
                        boolean storeClose = false;
                        Iterator<CartOrderBean> iterator = cartOrderMaps.values().iterator();
                        while (iterator.hasNext()) {
                            CartOrderBean cartOrderBean = iterator.next();

                            if (cartOrderBean.getIsClose() == 1) {// 1 为闭店
                                storeClose = true;
                                ToastUtils.showLong(mContext, cartOrderBean.getShop_name()
                                        + getString(R.string.store_close_hint_lable));
                                break;
                            } else {
                                finalOrders.add(cartOrderBean);
                            }
                        }

                        // 如果有某家店铺打烊，提示消息，不能进去
                        if (!storeClose) {
                            CarOrderSubmitActivity.launchActivity(this, finalOrders.get(0));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
