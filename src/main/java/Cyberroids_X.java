/*
 * A top-down shooter sketch built on Processing with Minim sound: WASD moves the player circle,
 * holding the mouse fires shots toward the cursor, and enemies enter from the screen edges aimed
 * at the player. Each frame, draw updates timers, score and difficulty, then moves the player,
 * shots, enemies and particles and checks collisions. The inner classes read and write the
 * sketch's shared fields (posx, posy, shots, mob, parts, enemyspeed, pspeed), so setup must create
 * the lists before the first frame. Once damage passes 400, the game-over screen is drawn and
 * later frames return early, so that screen stays.
 */
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import java.util.ArrayList;

import processing.core.PApplet;

public class Cyberroids_X extends PApplet {

Minim minim;
AudioSample shoot;
AudioSample explosion;
AudioSample hit; 
AudioSample music;

float posx=400;
float posy=400;
float speed=12;
float score=0;
/**
 * Second score counter, spent in steps of 40 to raise difficulty; starting at 100, the first two
 * frames spend 80 and drop limit to 38.
 */
float _score=100;
float spawntimer=0;
float scoretimer=0;
float hurttimer=0;
float speedtimer=0;
/**
 * Frames between enemy spawns; draw never lets it fall below 15.
 */
float limit=40;
player guy;
projectile temp;
enemy douche;
/**
 * Up, down, left and right flags for W, S, A, D, kept while a key is held so move can poll them
 * every frame.
 */
boolean[] keys;
float sx, sy, abs;
boolean blowit=false;
float pspeed=15;
int enemyamount=1;
float _rand, _rand2, _x, _y, _abs, shotx, foex, shoty, foey;
boolean damaged=false;
/**
 * Life lost; the bar shrinks by this much, and over 400 ends the game.
 */
float damage=0;
float enemyspeed=7;
int playercolour=color(255,255,255);
float xposmouse;
float regentimer=0;

ArrayList shots;
ArrayList mob;
ArrayList parts;

float finalscore;

float _musictime;
float musictime;//time in music. Loop each time around. 

public void setup(){
	size(800,800);
	guy = new player();
	keys=new boolean[4];
		keys[0]=false;
		keys[1]=false;
		keys[2]=false;
		keys[3]=false;
	shots=new ArrayList();
	mob=new ArrayList();
	parts=new ArrayList();
	minim=new Minim(this);
	shoot=minim.loadSample("Blip_Shoot.wav",512);
	explosion=minim.loadSample("Explosion.wav",512);
	hit=minim.loadSample("Hit_Hurt.wav",512);
	music=minim.loadSample("Strategy_Game_Loo.mp3",512);
	music.trigger();
}

public void draw(){
	musictime+=1;
	if(musictime>5760){//in frames
		music.trigger();
		musictime=0;
	}
	if(damage>400){//game over: keep the last screen, stop the game
		return;
	}
	if(limit<15){
		limit=15;
	}
	background(0);
	if(damage>0){
		regentimer+=1;
	}
	// While hurt, one damage point heals every 31 frames.
	if(regentimer>30){
		regentimer=0;
		damage-=1;
	}
	scoretimer+=1;//increase frame counter (score)
	if(scoretimer>100){
		score+=1;
		_score+=1;
		scoretimer=0;
	}
	//player animation for hurt.
	if(damaged){
		hurttimer+=1;
		playercolour=color(255,0,0);
	}else{
		playercolour=color(255,255,255);
	}
	// The red hurt state lasts 51 frames, and contact adds no damage during it.
	if(hurttimer>50&&damaged){
	 	damaged=false;
	 	hurttimer=0;
	}
	//player life rect
	rectMode(CORNERS);
	rect(300,50,(700-damage),75);
	fill(0,255,0);
	textSize(24);
	text("LIFE",300,40);
	stroke(0,255,0);

	// Every 40 points of _score cut the spawn interval by one, and every third cut adds 1 to enemy
	// speed.
	if(_score>40){
		limit-=1;
		_score-=40;
		speedtimer+=1;
		if(speedtimer>2){
			enemyspeed+=1;
			speedtimer=0;
		}
	}
	text("Score: "+score,50,50);
	text("Enemy Speed : "+(enemyspeed-6),50,100);
	guy.disp();
	guy.shoot();
	guy.move();
	// Loops run backwards so removing index i does not skip the next element.
	for(int i=shots.size()-1;i>=0;i-=1){
		projectile shot = (projectile) shots.get(i);
		shot.fire();
		if(shot.check()){
			shots.remove(i);
		}
	}
	guy.spawn();
	for(int i=mob.size()-1;i>=0;i-=1){
		enemy foe=(enemy)mob.get(i);
		foe.move();
	}
	for(int i=mob.size()-1;i>=0;i-=1){
		enemy foe=(enemy)mob.get(i);
		foex=foe.sendx();
		foey=foe.sendy();
		// Contact means the player centre is inside the enemy's 20 by 20 square.
		if(posx<foex+10&&posx>foex-10&&posy>foey-10&&posy<foey+10&&!damaged){
			damaged=true;
			damage+=80;
			hit.trigger();
		}
	}
	// Enemies take two hits; a shot is removed at the first enemy it overlaps, and break leaves
	// the inner loop because index i no longer exists.
	for(int i=shots.size()-1;i>=0;i-=1){
		projectile shot=(projectile)shots.get(i);
		shotx=shot.sendx();
		shoty=shot.sendy();
		for(int j=mob.size()-1;j>=0;j-=1){
			enemy foe=(enemy)mob.get(j);
			foex=foe.sendx();
			foey=foe.sendy();
			if(shotx<foex+10&&shotx>foex-10&&shoty>foey-10&&shoty<foey+10){
				if(foe.damage()){
					score+=10;
					_score+=10;
					if(damage>0){
						damage-=5;
					}
					mob.remove(j);
					explosion.trigger();
					// random gives 20 up to but not including 60, truncated to 20..59, and the
					// loop counts down to 0, so 21 to 60 particles.
					for(int k=PApplet.parseInt(random(20,60));k>=0;k-=1){
						parts.add(new particles(foex,foey,random(-2,2),random(-20,0)));
					}
				}
				shots.remove(i);
				break;
			}
		}
	}
	for(int i=parts.size()-1;i>=0;i-=1){
		particles part=(particles)parts.get(i);
		part.live();
		if(part.die()){
			parts.remove(i);
		}

	}
	// Holds the score from the last frame with damage below 400.
	if(damage<400){
		finalscore=score;
	}
	if(damage>400){
		background(0);
		textSize(64);
		text("GAME OVER",200,400);
		text("Final Score: "+finalscore,200,500);
		textSize(24);
		text("Music by SynthComposer (Newgrounds)",100,600);
		text("Sounds by bfxr.net",100,700);
		text("Made by Pixelwright.",100,750);
		shoot.close();
		explosion.close();
		hit.close();
	}
}
class player{//player class
		player(){

		}
	
	/**
	 * Each spawn picks one of four edges with equal chance, places the enemy 10 px outside it, and
	 * gives it a unit vector toward the player's position at that moment, so enemies do not track
	 * later movement.
	 */
	public void spawn(){
		spawntimer+=1;
		if(spawntimer>limit){
			_rand=random(0,100);
			if(_rand<25){
				_rand2=random(0,height);
				_x=posx+10;
				_y=posy-_rand2;
				_abs=sqrt((_y*_y)+(_x*_x));
				mob.add(new enemy(-10,_rand2,_x/_abs,_y/_abs));
		
			}
			if(_rand>=25&&_rand<50){
				_rand2=random(0,width);
				_x=posx-_rand2;
				_y=posy+10;
				_abs=sqrt((_y*_y)+(_x*_x));
				mob.add(new enemy(_rand2,-10,_x/_abs,_y/_abs));
		
			}
			if(_rand>=50&&_rand<75){
				_rand2=random(0,height);
				_x=posx-(width+10);
				_y=posy-_rand2;
				_abs=sqrt((_y*_y)+(_x*_x));
				mob.add(new enemy(width+10,_rand2,_x/_abs,_y/_abs));
		
			}
			if(_rand>=75){
				_rand2=random(0,width);
				_x=posx-_rand2;
				// The window is 800 by 800, so width+10 is also just below the bottom edge.
				_y=posy-(width+10);
				_abs=sqrt((_y*_y)+(_x*_x));
				mob.add(new enemy(_rand2,width+10,_x/_abs,_y/_abs));
		
			}
			spawntimer=0;

		}
	}
	public void move(){
		if(keys[0]){
			posy=posy-speed;
		}
		if(keys[1]){
			posy=posy+speed;
		}
		if(keys[2]){
			posx=posx-speed;
		}
		if(keys[3]){
			posx=posx+speed;
		}
		// Keeps the 20 px circle inside the window with an 8 px clamp.
		if(posx>width-8){
			posx=width-8;
		}
		if(posx<8){
			posx=8;
		}
			if(posy>height-8){
			posy=height-8;
		}
		if(posy<8){
			posy=8;
		}
	}
	
	public void shoot(){
		// Adds one shot per frame while the button is held.
		if(mousePressed){
			sx=mouseX-posx;
			sy=mouseY-posy;
			abs=sqrt((sy*sy)+(sx*sx));
			shots.add(new projectile(posx,posy,sx/abs,sy/abs));
		}
	}
	
	public void disp(){//display player
		fill(playercolour);
		ellipse(posx,posy,20,20);
	}
}
class projectile{
		
	float px,py,dirx,diry;

	projectile(float px,float py,float dirx,float diry){
		this.px=px;
		this.py=py;
		this.dirx=dirx;
		this.diry=diry;
	}

	public float sendx(){
		return px;
	}

	public float sendy(){
		return py;
	}

	public void fire(){
		// The direction is unit length, so shots travel pspeed (15) px per frame.
		px+=pspeed*dirx;
		py+=pspeed*diry;
		ellipse(px,py,5,5);
	}
		
	public boolean check(){
		if(px>width||px<0||py>height||py<0){
			return true;
		}
		else{
			return false;	
		}
	}
}

class enemy{

	float px,py,dirx,diry,life=2;

	enemy(float px,float py,float dirx,float diry){
		this.px=px;
		this.py=py;
		this.dirx=dirx;
		this.diry=diry;
	}

	public boolean damage(){
		// Returns true on the hit that brings life to zero; with life 2, that is the second hit.
		life--;
		if(life<=0){
			return true;
		}
		return false;
	}

	public float sendx(){
		return px;
	}

	public float sendy(){
		return py;
	}

	public void disp(){
		
	}

	public void move(){
		// RADIUS mode draws a 20 by 20 square centred on the enemy, drawn before moving.
		rectMode(RADIUS);
		rect(px,py,10,10);	
		px+=enemyspeed*dirx;
		py+=enemyspeed*diry;
	}

	public void coll(){

	}
}

class particles{
	float px, py, vy, vx, ax;

	particles(float px, float py, float vx, float vy){
		this.py=py;
		this.px=px;
		this.vx=vx;
		this.vy=vy;
	}

	public void live(){//go down
		// ax grows by 0.2 each frame, so a particle launched upward with vy as low as -20 slows,
		// then falls faster.
		ax+=0.2f;
		py=py+vy+ax;
		px+=vx;
		ellipse(px,py,1,1);
	}
	public boolean die(){
		if(py>height+20){
			return true;
		}
		else{
			return false;
		}
	}
		
}
public void keyPressed(){
	if (key=='W'||key=='w'){
		keys[0]=true;
	}
	if (key=='S'||key=='s'){
		keys[1]=true;
	}
	if (key=='A'||key=='a'){
		keys[2]=true;
	}
	if (key=='D'||key=='d'){
		keys[3]=true;
	}
}

public void keyReleased(){
		if (key=='W'||key=='w'){
		keys[0]=false;
	}
	if (key=='S'||key=='s'){
		keys[1]=false;
	}
	if (key=='A'||key=='a'){
		keys[2]=false;
	}
	if (key=='D'||key=='d'){
		keys[3]=false;
	}
	}

public void stop(){
	// Releases the samples and Minim before the applet stops.
	shoot.close();
	explosion.close();
	hit.close();
	minim.stop();
	super.stop();
}
static public void main(String[] passedArgs) {
    // Launches the sketch class by name, appending any command-line arguments.
    String[] appletArgs = new String[] { "Cyberroids_X" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
