/*
 * One-shot action that breaks its Gem into fragments, hides it and records its score with the
 * extra points set beforehand.
 */
package com.garmerex.game.jewelsmania.board;

import com.garmerex.game.jewelsmania.effects.FragmentEffects;
import com.garmerex.game.jewelsmania.score.ScoreCounter;
import com.garmerex.game.jewelsmania.actions.OnceAction;

public class HideAndMarkAction extends OnceAction {

    private int extraPoints;

    @Override
    public void perform() {
        // The cast needs the action to be attached to a Gem.
        Gem gem = (Gem) actor;
        FragmentEffects.spawnFragments(gem);
        gem.setVisible(false);
        // Extra points of -1 hide the gem without recording a score.
        if (extraPoints != -1) {
            ScoreCounter.recordGemScore(gem, extraPoints);
        }
    }

    public void setExtraPoints(int extraPoints) {
        this.extraPoints = extraPoints;
    }
}
