/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package nam.freelancer.root.weather;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "nam.freelancer.root.weather.permission.C2D_MESSAGE";
  }
}
