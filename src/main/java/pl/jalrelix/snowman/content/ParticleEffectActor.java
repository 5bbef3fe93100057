package pl.jalrelix.snowman.content;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Puts a shared ParticleEffect on the stage: the effect moves on with the stage's act and is drawn
 * in the actor's place in the draw order, at the position the effect itself holds.
 */
public class ParticleEffectActor extends Actor {

	private ParticleEffect effect;

	public ParticleEffectActor(ParticleEffect effect) {
		this.effect = effect;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The effect advances only while this actor is acted on, that is, while it is on an acting
		// stage.
		effect.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The actor's position, colour and parentAlpha do not affect the effect.
		effect.draw(batch);
	}
}
