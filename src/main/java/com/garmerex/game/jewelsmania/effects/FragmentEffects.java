package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.effects2.DebrisEffect;

public class FragmentEffects {

	public static void spawnFragments(Gem gem) {
		// Kind 7 gems (hyper and objects) use the hyper set with 8 pieces. Others use their
		// colour's set with 5.
		if (gem.getKind() != 7) {
			spawnFragmentsFrom(gem, FragmentRegions.getFragments(gem.getKind()), 5);
		} else {
			spawnFragmentsFrom(gem, FragmentRegions.getHyperFragments(), 8);
		}
	}

	public static void spawnFragmentsFrom(Gem gem, Array<? extends TextureRegion> array, int amount) {
		while (--amount >= 0) {
			// Each piece lands 12 to 48 from the gem's x and y. An amount of zero or less spawns
			// none.
			DebrisEffect.spawn(array.random(), gem.getX() + MathUtils.random(12f, 48f), gem.getY()
					+ MathUtils.random(12f, 48f));
		}
	}
}
