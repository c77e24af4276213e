/*
 * A trap item lying on the track. Touching it spins a racer, turns off a bot's cheats, and
 * triggers an explosion with sound before it removes itself.
 */
package entities;

import engine.Point3D;
import engine.Sound;
import engine.Sprite;

import game.Game;

public class FakeItem extends Entity {

    public FakeItem(Game g, Point3D po) {
        super(g, po);
        sprite = new Sprite(this, Sprite.ITEM_FAKE);
    }

    @Override
    public void collide(Entity entity) {
        if (entity instanceof Racer) {
            entity.dRot = 0.4;
            if (entity instanceof Bot) {
                ((Bot) entity).allowCheat = false;
            }
            // The effect is given this entity's own pos object rather than a clone.
            game.addEntity(new GFX(game, pos, GFX.TYPE_EXPLOSION, new Point3D(0,0,0)));
            game.sound.play3D(Sound.EXPLOSION, game.player1.pos, game.player2.pos, pos);
            shallBeRemoved = true;
        }
    }
}
