package com.fendavio.android.utils;

import java.util.Random;

public class ColorUtil {

    /**
     * Mid-dark saturated colours: white text reads well on them, and they read well on white.
     */
    private static final int[] COLORS = {
            0xFFC62828, 0xFFAD1457, 0xFF6A1B9A, 0xFF4527A0, 0xFF283593, 0xFF1565C0,
            0xFF0277BD, 0xFF006064, 0xFF00695C, 0xFF2E7D32, 0xFFBF360C, 0xFF4E342E
    };

    private static final Random random = new Random();

    /**
     * An opaque ARGB colour picked at random from COLORS.
     */
    public static int getRandomColor() {
        return COLORS[random.nextInt(COLORS.length)];
    }
}
