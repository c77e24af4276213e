/*
 * The base for everything placed in the world: position, velocity, heading, sprite and collision
 * radius. update and collide do nothing here and are overridden by subclasses. Distance helpers
 * back both the collision test and the AI.
 */
package entities;

import engine.Camera;
import engine.GraphicsEngine;
import engine.Point3D;
import engine.Sprite;

import game.Game;

import java.awt.Dimension;
import java.awt.Graphics;

public class Entity {

    public Point3D pos;
    protected Sprite sprite;
    public Game game;
    public double heading;
    protected int radius = 5;
   
    /**
     * Subclasses set this to ask to be taken out of the world.
     */
    public boolean shallBeRemoved;
    public Point3D vel = new Point3D(0,0,0);
    /**
     * Hits set this: 0.4 from fake items and 0.6 from missiles.
     */
    public double dRot = 0;

    public Entity(Game g, Point3D po) {
        this.pos = po;
        this.game = g;
    }

    public void setSprite(Sprite s) {
        sprite = s;
    }

    public void update() {
    }

    public void draw(Graphics g, int dy, GraphicsEngine GE, Dimension ingres, Dimension res) {
        if (sprite != null) {
            sprite.draw(g, dy, GE,ingres,res);
        }
    }

    /**
     * Entities are treated as spheres that touch when their centres are closer than the sum of
     * their radii. For example, two default entities of radius 5 collide below a distance of 10.
     */
    public boolean collides(Entity e) {
        if (disTo(e) < (e.radius + radius)) {
            return true;
        }
        return false;
    }

    public double disTo(Entity e) {
        return Point3D.len(Point3D.sub(e.pos, pos));
    }

    public double disToCam(Camera cam) {
        return Point3D.len(Point3D.sub(cam.pos, pos));
    }

    public void collide(Entity entity) {
    }
    
    public double getSpeed(){
        return Point3D.len(vel);
    }
}
