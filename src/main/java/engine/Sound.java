/*
 * Loads every game sound into static Audio fields when constructed and plays them through the
 * Slick OpenAL wrapper. One-shot effects are scaled by soundVolume and looping tracks by
 * musicVolume; play3D further scales by distance from the nearer of two listener points. The
 * fields are static, so each new Sound reloads and overwrites them for all users.
 */
package engine;

import javax.swing.JOptionPane;

import org.newdawn.slick.openal.Audio;
import org.newdawn.slick.openal.AudioLoader;
import org.newdawn.slick.util.ResourceLoader;

public class Sound {

    public float soundVolume = 1, musicVolume = 1;
    public static Audio TEST, CHARACTER_SELECT[], MENUSONG, ITEM_PICKUP,
            FUS_RO_DAH, MUSIC, CRASH, MISSILE_LAUNCH, EXPLOSION, ENGINE, SPLASH, JET, THUNDER, BEEP, GO, BIRDIE_KART;

    public Sound() {
        loadAudio();
    }

    public void loadAudio() {
        try {
            // Resources are read from the classpath; all loads share one try, so a failure leaves
            // every later field as it was before.
            TEST = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/test.wav"));
            CHARACTER_SELECT = new Audio[]{
                AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/dictator_select2.wav")),
                AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/birdie_select.wav")),
                AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/usama_select2.wav")),
                AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/gaben_select.wav")),
                AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/hawking_select2.wav")),
                AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/dovahkiin.wav")),
                AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/sloth_select.wav")),
                AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/vader_select2.wav"))
            };
            MENUSONG = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/riff2long.wav"));
            ITEM_PICKUP = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/itemPickup.wav"));
            FUS_RO_DAH = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/fus_ro_dah3.wav"));
            MUSIC = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/lololol.wav"));
            CRASH = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/crash.wav"));
            MISSILE_LAUNCH = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/missile_launch.wav"));
            EXPLOSION = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/explosion.wav"));
            ENGINE = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/engine1s.wav"));
            SPLASH = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/splash.wav"));
            JET = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/jet.wav"));
            THUNDER = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/thunder.wav"));
            BEEP = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/beep.wav"));
            GO = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/go.wav"));
            BIRDIE_KART = AudioLoader.getAudio("WAV", ResourceLoader.getResourceAsStream("engine/birdie kart.wav"));
        } catch (Exception e) {
            // The error is shown and printed but not rethrown, so the constructor returns normally
            // with some clips possibly unloaded.
            JOptionPane.showMessageDialog(null, "ljud fel: " + e.getMessage());
            System.out.println("FELFELFEL");
        }
    }

    public void stop(Audio a) {
        a.stop();
    }

    public void play(Audio a) {
        // Pitch 1.0, no looping, gain taken straight from soundVolume.
        a.playAsSoundEffect(1.0f, soundVolume, false);
    }

    public void play(Audio a, float volume) {
        // The extra volume multiplies the setting: soundVolume 0.8 and volume 0.5 give a gain of
        // 0.4.
        a.playAsSoundEffect(1.0f, soundVolume * volume, false);
    }

    public void playLoop(Audio a) {
        // Loops use musicVolume instead, so music and effects are set separately.
        a.playAsSoundEffect(1.0f, musicVolume, true);
    }

    public void playLoop(Audio a, float volume) {
        a.playAsSoundEffect(1.0f, musicVolume * volume, true);
    }
    /**
     * Sounds farther than this from both listener points are not played.
     */
    double hearingDistance = 400;

    public void play3D(Audio a, Point3D pe1, Point3D pe2, Point3D p) {
        play3D(a, pe1, pe2, p, 1);
    }

    public void play3D(Audio a, Point3D pe1, Point3D pe2, Point3D p, float volume) {
        // Uses whichever of pe1 and pe2 is closer to the source p; on a tie the strict comparison
        // picks pe2.
        Point3D closest = (Point3D.len(Point3D.sub(pe1, p)) < Point3D.len(Point3D.sub(pe2, p)) ? pe1 : pe2);
        double dis = Point3D.len(Point3D.sub(closest, p));
        // At exactly hearingDistance the sound still plays, with gain zero.
        if (dis > hearingDistance) {
            return;
        }
        // Volume falls off linearly to zero at hearingDistance: dis 100 gives a factor of 0.75.
        play(a, volume * (float) (1.0 - dis / hearingDistance));
    }
}
