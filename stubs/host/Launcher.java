/*
 * Stand-in for the host program that runs the game (the engine's launcher): opens a window of the screen size
 * (settings screen.width / screen.height, default 800 x 480), and each frame (setting frame.ms, default 40)
 * calls valneRen.PageMain.run() then PageMain.draw(), shows the engine's off-screen image and hands the
 * window's key and mouse events to BaseInput. It starts the game-server stand-in (server.GameServer) in
 * the same process on the port of the setting server.port, unless a server already listens there.
 * Keys: arrows, digits 0-9, '*', '#', Enter or Space (OK), F1 (left soft key, menu), Escape, Backspace or F2
 * (right soft key, back).
 * In the web form (platform form 3) it stands in for the host page around the game too: a strip of the page's
 * commands under the game, each pushing its step to the game (GameData.pushStep), which the map runs.
 */
package host;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;

public class Launcher {

    /** The key bit of each key code pressed, so that its release clears the same bit. */
    private static final Map<Integer, Integer> held = new HashMap<>();
    /** Where each exception seen in a frame came from, so that it is reported once. */
    private static final Set<String> reported = new HashSet<>();

    public static void main(String[] args) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("The game needs a display; where there is none, start it under xvfb-run -a.");
            System.exit(1);
        }
        // The game-server stand-in runs in this process, unless one already listens on its port.
        try {
            new server.GameServer(server.GameServer.portSetting(), server.GameServer.stateFileSetting()).start();
        } catch (java.io.IOException e) {
            System.err.println("A game server already listens on port " + server.GameServer.portSetting() + "; the game uses it.");
        }
        SwingUtilities.invokeLater(Launcher::open);
    }

    private static void open() {
        JFrame frame = new JFrame("valneRen");
        JPanel view = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                g.drawImage(BasePaint.getScreen(), 0, 0, null);
            }
        };
        view.setPreferredSize(new Dimension(BaseUtil.getScreenW(), BaseUtil.getScreenH()));
        view.setFocusable(true);
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int bit = keyBit(e);
                if (bit != 0) {
                    held.put(e.getKeyCode(), bit);
                    BaseInput.keyPressed(bit);
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                Integer bit = held.remove(e.getKeyCode());
                if (bit != null) {
                    BaseInput.keyReleased(bit);
                }
            }
        });
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                view.requestFocusInWindow();
                BaseInput.pointerPressed(e.getX(), e.getY());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                BaseInput.pointerDragged(e.getX(), e.getY());
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                BaseInput.pointerReleased(e.getX(), e.getY());
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                BaseInput.mouseMoved(e.getX(), e.getY());
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // AWT counts a notch towards the user positive, the engine one away from the user.
                BaseInput.mouseWheel(-e.getWheelRotation());
            }
        };
        view.addMouseListener(mouse);
        view.addMouseMotionListener(mouse);
        view.addMouseWheelListener(mouse);
        frame.add(view);
        if (BaseExt.getCurPatForm() == 3) {
            frame.add(hostStrip(frame, view), java.awt.BorderLayout.SOUTH);
        }
        frame.setResizable(false);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        view.requestFocusInWindow();
        BaseExt.setContext(frame);

        int frameMs = Integer.getInteger("frame.ms", 40);
        new Timer(frameMs, e -> {
            try {
                PageMain.run();
                PageMain.draw();
            } catch (RuntimeException | LinkageError ex) {
                StackTraceElement[] at = ex.getStackTrace();
                if (reported.add(ex.getClass().getName() + (at.length > 0 ? at[0] : ""))) {
                    ex.printStackTrace();
                }
            }
            BaseInput.endFrame();
            view.repaint();
        }).start();
    }

    /** The host page's commands (web form): a button a step, which the map runs (GameData.pushStep). */
    private static JPanel hostStrip(JFrame frame, JPanel view) {
        JPanel strip = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 2));
        String[] names = {"City", "Country map", "Locate city", "Coordinates", "Go to x,y", "Arena", "Settings", "Offices"};
        int[] steps = {0, 3, 4, 5, 6, 7, 8, 9};
        for (int i = 0; i < names.length; i++) {
            int step = steps[i];
            javax.swing.JButton b = new javax.swing.JButton(names[i]);
            b.setFocusable(false);
            b.addActionListener(e -> {
                String[] args = null;
                if (step == 6) {
                    String at = javax.swing.JOptionPane.showInputDialog(frame, "x,y", "0,0");
                    if (at == null || !at.matches("\\s*\\d+\\s*,\\s*\\d+\\s*")) {
                        return;
                    }
                    args = at.trim().split("\\s*,\\s*");
                }
                valneRen.data.GameData.pushStep(step, args);
                view.requestFocusInWindow();
            });
            strip.add(b);
        }
        return strip;
    }

    /** The engine's key bit for a key: arrows, digits, '*', '#', OK and the two soft keys; 0 for others. */
    private static int keyBit(KeyEvent e) {
        char c = e.getKeyChar();
        if (c == '*') {
            return 16384;
        }
        if (c == '#') {
            return 32768;
        }
        int code = e.getKeyCode();
        if (code >= KeyEvent.VK_1 && code <= KeyEvent.VK_9) {
            return 16 << (code - KeyEvent.VK_1);
        }
        if (code >= KeyEvent.VK_NUMPAD1 && code <= KeyEvent.VK_NUMPAD9) {
            return 16 << (code - KeyEvent.VK_NUMPAD1);
        }
        switch (code) {
            case KeyEvent.VK_UP:
                return 1;
            case KeyEvent.VK_DOWN:
                return 2;
            case KeyEvent.VK_LEFT:
                return 4;
            case KeyEvent.VK_RIGHT:
                return 8;
            case KeyEvent.VK_0:
            case KeyEvent.VK_NUMPAD0:
                return 8192;
            case KeyEvent.VK_MULTIPLY:
                return 16384;
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
                return 65536;
            case KeyEvent.VK_F1:
                return 131072;
            case KeyEvent.VK_ESCAPE:
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_F2:
                return 262144;
            default:
                return 0;
        }
    }
}
