package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test helper: starts app.Stock once per JVM in MicroEmulator's headless mode (memory record
 * store) and drives its MainCanvas with key presses, reading back the text that a paint draws.
 */
public class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static boolean started;

    public static synchronized void start(String... device) {
        if (!started) {
            started = true;
            String[] args = { "--appclassloader", "system", "--propertiesjad", "Stock.jad", "app.Stock" };
            String[] all = new String[device.length + args.length];
            System.arraycopy(device, 0, all, 0, device.length);
            System.arraycopy(args, 0, all, device.length, args.length);
            Headless.main(all);
        }
        long end = System.currentTimeMillis() + 20000;
        while (!(AppInfo.mCanvas != null && AppInfo.display.getCurrent() == AppInfo.mCanvas) && System.currentTimeMillis() < end) {
            sleep(100);
        }
    }

    /** Presses and releases a key on the program's canvas, on the display's event thread. */
    public static void key(final int code) {
        serially(new Runnable() {
            public void run() {
                AppInfo.mCanvas.keyPressed(code);
                AppInfo.mCanvas.keyReleased(code);
            }
        });
        sleep(150);
    }

    /** Types each digit of s as a key press, slower than the text entry's multi-tap. */
    public static void type(String s) {
        for (int i = 0; i < s.length(); i++) {
            key(s.charAt(i));
            sleep(150);
        }
    }

    /**
     * Starts the stand-in servers and the program, picks the first operator and registers with
     * a well-formed mobile and certificate number, until the main grid shows.
     */
    public static String signIn() throws Exception {
        return signIn("stubs/data");
    }

    /** The text that one paint of the program's canvas draws, each drawn string on its own line. */
    public static String screen() {
        final Recorder rec = new Recorder(Image.createImage(AppInfo.nWidth, AppInfo.nHeight).getGraphics());
        serially(new Runnable() {
            public void run() {
                AppInfo.needFullRepaint = true;
                AppInfo.mCanvas.paint(rec);
            }
        });
        return rec.text.toString();
    }

    /**
     * Waits until the screen shows expected and each of alsoShown (a reply may still be building
     * it), then asserts that they are on it; returns that screen.
     */
    public static String expect(String expected, String... alsoShown) {
        String s = waitUntil(t -> t.indexOf(expected) >= 0 && java.util.Arrays.stream(alsoShown).allMatch(a -> t.indexOf(a) >= 0), 20000);
        org.junit.Assert.assertTrue(s, s.indexOf(expected) >= 0);
        for (String t : alsoShown) {
            org.junit.Assert.assertTrue(t + " in " + s, s.indexOf(t) >= 0);
        }
        return s;
    }

    /** The main grid's focus as openIcon last left it: signIn leaves it on 资讯. */
    private static int focus = 4;

    /** Moves the main grid's focus to an icon (right, wrapping) and opens it. */
    public static void openIcon(int icon) {
        for (int i = 0; i < (icon - focus + 9) % 9; i++) {
            key(RIGHT);
        }
        focus = icon;
        key(FIRE);
    }

    /** Goes back (right soft key) until the main grid shows. */
    public static void home() {
        for (int i = 0; i < 6 && screen().indexOf("退出") < 0; i++) {
            key(SOFT_RIGHT);
            sleep(500);
        }
        String s = waitFor("退出", 5000);
        org.junit.Assert.assertTrue(s, s.indexOf("掌上理财") >= 0);
    }

    /** Waits until a screen meets the condition, then asserts that it does; returns that screen. */
    public static String expect(java.util.function.Predicate<String> met, long millis) {
        String s = waitUntil(met, millis);
        org.junit.Assert.assertTrue(s, met.test(s));
        return s;
    }

    /** Waits until the screen shows the given text; returns the last screen read. */
    public static String waitFor(String expected, long millis) {
        return waitUntil(s -> s.indexOf(expected) >= 0, millis);
    }

    /**
     * Waits until a screen meets the condition, for a screen that a reply rebuilds on the
     * connection's thread (it may be read half built); returns the last screen read.
     */
    public static String waitUntil(java.util.function.Predicate<String> met, long millis) {
        long end = System.currentTimeMillis() + millis;
        String s = screen();
        while (!met.test(s) && System.currentTimeMillis() < end) {
            sleep(200);
            s = screen();
        }
        return s;
    }

    private static void serially(final Runnable r) {
        final Object done = new Object();
        final boolean[] ran = { false };
        Display.getDisplay(AppInfo.m_MiDlet).callSerially(new Runnable() {
            public void run() {
                try {
                    r.run();
                } finally {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 10000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Presses and releases a key on whatever the display shows, as the emulator's keypad does
     * (also a Canvas of the program's own other than MainCanvas, such as InfoPanel).
     */
    public static void keyOnCurrent(final int code) {
        serially(new Runnable() {
            public void run() {
                org.microemu.DisplayAccess da = org.microemu.MIDletBridge.getMIDletAccess(AppInfo.m_MiDlet).getDisplayAccess();
                da.keyPressed(code);
                da.keyReleased(code);
            }
        });
        sleep(150);
    }

    /** Only presses a key on whatever the display shows (releaseOnCurrent lets it go). */
    public static void pressOnCurrent(final int code) {
        serially(new Runnable() {
            public void run() {
                org.microemu.MIDletBridge.getMIDletAccess(AppInfo.m_MiDlet).getDisplayAccess().keyPressed(code);
            }
        });
        sleep(150);
    }

    /** Lets a key go on whatever the display shows now, which may not be where it was pressed. */
    public static void releaseOnCurrent(final int code) {
        serially(new Runnable() {
            public void run() {
                org.microemu.MIDletBridge.getMIDletAccess(AppInfo.m_MiDlet).getDisplayAccess().keyReleased(code);
            }
        });
        sleep(150);
    }

    /** The text that one paint of whatever the display shows draws, each drawn string on its own line. */
    public static String currentScreen() {
        final Recorder rec = new Recorder(Image.createImage(AppInfo.nWidth, AppInfo.nHeight).getGraphics());
        serially(new Runnable() {
            public void run() {
                org.microemu.MIDletBridge.getMIDletAccess(AppInfo.m_MiDlet).getDisplayAccess().paint(rec);
            }
        });
        return rec.text.toString();
    }

    /** Waits until whatever the display shows has the given text; returns the last one read. */
    public static String waitForCurrent(String expected, long millis) {
        long end = System.currentTimeMillis() + millis;
        String s = currentScreen();
        while (s.indexOf(expected) < 0 && System.currentTimeMillis() < end) {
            sleep(200);
            s = currentScreen();
        }
        return s;
    }

    /** A copy of stubs/data in a new temporary folder (gone when the JVM ends), for a test that changes the stand-in's data. */
    public static String copyOfData() throws java.io.IOException {
        final java.nio.file.Path from = java.nio.file.Paths.get("stubs/data");
        final java.nio.file.Path to = java.nio.file.Files.createTempDirectory("standin");
        java.nio.file.Files.walk(from).forEach(f -> {
            try {
                java.nio.file.Files.copy(f, to.resolve(from.relativize(f).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                java.nio.file.Files.walk(to).sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            } catch (java.io.IOException e) {
            }
        }));
        return to.toString();
    }

    /** Replaces text in a file of a data folder (signin.txt is read again on every request). */
    public static void editData(String dir, String file, String from, String to) throws java.io.IOException {
        java.nio.file.Path f = java.nio.file.Paths.get(dir, file);
        String s = new String(java.nio.file.Files.readAllBytes(f), "UTF-8");
        if (s.indexOf(from) < 0) {
            throw new IllegalArgumentException(file + " has no " + from);
        }
        java.nio.file.Files.write(f, s.replace(from, to).getBytes("UTF-8"));
    }

    /** As signIn(), with the stand-ins started on the given data folder (such as one from copyOfData). */
    public static String signIn(String dataDir) throws Exception {
        standin.StandIn.start(dataDir);
        start();
        waitFor("选择运营商", 20000);
        key(SOFT_LEFT);
        waitFor("您还没有注册", 20000);
        key(FIRE);
        type("13800138000");
        key(DOWN);
        type("110101199003078515");
        key(SOFT_LEFT);
        return waitFor("掌上理财", 20000);
    }

    /** A Graphics that draws on another and keeps each drawn string as a line of text. */
    static class Recorder extends Graphics {
        final StringBuffer text = new StringBuffer();
        final Graphics out;
        Recorder(Graphics out) { this.out = out; }
        public void drawString(String s, int x, int y, int a) { text.append(s).append('\n'); out.drawString(s, x, y, a); }
        public void drawSubstring(String s, int o, int l, int x, int y, int a) { text.append(s.substring(o, o + l)).append('\n'); out.drawSubstring(s, o, l, x, y, a); }
        public void drawChar(char c, int x, int y, int a) { text.append(c).append('\n'); out.drawChar(c, x, y, a); }
        public void drawChars(char[] c, int o, int l, int x, int y, int a) { text.append(c, o, l).append('\n'); out.drawChars(c, o, l, x, y, a); }
        public void clipRect(int a, int b, int c, int d) { out.clipRect(a, b, c, d); }
        public void drawArc(int a, int b, int c, int d, int e, int f) { out.drawArc(a, b, c, d, e, f); }
        public void drawImage(Image a, int b, int c, int d) { out.drawImage(a, b, c, d); }
        public void drawLine(int a, int b, int c, int d) { out.drawLine(a, b, c, d); }
        public void drawRect(int a, int b, int c, int d) { out.drawRect(a, b, c, d); }
        public void drawRoundRect(int a, int b, int c, int d, int e, int f) { out.drawRoundRect(a, b, c, d, e, f); }
        public void fillArc(int a, int b, int c, int d, int e, int f) { out.fillArc(a, b, c, d, e, f); }
        public void fillRect(int a, int b, int c, int d) { out.fillRect(a, b, c, d); }
        public void fillRoundRect(int a, int b, int c, int d, int e, int f) { out.fillRoundRect(a, b, c, d, e, f); }
        public int getBlueComponent() { return out.getBlueComponent(); }
        public int getClipHeight() { return out.getClipHeight(); }
        public int getClipWidth() { return out.getClipWidth(); }
        public int getClipX() { return out.getClipX(); }
        public int getClipY() { return out.getClipY(); }
        public int getColor() { return out.getColor(); }
        public javax.microedition.lcdui.Font getFont() { return out.getFont(); }
        public int getGrayScale() { return out.getGrayScale(); }
        public int getGreenComponent() { return out.getGreenComponent(); }
        public int getRedComponent() { return out.getRedComponent(); }
        public int getStrokeStyle() { return out.getStrokeStyle(); }
        public int getTranslateX() { return out.getTranslateX(); }
        public int getTranslateY() { return out.getTranslateY(); }
        public void setClip(int a, int b, int c, int d) { out.setClip(a, b, c, d); }
        public void setColor(int a) { out.setColor(a); }
        public void setColor(int a, int b, int c) { out.setColor(a, b, c); }
        public void setFont(javax.microedition.lcdui.Font a) { out.setFont(a); }
        public void setGrayScale(int a) { out.setGrayScale(a); }
        public void setStrokeStyle(int a) { out.setStrokeStyle(a); }
        public void translate(int a, int b) { out.translate(a, b); }
        public void drawRegion(Image a, int b, int c, int d, int e, int f, int g, int h, int i) { out.drawRegion(a, b, c, d, e, f, g, h, i); }
        public void drawRGB(int[] a, int b, int c, int d, int e, int f, int g, boolean h) { out.drawRGB(a, b, c, d, e, f, g, h); }
        public void fillTriangle(int a, int b, int c, int d, int e, int f) { out.fillTriangle(a, b, c, d, e, f); }
        public void copyArea(int a, int b, int c, int d, int e, int f, int g) { out.copyArea(a, b, c, d, e, f, g); }
        public int getDisplayColor(int a) { return out.getDisplayColor(a); }
    }

    /**
     * Taps (pointer press and release) the middle of the first string that the next paint of the
     * program's canvas draws exactly as text, such as a toolbar button; false if none is drawn.
     */
    public static boolean tapOn(final String label) {
        final int[] at = { -1, -1 };
        final Graphics rec = new Recorder(Image.createImage(AppInfo.nWidth, AppInfo.nHeight).getGraphics()) {
            public void drawString(String s, int x, int y, int a) {
                if (at[0] < 0 && s.equals(label)) {
                    javax.microedition.lcdui.Font f = out.getFont();
                    int w = f.stringWidth(s), h = f.getHeight();
                    at[0] = x - ((a & HCENTER) != 0 ? w / 2 : (a & RIGHT) != 0 ? w : 0) + out.getTranslateX() + w / 2;
                    at[1] = y - ((a & BOTTOM) != 0 ? h : (a & BASELINE) != 0 ? f.getBaselinePosition() : 0) + out.getTranslateY() + h / 2;
                }
                out.drawString(s, x, y, a);
            }
        };
        serially(new Runnable() {
            public void run() {
                AppInfo.needFullRepaint = true;
                AppInfo.mCanvas.paint(rec);
                if (at[0] >= 0) {
                    AppInfo.mCanvas.pointerPressed(at[0], at[1]);
                    AppInfo.mCanvas.pointerReleased(at[0], at[1]);
                }
            }
        });
        sleep(150);
        return at[0] >= 0;
    }

    /** Taps (pointer press and release) the program's canvas at x, y. */
    public static void tap(final int x, final int y) {
        serially(new Runnable() {
            public void run() {
                AppInfo.mCanvas.pointerPressed(x, y);
                AppInfo.mCanvas.pointerReleased(x, y);
            }
        });
        sleep(150);
    }

    /** The pixels (0xRRGGBB, row by row) that one paint of the program's canvas draws. */
    public static int[] pixels() {
        final Image img = Image.createImage(AppInfo.nWidth, AppInfo.nHeight);
        serially(new Runnable() {
            public void run() {
                AppInfo.needFullRepaint = true;
                AppInfo.mCanvas.paint(img.getGraphics());
            }
        });
        int[] rgb = new int[img.getWidth() * img.getHeight()];
        img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }
}
