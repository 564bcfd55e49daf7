package com.garmerex.game.jewelsmania.board;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.garmerex.game.jewelsmania.state.LevelState;

@RunWith(RobolectricTestRunner.class)
public class WinProbeTest {
	@Test
	public void probe() {
		BoardPlay p = new BoardPlay(6, null);
		LevelState.goalScore = 100;
		LevelState.movesLeft = 1;
		p.paint(0, 0, 4, 1, 0, 4, 3, 0, 4);
		p.swap(2, 0, 3, 0);
		for (int i = 0; i < 2000; i++) {
			if (i % 20 == 0) System.out.println("frame " + i + " screen=" + p.host.screen() + " stage=" + ((com.garmerex.game.jewelsmania.screen2.StageScreen) p.host.screen()).currentStage().getClass().getSimpleName() + " paused=" + LevelState.paused);
			p.host.frames(1);
		}
	}
}
