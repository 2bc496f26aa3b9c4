/*
 * View holder for a five-image panic-buying row with a countdown. The constructor finds the views,
 * and initViews ends by calling updateCountdown. That method takes the seconds left from the home
 * result, subtracts the time since AppConfig.lastTime, and then hides the countdown or starts it.
 * startCountdown restarts CountDownService and runs FiveCountDownTask every second on a Timer. The
 * task shares remainingSeconds and the split fields with this holder and posts
 * FiveCountDownRefresh to call setCountdownText. bindProducts only loads the images and tags each
 * one with its product.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.home.AppRecommendProductEntity;
import com.ralnevio.yuewuhe.service.CountDownService;
import com.ralnevio.yuewuhe.utils.ServiceUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class PanicBuyingFiveHolder extends RecyclerView.ViewHolder
{
	final HomeTemplateAdapter adapter;
	ImageView itemImage1;
	ImageView itemImage2;
	ImageView itemImage3;
	ImageView itemImage4;
	ImageView itemImage5;
	View countdownLayout;
	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;
	/**
	 * A new Timer is built on each startCountdown, since a cancelled java.util.Timer cannot be
	 * reused. The task cancels it when the count runs out.
	 */
	Timer countDownTimer;
	/**
	 * Seconds left in the sale. The task decrements it once per tick on the timer thread.
	 */
	int remainingSeconds;
	private TimerTask countDownTask;
	/**
	 * Written by the task from remainingSeconds before each refresh post, and read on the UI
	 * thread by setCountdownText.
	 */
	int hours;
	int minutes;
	int seconds;
	private PanicbuyingMoreListener clickListener;
	public PanicBuyingFiveHolder(HomeTemplateAdapter adapter, Context context, AppHomeTemplatesEntity entity, View itemView)
	{
		super(itemView);

		this.adapter = adapter;
		clickListener = new PanicbuyingMoreListener(adapter);
		// Unlike the other panic holders, the countdown starts from inside initViews rather than
		// here.
		initViews(entity, itemView);

	}

	private void updateCountdown()
	{
		// 扣除自 lastTime 以来已过去的秒数
		int second = 0;
		// Elapsed time counts only when lastTime is set and lies in the past. Example: a sale time
		// of 600 with lastTime 45,900 ms ago gives second = 45 and remainingSeconds = 555.
		if (AppConfig.lastTime > 0)
		{
			long timeMillis = System.currentTimeMillis();
			long l = timeMillis - AppConfig.lastTime;
			
			if (l > 0)
			{
				second = (int)(l / 1000);
			}
		}

		remainingSeconds = adapter.homeResult.getmPanicprodTime() - second;

		// Without panic products, no timer starts and the countdown view keeps its visibility.
		if (adapter.homeResult.getmPanicProductList() != null && adapter.homeResult.getmPanicProductList().size() > 0)
		{

			if (remainingSeconds <=0)
			{
				countdownLayout.setVisibility(View.GONE);
				stopCountdown();
			}
			else {
				countdownLayout.setVisibility(View.VISIBLE);
				startCountdown();
			}
		}

	}
	
	
	
	/**
	 * Adds a leading zero below 10, so 5 shows as "05". The test reads the holder fields, which
	 * the refresh runnable also passes in as arguments.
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
		
		itemImage1 = (ImageView) itemView.findViewById(R.id.panicbuy_img_1);
		itemImage2 = (ImageView) itemView.findViewById(R.id.panicbuy_img_2);
		itemImage3 = (ImageView) itemView.findViewById(R.id.panicbuy_img_3);
		itemImage4 = (ImageView) itemView.findViewById(R.id.panicbuy_img_4);
		itemImage5 = (ImageView) itemView.findViewById(R.id.panicbuy_img_5);
		// All five images share one listener instance.
		itemImage1.setOnClickListener(clickListener);
		itemImage2.setOnClickListener(clickListener);
		itemImage3.setOnClickListener(clickListener);
		itemImage4.setOnClickListener(clickListener);
		itemImage5.setOnClickListener(clickListener);
		// This runs last because it needs countdownLayout and the three text views found above.
		updateCountdown();
	}

	/**
	 * A null list does nothing. At most five products are used, and unused slots keep their
	 * earlier image and tag.
	 */
	public void bindProducts(List<AppRecommendProductEntity> products)
	{
		if (products == null)
		{
			return;
		}
		int i = 0;
		while (i < products.size() && i < 5)
		{
			AppRecommendProductEntity product = products.get(i);
			switch (i)
			{
			case 0:
				// The product is stored under the key R.id.selected_view, separate from the plain
				// tag, so readers must call getTag(R.id.selected_view).
				itemImage1.setTag(R.id.selected_view,product);

				adapter.imageLoader.displayImage(itemImage1, product.getMiddle_image());

				break;
			case 1:
				itemImage2.setTag(R.id.selected_view,product);

				adapter.imageLoader.displayImage(itemImage2, product.getMiddle_image());

				break;
			case 2:
				itemImage3.setTag(R.id.selected_view,product);

				adapter.imageLoader.displayImage(itemImage3, product.getMiddle_image());

				break;
			case 3:
				itemImage4.setTag(R.id.selected_view,product);

				adapter.imageLoader.displayImage(itemImage4, product.getMiddle_image());

				break;
			case 4:
				itemImage5.setTag(R.id.selected_view,product);

				adapter.imageLoader.displayImage(itemImage5, product.getMiddle_image());

				break;
			}

			i++;
		}
	}
	
	public void startCountdown()
	{
		// Cancels any earlier timer of this holder before a new one is made.
		stopCountdown();
		// 服务已在运行时先停止再重启
		Intent i =new Intent(adapter.context,CountDownService.class);
		// This name string has to match CountDownService's full class name. A service that is
		// already running gets a stop and a fresh start.
		if(ServiceUtils.isServiceRunning(adapter.context,"com.ralnevio.yuewuhe.service.CountDownService"))
		{
			adapter.context.stopService(i);
			adapter.context.startService(i);
		}
		else
		{
			adapter.context.startService(i);
		}
		countDownTimer = new Timer();
		countDownTask = new FiveCountDownTask(this);
		// There is no initial delay, so the first decrement happens immediately, and the display
		// starts one second below remainingSeconds.
		countDownTimer.schedule(countDownTask, 0, 1000);
	}
	
   public void stopCountdown()
   {
	   // Has no effect before the first start. The cancelled Timer stays referenced.
	   if(countDownTimer != null){
		   countDownTimer.cancel();
	   }
   }

}
