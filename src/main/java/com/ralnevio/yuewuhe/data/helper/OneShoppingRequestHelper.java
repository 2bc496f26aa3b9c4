/*
 * Each method turns its arguments into a Param for one shopping-lottery operation and passes the
 * map to an activity, a fragment or HttpHelper. Each call carries a task number, which comes back
 * as NetStatus.reponseTag so the receiver can tell replies apart. Most calls name a bean class for
 * parsing the reply; per NetStatus, the calls that name none get the reply's msg text as the
 * result object. The calls that work on cart entries share the private cartIds helper, which joins
 * entry ids into one comma-separated string.
 */
package com.ralnevio.yuewuhe.data.helper;

import android.content.Context;
import android.os.Handler;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingIndexBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingMyCommentBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingMyWinnerRecordeBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingWinnerRecordeBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一元购(夺宝)相关
 */
public class OneShoppingRequestHelper {

	/**
	 * 一次加入购物车的人次
	 */
	public static final int DEFAULT_BUYCOUNT = 1;

	/**
	 * 一元购首页：广告、即将揭晓、进行中
	 *
	 * @param orderType 1 最新，2 推荐，3 最快，4 总需人次从高到低，5 从低到高
	 * @param openOnly  1 只要进行中的列表
	 */
	public static void getOneYuanIndex(BaseActivity activity, int page, int orderType, int openOnly) {
		// order_type and open_only are sent exactly as given, and nothing here checks that they
		// fall in the documented ranges.
		Param params = new Param("oneyuanindex");
		params.add("page", page);
		params.add("order_type", orderType);
		params.add("open_only", openOnly);
		// Task 86041; the reply is parsed into OneShoppingIndexBean.
		activity.sendRemoteProto(86041, false,
				params.getParams(), OneShoppingIndexBean.class, false);
	}

	/**
	 * 加入一元购购物车
	 */
	public static void getOneShoppingAddCart(BaseActivity activity, String userid, String prodId, String termId,
			String count) {
		// The count is passed through as the caller's text, and nothing here checks that it is a
		// positive number.
		Param params = new Param("oneyuanaddcart");
		params.add("userid", userid);
		params.add("prod_id", prodId);
		params.add("term_id", termId);
		params.add("count", count);
		// No bean class is given, so on success the result object is the server's msg text rather
		// than a parsed bean.
		activity.sendRemoteProto(5383, false,
				params.getParams());
	}

	/**
	 * 商品往期揭晓记录
	 */
	public static void getOneShoppingTermList(BaseActivity activity, String prodId, String page) {
		Param params = new Param("oneyuantermlist");
		params.add("prod_id", prodId);
		params.add("page", page);
		activity.sendRemoteProto(5381, false,
				params.getParams(), OneShoppingWinnerRecordeBean.class, false);
	}

	/**
	 * 加入一元购购物车(夺宝记录里的追加)，应答交给 fragment
	 */
	public static void getOneShoppingAddCart(BaseFragment fragment, String userid, String prodId, String termId,
			String count) {
		// This sends the same parameters under the same task 5383 as the activity overload, so
		// only the receiver of the reply differs.
		Param params = new Param("oneyuanaddcart");
		params.add("userid", userid);
		params.add("prod_id", prodId);
		params.add("term_id", termId);
		params.add("count", count);
		fragment.sendRemoteProto(5383, params.getParams());
	}

	/**
	 * 一元购购物车列表
	 */
	public static void getOneShoppingCartList(BaseActivity activity, String userid) {
		Param params = new Param("oneyuancartlist");
		params.add("userid", userid);
		activity.sendRemoteProto(5384, false,
				params.getParams(), OneShopMyCartListBean.class, false);
	}

	/**
	 * 把购物车各项的人次(myCount)改到服务器
	 */
	public static void updateOneYuanCartNumber(BaseActivity activity, List<OneShopMyCartListBean> cartList) {
		Param params = new Param("oneyuanupdatecart");
		// One {"id","count"} object is built per cart entry, in list order. For example, entries
		// with ids 5 and 8 and counts 2 and 1 give [{"id":5,"count":2},{"id":8,"count":1}].
		JSONArray jsonArray = new JSONArray();
		// A null list is allowed and results in an empty array being sent.
		if (cartList != null) {
			for (OneShopMyCartListBean bean : cartList) {
				JSONObject object = new JSONObject();
				try {
					object.put("id", bean.id);
					object.put("count", bean.myCount);
					jsonArray.put(object);
				} catch (JSONException e) {
					// An entry whose put fails is logged and left out, so the array can hold fewer
					// entries than the list while the rest are still sent.
					e.printStackTrace();
				}
			}
		}
		// The JSONArray object itself goes into the map, not its string form.
		params.add("cart", jsonArray);
		activity.sendRemoteProto(5394, false,
				params.getParams());
	}

	/**
	 * 用户的中奖记录
	 */
	public static void getOneShoppingMyWinnerRecordList(BaseActivity activity, String userid, int page) {
		Param params = new Param("oneyuanmywinlist");
		params.add("userid", userid);
		params.add("page", page);
		activity.sendRemoteProto(86038, false,
				params.getParams(), OneShoppingMyWinnerRecordeBean.class, false);
	}

	/**
	 * 用户的晒单
	 */
	public static void getOneShoppingMyCmtList(BaseActivity activity, String userid, int page) {
		Param params = new Param("oneyuanmycmtlist");
		params.add("userid", userid);
		params.add("page", page);
		activity.sendRemoteProto(86039, false,
				params.getParams(), OneShoppingMyCommentBean.class, false);
	}

	/**
	 * 所有人的晒单 [OneShoppingCommentBean]
	 */
	public static void getOneShoppingCmtList(BaseActivity activity, int page) {
		Param params = new Param("oneyuancmtlist");
		params.add("page", page);
		activity.sendRemoteProto(86040, false,
				params.getParams());
	}

	/**
	 * 中奖后晒单，应答 {"id","add_jifen","add_empiric"}，有图片时随后上传
	 */
	public static void publishOneShoppingCmt(BaseActivity activity, String userid, String prodId, String termId,
			String content, List<ForumPublishContentImgsItem> imgItems) {
		Param params = new Param("oneyuancmtsubmit");
		params.add("userid", userid);
		params.add("prod_id", prodId);
		params.add("term_id", termId);
		// The free text goes through ForumRequestHelper.encode, the same step the takeaway review
		// and order remark use.
		params.add("content", ForumRequestHelper.encode(content));
		// The image items are reduced to one parameter value by ForumRequestHelper.imagesParam.
		params.add("images", ForumRequestHelper.imagesParam(imgItems));
		activity.sendRemoteProto(5397, false,
				params.getParams());
	}

	/**
	 * 账户余额，应答 {"money"}
	 *
	 * @param type 1 余额
	 */
	public static void getMyBalance(BaseActivity activity, String userid, int type) {
		Param params = new Param("mybalance");
		params.add("userid", userid);
		params.add("type", type);
		activity.sendRemoteProto(5395, false,
				params.getParams());
	}

	/**
	 * 用户在一期里的夺宝号码 [{"buy_no"}]，结果交给 handler(任务号 5382)
	 */
	public static void getOneShoppingMyBuyDetail(Context context, String prodId, int termId, int userId,
			Handler handler) {
		// This call is not tied to an activity: the parameters go straight to HttpHelper.send, and
		// the caller's Handler receives the NetStatus. termId and userId are ints here, while
		// other calls pass them as strings.
		Param params = new Param("oneyuanbuydetail");
		params.add("prod_id", prodId);
		params.add("term_id", termId);
		params.add("userid", userId);
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP,
				false, params.getParams(), null, false, 5382,
				handler);
	}

	/**
	 * 一期的详情(商品、人次、状态、中奖人、参与记录)，应答见 oneyuandetail
	 */
	public static void getOneShoppingDetail(BaseActivity activity, String prodId, String termId) {
		Param params = new Param("oneyuandetail");
		params.add("prod_id", prodId);
		params.add("term_id", termId);
		activity.sendRemoteProto(5386, false,
				params.getParams());
	}

	/**
	 * 删除一元购购物车里的几项
	 */
	public static void deleteOneShoppingCart(BaseActivity activity, String userid, List<OneShopMyCartListBean> cartList) {
		Param params = new Param("oneyuandelcart");
		params.add("userid", userid);
		// cartIds needs a non-null list; an empty list sends an empty ids string.
		params.add("ids", cartIds(cartList));
		activity.sendRemoteProto(5385, false,
				params.getParams());
	}

	/**
	 * 支付购物车里的几项，应答 {"money","buys":[{"term_id","numbers"}]}
	 *
	 * @param payType 1 账户余额，2 支付宝(tradeNo 为支付宝已付款的交易号)
	 */
	public static void payOneShopping(BaseActivity activity, String userid, List<OneShopMyCartListBean> cartList,
			int payType, String tradeNo) {
		Param params = new Param("oneyuanpay");
		params.add("userid", userid);
		params.add("ids", cartIds(cartList));
		params.add("pay_type", payType);
		// trade_no is added even for balance payment, so a null tradeNo is stored as null in the
		// map.
		params.add("trade_no", tradeNo);
		activity.sendRemoteProto(5387, false,
				params.getParams());
	}

	/**
	 * 用户的夺宝记录
	 *
	 * @param type 0 全部，1 进行中，2 已揭晓
	 */
	public static void getOneShoppingMyRecord(BaseFragment fragment, String userid, int type, int page) {
		Param params = new Param("oneyuanmyrecord");
		params.add("userid", userid);
		params.add("type", type);
		params.add("page", page);
		// The fragment overload used here takes a bean class but no trailing flag, unlike the
		// activity calls.
		fragment.sendRemoteProto(5388, false,
				params.getParams(), OneShopMyAddRecordBean.class);
	}

	/**
	 * Joins the entry ids with commas in list order; for example, ids 3, 7 and 9 give "3,7,9". An
	 * empty list gives an empty string, and a null list throws NullPointerException.
	 */
	private static String cartIds(List<OneShopMyCartListBean> cartList) {
		StringBuilder ids = new StringBuilder();
		for (OneShopMyCartListBean bean : cartList) {
			// The separator is written only when something is already in the builder, which keeps
			// a comma off the front.
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(bean.id);
		}
		return ids.toString();
	}
}
