/*
 * Plays a one-shot hit that runs from a source gem to matching gems on the board. start locks both
 * gems, holds a stage pause and a board shade, and marks the two gems removed. The first act call
 * then sends a pooled ParticleBurst from the source centre to each matching gem, timing that gem's
 * removal and activation to its burst's arrival. Once the particle group is empty, act unlocks the
 * gems and releases the pause and shade, and the action completes on the next call. start must run
 * before the action is first acted.
 */
package com.garmerex.game.jewelsmania.effects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.garmerex.game.jewelsmania.board.Board;
import com.garmerex.game.jewelsmania.board.BoardCoords;
import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.screen.BoardStage;
import com.garmerex.game.jewelsmania.actions.PlaySoundAction;

public class GemSparkAction extends Action {

	/**
	 * sourceGem is where every burst starts and is the activator handed to each hit gem.
	 * targetGem's type and kind decide which gems match.
	 */
	private Gem sourceGem, targetGem;
	/**
	 * All spawned bursts live in this group, and act treats an empty group as every burst being
	 * done.
	 */
	private Group particles = new Group();
	private boolean started, finished, spreadBonus;
	private Board board;
	private float originX, originY;
	/**
	 * Handles returned by holdPause and holdShade, given back in finish.
	 */
	private int pauseId, shadeId;

	private ParticleBurst spawnParticle(Gem gem, float extraDelay) {
		ParticleBurst result = Pools.obtain(ParticleBurst.class);
		result.setPosition(originX, originY);
		result.loadRegions();
		float targetX = gem.getCenterX();
		float targetY = gem.getCenterY();
		float dx = targetX - originX;
		float dy = targetY - originY;
		float hypot = (float) Math.sqrt(dx * dx + dy * dy);
		// paths is read with the same index, so it must be at least as long as pathLengths.
		int path = MathUtils.random(BeamEffectLauncher.pathLengths.length - 1);
		result.path = BeamEffectLauncher.paths[path];
		// Scales the randomly chosen path so it spans the full distance. For example, a distance
		// of 240 with a path length of 2 gives a radius of 120.
		result.radius = hypot / BeamEffectLauncher.pathLengths[path];
		result.angle = MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
		// Flight time grows with the square root of the distance. For example, 240 gives
		// sqrt(240)/60, about 0.26 seconds.
		result.duration = (float) (Math.sqrt(hypot) / 60);
		gem.resetAnimation();
		gem.setRemoved(true);
		// The gem is marked and held 0.3 seconds after its burst lands plus any chain delay, and
		// its cell reacts 0.2 seconds after that. Activation fires on arrival.
		gem.scheduleMark(result.duration + 0.3f + extraDelay, 20);
		gem.holdFor(result.duration + 0.3f + extraDelay);
		delayGem(gem, 0.5f + result.duration + extraDelay);
		gem.scheduleActivation(result.duration + extraDelay, sourceGem);
		return result;
	}

	private void spawnAll() {
		int bonusType = targetGem.getType();
		// A HYPERSPACE target hits every gem except other HYPERSPACE gems, whatever their colour.
		boolean allGems = bonusType == Gem.HYPERSPACE;
		originX = sourceGem.getCenterX();
		originY = sourceGem.getCenterY();
		int i, j;
		Gem gem;
		float duration = 5.0f;
		ParticleBurst particle;
		float extraDelay = 0;
		boolean delay;
		int targetColor = targetGem.getKind();
		// Rows go from j = 7 down to 0 and columns from 0 to 7, so bonus gems met later in this
		// order get longer chain delays.
		for (j = 8; --j >= 0;) {
			for (i = 0; i < 8; i++) {
				gem = board.getCell(i, j).getGem();
				// This also skips the source and target, since start locks them and marks them
				// removed.
				if (gem == null || gem.isRemoved() || gem.isLocked()) {
					continue;
				}
				boolean acceptable;
				if (allGems)
					acceptable = gem.getType() != Gem.HYPERSPACE;
				else
					acceptable = gem.getKind() == targetColor;
				if (acceptable) {
					delay = false;
					// plain gems take on the bonus kind of the target gem
					if (spreadBonus) {
						switch (bonusType) {
						case Gem.FLAME:
							if (gem.getType() == 0)
								gem.setType(Gem.FLAME);
							break;
						case Gem.ROW_LIGHTNING:
						case Gem.COLUMN_LIGHTNING:
							if (gem.getType() == 0)
								gem.setType(MathUtils.randomBoolean() ? Gem.ROW_LIGHTNING : Gem.COLUMN_LIGHTNING);
							break;
						}
					}
					// bonus gems are hit one after another
					switch (gem.getType()) {
					case Gem.FLAME:
					case Gem.ROW_LIGHTNING:
					case Gem.COLUMN_LIGHTNING:
						// Each bonus gem found adds 0.4 seconds to the shared delay, so the third
						// one waits 1.2 seconds. Plain gems get no extra delay.
						extraDelay += 0.4f;
						delay = true;
						break;
					}
					particle = spawnParticle(gem, delay ? extraDelay : 0);
					particles.addActor(particle);
					// Keeps the shortest flight time, or 5.0 if nothing matched.
					duration = Math.min(duration, particle.duration);
				}
			}
		}
		// The group is added even when empty. In that case act finishes on this same first call.
		BoardStage.current().addToLayer(particles, 2);
		if (particles.getChildren().size > 0) {
			BoardStage.current().addAction(PlaySoundAction.delayedSound(56, 0.3f + duration));
		}
	}

	private void finish() {
		particles.remove();
		sourceGem.unlock();
		targetGem.unlock();
		board.releaseShade(shadeId);
		BoardStage.current().releasePause(pauseId);
	}

	private void delayGem(Gem gem, float delayTime) {
		// The cell comes from the gem's current centre, and the mark is skipped if that point lies
		// off the board.
		int i = BoardCoords.toColumn(gem.getCenterX());
		int j = BoardCoords.toRow(gem.getCenterY());
		if (BoardCoords.inBounds(i, j)) {
			board.getCell(i, j).markReacted(delayTime);
		}
	}

	public void start(Gem sourceGem, Gem targetGem, boolean spreadBonus) {
		board = sourceGem.getBoard();
		assert board != null;
		this.sourceGem = sourceGem;
		this.targetGem = targetGem;
		this.spreadBonus = spreadBonus;
		sourceGem.lock();
		targetGem.lock();
		pauseId = BoardStage.current().holdPause();
		shadeId = board.holdShade();
		sourceGem.resetAnimation();
		// A gem that is already removed is not scheduled a second time.
		if (!sourceGem.isRemoved()) {
			sourceGem.setRemoved(true);
			sourceGem.scheduleMark(0.3f, 0);
			delayGem(sourceGem, 1.0f);
		}
		if (!targetGem.isRemoved()) {
			targetGem.resetAnimation();
			targetGem.setRemoved(true);
			targetGem.scheduleMark(0.3f, 0);
			// A HYPERSPACE target is removed where it stands instead of flying to the source.
			if (targetGem.getType() != Gem.HYPERSPACE) {
				targetGem.scheduleActivation(0.3f, sourceGem);
			}
			delayGem(targetGem, 1.0f);
		}
	}

	@Override
	public boolean act(float delta) {
		// Returns false until finish has run and true on the call after, so finish runs exactly
		// once.
		if (!finished) {
			if (!started) {
				spawnAll();
				started = true;
			}
			if (particles.getChildren().size == 0) {
				finish();
				finished = true;
			}
			return false;
		}
		return true;
	}

	@Override
	public void reset() {
		// spreadBonus and the origin are not cleared here because start and spawnAll overwrite
		// them.
		super.reset();
		board = null;
		sourceGem = null;
		targetGem = null;
		started = false;
		finished = false;
		pauseId = 0;
		shadeId = 0;
		particles.clear();
		particles.setPosition(0, 0);
	}
}
