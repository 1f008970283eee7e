/*
 * Checks the map screen two ways. From the free experience detail, the location row must place a
 * marker at the experience's exact coordinates. Started directly with an empty latitude, the
 * screen must refuse with a toast and finish.
 */
package com.ixtador.exper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixtador.R;
import com.ixtador.activity.MainActivity;
import com.ixtador.activity.common.MapDetailActivity;
import com.ixtador.activity.detail.FreeExprienceDetailActivity;

import org.junit.Test;

/** Where a free experience is, on the map from its detail. */
public class MapTest extends ExperBase
{
	@Test
	public void theLocationRowShowsTheExperienceOnTheMap()
	{
		MainActivity main = tabs();
		tapRow(listOf(main, R.id.best_listview), 3);
		FreeExprienceDetailActivity detail = host.waitFor(FreeExprienceDetailActivity.class, 5000);
		// Waiting for the full location line makes sure the detail, and so its coordinates, has
		// loaded before the map opens.
		until(() -> shows(detail, "体验地点：大理  云南省大理市喜洲镇"), 10000);
		detail.findViewById(R.id.detail_go_map_layout).performClick();
		MapDetailActivity map = host.waitFor(MapDetailActivity.class, 5000);
		// The first overlay is cast to Marker, so any other kind of overlay added before it would
		// make the cast fail.
		Marker marker = (Marker) ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		// A delta of 1e-9 demands the stored values exactly, not a nearby point.
		assertEquals(25.60, marker.getPosition().latitude, 1e-9);
		assertEquals(100.23, marker.getPosition().longitude, 1e-9);
	}

	@Test
	public void aMissingCoordinateClosesTheMap()
	{
		// The longitude is valid and only the latitude is empty, which shows that one missing
		// coordinate is enough for the screen to refuse.
		Intent extras = new Intent().putExtra("latitude", "").putExtra("longitude", "100.23").putExtra("name", "喜洲");
		Intent intent = new Intent(host.app(), MapDetailActivity.class).putExtras(extras);
		MapDetailActivity map = (MapDetailActivity) host.start(intent, -1);
		assertEquals("坐标为空", toast());
		assertTrue(map.isFinishing());
	}
}
