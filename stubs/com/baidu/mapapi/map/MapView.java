// Stand-in for the Baidu Map SDK's MapView: a placeholder with no map tiles. It fills a solid
// background, draws the overlays' items as dots around the centre at the zoom's scale, places
// child views at their GeoPoint and passes a tap near an item to its overlay.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	float zoom = 12;
	GeoPoint center;
	private MapController controller = new MapController(this);
	private List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Empty, as are onPause and destroy, because there is no map engine to resume, pause or free;
	 * the SDK's MapView needs these calls.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
	}

	/** Screen position of a point: web-mercator pixel scale at the zoom, the centre in the middle. */
	Point toPixels(GeoPoint p) {
		double scale = 256 * Math.pow(2, zoom) / 360e6;
		int cLat = center == null ? 0 : center.getLatitudeE6();
		int cLng = center == null ? 0 : center.getLongitudeE6();
		int x = getWidth() / 2 + (int) ((p.getLongitudeE6() - cLng) * scale);
		int y = getHeight() / 2 - (int) ((p.getLatitudeE6() - cLat) * scale);
		return new Point(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xD8));
		for (Overlay o : overlays) {
			o.draw(canvas, this);
		}
	}

	/**
	 * Consumes every touch but has no dragging or pinch zoom, unlike the SDK. Only ACTION_UP is
	 * acted on: it goes to the overlays in list order, and the first that returns true stops the
	 * rest.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (Overlay o : overlays) {
				if (o.tap(event.getX(), event.getY(), this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point p = lp.point == null ? new Point(getWidth() / 2, getHeight() / 2) : toPixels(lp.point);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		}
	}

	/** Places a child with its bottom centre on a GeoPoint (the only alignment the app uses). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;
		GeoPoint point;

		/**
		 * The alignment argument is ignored, so every child sits bottom-centre on its point (or at
		 * the view's centre without a point), unlike the SDK, which applies the alignment given.
		 */
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
		}
	}
}
