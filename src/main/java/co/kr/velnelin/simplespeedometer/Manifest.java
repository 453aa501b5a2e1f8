/*
 * Holds the app's C2D_MESSAGE permission name as one string constant.
 */
package co.kr.velnelin.simplespeedometer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="co.kr.velnelin.simplespeedometer.permission.C2D_MESSAGE";
    }
}
