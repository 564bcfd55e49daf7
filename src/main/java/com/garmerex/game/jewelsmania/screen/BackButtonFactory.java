/*
 * Builds back buttons from the main atlas "btn_back" region with a fixed 93x93 size, origin (55,
 * 30) and touch padding of 20. createBackButtonAt reuses that setup and only adds a position.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.screen.widget.TextureButton;

public class BackButtonFactory {
  public static TextureButton createBackButton(int id) {
    TextureButton tb = new TextureButton(id);
    TextureAtlas av = Assets.getMainAtlas();
    tb.setTexturesFromAtlas(av, "btn_back");
    float t = 93.0f;
    tb.setSize(t, t);
    tb.setOrigin(55, 30);
    tb.setTouchPadding(20);
    return tb;
  }

  public static TextureButton createBackButtonAt(int id, int x, int y) {
    TextureButton b = createBackButton(id);
    b.setPosition(x, y);
    return b;
  }
}
