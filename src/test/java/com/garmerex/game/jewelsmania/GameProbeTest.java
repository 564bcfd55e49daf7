package com.garmerex.game.jewelsmania;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.GameHost;

@RunWith(RobolectricTestRunner.class)
public class GameProbeTest {
	@Test
	public void probe() {
		GameHost h = GameHost.start();
		h.frames(2);
		h.tap(240, 310);
		System.out.println("screen " + h.screen());
		h.frames(2);
		h.tap(220, 650);
		System.out.println("screen " + h.screen());
		h.frames(30);
		com.badlogic.gdx.graphics.g2d.TextureRegion r = com.garmerex.game.jewelsmania.assets.Assets.getMainAtlas().findRegion("level_item_locked");
		System.out.println("item " + r.getRegionWidth() + "x" + r.getRegionHeight());
		int w = r.getRegionWidth(), hh = r.getRegionHeight();
		int startX = (480 - w * 3 - 80) / 2, startY = (800 - hh * 4 - 60) / 2 - 30;
		h.tap(startX + w / 2, 800 - hh - startY + hh / 2);
		h.frames(10);
		System.out.println("screen " + h.screen());
		System.out.println(h.describe());
		h.seconds(5);
		System.out.println(h.describe());
		System.out.println("stage " + com.garmerex.game.jewelsmania.JewelsGame.instance.getShopScreen().currentStage());
	}
}
