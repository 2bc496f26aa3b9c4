/*
 * Adapts a product list plus one header view, built by the page, to a RecyclerView. Position 0 is
 * always the header, and position p > 0 binds products.get(p - 1). Product rows inflate a grid or
 * a list layout, chosen once from layoutType, and are bound by FindProductViewHolder. That holder
 * receives this adapter, and the package-private applyTags, imageLoader and listener stay open to
 * it. The tag icons are built once, in the constructor, as 13dp spans. Each one replaces a marker
 * word appended after the product name.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.List;

/**
 * 发现-商品列表(RecyclerView)：第0项是头部(拼团/抢购/限时/积分入口和分类网格)，之后每项一件商品。
 * 列表样式(LINERLAOUT)每行一件，网格样式(GRIDLAYOUT)每格一件；头部占满一行(view type 0)。
 */
public class FindProductRListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 商品的排列方式
     */
    public enum LayoutType {
        /** 两列网格 */
        GRIDLAYOUT,
        /** 单列列表 */
        LINERLAOUT
    }

    /** 头部 */
    private static final int TYPE_HEADER = 0;
    /** 商品 */
    private static final int TYPE_PRODUCT = 1;

    /**
     * Each marker is a distinct placeholder. setTagSpan finds it and covers it with the matching
     * icon, so only the icon shows on screen.
     */
    private final String groupBuyTag = "[groupbuy]";
    private final String recommendTag = "[recommed]";
    private final String fastBuyTag = "[fastbuy]";
    private final String limitBuyTag = "[limitbuy]";
    private final String takeAwayTag = "[takeaway]";

    private DrawableSpan groupBuyIcon;
    private DrawableSpan recommendIcon;
    private DrawableSpan fastBuyIcon;
    private DrawableSpan limitBuyIcon;
    private DrawableSpan takeAwayIcon;
    /**
     * A reused buffer. setTagSpan searches this same builder, so it must still hold the text built
     * by the current applyTags call.
     */
    private final StringBuilder tagBuilder = new StringBuilder();

    final Context context;
    final ImageLoader imageLoader = new ImageLoader();
    OnFindItemClickListener listener;

    private final List<FindProdListBean> products;
    private final View headerView;
    private final LayoutType layoutType;
    private final LayoutInflater inflater;

    public FindProductRListAdapter(Context context, List<FindProdListBean> products, View headerView,
                                   LayoutType layoutType) {
        this.context = context;
        this.products = products;
        this.headerView = headerView;
        this.layoutType = layoutType;
        this.inflater = LayoutInflater.from(context);
        initIcons();
    }

    private void initIcons() {
        // Every icon is a 13dp square, converted to pixels here; the bounds set in span decide the
        // drawn size.
        int size = DensityUtils.dpToPx(context, 13);
        groupBuyIcon = span(R.drawable.commodity_03, size);
        recommendIcon = span(R.drawable.commodity_05, size);
        fastBuyIcon = span(R.drawable.commodity_13, size);
        limitBuyIcon = span(R.drawable.commodity_07, size);
        takeAwayIcon = span(R.drawable.business_12, size);
    }

    private DrawableSpan span(int drawableRes, int size) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, size, size);
        return new DrawableSpan(drawable);
    }

    /**
     * 商品行的点击回调，position 为列表位置(头部占第0项)
     */
    public void setListener(OnFindItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 商品名后按标记加上图标：拼团、推荐、抢购、限时、外卖
     */
    void applyTags(FindProdListBean product, String name, TextView textView) {
        // Clears the shared builder so the previous row's text does not carry over.
        tagBuilder.setLength(0);
        tagBuilder.append(name);
        if (product.group_buy == 1) {
            tagBuilder.append(" ").append(groupBuyTag);
        }
        if (product.recommended == 1) {
            tagBuilder.append(" ").append(recommendTag);
        }
        if (product.panic_buy == 1) {
            tagBuilder.append(" ").append(fastBuyTag);
        }
        if (product.time_buy == 1) {
            tagBuilder.append(" ").append(limitBuyTag);
        }
        if (product.type_id == 1) {
            tagBuilder.append(" ").append(takeAwayTag);
        }
        // Example: name "Tea" with group_buy and recommended set builds "Tea [groupbuy]
        // [recommed]". The spans then cover indices 4 to 14 and 15 to 25.
        SpannableString text = new SpannableString(tagBuilder);
        // A null name is appended by StringBuilder as the text "null", but nameLength is 0, so the
        // marker search starts at the beginning.
        int nameLength = name == null ? 0 : name.length();
        setTagSpan(text, nameLength, groupBuyTag, groupBuyIcon);
        setTagSpan(text, nameLength, recommendTag, recommendIcon);
        setTagSpan(text, nameLength, fastBuyTag, fastBuyIcon);
        setTagSpan(text, nameLength, limitBuyTag, limitBuyIcon);
        setTagSpan(text, nameLength, takeAwayTag, takeAwayIcon);
        textView.setText(text);
    }

    /**
     * 标记只加在商品名之后，从名字之后开始找，名字里同样的文字不会被图标盖住
     */
    private void setTagSpan(SpannableString text, int nameLength, String tag, DrawableSpan icon) {
        // Only the first occurrence after the name is covered. Each marker is appended at most
        // once, so that occurrence is the one applyTags added.
        int start = tagBuilder.indexOf(tag, nameLength);
        if (start >= 0) {
            text.setSpan(icon, start, start + tag.length(), 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a product, whatever the
        // layoutType.
        return position == 0 ? TYPE_HEADER : TYPE_PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // 头部由页面创建，这里给它占满宽度的布局参数
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The same headerView instance is wrapped in each header holder created.
            return new FindPlaceholderViewHolder(this, headerView);
        }
        // A GRIDLAYOUT value picks the grid layout; any other value picks the list layout.
        int layout = layoutType == LayoutType.GRIDLAYOUT ? R.layout.find_item_product_grid
                : R.layout.csl_item2_tab_home_surmise_fav1;
        View itemView = inflater.inflate(layout, parent, false);
        return new FindProductViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is not bound. Product positions shift by one for the header, so
        // position 3 shows products.get(2).
        if (holder instanceof FindProductViewHolder) {
            ((FindProductViewHolder) holder).bindData(products.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header. products is dereferenced directly here, so it must not be null.
        return products.size() + 1;
    }
}
