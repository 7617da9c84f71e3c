// Stand-in for the Baidu Map SDK's ItemizedOverlay (marked places): the placeholder map draws
// each item as a dot and calls onTap for a tap near one.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private static final float RADIUS = 12;
	private List<Item> items = new ArrayList<Item>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The marker and mapView are ignored and every dot is the same fixed red, unlike the SDK,
	 * which draws the marker drawable at each item.
	 */
	public ItemizedOverlay(Drawable marker, MapView mapView) {
		paint.setColor(Color.RED);
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return true;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (Item item : items) {
			Point p = mapView.toPixels(item.getPoint());
			canvas.drawCircle(p.x, p.y, RADIUS, paint);
		}
	}

	@Override
	boolean tap(float x, float y, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			Point p = mapView.toPixels(items.get(i).getPoint());
			if (Math.abs(p.x - x) <= 3 * RADIUS && Math.abs(p.y - y) <= 3 * RADIUS) {
				return onTap(i);
			}
		}
		return false;
	}
}
