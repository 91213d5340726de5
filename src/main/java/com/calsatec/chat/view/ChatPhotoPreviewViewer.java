/*
 * Shows a full-screen overlay that previews chat images and videos, paged by swiping. addToWindow
 * puts a transparent, non-focusable window on the activity and places the viewer inside a wrapper
 * FrameLayout in it. The viewer stacks a black background view, starting fully transparent, under
 * a SlideablePhotoViewer. setDataList gives the pager an adapter that builds image or video pages
 * and tags each with its position. onPageSelected records the visible position so that close and
 * the video "more" action can find the current page by tag. onClosed removes the wrapper window,
 * which ends the overlay.
 */
package com.calsatec.chat.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.email.t.message.R;
import com.garlatro.base.ui.slide.SlideablePhotoViewer;
import com.solbeto.router.Resolve;
import com.calsatec.chat.customviews.ChatPhotoVisitorView;
import com.calsatec.chat.customviews.ChatVideoPlayView;
import com.calsatec.chat.interfaces.PhotoTapListener;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatPhotoPreviewViewer extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Pager holding one page per message; it is the second child, so it draws above
     * rootBackground.
     */
    private final SlideablePhotoViewer slideablePhotoViewer;
    private int startIndex; // index of the item shown first
    /**
     * Anchors keyed by message id, handed to each image page; setAnchors must be called before
     * image pages are built, because customInstantiateItem reads this map without a null check.
     */
    private Map<String, int[]> mAnchors;
    private boolean hasAnim = false;
    /**
     * Set by the first close() so that later calls do nothing.
     */
    private boolean isClosed = false;
    /**
     * Updated only in onPageSelected; used as the tag to look up the visible page.
     */
    private int currentPosition;
    /**
     * Black background that starts at alpha 0; it is exposed through getRootBackground so other
     * code can change its opacity.
     */
    private AppCompatImageView rootBackground;
    /**
     * Holds the most recently built video page; when it is non-null, close() removes the window
     * directly.
     */
    private ChatVideoPlayView playView;

    public ChatPhotoPreviewViewer(@NonNull Context context) {
        super(context);
        this.setBackgroundColor(Color.TRANSPARENT);
        rootBackground = new AppCompatImageView(context);
        rootBackground.setBackground(new ColorDrawable(Color.BLACK));
        rootBackground.setAlpha(0.0f);
        // Added before the pager, so it is drawn underneath the pages.
        this.addView(rootBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        slideablePhotoViewer = new SlideablePhotoViewer(context);
        slideablePhotoViewer.setBackgroundColor(Color.TRANSPARENT);
        this.addView(slideablePhotoViewer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Paired with the removal in onDetachedFromWindow.
        slideablePhotoViewer.addOnPageChangeListener(this);
    }

    /**
     * Creates the overlay window and returns the viewer inside it; the caller still has to supply
     * data through setDataList.
     */
    public static ChatPhotoPreviewViewer addToWindow(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 设置图片格式，效果为背景透明
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

        // Not focusable, so the overlay window does not take key focus from the activity window.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        FrameLayout decorView = new FrameLayout(activity);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        decorView.setFocusable(false);
        // If no WindowManager is available, the wrapper is never shown, but a viewer is still
        // returned.
        if(windowManager != null) {
            windowManager.addView(decorView, params);
        }
        ChatPhotoPreviewViewer previewViewer = new ChatPhotoPreviewViewer(activity);
        // The wrapper becomes the viewer's parent; onClosed removes exactly that parent from the
        // WindowManager.
        decorView.addView(previewViewer);
        return previewViewer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        slideablePhotoViewer.removeOnPageChangeListener(this);
    }

    /**
     * On API 19 and later, hides the system bars and re-hides them 200 ms after they reappear.
     */
    private void setStatusBar(final View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUI(decorView);
            decorView.setOnSystemUiVisibilityChangeListener
                    (new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // A cleared FULLSCREEN bit means the status bar came back, for example
                            // after a user swipe.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideSystemUI(decorView);
                                    }
                                }, 200);
                            }
                        }
                    });
        }
    }

    @TargetApi(19)
    private void hideSystemUI(View decorView) {
        // Sticky immersive fullscreen with a stable layout that extends under the system bars.
        int flag =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flag);
    }

    public void setAnchors(Map<String, int[]> anchors) {
        this.mAnchors = anchors;
    }

    /**
     * Records startIndex, which getItemPosition and new image pages use, then shows that page
     * first.
     */
    public void setDataList(List<CTNMessage> dataList, int startIndex) {
        this.startIndex = startIndex;
        PhotoPreviewAdapter adapter = new PhotoPreviewAdapter(dataList);
        slideablePhotoViewer.setAdapter(adapter);
        slideablePhotoViewer.setCurrentItem(startIndex);
        adapter.setPhotoTapListener(new PhotoTapListener() {
            @Override
            public void onPhotoTap(int position, boolean isBackRefresh) {
                close();
            }

            @Override
            public void onVideoBackPress() {
                close();
            }

            @Override
            public void onVideoMorePress(final String localPath, final String contentType) {
                // The video page on screen is found by its position tag.
                View currentView = slideablePhotoViewer.findViewWithTag(currentPosition);
                if (currentView instanceof ChatVideoPlayView) {
                    ((ChatVideoPlayView) currentView).pausePlay();
                }
                // The dialog offers a single item; the returned index is mapped back to its label,
                // which is then compared by text.
                final List<String> itemsList = new ArrayList<>();
                itemsList.add(getContext().getString(R.string.chat_file_open_other_app));
                MessageModel.getInstance().showOperateDialog(getContext(), itemsList, null, 1, false, new Resolve<Integer>() {
                    @Override
                    public void call(Integer result) {
                        // A null or negative result is ignored.
                        if (result != null && result.intValue() >= 0) {
                            String itemString = itemsList.get(result);
                            if (TextUtils.equals(itemString, getContext().getString(R.string.chat_file_open_other_app))) {
                                startFilePreview(localPath, contentType);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 通过应用打开非默认预览类型的文件
     */
    public void startFilePreview(String path, String contentType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity run with a context that may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = getContext();
        // A missing path or missing file only shows a toast, and the overlay stays open.
        if (path == null || !(new File(path).exists())) {
            Toast.makeText(context.getApplicationContext(), R.string.chat_file_not_exit, Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), R.string.chat_file_not_exit, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setDataAndType(uri, contentType);
        // If no app can handle the URI and type, a toast is shown and the overlay stays up.
        ComponentName comp = intent.resolveActivity(context.getPackageManager());
        if (comp != null) {
            // The overlay window is removed before the external viewer is launched.
            onClosed();
            context.startActivity(intent);
        } else {
            Toast.makeText(context.getApplicationContext(), R.string.chat_file_not_open, Toast.LENGTH_SHORT).show();
        }
    }

    public void close() {
        if (!isClosed) {
            isClosed = true;
            // If no video page has ever been built, the visible image page is asked to run its
            // exit; otherwise the window is removed at once, even when the visible page is an
            // image next to a video.
            if (playView == null) {
                View currentView = slideablePhotoViewer.findViewWithTag(currentPosition);
                if (currentView instanceof ChatPhotoVisitorView) {
                    ((ChatPhotoVisitorView) currentView).exitPhotoVisitor();
                }
            } else {
                onClosed();
            }
        }
    }

    /**
     * Removes the wrapper window when the viewer is attached; any exception from the removal is
     * printed and not thrown.
     */
    public void onClosed() {
        try {
            if (getParent() != null) {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.removeView((View) getParent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One-shot check: the first call returns false and sets the flag, and every later call returns
     * true.
     */
    public boolean hasAnim() {
        boolean result = hasAnim;
        if (!hasAnim) {
            hasAnim = true;
        }
        return result;
    }

    public View getRootBackground() {
        return rootBackground;
    }

    /**
     * Builds pages from messages: content type 3 gives an image page, type 10 a video page, and
     * any other type an empty view.
     */
    private class PhotoPreviewAdapter extends PagerAdapter {

        /**
         * Pool of image pages given back by destroyItem; the last one added is reused first.
         */
        private List<ChatPhotoVisitorView> mImageScaleCache = new ArrayList<>();
        private List<CTNMessage> previewBean;

        private PhotoTapListener photoTapListener;

        PhotoPreviewAdapter(List<CTNMessage> previewBean) {
            this.previewBean = previewBean;
        }

        void setPhotoTapListener(PhotoTapListener listener) {
            this.photoTapListener = listener;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return previewBean != null ? previewBean.size() : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            View view = (View) object;
            // The page tagged with startIndex is reported as POSITION_NONE, so
            // notifyDataSetChanged rebuilds it, while all other pages stay in place; the cast
            // relies on every page carrying an Integer tag.
            return (startIndex == (Integer) view.getTag()) ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            return customInstantiateItem(container, position);
        }

        private View customInstantiateItem(ViewGroup container, final int position) {
            View contentView = null;
            // content type 3: image
            if (previewBean.get(position).getContentType() == 3) {
                // A reused page keeps the startIndex and viewer link it was created with.
                if (mImageScaleCache.size() > 0) {
                    contentView = mImageScaleCache.remove(mImageScaleCache.size() - 1);
                } else {
                    contentView = new ChatPhotoVisitorView(getContext(), startIndex);
                    ((ChatPhotoVisitorView) contentView).setChatPhotoPreviewViewer(ChatPhotoPreviewViewer.this);
                }
                contentView.setTag(position);
                ((ChatPhotoVisitorView) contentView).setAnchor(mAnchors.get(previewBean.get(position).getMsgId()));
                ((ChatPhotoVisitorView) contentView).setImageBean(previewBean.get(position), position, photoTapListener);
            } else if (previewBean.get(position).getContentType() == 10){
                // content type 10: video
                playView = new ChatVideoPlayView(getContext());
                contentView = playView;
                // Assumes a type-10 message carries a VideoBody.
                final String localPath = ((CommonBody.VideoBody) previewBean.get(position).getMsgBody()).getVideoLocalPath();
                playView.setTag(position);
                playView.setPicViewInfo(0, 0, 0, 0);
                playView.setPrepareVideoPath(localPath);
                playView.setOnVideoPlayListener(new ChatVideoPlayView.onVideoPlayCallBackListener() {
                    @Override
                    public void onBack() {
                        if (photoTapListener != null) {
                            photoTapListener.onVideoBackPress();
                        }
                    }

                    @Override
                    public void onMorePress() {
                        if (photoTapListener != null) {
                            // The "more" action always reports the MIME type video/mp4 for the
                            // local file.
                            photoTapListener.onVideoMorePress(localPath, "video/mp4");
                        }
                    }
                });
            }
            // Gives unsupported types an empty placeholder, so the pager still has a page at every
            // position.
            if (contentView == null) {
                contentView = new View(container.getContext());
            }
            // This tag is what findViewWithTag(currentPosition) and getItemPosition read.
            contentView.setTag(position);
            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
            // Only image pages are pooled; video pages are dropped when removed.
            if (view instanceof ChatPhotoVisitorView) {
                mImageScaleCache.add((ChatPhotoVisitorView) view);
            }
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is its own key object, as returned by instantiateItem.
            return view == object;
        }
    }
}
