/*
 * The player's ball moves around a fixed centre `pos`, steered by touches on the left or right
 * half of the screen. `render` reads the touches, shrinks the radius while a touch is held, then
 * runs either `tourne` (circular orbit) or `ellipse` (elliptical orbit), depending on `el`. Both
 * paths update `posreelle` and `circle`, which `Boule` and `Morceau` read afterwards. `procoul`
 * picks a target colour, and `Boule.degrade` fades the `ract`/`gact`/`bact` colour towards it. The
 * `shape` renderer is also used by `Boule` and `Morceau` for their drawing.
 */
package com.tellarix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

public class Ball {

	/**
	 * Index of the colour `procoul` chose last; it starts at 0, so the first call never picks case
	 * 0.
	 */
	int anc;
	float angle;
	boolean left0;
	boolean right0;
	boolean left1;
	boolean right1;
	Vector2 pos;
	/**
	 * On-screen centre of the ball, recomputed each frame from `pos` plus the rotated offset.
	 */
	Vector2 posreelle;
	Vector2 poskiller;
	float rayci;
	/**
	 * Offset from `pos` to the ball; it starts straight up with length `rayci` and only ever
	 * rotates.
	 */
	Vector2 raycircle;
	Circle circle;
	float rpro;
	float gpro;
	float bpro;
	float pasr;
	float pasb;
	float pasg;
	float rkiller;
	float gkiller;
	float bkiller;
	int el=0;
	float rayball;
	float raybase;
	/**
	 * Current colour components, stepped by `Boule.degrade`; they may leave [0,1] because green
	 * targets overshoot.
	 */
	float ract=1, rayellipse;
	float gact=0.5f ;
	float bact=0.5f ;
	/**
	 * Rotation in degrees per frame; it decays by 2% every frame when no touch resets it.
	 */
	float vitrot;
	float vitrotbase=2;
	boolean perdu=false;
	float red,blue,green,w;
	/**
	 * Brightness factor applied by `Boule` and `Morceau` colours.
	 */
	float filtre=1f;
	ShapeRenderer shape;


	
		public Ball(float pox,float poy, float ray,float rayc, float r, float g, float b){
			shape=new ShapeRenderer();
			pos=new Vector2(pox,poy);
			posreelle=new Vector2();
			poskiller=new Vector2();
			rayci=rayc;
			raycircle=new Vector2(0,rayci);
			rayball=ray;
			raybase=ray;
			red=r;
			blue=b;
			green=g;
			w=Gdx.graphics.getWidth();
			circle = new Circle(pos.x+raycircle.x,pos.y+raycircle.y,rayball);

		}

	
	public void render(){
		// With base 50, a held touch steps the radius 50→49→…→45, then it alternates around 90% of
		// base; on release it grows back in 1-unit steps.
		if ((Gdx.input.isTouched())&&(rayball>raybase*0.9f))rayball-=raybase/50;
		else{
			if (rayball<raybase)rayball+=raybase/50;
		}
		// A touch exactly at `w/2` counts as neither side.
		left0=(((Gdx.input.isTouched(0))&&(Gdx.input.getX(0)<w/2)));
		right0=(((Gdx.input.isTouched(0))&&(Gdx.input.getX(0)>w/2)));
		left1=(((Gdx.input.isTouched(1))&&(Gdx.input.getX(1)<w/2)));
		right1=(((Gdx.input.isTouched(1))&&(Gdx.input.getX(1)>w/2)));
		if (el==1){
			ellipse();
		}else {
			tourne();
		}
	}
	
	public void tourne (){
		raycircle.rotate(vitrot);
		vitrot*=0.98f;
		// A positive `vitrot` turns counter-clockwise, since `Vector2.rotate` works in degrees
		// counter-clockwise.
		if((left0 && !right1)||(left1&&!right0))vitrot =vitrotbase;
		// A right touch not paired with a left touch sets full speed the other way; the two tests
		// never both hold, as one pointer cannot be on both halves.
		if((!left0 && right1)||(!left1&&right0))vitrot=-vitrotbase;
		// `circle` is updated after the rotation, so collision tests this frame's position.
		posreelle.set(pos.x+raycircle.x,pos.y+raycircle.y);
		circle.set(posreelle.x, posreelle.y,rayball);
		shape.begin(ShapeType.Filled);
		shape.setColor(red,green,blue, 0);
		shape.circle(posreelle.x, posreelle.y,rayball,100);
		shape.end();
	}

	public void ellipse (){
		// Ellipse mode moves the centre to 55% of the screen height.
		pos.y=Gdx.graphics.getHeight()*0.55f;
		angle=raycircle.angle();
		// Polar conic with eccentricity 0.75: pointing up (angle 90) gives 1/1.75≈0.57, pointing
		// down (270) gives 4. Dividing the step by it makes the ball quicker at the top and slower
		// at the bottom.
		rayellipse=(float) (1/(1-Math.cos((angle+90)*Math.PI/180)*0.75f));
		raycircle.rotate(vitrot/rayellipse);
		vitrot*=0.98f;
		if((left0 && !right1)||(left1&&!right0))vitrot =1.5f*vitrotbase;
		if((!left0 && right1)||(!left1&&right0))vitrot=-1.5f*vitrotbase;
		// Recomputed after the rotation so the drawn distance matches the new angle.
		angle=raycircle.angle();
		rayellipse=(float) (1/(1-Math.cos((angle+90)*Math.PI/180)*0.75f));
		// The focus sits 1.2·`rayci` above `pos`; the distance from it is
		// 0.65·`rayci`·`rayellipse`, about 0.37·`rayci` at the top and 2.6·`rayci` at the bottom.
		posreelle.set(pos.x+raycircle.x*0.65f*rayellipse,pos.y+rayci*1.2f+raycircle.y*0.65f*rayellipse);
		shape.begin(ShapeType.Filled);
		shape.setColor(red,green,blue, 0);
		shape.circle(posreelle.x, posreelle.y,rayball,100);
		shape.end();
		circle.set(posreelle.x, posreelle.y,rayball);

	}
	
	// picks a target colour different from the previous one
	public void procoul(float d){
		// Redraws until c differs from `anc`. Red and blue are 0 or 1, and green is pushed d past
		// 0 or 1; with d=0.1, case 0 gives (1, -0.1, 0). No case gives all-low or all-high
		// components.
		int c=(int)(Math.random()*6);
		while(c==anc)c=(int)(Math.random()*6);
		switch(c){
		case 0: rpro=1;gpro=-d;bpro=0;break;
		case 1: rpro=1;gpro=1+d;bpro=0;break;
		case 2: rpro=1;gpro=-d;bpro=1;break;
		case 3: rpro=0;gpro=1+d;bpro=0;break;
		case 4: rpro=0;gpro=-d;bpro=1;break;
		case 5: rpro=0;gpro=1+d;bpro=1;break;
		}
		anc=c;
	}

	
	

}
