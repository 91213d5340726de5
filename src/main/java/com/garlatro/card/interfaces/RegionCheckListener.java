/*
 * Shows a province-city-region wheel in a popup and writes the confirmed choice into a TextView.
 * handleRegionCheck seeds the wheel from the whitespace-separated parts of the current text. It
 * then registers one RegionClickListener as both the wheel's change listener and the popup's
 * confirm listener. The value stored by OnChange is therefore what the confirm click shows and
 * passes to the optional callback.
 */
package com.garlatro.card.interfaces;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlatro.base.component.wheel.RegionWheel;
import com.garlatro.card.base.window.CardSelectPopWindow;

public class RegionCheckListener extends CheckListener {
	/**
	 * Positions of province, city and region in the whitespace-separated text.
	 */
	private static final int INDEX_PROVINCE = 0;
	private static final int INDEX_CITY = 1;
	private static final int INDEX_REGION = 2;
	/**
	 * Popup button color; it stays 0 unless setButtonTextColor runs before the popup is built.
	 */
	private int color;

	public RegionCheckListener(Activity context) {
		super(context);
	}

	@Override
	public void handleCheck(View parentView, TextView showView, String checkData, IWheelDataChangeCallback iWheelDataChangeCallback, String... valueDatas) {
		// checkData and valueDatas are ignored; the start value comes from the text view itself.
		handleRegionCheck(parentView, showView, iWheelDataChangeCallback);
	}

	public void handleRegionCheck(View parentView, TextView showView, IWheelDataChangeCallback iWheelDataChangeCallback) {

		if (parentView == null) {
			return;
		}
		RegionWheel regionWheel;
		if (!TextUtils.isEmpty(showView.getText().toString())) {
			// split drops trailing empty strings, so text made only of whitespace yields zero
			// parts and reaches the last branch. Two spaces in a row give an empty middle part: A,
			// two spaces, B yields A, an empty city, and B.
			String[] regions = showView.getText().toString().split("\\s");
			// Any split with two or more parts reads province and city; the region part is read
			// only when present.
			if (regions.length > 1) {
				String province = regions[INDEX_PROVINCE];
				String city = regions[INDEX_CITY];
				String region = regions.length > INDEX_REGION ? regions[INDEX_REGION] : null;
				regionWheel = new RegionWheel(mContext, null, province, city, region);
			} else if (regions.length == 1) {
				// A single part is treated as the province only.
				regionWheel = new RegionWheel(mContext, null, regions[INDEX_PROVINCE], null, null);
			} else {
				regionWheel = new RegionWheel(mContext);
			}
		} else {
			regionWheel = new RegionWheel(mContext);
		}
		// The cast needs mContext to be an Activity, which the constructor ensures.
		CardSelectPopWindow pw = new CardSelectPopWindow((Activity) mContext, parentView,
				regionWheel.getAreaView());
		pw.changeButtonColor(color);
		RegionClickListener regionClickListener = new RegionClickListener(pw, showView, iWheelDataChangeCallback);
		regionWheel.setWheelFinishListener(regionClickListener);
		pw.setConfirmListener(regionClickListener);
	}

	public void setButtonTextColor(int color) {
		this.color = color;
	}

	/**
	 * Links the wheel and the confirm button: OnChange keeps the latest text, and onClick
	 * publishes it and closes the popup.
	 */
	class RegionClickListener implements RegionWheel.OnWheelFinishListener, View.OnClickListener {
		private final TextView showView;
		private final CardSelectPopWindow pw;
		private final IWheelDataChangeCallback iWheelDataChangeCallback;
		/**
		 * Stays null until the wheel reports a change. Confirming before that leaves the text and
		 * the callback untouched and only closes the popup.
		 */
		private String currentValue;

		public RegionClickListener(CardSelectPopWindow pw, TextView showView,
		                           IWheelDataChangeCallback iWheelDataChangeCallback) {
			this.showView = showView;
			this.pw = pw;
			this.iWheelDataChangeCallback = iWheelDataChangeCallback;
		}

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(currentValue)) {
				if (showView != null) {
					showView.setText(currentValue);
				}

				if(iWheelDataChangeCallback != null) {
					iWheelDataChangeCallback.wheelDataChangeCallback(currentValue);
				}
			}
			// Dismisses on every confirm, even when nothing was chosen.
			pw.dismiss();
		}

		@Override
		public void OnChange(String currentValue) {
			this.currentValue = currentValue;
		}
	}

	/**
	 * Convenience form with no callback; only the text view is updated.
	 */
	public void handleRegionCheck(View parentView, TextView showView) {
		handleRegionCheck(parentView, showView, null);
	}

}
