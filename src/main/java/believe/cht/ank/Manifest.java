/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package believe.cht.ank;

public final class Manifest{
    public static final class permission {
        public static final String C2D_MESSAGE="believe.cht.ank.permission.C2D_MESSAGE";
    }
}
