/*
 * Lists file attachments in a multi-select screen, showing each file's name, time, size and type
 * icon, plus a download state control and, in selection mode, a checkbox column. Selection lives
 * in an int array indexed by position, where a nonzero entry means checked. changeSelectState
 * resets that array and refreshAdapter replaces it, so one of them must run before binding with
 * selection shown. Each bind builds a FileViewHolder that fills the row and owns a transfer
 * callback, which updates the file's status and progress and redraws the download control. Taps on
 * the checkbox area go to an OnViewCheckListener and do not change the array here.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.DateUtils;
import com.calsatec.chat.customviews.FileProgressView;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.io.File;
import java.util.List;
import java.util.UUID;

//多选框界面 文件的显示
public class DocFileAdapter extends BaseRecyclerAdapter<CommonBody.FileBody> {

    public String mMsgCode;

    /**
     * One entry per list position: 0 means unchecked and anything else means checked. While
     * isShowSelect is true it must be at least as long as the list, because binding indexes it
     * directly.
     */
    private int[] mIndexArray;

    private boolean isShowSelect;

    /**
     * Receives the tapped item and its adapter position. Updating the selection array is left to
     * the listener, which can then call refreshAdapter.
     */
    public interface OnViewCheckListener {
        void onCheck(CommonBody.FileBody mFileBean, int position);
    }

    private OnViewCheckListener mCheckListener;

    public void setCheckListener(OnViewCheckListener checkListener) {
        this.mCheckListener = checkListener;
    }

    public DocFileAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.chat_doc_file_child_item;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A new helper is created on every bind; it keeps the row views, the item and the position
        // for its click listener and its callback.
        new FileViewHolder(holder, getItem(position), position);
    }

    /**
     * Clears every selection by allocating a zeroed array sized to the list. A null list leaves
     * the current items in place and sizes the array to them.
     */
    public void changeSelectState(boolean isShowSelect, List<CommonBody.FileBody> list) {
        this.isShowSelect = isShowSelect;
        // Example: a new list of 5 files gives a zeroed int[5]; a null list with 3 current items
        // gives int[3]; a null list with no current list gives int[0].
        mIndexArray = new int[list != null ? list.size() : getList() == null ? 0 : getList().size()];
        if (list != null) {
            replaceList(list);
        }
    }

    public void refreshAdapter(int[] selectIndexArray) {
        // A null array with a list present becomes a zeroed array of the list's size, so nothing
        // shows as checked. With no list, the null array is stored as is.
        if (selectIndexArray == null && getList() != null)
            selectIndexArray = new int[getList().size()];
        mIndexArray = selectIndexArray;
        notifyDataSetChanged();
    }

    private class FileViewHolder {

        private BaseViewHolder mHolder;
        private CommonBody.FileBody mFileBean;
        private int mPosition;
        private LinearLayout cbChooseContaint;//checkbox包裹容器
        private CheckBox cbChoose;//是否选中
        private ImageView ivDocIcon;//文档图标
        private TextView tvDocTitle;//文档名
        private TextView tvDocSize;//文档大小
        private TextView tvDocTime;//创建时间

        private TextView downLoad;
        private FileProgressView progressView;
        private String mMsgCode;
        private boolean isDownding;

        public FileViewHolder(BaseViewHolder mHolder, CommonBody.FileBody mFileBean, int mPosition) {
            this.mHolder = mHolder;
            this.mFileBean = mFileBean;
            this.mPosition = mPosition;
            // A random id per bind, used as the message id of the message wrapped around the file
            // below.
            mMsgCode = UUID.randomUUID().toString();
            initHolder();
        }

        public void initHolder() {
            cbChooseContaint = (LinearLayout) mHolder.get(R.id.cd_doc_file_choice_lin);
            cbChoose = (CheckBox) mHolder.get(R.id.cb_doc_file_choice);
            ivDocIcon = (ImageView) mHolder.get(R.id.iv_doc_icon);
            tvDocTitle = (TextView) mHolder.get(R.id.tv_doc_title);
            tvDocSize = (TextView) mHolder.get(R.id.tv_doc_size);
            tvDocTime = (TextView) mHolder.get(R.id.tv_doc_create_time);
            downLoad = (TextView) mHolder.get(R.id.file_download);
            progressView = (FileProgressView) mHolder.get(R.id.file_progress);
            cbChooseContaint.setVisibility(isShowSelect ? View.VISIBLE : View.GONE);
            initViewData(mFileBean);
        }

        private void initViewData(CommonBody.FileBody mFileBean) {
            if (isShowSelect)
                cbChoose.setChecked(mIndexArray[mPosition] != 0);
            tvDocTitle.setText(mFileBean.getDesc());
            // The create time is in seconds and is multiplied to milliseconds, then passed as a
            // string; for example, 60 becomes "60000".
            String mFileTime = DateUtils.getChatTime(mFileBean.getCreateTime() * 1000L + "");
            tvDocTime.setText(TextUtils.isEmpty(mFileTime) ? "" : mFileTime);
            String size = Formatter.formatFileSize(mContext, mFileBean.getSize());

            tvDocSize.setText(size);
            int resID = ChatUtils.getInstance().getIconResFromMime(mFileBean.getFormat());
            ivDocIcon.setImageResource(resID);
            //处理文件状态
            showFileStatus(mFileBean);
            // Wraps the file body into a chat message that carries the random id from the
            // constructor.
            CTNMessage cbean = new TNMessage.Builder(new CTNMessage()).content(mFileBean).build();
            cbean.setMsgId(mMsgCode);
            cbChooseContaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCheckListener != null) {
                        mCheckListener.onCheck(mFileBean, mPosition);
                    }
                }
            });
        }

        /**
         * Each event is applied only when the download button has no tag or a tag equal to the
         * event's reference id. Each one writes the new status into the list's own file body
         * before redrawing, so the status is still there when the same item is bound again.
         */
        private FileTransferCallback callback = new FileTransferCallback() {
            @Override
            public void onStart(final int referenceId) {
                if (downLoad.getTag() == null || downLoad.getTag().equals(referenceId)) {
                    mFileBean.setStatus(1);
                    showFileStatus(mFileBean);
                }
            }

            @Override
            public void onProgress(final int referenceId, long current, long total) {
                if (downLoad.getTag() == null || downLoad.getTag().equals(referenceId)) {
                    int value;
                    // A zero total is shown as complete instead of dividing by zero. Otherwise,
                    // for example, 512 of 2048 bytes gives 25, and any value above 100 is capped
                    // at 100.
                    if (total == 0) {
                        value = 100;
                    } else {
                        value = (int) (current * 100 / total);
                        value = value > 100 ? 100 : value;
                    }
                    mFileBean.setStatus(1);
                    mFileBean.setProgress(value);
                    showFileStatus(mFileBean);
                }
            }

            @Override
            public void onFinish(final int referenceId, String data) {
                if (downLoad.getTag() == null || downLoad.getTag().equals(referenceId)) {
                    // The path reported by the transfer is stored so that showFileStatus can check
                    // the file on disk later.
                    mFileBean.setLocalPath(data);
                    mFileBean.setStatus(2);
                    showFileStatus(mFileBean);
                }
            }

            @Override
            public void onFail(final int referenceId, int errCode, String msg) {
                if (downLoad.getTag() == null || downLoad.getTag().equals(referenceId)) {
                    mFileBean.setStatus(3);
                    showFileStatus(mFileBean);
                    // After a failure, this same callback is registered again for the reference
                    // id. The registration is posted through the container view, so it runs on the
                    // UI thread after the current event returns.
                    cbChooseContaint.post(new Runnable() {
                        @Override
                        public void run() {
                            ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
                        }
                    });
                }
            }

            @Override
            public void onCancel(final int referenceId) {
                if (downLoad.getTag() == null || downLoad.getTag().equals(referenceId)) {
                    mFileBean.setStatus(4);
                    showFileStatus(mFileBean);
                    // Cancel follows the same pattern as failure, but sets status 4 instead of 3.
                    cbChooseContaint.post(new Runnable() {
                        @Override
                        public void run() {
                            ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
                        }
                    });
                }
            }

            @Override
            public void onPause(int referenceId) {
                // A pause is handled exactly as a cancel, so it also shows the continue label.
                onCancel(referenceId);
            }
        };

        //处理下载状态
        private void showFileStatus(CommonBody.FileBody bean) {

            // A local file whose length equals the expected size overrides any stored status with
            // 2. For example, a 2048-byte file with size 2048 shows as downloaded even if its
            // status was 0.
            if (!TextUtils.isEmpty(bean.getLocalPath()) && new File(bean.getLocalPath()).exists()
                    && new File(bean.getLocalPath()).length() == bean.getSize()) {
                bean.setStatus(2);
            }

            // Status codes: 0 is not started (download label); 1 is in progress (pause label and
            // progress bar); 2 is done (button hidden); 3 is failed; 4 is stopped (continue label,
            // progress kept visible). Any other value hides both views.
            switch (bean.getStatus()) {
                case 0:
                    progressView.setVisibility(View.INVISIBLE);
                    downLoad.setVisibility(View.VISIBLE);
                    downLoad.setText("下载");
                    isDownding = false;
                    break;
                case 1:
                    progressView.setVisibility(View.VISIBLE);
                    downLoad.setVisibility(View.VISIBLE);
                    downLoad.setText("暂停");
                    progressView.setCurrent(bean.getProgress());
                    isDownding = true;
                    break;
                case 2:
                    progressView.setVisibility(View.INVISIBLE);
                    downLoad.setVisibility(View.GONE);
                    isDownding = false;
                    break;
                case 3:
                    progressView.setVisibility(View.INVISIBLE);
                    downLoad.setVisibility(View.VISIBLE);
                    downLoad.setText("失败");
                    isDownding = false;
                    break;
                case 4:
                    progressView.setVisibility(View.VISIBLE);
                    downLoad.setVisibility(View.VISIBLE);
                    downLoad.setText("继续");
                    isDownding = false;
                    break;
                default:
                    progressView.setVisibility(View.INVISIBLE);
                    downLoad.setVisibility(View.GONE);
                    isDownding = false;
                    break;
            }
        }
    }

}
