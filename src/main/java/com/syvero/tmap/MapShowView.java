/*
 * Custom view that stands in for a map. It draws a square grid and, once showMap has set a
 * position, a marker with the coordinates at its centre. Its only state is the two coordinates;
 * the lifecycle hooks just redraw or do nothing.
 */
package com.syvero.tmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import java.util.Locale;

/**
 * Map of one place with its marker. Without a map SDK in the build, the place is drawn as a
 * marker in the middle of a grid with its coordinates.
 */
public class MapShowView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Double lat;
    private Double lon;

    public MapShowView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#FFEAF2E3"));
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
    }

    public void showMap(Double lat, Double lon) {
        this.lat = lat;
        this.lon = lon;
        invalidate();
    }

    public void onMapResume() {
        invalidate();
    }

    public void onMapPause() {
    }

    public void onMapDestroy() {
        // No invalidate here, so the marker stays visible until the next redraw.
        lat = null;
        lon = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Grid spacing is 40 dp: at density 2 the step is 80 px, so a 720 px wide view gets
        // vertical lines at 0, 80, ..., 640.
        float step = 40 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#FFD0DCC8"));
        paint.setStrokeWidth(2);
        for (float x = 0; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = 0; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }
        // Until showMap sets both coordinates, or after onMapDestroy clears them, only the grid is
        // drawn.
        if (lat == null || lon == null) {
            return;
        }
        paint.setColor(Color.parseColor("#FFFF3B30"));
        float r = 10 * getResources().getDisplayMetrics().density;
        // The circle is raised by its radius so its bottom touches the view centre; the label sits
        // 2r below the centre.
        canvas.drawCircle(w / 2f, h / 2f - r, r, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // Locale.US keeps a decimal point whatever the device locale, with five decimals, e.g.
        // "39.90000, 116.40000".
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f", lat, lon), w / 2f, h / 2f + 2 * r, paint);
    }
}
