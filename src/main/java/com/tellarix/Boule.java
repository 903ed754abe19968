/*
 * An obstacle disc is launched from the orbit centre and grows to full size while it flies
 * outward, its speed rising by 5% each frame. Each `render` first tests overlap with the ball's
 * `circle`; on a hit it marks the ball lost and records the killer's colour and position. On its
 * first `render` it sets its heading and takes its colour from `degrade`, which advances the
 * ball's fading colour by one step per spawned `Boule`. `fini` tells the owner to drop it.
 */
package com.tellarix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

public class Boule {

	float red;
	float blue;
	float green;
	float acc=1.05f;
	boolean perdu=false;
	boolean grossit=false;
	boolean letsgo=true;
	boolean fini=false;
	/**
	 * Number of steps a fade takes to go from the current colour to the target.
	 */
	float tpscoul=20;
	float w=Gdx.graphics.getWidth(), h=Gdx.graphics.getHeight();
	Vector2 center,pos,vit;
	float raybase,ray;
	Circle circle;
	 
	public Boule(float pox, float poy, float ray){
		center=new Vector2(pox,poy);
		// `pos` at first shares the `center` object; the first `render` replaces it with a copy,
		// so moving doesn't shift `center`.
		pos=center;
		vit=new Vector2();
		raybase=ray;
		this.ray=0;
		// The parameter `ray` shadows the field here; `render` resets the circle to the field
		// radius, which is 0 at first, before the first test.
		circle = new Circle(pos,ray);
	}
	
	public void render(Ball ball){
		circle.set(pos,ray);
		// The test uses the position and radius from before this frame's move. `poskiller` is the
		// same object as `pos`, so the move later in this call shifts it too.
		if((Intersector.overlaps(circle,ball.circle))&&(!ball.perdu)){ball.perdu=true;ball.rkiller=red;ball.gkiller=green;ball.bkiller=blue;ball.poskiller=pos;fini=true;}
		if (letsgo){
			pos=center.cpy();
			// Start speed is `w`/4000 per frame, e.g. 0.25 for w=1000; after 60 frames at ×1.05 it
			// is about 4.7.
			vit.x=w/4000;
			vit.y=0;
			vit.rotate((float) (Math.random()*360));
			ray=0;
			grossit=true;
			degrade(ball);
			letsgo=false;
		}
		ball.shape.begin(ShapeType.Filled);
		ball.shape.setColor(red*ball.filtre,green*ball.filtre,blue*ball.filtre, 1);
		ball.shape.circle(pos.x, pos.y, ray,100);
		ball.shape.end();
		pos.add(vit);
		vit.x*=acc;
		vit.y*=acc;
		if (grossit){
			// Each frame closes 1/30 of the gap to `raybase`.
			ray+=(raybase-ray)/30;
			if(ray>=raybase){grossit=false;ray=raybase;}
		}
		// Finished once the disc is wholly off-screen by its radius.
		if((pos.x>w+ray)||(pos.x<-ray)||(pos.y>h+ray)||(pos.y<-ray))fini=true;
	}
	
	public void degrade(Ball ball){
		// A component outside [0,1] means the previous target was passed. A new target is picked,
		// values are clamped, and steps are set so the fade takes `tpscoul` steps; e.g. `ract`=1
		// with `rpro`=0 gives `pasr`=-0.05.
		if ((ball.ract<0)||(ball.ract>1)||(ball.gact<0)||(ball.gact>1)||(ball.bact<0)||(ball.bact>1)){
			ball.procoul(0);
				if (ball.ract>1)ball.ract=1;
				if (ball.ract<0)ball.ract=0;
				if (ball.gact>1)ball.gact=1;
				if (ball.gact<0)ball.gact=0;
				if (ball.bact>1)ball.bact=1;
				if (ball.bact<0)ball.bact=0;
				ball.pasr=(ball.rpro-ball.ract)/tpscoul;
			 	ball.pasg=(ball.gpro-ball.gact)/tpscoul;
			 	ball.pasb=(ball.bpro-ball.bact)/tpscoul;
		}
		ball.ract+=ball.pasr;
		ball.gact+=ball.pasg;
		ball.bact+=ball.pasb;
		// Each disc gets the shared colour jittered by ±0.2 per component.
		red=(float) (ball.ract-0.2 + Math.random()*0.4f);
		green=(float) (ball.gact-0.2 + Math.random()*0.4f);
		blue=(float) (ball.bact-0.2 + Math.random()*0.4f);

	}
	
}
