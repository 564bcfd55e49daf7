package com.garmerex.game.jewelsmania.match;

import com.garmerex.game.jewelsmania.board.Gem;
import com.garmerex.game.jewelsmania.physics.Kinematics;
import com.garmerex.game.jewelsmania.util.LinkedNode;

/**
 * Represents a {@link Gem} falling as a result of other {@link Gem}s around it
 * being removed. {@link FallingNode}s are linked into a singly-linked list and
 * each "knows" which other {@link FallingNode} is supporting it.
 */
public class FallingNode extends LinkedNode {

	/**
	 * Gravity applied to falling Gems (in px/sec^2).
	 */
	static final float FALL_ACCELERATION = -1920f;

	/**
	 * Extra pause in seconds that each resting gem adds on top of the rest time of the one below.
	 */
	private static final float BOUNCE_REST = 0.050f;

	/**
	 * The reference to the Gem we represent;
	 */
	public Gem jewel;

	/**
	 * Current falling velocity.
	 */
	float velocity;

	/**
	 * Time left to rest on the node below.
	 */
	private float restTime;

	/**
	 * Returns the time left for free motion after any rest on the node below; restTime carries
	 * over between frames.
	 */
	private float fall(float elapsedTime) {
		// Only resting or rising nodes settle on the node below
		if (velocity < 0) {
			restTime = 0;
			return elapsedTime;
		}

		float targetVelocity = Kinematics.valueAfter(velocity, FALL_ACCELERATION, elapsedTime);
		if (targetVelocity > 0) {
			// Still rising after this step
			restTime = 0;
			return elapsedTime;
		}

		FallingNode other = previous();

		// Bail unless there is another node, and it's not moving upwards
		if (other == null || other.velocity > 0) {
			restTime = 0;
			return elapsedTime;
		}

		float targetPosition = jewel.getY()
				+ Kinematics.displacement(velocity, FALL_ACCELERATION, elapsedTime);

		// Do we reach the node below during this step?
		if (targetVelocity <= other.velocity && targetPosition <= other.jewel.getTop()) {

			// A resting neighbour stacks its rest time. A falling one shortens the pause by how
			// long it has fallen, never below zero: velocity -48 gives 0.05 - 0.025 = 0.025 s.
			if (other.velocity == 0)
				restTime = other.restTime + BOUNCE_REST;
			else
				restTime = Math.max(0, BOUNCE_REST
						- Kinematics.timeToReach(0, other.velocity, FALL_ACCELERATION));

			if (velocity > 0) {
				// Time to reach zero speed: velocity 480 gives 480 / 1920 = 0.25 s and a 60 px
				// rise.
				float timeToRest = Kinematics.timeToReach(velocity, 0, FALL_ACCELERATION);
				jewel.translate(0, Kinematics.displacement(velocity, FALL_ACCELERATION,
						timeToRest));
				velocity = 0;
				elapsedTime -= timeToRest;
			}
		}

		if (restTime > 0) {
			restTime -= elapsedTime;
			if (restTime <= 0) {
				elapsedTime = -restTime;
				restTime = 0;
			} else
				elapsedTime = 0;
		}
		return elapsedTime;
	}

	/**
	 * Keeps the gem from sinking into the gem below and gives it that gem's speed. Returns whether
	 * it was moved.
	 */
	private boolean landOnBelow() {
		FallingNode other = previous();
		boolean changed = false;
		if (other != null && jewel.getY() < other.jewel.getTop()) {
			jewel.setY(other.jewel.getTop());
			velocity = other.velocity;
			changed = true;
		}
		return changed;
	}

	private void resetFall() {
		jewel.setY(jewel.getCell().getY());
		jewel.setDropping(false);
		velocity = 0;
		restTime = 0;
	}

	@Override
	public void reset() {
		jewel = null;
		velocity = 0;
		restTime = 0;
		// Clears the links so a pooled node keeps no reference into an old chain.
		setLink(null);
		setNext(null);
	}

	public FallingNode previous() {
		return (FallingNode) getLink();
	}

	public FallingNode next() {
		return (FallingNode) getNext();
	}

	/**
	 * Advances the {@link Gem} of this node by the elapsed time.
	 */
	public void update(float elapsedTime) {
		if (!jewel.isDropping()) {
			// A resting gem that overlaps the node below is carried along
			// with it
			if (landOnBelow())
				jewel.setDropping(true);
			return;
		}

		float leftTime = fall(elapsedTime);

		if (leftTime > 0) {
			jewel.translate(0, Kinematics.displacement(velocity, FALL_ACCELERATION, leftTime));
			// Update the velocity for the time that was left
			velocity = Kinematics.valueAfter(velocity, FALL_ACCELERATION, leftTime);
		}

		// Clamp after moving so the gem never ends a frame overlapping the one below.
		landOnBelow();

		// Reaching its cell's Y ends the fall and snaps the gem exactly onto the cell.
		if (jewel.getY() <= jewel.getCell().getY()) {
			resetFall();
		}
	}

}
