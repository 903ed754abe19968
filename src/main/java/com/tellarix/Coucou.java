/*
 * The game's `ApplicationAdapter` switches between three screens through the flags `accueil`,
 * `game` and `lost`. The game screen spawns a `Boule` at the orbit centre every `ecart` frames,
 * and each spawn scores a point for the current mode (`el` 0 circle, 1 ellipse). On loss, shards
 * burst out, obstacles keep coming and the mode's best score counts up. Best scores and the chosen
 * mode are kept in local files read in `create`.
 */
package com.tellarix;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import java.util.ArrayList;

public class Coucou extends ApplicationAdapter {
	SpriteBatch batch;
	BitmapFont font;
	BitmapFont fontGrand;
	float h, w, speed = 0;
	ArrayList<Boule> boules;
	Ball ball;
	/**
	 * `pointsc`/`best` belong to circle mode (`el`=0); `pointse`/`beste` belong to ellipse mode.
	 */
	int pointsc = 0,best,pointse=0,beste;
	ShapeRenderer shape;
	ArrayList<Morceau> morceaux;
	boolean accueil = true, game, lost;
	int cpt = 1;
	/**
	 * Frames between spawns; it shrinks over time and is truncated to an int when used.
	 */
	float ecart = 30;
	GlyphLayout score,gover,title,bestscore,bestescore;
	Texture replay;


	@Override
	public void create() {
		
		font = new BitmapFont(Gdx.files.internal("arialBlanc.fnt"));
		fontGrand = new BitmapFont(Gdx.files.internal("arialBlancGrand.fnt"));
		batch = new SpriteBatch();
		shape = new ShapeRenderer();
		h = Gdx.graphics.getHeight();
		w = Gdx.graphics.getWidth();
		score=new GlyphLayout();
		fontGrand.getData().setScale(w/500);
		title=new GlyphLayout(fontGrand,"Turning Ball");
		gover=new GlyphLayout(fontGrand,"Game Over");
		// appending an empty string makes sure the file exists
		Gdx.files.local("best").writeString("", true);
		try{
			String read = Gdx.files.local("best").readString();
			// An empty or unparsable file leaves the best at 0.
			best = Integer.parseInt(read);
		}catch(Exception e){best=0;}
		Gdx.files.local("beste").writeString("", true);
		try{
			String read = Gdx.files.local("beste").readString();
			beste = Integer.parseInt(read);
		}catch(Exception e){beste=0;}
		font.getData().setScale(w/450);
		bestscore=new GlyphLayout(font,"Best : "+best);
		bestescore=new GlyphLayout(font,"Best : "+beste);
		// Ball radius is `w`/15, and the orbit radius is `w`/2.5 around the screen centre.
		ball = new Ball(w / 2, h / 2, w / 15, w / 2.5f, 1, 1, 1);
		Gdx.files.local("el").writeString("", true);
		try{
			String read = Gdx.files.local("el").readString();
			ball.el = Integer.parseInt(read);
		}catch(Exception e){ball.el=0;}
		boules = new ArrayList<Boule>();
		morceaux=new ArrayList<Morceau>();
		// 30 shards in the killer's colour and 30 white ones.
		for (int i =0; i<30;i++){morceaux.add(new Morceau(true));}
		for (int i =0; i<30;i++){morceaux.add(new Morceau(false));}
		replay=new Texture(Gdx.files.internal("replay.png"));

	}


	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// `renderGame` can set `lost`, and `renderLost` then runs in the same frame because it is
		// tested afterwards.
		if (game)renderGame();
		if (lost) renderLost();
		if (accueil)renderAccueil();
	}
	
	public void renderAccueil(){
		batch.begin();
		font.getData().setScale(w/450);
		if (ball.el==0)font.draw(batch,bestscore,w/2-bestscore.width/2,h/15+bestscore.height/2);
		else font.draw(batch,bestescore,w/2-bestescore.width/2,h/15+bestescore.height/2);
		fontGrand.getData().setScale(w/500);
		fontGrand.draw(batch, title, w/2-title.width/2,3*h/4+title.height/2);
		batch.end();
		shape.begin(ShapeType.Filled);
		shape.setColor(Color.WHITE);
		shape.triangle(4*w/10, h/2+w/10,4*w/10, h/2-w/10,6*w/10,h/2);
		shape.end();
		// Touch distance from the screen centre; the unflipped y is fine because the centre is
		// symmetric.
		float dist =(float) Math.sqrt(Math.pow(Gdx.input.getX()-w/2,2) + Math.pow(Gdx.input.getY()-h/2,2));
		if((Gdx.input.isTouched())&&(dist<w/8)){
			accueil=false;
			game=true;
			cpt=0;
			ball.procoul(0.1f);
			// Starting at the target leaves green outside [0,1], so the first `degrade` picks a
			// fresh target at once.
			ball.ract = ball.rpro; ball.gact = ball.gpro; ball.bact = ball.bpro;
		}
		renderChange(w/2,h*0.25f);
		
	}

	public void renderGame() {
		cpt++;
		// Shrinks by 0.02% per frame to a floor of 5; going from 30 to 5 takes about 8960 frames.
		if (ecart >= 5)ecart *= 0.9998f;
		ball.render();
		// Iterating backwards keeps `remove` from skipping an element.
		for (int i = boules.size() - 1; i >= 0; i--) {
			if (boules.get(i).fini){boules.remove(i);continue;}
			boules.get(i).render(ball);
		}
		if ((cpt % (int) ecart) == 0) {
			boules.add(new Boule(ball.pos.x, ball.pos.y, w / 15));
			if (ball.el==1)pointse++;else pointsc++;
		}
		// Ellipse mode moved `pos.y`, so it is reset before the shards are launched.
		if (ball.perdu){game = false;lost=true;ball.pos.y=h/2;for (int i =0; i<morceaux.size();i++)morceaux.get(i).go(ball);}
		batch.begin();
		font.getData().setScale(w / 350);
		if (ball.el==1)score.setText(font,pointse+"");else score.setText(font,pointsc+"");
		font.draw(batch, score, w / 2 - score.width / 2,h / 15+score.height/2);
		batch.end();
	}
	
	public void renderLost() {
		cpt++;
		if (ecart >= 3)ecart *= 0.9998f;
		for (int i =0; i<morceaux.size();i++)morceaux.get(i).render(ball);
		for (int i = boules.size() - 1; i >= 0; i--) {
			if (boules.get(i).fini){boules.remove(i);continue;}
			boules.get(i).render(ball);
		}
		if ((cpt % (int) ecart) == 0) {
			boules.add(new Boule(ball.pos.x, ball.pos.y, w / 15));
			}
		// Every second frame the best score rises by one towards the score and is saved; e.g. best
		// 4 and score 10 take 12 frames.
		if ((cpt % 2) == 0) {
			if ((ball.el==1)&&(pointse>beste)){beste++;font.getData().setScale(w/450);bestescore.setText(font, "Best : "+beste);Gdx.files.local("beste").writeString( beste+ "", false);}
			if ((ball.el==0)&&(pointsc>best)){best++;font.getData().setScale(w/450);bestscore.setText(font, "Best : "+best);Gdx.files.local("best").writeString( best+ "", false);}
		}

		batch.begin();
		font.getData().setScale(w / 350);	
		// `score` still holds the text last set by `renderGame`.
		font.draw(batch, score, w/2 - score.width/2, h*2/15+score.height/2);
		font.getData().setScale(w / 450);	
		if (ball.el==0)font.draw(batch,bestscore,w/2-bestscore.width/2,h/15+bestscore.height/2);
		else font.draw(batch,bestescore,w/2-bestescore.width/2,h/15+bestescore.height/2);
		fontGrand.getData().setScale(w/500);
		fontGrand.draw(batch, gover, w/2-gover.width/2,h*3/4+gover.height/2);
		batch.draw(replay, 3*w/8, h/2-w/8, w/4, w/4);
		batch.end();
		float dist =(float) Math.sqrt(Math.pow(Gdx.input.getX()-w/2,2) + Math.pow(Gdx.input.getY()-h/2,2));
		// Before resetting, the best jumps to the full score and is saved, in case the count-up
		// had not finished.
		if((Gdx.input.justTouched())&&(dist<w/8)){
			if ((ball.el==1)&&(pointse>beste)){beste=pointse;font.getData().setScale(w/450);bestescore.setText(font, "Best : "+beste);Gdx.files.local("beste").writeString( beste+ "", false);}
			if ((ball.el==0)&&(pointsc>best)){best=pointsc;font.getData().setScale(w/450);bestscore.setText(font, "Best : "+best);Gdx.files.local("best").writeString( best+ "", false);}
			lost=false;
			game=true;
			ball.perdu=false;
			ball.raycircle.set(0, ball.rayci);
			cpt=0;
			pointsc=0;
			pointse=0;
			boules.clear();
			ecart=30;
			ball.filtre=1;
			ball.procoul(0.1f);
			ball.ract = ball.rpro; ball.gact = ball.gpro; ball.bact = ball.bpro;
		}
		// Dims by 0.5% per frame down to 0.5, which takes about 139 frames.
		if (ball.filtre>0.5f)ball.filtre*=0.995f;
		renderChange2(w/2,h*0.28f);
	}

	/**
	 * A mode switch: grey discs form a slider with a white knob on the left (circle) or right
	 * (ellipse), between a circle icon and an ellipse icon. A tap within ±4·`size` horizontally
	 * and ±2·`size` vertically flips `el` and saves it.
	 */
	public void renderChange(float pox, float poy){
		float size=w/30;
		int n=10;
		shape.begin(ShapeType.Filled);
		shape.setColor(Color.GRAY);
		for (int i=0;i<n;i++){
			shape.circle(pox-size+i*2*size/n, poy, size,30);
		}
		shape.setColor(Color.WHITE);
		if (ball.el==0)shape.circle(pox-size, poy, size,30);
		else shape.circle(pox+size, poy, size,30);
		shape.end();
		shape.begin(ShapeType.Line);
		shape.setColor(Color.WHITE);
		shape.circle(pox-4*size, poy, size,100);
		shape.ellipse(3*size+pox, poy-1.35f*size, 1.8f*size, 2.7f*size,100);
		shape.end();
		float tx=Gdx.input.getX();
		// Input y runs top-down, while shapes are drawn bottom-up.
		float ty=h-Gdx.input.getY();
		if ((Gdx.input.justTouched())&&(tx>pox-4*size)&&(tx<4*size+pox)&&(ty<2*size+poy)&&(ty>poy-2*size)){
			if (ball.el==1)ball.el=0;else ball.el=1;
			Gdx.files.local("el").writeString(""+ball.el, false);
		}
	}
	
	/**
	 * On the loss screen this shows an outline of the current mode. Tapping saves the best for
	 * that mode first, since the count-up is keyed on `el`, then switches mode.
	 */
	public void renderChange2(float pox, float poy){
		float size=w/15;
		shape.begin(ShapeType.Line);
		shape.setColor(Color.WHITE);
		if (ball.el==0){
			shape.circle(pox, poy, size,100);
			shape.circle(pox, poy, size*0.97f,100);}
		else {
			shape.ellipse(pox-0.8f*size, poy-1.3f*size, 1.6f*size, 2.6f*size,100);
			shape.ellipse(pox-0.8f*size+0.8f*0.03f*size, poy-1.3f*size+1.3f*0.03f*size, 1.6f*size*0.97f, 2.6f*size*0.97f,100);}
		shape.end();
		float tx=Gdx.input.getX();
		float ty=h-Gdx.input.getY();
		if ((Gdx.input.justTouched())&&(tx>pox-size)&&(tx<pox+size)&&(ty<poy+size)&&(ty>poy-size)){
			if ((ball.el==1)&&(pointse>beste)){beste=pointse;font.getData().setScale(w/450);bestescore.setText(font, "Best : "+beste);Gdx.files.local("beste").writeString( beste+ "", false);}
			if ((ball.el==0)&&(pointsc>best)){best=pointsc;font.getData().setScale(w/450);bestscore.setText(font, "Best : "+best);Gdx.files.local("best").writeString( best+ "", false);}
			if (ball.el==1)ball.el=0;else ball.el=1;
			Gdx.files.local("el").writeString(""+ball.el, false);
		}
	}


}
