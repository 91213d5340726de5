/*
 * Inflates item_line_view, a separator made of a background root and one line child. It colours
 * both from the skin keys list_background_color and separator_color. The Builder inflates it
 * against a given parent without attaching it, so the layout root's params are kept. Its setters
 * recolour the line or background, or change one margin of the line's params at a time.
 * refreshSkin can be called again to reapply the skin colours, and this overwrites colours set
 * earlier by setLineColor or setLineBackground.
 */
package com.calsatec.chat.itemholder.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;

public class ItemLine implements IBaseItemView {

    private View mView;
    /**
     * view is the inflated root and lineView its single line child; createView returns view, so
     * mView ends up as the same object.
     */
    private View view;
    private View lineView;
    private ItemLine(Context context, ViewGroup root) {
        mView = createView(context, root);
    }


    private View createView(Context context, ViewGroup root) {
        // Passing root with attachToRoot false lets the parent build matching LayoutParams from
        // the XML without adding the view to it.
        view = LayoutInflater.from(context).inflate(R.layout.item_line_view, root, false);
        lineView = view.findViewById(R.id.item_line_single);
        // Must run after both view and lineView are assigned, because it colours both.
        refreshSkin();
        return view;
    }

    private void refreshSkin() {
        IMSkinUtils.setViewBgColor(view, "list_background_color");
        IMSkinUtils.setViewBgColor(lineView, "separator_color");
    }

    @Override
    public View getView() {
        return mView;
    }

    public static class Builder {

        private ItemLine view;

        public Builder(Context context, ViewGroup root) {
            view = new ItemLine(context, root);
        }

        public Builder setLineColor(int color) {
            view.mView.findViewById(R.id.item_line_single).setBackgroundColor(color);
            return this;
        }

        public Builder setLineBackground(int color) {
            view.mView.setBackgroundColor(color);
            return this;
        }

        public Builder setMarginLeft(int makinLeft) {
            // Each margin setter reads the line's current params and changes one edge only. So
            // setMarginLeft(16) followed by setMarginRight(8) leaves left 16 and right 8. The cast
            // requires any existing params to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.mView.findViewById(R.id.item_line_single).getLayoutParams();
            if (params == null) {
                // Fallback when the line has no params yet: full width and 0.3 dp tall, converted
                // to pixels by ScreenUtil.
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(0.3f));
            }
            params.leftMargin=makinLeft;
            // Setting the params again asks the line to lay out with the new margin.
            view.mView.findViewById(R.id.item_line_single).setLayoutParams(params);
            return this;
        }

        /**
         * Reapplies both skin colours, replacing any colours the line or background setters
         * applied.
         */
        public Builder refreshSkin(){
            view.refreshSkin();
            return this;
        }

        public Builder setMarginRight(int makinRight) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.mView.findViewById(R.id.item_line_single).getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(0.3f));
            }
            params.rightMargin=makinRight;
            view.mView.findViewById(R.id.item_line_single).setLayoutParams(params);
            return this;
        }

        public Builder setMarginBottom(int bottomM) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.mView.findViewById(R.id.item_line_single).getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(0.3f));
            }
            params.bottomMargin = bottomM;
            view.mView.findViewById(R.id.item_line_single).setLayoutParams(params);
            return this;
        }

        public Builder setMarginTop(int topM) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.mView.findViewById(R.id.item_line_single).getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(0.3f));
            }
            params.topMargin = topM;
            view.mView.findViewById(R.id.item_line_single).setLayoutParams(params);
            return this;
        }

        public View build() {
            return view.getView();
        }
    }
}
