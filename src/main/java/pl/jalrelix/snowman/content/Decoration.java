/*
 * A draggable, clickable decoration on the decorating screen, wrapping an AnimatedImage whose
 * frame action is detached at creation and replayed on click. The constructor sums frame
 * durations, sets the origin from the anchor point, and adds a touch listener that makes the piece
 * the dragged one. A second listener, added only when animsCount is non-zero, plays the animation,
 * and while the tools panel is open it makes the selected piece pulse. click and stop share the
 * isAnimating flag; holding, set on touch-down, blocks clicks. One eyes variant adds two wandering
 * pupils.
 */
package pl.jalrelix.snowman.content;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.snowman.Snowman;
import pl.jalrelix.snowman.screens.Decorating;
import pl.jalrelix.snowman.ui.AnimatedImage;

public class Decoration extends Group {
	
	public Sound sound;
	public Decorating parent;
	public AnimatedImage image;
	/**
	 * Position of the piece at the last touch-down; touchStartX/Y hold the touch point in stage
	 * coordinates.
	 */
	public float startX, startY;
	
	public float touchStartX, touchStartY;
	/**
	 * One pass through all frame durations; each rotation leg takes half of it.
	 */
	public float fDuration;
	 
	public DecorationType decorationType;
	public AnchorPoint anchorPoint;
	/**
	 * Local origin derived from anchorPoint by calculateAnchorPoint.
	 */
	public float anchorX;
	public float anchorY;
	
	public boolean justCreated = true;

	public boolean isAnimating = false;
	public boolean holding = false;
	public boolean rotateOnClick = false;
	
	public int itemIndex = 0;
	public int animsCount;
	public int category;
	public DecorationGroup group;
	
	private Image leftEye;
	private Image rightEye;
	private float leftCenterX;
	private float leftCenterY;
	private float rightCenterX;
	private float rightCenterY;
	
	private float newLeftX;
	private float newLeftY;
	private float newRightX;
	private float newRightY;
	
	public Decoration(final Snowman g, final Decorating parent, TextureAtlas atlas, String[] frames, int baseFrame, int[] sequence, float[] durations, float startX, float startY, float scale, final int animsCount, AnchorPoint anchorPoint, DecorationType decorationType, boolean rotateOnClick, Sound sound, int index, int category, DecorationGroup group) {
		
		image = new AnimatedImage(g, parent, atlas, frames, baseFrame, sequence, durations, 0, 0, scale, animsCount);
		image.anim.repeat = animsCount;
		
		this.decorationType = decorationType;
		this.anchorPoint = anchorPoint;
		this.parent = parent;
		this.rotateOnClick = rotateOnClick;
		this.sound = sound;
		this.animsCount = animsCount;
		this.itemIndex = index;
		this.category = category;
		this.group = group;
		
		// The frame action is detached, so nothing plays until a click, or until a listener hands
		// the action back after deselecting the piece.
		image.removeAction(image.anim);
		isAnimating = false;
		
		fDuration = 0;
		for(float f : durations)
			fDuration += f;
		
		// A count of 0 gets no click listener, so the piece never animates on click. A count of -1
		// gets the listener but skips click() and only takes part in tool selection.
		if(animsCount != 0) {
			addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if(animsCount != -1)
						click();
					
					// The previous selection is stopped, reset to scale 1 and given back its frame
					// action.
					if(parent.toolsButton.opened) {
						if(parent.lastDecoration != null) {
							parent.lastDecoration.clearActions();
							parent.lastDecoration.stop();
							parent.lastDecoration.setScale(1f);
							parent.lastDecoration.addAction(parent.lastDecoration.image.anim);
						}
						
						if(decorationType == DecorationType.NORMAL)
							parent.lastDecoration = Decoration.this;
							
						// If this piece is not NORMAL, the previous selection stays last and
						// starts pulsing again. The pulse goes from scale 0.75 back to 1, once a
						// second.
						if(parent.lastDecoration != null)
							parent.lastDecoration.addAction(forever(sequence(
									Actions.scaleTo(0.75f, 0.75f, 0.5f, Interpolation.exp5),
									Actions.scaleTo(1f, 1f, 0.5f, Interpolation.pow5))
									));
					}
				}
			});
		}
		
		this.touchStartX = startX;
		this.touchStartY = startY;
		this.startX = startX;
		this.startY = startY;
		
		setPosition(startX, startY);
		setSize(image.getWidth(), image.getHeight());
		addActor(image);
		
		// The origin is set at the anchor, so rotation and scale pivot there.
		calculateAnchorPoint(getWidth(), getHeight());
		setOrigin(anchorX, anchorY);
		
		initListener();
		
		// For these eyes add two pupils that keep wandering around their centers
		if(Constants.DECORATION_GROUPS[category] == DecorationGroup.EYES && index == 2) {
			leftEye = new Image(atlas.findRegion("oko"));
			rightEye = new Image(atlas.findRegion("oko"));
			
			// Each pupil is centered on (23, 22) or (101, 22) in local space by subtracting half
			// its size.
			leftCenterX = 23 - leftEye.getWidth() / 2f;
			leftCenterY = 22 - leftEye.getHeight() / 2f;
			
			rightCenterX = 101 - rightEye.getWidth() / 2f;
			rightCenterY = 22 - rightEye.getHeight() / 2f;
			
			leftEye.setOrigin(leftEye.getWidth() / 2f, leftEye.getHeight() / 2f);
			leftEye.setPosition(leftCenterX, leftCenterY);
			rightEye.setOrigin(rightEye.getWidth() / 2f, rightEye.getHeight() / 2f);
			rightEye.setPosition(rightCenterX, rightCenterY);
			
			
			addAction(Actions.forever(Actions.sequence(
					Actions.run( new Runnable() {
			           @Override
			           public void run() {
			        	  leftEye.clearActions();
			        	  rightEye.clearActions();
			        	  
			        	  // Every 0.1 s each eye gets its own random angle and moves to the point
			        	  // 15 units from its center. An angle of 90 degrees gives (centerX,
			        	  // centerY + 15). Clearing first drops an unfinished move.
			        	  double angle = Math.toRadians(g.rnd.nextInt(360));
			        	  newLeftX = (float)(leftCenterX + 15 * Math.cos(angle));
			        	  newLeftY = (float)(leftCenterY + 15 * Math.sin(angle));
			        	  
			        	  angle = Math.toRadians(g.rnd.nextInt(360));
			        	  newRightX = (float)(rightCenterX + 15 * Math.cos(angle));
			        	  newRightY = (float)(rightCenterY + 15 * Math.sin(angle));
			        	  
			        	  leftEye.addAction(Actions.moveTo(newLeftX, newLeftY, 0.1f, Interpolation.elastic));
			        	  rightEye.addAction(Actions.moveTo(newRightX, newRightY, 0.1f, Interpolation.elastic));
			           }
			        }),
					Actions.delay(.1f)
					)));
			
			addActor(leftEye);
			addActor(rightEye);
		}
	}

	public void click() {
		// Ignored while the shelf is opening or closing, while the piece is held, and always for
		// the pupil variant (leftEye set).
		if (!parent.shelfOpening && !parent.shelfClosing && !holding && leftEye == null) {
			
			// check if is already on
			if(isAnimating) {
				// A second click stops playback. Rotating pieces ease back to 0 degrees over half
				// of fDuration.
				if(!rotateOnClick)
					clearActions();
				else {
					clearActions();
					addAction(Actions.rotateTo(0, fDuration / 2f));
				}
				
				isAnimating = false;
			} else {
				// get animation duration
				float duration = image.duration;
				
				// replay the sound on every loop when repeating forever
				boolean soundRepeats = false;
				if(sound != null && animsCount == -1)
					soundRepeats = true;
				
				// The sound plays once at the start of every playback, whether or not it repeats.
				if (sound != null)
				sound.play();
				
				if (!rotateOnClick) {
					// play everything

					if (image.anim != null) {
						// reset clears the ended state, so a FrameAction that finished earlier can
						// run again.
						image.anim.reset();
						final boolean tsoundRepeats = soundRepeats;
						// The frame action runs and then clears isAnimating. In parallel, a
						// forever loop replays the sound every duration seconds while animating,
						// if soundRepeats is set. The forever branch keeps this parallel action
						// alive until it is cleared.
						addAction(Actions.parallel(sequence(image.anim, Actions.run( new Runnable() {
					           @Override
					           public void run() {
					        	   isAnimating = false;
					          }
					       })), Actions.forever(sequence(Actions.delay(duration), Actions.run( new Runnable() {
					    	           @Override
					    	           public void run() {
					    	        	   if(isAnimating && tsoundRepeats)
					    	        	   sound.play();
					    	          }
					    	       })
					    		   ))));
					}
				} else {
					if (image.anim != null) {
						image.anim.reset();
						
						// A looping piece rocks -15, +15, +15, -15 degrees forever, with each leg
						// taking half of fDuration. Each cycle ends back at its start angle.
						if(animsCount==-1)
						addAction(Actions.parallel(
								image.anim,
								forever(sequence(
										Actions.rotateBy(-15, fDuration / 2),
										Actions.rotateBy(15, fDuration / 2),
										Actions.rotateBy(15, fDuration / 2),
										Actions.rotateBy(-15, fDuration / 2)
										))
								));
						else {
							// A finite piece rocks animsCount / 2 full cycles and then clears
							// isAnimating. Integer division means a count of 3 gives 1 cycle and a
							// count of 1 gives none.
							addAction(Actions.parallel(
									image.anim,
									sequence(
											repeat(animsCount / 2, sequence(
											Actions.rotateBy(-15, fDuration / 2),
											Actions.rotateBy(15, fDuration / 2),
											Actions.rotateBy(15, fDuration / 2),
											Actions.rotateBy(-15, fDuration / 2)
											)),
											run( new Runnable() {
										           @Override
										           public void run() {
										           	   isAnimating = false;
										          }
										       })
											)
									));
						}
					}
				}
				
				// This is set after the actions are queued. Their completion runnables run later
				// while acting, so they clear it afterwards.
				isAnimating = true;
			}
		}
	}
	
	public void stop() {
		isAnimating = false;
		// For the pupil variant nothing is cleared, so the eye motion keeps running; isAnimating
		// is still reset.
		if (image.anim != null && leftEye == null) {
			clearActions();
			if(rotateOnClick)
				addAction(Actions.rotateTo(0, fDuration / 2f));
		}
	}
	
	/**
	 * Maps the anchor to a local point on the given box, with left and lower edges at 0. For
	 * example, RIGHT_UPPER on a 120 by 80 frame gives (120, 80). Each of the nine values is
	 * handled.
	 */
	public void calculateAnchorPoint(float frameWidth, float frameHeight) {
		switch(anchorPoint) {
		case CENTER:
			anchorX = frameWidth / 2;
			anchorY = frameHeight / 2;
			break;
		case LEFT_CENTER:
			anchorX = 0;
			anchorY = frameHeight / 2;
			break;
		case LEFT_LOWER:
			anchorX = 0;
			anchorY = 0;
			break;
		case LEFT_UPPER:
			anchorX = 0;
			anchorY = frameHeight;
			break;
		case LOWER_CENTER:
			anchorX = frameWidth / 2;
			anchorY = 0;
			break;
		case RIGHT_CENTER:
			anchorX = frameWidth;
			anchorY = frameHeight / 2;
			break;
		case RIGHT_LOWER:
			anchorX = frameWidth;
			anchorY = 0;
			break;
		case RIGHT_UPPER:
			anchorX = frameWidth;
			anchorY = frameHeight;
			break;
		case UPPER_CENTER:
			anchorX = frameWidth / 2;
			anchorY = frameHeight;
			break;
		default:
			break;
		}
	}
	
	private void initListener() {
		addListener(new ClickListener() {
			
		    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
			    // The piece is grabbed only when the shelf is fully open, no spray is chosen
			    // (currentSpray -1) and no cloth is on. Otherwise normal click handling goes on.
			    if (parent.shelfOpened &&  !parent.shelfOpening && !parent.shelfClosing && parent.currentSpray == -1 && !parent.cloathOn) {
			    	
			    	// init dragged decoration
			    	if(parent.lastDecoration != null) {
						parent.lastDecoration.clearActions();
						parent.lastDecoration.setScale(1f);
						parent.lastDecoration.addAction(parent.lastDecoration.image.anim);
					}
			    	
		    		parent.draggedDecoration = Decoration.this;
		    		
		    		if(decorationType == DecorationType.NORMAL)
						parent.lastDecoration = Decoration.this;
					
					// The drop effect starts at this piece's center in parent coordinates.
					parent.game.dropEffect.setPosition(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
					parent.game.dropEffect.start();
			    	
			     	Vector2 v = new Vector2(x, y);
			    	    	
			    	// The touch point is converted from local to stage coordinates and stored
			    	// together with the piece's position at this moment.
			    	v = localToStageCoordinates(v);
			    	touchStartX = v.x;
			    	touchStartY = v.y;
			    	startX = getX();
					startY = getY();
					
					parent.pick.play();
					
					holding = true;
			        // Returning true claims the touch, so later events for this pointer come to
			        // this listener.
			        return true;
			    }
			    return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	
	public void setFlipX(boolean b) {
		if(image != null) 
			image.flipX = b;
	}
	
	public void setFlipY(boolean b) {
		if(image != null)
			image.flipY = b;
	}
}
