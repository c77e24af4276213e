/*
 * Runs a kart racing game as a Swing panel. The thread that constructs it runs the main loop,
 * which advances one of five screens each frame (intro, character select, track select, race,
 * results) and then asks Swing to repaint the matching screen. initNewRace builds a race from the
 * chosen map's sprite image: pixels become scenery, item spawns, checkpoints and bot waypoints,
 * and every racer gets its own stack of checkpoints covering all laps. During a race, entities are
 * updated and collided pairwise, then drawn back to front per camera into a half-height buffer for
 * each player's split-screen view. Racers leave the racers list through addFinishRacer, and the
 * race ends when that list is empty, or when both players have finished and Enter is pressed.
 */
package game;

import art.Art;

import engine.Camera;
import engine.FastMath;
import engine.GraphicsEngine;
import engine.Point3D;
import engine.Sound;

import entities.Bot;
import entities.Cactus;
import entities.Checkpoint;
import entities.Entity;
import entities.House;
import entities.ItemSpawn;
import entities.Player;
import entities.Pyramid;
import entities.Racer;
import entities.Sign;
import entities.Snowman;
import entities.Tree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Game extends JPanel{
	
	/**
	 * Values for state; loop and paint both switch on it, and a value without a case does nothing
	 * that frame.
	 */
	private static final int STATE_RACE = 1;
	private static final int STATE_CHARACTER = 2;
	private static final int STATE_TRACK = 3;
	private static final int STATE_RESULT = 4;
	private static final int STATE_START = 5;
	
	/**
	 * The game opens on the intro screen.
	 */
	private int state = STATE_START;
	
	private long fps;
	/**
	 * Rebuilt by initNewRace; raceLoop drops entries flagged shallBeRemoved, and racePaint draws
	 * from a clone of it.
	 */
	private ArrayList<Entity> entityList;//Alla entiteter samlade
	
	private boolean painted = false;
	
	public Input input;
	
	private boolean singleplayer = false;
	
	public GraphicsEngine GE1;
	public GraphicsEngine GE2;

	/**
	 * Internal render size; each split-screen view renders into a 400 by 150 buffer that is scaled
	 * up to the window.
	 */
	public Dimension INGM_RES = new Dimension(400,300);
	/**
	 * One buffer serves both cameras, so racePaint must draw it to the window before the second
	 * view renders into it; with singleplayer false at field initialisation its height is 150.
	 */
	public BufferedImage screen = new BufferedImage(INGM_RES.width, singleplayer ? INGM_RES.height : INGM_RES.height/2, BufferedImage.TYPE_INT_RGB);
	
	
	public Player player1;//Spelare 1 finns om man spelar solo eller först
	public Player player2;//Spelare 2 finns om man spelar två spelare
	public Dimension res;
	public ArrayList<Racer> racers;
	private ArrayList<Racer> finishRacers;
	private ArrayList<String> finishRacersTime;
	public Map map;//Vilken bana det spelas på
	private double currentRaceTime;
	/**
	 * Counts loop frames down to the start: it is positive during the countdown, and the race
	 * clock runs once it is negative.
	 */
	public int startCounter = 310;
	private int laps =2;
	public Sound sound;
	
	//Vilken färg spelaren har
	public Color player1color;
	public Color player2color;
	//Vilken karaktär spelaren har
	public int player1type;
	public int player2type;
	
	/**
	 * Kept in the same order as names and Sound.CHARACTER_SELECT, so one character-select position
	 * indexes all three.
	 */
	public int[] racerTypes;
	
	/**
	 * Frames since the last fade began; the large starting value keeps the black bands off screen
	 * until a state change resets it to 0.
	 */
	public int fadeCounter = 99999;
	
	public boolean player1charSel;
	public boolean player2charSel;
	
	private boolean playersFinished;
	
	
	private final int numMaps = 4;
	private boolean musicStarted;
	
	private boolean snow;
	private boolean rain;
	private boolean exit;
	private int thunderCounter;
	private boolean escapeMenu;
	private boolean escapeMenuYes;
	
	
	JFrame f; 
	
	public static void main(String[] args){
		new Game();
	}
	
	/**
	 * Copies pixels column by column into an array indexed [x][y], so the first index is the x
	 * coordinate and the array is width by height.
	 */
	public static int[][] imgToInt(BufferedImage img){
		int ints[][] = new int[img.getWidth()][img.getHeight()];
		for (int x = 0; x < img.getWidth(); x++){
			for (int y = 0; y < img.getHeight(); y++){
				ints[x][y] = Art.getRGB(img, x, y);
			}
		}
		return ints;
	}
	
	/**
	 * init enters the main loop, so this constructor returns only when that loop ends; res is
	 * taken from the start frame and all screen layout depends on it.
	 */
	public Game(){
		
		sound = new Sound();
		
		f = new StartScreen(this).getFrame();
		res = f.getSize();
		
		f.add(this);
		// Display the window.
		f.setVisible(true);
		
		init();
		
	}
	
	/**
	 * Input is created before loop starts, because every loop pass reads it.
	 */
	public void init(){
		input = new Input(this);
		sound.playLoop(Sound.MENUSONG, 0.25f);
		player1color = Color.blue;
		player2color = Color.yellow;
		
		racerTypes = new int[]{Racer.TYPE_DICTATORS, Racer.TYPE_BIRDIE, Racer.TYPE_USAMA, Racer.TYPE_GABEN, Racer.TYPE_HAWKING, Racer.TYPE_DOVAHKIIN, Racer.TYPE_SLOTH, Racer.TYPE_VADER};
		
		//start loop
		loop();
	}
	
	/**
	 * Requires map to be set, as trackLoop does just before calling this; it also reads laps, the
	 * player types and the character positions chosen earlier.
	 */
	public void initNewRace(){
		
		// The weather flags are passed to renderMap in the split-screen path of racePaint.
		snow = map instanceof MapIcy;
		rain = map instanceof MapWood;
	
		
		musicStarted = false;
		
		sound.stop(Sound.MENUSONG);
		
		player1charSel = false;
		player2charSel = false;
		playersFinished = false;
		
		startCounter = 310;
		entityList = new ArrayList<Entity>();
		racers = new ArrayList<Racer>();
		finishRacers = new ArrayList<Racer>();
		finishRacersTime = new ArrayList<String>();
		
		ArrayList<Checkpoint> checkarray = new ArrayList<Checkpoint>();
		ArrayList<Checkpoint> botcheckarray = new ArrayList<Checkpoint>(); //Array med checkpoints i botkörningar
		ArrayList<Point3D> botPoints = new ArrayList<Point3D>();//Samlar alla punkter som bottarna ska åka mot
		addMapSprites(checkarray,map.spriteMap,botcheckarray,botPoints);//Lägger till sprites, checkpoints och botpunkter från mapen
		Stack<Checkpoint> checkstack = getCheckStack(checkarray);//Gör stacken med checkpoints sorterade efter nummer
		// Each extra lap pushes another copy of the sorted list onto the stack; for example, 5
		// checkpoints and 3 laps give a 15-entry stack and totalCheckpoints of 15.
		for (int i=0; i<(laps-1); i++) {
			checkstack.addAll((ArrayList<Checkpoint>) checkarray.clone());
		}
		int totalCheckpoints = checkstack.size();//Totalt antal checkpoints för alla varv
		
		
		// Bots take the character types the players did not pick, and the check runs twice to
		// cover players on adjacent positions: with players on 0 and 1, typeCounter goes 0, 1, 2,
		// and the six bots take types 2 to 7. Eight types minus two players leaves exactly six, so
		// the index stays inside racerTypes.
		int typeCounter = 0;
		for (int i = 0; i < 6; i++){ // add 6 bots
			if (typeCounter == player1charPos || typeCounter == player2charPos) typeCounter++;
			if (typeCounter == player1charPos || typeCounter == player2charPos) typeCounter++;
			// Each racer gets its own copy of the stack so it pops checkpoints independently;
			// spawn slots 2 to 7 go to bots, leaving 0 and 1 for the players.
			Bot b = new Bot(this, map.getRacerSpawn(i+2), racerTypes[typeCounter], (Stack<Checkpoint>) checkstack.clone(), map.startHeading(i+2), botPoints, totalCheckpoints, "Båt: "+names[typeCounter]);
			entityList.add(b);
			racers.add(b);
			typeCounter ++;
		}		
		
		if (singleplayer){
			GE1 = new GraphicsEngine(INGM_RES.width,INGM_RES.height,Player.PLAYER_ONE,this);
			player1 = new Player(this, map.getRacerSpawn(0), player1type , Player.PLAYER_ONE, (Stack<Checkpoint>) checkstack.clone(), Player.PLAYER_ONE, map.startHeading(0),totalCheckpoints, "singelpalyer lol");
			entityList.add(player1);
			racers.add(player1);
			GE1.cam.setState(Camera.FOLLOW_ENTITY, player1, null);
		} else {
			GE1 = new GraphicsEngine(INGM_RES.width,INGM_RES.height/2,Player.PLAYER_ONE,this);
			GE2 = new GraphicsEngine(INGM_RES.width,INGM_RES.height/2,Player.PLAYER_TWO,this);
			player1 = new Player(this, map.getRacerSpawn(0), player1type , Player.PLAYER_ONE, (Stack<Checkpoint>) checkstack.clone(), Player.PLAYER_ONE, map.startHeading(0),totalCheckpoints, "Spelare 1: "+names[player1charPos]);
			entityList.add(player1);
			racers.add(player1);
			player2 = new Player(this, map.getRacerSpawn(1), player2type , Player.PLAYER_TWO, (Stack<Checkpoint>) checkstack.clone(), Player.PLAYER_TWO, map.startHeading(1),totalCheckpoints, "Spelare 2: "+names[player2charPos]);
			entityList.add(player2);
			racers.add(player2);
			GE1.cam.setState(Camera.FOLLOW_ENTITY, player1, null);
			GE2.cam.setState(Camera.FOLLOW_ENTITY, player2, null);
		}
		// Restarted at zero; calcfps adds frame time to it only after startCounter goes negative.
		currentRaceTime = 0;
		
		Art.nullPics();
		loop();
	}
	/**
	 * Insertion sort that moves higher num values toward the front, so the list ends highest first
	 * and the lowest-numbered checkpoint ends on top of the stack; for example, nums 3, 1, 2
	 * become 3, 2, 1 and peek gives 1. The caller's list is reordered in place, and the lap copies
	 * reuse that order.
	 */
	private Stack<Checkpoint> getCheckStack(ArrayList<Checkpoint> arr){
		for (int i=1; i<arr.size(); i++) {
		    for (int j=i; j>0 && arr.get(j).num>arr.get(j-1).num; j--) {
		        Checkpoint temp = arr.get(j);
		        arr.remove(arr.get(j));
		        arr.add(j-1,temp);
		    }
		}
		return arrToStack(arr);
	}
	/**
	 * Pushes in list order, so the last element of the list becomes the top of the stack.
	 */
	private Stack<Checkpoint> arrToStack(ArrayList<Checkpoint> arr){
		Stack<Checkpoint> s = new Stack<Checkpoint>();
		for (int i=0; i<arr.size(); i++) {
			s.push(arr.get(i));
		}
		return s;
	}
	
	//Lägger till saker i sprite-mappen till entitetslistan (träd, kaktusar, etc) samt checkpoints och botpunkter
	public void addMapSprites(ArrayList<Checkpoint> checkarray, BufferedImage spritePic,ArrayList<Checkpoint> botcheckarray, ArrayList<Point3D> botpoints){
		// Each pixel (x, y) of the sprite image maps to the world point (x, 0, y); colours
		// matching no branch add nothing.
		int mapwidth = spritePic.getWidth();
		int mapheight = spritePic.getHeight();
		// The desert map always gets one pyramid at a fixed position, whatever the image contains.
		if (map instanceof MapDesert) {
			entityList.add(new Pyramid(this, new Point3D(-200, 0, -200)));
		}
		for (int x = 0; x < mapwidth; x++){
			for (int y = 0; y < mapheight; y++){
				int mapcol = spritePic.getRGB(x,y);
				// Colours are compared as full ARGB values, alpha included.
				if (mapcol == 0xFF7F3300){
					entityList.add(new Tree(this, new Point3D(x,0,y)));
				} else if (mapcol == 0xFFFFFF00){
					entityList.add(new ItemSpawn(this, new Point3D(x,0,y)));
				} else if (mapcol == 0xFFFF00FF){
					entityList.add(new Snowman(this, new Point3D(x,0,y)));
				} else if (mapcol == 0xFF22B14C){
					entityList.add(new Cactus(this, new Point3D(x,0,y)));
				} else if (((mapcol>>8)^0xFF000000)==16755370){
					int num = ((mapcol)%16777215);
					checkarray.add(new Checkpoint(this, new Point3D(x,0,y),num));
				} else if (((mapcol>>8)^0xFF000000)==16716049){
					//Denna färg ignoreras
				} else if (mapcol == 0xFF00FF00){
					// Bot waypoints are collected in scan order (by x, then y), not in order along
					// the track.
					botpoints.add(new Point3D(x, 0, y));
				} else if (mapcol == 0xFFE11212){
					entityList.add(new Sign(this, new Point3D(x, 0, y)));
				} else if (mapcol == 0xFF122FE1){
					entityList.add(new House(this, new Point3D(x, 0, y)));
				}
			}
		}
	}
	
	/**
	 * An interruption is swallowed, so the sleep may end early.
	 */
	private void sleep(int time){
		try {
			Thread.sleep(time);
		} catch (Exception e){}
	}
	
	/**
	 * Start time of the current frame, set in loop and read by calcfps.
	 */
	long time1;
	public void loop(){
		//Huvudloopen, körs tills programmet avslutas
		while (!exit){
			time1 = System.currentTimeMillis();
			
			// While the escape menu is open, no state step runs, so fadeCounter, the countdown and
			// entity updates all pause.
			if (input.isKeyClicked(input.escape)){
				escapeMenu = !escapeMenu;
			}
			
			if (!escapeMenu){
	
				fadeCounter++;
				
				switch(state){
					case STATE_RACE:
						raceLoop();break;
					case STATE_CHARACTER:
						characterLoop();break;
					case STATE_TRACK:
						trackLoop();break;
					case STATE_RESULT:
						resultLoop();break;
					case STATE_START:
						startLoop();break;
				}
				
			} else {
				// Any horizontal key flips between the two choices.
				if (input.isKeyClicked(input.a) || input.isKeyClicked(input.left) || input.isKeyClicked(input.d) || input.isKeyClicked(input.right)){
					escapeMenuYes = !escapeMenuYes;
				}
				// Enter or either player's use key confirms: yes ends the process, no closes the
				// menu.
				if (input.isKeyClicked(input.enter) || input.isKeyClicked(input.q) || input.isKeyClicked(input.control)){
					if (escapeMenuYes){
						System.exit(0);
					} else {
						escapeMenu = false;
					}
				}
			}
			// repaint only schedules paint on Swing's thread, so painting can overlap the next
			// frame's update.
			repaint();
			calcfps();
		}
	}
	/**
	 * Ensures the intro sound is played once only.
	 */
	private boolean birdiekartplayed;
	private void startLoop() {
		// introCounter is advanced by startPaint, so this timing follows painted frames; 320 is 40
		// frames after the image switch at 280.
		if (!birdiekartplayed && introCounter>320) {
			sound.play(Sound.BIRDIE_KART);
			birdiekartplayed = true;
		}
		// Enter leaves the intro at any point.
		if(input.isKeyClicked(input.enter)) {
			fadeCounter = 0;
			state=STATE_CHARACTER;
		}
	}
	/**
	 * Paces frames to 60 per second: if a frame took less than 1000/60, about 16.67 ms, the
	 * remainder is slept, truncated to whole ms. For example, 5 ms of work gives an 11 ms sleep,
	 * and fps is measured after the sleep.
	 */
	private void calcfps(){
		long time2 = System.currentTimeMillis();//New time
		if ((time2-time1)<(1000/60d)){
			int sleep_time = (int)((1000/60d)-(time2-time1));
			sleep(sleep_time);
		}
		time2 = System.currentTimeMillis();//New time
		fps = (int)(1000d/(time2-time1));
		// Each frame adds its own length in milliseconds. The clock only runs once startCounter is
		// negative.
		if (startCounter < 0)currentRaceTime+=time2-time1;
	}
	
	/**
	 * One race frame, in this order: countdown and weather sounds, counter update, entity cleanup,
	 * updates, collisions, cameras, then the finish checks.
	 */
	private void raceLoop(){
		// The test sees the value before this frame's decrement, so starting from 310 it beeps at
		// 310, 248, 186, 124 and 62, and plays the go sound at 0.
		if (startCounter==0) {
			sound.play(Sound.GO);
		}
		else if (startCounter>0 && startCounter%62==0) {
			sound.play(Sound.BEEP);
		}
		// Thunder happens only on the wood map when no flash is running, with about a 1 in 1000
		// chance per frame; racePaint flashes while the 150-frame count is positive.
		if (thunderCounter < 0 && map instanceof MapWood &&Math.random()>.999){
			thunderCounter = 150;
			sound.play(Sound.THUNDER);
		}
		thunderCounter--;
		
		startCounter--;
		// The first negative frame starts the race music once; initNewRace resets musicStarted.
		if (startCounter < 0 && !musicStarted){
			musicStarted = true;
			sound.playLoop(Sound.MUSIC);
		}
		
		// Stepping the index back after a removal keeps the element that shifted into slot i from
		// being skipped.
		for(int i=0;i<entityList.size();i++){
			if(entityList.get(i).shallBeRemoved){
				entityList.remove(i);
				i--;
			}
		}
		// Size is re-read on every pass, so an entity appended through addEntity during an update
		// is itself updated in the same frame.
		for (int i=0;i<entityList.size();i++){
			entityList.get(i).update();
		}
		
		// Collisions run after all updates, so they see this frame's positions.
		collision();
		
		if (singleplayer) GE1.cam.update();
		else {
			GE1.cam.update();
			GE2.cam.update();
		}
		
		
		// The list empties as racers finish through addFinishRacer; the results screen then shows
		// the recorded order.
		if (racers.size() == 0){//Alla har gått i mål
			sound.stop(Sound.MUSIC);
			fadeCounter = 0;
			sound.playLoop(Sound.MENUSONG);
			state = STATE_RESULT;
		}
		// Both players must have left racers before the Enter prompt appears.
		if (!racers.contains(player1) && !racers.contains(player2)){
			playersFinished = true;
		}
		
		// Ending early sends the remaining racers to the results without a time.
		if (input.isKeyClicked(input.enter) && playersFinished){
			sound.stop(Sound.MUSIC);
			sound.playLoop(Sound.MENUSONG);
			forceRaceFinish();
		}
	}

	
	/**
	 * Sorting first places the unfinished racers after the finishers, in their current race order.
	 */
	private void forceRaceFinish(){
		fadeCounter = 0;
		state = STATE_RESULT;
		sortRacerList();
		for (int i = 0; i<racers.size(); i++){
			finishRacers.add(racers.get(i));
			finishRacersTime.add("--:--");
		}
	}
	
	boolean followPlayer = false;
	private int trackCounter;


	/**
	 * Each unordered pair is tested once, since j starts past i, and both entities are told, so
	 * collide cannot rely on which side is called first; the work grows with the square of the
	 * entity count.
	 */
	public void collision(){ 
		for(int i=0;i<entityList.size();i++){
			Entity e1 = entityList.get(i);
			for(int j=i+1;j<entityList.size()&&i+1<entityList.size();j++){
				Entity e2 = entityList.get(j);
				if (e1.collides(e2)) {
					e1.collide(e2);
					e2.collide(e1);
				}
			}
		}
	}
	
	/**
	 * Back at character select, both players must confirm again, because initNewRace cleared their
	 * ready flags.
	 */
	private void resultLoop(){
		if (input.isKeyClicked(input.enter)){
			state = STATE_CHARACTER;
		}
	}
	
	/**
	 * trackCounter is unbounded and is mapped to 0 to 3 by remainder, adding numMaps when
	 * negative; for example, -1 gives -1 % 4 = -1, then 3, the city track. trackPaint uses the
	 * same mapping.
	 */
	private void trackLoop(){
		if (input.isKeyClicked(input.a) || input.isKeyClicked(input.left)){
			trackCounter--;
		} else if (input.isKeyClicked(input.d) || input.isKeyClicked(input.right)){
			trackCounter++;
		}
		// Laps cannot go below 1 and have no upper limit.
		if (input.isKeyClicked(input.s) || input.isKeyClicked(input.down)){
			laps--;
			if (laps<1) laps=1;
		} else if (input.isKeyClicked(input.w) || input.isKeyClicked(input.up)){
			laps++;
		}
		if (input.isKeyClicked(input.enter)){
			int currentTrack = trackCounter % numMaps;
			if (currentTrack < 0) currentTrack += numMaps;
			
			// The track's images are reloaded before its map object is built.
			if (currentTrack == 0){
				Art.reloadPicWoods();
				map = new MapWood();
			}
			else if (currentTrack == 1){
				Art.reloadPicIce();
				map = new MapIcy();
			}
			else if (currentTrack == 2){
				Art.reloadPicDesert();
				map = new MapDesert();
			}
			else if (currentTrack == 3){
				Art.reloadPicCity();
				map = new MapCity();
			}
			
			// State must be set first, because initNewRace ends by entering loop, so that call
			// does not return while the race runs.
			fadeCounter = 0;
			state = STATE_RACE;
			initNewRace();
		}
	}
	
	/**
	 * Eight characters sit in two rows of four: W/S and up/down move by 4 to the other row, A/D
	 * and left/right move by 1, and positions wrap modulo 8. A move landing on the other player's
	 * position is undone, so the two positions always differ, and a ready player cannot move.
	 */
	private void characterLoop(){
		//character select loop
		int p1prev = player1charPos;	int p2prev = player2charPos;
		
		if (input.isKeyClicked(input.w) && !player1charSel){
			// Java's % keeps the sign, hence the added 8: position 1 minus 4 gives -3, and -3 plus
			// 8 gives 5.
			player1charPos -= 4;
			player1charPos %= 8;
			if (player1charPos < 0) player1charPos += 8;
			if (player1charPos==player2charPos) player1charPos=p1prev;
		}
		if (input.isKeyClicked(input.s) && !player1charSel){//length = 8
			// Adding never goes negative, so the remainder alone is enough.
			player1charPos += 4;
			player1charPos %= 8;
			if (player1charPos==player2charPos) player1charPos=p1prev;
		}
		
		if (input.isKeyClicked(input.a) && !player1charSel){
			player1charPos--;
			player1charPos %= 8;
			if (player1charPos < 0) player1charPos += 8;
			if (player1charPos==player2charPos) player1charPos=p1prev;
		}
		if (input.isKeyClicked(input.d) && !player1charSel){//length = 8
			player1charPos++;
			player1charPos %= 8;
			if (player1charPos==player2charPos) player1charPos=p1prev;
		}
		// Q toggles ready; the character sound plays only when becoming ready.
		if (input.isKeyClicked(input.q)){
			player1charSel = !player1charSel;
			if (player1charSel) sound.play(Sound.CHARACTER_SELECT[player1charPos]);
		}
		
		
		if (input.isKeyClicked(input.up) && !player2charSel){
			player2charPos -= 4;
			player2charPos %= 8;
			if (player2charPos < 0) player2charPos += 8;
			if (player1charPos==player2charPos) player2charPos=p2prev;
		}
		if (input.isKeyClicked(input.down) && !player2charSel){//length = 8
			player2charPos += 4;
			player2charPos %= 8;
			if (player1charPos==player2charPos) player2charPos=p2prev;
		}
		
		if (input.isKeyClicked(input.left) && !player2charSel){
			player2charPos--;
			player2charPos %= 8;
			if (player2charPos < 0) player2charPos += 8;
			if (player1charPos==player2charPos) player2charPos=p2prev;
		}
		if (input.isKeyClicked(input.right) && !player2charSel){//length = 8
			player2charPos++;
			player2charPos %= 8;
			if (player1charPos==player2charPos) player2charPos=p2prev;
		}
		if (input.isKeyClicked(input.control)){
			player2charSel = !player2charSel;
			if (player2charSel) sound.play(Sound.CHARACTER_SELECT[player2charPos]);
		}
		
		// Both players must be ready; the types captured here are what initNewRace passes to the
		// Player constructors.
		if(input.isKeyClicked(input.enter)&&player1charSel&& player2charSel){
			
			player1type = racerTypes[player1charPos];
			player2type = racerTypes[player2charPos];
			fadeCounter = 0;
			state = STATE_TRACK;
		}
		
	}
	
	public Font small = new Font("Courier", Font.PLAIN, 16);
	Font big = new Font("Courier", Font.PLAIN, 60);
	Font medium = new Font("Courier", Font.PLAIN, 32);
	@Override
	public void paint(Graphics g) {
		if (!escapeMenu){
			g.setFont(small);
			switch(state){
				case STATE_RACE:
					racePaint(g);break;
				case STATE_CHARACTER:
					characterPaint(g);break;
				case STATE_TRACK:
					trackPaint(g);break;
				case STATE_RESULT:
					resultPaint(g);break;
				case STATE_START:
					startPaint(g);break;
			}
			g.setColor(Color.black);
			// The lower black band starts 4 pixels further down and the upper one ends 4 pixels
			// further up for every frame counted by fadeCounter, so setting it to 0 restarts the
			// reveal. Its large starting value keeps the bands off screen.
			g.fillRect(0, fadeCounter*4 + res.height/2, res.width, res.height);
			g.fillRect(0, res.height/2 - fadeCounter*4 - res.height, res.width, res.height);
			
			painted = true;
		} else {
			g.setColor(Color.black);
			g.fillRect(0, 0, res.width, res.height);
			g.setColor(Color.white);
			// A white box marks the highlighted choice behind its label.
			if (escapeMenuYes){
				g.fillRect(res.width/2 - 125, res.height/2 - 50, 120, 65);
			} else {
				g.fillRect(res.width/2 + 90, res.height/2 - 50, 120, 65);
			}
			
			g.setFont(big);
			g.drawString("AVSLUTA?", res.width/2 - 80, res.height/2 - 100);
			
			g.setColor(Color.RED);
			g.drawString("JA", res.width/2 - 100, res.height/2);
			
			g.setColor(Color.GREEN);
			g.drawString("NEJ", res.width/2 + 100, res.height/2);
		}
	}
	/**
	 * Advanced in startPaint, so intro timing counts painted frames.
	 */
	int introCounter = 0;
	public Color introColor = new Color(1644825);
	/**
	 * Alpha of the black overlay; 255 starts the intro fully covered.
	 */
	int introOpacity = 255;
	private void startPaint(Graphics g) {
		introCounter++;
		// Alpha drops by one every second painted frame, so the image fades in and alpha reaches
		// 115 by frame 280.
		if (introCounter%2==0) introOpacity--;
		g.setColor(introColor);
		g.fillRect(0, 0, res.width, res.height);
		// At frame 280 the overlay is cleared and a band fade restarts as the image switches; that
		// single frame draws no image.
		if (introCounter==280) {
			introOpacity=0; 
			fadeCounter = 0;
		} else if (introCounter<280) {
			g.drawImage(Art.introOJ, 0, 0, res.width, res.height, null);
		} else {
			g.drawImage(Art.introBirdie, 0, 0, res.width, res.height, null);
		}
		// Color requires alpha from 0 to 255, and the decrement continues after frame 280, so the
		// value is held at 0.
		introOpacity = (introOpacity<0) ? 0 : introOpacity;
		g.setColor(new Color(0,0,0,introOpacity));
		g.fillRect(0, 0, res.width, res.height);
	}
	
	/**
	 * One row per finisher, 20 px apart from (100, 100), showing place, time and name; players are
	 * drawn in their colours.
	 */
	private void resultPaint(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, res.width, res.height);
		int x=100;
		int y=100;
		for (int i=0;i<finishRacers.size();i++) {
			if (finishRacers.get(i) == player1)g.setColor(player1color);
			else if (finishRacers.get(i) == player2)g.setColor(player2color);
			else g.setColor(Color.white);
			// Times line up by index because addFinishRacer and forceRaceFinish both append to the
			// two lists together.
			g.drawString(""+(i+1)+": "+finishRacersTime.get(i)+" "+finishRacers.get(i).getName(),x,y);
			y+=20;
		}
	}
	
	String[] tracknames = {"Skumma skogen","Isiga isen","Övergivna öknen","Stora staden"};
	private void trackPaint(Graphics g) {
		g.setColor(introColor);
		g.fillRect(0, 0, res.width, res.height);
		g.setColor(Color.white);
		// Same wraparound as trackLoop, so the highlight matches the track Enter would pick.
		int x = (trackCounter%numMaps);
		if (x<0) x+=numMaps;
		// A 170 px square drawn 10 px up and left of the selected thumbnail.
		g.fillRect(res.width/2-340 + x*170-10, res.height/2-10, 170, 170);
		for (int i=0;i<numMaps;i++) {
			if (i==0) g.drawImage(Art.woodyPic, res.width/2-340 + i*170, res.height/2, null);
			else if (i==1) g.drawImage(Art.picIcy, res.width/2-340 + i*170, res.height/2, null);
			else if (i==2) g.drawImage(Art.picDesert, res.width/2-340 + i*170, res.height/2, null);
			else g.drawImage(Art.picCity, res.width/2-340 + i*170, res.height/2, null);
			g.drawString(""+tracknames[i], res.width/2-340 + i*170, res.height/2-25);
		}
		g.setFont(big);
		g.drawString("Välj bana", 160, (res.height/2)-200);
		g.setFont(medium);
		g.drawString("Antal varv: "+laps, res.width-350, (res.height/2)-100);
		g.setFont(small);
		g.drawString("Öka: W/upp Minska: S/ned", res.width-350, (res.height/2)-80);
	}
	
	/**
	 * Grid positions that start different, as characterLoop requires.
	 */
	private int player1charPos = 0;
	private int player2charPos = 1;
	
	private String[] names = {"Adef Staler","Birdie","Usama","Gaben","Stephen Hawking","Dovahkiin","Sengångare","Darth Vader"};
	/**
	 * Player 1's panel sits on the left and player 2's on the right, with the portrait grid
	 * between them.
	 */
	private void characterPaint(Graphics g) {
		g.setColor(introColor);
		g.fillRect(0, 0, res.width, res.height);
		
		g.setColor(player1color);
		
		g.setFont(small);
		// Moves the origin to the panel; it is moved back after the stat bars.
		g.translate(res.width/2-320, res.height/2-150);
		
		g.drawString("Spelare 1", 0, 0);
		g.drawString("Styrning: WASD", 0, 20);
		g.drawString("Använd/Välj: Q", 0, 40);
		g.drawString("Karaktär: "+names[player1charPos], 0, 60);
		
		if (player1charSel) {
			g.drawString("Redo: Ja", 0, 80);
		} else {
			g.drawString("Redo: Nej", 0, 80);
		}

		g.drawString("Vikt:", 0, 120);
		g.drawString("Acc:", 0, 160);
		g.drawString("Fart:", 0, 200);
		
		// The stat's fraction of its maximum sets both bar length, up to 75 px, and a red-to-green
		// colour; for example, 0.5 gives rgb 127, colour (128, 127, 0) and a width of 37.
		double v = Racer.getStatsWeight(racerTypes[player1charPos])/Racer.STATS_MAX_WEIGHT;
		int rgb = (int)(v*255);
		g.setColor(new Color(255-rgb, rgb, 0));
		g.fillRect(110, 105, (int)(v*75), 20);
		
		v = Racer.getStatsAcc(racerTypes[player1charPos])/Racer.STATS_MAX_ACC;
		rgb = (int)(v*255);
		g.setColor(new Color(255-rgb, rgb, 0));
		g.fillRect(110, 145, (int)(v*75), 20);
		
		v = Racer.getStatsMaxSpeed(racerTypes[player1charPos])/Racer.STATS_MAX_MAX_SPEED;
		rgb = (int)(v*255);
		g.setColor(new Color(255-rgb, rgb, 0));
		g.fillRect(110, 185, (int)(v*75), 20);
		
		
		g.translate(-res.width/2+320, -res.height/2+150);
		
		g.setColor(player1color);
		// Highlight behind the chosen portrait: positions 0 to 3 are on the top row, 4 to 7 on the
		// bottom, in 60 px cells.
		if (player1charPos<4) g.fillRect(res.width/2-125 +player1charPos*60+10, res.height/2-65, 60, 60); 
		else g.fillRect(res.width/2-125 +(player1charPos-4)*60+10, res.height/2+5, 60, 60); 
		
		g.setColor(player2color);
		
		g.translate(res.width/2+170, res.height/2-150);
		g.drawString("Spelare 2", 0, 0);
		g.drawString("Styrning: Pilarna", 0, 20);
		g.drawString("Använd/Välj: CTRL", 0, 40);
		g.drawString("Karaktär: "+names[player2charPos], 0, 60);
		
		if (player2charSel) {
			g.drawString("Redo: Ja", 0, 80);
		} else {
			g.drawString("Redo: Nej", 0, 80);
		}
		g.drawString("Vikt:", 0, 120);
		g.drawString("Acc:", 0, 160);
		g.drawString("Fart:", 0, 200);
		
		v = Racer.getStatsWeight(racerTypes[player2charPos])/Racer.STATS_MAX_WEIGHT;
		rgb = (int)(v*255);
		g.setColor(new Color(255-rgb, rgb, 0));
		g.fillRect(110, 105, (int)(v*75), 20);
		
		v = Racer.getStatsAcc(racerTypes[player2charPos])/Racer.STATS_MAX_ACC;
		rgb = (int)(v*255);
		g.setColor(new Color(255-rgb, rgb, 0));
		g.fillRect(110, 145, (int)(v*75), 20);
		
		v = Racer.getStatsMaxSpeed(racerTypes[player2charPos])/Racer.STATS_MAX_MAX_SPEED;
		rgb = (int)(v*255);
		g.setColor(new Color(255-rgb, rgb, 0));
		g.fillRect(110, 185, (int)(v*75), 20);

		g.translate(-res.width/2-170, -res.height/2+150);
		g.setColor(player2color);
		if (player2charPos<4) g.fillRect(res.width/2-125 +player2charPos*60+10, res.height/2-65, 60, 60); 
		else g.fillRect(res.width/2-125 +(player2charPos-4)*60+10, res.height/2+5, 60, 60); 
		
		for (int i=0; i<8; i++) {
			if (i<4)g.drawImage(Art.portraits[0][i], res.width/2-120 +i*60+10, res.height/2-60, null);
			else g.drawImage(Art.portraits[0][i], res.width/2-120 +(i-4)*60+10, res.height/2+10, null);
		}
	}
	

	/**
	 * Insertion sort by distance to the camera, farthest first, so drawing in this order lets
	 * nearer entities cover farther ones; disToCam is recomputed on every comparison.
	 */
	public void sortEntities(ArrayList<Entity> arr, Camera cam){
		for (int i=1; i<arr.size(); i++) {
		    for (int j=i; j>0 && (arr.get(j).disToCam(cam)>arr.get(j-1).disToCam(cam)); j--) {
		        Entity temp = arr.get(j);
		        arr.remove(arr.get(j));
		        arr.add(j-1,temp);
		    }
		}
	}
	
	
	
	/**
	 * Sorting a clone per camera leaves the order of entityList, which loop iterates, untouched.
	 */
	@SuppressWarnings("unchecked")
	private void racePaint(Graphics g) {
		ArrayList<Entity> e2 = (ArrayList<Entity>)entityList.clone();
		
		// The single-view path draws at a fixed 800 by 600 and passes no weather.
		if (singleplayer && GE1 != null){
			sortEntities(e2, GE1.cam);
			GE1.renderMap(map.mapPic, screen, false, false);
			g.drawImage(screen, 0, 0, 800, 600, null);
			for (int i=0;i<e2.size();i++) {
				e2.get(i).draw(g, 0, GE1, INGM_RES, res);
			}
			g.setColor(Color.RED);
			g.drawString("Checkpoints left: "+player1.checkpoints.size(), 100 , 100);
			g.drawString("Item: "+player1.getItemName(), 100 , 120);
		} else if (GE1 != null && GE2 != null){
			// Player 2's lower view is rendered first, and the shared buffer is drawn to the
			// window before player 1's view overwrites it.
			sortEntities(e2, GE2.cam);
			GE2.renderMap(map.mapPic, screen, snow, rain);
			g.drawImage(screen, 0, res.height/2, res.width, res.height/2, null);
			for (int i=0;i<e2.size();i++) {
				e2.get(i).draw(g, res.height/2, GE2, INGM_RES, res);
			}
			
			sortEntities(e2, GE1.cam);
			GE1.renderMap(map.mapPic, screen, snow, rain);
			g.drawImage(screen, 0, 0, res.width, res.height/2, null);
			for (int i=0;i<e2.size();i++) {
				e2.get(i).draw(g, 0, GE1, INGM_RES, res);
			}
			
			// While thunderCounter counts down, every tenth value flashes a translucent white over
			// the whole window.
			if (thunderCounter > 0 && thunderCounter%10==0){
				g.setColor(new Color(0x55ffffff, true));
				g.fillRect(0, 0, res.width, res.height);
			}
			
		}
		
		drawHud(g);
		
	}

	/**
	 * drawLeaderboard sorts racers, which must happen before drawPlace reads their indices.
	 */
	public void drawHud(Graphics g){
		g.drawLine(0, res.height/2, res.width, res.height/2);
		drawLeaderboard(g);
		drawTime(g);
		drawItem(g);
		drawPlace(g);
		drawLap(g);
		drawStartCounter(g);
		drawFinishRace(g);
	}
	
	public void drawFinishRace(Graphics g){
		if (playersFinished){
			g.setFont(big);
			g.setColor(Color.RED);
			g.drawString("Tryck ENTER", res.width/2 - 300, res.height/2 - 60);
			g.drawString("för att avsluta", res.width/2 - 300, res.height/2 + 15);
			
			
		}	
	}
	
	/**
	 * Lap is the whole part of taken over total times laps, plus 1; for example, 3 laps, 30 total
	 * and 12 taken give 0.4 × 3 = 1.2, so lap 2. Nothing is shown once every checkpoint is taken.
	 */
	public void drawLap(Graphics g){
		g.setColor(Color.white);
		g.setFont(medium);
		if (player1.checkpoints.size() != 0){
			int taken = player1.totalCheckpoints-player1.checkpoints.size();
			double proc = (double) taken / (double) player1.totalCheckpoints;
			int lap = (int)(proc*laps)+1;
			g.drawString((lap)+"/"+laps, res.width - 70, 100);
		}
		if (player2.checkpoints.size() != 0){
			int taken = player2.totalCheckpoints-player2.checkpoints.size();
			double proc = (double) taken / (double) player2.totalCheckpoints;
			int lap = (int)(proc*laps)+1;
			g.drawString((lap)+"/"+laps, res.width - 70, res.height/2 + 100);
		}
	}
	
	public void drawVelocity(Graphics g){
		g.setFont(small);
		g.setColor(Color.red);
		int x = 100;
		int y = res.height/2 - 100;
		int len = 50;
		double proc = 2*Math.PI*Point3D.len(player1.vel)/5;
		g.drawArc(x-50, y-50, 100, 100, -45, 270);
		g.drawLine(x, y, (int)(x-FastMath.cos(proc-Math.PI/4)*len), (int)(y-FastMath.sin(proc-Math.PI/4)*len));
		
		y = res.height - 75;
		proc = 2*Math.PI*Point3D.len(player2.vel)/5;
		g.drawLine(x, y, (int)(x-FastMath.cos(proc-Math.PI/4)*len), (int)(y-FastMath.sin(proc-Math.PI/4)*len));
	}
	
	/**
	 * A finished player shows their finish order; otherwise their index in the sorted racers plus
	 * the number already finished. For example, 2 finished and index 1 gives place 4.
	 */
	public void drawPlace(Graphics g){
		g.setFont(big);
		g.setColor(opaque);
		g.fillRect(res.width - 80, 10, 100, 100);
		g.fillRect(res.width - 80, res.height/2 + 10, 100, 100);
		g.setColor(player1color);
		if (finishRacers.contains(player1)) g.drawString(""+(finishRacers.indexOf(player1)+1), res.width - 45, 60);
		else g.drawString(""+(racers.indexOf(player1)+1+finishRacers.size()), res.width - 45, 60);
		g.setColor(player2color);
		if (finishRacers.contains(player2)) g.drawString(""+(finishRacers.indexOf(player2)+1), res.width - 45, res.height/2+60);
		else g.drawString(""+(racers.indexOf(player2)+1+finishRacers.size()), res.width - 45, res.height/2+60);
	}
	
	/**
	 * The noItem picture is shown when a player holds no item.
	 */
	public void drawItem(Graphics g){
		g.setFont(small);
		g.setColor(player1color);
		if (player1.item != null)
			g.drawImage(player1.item.getPic(), 20, 20, null);
		else g.drawImage(Art.noItem, 20, 20, null);
		g.setColor(player2color);
		if (player2.item != null)
			g.drawImage(player2.item.getPic(), 20, res.height - 100, null);
		else g.drawImage(Art.noItem, 20, res.height - 100, null);
	}
	
	/**
	 * Translucent black used behind the HUD numbers.
	 */
	Color opaque = new Color(0,0,0,100);
	public void drawTime(Graphics g){
		g.setFont(small);
		g.setColor(opaque);
		g.fillRect(0, res.height/2 - 70, 100, 30);
		g.setColor(Color.white);
		g.drawString(miliTimeToString(currentRaceTime),20 , res.height/2 - 50);
	}
	
	/**
	 * The number shown is startCounter / 62 in whole units: after the first decrement, 309 shows
	 * 4, down to 1, and 1 to 61 show GO; nothing is drawn at 0 or below.
	 */
	public void drawStartCounter(Graphics g){
		if (startCounter > 0){
			g.setColor(Color.BLACK);
			g.fillRect(res.width/2 - 50, res.height/2 - 50, 100, 100);
			g.setFont(big);
			g.setColor(Color.WHITE);
			g.drawRect(res.width/2 - 50, res.height/2 - 50, 100, 100);
			if (startCounter/62==0) g.drawString("GO", res.width/2 - 37, res.height/2 + 15);
			else {
				g.drawString(""+(startCounter/62), res.width/2 - 18, res.height/2 + 15);
			}
		}
	}
	
	/**
	 * Insertion sort that shifts a racer forward while the racer ahead is behind it per
	 * racerBehind, leaving the leader first. It is synchronized on this Game, the same lock as
	 * drawLeaderboard and addFinishRacer.
	 */
	private synchronized void sortRacerList(){
		for (int i=1; i<racers.size(); i++) {
			Racer newValue = racers.get(i);
			int j = i;
			for (j=i; j>0&&racerBehind(racers.get(j-1),newValue); j--){
				racers.set(j,racers.get(j-1));
			}
			racers.set(j,newValue);
		}
	}
	
	/**
	 * Each racer gets a tile 55 px apart along the divider, rotated by its dRot times 50. The
	 * rotation and translation are undone in reverse order so every tile starts from the same
	 * origin, and players get a 54 px frame in their colour.
	 */
	private synchronized void drawLeaderboard(Graphics g){
		sortRacerList();
		for (int i=0; i<racers.size(); i++) {
			Graphics2D g2d = (Graphics2D)g;
			g2d.translate(i*55+10+25, res.height/2);
			g2d.rotate(racers.get(i).dRot*50);
			if (racers.get(i) instanceof Player) {
				if (((Player)racers.get(i)).player==Player.PLAYER_ONE)  g.setColor(player1color);
				else g.setColor(player2color);
				g.fillRect(-25-2,-25-2, 50+4, 50+4);
			}
			g.drawImage(racers.get(i).leaderboardPic, -25,-25, null);
			g2d.rotate(-racers.get(i).dRot*50);
			g2d.translate(-i*55-10-25, -res.height/2);
		}
	}
	/**
	 * True when r1 should rank after r2: it has more checkpoints left, or the same number and is
	 * farther from its next checkpoint, the top of its stack. Equal distance returns false,
	 * keeping the current order.
	 */
	private boolean racerBehind(Racer r1, Racer r2) {
		if (r1.getCheckpointsLeft()>r2.getCheckpointsLeft()) {
			return true;
		} else if (r1.getCheckpointsLeft()==r2.getCheckpointsLeft()) {
			if ( (r1.disTo(r1.checkpoints.peek()) > r2.disTo(r2.checkpoints.peek()))  )
				return true;
			else return false;
		}
		return false;
	}
	
	/**
	 * An entity appended here during raceLoop's update pass is updated in that same frame.
	 */
	public void addEntity(Entity e){
		entityList.add(e);
	}

	public Map getMap(){
		return map;
	}

	/**
	 * Records the current time string, drops the racer from racers, and switches a finishing
	 * player's camera to circle them.
	 */
	public synchronized void addFinishRacer(Racer r){
		finishRacers.add(r);
		finishRacersTime.add(miliTimeToString(currentRaceTime));
		racers.remove(r);
		if (r instanceof Player){
			if (((Player)r).player == Player.PLAYER_ONE){
				GE1.cam.setState(Camera.CIRCLE_ENTITY, player1, null);
			} else if (((Player)r).player == Player.PLAYER_TWO) {
				GE2.cam.setState(Camera.CIRCLE_ENTITY, player2, null);
			}
		}
	}
	/**
	 * Formats milliseconds as mm:ss and drops the leftover ms; for example, 125000 gives s = 5 and
	 * m = 2, so "02:05". Minutes are not capped, so 100 minutes or more shows three digits.
	 */
	public String miliTimeToString(double time){
		int s = (int)(time/1000)%60;
		int m = (int)(time/(60000));
		String ms = ""+m;
		String ss = ""+s;
		if (m<10) ms = "0"+m;
		if (s<10) ss = "0"+s;
		return ms+":"+ss;
	}
}
