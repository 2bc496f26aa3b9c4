/*
 * Turns a mapping string from an ad, menu, service or notification into a screen launch.
 * navigate(Context, String) checks first for a web address, then for a bottom-menu name, then for
 * a module name in MODULES; anything else does nothing. The other methods open a web page with a
 * title, or hand a geo point to the user's choice of map app.
 */
package com.ralnevio.yuewuhe.activity.item.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告跳转：广告的 mapping 是网址时在应用里打开网页，是底部菜单的模块名
 * (home、find、forum、mine)时回到主界面的该菜单；空的不跳转。
 * 首页菜单、便民服务、通知的 mapping 也可以是其它模块名(takeaway、yellowpage、used...，见 MODULES)，
 * 打开该模块的首页；不认识的模块名不跳转。
 */
public class AdvNavigator {

	/**
	 * 模块名 -> 模块首页(按类名打开，导航本身不依赖各模块的界面)
	 */
	static final Map<String, String> MODULES = new HashMap<String, String>();

	static {
		// Keys are lowercase because navigate looks them up with the lowercased mapping.
		String pkg = "com.ralnevio.yuewuhe.activity.";
		MODULES.put("takeaway", pkg + "takeaway.TakeAwayMainActivity");
		MODULES.put("supermarket", pkg + "takeaway.SupermarketMainActivity");
		MODULES.put("yellowpage", pkg + "YellowPageMainActivity");
		MODULES.put("used", pkg + "usedinfo.UsedMainActivity");
		MODULES.put("house", pkg + "HouseListActivity");
		MODULES.put("recruit", pkg + "recruit.RecruitListActivity");
		MODULES.put("oneshopping", pkg + "oneshopping.OneShoppingMainActivity");
		MODULES.put("groupbuy", pkg + "groupbuying.GroupBuyingActivity");
		MODULES.put("panicbuy", pkg + "PanicbuyingProListActivity");
		MODULES.put("limittime", pkg + "limittime.LimittimeGoodsActivity");
		MODULES.put("jifen", pkg + "IntegralShoppingMallActivity");
		MODULES.put("coupon", pkg + "coupon.CouponGetActivity");
		MODULES.put("redpacket", pkg + "RedPacketMainActivity");
		MODULES.put("news", pkg + "NewsLocalActivity");
		MODULES.put("shops", pkg + "RecommendShopListActivity");
	}

	private AdvNavigator() {
	}

	public static void navigate(Context context, String mapping) {
		if (context == null || StringUtils.isBlank(mapping)) {
			return;
		}
		// The trimmed mapping keeps its case for the web address, and only the lowercased copy is
		// used for matching. A mixed-case address therefore opens unchanged, while "Home" still
		// matches the home menu.
		String target = mapping.trim();
		String lower = target.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.INTENT_KEY, target);
			intent.putExtra(WebViewActivity.INTENT_NAME, "");
			context.startActivity(intent);
			return;
		}
		int menuType = menuTypeOf(lower);
		// Bottom-menu names are checked before MODULES. They reopen MainActivity with CLEAR_TOP
		// and SINGLE_TOP, which reuses an existing instance and clears the screens above it, and
		// pass the menu type as "type".
		if (menuType > 0) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("type", menuType);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		} else if (MODULES.containsKey(lower)) {
			Intent intent = new Intent();
			// setClassName with a Context resolves the class name inside that context's package.
			intent.setClassName(context, MODULES.get(lower));
			context.startActivity(intent);
		}
	}

	/**
	 * 有链接的菜单/服务/广告：在应用里打开网页，标题为其名称
	 */
	public static void navigate(Context context, String url, String title) {
		openUrl(context, url, title);
	}

	public static void openUrl(Context context, String url, String title) {
		if (context == null || StringUtils.isBlank(url)) {
			return;
		}
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(WebViewActivity.INTENT_KEY, url.trim());
		// A null title becomes an empty name. The url is trimmed but not checked for a scheme.
		intent.putExtra(WebViewActivity.INTENT_NAME, title == null ? "" : title);
		context.startActivity(intent);
	}

	/**
	 * 用手机上的地图应用导航到一个点(geo 链接，由用户选择地图应用)
	 */
	public static void navigate(Context context, String title, double lat, double lng) {
		if (context == null) {
			return;
		}
		// For example, lat 30.5, lng 114.3 and title "Shop" give
		// geo:30.5,114.3?q=30.5,114.3(Shop); the title is URI-encoded inside the parentheses.
		Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "("
				+ Uri.encode(title == null ? "" : title) + ")");
		context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), title));
	}

	/**
	 * 没有链接的菜单/服务/广告：按 mapping 跳转
	 */
	public static void openMapping(Context context, String mapping) {
		navigate(context, mapping);
	}

	/**
	 * 模块名对应的底部菜单类型，不是底部菜单时为 0
	 */
	private static int menuTypeOf(String mapping) {
		if ("home".equals(mapping)) {
			return MainActivity.MENU_HOME;
		} else if ("find".equals(mapping)) {
			return MainActivity.MENU_FIND;
		} else if ("forum".equals(mapping)) {
			return MainActivity.MENU_FORUM;
		} else if ("mine".equals(mapping)) {
			return MainActivity.MENU_MINE;
		}
		// navigate treats any value above 0 as a bottom menu, so 0 sends the mapping on to the
		// MODULES lookup.
		return 0;
	}
}
