package com.garmerex.game.jewelsmania.board;

import com.garmerex.game.jewelsmania.effects.FragmentEffects;
import com.garmerex.game.jewelsmania.score.ScoreCounter;
import com.garmerex.game.jewelsmania.actions.OnceAction;

public class HideAndMarkAction extends OnceAction {

    private int markIndex;

    @Override
    public void perform() {
        // Fragments are spawned from the gem before it is hidden.
        Gem gem = (Gem) actor;
        FragmentEffects.spawnFragments(gem);
        gem.setVisible(false);
        // A mark index of -1 hides the gem without recording a score.
        if (markIndex != -1) {
            ScoreCounter.recordGemScore(gem, markIndex);
        }
    }

    public void setMarkIndex(int markIndex) {
        this.markIndex = markIndex;
    }
}
