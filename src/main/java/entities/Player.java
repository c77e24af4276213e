/*
 * A keyboard-driven racer. The constructor maps a control scheme to key codes. Each tick runs the
 * inherited item, input, move and updateCheckpoints steps, then plays the engine sound at most
 * once a second while accelerating. The k accessors report a key only while checkpoints remain and
 * the start countdown is below zero. draw adds the goal marker, this player's next checkpoint and
 * the held item on top of the racer sprite.
 */
package entities;

import engine.GraphicsEngine;
import engine.Point3D;
import engine.Sound;

import game.Game;
import game.Input;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.Stack;

public class Player extends Racer {

    public static final int PLAYER_ONE = 1;
    public static final int PLAYER_TWO = 2;
    public static final int PLAYER_NUMPAD = 3;
    /**
     * This is compared with GE.player when drawing and with PLAYER_ONE when ItemSpawn chooses a
     * missile type.
     */
    public int player;
    private String name = "N/A";

    /**
     * These hold key codes for input.isKeyDown, unlike Bot's boolean flags.
     */
    int kUse, kUp, kLeft, kRight, kDown;
    private Input input;
    private long last, current;

    /**
     * controls picks the key layout and p the player identity, so either player number can use any
     * layout.
     */
    public Player(Game g, Point3D po, int type, int controls, Stack<Checkpoint> c, int p, double startheading, int totalCheckpoints, String name) {
        super(g, po, type, startheading, totalCheckpoints, name);
        checkpoints = c;
        player = p;
        setKeys(controls);
        input = g.input;
    }

    /**
     * An unknown number leaves every key code at 0, the int default.
     */
    public void setKeys(int playernum) {
        switch (playernum) {
            case PLAYER_ONE:
                kUse = KeyEvent.VK_Q;
                kUp = KeyEvent.VK_W;
                kDown = KeyEvent.VK_S;
                kLeft = KeyEvent.VK_A;
                kRight = KeyEvent.VK_D;
                break;
            case PLAYER_TWO:
                kUse = KeyEvent.VK_CONTROL;
                kUp = KeyEvent.VK_UP;
                kDown = KeyEvent.VK_DOWN;
                kLeft = KeyEvent.VK_LEFT;
                kRight = KeyEvent.VK_RIGHT;
                break;

            case PLAYER_NUMPAD:
                kUse = KeyEvent.VK_NUMPAD7;
                kUp = KeyEvent.VK_NUMPAD8;
                kDown = KeyEvent.VK_NUMPAD5;
                kLeft = KeyEvent.VK_NUMPAD4;
                kRight = KeyEvent.VK_NUMPAD6;
        }
    }

    @Override
    public void update() {
        item();
        input();
        move();
        updateCheckpoints();

        // last starts at 0, so the first press sounds at once, then at most once every 1000 ms.
        // Because kUp() is used, there is no sound before the start or after the last checkpoint.
        if (kUp()) {
            current = System.currentTimeMillis();
            if ((current - last) > 1000) {
                last = System.currentTimeMillis();
                game.sound.play3D(Sound.ENGINE, game.player1.pos, game.player2.pos, pos);
            }
        }
        
    }

    public boolean kUse() {
        // The countdown must be strictly negative, so keys are ignored while it equals 0.
        if (input.isKeyDown(kUse) && !checkpoints.empty() && game.startCounter < 0) {
            return true;
        }
        return false;
    }

    public boolean kUp() {
        if (input.isKeyDown(kUp) && !checkpoints.empty() && game.startCounter < 0) {
            return true;
        }
        return false;
    }

    public boolean kLeft() {
        if (input.isKeyDown(kLeft) && !checkpoints.empty() && game.startCounter < 0) {
            return true;
        }
        return false;
    }

    public boolean kRight() {
        if (input.isKeyDown(kRight) && !checkpoints.empty() && game.startCounter < 0) {
            return true;
        }
        return false;
    }

    public boolean kDown() {
        if (input.isKeyDown(kDown) && !checkpoints.empty() && game.startCounter < 0) {
            return true;
        }
        return false;
    }

    @Override
    public void draw(Graphics g, int dy, GraphicsEngine GE, Dimension ingres, Dimension res) {
        super.draw(g, dy, GE, ingres, res);
        // When only one checkpoint is left, it is the finish, so it is given the goal sprite.
        if (checkpoints.size() == 1) {
            checkpoints.peek().setGoal();
        }
        // A player's next checkpoint is drawn only in the viewport whose player matches, so each
        // screen shows its own target.
        if (player == GE.player && !checkpoints.empty()) {
            checkpoints.peek().sprite.draw(g, dy, GE, ingres, res);
        }
        if (item != null) {
            item.draw(g);
        }
    }

    public String getItemName() {
        if (item == null) {
            return "no item";
        } else {
            return item.name;
        }
    }
}
