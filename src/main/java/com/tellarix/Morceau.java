/*
 * A shard of the ball's burst on loss. `go` places it at a random point within the ball radius of
 * either the killer's position or the ball's, with a random heading and speed, and `render` then
 * moves and draws it each frame. Killer shards use the recorded killer colour and others are
 * white, both scaled by `filtre`.
 */
package com.tellarix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;

public class Morceau {
	float w= Gdx.graphics.getWidth(),h= Gdx.graphics.getHeight();
	Vector2 pos=new Vector2(),vit=new Vector2(),inball=new Vector2();
	float rand=0.6f+0.4f*(float) Math.random();
	float size=w/70;
	boolean killer;
	
	public Morceau (boolean kill){
		killer=kill;
	}
	
	public void render(Ball ball){
		pos.add(vit);
		// The shard keeps moving but is drawn only within 2·`size` of the left, right and bottom
		// edges and below `h`−2·`size`.
		if (!((pos.x<w+size*2)&&(pos.x>size*-2)&&(pos.y>size*-2)&&(pos.y<h-size*2)))return;
		ball.shape.begin(ShapeType.Filled);
		if (killer)ball.shape.setColor(ball.filtre*ball.rkiller,ball.filtre*ball.gkiller,ball.filtre*ball.bkiller,1);
		else ball.shape.setColor(ball.filtre,ball.filtre,ball.filtre,1);
		// Drawn offset by one radius from `pos`.
		ball.shape.circle(pos.x+size,pos.y+size,size);
		ball.shape.end();
		}
	
	public void go(Ball ball){
		// Speed lies between 0.1 and 1.1 times `w`/80, e.g. 1 to 11 pixels per frame for w=800.
		vit.set(0,(0.1f+(float)Math.random()) * w /80);
		vit.rotate((float) (Math.random()*360));
		// Start offset lies within the ball's current radius.
		inball.set(0,(float) Math.random()*ball.rayball);
		inball.rotate((float) (Math.random()*360));
		if (killer){
		pos.x=ball.poskiller.x+inball.x;
		pos.y=ball.poskiller.y+inball.y;}
		else{
		pos.x=ball.posreelle.x+inball.x;
		pos.y=ball.posreelle.y+inball.y;
		}
		
	}

}
