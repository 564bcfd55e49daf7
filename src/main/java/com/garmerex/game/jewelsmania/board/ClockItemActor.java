/*
 * Draws whatever ItemImageActor draws, then an animated clock frame on top. stateTime starts at a
 * random 0 to 24 seconds so clocks run out of step and grows by the frame delta on each draw.
 * reset drops the animation, so init must run again before the next draw.
 */
package com.garmerex.game.jewelsmania.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class ClockItemActor extends ItemImageActor{ 
	
	private Animation animation;
	private float stateTime;
	
	public ClockItemActor(){
		this.stateTime = MathUtils.random(24f);
	}

	@Override
	public void init(){
		super.init();
		this.animation = EffectAnimations.getClockAnimation();
	}
	
	@Override
	public void draw(SpriteBatch batch){
		super.draw(batch);
		this.stateTime += Gdx.graphics.getDeltaTime();
		TextureRegion frame = this.animation.getKeyFrame(this.stateTime);
		drawRegion(batch, frame, 20f, 20f,  19f,  19f); //draw effect
	}

	@Override
	public void reset() {
		super.reset();
		this.animation = null;
		this.stateTime = MathUtils.random(24f);
	}
}
