/*
 * Previews and changes the app-wide font level with a slider. Each index the slider reports
 * becomes the level passed to FontConvertUtil.initConvert, and the sample bubbles and icons are
 * then resized from converted base sizes. oriSize holds the level found on entry and curSize the
 * last level chosen. On back, a differing level reopens the chat session through
 * TemailModuleRouter before the screen finishes.
 */
package com.syvero.tsetting.view;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.base.FontSizeSlider;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tsetting.router.TemailModuleRouter;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class FontSizeActivity extends BaseStyleTitleActivity {

    /**
     * Base sizes in dp before conversion by the chosen level: 16 for bubble text, 40 for both the
     * width and the height of each icon.
     */
    private static final int DEFAULT_FONT_SIZE = 16;
    private static final int DEFAULT_IMAGE_SIZE = 40;

    private TextView text0;
    private TextView text1;
    private TextView text2;

    private ImageView icon0;
    private ImageView icon1;

    private FontSizeSlider slider;

    /**
     * Compared as strings in onBackPressed. curSize changes only in changeViewSize, so the back
     * check depends on the slider listener having fired.
     */
    private String oriSize = "0";//初始值
    private String curSize = "0";//当前修改值

    @Override
    public void onCreateHeader(NavigationBar container) {
        container.init(new NavigationBuilder()
                .setTitle(getString(R.string.tsetting_font_size_title))
                .setType(1)
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        FontSizeActivity.this.onBackPressed();
                    }

                }));
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_font_size, null);
        text0 = view.findViewById(R.id.tv_font_setting_no0);
        text1 = view.findViewById(R.id.tv_font_setting_no1);
        text2 = view.findViewById(R.id.tv_font_setting_no2);

        icon0 = view.findViewById(R.id.iv_font_setting_no1);
        icon1 = view.findViewById(R.id.iv_font_setting_no2);

        slider = view.findViewById(R.id.slider_font_setting);
        slider.setRange(6);
        slider.setLineColor(getResources().getColor(R.color.c36));
        // Each reported index applies the new level immediately, so the preview follows the
        // slider.
        slider.setOnIndexChangeListener(new FontSizeSlider.OnIndexChangeListener() {
            @Override
            public void onChang(int index) {
                changeViewSize(index);
            }
        });

        TextView tvLevelStandard =  ((TextView) view.findViewById(R.id.tv_font_level_standard));
        tvLevelStandard.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        TextView tvLevelLargest =  ((TextView) view.findViewById(R.id.tv_font_level_largest));
        tvLevelLargest.setTextColor(ThemeConfigUtil.getColor("text_main_color"));

        text0.setTextColor(ThemeConfigUtil.getColor("msg_text_owner_color"));
        text1.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
        text2.setTextColor(ThemeConfigUtil.getColor("text_main_color"));

        // Each bubble's background is cast to GradientDrawable, so the layout must give these
        // views shape backgrounds. The first bubble takes the owner colours and the other two take
        // the main colours.
        GradientDrawable drawable = (GradientDrawable) text0.getBackground();
        drawable.setColor(ThemeConfigUtil.getColor("msg_bg_owner_color"));
        drawable = (GradientDrawable) text1.getBackground();
        drawable.setColor(ThemeConfigUtil.getColor("msg_bg_main_color"));
        drawable = (GradientDrawable) text2.getBackground();
        drawable.setColor(ThemeConfigUtil.getColor("msg_bg_main_color"));
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Reads the level in force from FontConvertUtil's static field before the slider moves, so
        // oriSize captures the state on entry.
        int size = FontConvertUtil.mLevel;
        oriSize = String.valueOf(FontConvertUtil.mLevel);

        // Needs slider to be bound already, which onCreateContentView does.
        slider.setIndex(size);

    }

    private void changeViewSize(int index) {
        curSize = String.valueOf(index);
        // Re-initialises the converter with the chosen level so the getRealFloatValue calls below
        // use it; the change takes effect here, not only on leaving.
        FontConvertUtil.initConvert(getApplicationContext(), curSize);

        // The converted value is truncated to int, e.g. a converted 17.6 dp becomes 17 dp.
        int textSize = (int) (FontConvertUtil.getRealFloatValue("DX2", DEFAULT_FONT_SIZE));

        text0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        RelativeLayout.LayoutParams relativeParams0 = (RelativeLayout.LayoutParams) (icon0.getLayoutParams());
        // Width and height both come from the same converted 40 dp turned into pixels, so each
        // icon stays square. The cast requires the icons' parent to be a RelativeLayout.
        relativeParams0.width = ScreenUtil.dp2px(FontConvertUtil.getRealFloatValue("DX2", DEFAULT_IMAGE_SIZE));
        relativeParams0.height = ScreenUtil.dp2px(FontConvertUtil.getRealFloatValue("DX2", DEFAULT_IMAGE_SIZE));
        RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) (icon1.getLayoutParams());
        relativeParams1.width = ScreenUtil.dp2px(FontConvertUtil.getRealFloatValue("DX2", DEFAULT_IMAGE_SIZE));
        relativeParams1.height = ScreenUtil.dp2px(FontConvertUtil.getRealFloatValue("DX2", DEFAULT_IMAGE_SIZE));

        // Setting the params again requests a layout pass so the new sizes show.
        icon0.setLayoutParams(relativeParams0);
        icon1.setLayoutParams(relativeParams1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed. Only a changed level reopens the session; entering at
        // "2" and sliding back to "2" opens nothing. finish() is called in either case.
        if (!TextUtils.equals(curSize, oriSize)) {
            new TemailModuleRouter().openSession(this);
        }
        finish();
    }
}
