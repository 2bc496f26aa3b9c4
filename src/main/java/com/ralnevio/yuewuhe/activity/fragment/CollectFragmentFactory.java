package com.ralnevio.yuewuhe.activity.fragment;

import android.os.Bundle;

import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingORecordAllFragment;
import com.ralnevio.yuewuhe.base.BaseFragment;

/**
 * 按类型创建页面里切换显示的子页面(Fragment)。
 * <p>
 * 每个常量是一种子页面，getType() 是它的类型号，各页面按类型号创建：
 * 发现页(IndexFindFragment)的 推荐 recommendType、商家 merchantType、商品 commodityType
 * 用 {@link #createFragment(int)}；
 * 我的收藏(MineCollectActivity)的各个收藏列表用 {@link #create(int)}，类型号即收藏类型：
 * 商品 1、黄页 2、资讯 3、商家 4、帖子 5、房屋 6、二手 7。
 * 收藏页的字段名和所在的分类对不上，常量按分类显示的列表给出：
 * 商家分类 ShopKind(商家)、商品分类 YellowPageKind(商品)、黄页分类 InfoKind(黄页)、
 * ShopStoreKind(资讯)、BbsKind(帖子)、HouseKind(房屋)、UsedKind(二手)。
 * 其它页面的子页面在这里加常量和创建方法。
 */
public enum CollectFragmentFactory {

    /** 发现-推荐 */
    recommendType(101),
    /** 发现-商家 */
    merchantType(102),
    /** 发现-商品 */
    commodityType(103),

    /** 我的收藏-商家 */
    ShopKind(4),
    /** 我的收藏-商品(收藏页“商品”分类显示的列表) */
    YellowPageKind(1),
    /** 我的收藏-黄页(收藏页“黄页”分类显示的列表) */
    InfoKind(2),
    /** 我的收藏-资讯 */
    ShopStoreKind(3),
    /** 我的收藏-帖子 */
    BbsKind(5),
    /** 我的收藏-房屋 */
    HouseKind(6),
    /** 我的收藏-二手 */
    UsedKind(7),

    /** 夺宝记录-全部 */
    TYPE_ALL(0),
    /** 夺宝记录-进行中 */
    TYPE_IN(1),
    /** 夺宝记录-已揭晓 */
    TYPE_END(2);

    private final int type;

    CollectFragmentFactory(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 发现页的子页面
     *
     * @return 新的页面；未知类型为 null
     */
    public static BaseFragment createFragment(int type) {
        if (type == recommendType.type) {
            return new FindRecommendFragment();
        } else if (type == merchantType.type) {
            return new FindMerchantFragment();
        } else if (type == commodityType.type) {
            return new FindCommodityFragment();
        }
        return null;
    }

    /**
     * 我的收藏的一个收藏列表
     *
     * @param type 收藏类型：1 商品，2 黄页，3 资讯，4 商家，5 帖子，6 房屋，7 二手
     * @return 新的页面；未知类型为 null
     */
    public static BaseFragment create(int type) {
        switch (type) {
            case 1:
                return new CollectGoodsFragment();
            case 2:
                return new CollectYellowPageFragment();
            case 3:
                return new CollectInfoFragment();
            case 4:
                return new CollectShopFragment();
            case 5:
                return new CollectBbsFragment();
            case 6:
                return new CollectHouseFragment();
            case 7:
                return new CollectUsedFragment();
            default:
                return null;
        }
    }

    /**
     * 夺宝记录的一栏
     *
     * @param type TYPE_ALL、TYPE_IN、TYPE_END 的类型号
     */
    public static BaseFragment newInstance(int type) {
        BaseFragment fragment = new OneShoppingORecordAllFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
