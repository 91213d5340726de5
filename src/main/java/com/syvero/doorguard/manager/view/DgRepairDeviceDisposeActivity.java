/*
 * Lets the user pick a way to dispose of a repair report and submit it. The report input is read
 * from the intent before the presenter is built. The header shows the report's title, the middle
 * layout adds a section heading above the list of dispose types the presenter loads, and the
 * bottom bar holds the submit button. Tapping a row stores its index in selectDisposeIndex, which
 * drives the submit button's selected state, the guard on submitting and the confirmation on back.
 * onSubmitSuccess closes with RESULT_OK after a success toast, or after the user confirms an error
 * dialog.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgCommonConfig;
import com.syvero.doorguard.base.DgBaseActivity;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.syvero.doorguard.common.DGCommonProvider;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.welreren.doorguard.manager.bean.DgRepairDeviceDisposeTypeResult;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDisposeInput;
import com.syvero.doorguard.manager.contract.DgRepairDeviceDisposeActivityContract;
import com.syvero.doorguard.manager.presenter.DgRepairDeviceDisposeActivityPresenter;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;

import rx.functions.Action1;

public class DgRepairDeviceDisposeActivity extends DgBaseActivity<DgRepairDeviceDisposeTypeResult>
		implements DgRepairDeviceDisposeActivityContract.View {

	private View topView;
	private DgRepairDeviceDisposeActivityContract.Presenter mPresenter = null;
	private DgToRepairDeviceDisposeInput input = null;

	private TextView tvRepairDeviceName = null;
	private TextView tvRepairDeviceState = null;

	private Button submit = null;

	/**
	 * -1 means no dispose type is chosen; row taps set it, and the presenter reads it through
	 * getDisposeTypeIndex.
	 */
	private int selectDisposeIndex = -1;

	@Override
	public void setHeaderTitle(NavigationBuilder titleBuilder) {
		titleBuilder.setTitle(getString(R.string.str_dg_repair_dispose_title));
	}

	@Override
	public void onBackClick() {
		checkBack();
	}

	@Override
	public void setPresenter(DgRepairDeviceDisposeActivityContract.Presenter presenter) {
	}

	@Override
	public void initDataFromFront() {
		super.initDataFromFront();
		if (getIntent().getSerializableExtra(DGConstants.INTENT_KEY_INPUT_FORM) != null) {
			input = (DgToRepairDeviceDisposeInput) getIntent().getSerializableExtra(DGConstants.INTENT_KEY_INPUT_FORM);
		}
		mPresenter = new DgRepairDeviceDisposeActivityPresenter(this);
	}

	@Override
	protected View initTopView() {
		topView = LayoutInflater.from(this).inflate(R.layout.include_dg_repair_device_info_layout, null);
		tvRepairDeviceName = (TextView) topView.findViewById(R.id.tv_dg_repair_device_name);
		tvRepairDeviceState = (TextView) topView.findViewById(R.id.tv_dg_repair_device_state);
		// This screen shows only the device name, not the status label.
		tvRepairDeviceState.setVisibility(View.GONE);
		if (input != null) {
			// With no input, the name keeps its layout text.
			tvRepairDeviceName.setText(input.getRepairDeviceTitle());
		}
		return topView;
	}

	@Override
	protected void setMiddleLayout(FrameLayout mMiddleLayout) {
		super.setMiddleLayout(mMiddleLayout);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The height wraps its content, so the middle area takes only what its children need.
		mMiddleLayout.setLayoutParams(llp);

		View disposeTitle = LayoutInflater.from(this).inflate(R.layout.include_dg_repair_dispose_type_title_layout, null);
		TextView tvDisposeTypeTitle = (TextView) disposeTitle.findViewById(R.id.tv_dispose_type_title);
		tvDisposeTypeTitle.setText(R.string.str_dg_repair_dispose_back_select_title);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// getDimension returns pixels as a float; the cast truncates it.
		flp.topMargin = (int) getResources().getDimension(R.dimen.dimen_10);
		mMiddleLayout.addView(disposeTitle, flp);
	}

	@Override
	protected void setBottomBar(LinearLayout mBottomBar) {
		submit = (Button) mBottomBar.findViewById(R.id.btn_card_apply_submit);
		submit.setText(R.string.str_dg_repair_dispose_confirm);

		new MyOnSubscribe<View>(submit) {
			@Override
			public void addEventListener(View view) {
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSubscriber.onNext(v);
					}
				});
			}
		}.clickByRangeTime(1000, new Action1<View>() {
			@Override
			public void call(View view) {
				if (input != null) {
					// A tap does nothing without input; with input but no row chosen it only shows
					// a prompt, so this handler never submits with index -1.
					if (selectDisposeIndex != -1) mPresenter.doDisposeRepair();
					else ToastUtil.showTextViewPrompt(R.string.str_dg_repair_dispose_back_select_tip);
				}
			}
		});
		mBottomBar.setSelected(true);
		mBottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
		showMiddleDivider(View.VISIBLE);
		// Both ptr modes are off here, and the divider under the middle heading is shown.
		setPtrMode(false, false);
	}

	@Override
	protected void setListView(ListView lvDataList) {
		lvDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position becomes the index the presenter reads later; the presenter is
				// told first, then the button style follows the new value.
				selectDisposeIndex = position;
				mPresenter.onSelectDispose();
				updateSubmit();
			}
		});
	}

	private void updateSubmit() {
		// Only the look changes; the click handler still checks the index itself.
		submit.setSelected(selectDisposeIndex != -1);
	}

	@Override
	public void onBackPressed() {
		checkBack();
	}

	private void checkBack() {
		if (selectDisposeIndex != -1) {
			// Once a type is chosen, leaving needs confirmation; only a callback value of 1 closes
			// the screen, and any other value keeps both the screen and the selection.
			DGCommonProvider.showDialog(this, null, "确定要放弃本次处理", "取消", "确定", true, new Resolve<Integer>() {
				@Override
				public void call(Integer integer) {
					if (integer == 1) {
						setResult(RESULT_CANCELED);
						finish();
					}
				}
			});
		} else {
			// With nothing chosen yet, the screen closes at once.
			setResult(RESULT_CANCELED);
			finish();
		}

	}

	@Override
	protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {

	}

	@Override
	protected void initData() {
		mPresenter.loadData();
	}

	@Override
	public Context getContext() {
		return DgRepairDeviceDisposeActivity.this;
	}

	@Override
	public String getUserId_2() {
		return DgCommonConfig.getUserId();
	}

	@Override
	public String getCommunityId() {
		// Unlike initTopView, these read input directly, so they need the intent extra to have
		// been present.
		return input.getCommunityId();
	}

	@Override
	public String getLockId() {
		return input.getLockId();
	}

	@Override
	public long getFirstApplyTime() {
		return input.getFirstApplyTime();
	}

	@Override
	public int getDisposeTypeIndex() {
		return selectDisposeIndex;
	}

	@Override
	public void onLoadSuccess(boolean isLoadMore) {
		// Loading ends with no further pages, the button style is refreshed for the current index,
		// and then the data area is shown.
		onComplete(isLoadMore, false);
		updateSubmit();
		onGetData(false, false);
	}

	@Override
	public void onSubmitSuccess(DgRequestHoldStateOutput result) {
		if (result != null) {
			// Return code "0" counts as success: a toast with the success icon, then RESULT_OK for
			// the caller.
			if ("0".equals(result.getRetCode())) {
				Drawable successIcon = getResources().getDrawable(R.drawable.drawable_dg_toast_success_icon);
				String msg = getResources().getString(R.string.str_dg_repair_dispose_finished);
				ToastUtil.showCustomImage(successIcon, msg);

				setResult(RESULT_OK);
				finish();
			} else {
				String msg = result.getRetMsg();
				// Falls back to a local error text when the reply has no message.
				if (TextUtils.isEmpty(msg)) {
					msg = getResources().getString(R.string.toast_dg_repair_dispose_error);
				}
				String confirm = getResources().getString(R.string.dg_dialog_card_apply_confirm);

				// No cancel label is passed; confirming with value 1 still returns RESULT_OK, the
				// same result as on success. A null result changes nothing.
				DGCommonProvider.showDialog(this, null, msg, null, confirm, true, new Resolve<Integer>() {
					@Override
					public void call(Integer integer) {
						if (integer == 1) {
							setResult(RESULT_OK);
							finish();
						}
					}
				});
			}
		}
	}

}
