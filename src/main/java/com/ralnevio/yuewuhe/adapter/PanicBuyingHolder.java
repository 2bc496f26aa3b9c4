/*
 * View holder for a three-product panic-buying row with a countdown, showing only image and prices
 * per slot. The constructor finds the views, and then updateCountdown computes the seconds left as
 * the home result's panic time minus the seconds since AppConfig.lastTime. It then hides the
 * countdown or starts it. startCountdown restarts CountDownService and schedules
 * PanicCountDownTask each second. That task shares remainingSeconds and the hours, minutes and
 * seconds fields with this holder, and posts PanicCountDownRefresh to call setCountdownText.
 * bindProducts fills up to three slots with the struck-through original price and either the panic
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

class PanicBuyingHolder extends RecyclerView.ViewHolder
{
	final HomeTemplateAdapter adapter;
	private View itemLayout1;
	private View itemLayout2;
	private View itemLayout3;
	ImageView itemImage1;
	ImageView itemImage2;
	ImageView itemImage3;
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
	 * Replaced by a fresh Timer on each startCountdown, because java.util.Timer cannot schedule
	 * after cancel. The task cancels it at zero.
	 */
	Timer countDownTimer;

	/**
	 * Seconds left in the sale, decremented by the task on the timer thread.
	 */
	int remainingSeconds;
	private TimerTask countDownTask;
	/**
	 * Filled by the task from remainingSeconds before each refresh post, and shown by
	 * setCountdownText on the UI thread.
	 */
	int hours;
	int minutes;
	int seconds;
	private PanicbuyingMoreListener clickListener;
	public PanicBuyingHolder(HomeTemplateAdapter adapter, Context context, AppHomeTemplatesEntity entity, View itemView)
	{
		super(itemView);

		this.adapter = adapter;
		// One listener instance serves all three product layouts.
		clickListener = new PanicbuyingMoreListener(adapter);
		initViews(entity, itemView);
		// Must follow initViews, since it touches countdownLayout and can start the timer that
		// writes the text views.
		updateCountdown();

	}

	private void updateCountdown()
	{
		// 扣除自 lastTime 以来已过去的秒数
		int second = 0;
		// Elapsed seconds are subtracted only when lastTime is set and earlier than now. Example:
		// a panic time of 7200 with lastTime 3,000 ms ago gives second = 3 and remainingSeconds =
		// 7197.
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
		

		// With no panic products, neither branch runs, so no timer starts and visibility is left
		// as it was.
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
	 * Pads each part below 10 with a zero, so 3 becomes "03" and 45 stays "45". The test reads the
	 * holder fields, which the refresh runnable passes in as arguments.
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
		// OR-ing in the strike-through flag crosses out the original price without clearing the
		// paint's other flags.
		price1Text.getPaint().setFlags(price1Text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		price2Text = (TextView) itemView.findViewById(R.id.panicbuying_price_2);
		price2Text.getPaint().setFlags(price2Text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		price3Text = (TextView) itemView.findViewById(R.id.panicbuying_price_3);
		price3Text.getPaint().setFlags(price3Text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		disPrice1Text = (TextView) itemView.findViewById(R.id.panicbuying_disprice_1);
		discountPrice2Text = (TextView) itemView.findViewById(R.id.panicbuying_disprice_2);
		discountPrice3Text = (TextView) itemView.findViewById(R.id.panicbuying_disprice_3);
	}

	/**
	 * A null list leaves the row as it was. Only the first three products are bound, and slots
	 * past the list's end keep their previous content and tag.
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
				// The product is stored as the layout's plain tag so a click handler can read it
				// back with getTag().
				itemLayout1.setTag(product);

				adapter.imageLoader.displayImage(itemImage1, product.getMiddle_image());
				price1Text.setText(
						ResourceStringFormatter.getCurrencyString(adapter.context, TwoDecimalPriceFormatter.format(product.getPrice())));
				
				// Type 1 is priced in points, so the points string is shown. Other types show the
				// panic price formatted to two decimals as currency.
				if (product.getJfbuy_type() ==1)
				{
					disPrice1Text.setText(ResourceStringFormatter.getPointUnitString(adapter.context, product.getJfcount()));
				}
				else 
				{
					disPrice1Text.setText(ResourceStringFormatter.getCurrencyString(adapter.context,
							TwoDecimalPriceFormatter.format(product.getPanic_buy_price())));
				}

				break;
			case 1:
				itemLayout2.setTag(product);

				adapter.imageLoader.displayImage(itemImage2, product.getMiddle_image());
				price2Text.setText(
						ResourceStringFormatter.getCurrencyString(adapter.context, TwoDecimalPriceFormatter.format(product.getPrice())));
				
				if (product.getJfbuy_type() ==1)
				{
					discountPrice2Text.setText(ResourceStringFormatter.getPointUnitString(adapter.context, product.getJfcount()));
				}
				else 
				{
					discountPrice2Text.setText(ResourceStringFormatter.getCurrencyString(adapter.context,
							TwoDecimalPriceFormatter.format(product.getPanic_buy_price())));
				}
				break;
			case 2:
				itemLayout3.setTag(product);

				adapter.imageLoader.displayImage(itemImage3, product.getMiddle_image());
				price3Text.setText(
						ResourceStringFormatter.getCurrencyString(adapter.context, TwoDecimalPriceFormatter.format(product.getPrice())));
				
				if (product.getJfbuy_type() ==1)
				{
					discountPrice3Text.setText(ResourceStringFormatter.getPointUnitString(adapter.context, product.getJfcount()));
				}else
				{
					discountPrice3Text.setText(ResourceStringFormatter.getCurrencyString(adapter.context,
							TwoDecimalPriceFormatter.format(product.getPanic_buy_price())));
				}
				break;
			}

			i++;
		}
	}

	public void startCountdown()
	{
		// Cancels this holder's earlier timer so two tasks do not count down the same
		// remainingSeconds.
		stopCountdown();
		// 服务已在运行时先停止再重启
		Intent i = new Intent(adapter.context, CountDownService.class);
		// The string must match CountDownService's full class name for the check to see it. If the
		// service is running, it is stopped and started again.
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
		countDownTask = new PanicCountDownTask(this);
		// Zero delay makes the first tick run at once, so a remainingSeconds of 60 is displayed as
		// 59 immediately.
		countDownTimer.schedule(countDownTask, 0, 1000);
	}

	public void stopCountdown()
	{
		// Harmless before any start. The cancelled Timer reference is not cleared.
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
	}

}
