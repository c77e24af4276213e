/*
 * An item pickup pad. update counts a timer down on every tick. A racer holding no item that
 * touches the pad once the timer is negative gets a random item, and the timer restarts at 300
 * ticks. The pad is drawn only while the timer is at or below zero.
 */
package entities;

import engine.GraphicsEngine;
import engine.Point3D;
import engine.Sound;
import engine.Sprite;

import game.Game;

import items.Item;
import items.ItemBoulder;
import items.ItemFakeItem;
import items.ItemFusRoDah;
import items.ItemMissile;
import items.ItemTrollMagnet;

import java.awt.Dimension;
import java.awt.Graphics;

public class ItemSpawn extends Entity {

    private int respawnTime = 300;
    private int respawnCounter;

    public ItemSpawn(Game g, Point3D po) {
        super(g, po);
        sprite = new Sprite(this, Sprite.ITEM_SPAWN);
    }

    @Override
    public void update() {
        respawnCounter--;
    }

    @Override
    public void collide(Entity entity) {
        // This needs a strictly negative counter while draw shows the pad at zero, so the pad
        // appears one tick before it can be collected. The counter starts at 0, so the pad is
        // collectable after its first update.
        if (entity instanceof Racer && respawnCounter < 0 && ((Racer) entity).item == null) {
            ((Racer) entity).item = getItem((Racer) entity);
            respawnCounter = respawnTime;
            game.addEntity(new GFX(game, new Point3D(entity.pos.x, -10, entity.pos.z), GFX.TYPE_ITEM_PICKUP, new Point3D(0,0,0)));
            game.sound.play3D(Sound.ITEM_PICKUP, game.player1.pos, game.player2.pos, entity.pos);
        }
    }

    public Item getItem(Racer racer) {
        // r is 0 to 99: 81–99 gives a fake item (19%), 61–80 FusRoDah (20%), 41–60 troll magnet
        // (20%), 21–40 boulder (20%), and 0–20 a missile (21%).
        int r = (int) (Math.random() * 100);
        if (r > 80) {
            return new ItemFakeItem(game, racer);
        } else if (r > 60) {
            return new ItemFusRoDah(game, racer);
        } else if (r > 40) {
            return new ItemTrollMagnet(game, racer);
        } else if (r > 20) {
            return new ItemBoulder(game, racer);
        }
        if (racer instanceof Bot) {
            return new ItemMissile(game, ItemMissile.TYPE_BOT, racer);
        } else if (((Player) racer).player == Player.PLAYER_ONE) {
            return new ItemMissile(game, ItemMissile.TYPE_PLAYER1, racer);
        } else {
            return new ItemMissile(game, ItemMissile.TYPE_PLAYER2, racer);
        }
    }

    @Override
    public void draw(Graphics g, int dy, GraphicsEngine GE, Dimension ingres, Dimension res) {
        if (respawnCounter <= 0) {
            sprite.draw(g, dy, GE,ingres,res);
        }
    }
}
