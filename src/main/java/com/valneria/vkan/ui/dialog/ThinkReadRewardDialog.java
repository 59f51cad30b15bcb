/*
 * Builds a full-screen reward dialog from a MessageLoopData.Achievement. The Builder collects an
 * activity, the achievement data and an optional detail click listener. create() then inflates the
 * layout, sizes the window to the screen, fills each text view and wires the clicks. setContent
 * must be called before create, because create reads every field of the stored data. The money,
 * duration and rank numbers get the bundled asset font and fake bold, and money also gets a
 * vertical colour gradient.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.SystemUtils;
import com.valneria.vkan.domain.MessageLoopData;

public class ThinkReadRewardDialog extends Dialog {
	/**
	 * A theme id of 0 lets Dialog fall back to the theme resolved from the context.
	 */
	public ThinkReadRewardDialog(Context context) {
		super(context, 0);
	}

	protected ThinkReadRewardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ThinkReadRewardDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static class Builder {
		/**
		 * The activity is used for inflating the layout, measuring the screen and loading the font
		 * asset.
		 */
		private Activity ctx;
		private MessageLoopData.Achievement mData;

		/**
		 * This listener is optional; when it is null, taps on the achievement view do nothing.
		 */
		private View.OnClickListener detailListener;

		public Builder(Activity acty) {
			this.ctx = acty;
		}

		public Builder setDetailListener(View.OnClickListener listener) {
			detailListener =listener;
			return this;
		}
		public Builder setContent(MessageLoopData.Achievement data) {
			this.mData = data;
			return this;
		}

		public ThinkReadRewardDialog create() {
			// Each create() call builds a new dialog and view tree, so one builder can produce
			// several independent dialogs.
			final ThinkReadRewardDialog dialog = new ThinkReadRewardDialog(ctx, R.style.AlertDialogStyle);
			View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_think_reward, null);

			dialog.setContentView(dialogView);
			Window dialogWindow = dialog.getWindow();
			if (dialogWindow != null) {
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				// The window takes the screen's full pixel width and height, so the layout's own
				// content decides where the visible card sits.
				lp.width = SystemUtils.getScreenWidth(ctx);
				lp.height = SystemUtils.getScreenHeight(ctx);
				lp.gravity = Gravity.CENTER;
				dialogWindow.setAttributes(lp);
			}

			ImageView iv_close= (ImageView) dialogView.findViewById(R.id.iv_close);

			TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
			TextView tv_title_desc = (TextView) dialogView.findViewById(R.id.tv_title_desc);

			TextView tv_money= (TextView) dialogView.findViewById(R.id.tv_money);
			TextView tv_unit= (TextView) dialogView.findViewById(R.id.tv_unit);

			TextView tv_duration= (TextView) dialogView.findViewById(R.id.tv_duration);
			TextView tv_duration_unit= (TextView) dialogView.findViewById(R.id.tv_duration_unit);

			TextView tv_ranking= (TextView) dialogView.findViewById(R.id.tv_ranking);
			TextView tv_ranking_unit= (TextView) dialogView.findViewById(R.id.tv_ranking_unit);

			TextView tv_desc= (TextView) dialogView.findViewById(R.id.tv_desc);
			TextView tv_achievement= (TextView) dialogView.findViewById(R.id.tv_achievement);

			// Reading every field here means mData must be non-null by now, or create throws.
			String message=mData.message;

			String money=mData.money;
			String money_unit=mData.money_unit;
			String total_time=mData.total_time;
			String time_unit=mData.time_unit;
			String rank=mData.rank;
			String rank_unit=mData.rank_unit;
			String bottom_word=mData.bottom_word;
			String red_word=mData.red_word;

			// Each setter is guarded, so a null or empty value keeps the text the layout defines
			// for that view.
			if (!StringUtils.isEmpty(red_word))tv_title.setText(red_word);
			if (!StringUtils.isEmpty(message))tv_title_desc.setText(message);
			if (!StringUtils.isEmpty(money)){
				// The gradient runs from y=0 to y=text size, top to bottom. For a 60px text size
				// the colour moves from the first ARGB value to the second over those 60px, and
				// CLAMP holds the end colour beyond that.
				tv_money.getPaint().setShader(new LinearGradient(0, 0, 0, tv_money.getPaint().getTextSize(), 0xFFFFC048, 0xFFFB7820, Shader.TileMode.CLAMP));
				// The font is loaded from assets at each use, so it is loaded three times when
				// money, time and rank are all present.
				Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/VkanRewardAlertFont.ttf");
				tv_money.setTypeface(tf);
				tv_money.getPaint().setFakeBoldText(true);
				tv_money.setText(money);
			}
			if (!StringUtils.isEmpty(money_unit))tv_unit.setText(money_unit);

			if (!StringUtils.isEmpty(total_time)){
				Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/VkanRewardAlertFont.ttf");
				tv_duration.setTypeface(tf);
				tv_duration.getPaint().setFakeBoldText(true);
				tv_duration.setText(total_time);
			}

			if (!StringUtils.isEmpty(time_unit))tv_duration_unit.setText(time_unit);

			if (!StringUtils.isEmpty(rank)){
				Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/VkanRewardAlertFont.ttf");
				tv_ranking.setTypeface(tf);
				tv_ranking.getPaint().setFakeBoldText(true);
				tv_ranking.setText(rank);
			}
			if (!StringUtils.isEmpty(rank_unit))tv_ranking_unit.setText(rank_unit);
			if (!StringUtils.isEmpty(bottom_word))tv_desc.setText(bottom_word);

			// detailListener is read at click time rather than at create time, so a listener set
			// after create() still takes effect.
			tv_achievement.setOnClickListener(view -> {
				if (detailListener != null)detailListener.onClick(view);
			});

			// Closing only dismisses the dialog; no listener is told about it.
			iv_close.setOnClickListener(view -> dialog.dismiss());

			dialog.setCanceledOnTouchOutside(true);

			return dialog;
		}

	}
}
