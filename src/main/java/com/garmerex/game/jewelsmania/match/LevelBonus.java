/*
 * A per-level bonus that grows quadratically: level 1 gives 4000, level 3 gives 2·3·1000 + 4000 =
 * 10000.
 */
package com.garmerex.game.jewelsmania.match;

public class LevelBonus
{

	public static int bonusFor( int level )
	{
		return ( level - 1 ) * level * 1000 + 4000;
	}

}
