/*
 * Binds CouponBean objects into RecyclerView rows built from one layout, with CouponViewHolder
 * holding each row's views. The constructor decodes three border bitmaps and computes the colors,
 * text sizes and screen width once. onBindViewHolder then chooses among them per row by coupon
 * type, issuer (shopid) and the adapter-wide status. Status and canUse are fixed for the adapter's
 * lifetime and decide the button text, gray styling and expired icon. Each bind passes the
 * listeners held at that moment, so they should be set before rows bind.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.CouponBean;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {

    private Context context;
    private List<CouponBean> coupons;
    /**
     * Border strips: red for platform coupons, blue for shop coupons, and gray whenever status is
     * 1 or 2. Each is tiled to the screen width at bind time.
     */
    private Bitmap redBitmap, blueBitmap, grayBitmap;
    private int screenWidth;
    private ImageLoader imageLoader = new ImageLoader();
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Colors and text sizes are computed once in the constructor, so each bind reuses them instead
     * of recomputing.
     */
    private int redColor, grayColor, textSizeLarge, textSizeMedium, textSizeSmall, textSizeTiny;
    /**
     * Status selects the row style in onBindViewHolder: 0 to 3 are handled and other values keep
     * the defaults. canUse matters only when status is 3.
     */
    private boolean canUse;
    private int status = 0;

    /**
     * Picks a font size by character count so longer amounts fit: up to 3 chars large, 4 medium,
     * 5–6 small, more tiny. For example, "1000.5" (6 chars) gets textSizeSmall. A blank string
     * leaves the size unchanged, so a recycled row keeps its previous size.
     */
    private void adjustTextSize(String money, TextView moneyText) {
        if (!StringUtils.isBlank(money)) {
            if (money.length() <= 3) {
                moneyText.setTextSize(textSizeLarge);
            } else if (money.length() > 3 && money.length() <= 4) {
                moneyText.setTextSize(textSizeMedium);
            } else if (money.length() > 4 && money.length() <= 6) {
                moneyText.setTextSize(textSizeSmall);
            } else {
                moneyText.setTextSize(textSizeTiny);
            }
        }
    }

    public CouponAdapter(Context context, List<CouponBean> coupons,
                         int status, boolean canUse) {
        this.context = context;
        this.coupons = coupons;
        this.status = status;
        this.canUse = canUse;
        redBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.coupon_bodericon_red);
        blueBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.coupon_bodericon_blue);
        grayBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.coupon_bodericon_gray);
        screenWidth = DensityUtils.getDisplayMetrics(context).widthPixels;
        redColor = context.getResources().getColor(R.color.red_dark);
        grayColor = context.getResources().getColor(R.color.gray_e8);
        // Each size runs a dp value through dpToPx and then pxToSp, giving the sp units that
        // TextView.setTextSize expects.
        textSizeLarge = DensityUtils.pxToSp(context,
                DensityUtils.dpToPx(context, 30));
        textSizeMedium = DensityUtils.pxToSp(context,
                DensityUtils.dpToPx(context, 26));
        textSizeSmall = DensityUtils.pxToSp(context,
                DensityUtils.dpToPx(context, 20));
        textSizeTiny = DensityUtils.pxToSp(context,
                DensityUtils.dpToPx(context, 13));
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    // Repeats the bitmap horizontally until it covers at least the given width
    public Bitmap tileBitmap(int stop, Bitmap curBmp) {
        // Ceiling division: with stop 1080 and a 100 px bitmap, (1080 + 99) / 100 = 11 copies,
        // giving a result 1100 px wide. A new bitmap is allocated on every call.
        int num = (stop + curBmp.getWidth() - 1) / curBmp.getWidth();
        Bitmap result = Bitmap.createBitmap(curBmp.getWidth() * num,
                curBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < num; i++) {
            // Copy i is drawn at x = i * width, so the copies abut with no gap.
            canvas.drawBitmap(curBmp, curBmp.getWidth() * i, 0, null);
        }
        return result;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // The long-pressed row carries its coupon as its tag.
    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder viewHolder, int position) {
        // Both markers start hidden because holders are recycled; only the branch for this
        // coupon's type makes one visible.
        viewHolder.discountFlag.setVisibility(View.GONE);
        viewHolder.currencyText.setVisibility(View.GONE);
        final CouponBean coupon = coupons.get(position);
        // Type 1 shows the discount value with the discount flag. Any other type shows the money
        // string with the currency sign.
        if (coupon.getType() == 1) {// 折扣券
            viewHolder.moneyText.setText(String.valueOf(coupon.getDiscount()));
            adjustTextSize("" + coupon.getDiscount(), viewHolder.moneyText);
            viewHolder.discountFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moneyText.setText(coupon.getMoney());
            viewHolder.currencyText.setVisibility(View.VISIBLE);
            adjustTextSize(coupon.getMoney(), viewHolder.moneyText);
        }
        viewHolder.timeText.setText(coupon.getCreation_time());
        viewHolder.descText.setText(coupon.getDescription());
        viewHolder.nameText.setText(coupon.getCoupon_name());

        // The minimum spend is parsed as a float and then truncated: "99.9" gives 99, and "0.5"
        // gives 0, which shows the no-minimum text.
        String moneyStr = coupon.getRequired_money();
        int money = 0;
        if (!StringUtils.isBlank(moneyStr)) {
            try {
                money = (int) Float.parseFloat(moneyStr);
            } catch (Exception e) {
                // unparsable amount counts as no minimum
            }
        }

        if (money <= 0) {
            viewHolder.usageAreaText.setText(R.string.coupon_item_description2);
        } else {
            // The truncated integer, not the raw string, fills the description template.
            String desc = ResourceStringFormatter.format(
                    this.context.getString(R.string.coupon_item_description1),
                    String.valueOf(money));
            viewHolder.usageAreaText.setText(desc);
        }
        // A shopid above 0 selects the shop label and a blue strip; otherwise the platform label
        // and a red strip are used. Status 1 or 2 overrides both with gray.
        if (coupon.getShopid() > 0) {// 商家发放
            viewHolder.fromText.setText("(商家发放)");
            if (status == 1 || status == 2) {
                viewHolder.topIcon.setImageBitmap(tileBitmap(screenWidth,
                        grayBitmap));
            } else {
                viewHolder.topIcon.setImageBitmap(tileBitmap(screenWidth,
                        blueBitmap));
            }
        } else {// 平台发放
            viewHolder.fromText.setText("(平台发放)");
            if (status == 1 || status == 2) {
                viewHolder.topIcon.setImageBitmap(tileBitmap(screenWidth,
                        grayBitmap));
            } else {
                viewHolder.topIcon.setImageBitmap(tileBitmap(screenWidth,
                        redBitmap));
            }
        }
        viewHolder.endTimeText.setText("有效期: " + coupon.getFrom_time() + "至"
                + coupon.getTo_time());
        viewHolder.shopNameText.setText(coupon.getShopname());

        // Defaults are restored on every bind, before the status switch, because a recycled holder
        // may carry a hidden button, a visible failure icon or gray text from another row.
        viewHolder.useButton.setVisibility(View.VISIBLE);
        viewHolder.useButton.setOnClickListener(clickListener);
        // The coupon is set as the button's tag so one shared click listener can tell which coupon
        // was tapped.
        viewHolder.useButton.setTag(coupon);
        viewHolder.parentLayout.setOnLongClickListener(longClickListener);
        viewHolder.parentLayout.setTag(coupon);

        viewHolder.failureIcon.setVisibility(View.GONE);
        viewHolder.moneyText.setTextColor(redColor);
        viewHolder.fromText.setTextColor(redColor);
        viewHolder.usageAreaText.setTextColor(redColor);

        // Status 1 hides the button and grays the text, status 2 hides it and shows the failure
        // icon, and statuses 0 and 3 relabel it.
        switch (status) {
            case 0:// 可领取
                viewHolder.useButton.setText("立即领取");
                break;
            case 1:
                viewHolder.useButton.setVisibility(View.GONE);
                viewHolder.currencyText.setTextColor(grayColor);
                viewHolder.moneyText.setTextColor(grayColor);
                viewHolder.fromText.setTextColor(grayColor);
                viewHolder.usageAreaText.setTextColor(grayColor);
                viewHolder.discountFlag.setTextColor(grayColor);
                break;
            case 2:// 已失效
                viewHolder.useButton.setVisibility(View.GONE);
                viewHolder.failureIcon.setVisibility(View.VISIBLE);
                break;
            case 3:// 可使用
                // With canUse false, a shop-issued coupon whose shoptype is 0 or 1 gets a
                // visit-shop label; every other case hides the button.
                if (canUse) {
                    viewHolder.useButton.setText("立即使用");
                } else {
                    if (coupon.getShopid() > 0) {
                        if (coupon.getShoptype() == 0
                                || coupon.getShoptype() == 1) {
                            viewHolder.useButton
                                    .setText("进店逛逛");
                        } else {
                            viewHolder.useButton.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.useButton.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }

        // The placeholder is set first so a recycled row does not keep the previous coupon's
        // picture. A blank picture string falls back to the launcher icon instead.
        viewHolder.shopIcon.setImageResource(R.drawable.cs_pub_default_pic);
        if (StringUtils.isBlank(coupon.getShoppic())) {
            viewHolder.shopIcon.setImageResource(R.drawable.ic_launcher);
        } else {
            imageLoader.displayImage(viewHolder.shopIcon, coupon.getShoppic());
        }
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.csl_mine_couponlist_item, parent, false);
        return new CouponViewHolder(viewItem);
    }
}
