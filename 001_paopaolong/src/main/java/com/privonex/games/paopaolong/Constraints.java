/*
 * Holds shared layout numbers for the bubble game: ball size, the positions of the arrow, waiting
 * ball and next ball, and a move step. All are public, non-final static ints, so any class can
 * read or change them.
 */
package com.privonex.games.paopaolong;

public class Constraints {
    /**
     * 小球常量
     */
    public static class Ball {
        public static int WIDTH;
        public static int HEIGHT;

        static {
            // The waiting ball below uses these same 38 by 38 dimensions.
            WIDTH = 38;
            HEIGHT = 38;
        }
    }

    /**
     * 移动箭头常量值
     */
    public static class Arrow {
        public static int TOP, LEFT;

        static {
            TOP = 406;
            LEFT = 192;
        }
    }

    /**
     * 等待的球常量值
     */
    public static class WaitingBall {
        public static int TOP, LEFT, WIDTH, HEIGHT;

        static {
            TOP = 440;
            LEFT = 187;
            WIDTH = 38;
            HEIGHT = 38;
        }
    }

    /**
     * 下一个球常量值
     */
    public static class NextBall {
        public static int TOP, LEFT, WIDTH, HEIGHT;

        static {
            TOP = 489;
            LEFT = 192;
            // The next-ball preview is smaller, at 26 rather than 38.
            WIDTH = 26;
            HEIGHT = 26;
        }
    }

    /**
     * 游戏常量值
     */
    public static class GameSettings {
        /**
         * Not final, so it can be changed at run time.
         */
        public static int MOVE_STEP = 10;
    }
}
