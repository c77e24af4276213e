/*
 * Loads every game image from the classpath once, when the class is first used, into public static
 * fields that other code reads directly. Whole pictures go through load, which redraws each into
 * an ARGB copy; sprite sheets go through load and then split, which cuts them into a grid of equal
 * tiles indexed [column][row]. The largest track and sprite images can be released with nullPics
 * and brought back with reloadPics or a per-track reload method, so a track's fields must be
 * reloaded before they are read after a release. The remaining helpers create, scale, recolour and
 * read pixels of images.
 */
package art;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Art {

	public static BufferedImage naLeaderboard = load("/art/na_leaderboard.png");
	public static BufferedImage usamaLeaderboard = load("/art/usama_leaderboard.png");
	public static BufferedImage marioLeaderboard = load("/art/mario_leaderboard.png");
	public static BufferedImage dictatorsLeaderboard = load("/art/dictators_leaderboard.png");
	public static BufferedImage birdieLeaderboard = load("/art/birdie_leaderboard.png");
	
	public static BufferedImage speedMeter = load("/art/speedmeter.png");
	
	public static BufferedImage picNA = load("/art/pic_na.png");
	public static BufferedImage mapWood = load("/art/skummaskogen/track1.png");
	public static BufferedImage mapIcy = load("/art/icyroad/track2.png");
	public static BufferedImage spriteMapIcy = load("/art/icyroad/icy_sprites.png");
	public static BufferedImage picIcy = load("/art/icyroad/pic_icy.png");
	public static BufferedImage woodyPic = load("/art/skummaskogen/woodyPic.png");
	public static BufferedImage mapSprites = load("/art/map_sprites.png");
	public static BufferedImage woodysprites = load("/art/skummaskogen/woodysprites_bot.png");
	public static BufferedImage mapDesert = load("/art/desert/desert_track.png");
	public static BufferedImage spriteMapDesert = load("/art/desert/desert_sprites.png");
	public static BufferedImage picDesert = load("/art/desert/pic_desert.png");
	public static BufferedImage spriteMapCity = load("/art/stad/stad_sprites.png");
	public static BufferedImage picCity = load("/art/stad/pic_city.png");
	public static BufferedImage mapCity = load("/art/stad/stad.png");
	
	public static BufferedImage car = load("/art/car2.png");
	
	
	
	public static BufferedImage introScreen = load("/art/introscreen.png");
	public static BufferedImage introOJ = load("/art/introOJ.png");
	public static BufferedImage introBirdie = load("/art/introBirdie.png");
	
	
	public static BufferedImage charScreen = load("/art/characterscreen.png");
	public static BufferedImage mapScreen = load("/art/mapscreen.png");
	
	public static BufferedImage noItem = load("/art/no_item.png");
	public static BufferedImage itemPicBoulder = load("/art/item_boulder.png");
	public static BufferedImage itemPicMagnet = load("/art/item_magnet.png");
	public static BufferedImage itemPicMissile = load("/art/item_missile.png");
	public static BufferedImage itemPicFake = load("/art/item_fake.png");
	public static BufferedImage itemPicFusRoDah = load("/art/item_fus_ro_dah.png");
	
	
	public static BufferedImage[][] tree = split(Art.load("/art/tree2.png"), 136, 188);
	public static BufferedImage[][] snowman = split(Art.load("/art/snowman.png"), 100, 130);
	public static BufferedImage[][] cactus = split(Art.load("/art/kaktus.png"), 79, 150);
	public static BufferedImage[][] sign = split(Art.load("/art/sign.png"), 50, 120);
	public static BufferedImage[][] house = split(Art.load("/art/house.png"), 300, 1000);
	public static BufferedImage[][] pyramid = split(Art.load("/art/pyramid.png"), 918, 614);
	
	public static BufferedImage[][] mario = split(Art.load("/art/marios.png"), 40, 40);
	public static BufferedImage[][] usama = split(Art.load("/art/usama.png"), 40, 40);
	
	public static BufferedImage[][] checkpoint = split(Art.load("/art/chekpoint3.png"), 500, 150);
	public static BufferedImage[][] goal = split(Art.load("/art/goal.png"), 500, 150);
	public static BufferedImage[][] itemSpawn = split(Art.load("/art/itemspawn.png"), 30, 30);
	public static BufferedImage[][] itemFake = split(Art.load("/art/fake_item.png"), 30, 30);
	public static BufferedImage[][] missile = split(Art.load("/art/cannonball.png"), 20, 20);
	public static BufferedImage[][] itemPickup = split(Art.load("/art/item_pickup.png"), 80, 80);
	public static BufferedImage[][] explosion = split(Art.load("/art/explosion.png"), 50, 38); 
	public static BufferedImage[][] fusGFX = split(Art.load("/art/fus_ro_dah.png"), 60, 50);
	public static BufferedImage[][] glueGFX = split(Art.load("/art/glue_explosion.png"), 60, 50);
	public static BufferedImage[][] jetGFX = split(Art.load("/art/jet.png"), 16, 20);
	public static BufferedImage[][] dictators = split(Art.load("/art/dictators_back3.png"), 63, 45);
	public static BufferedImage[][] gaben = split(Art.load("/art/gabens.png"), 63, 45);
	public static BufferedImage[][] birdie = split(Art.load("/art/birdie.png"), 37, 30);
	public static BufferedImage[][] hawking = split(Art.load("/art/hawking.png"), 31, 35);
	public static BufferedImage[][] dovahkiin = split(Art.load("/art/dovahkiin.png"), 23, 40);
	public static BufferedImage[][] sloth = split(Art.load("/art/sloths.png"), 33, 45);
	public static BufferedImage[][] vader = split(Art.load("/art/vader_back.png"), 44, 35);
	public static BufferedImage[][] missile2 = split(Art.load("/art/missile.png"), 64, 20);
	
	public static BufferedImage[][] portraits = split(Art.load("/art/portraits.png"), 50, 50);
	
	

	
	/**
	 * Creates a blank opaque RGB image, with no alpha channel, unlike the images produced by load
	 * and split.
	 */
	public static BufferedImage emptyImage(int w, int h)
	{
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	}
	
	
	/**
	 * Reads a classpath resource by absolute path. Only an IOException is caught; in that case a
	 * message is printed and null is returned, so a field filled from this method can hold null.
	 */
	public static BufferedImage load(String name)
	{
		try {
			BufferedImage loaded = ImageIO.read(Art.class.getResource(name));
			
			// Redrawing into TYPE_INT_ARGB gives every loaded image the same format, with an alpha
			// channel.
			BufferedImage img = new BufferedImage(loaded.getWidth(), loaded.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics g = img.getGraphics();
			g.drawImage(loaded, 0, 0, null, null);
			g.dispose();
			
			return img;
		} catch (IOException ex) {
			System.out.println("Hittade inte filen");
			return null;
		}
	}
	
	
	/**
	 * Cuts img into whole tiles of w by h, and any leftover strip on the right or bottom is
	 * dropped. For example, a 300 by 376 image cut at 136 by 188 gives 300/136 = 2 columns and
	 * 376/188 = 2 rows, and its last 28 pixel columns are lost. The result is indexed
	 * [column][row].
	 */
	public static BufferedImage[][] split(BufferedImage img, int w, int h)
	{
		int xSlices = img.getWidth() / w;
		int ySlices = img.getHeight() / h;
		BufferedImage[][] imgs = new BufferedImage[xSlices][ySlices];
		
		for (int x = 0; x < xSlices; x++) {
			for (int y = 0; y < ySlices; y++) {
				imgs[x][y] = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
				Graphics g = imgs[x][y].getGraphics();
				// Drawing the source shifted by (-x*w, -y*h) puts the tile's top-left corner at
				// the origin, and the tile's size clips the rest. Tile (1,0) with w=136 draws the
				// source at (-136, 0).
				g.drawImage(img, -x * w, -y * h, null);
				g.dispose();
			}
		}
		
		
		return imgs;
	}
	
	
	/**
	 * Scales by whole factors, w horizontally and h vertically, by painting each source pixel as a
	 * w by h block. A 2 by 2 image with w=3 and h=3 becomes 6 by 6, and source pixel (1,0) fills
	 * the block at (3,0).
	 */
	public static BufferedImage enlarge(BufferedImage old, int w, int h)
	{
		BufferedImage img = new BufferedImage(old.getWidth() * w, old.getHeight() * h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		
		for (int x = 0; x < old.getWidth(); x++) {
			for (int y = 0; y < old.getHeight(); y++) {
				// A value of 0 is fully transparent black, and those pixels stay transparent.
				// Other pixels are drawn with Color(int), which ignores alpha, so partly
				// transparent pixels become opaque.
				if (old.getRGB(x, y) != 0) {
					g.setColor(new Color(old.getRGB(x, y)));
					g.fillRect(x * w, y * h, w, h);
				}
			}
		}
		
		g.dispose();
		return img;
	}
	
	
	// Splits the image into tiles, each flipped horizontally.
	private static BufferedImage[][] mirrorsplit(BufferedImage src, int xs, int ys) {
		int xSlices = src.getWidth() / xs;
		int ySlices = src.getHeight() / ys;
		BufferedImage[][] res = new BufferedImage[xSlices][ySlices];
		for (int x = 0; x < xSlices; x++) {
			for (int y = 0; y < ySlices; y++) {
				res[x][y] = new BufferedImage(xs, ys, BufferedImage.TYPE_INT_ARGB);
				Graphics g = res[x][y].getGraphics();
				// The destination x runs from xs down to 0 while the source runs left to right
				// across the tile, which mirrors it. Source column x*xs lands at destination
				// column xs.
				g.drawImage(src, xs, 0, 0, ys, x * xs, y * ys, (x + 1) * xs, (y + 1) * ys, null);
				g.dispose();
			}
		}
		return res;
	}
	
	
	/**
	 * Masks off the alpha byte, so 0xFF00FF00 and 0x0000FF00 both give 0x00FF00.
	 */
	public static int getRGB(BufferedImage img, int x, int y)
	{
		return img.getRGB(x, y) & 0xFFFFFF;
	}
	
	/**
	 * Paints a single pixel with c through a Graphics context, so c is composited over the
	 * existing pixel rather than written as a raw value.
	 */
	public static void setPixel(BufferedImage img, int x, int y, Color c)
	{
		Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(x, y, 1, 1);
		g.dispose();
	}
	
	/**
	 * Fills every pixel whose RGB is 0 (black at any alpha) with c. The image is changed in place,
	 * and the same image is returned rather than a copy.
	 */
	public static BufferedImage color(BufferedImage img, Color c)
	{
		Graphics g = img.getGraphics();
		
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (getRGB(img, x, y) == 0) {
					g.setColor(c);
					g.fillRect(x, y, 1, 1);
				}
		
		g.dispose();
		return img;
	}
	
	// Drops references to the large track images so they can be collected.
	public static void nullPics() {
		// After this the nine fields stay null until reloadPics or a matching per-track reload
		// method assigns them again.
		mapWood = null;
		mapIcy = null;
		spriteMapIcy = null;
		mapSprites = null;
		woodysprites = null;
		mapDesert = null;
		spriteMapDesert = null;
		spriteMapCity = null;
		mapCity = null;
	}
	
	/**
	 * Reloads all nine fields cleared by nullPics, from the same paths as their initializers.
	 */
	public static void reloadPics() {
		mapSprites = Art.load("/art/map_sprites.png");
		mapWood = Art.load("/art/skummaskogen/track1.png");
		mapIcy = Art.load("/art/icyroad/track2.png");
		spriteMapIcy = Art.load("/art/icyroad/icy_sprites.png");
		woodysprites = Art.load("/art/skummaskogen/woodysprites_bot.png");
		mapDesert = Art.load("/art/desert/desert_track.png");
		spriteMapDesert = Art.load("/art/desert/desert_sprites.png");
		spriteMapCity =  Art.load("/art/stad/stad_sprites.png");
		mapCity = Art.load("/art/stad/stad.png");
	}
	
	/**
	 * Each per-track reload restores mapSprites plus that track's map and sprite images. Fields
	 * for the other tracks stay as they are, which means null if they were released.
	 */
	public static void reloadPicWoods() {
		mapSprites = Art.load("/art/map_sprites.png");
		mapWood = Art.load("/art/skummaskogen/track1.png");
		woodysprites = Art.load("/art/skummaskogen/woodysprites_bot.png");
	}
	
	public static void reloadPicIce() {
		mapSprites = Art.load("/art/map_sprites.png");
		mapIcy = Art.load("/art/icyroad/track2.png");
		spriteMapIcy = Art.load("/art/icyroad/icy_sprites.png");
	}
	
	public static void reloadPicDesert() {
		mapSprites = Art.load("/art/map_sprites.png");
		mapDesert = Art.load("/art/desert/desert_track.png");
		spriteMapDesert = Art.load("/art/desert/desert_sprites.png");

	}
	
	public static void reloadPicCity() {
		mapSprites = Art.load("/art/map_sprites.png");
		spriteMapCity =  Art.load("/art/stad/stad_sprites.png");
		mapCity = Art.load("/art/stad/stad.png");

	}
	
}
