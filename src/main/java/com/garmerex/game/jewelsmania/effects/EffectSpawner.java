package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.assets.SoundPlayer;
import com.garmerex.game.jewelsmania.screen.BoardStage;

class EffectSpawner {
	/**
	 * The actor comes from a pool and frees itself after its animation.
	 */
	private static void spawnAt(float x, float y, boolean horizontal) {
		LightningActor actor = Pools.obtain(LightningActor.class);
		actor.setup(x, y, horizontal);
		BoardStage.current().addToLayer(actor, 1);
	}

	public static void spawnAtCell(int i, int j, boolean horizontal) {
		spawnAt(BoardCoords.centerX(i), BoardCoords.centerY(j), horizontal);
	}

	public static void spawnForGem(Gem gem) {
		// Only bonus type ROW_LIGHTNING passes true, which draws the beam turned 90° both ways. Other types
		// draw it up and down.
		spawnAt(gem.getCenterX(), gem.getCenterY(), gem.getType() == Gem.ROW_LIGHTNING);
		RowSweepAction.sweepGem(gem);
		SoundPlayer.playSound(53);
	}
}
