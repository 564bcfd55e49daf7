/*
 * Builds the level-mode HUD in its constructor and keeps each piece as a private field: a
 * level-banded background, score bar, score, level number, pause button, two borders, and goal and
 * limit widgets. Children are added in drawing order, so the borders and widgets draw over the
 * background. The glow colour comes from the limit widget, and refresh updates only the score.
 */
package com.garmerex.game.jewelsmania.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.garmerex.game.jewelsmania.JewelsGame;
import com.garmerex.game.jewelsmania.assets.Assets;
import com.garmerex.game.jewelsmania.assets.Background;
import com.garmerex.game.jewelsmania.hud.GoalWidget;
import com.garmerex.game.jewelsmania.hud.LevelWidget;
import com.garmerex.game.jewelsmania.hud.LimitWidget;
import com.garmerex.game.jewelsmania.hud.ScoreWidget;
import com.garmerex.game.jewelsmania.hud.TopBarWidget;
import com.garmerex.game.jewelsmania.screen.widget.TextureButton;
import com.garmerex.game.jewelsmania.screen.widget.TextureImage;

/**
 * HUD for level mode, laid out in 480x800 stage coordinates. Only BoardStage creates it, and it
 * removes it outside level mode.
 */
class TopPanel extends HudPanel {
  private TextureImage background;

  public TopPanel() {
    // The region is picked by the level's band. The strip spans x -5 to 484 and y 635 to 805, a
    // few units past the stage edges.
    background = new TextureImage(Assets.getGameAtlasForFx().findRegion("topbg",
        Background.getLevelBand(JewelsGame.progress.getLevel())));
    background.setSize(489, 170);
    background.setPosition(-5, 635);
    addActor(background);

    scoreBar = new TopBarWidget();
    scoreBar.setPosition(22, 646);
    addActor(scoreBar);

    scoreWidget = new ScoreWidget();
    scoreWidget.setPosition(170, 760);
    addActor(scoreWidget);

    levelWidget = new LevelWidget();
    // At y 125 this sits below the bottom border at 148, outside the top strip.
    levelWidget.setPosition(10, 125);
    addActor(levelWidget);

    TextureAtlas av = Assets.getGameAtlasForFx();
    // Id 0 makes BoardStage.handleButton treat a press as pause.
    pauseButton = new TextureButton(0);
    pauseButton.setTexturesFromAtlas(av, "arcade_pause");
    pauseButton.setBounds(418, 655, 62, 62);
    pauseButton.setTouchPadding(14);
    addActor(pauseButton);

    topBorder = new TextureImage(av.findRegion("border"));
    topBorder.setPosition(0, 630);
    addActor(topBorder);

    bottomBorder = new TextureImage(av.findRegion("border"));
    bottomBorder.setPosition(0, 148);
    addActor(bottomBorder);

    // Goal and limit widgets get no position here, unlike the other children.
    goalWidget = new GoalWidget();
    addActor(goalWidget);

    limitWidget = new LimitWidget();
    addActor(limitWidget);
  }

  @Override
  public Color getGlowColor() {
    return limitWidget.currentColor();
  }

  @Override
  public void refresh() {
    scoreWidget.refresh();
  }

  /**
   * Re-picks the band region for the current level, so a level change updates the strip without
   * rebuilding the panel.
   */
  public void refreshBackground() {
    if (background != null) {
      background.setRegion(Assets.getGameAtlasForFx().findRegion("topbg",
          Background.getLevelBand(JewelsGame.progress.getLevel())));
    }
  }

  private TextureButton pauseButton;

  private LevelWidget levelWidget;
  private TopBarWidget scoreBar;
  private ScoreWidget scoreWidget;

  private GoalWidget goalWidget;
  private LimitWidget limitWidget;
  private TextureImage topBorder, bottomBorder;
}
