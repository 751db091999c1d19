// Stand-in for the app's backend image hosting: generated pictures and the captcha image.
package com.solnoza.mynews.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the backend's image hosting: every /img/NAME.png is a picture generated from its
 * name (a colour and the name as text), and the captcha is its code drawn on a noisy background.
 */
final class Images {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Map<String, byte[]> CACHE = new HashMap<>();

    private Images() {
    }

    static synchronized byte[] picture(String name) {
        return CACHE.computeIfAbsent(name, n -> {
            boolean square = n.startsWith("avatar") || n.startsWith("hobby") || n.startsWith("logo");
            int w = square ? 160 : 480;
            int h = square ? 160 : 270;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((n.hashCode() & 0xffff) / 65535f, 0.45f, 0.8f));
            g.fillRect(0, 0, w, h);
            g.setColor(Color.WHITE);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, square ? 18 : 28));
            String label = n.replace(".png", "");
            try {
                g.drawString(label, Math.max(4, (w - g.getFontMetrics().stringWidth(label)) / 2), h / 2 + 8);
            } catch (RuntimeException | Error e) {
                // a machine without fonts gets the plain colour
            }
            g.dispose();
            return png(img);
        });
    }

    static byte[] captcha(String code, int size) {
        Random rnd = new Random();
        int w = code.length() * size + 16;
        int h = size * 2;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, w, h);
        g.setStroke(new BasicStroke(1));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(w), rnd.nextInt(h), rnd.nextInt(w), rnd.nextInt(h));
        }
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, size + 4));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), rnd.nextInt(120)));
            g.drawString(code.substring(i, i + 1), 8 + i * size, h / 2 + size / 2 - rnd.nextInt(Math.max(1, size / 4)));
        }
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
