/*
 * View holder for a three-product panic-buying row with a live countdown. The constructor finds
 * the views first, then updateCountdown works out the seconds left from the home result minus the
 * time elapsed since AppConfig.lastTime, and either hides the countdown or starts it.
 * startCountdown restarts CountDownService and runs DetailCountDownTask every second on a Timer.
 * That task shares remainingSeconds and the hours, minutes and seconds fields with this holder,
 * and posts DetailCountDownRefresh back to call setCountdownText. bindProducts fills up to three
 * slots with image, shop name, product name, struck-through original price, and either the panic
 * price or the points price.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.home.AppRecommendProductEntity;
import com.ralnevio.yuewuhe.service.CountDownService;
import com.ralnevio.yuewuhe.utils.TwoDecimalPriceFormatter;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.utils.ServiceUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class PanicBuyingDetailHolder extends RecyclerView.ViewHolder
{
	final HomeTemplateAdapter adapter;
	private View itemLayout1;
	private View itemLayout2;
	private View itemLayout3;
	ImageView itemImage1;
	ImageView itemImage2;
	ImageView itemImage3;
	private TextView titleText1;
	private TextView titleText2;
	private TextView titleText3;
	private TextView desText1;
	private TextView desText2;
	private TextView desText3;
	private TextView price1Text;
	private TextView price2Text;
	private TextView price3Text;

	View countdownLayout;
	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;
	// 折后价格
	private TextView disPrice1Text;
	private TextView discountPrice2Text;
	private TextView discountPrice3Text;

	/**
	 * A new Timer is created on every startCountdown, because a cancelled java.util.Timer cannot
	 * schedule again. The task also cancels it once the count runs out.
	 */
	Timer countDownTimer;

	/**
	 * Seconds left in the sale. The task decrements it on the timer thread, once per tick.
	 */
	int remainingSeconds;
	private TimerTask countDownTask;
	/**
	 * The split of remainingSeconds. The task writes these fields before each refresh post, and
	 * setCountdownText reads them on the UI thread.
	 */
	int hours;
	int minutes;
	int seconds;
	private PanicbuyingMoreListener clickListener;
	public PanicBuyingDetailHolder(HomeTemplateAdapter adapter, Context context, AppHomeTemplatesEntity entity, View itemView)
	{
		super(itemView);

		this.adapter = adapter;
		// A single listener instance is shared by all three product layouts.
		clickListener = new PanicbuyingMoreListener(adapter);
		initViews(entity, itemView);
		// initViews must run first, because updateCountdown changes countdownLayout and may start
		// a timer that writes the text views.
		updateCountdown();

	}

	private void updateCountdown()
	{
		// 扣除自 lastTime 以来已过去的秒数
		int second = 0;
		// Elapsed time is subtracted only when lastTime is set, and a negative difference counts
		// as zero. Example: a sale time of 3600 with lastTime 90,500 ms ago gives second = 90 and
		// remainingSeconds = 3510.
		if (AppConfig.lastTime > 0)
		{
			long timeMillis = System.currentTimeMillis();
			long l = timeMillis - AppConfig.lastTime;

			if (l > 0)
			{
				second = (int) (l / 1000);
			}
		}

		remainingSeconds = adapter.homeResult.getmPanicprodTime() - second;


		// With a null or empty panic product list, the countdown view keeps its current visibility
		// and no timer starts.
		if (adapter.homeResult.getmPanicProductList() != null && adapter.homeResult.getmPanicProductList().size() > 0)
		{
			if (remainingSeconds <= 0)
			{
				countdownLayout.setVisibility(View.GONE);
				stopCountdown();
			}
			else
			{
				countdownLayout.setVisibility(View.VISIBLE);
				startCountdown();
			}
		}

	}

	/**
	 * Pads each part to two digits, so 7 becomes "07" and 12 stays "12". The padding test reads
	 * the holder fields while the printed numbers come from the parameters; the refresh runnable
	 * passes those same fields.
	 */
	void setCountdownText(int hour, int minutes, int seconds)
	{
		// 秒
		if (this.seconds > 9)
		{
			secondText.setText("" + seconds);
		}
		else
		{
			secondText.setText("0" + seconds);
		}
		// 分
		if (this.minutes > 9)
		{
			minuteText.setText("" + minutes);
		}
		else
		{
			minuteText.setText("0" + minutes);
		}
		// 小时
		if (this.hours > 9)
		{
			hourText.setText("" + hour);
		}
		else
		{
			hourText.setText("0" + hour);
		}
	}

	private void initViews(AppHomeTemplatesEntity entity, View itemView)
	{
		hourText = (TextView) itemView.findViewById(R.id.countdown_hour);
		minuteText = (TextView) itemView.findViewById(R.id.countdown_min);
		secondText = (TextView) itemView.findViewById(R.id.countdowm_sec);
		countdownLayout = itemView.findViewById(R.id.countdown_layout);
		itemLayout1 = itemView.findViewById(R.id.panicbuying_layout_1);
		itemLayout2 = itemView.findViewById(R.id.panicbuying_layout_2);
		itemLayout3 = itemView.findViewById(R.id.panicbuying_layout_3);
		itemLayout1.setOnClickListener(clickListener);
		itemLayout2.setOnClickListener(clickListener);
		itemLayout3.setOnClickListener(clickListener);
		itemImage1 = (ImageView) itemView.findViewById(R.id.panicbuying_1);
		itemImage2 = (ImageView) itemView.findViewById(R.id.panicbuying_2);
		itemImage3 = (ImageView) itemView.findViewById(R.id.panicbuying_3);
		price1Text = (TextView) itemView.findViewById(R.id.panicbuying_price_1);
		// OR-ing in the strike-through flag keeps the paint's other flags while drawing the
		// original price crossed out.
		price1Text.getPaint().setFlags(price1Text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		price2Text = (TextView) itemView.findViewById(R.id.panicbuying_price_2);
		price2Text.getPaint().setFlags(price2Text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		price3Text = (TextView) itemView.findViewById(R.id.panicbuying_price_3);
		price3Text.getPaint().setFlags(price3Text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		disPrice1Text = (TextView) itemView.findViewById(R.id.panicbuying_disprice_1);
		discountPrice2Text = (TextView) itemView.findViewById(R.id.panicbuying_disprice_2);
		discountPrice3Text = (TextView) itemView.findViewById(R.id.panicbuying_disprice_3);
		titleText1 = (TextView) itemView.findViewById(R.id.panic_buying_title_1);
		titleText2 = (TextView) itemView.findViewById(R.id.panic_buying_title_2);
		titleText3 = (TextView) itemView.findViewById(R.id.panic_buying_title_3);
		desText1 = (TextView) itemView.findViewById(R.id.panic_buying_des_1);
		desText2 = (TextView) itemView.findViewById(R.id.panic_buying_des_2);
		desText3 = (TextView) itemView.findViewById(R.id.panic_buying_des_3);
	}

	/**
	 * A null list leaves the row untouched. Only the first three products are shown, and slots
	 * beyond the list size keep their earlier content and tag.
	 */
	void bindProducts(List<AppRecommendProductEntity> products)
	{
		if (products == null)
		{
			return;
		}
		int i = 0;
		while (i < products.size() && i < 3)
		{
			AppRecommendProductEntity product = products.get(i);
			switch (i)
			{
			case 0:
				// The product is stored as the layout's plain tag, so a click on that layout can
				// recover it with getTag().
				itemLayout1.setTag(product);

				adapter.imageLoader.displayImage(itemImage1, product.getMiddle_image());
				price1Text.setText(
						ResourceStringFormatter.getCurrencyString(adapter.context, TwoDecimalPriceFormatter.format(product.getPrice())));
				// Type 1 is sold for points, so the discount view shows the point count. Any other
				// type shows the panic price as currency with two decimals.
				if(product.getJfbuy_type() ==1){
					disPrice1Text.setText(ResourceStringFormatter.getPointUnitString(adapter.context, product.getJfcount()));
				}
				else{
					disPrice1Text.setText(ResourceStringFormatter.getCurrencyString(adapter.context,
							TwoDecimalPriceFormatter.format(product.getPanic_buy_price())));
				}
				titleText1.setText(product.getShopname());
				desText1.setText(product.getName());

				break;
			case 1:
				itemLayout2.setTag(product);

				adapter.imageLoader.displayImage(itemImage2, product.getMiddle_image());
				price2Text.setText(
						ResourceStringFormatter.getCurrencyString(adapter.context, TwoDecimalPriceFormatter.format(product.getPrice())));
				if(product.getJfbuy_type() ==1){
					discountPrice2Text.setText(ResourceStringFormatter.getPointUnitString(adapter.context, product.getJfcount()));
				}
				else{
					discountPrice2Text.setText(ResourceStringFormatter.getCurrencyString(adapter.context,
							TwoDecimalPriceFormatter.format(product.getPanic_buy_price())));
				}
				titleText2.setText(product.getShopname());
				desText2.setText(product.getName());

				break;
			case 2:
				itemLayout3.setTag(product);

				adapter.imageLoader.displayImage(itemImage3, product.getMiddle_image());
				price3Text.setText(
						ResourceStringFormatter.getCurrencyString(adapter.context, TwoDecimalPriceFormatter.format(product.getPrice())));
				if(product.getJfbuy_type() ==1){
					discountPrice3Text.setText(ResourceStringFormatter.getPointUnitString(adapter.context, product.getJfcount()));
				}
				else{
					discountPrice3Text.setText(ResourceStringFormatter.getCurrencyString(adapter.context,
							TwoDecimalPriceFormatter.format(product.getPanic_buy_price())));
				}
				titleText3.setText(product.getShopname());
				desText3.setText(product.getName());

				break;
			}

			i++;
		}
	}

	public void startCountdown()
	{
		// Cancels this holder's previous timer, so repeated starts do not leave two tasks
		// decrementing the same remainingSeconds.
		stopCountdown();
		// 服务已在运行时先停止再重启
		Intent i = new Intent(adapter.context, CountDownService.class);
		// The class-name string must match CountDownService's full name for this check to find it.
		// A service that is already running is stopped and started again.
		if (ServiceUtils.isServiceRunning(adapter.context, "com.ralnevio.yuewuhe.service.CountDownService"))
		{
			adapter.context.stopService(i);
			adapter.context.startService(i);
		}
		else
		{
			adapter.context.startService(i);
		}
		countDownTimer = new Timer();
		countDownTask = new DetailCountDownTask(this);
		// With a zero delay the first tick fires at once, so a remainingSeconds of 10 is shown as
		// 9 straight away.
		countDownTimer.schedule(countDownTask, 0, 1000);
	}

	public void stopCountdown()
	{
		// Does nothing before the first start. The cancelled Timer reference is kept rather than
		// cleared.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
	}

}
