/*
 * Steps through a sheet of images indexed [frame][row]: next() advances the frame index once every
 * sleep calls, and image() returns that frame from the current row, wrapped by frames.
 */
package engine;

import java.awt.image.BufferedImage;

public class Animation {

    private int count, curInt, row, sleep, frames;
    private BufferedImage[][] img;//array man kommer att använda

    public Animation(BufferedImage[][] imgs, int nrow, int nsleep, int nframes) {
        img = imgs;
        row = nrow;
        sleep = nsleep;
        frames = nframes;
    }

    public void setSheet(BufferedImage[][] imgs) {
        img = imgs;
    }

    public void setRow(int nrow) {
        row = nrow;
    }

    public void set(int nrow, int nsleep, int nframes) {
        row = nrow;
        sleep = nsleep;
        frames = nframes;
    }

    public void next() {
        // count starts at 0, so the first call advances at once; with sleep 5 the frame moves on
        // calls 1, 6, 11 and so on.
        if (count % sleep == 0) {
            curInt++;
        }
        if (count == Integer.MAX_VALUE) {
            count = 0;
        }
        count++;
    }

    public void reset() {
        curInt = 0;
        count = 0;
    }

    public void stop() {
        count = 1;
    }

    public BufferedImage image() {
        return img[curInt % frames][row];
    }

    public boolean singleTimeAnimationFinished() {
        if (curInt >= frames - 1) {
            return true;
        }
        return false;
    }

}
