// Stand-in for the Baidu Map SDK's Overlay (something drawn over the map).
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {

	void draw(Canvas canvas, MapView mapView) {
	}

	boolean tap(float x, float y, MapView mapView) {
		return false;
	}
}
