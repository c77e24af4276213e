/*
 * Holds the viewpoint that GraphicsEngine projects from, and on each update() moves it according
 * to the state given to setState. FOLLOW_ENTITY and CIRCLE_ENTITY read the stored entity, so it
 * must be non-null in those states; CIRCLE_POINT reads the stored point instead.
 */
package engine;

import entities.Entity;

public class Camera {

    public Point3D pos;//kamerns position
    public double xrot = 0, yrot = 0, zrot = 0;//rotationer man roterar koordinaterna med
    public static final int FLY_FREE = 1,
            FOLLOW_ENTITY = 2,
            CIRCLE_ENTITY = 3,
            CIRCLE_POINT = 4;//states

    public Camera(int x, int y, int z) {
        pos = new Point3D(x, y, z);
    }
    private int state = CIRCLE_POINT;
    private Entity entity;
    private Point3D point = new Point3D(500, 0, 500);
    private int counter;

    public void setState(int newState, Entity nentity, Point3D p) {
        state = newState;
        entity = nentity;
        point = p;
        counter = 0;
    }

    public void update() {
        switch (state) {
            case FLY_FREE:
                break;
            case FOLLOW_ENTITY:
                // The trailing distance grows with speed: speed 2 gives 60 units behind, against
                // the heading, at a height of entity y plus 5 + 20 + 12 = 37.
                double dis = 40.0 + 10 * entity.getSpeed();
                pos.x = entity.pos.x - Math.sin(entity.heading) * dis;
                pos.y = entity.pos.y + 5;
                pos.z = entity.pos.z - Math.cos(entity.heading) * dis;
                pos.y += 20 + 0.2 * dis;
                yrot = entity.heading;
                xrot = 0;
                zrot = 0;
                break;
            case CIRCLE_ENTITY:
                counter++;
                pos.y = 50;
                // The orbit turns 0.01 radians per update at radius 100 and height 50, so one full
                // circle takes about 628 updates.
                yrot = counter / 100.0;
                xrot = Math.PI / 4.0;
                pos.x = entity.pos.x - Math.sin(counter / 100.0) * 100;
                pos.z = entity.pos.z - Math.cos(counter / 100.0) * 100;
                break;
            case CIRCLE_POINT:
                counter++;
                pos.y = 50;
                yrot = counter / 100.0;
                xrot = Math.PI / 4.0;
                pos.x = point.x - Math.sin(counter / 100.0) * 100;
                pos.z = point.z - Math.cos(counter / 100.0) * 100;
                break;
        }
    }
}
