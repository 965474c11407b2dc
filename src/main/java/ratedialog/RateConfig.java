/*
 * Holds a launch threshold and a done flag; RateState starts with a threshold of 7 launches.
 */
package ratedialog;

public final class RateConfig {
   public boolean done = false;
   public final int launches;

   public RateConfig(int launches) {
      this.launches = launches;
   }
}
